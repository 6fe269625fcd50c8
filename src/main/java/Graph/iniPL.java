/*
 * Loads a Prolog theory from the file named by gr.fileCfgPL into a tuProlog engine, then queries
 * its facts for display settings: panel, line and box colours, a picture, a home page, a
 * look-and-feel, per-object colours and types, and font and mail settings. Each lookup follows one
 * pattern over shared state. A goal is solved into infoPL, wrapped in a Substitution, and then one
 * variable is read with getStructValPL (which reads subPL) or getTermValPL (which rebuilds from
 * infoPL). Every query overwrites infoPL and subPL, so a value must be read before the next solve.
 */
package Graph;

import alice.tuprolog.Library;
import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;
import alice.tuprolog.Substitution;
import alice.tuprolog.Theory;

import java.io.FileInputStream;

public class iniPL 
{

 /**
  * Supplies the configuration file name (fileCfgPL) and the message sink (mm) used when reading
  * fails.
  */
 Graph_2 gr;
String nameobject = null;
String nameobject_user = null;

 String picture,
        cpanelbackcolor,cpanelforecolor,
        panellinearrowcolor,panellinecolor,panellinecolorsel,
        panelboxcolor,panelboxstrcolor,panellinesetfocus,
        home_url_page;

 /**
  * One engine is shared by the outer class and the three inner setting objects; it holds the
  * theory loaded in the constructor.
  */
 Prolog engine = new Prolog();
 Library lib = null;

 /**
  * These hold the last solve result and its substitution. Every lookup shares them, and each query
  * overwrites them, including the queries made from the inner classes.
  */
 SolveInfo infoPL = null;
 Substitution subPL = null;
 Struct structPL = null;

 tfontos tf;
 sendmail sm;
 _font ft;
 
 public iniPL(Graph_2 gr) 
 {
   this.gr=gr;
   try
   {
    engine.setTheory(new Theory(new FileInputStream(gr.fileCfgPL)));
   }
   catch(Exception ex)
   {
     // A theory that cannot be read ends the process, so no query runs against an engine without
     // it.
     String s="Exception read file "+gr.fileCfgPL+".. "+ex.toString();
     System.out.println(s);
     System.exit(0);
   }
   // Order matters: the general settings are read first, then the tfontos, sendmail and _font
   // objects each run their own query and leave infoPL and subPL pointing at their results.
   iniPL();
   tf=new tfontos(this);
   sm=new sendmail(this);
   ft=new _font(this);
 }

  public final class tfontos
  {
   iniPL iPL;
   /**
    * These defaults stay when the tfontos fact cannot be read. A failure part-way keeps whatever
    * was already read, e.g. a readable name with an unparsable Type keeps type 0 and size 9.
    */
   String fname="MSSerif";int ftype=0,fsize=9;
   tfontos(iniPL iPL)
   {
    this.iPL=iPL;
    try
    {
     iPL.infoPL=engine.solve("tfontos(Name,Type,Size).");
     iPL.subPL=new Substitution(infoPL);
     fname=getStructValPL("Name");
     // A null result from getStructValPL makes parseInt throw, which keeps the default.
     ftype=Integer.parseInt(getStructValPL("Type"));
     fsize=Integer.parseInt(getStructValPL("Size"));
    }
    catch(Exception e){}
   }
  }

  public final class  _font
  {
   iniPL iPL;
   /**
    * font_name stays null, and type and size keep 0 and 12, when the font fact cannot be read.
    */
   String font_name;int font_type=0,font_size=12;
   _font(iniPL iPL)
   {
    this.iPL=iPL;
    try
    {
     iPL.infoPL=engine.solve("font(Name,Type,Size).");
     iPL.subPL=new Substitution(infoPL);
     font_name=getStructValPL("Name");
     font_type=Integer.parseInt(getStructValPL("Type"));
     font_size=Integer.parseInt(getStructValPL("Size"));
    }
    catch(Exception e){}
   }
  }

  public final class sendmail
  {
   iniPL iPL;
   String mail_smtp_host,mail_server,mail_to,mail_subj,mail_from,mail_body;
   sendmail(iniPL iPL)
   {
    this.iPL=iPL;
    try
    {
     // All six variables come from one sendmail fact; any variable that cannot be read leaves its
     // field null.
     iPL.infoPL=engine.solve("sendmail(Host,Server,To,From,Subj,Body).");
     iPL.subPL=new Substitution(infoPL);
     mail_smtp_host=getStructValPL("Host");
     mail_server=getStructValPL("Server");
     mail_to=getStructValPL("To");
     mail_from=getStructValPL("From");
     mail_subj=getStructValPL("Subj");
     mail_body=getStructValPL("Body");
    }
    catch(Exception e){}
   }
  }
 

