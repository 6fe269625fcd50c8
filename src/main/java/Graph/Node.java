package Graph;

import java.awt.Font;
import java.util.Vector;

public class Node {
  /**
   * When nodes are deleted, intNode is kept equal to the node's position in the panel's node
   * vector.
   */
  int     x, y, dx, dy, sx,sy,sw,sh,intNode;//sx,sy - координаты знака сумма, w,h - очевидно
  int whRect=8;
  boolean fixed = false;
  // объект действителен или нет (удален хотябы одна ссылка из базы)
  boolean valid = true;
  // выбран или нет
  boolean sel = false;
  String  own;
  String lbl;
  String  titl;
  String flagPMD;
  // sBackGroundColor or COLOR_BACKGROUND
  String sBColor="-1" ;
  // sForeGroundColor or COLOR_FOREGROUND
  String sFColor="-1" ;
  String idObj="-1";
  String sComment = null;

    class pSql{
        int xsql,ysql,wsql,hsql;
        String sSql;
        pSql(){
            setPar(0,0,0,0,null);
        }
        void setPar(int x,int y,int w,int h,String s){
            xsql=x;ysql=y;wsql=w;hsql=h;sSql=s;
        }
        int getX(){return xsql;}
        int getY(){return ysql;}
        int getW(){return wsql;}
        int getH(){return hsql;}
        void setS(String s){sSql=s;}
        /**
         * The cleaned text is written back into sSql, so the replacement persists. A null sSql is
         * returned unchanged.
         */
        String getS(){
            if (sSql==null) return sSql;
            // control characters are replaced by spaces
            char cp = 0x20;
            for (char c = 0x0; c<0x20; c++)

                sSql = sSql.replace(c,cp);

            return sSql;

        }
     }
  // параметры для попвп  меню по ctrl (containers)
  pSql parSql = new  pSql();
  //node's font
   Font ft=null;
  // node's numeric columns
  Vector vpicklist = new Vector();

    String  getTPickCol(int n) {
        // Each vpicklist entry is a Vector: Strings at 0, 1 and 3, a String[] at 2. An
        // out-of-range n throws.
        Vector v =(Vector)vpicklist.get(n);
        return (String)v.get(0);
    }
    String getSPickCol(int n) {
        Vector v =(Vector)vpicklist.get(n);
        return (String)v.get(1);
    }
    String[] getSPickCols(int n) {
        Vector v =(Vector)vpicklist.get(n);
        return (String[])v.get(2);
    }
    String getPickColSql(int n)  {
        Vector v =(Vector)vpicklist.get(n);
        return (String)v.get(3);
    }
    // node's colors
    Vector colColor = new Vector();
    String[]getColorsColumn(int n)  {
        String[] s = null;
        // An out-of-range n or an entry that is not a String[] yields null instead of throwing.
        try{s = (String[])colColor.get(n);}catch(Exception e){}
        return s;
    }

  // node's font
  Vector colFont = new Vector();
  // синоним таблици - для формирования запроса
  String synonym = null;
  // s - ширина колонок
  String colWidthList=null;
  // вектор с названиями колонок
  Vector vCOW = new Vector();

} //class Node
