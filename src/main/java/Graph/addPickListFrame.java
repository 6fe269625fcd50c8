/*
 * A modal dialog for defining the pick list of one grid column. The combo box lists the column
 * names of the JdbTable's dataset. Choosing one looks through node.vpicklist for an entry with
 * that target name and loads its pick column, shown columns and SQL into the fields. OK checks the
 * fields, writes the entry back into node.vpicklist and makes iObj reapply its column settings
 * before closing. The constructor builds, packs and shows the dialog, and because the dialog is
 * modal, setVisible returns only after it closes.
 */
package Graph;

import com.borland.dbswing.JdbTable;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class addPickListFrame extends JDialog {

  int isExit = 0;

  Graph_2 graph;
  InfObjGrid iObj;

  JPanel contentPane;
  XYLayout xYLayout = new XYLayout();

  JLabel jLabel = new JLabel();
  JComboBox jComboBox = new JComboBox();

  JLabel jLabel_pick_col = new JLabel();
  JTextField jText_pick_col = new JTextField();
  JLabel jLabel_show_cols = new JLabel();
  JTextField jText_show_cols = new JTextField();
  JLabel jLabel_show_sql = new JLabel();
  JTextArea jTextArea_show_sql = new JTextArea();
  JScrollPane jScrollPane = new JScrollPane();

  JButton jButton = new JButton();
  JButton jButtonSample = new JButton();
  JdbTable jdbTable;

  Node node;
  Vector vNode = new Vector();
  int vNodeCount = 0;
  Node nodeCurr;

  /**
   * Top-left corner that centres the 520x280 layout on the screen; computed in jbInit.
   */
  int x;
  int y;

  /**
   * Index in node.vpicklist of the entry loaded for the selected combo column, or -1 when that
   * column has none; savePickColNode removes this index before appending, so an edit replaces the
   * entry instead of adding a second one.
   */
  int vpicklistNode = -1;

  /**
   * node, iObj, graph and jdbTable must be assigned before jbInit, because jbInit fills the combo
   * box from jdbTable and looks up node.vpicklist for the first column.
   */
  public addPickListFrame(Graph_2 graphIn,JdbTable jdbTable, Node node, InfObjGrid iObj) {
    super();
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setModal(true);
    this.node = node;
    this.iObj = iObj;
    graph = graphIn;
    this.jdbTable = jdbTable;
    try {
      jbInit();
      pack();
      setVisible( true );
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    int w = 520, h = 280;

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: on a 1280x1024 screen, x = (1280-520)/2 = 380 and y = (1024-280)/2 = 372.
    x = (screenSize.width - w) / 2;
    y = (screenSize.height - h) / 2;

    contentPane = (JPanel)getContentPane();
    contentPane.setLocation(x, y);
    contentPane.setLayout(xYLayout);
    contentPane.setFont(new Font("Courier", Font.PLAIN, 10));
    setFont(new Font("Courier", Font.PLAIN, 10));

    setTitle("Add/Edit pick list column..");
    setResizable(false);

    // The XYLayout size becomes the content pane's preferred size, which pack() uses to size the
    // dialog.
    xYLayout.setWidth(w);
    xYLayout.setHeight(h);

    jButton.setToolTipText("");
    jButton.setText("OK");
    jButton.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jButton_mousePressed(e);
      }
    });
    jButton.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        jButton_keyReleased(e);
      }
    });

    jButtonSample.setToolTipText("Sample sql for pick list ");
    jButtonSample.setText("Sample..");
    jButtonSample.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jButtonSample_mousePressed(e);
      }
    });
    jButtonSample.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        jButtonSample_keyReleased(e);
      }
    });

    // The combo box is filled before its action listener is attached, so adding items fires no
    // lookup; jComboBox_addList runs the one lookup for the first selected item itself.
    jComboBox.removeAllItems();
    jComboBox_addList();
    jComboBox.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox_actionPerformed(e);
      }
    });

    jLabel.setToolTipText("Target name pick list column");
    jLabel.setText("Target name pick list column :");
    jLabel_pick_col.setToolTipText("Source name pick column");
    jLabel_pick_col.setText("Source name pick column :");
    jLabel_show_cols.setText("Source name show list columns :");
    jLabel_show_sql.setToolTipText("Source pick sql");
    jLabel_show_sql.setText("Source pick sql :");

    // XYConstraints are absolute (x, y, width, height) values within the 520x280 layout.
    contentPane.add(jLabel       ,  new XYConstraints(15, 14, 143, 22));
    contentPane.add(jComboBox    ,  new XYConstraints(185, 15, 206, 22));

    contentPane.add(jLabel_pick_col       ,  new XYConstraints(15, 46, 143, 22));
    contentPane.add(jText_pick_col        ,  new XYConstraints(185, 46, 206, 22));
    contentPane.add(jLabel_show_cols      ,  new XYConstraints(13, 90, 162, 22));
    contentPane.add(jText_show_cols       ,  new XYConstraints(183, 90, 318, 22));
    contentPane.add(jLabel_show_sql       ,  new XYConstraints(14, 112, 143, 22));

    contentPane.add(jScrollPane,       new XYConstraints(14, 137, 490, 93));

    jScrollPane.getViewport().add(jTextArea_show_sql, null);

    contentPane.add(jButtonSample ,  new XYConstraints(15, 243, 85, 28));
    contentPane.add(jButton       ,  new XYConstraints(215, 243, 80, 28));
  }

  void jButtonSample_keyReleased(KeyEvent e){
    // Enter or Space presses the button; other keys, such as the Tab that brought focus here, do not
    if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) setSample();
  }

  void jButtonSample_mousePressed(MouseEvent e){
    setSample();
  }

  /**
   * Puts an example into the fields: one pick column, the shown columns separated by commas, and a
   * query that selects those same column names.
   */
  void setSample(){
    jText_pick_col.setText("Column_A");
    jText_pick_col.repaint();
    jText_show_cols.setText("Column_A,Column_B,Column_C");
    jText_show_cols.repaint();
    jTextArea_show_sql.setText("select 'Aa..' Column_A, 'Bb..' Column_B, 'Cc..' Column_C " +
    "\n from DUAL where 1=1");
    jTextArea_show_sql.repaint();
    this.repaint();
  }

  /**
   * Passing nulls, as jComboBox_getInd does, empties all three fields.
   */
  void setPick(String SPickCol, String SPickCols, String SPickSQL){
    jText_pick_col.setText(SPickCol);
    jText_pick_col.repaint();
    jText_show_cols.setText(SPickCols);
    jText_show_cols.repaint();
    jTextArea_show_sql.setText(SPickSQL);
    jTextArea_show_sql.repaint();
    this.repaint();
  }

  void jButton_keyReleased(KeyEvent e){
    if(e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) setPickTable();
  }

  void jButton_mousePressed(MouseEvent e){
    setPickTable();
  }

  /**
   * The grid is refreshed and the dialog closed only when the entry was saved; otherwise a message
   * is shown and the dialog stays open with the user's input.
   */
  void setPickTable(){
    if(savePickColNode()){
      iObj.setPickListCol();
      iObj.setColorColumns();
      iObj.setFontColumns();
      iObj.validate();
      iObj.setColumnWidth();
      setVisible(false);
      dispose();
    } else {
      graph.mm.mess("Not correct define fields..");
    }
  }

  /**
   * Returns false, leaving node.vpicklist untouched, when there are no shown columns or the pick
   * column or SQL is blank after trimming.
   */
  boolean savePickColNode(){
    try{
      String[] SPickCols = getSPickCols();
      if(SPickCols == null) return false;
      String SPickCol = jText_pick_col.getText().trim();
      if(SPickCol == null || SPickCol.equals("")) return false;
      String SPickColSql = jTextArea_show_sql.getText().trim();
      if(SPickColSql == null || SPickColSql.equals("")) return false;

      // replace the existing entry for the selected column
      if(vpicklistNode != -1){
        node.vpicklist.remove(vpicklistNode);
        vpicklistNode = -1;
      }
      // Entry layout: target column name, source pick column, String[] of shown columns, pick SQL.
      Vector v = new Vector(4);
      v.addElement(jComboBox.getSelectedItem());
      v.addElement(SPickCol);
      v.addElement(SPickCols);
      v.addElement(SPickColSql);
      node.vpicklist.addElement(v);

      return true;
    }catch(Exception ex){
      graph.mm.mess("Exception savePickColNode(): " + ex.toString());
      return false;
    }
  }

  /**
   * Splits the shown-columns text on commas, drops blank tokens and trims the rest; returns null
   * when nothing is left. Example: " A, ,B," gives tokens " A", " ", "B", so the result is {"A",
   * "B"}.
   */
  String[] getSPickCols(){
    String[] ss = null;
    try{
      String s = jText_show_cols.getText();
      Vector v = new Vector();
      StringTokenizer st = new StringTokenizer(s,",");
      int c = 0;
      String s0;
      while(st.hasMoreTokens()){
        s0 = st.nextToken();
        if(s0.trim().equals("")) continue;
        v.addElement(s0);
        c++;
      }
      if(c > 0){
        ss = new String[c];
        String s1;
        for(int n = 0; n < c; n++){
          s1 = (String)v.get(n);
          s1 = s1.trim();
          if(s1 == null || s1.equals("")) continue;
          ss[n] = s1;
        }
      }
      return ss;
    }catch(Exception ex){
      graph.mm.mess("Exception getSPickCols(): " + ex.toString());
      return ss;
    }
  }


  /**
   * Adds the dataset's column names in column order, then loads the entry for the item that is now
   * selected.
   */
  void jComboBox_addList(){
    int colCount = jdbTable.getColumnCount();
    String col;
    for(int m = 0; m < colCount; m++){
      col = jdbTable.getDataSet().getColumn(m).getColumnName();
      jComboBox.addItem(col);
    }
    jComboBox_getInd();
  }

  void jComboBox_actionPerformed(ActionEvent e){
    jComboBox_getInd();
  }

  /**
   * Clears the fields and the index first, so a column with no entry shows empty fields. Only the
   * first entry whose target matches is used. Its shown columns are joined with commas, so
   * {"A","B","C"} becomes "A,B,C". Any exception, such as a null selection when the table has no
   * columns, is ignored and leaves the fields empty.
   */
  void jComboBox_getInd(){
    String nameCol = (String)jComboBox.getSelectedItem();

    vpicklistNode = -1;
    setPick(null,null,null);

    try{
      Vector v = node.vpicklist;
      int sizeV = v.size();
      if(sizeV > 0){
        for(int n = 0; n < sizeV; n++){
          String TPickCol = node.getTPickCol(n);
          if(nameCol.equals(TPickCol)){
            vpicklistNode = n;
            String SPickCol = node.getSPickCol(n);
            String PickColSql = node.getPickColSql(n);
            String[] SPickCols = node.getSPickCols(n);
            int lenSPickCols = SPickCols.length;
            String sSPickCols = "";
            // join the shown columns with commas
            for(int m = 0; m < lenSPickCols; m++){
              if(m < lenSPickCols-1){
                sSPickCols = sSPickCols + SPickCols[m] + ",";
              } else if(m == lenSPickCols-1){
                sSPickCols = sSPickCols + SPickCols[m];
              }
            }
            setPick(SPickCol,sSPickCols,PickColSql);
            break;
          }
        }
      }
    }catch(Exception e){
    }
  }

  /**
   * Closing the window discards the input without changing node.vpicklist.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      setVisible(false);
      dispose();
    }
  }

}