 /**
  * Reads the value bound to pKey in subPL and expects a compound term. It returns that term's
  * first argument as text, minus its first and last characters, so an argument printed as 'abc'
  * yields abc. It returns null when the binding is missing, is not compound or has no argument.
  * Callers must set subPL from the current infoPL first.
  */
 String getStructValPL(String pKey)
 {
  try
  {
   structPL=(Struct)subPL.get(pKey);
   String s=structPL.getArg(0).toString();
   s=s.substring(1,s.length()-1);
   return s;
  }
  catch(Exception ex){}
  return null;
 }

 /**
  * Unlike getStructValPL, this builds a fresh Substitution from infoPL and uses the whole bound
  * term rather than one of its arguments. It again drops the first and last characters and returns
  * null on any failure.
  */
 String getTermValPL(String pKey)
 {
  try
  {
   String s=new Substitution(infoPL).get(pKey).getTerm().toString();
   s=s.substring(1,s.length()-1);
   return s;
  }
  catch(Exception ex){}
  return null;
 }

 /**
  * Reads the general settings in a fixed order. An exception from a solve or a Substitution skips
  * every later setting, leaving it null, and reports the file through gr.mm. Failed variable
  * lookups never reach this catch, because both readers return null instead.
  */
 void iniPL()
 {
   try
   {
    //home_url_page
    infoPL =engine.solve("home_url_page(URL).");
    home_url_page=getTermValPL("URL");
    //picture
    infoPL=engine.solve("picture(X).");
    picture=getTermValPL("X");
    //color
    infoPL =engine.solve("panelcolor(Back,Fore).");
    subPL=new Substitution(infoPL);
    cpanelbackcolor=getStructValPL("Back");
    cpanelforecolor=getStructValPL("Fore");
    
    infoPL =engine.solve("linecolor(Arrow,Line,Focus,SetFocus).");
    subPL=new Substitution(infoPL);
    panellinearrowcolor=getStructValPL("Arrow");
    panellinecolor  =getStructValPL("Line");
    panellinecolorsel=getStructValPL("Focus");
    panellinesetfocus=getStructValPL("SetFocus");
    
    infoPL =engine.solve("boxcolor(Outl,Label).");
    subPL=new Substitution(infoPL);
    panelboxcolor   =getStructValPL("Outl");
    panelboxstrcolor=getStructValPL("Label");
   }
   catch(Exception e)
   {
    String ExS="Error read file "+gr.fileCfgPL;
    gr.mm.mess(ExS);System.out.println(ExS);
   }
 }

 String getValBack(String pKey)
 {
  try
  {
   // Finds an object_type fact whose second argument is pKey and returns the single argument of
   // its background term, or null when no fact matches.
   infoPL=engine.solve("object_type(_,'"+pKey+"',color(Back,_)).");
   subPL=new Substitution(infoPL);
   return getStructValPL("Back");
  }
  catch(Exception ex){}
  return null;
 }

 String getValFore(String pKey)
 {
  try
  {
   // Same lookup as getValBack, reading the foreground term instead.
   infoPL=engine.solve("object_type(_,'"+pKey+"',color(_,Fore)).");
   subPL=new Substitution(infoPL);
   return getStructValPL("Fore");
  }
  catch(Exception ex){}
  return null;
 }

 String getTypeObj(int n)
 {
  try
  {
   // Matches the object's number in the first argument. A missing fact and an exception both give
   // the text "NULL", never Java null.
   infoPL=engine.solve("object_type("+n+",ObjType,_).");
   String typeObj=getTermValPL("ObjType"); 
   if(typeObj!=null)return typeObj;
   return "NULL";
  }
  catch(Exception ex){}
  return "NULL";
 }

 String getLookAndFeel()
 {
  try
  {
   // The Metal class name is returned only when the query throws; a missing lookandfeel fact
   // yields null.
   infoPL=engine.solve("lookandfeel(X).");
   return getTermValPL("X");
  }
  catch(Exception ex){}
  return "javax.swing.plaf.metal.MetalLookAndFeel";
 }

 void getSqlObjects(String pUser)
 {
  try
  {  
   String s="sql_objects('"+pUser+"',SQL).";
   infoPL=engine.solve(s);
   nameobject=getTermValPL("SQL"); 
  }
  catch(Exception ex)
  {
   // On failure nameobject holds the exception text rather than null or a query result.
   nameobject=ex.toString();
  }
 }
 
 
 
}
