/*
 * Draws one graph edge as a straight line with a small chevron at its midpoint. The constructor
 * turns on antialiasing, sets a solid one-pixel stroke on the given Graphics and builds the
 * chevron path once. Each drawArrow call then picks a color and dash style, draws the line, and
 * places that shared path by translating it to the midpoint and rotating it by the caller's angle.
 */
package Graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

    public class Arrow {
       Graphics graphics;
       Graphics2D g2d;
       GraphPanel panel;
       Graph_2 graph;
       Object AntiAlias=RenderingHints.VALUE_ANTIALIAS_ON;
       /**
        * Chevron outline in local coordinates, built once by setPath and reused for every arrow;
        * at is rebuilt on each draw.
        */
       GeneralPath path;
       AffineTransform at;
       public Arrow(Graphics graphics,GraphPanel panel,Graph_2 graph){
        this.graph=graph;
        this.panel=panel;
        this.graphics = graphics;
        g2d=(Graphics2D)this.graphics;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, AntiAlias);
        g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        path=new GeneralPath();
        setPath();
       }  // end of public Arrow(Graphics graphics,GraphPanel panel,Graph_2 graph)
       /**
        * The outline runs from the origin back to (-5,-5), out to the tip at (5,0), back to (-5,5)
        * and home, so at angle zero it points along positive x.
        */
       void setPath(){
        try{
         path.moveTo(0.0f,0.0f);
         path.lineTo(-5.0f,-5.0f);
         path.lineTo(5.0f,0.0f);
         path.lineTo(-5.0f,5.0f);
         path.lineTo(0.0f,0.0f);
        }catch(Exception ex){graph.msg("Exception setPath(): "+ex.toString());}
       } // end of setPath()
      /**
       * AffineTransform.rotate takes theta in radians, so the caller supplies the line's direction
       * angle; edge may be null, which keeps the panel colors and a solid line.
       */
      public  void drawArrow(int xStart,int yStart,int xEnd,
                       int yEnd,double theta,boolean selColLine,Edge edge){
       Color oldColor=graphics.getColor();
       int xMid=0;
       int yMid=0;
       try{
        // Colors are strings for Color.decode, such as "#FF0000"; a string that does not parse
        // ends the whole draw through the outer catch, which puts the old color back.
        if (!selColLine) g2d.setColor(Color.decode(panel.panellinecolor));
        else if (selColLine) g2d.setColor(Color.decode(panel.panellinecolorsel));
        // An edge's own color overrides both panel colors.
        if (edge!=null&&edge.setColor!=null) g2d.setColor(Color.decode(edge.setColor));
        // Line type 1 draws a pattern of 6 units on and 6 units off.
        if (edge!=null&&edge.lineType==1){
         float dash[]={6.0f};
         BasicStroke pen=new BasicStroke(1.0f,BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,10.0f,dash,0.0f);
         g2d.setStroke(pen);
        }
        g2d.drawLine(xStart,yStart,xEnd,yEnd);
        // The solid stroke is restored before the chevron, so the arrowhead and later drawing on
        // this Graphics are not dashed.
        if (edge!=null&&edge.lineType==1){
         BasicStroke pen=new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
         g2d.setStroke(pen);
        }
        // Each branch gives the smaller coordinate plus half the gap, using integer division;
        // start (10,40) and end (30,20) take this branch and give xMid 20, yMid 30.
        if (xEnd>xStart&&yEnd<yStart){
         xMid=xStart+ (xEnd-xStart)/2;
         yMid=yEnd+ (yStart-yEnd)/2;
        }
        else if (xEnd>xStart&&yEnd>yStart){
         xMid=xStart+ (xEnd-xStart)/2;
         yMid=yStart+(yEnd-yStart)/2;
        }
        else if (xEnd<xStart&&yEnd>yStart){
         xMid=xEnd+ (xStart-xEnd)/2;
         yMid=yStart+(yEnd-yStart)/2;
        }
        else if (xEnd<xStart&&yEnd<yStart){
         xMid=xEnd+ (xStart-xEnd)/2;
         yMid=yEnd+(yStart-yEnd)/2;
        }
        else if (xEnd==xStart&&yEnd<yStart){
         xMid=xEnd;
         yMid=yEnd+(yStart-yEnd)/2;
        }
        else if (xEnd==xStart&&yEnd>yStart){
         xMid=xEnd;
         yMid=yStart+(yEnd-yStart)/2;
        }
        else if (xEnd>xStart&&yEnd==yStart){
         xMid=xStart+ (xEnd-xStart)/2;
         yMid=yEnd;
        }
        else if (xEnd<xStart&&yEnd==yStart){
         xMid=xEnd+ (xStart-xEnd)/2;
         yMid=yEnd;
        }
        try{
         at=AffineTransform.getTranslateInstance(xMid,yMid);
         at.rotate(theta);
         g2d.draw(at.createTransformedShape(path));
        }catch(Exception ex){
         graph.msg("Exception drawArrow(): "+ex.toString());
        }
        graphics.setColor(oldColor);
       } catch(Exception ex) { graphics.setColor(oldColor); }
      } // end of public void drawArrow(...)
    } // end of public class Arrow
