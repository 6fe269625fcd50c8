/*
 * A Swing text-editor window shows text taken from an Oracle connection or a file, chosen by the
 * mode number fl: 0 loads an object's stored source and offers a compile action, 1 the SQL history
 * with a reset action, 2 an object's DDL followed by its dependent DDL, 4 a config file, 5 a
 * stored Java class source, and 3 only adds the menuSQL menu. Each constructor sets fl and calls
 * jbInit, which builds the menus, wires the listeners, runs the loader for the mode and shows the
 * frame. A document listener raises the dirty flag, and opening, saving and closing all go through
 * okToAbandon and saveFile. The loaders reuse the shared ResultSet rset, which is closed again
 * when the window closes. startThread can run a daemon loop that redisplays the frame every six
 * seconds until the window is closed.
 */
package Graph;

import com.borland.dbswing.DBTextDataBinder;
import com.borland.dbswing.FontChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.CLOB;

/*
 * Simple Text Editor
 */

public class InfObjEdit extends JFrame implements Runnable
{
    GraphPanel panel;
    Graph_2 Gr;
    ctrlGraphPanel ctrlpanel;
    InfObj infObj;
    Thread pThread;
    /**
     * Loop condition of run: startThread sets it true before starting the thread, and closing the
     * window sets it false.
     */
    boolean bSleep=false;
    /**
     * Shared by every loader, each of which overwrites it. The close handler closes whatever it
     * last held.
     */
    ResultSet rset;
    
    JPanel contentPane=new JPanel();
    JTextArea jTextArea=new JTextArea();
    JScrollPane jScrollPane=new JScrollPane();
    JMenuBar jMenuBar=new JMenuBar();
    JMenu menuFile=new JMenu();
    JMenu menuEdit=new JMenu();
    JMenu menuCompile=new JMenu();
    JMenu menuCompile_1=new JMenu();
    JMenu menuSQL=new JMenu();
    JMenu menuEMail=new JMenu("EMail");
    JMenuItem jMenuItemOpen=new JMenuItem("Open..");
    JMenuItem jMenuItemSave=new JMenuItem("Save..");
    JMenuItem jMenuItemSaveAs=new JMenuItem("Save As..");
    JMenuItem jMenuItemFont=new JMenuItem("Font..");
    JMenuItem jMenuItemFColor=new JMenuItem("Foreground Color..");
    JMenuItem jMenuItemBColor=new JMenuItem("Background Color..");
    JMenuItem jMenuItemWrapOff=new JMenuItem("Wrap Off");
    JMenuItem jMenuItemWrapOn=new JMenuItem("Wrap On");
    JMenuItem jMenuItemOK=new JMenuItem();
    JMenuItem jMenuItemOK_1=new JMenuItem();
    JMenuItem jMenuItemEMail=new JMenuItem("Send..");
    String fl14sql=null;
    /**
     * Null means the text has no file yet. The caption then reads Untitled, and Save turns into
     * Save As.
     */
    String currFileName=null;
    /**
     * Object types passed in this order to get_dependent_ddl by openDDL. A type with no dependent
     * DDL for the object makes its query fail, and dependentDDL then appends nothing for it.
     */
    String depenDDL[]={"COMMENT","CONSTRAINT","REF_CONSTRAINT",
        "INDEX","ASSOCIATION","AUDIT","AUDIT_OBJ","CLUSTER",
        "CONTEXT","DB_LINK","DEFAULT_ROLE","DIMENSION","DIRECTORY",
        "FUNCTION","INDEXTYPE","JAVA_SOURCE","LIBRARY",
        "MATERIALIZED_VIEW","MATERIALIZED_VIEW_LOG","OBJECT_GRANT",
        "OPERATOR","OUTLINE","PACKAGE","PACKAGE_SPEC",
        "PACKAGE_BODY","PROCEDURE","PROFILE","PROXY",
        "ROLE","ROLE_GRANT","ROLLBACK_SEGMENT","SEQUENCE",
        "SYNONYM","SYSTEM_GRANT","TABLE","TABLESPACE",
        "TABLESPACE_QUOTA","TRIGGER","TRUSTED_DB_LINK",
        "TYPE","TYPE_SPEC","TYPE_BODY","USER","VIEW","XMLSCHEMA" };
    
    /**
     * True once the text differs from what was last loaded or saved. It drives the save prompt and
     * the "* " caption mark.
     */
    boolean dirty=false;
    /**
     * Set false by a loader that produced no text, so jbInit reports "Text is not created" with
     * the mode number.
     */
    boolean vshow=true;
    Document pDocument;
    DBTextDataBinder dBTextDataBinder1=new DBTextDataBinder();
    JLabel statusBar=new JLabel();
    BorderLayout borderLayout=new BorderLayout();
    /**
     * Mode number that picks the menus and the loader in jbInit.
     */
    int fl=0;
    int x,y;
    FontChooser fontChooser1=new FontChooser();
    
    
    /**
     * Takes the mode from infObj.typeTXT. infObj is stored before jbInit because the loaders for
     * modes 0, 2 and 5 read it.
     */
    public InfObjEdit(Graph_2 Gr1,GraphPanel p,InfObj inf)
    {
        super();
        panel=p;
        Gr=Gr1;
        infObj=inf;
        fl=infObj.typeTXT;
        jbInit();
     }
    /**
     * Leaves infObj null, so it suits only modes whose loaders do not read it, such as 1, 3 and 4.
     */
    public InfObjEdit(Graph_2 Gr1,GraphPanel p,int typeTXT)
    {
        super();
        panel=p;
        Gr=Gr1;
        fl=typeTXT;
        jbInit();
     }
    /**
     * The thread name is "D" plus the current milliseconds. It is a daemon, so it does not keep
     * the JVM alive. bSleep is raised before start so that the loop runs at least once.
     */
    void startThread(){
        try{
            long time=System.currentTimeMillis();
            pThread=new Thread(this,"D"+String.valueOf(time)); //new Thread for background
            pThread.setDaemon(true);
            bSleep=true;
            pThread.start();
        }catch(Exception ex){ }
    }
    
    /**
     * Each pass calls show while holding the frame's monitor, which makes the window visible and
     * brings it to the front. bSleep is checked only after the six-second sleep, so the loop can
     * outlive the close by up to six seconds.
     */
    public void run(){
        try{
            while (bSleep){
                synchronized(this){
                    try{
                        show();
                    }catch(Exception ex){
                    }
                }
                Thread.sleep(6000);
            }
        }catch (Exception ex){ }
    }
    void jbInit() {
        contentPane=(JPanel)this.getContentPane();
        pDocument=jTextArea.getDocument();
        contentPane.setLayout(borderLayout);
        // The owner's exit button stays disabled while this editor is open. processWindowEvent
        // enables it again.
        Gr.ctrlGPanel.exitButton.setEnabled(false);
        // Closing is left to processWindowEvent, which first asks to save unsaved edits.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.setSize(new Dimension(500,300));
        this.setTitle("Text Editor");
        statusBar.setText(" ");
        menuFile.setText("File");
        jTextArea.setLineWrap(false);
        
        // Only modes 0 and 1 get a menu title here. The matching menus are added to the bar
        // further down.
        if(fl==0){
            menuCompile.setText("Compile");
          }
        else if(fl==1){
            menuCompile_1.setText("Reset");
        }
        else if(fl==2 ||
                fl==3 ||
                fl==4 ||
                fl==5){
            ;
        }
        jTextArea.setWrapStyleWord(true);
        jTextArea.setBackground(Color.white);
        // A fixed-width font keeps columns of source and DDL aligned.
        jTextArea.setFont(new Font("Courier New",Font.PLAIN, 14));
        fontChooser1.setFrame(this);
        fontChooser1.setTitle("Font");
        menuEdit.setText("Edit");
        jMenuItemOpen.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemOpen_actionPerformed(e);
            }
        });
        jMenuItemSave.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemSave_actionPerformed(e);
            }
        });
        jMenuItemSaveAs.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemSaveAs_actionPerformed(e);
            }
        });
        jMenuItemFont.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemFont_actionPerformed(e);
            }
        });
        jMenuItemFColor.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemFColor_actionPerformed(e);
            }
        });
        jMenuItemBColor.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemBColor_actionPerformed(e);
            }
        });
        jMenuItemWrapOff.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemWrapOff_actionPerformed(e);
            }
        });
        jMenuItemWrapOn.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemWrapOn_actionPerformed(e);
            }
        });
        jMenuItemOK.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemOK_actionPerformed(e);
            }
        });
        jMenuItemOK_1.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemOK_1_actionPerformed(e);
            }
        });
        jMenuItemEMail.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e) {
                jMenuItemEMail_actionPerformed(e);
            }
        });
        if(fl==0){
            jMenuItemOK.setText("Start..");
        }
        else if(fl==1){
            jMenuItemOK_1.setText("Start..");
        }
        else if(fl==3){ ; }
        
        // The listener is active before any loader runs, so setText in a loader marks the text
        // dirty. Each loader therefore resets dirty and the caption after it sets the text.
        pDocument.addDocumentListener(new pDocAdapter(this));
        // The data binder is bound to the text area with its own file loading and saving turned
        // off, so files are handled only through this frame's File menu items.
        dBTextDataBinder1.setJTextComponent(jTextArea);
        dBTextDataBinder1.setEnableFileLoading(false);
        dBTextDataBinder1.setEnableFileSaving(false);
        menuFile.add(jMenuItemOpen);
        menuFile.add(jMenuItemSave);
        menuFile.add(jMenuItemSaveAs);
        menuFile.addSeparator();
        jMenuBar.add(menuFile);
        jMenuBar.add(menuEdit);
        jMenuBar.add(menuEMail);
        
        // Only modes 0 and 1 get an extra action menu, and mode 3 gets menuSQL instead.
        if(fl==0){
            jMenuBar.add(menuCompile);
        }
        else if(fl==1){
            jMenuBar.add(menuCompile_1);
        }
        else if(fl==2 ||
                fl==3 ||
                fl==4){
            try{
                jMenuBar.remove(menuCompile);
            }catch(Exception ex){;}
            try{
                jMenuBar.remove(menuCompile_1);
            }catch(Exception ex){;}
            if(fl==3)
                jMenuBar.add(menuSQL);
            if(fl==4)
                ;
        }
        this.setJMenuBar(jMenuBar);
        contentPane.add(statusBar, BorderLayout.SOUTH);
        contentPane.add(jScrollPane,  BorderLayout.CENTER);
        jScrollPane.getViewport().add(jTextArea, null);
        menuEdit.add(jMenuItemFont);
        menuEdit.add(jMenuItemFColor);
        menuEdit.add(jMenuItemBColor);
        menuEdit.addSeparator();
        menuEdit.add(jMenuItemWrapOff);
        menuEdit.add(jMenuItemWrapOn);
        menuEMail.add(jMenuItemEMail);
        // Runs the loader for the mode after the menus are complete. Modes 1, 2 and 5 drop Open,
        // since their text comes from the database or the history and not from a file.
        if(fl==0){
            menuCompile.add(jMenuItemOK);
            openUserSourceAsFile();
        }
        else if(fl==1){
            menuFile.remove(jMenuItemOpen);
            menuCompile_1.add(jMenuItemOK_1);
            jTextArea.setLineWrap(true);
            openHistSql();
        }
        else if(fl==2){
            menuFile.remove(jMenuItemOpen);
            openDDL();
        }
        else if(fl==4){
            openEditCfg();
        }
        else if(fl==5){
            menuFile.remove(jMenuItemOpen);
            openJavaSource();
        }
        // Only loaders that reset vshow (modes 0, 2, 4 and 5) can trigger this message. For modes
        // 1 and 3 vshow keeps its initial true.
        if(!vshow==true)Gr.mm.mess("Text is not created.."+fl);
        // Places the frame's top-left corner at the centre of the owner's panel. For an 800x600
        // panel that is (400,300).
        this.setLocation(Gr.panel.getWidth()/2,Gr.panel.getHeight()/2);
        this.validate();
        this.setVisible(true);

  }
  /**
   * Unsaved edits are settled first, and choosing Cancel in that prompt or failing to save stops
   * the open. Filters are reset on the chooser, which is shared with the owner.
   */
  void fileOpen() {
    if (!okToAbandon()) {return  ; }
    Gr.jFileChooser1.resetChoosableFileFilters();
    if (JFileChooser.APPROVE_OPTION == Gr.jFileChooser1.showOpenDialog(this))
        openFile(Gr.jFileChooser1.getSelectedFile().getPath());
    repaint();
  }
  /**
   * The buffer is sized from the file length in bytes, and reads continue while the reader reports
   * ready. Only chars_read characters become the text. For example, a plain 10-byte ASCII file
   * yields a 10-character text. On an IOException the text and file name stay as they were and
   * only the status bar changes.
   */
  void openFile(String fileName) {
    try {
        File file = new File(fileName);
        int size = (int)file.length();
        int chars_read = 0;
        FileReader in = new FileReader(file);
        char[] data = new char[size];
        while(in.ready()) {
            chars_read += in.read(data, chars_read, size-chars_read);
        }
        in.close();
        jTextArea.setText(new String(data, 0, chars_read));
        currFileName = fileName;
        dirty = false;
        statusBar.setText("Opened "+fileName);
        updateCaption();
    } catch (IOException e) {
        statusBar.setText("Error opening "+fileName);
      }
  }
  
  /**
   * For most object types the query's first column is concatenated over every row. TRIGGER and
   * VIEW read column 1 once and then column 2 as a character stream. The result is prefixed with
   * "create or replace \n" so that compiling it re-creates the object. For example, rows
   * "procedure p is\n" and "begin null; end;" give "create or replace \nprocedure p is\nbegin
   * null; end;". An empty result sets vshow false.
   */
  void openUserSourceAsFile(){
    String s = "";
    Reader ssr;
    jTextArea.setText("");
    currFileName = null;
    dirty = false;
    // Query errors are swallowed, leaving whatever rows were already appended.
    if(!infObj.node.titl.equals("TRIGGER") && !infObj.node.titl.equals("VIEW")){
        try{
            rset=Gr.cOra.execSql(infObj.sql);
            do{
                if(!rset.next())break;
                s=s + rset.getString(1);
                if(rset.isAfterLast()==true)break;
            }while(true);
            rset.close();
        }catch(Exception ex){
        }
    }
    else if(infObj.node.titl.equals("TRIGGER") || infObj.node.titl.equals("VIEW")){
        try{
            rset=Gr.cOra.execSql(infObj.sql);
            rset.next();
            s =s + rset.getString(1);
            rset.close();
            // first pass only counts the characters of the source text
            rset=Gr.cOra.execSql(infObj.sql);
            rset.next();
            ssr = rset.getCharacterStream(2);
            int s2,n=0;
            while((s2=ssr.read())!=-1){
                n++;
            }
            rset.close();
            rset=Gr.cOra.execSql(infObj.sql);
            rset.next();
            ssr = rset.getCharacterStream(2);
            char[] cbuf = new char[n];
            // A read may return fewer characters than asked, so it is repeated until all n are in.
            for(int k=0,r;k<n && (r=ssr.read(cbuf,k,n-k))>0;k+=r);
            for(int i=0;i<n;i++)s=s + cbuf[i];
            rset.close();
        }  catch(Exception ex){}
    }
    vshow = true;
    if(s!=null && !s.equals("")){
        jTextArea.setText("create or replace \n"+s);
        dirty = false;
        updateCaption();
        vshow = true;
    }else vshow = false;
  }
  /**
   * Makes DBMS_METADATA leave segment attributes such as storage and tablespace clauses out of
   * generated DDL for this session. A failure is ignored and the DDL then keeps them.
   */
  void segmentAttribNo(){
      CallableStatement cstmt=null;
      String s="Begin DBMS_METADATA.SET_TRANSFORM_PARAM(" +
                        "dbms_metadata.SESSION_TRANSFORM," +
                        "'SEGMENT_ATTRIBUTES',false); " +
                 "end;";
      try{
          cstmt = Gr.cOra.conn.prepareCall(s);
          cstmt.execute();
          cstmt.close();
      }catch (Exception ex){
          try{
            cstmt.close();
        }catch(Exception exx){}
      }
  }
  /**
   * Steps run in order (metadata transform, main query, CLOB fetch, dependent DDL), each guarded
   * by b so that a failure skips the later steps. On a failure, text starting "Exception
   * openDDL.." with the SQL and the error is shown instead, so the window still opens with vshow
   * true.
   */
  void openDDL(){
      CLOB clob=null;
      String s="";
      currFileName = null;
      dirty = false;
      vshow = false;
      boolean b=false;
      jTextArea.setText(s);
      try{
          Gr.messt.setMsg("Get DDL..");
          // Must run before the query so that the main DDL is generated without segment
          // attributes.
          segmentAttribNo();
          try{
              rset=Gr.cOra.execSql(infObj.sql);
              b=true;
          }catch(Exception ex){
              b=false;
              Gr.messt.setMsg("");
              s="Exception openDDL..\n  "+infObj.sql+"\n  "+ex.toString()+"\n  "+s;
              try{
                  rset.close();
              }catch(Exception e2){}
          }
          if(b){
              b=false;
              try{
                  rset.next();
                  OracleResultSet orset = (OracleResultSet) rset;
                  clob = orset.getCLOB(1);
                  rset.close();
                  b=true;
              }  catch(Exception ex){
                  b=false;
                  Gr.messt.setMsg("");
                  s="Exception openDDL..\n  "+infObj.sql+"\n  "+ex.toString()+"\n  "+s;
                  try{
                      rset.close();
                  }catch(Exception e2){}
              }
              if(b){
                  long lendocument=clob.length();
                  // CLOB positions start at 1, so this takes the whole value. The int cast limits
                  // it to 2,147,483,647 characters.
                  s = clob.getSubString(1,(int)lendocument);
                  // Dependent DDL is added only when the main DDL is non-empty, after a separating
                  // newline.
                  if(s!=null && !s.equals("")){
                      s=s+"\n";
                      for(int i=0;i<depenDDL.length;i++){
                        s=dependentDDL(i,s);
                      }
                  }
                  Gr.messt.setMsg("");
              }
          }
      }catch(Exception e){
          s="Exception openDDL..\n  "+infObj.sql+"\n  "+e.toString()+"\n  "+s;
          Gr.messt.setMsg("");
      }
      if(s!=null && !s.equals("")){
        jTextArea.setText(s);
        dirty = false;
        updateCaption();
        vshow = true;
      }
  }
  /**
   * Appends the dependent DDL of type depenDDL[i] for the object of infObj.node, a partition's for
   * its table; for i=0 the query is get_dependent_ddl('COMMENT','<lbl>','<own>'). On any error the
   * input string is returned as is.
   */
  String dependentDDL(int i,String s){
      String s_ql=null;
      String ss=s;
      String s0=null;
      CLOB clob=null;
      boolean b=false;
      // The owner and label used in the query come from the node that ddlNode returns, not always
      // infObj.node.
      Node n=infObj.ddlNode();
      s_ql="select dbms_metadata.get_dependent_ddl('"+depenDDL[i]+"',"+
            "'"+n.lbl+"','"+n.own+"'"+
            ") from dual";
      try{
        // Reapplied before each dependent query. It is a session setting, so it also holds if the
        // connection was reset since openDDL.
        segmentAttribNo();
        rset=Gr.cOra.execSql(s_ql);
        rset.next();
        OracleResultSet orset = (OracleResultSet) rset;
        clob = orset.getCLOB(1);
        long lendocument=clob.length();
        s0 = clob.getSubString(1,(int)lendocument);
        rset.close();
        b=true;
      }catch(Exception ex){
          try{b=false;rset.close();}catch(Exception i1){}
      }
      // Each piece found is followed by a newline, so consecutive statements stay on separate
      // lines.
      if(b)ss=ss+s0+"\n";
      return ss;
  }
  /**
   * Shows the connection's stored SQL history. There is no file behind it, so Save goes to Save
   * As.
   */
  void openHistSql(){
    jTextArea.setText("");
    currFileName = null;
    jTextArea.setText(Gr.cOra.sSql);
    dirty = false;
    updateCaption();
  }
    /**
     * Goes through openFile, which records the config path as currFileName, so Save writes
     * straight back to that file. openFile handles IOException itself, so this catch only sees
     * other failures.
     */
    void openEditCfg(){
        try{
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            openFile(Gr.fileCfgPL);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.setSize(new Dimension(750,600));
            this.repaint();
       }catch(Exception ex){
            vshow = false;
            Gr.mm.mess("Exception openEditCfg().."+ex.toString());
        }
    }
    /**
     * An anonymous PL/SQL block declares a local procedure that creates a temporary CLOB and fills
     * it with DBMS_JAVA.EXPORT_SOURCE for the class named in parameter 1. Parameter 2 is bound as
     * an in/out CLOB and read back whole after execution. On any error the text becomes the
     * exception message with the class name, and it is still displayed.
     */
    void openJavaSource(){
        CLOB clob=null;
        String s="";
        currFileName = null;
        dirty = false;
        vshow = false;
        boolean b=false;
        int i=0;
        jTextArea.setText(s);
        
        OracleCallableStatement cstmt=null;
        try{
            cstmt = (OracleCallableStatement) Gr.cOra.conn.prepareCall(
                    "DECLARE procedure getJava(jName in varchar2,pCLOB in out clob) is "+
                    "pLineSource VARCHAR2(32000); iSize INTEGER := 32000; "+
                    "begin "+
                     "DBMS_LOB.CREATETEMPORARY(pCLOB,FALSE); "+
                     "DBMS_JAVA.EXPORT_SOURCE(jName,pCLOB); "+
                     "DBMS_LOB.READ(pCLOB,iSize,1,pLineSource); "+
                    "end; "+
                    "BEGIN "+
                      "getJava(?,?); "+
                    "END;");
            cstmt.setString(1,infObj.pJavaClass);
            // clob is still null here. The registration on the next line is what makes the filled
            // CLOB readable by getCLOB after execute.
            cstmt.setCLOB(2,clob);
            cstmt.registerOutParameter(2,java.sql.Types.CLOB);
            cstmt.execute();
            clob = cstmt.getCLOB(2);
            cstmt.close();
            b=true;
            if(b){
                long lendocument=clob.length();
                s = clob.getSubString(1,(int)lendocument);
                Gr.messt.setMsg("");
            }
        }catch(Exception e){
            s="Exception openJavaSource("+infObj.pJavaClass+").. "+e.toString();
            Gr.messt.setMsg("");
            try{
                cstmt.close();
            }catch(Exception exx){}
        }
        if(s!=null && !s.equals("")){
            jTextArea.setText(s);
            dirty = false;
            updateCaption();
            vshow = true;
        }
    }
    /**
     * With no file name it defers to saveAsFile, which sets the name and calls back here. It
     * returns true only when the text was written, and it overwrites the file.
     */
    boolean saveFile() {
    if(currFileName==null) {
        return saveAsFile();
    }
    try {
        File file = new File(currFileName);
        FileWriter out = new FileWriter(file);
        String text = jTextArea.getText();
        out.write(text);
        out.close();
        dirty = false;
        statusBar.setText("Saved to "+currFileName);
        updateCaption();
        return true;
    } catch (IOException e) {
        statusBar.setText("Error saving "+currFileName);
        return false;
        }
  }
  /**
   * Cancel returns false and leaves currFileName unchanged.
   */
  boolean saveAsFile() {
    repaint();
    if (Gr.jFileChooser1.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
        currFileName = Gr.jFileChooser1.getSelectedFile().getPath();
        repaint();
        return saveFile();
    } else {
        repaint();
        return false;
    }
  }
  /**
   * True when clean. Yes returns the result of saveFile (false if Save As is cancelled or writing
   * fails), No returns true, and Cancel or closing the dialog returns false.
   */
  boolean okToAbandon() {
    if(!dirty) return true;
    int value = JOptionPane.showConfirmDialog(this,"Save changes?","Text Edit",JOptionPane.YES_NO_CANCEL_OPTION);
    switch (value){
    case JOptionPane.YES_OPTION:
        return saveFile();
    case JOptionPane.NO_OPTION:
        return true;
    default:
        return false;
    }
  }
  /**
   * Example: a dirty text from /tmp/a.sql gives "Source Text Editor - * /tmp/a.sql". This replaces
   * the "Text Editor" title set by jbInit once any loader or save runs.
   */
  void updateCaption() {
    String caption;
    if(currFileName==null) caption="Untitled";
    else caption = currFileName;
    if(dirty) caption = "* "+caption;
    caption = "Source Text Editor - "+caption;
    this.setTitle(caption);
  }
    
  /**
   * The chooser starts on the current font, and the new font is applied only when the dialog is
   * confirmed.
   */
  void jMenuItemFont_actionPerformed(ActionEvent e) {
      fontChooser1.setSelectedFont(jTextArea.getFont());
      if(fontChooser1.showDialog()) {
        jTextArea.setFont(fontChooser1.getSelectedFont());
      }
      this.repaint();
      jTextArea.repaint();
  }
  /**
   * JColorChooser returns null on Cancel, which keeps the current colour. The same holds for the
   * background handler below.
   */
  void jMenuItemFColor_actionPerformed(ActionEvent e) {
    Color currColor = jTextArea.getForeground();
    Color color = JColorChooser.showDialog(this, "Foreground Color",currColor);
    if (color != null) {
        jTextArea.setForeground(color);
    }
    this.repaint();
  }
  void jMenuItemBColor_actionPerformed(ActionEvent e) {
    Color currColor = jTextArea.getBackground();
    Color color = JColorChooser.showDialog(this, "Background Color",currColor);
    if (color != null) {
        jTextArea.setBackground(color);
   }
    this.repaint();
  }
  void jMenuItemWrapOff_actionPerformed(ActionEvent e) {
   jTextArea.setLineWrap(false);
   this.repaint();
  }
  void jMenuItemWrapOn_actionPerformed(ActionEvent e) {
    jTextArea.setLineWrap(true);
    this.repaint();
  }
    
  /**
   * The text is parsed with DBMS_SQL, and parsing DDL also executes it, so this re-creates the
   * object. Afterwards getStatusObj gives the node's state: 0 marks it valid, 1 invalid, and any
   * other value changes nothing. For example, the text it's becomes it''s inside the literal.
   */
  void jMenuItemOK_actionPerformed(ActionEvent e) {
    // quotes are doubled so the text can be embedded in a PL/SQL string literal
    String DDL=jTextArea.getText().replaceAll("'","''");
    CallableStatement cstmt=null;
    boolean b=true;
    try{
        String s="declare c number; begin " +
           "c := dbms_sql.open_cursor; " +
           "dbms_sql.parse(c,'" + DDL + "',dbms_sql.NATIVE); "+
           "dbms_sql.close_cursor(c); "+
           "end; ";
        try{
            cstmt=Gr.cOra.conn.prepareCall(s);
             cstmt.execute();
             cstmt.close();
        }catch (SQLException ex){
            try{
                cstmt.close();
            }catch(Exception exx){}
            // A rejected call skips the status update below. The status is still queried.
            Gr.mm.mess("PrepareCall() faillure, Abort compile :(");
            Gr.mm.mess(ex.getMessage());
            b=false;
        }
        int val=Gr.fD.getStatusObj(infObj.node);
        if(b){
            if(val==0){
                infObj.node.valid=true;
                Gr.mm.mess("Execute() success compile :)");
            }
            else if(val==1){
                infObj.node.valid=false;
                Gr.mm.mess("Execute() failure compile :(");
            }
         }
    }catch(Exception ex){
        ex.printStackTrace();
    }
  }

  /**
   * Leaves the window open and empty, ready for new history.
   */
  void jMenuItemOK_1_actionPerformed(ActionEvent e) {
    try{
        jTextArea.setText("");
        // Reset clears both the editor and the stored SQL history it was loaded from, so the
        // text again equals its source and there is nothing to save.
        Gr.cOra.sSql="";
        dirty = false;
        updateCaption();
    }catch(Exception ex){
        ex.printStackTrace();
    }
  }
  /**
   * Hands the whole current text to SendMail.
   */
  void jMenuItemEMail_actionPerformed(ActionEvent e) {
    try{
       SendMail sm=new SendMail(Gr,jTextArea.getText());
    }catch(Exception ex){
        ex.printStackTrace();
    }
  }
  void jMenuItemOpen_actionPerformed(ActionEvent e) {
    fileOpen();
  }
  void jMenuItemSave_actionPerformed(ActionEvent e) {
    saveFile();
  }
  void jMenuItemSaveAs_actionPerformed(ActionEvent e) {
    saveAsFile();
  }
  /**
   * Only the first change after a load or save updates the caption. The insert and remove handlers
   * below follow the same rule.
   */
  void pDocument_changedUpdate(DocumentEvent e) {
    if(!dirty) {
        dirty = true;
        updateCaption();
    }
  }
  void pDocument_insertUpdate(DocumentEvent e) {
    if(!dirty) {
        dirty = true;
        updateCaption();
    }
  }
  void pDocument_removeUpdate(DocumentEvent e) {
    if(!dirty) {
        dirty = true;
        updateCaption();
    }
  }

    //Overridden so resources are released when the window is closed
    protected void processWindowEvent(WindowEvent e) {
        // With DO_NOTHING_ON_CLOSE the superclass call does not hide the frame, so closing is
        // decided entirely below.
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Cancel in the save prompt keeps the window open. Else this ends the redisplay loop in
            // run and closes any result set left open before the frame is disposed.
            if(!okToAbandon()) return;
            bSleep=false;
            pThread=null;
            try{
                  rset.close();
            }catch(Exception ex){ }
            setVisible(false);
            // Enables the owner's exit button again, which jbInit disabled.
            Gr.ctrlGPanel.exitButton.setEnabled(true);
            dispose();
        }
        
    }


}
