/*
 * A small window for adding or changing a colour rule for one column of a JdbTable, stored on a
 * Node. Rules live in node.colColor as String[3] entries of column name, background colour and
 * foreground colour. The combo box lists the table's columns. Choosing one looks up its existing
 * rule and shows its colours, remembering that rule's position in vcolorNode. OK requires both
 * colour fields to be filled, replaces or appends the rule and asks the InfObjGrid to reapply
 * colours, fonts and column widths, then closes. A failed check only shows a message and leaves
 * the window open.
 */
package Graph;

import com.borland.dbswing.JdbTable;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class addColorColumnFrame
    extends JFrame {

  /**
   * Not read or written anywhere else in this class.
   */
  int isExit = 0;
  Graph_2 graph;
  InfObjGrid iObj;
  JPanel contentPane;
  XYLayout xYLayout = new XYLayout();
  JLabel jLabel = new JLabel();
  JComboBox jComboBox = new JComboBox();
  JLabel jLabel_back_col = new JLabel();
  JTextField jText_back_col = new JTextField();
  JLabel jLabel_fore_col = new JLabel();
  JTextField jText_fore_col = new JTextField();
  JButton jButtonColor = new JButton();
  JButton jButton = new JButton();

  JdbTable jdbTable;
  Node node;
  /**
   * Index in node.colColor of the rule for the selected column, or -1 when that column has no rule
   * yet.
   */
  int vcolorNode = -1;

  public addColorColumnFrame(Graph_2 graph, JdbTable jdbTable, Node node, InfObjGrid io) {
    // Needed so that processWindowEvent below receives window events, including the close request.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    this.node = node; //текущий узел
    this.iObj = io;

    this.graph = graph;
    this.jdbTable = jdbTable;
    try {

      jbInit();
      pack();

      setVisible(true);

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Component initialization
   *
   * @throws java.lang.Exception
   */
  private void jbInit() throws
      Exception {

    contentPane = (JPanel) this.getContentPane();
    contentPane.setBounds(new Rectangle(1, 1, 373, 146));
    contentPane.setLayout(xYLayout);
    contentPane.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 10));
    contentPane.setPreferredSize(new Dimension(373, 146));
    contentPane.setToolTipText("");
    this.setFont(new java.awt.Font("Courier", java.awt.Font.PLAIN, 10));
    this.setTitle("Add/Edit color column..");
    this.setResizable(false);

    xYLayout.setWidth(373);
    xYLayout.setHeight(146);
    jButtonColor.setToolTipText("Select and set color ");
    jButtonColor.setText("Set color..");
    // Both a mouse press and a key release on the button open the colour picker, so any key
    // released while it has focus triggers it.
    jButtonColor.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jButtonColor_mousePressed(e);
      }
    });
    jButtonColor.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        jButtonColor_keyReleased(e);
      }
    });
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
    //колонки БД добавляем в combobox
    jComboBox.removeAllItems();
    // Filled before the action listener is added, so filling fires no handler; jComboBox_addList
    // itself loads the first column's rule.
    jComboBox_addList();
    //колонка цвета настроечная выбрана (назначить цвета строк таблицы по выбранной колонке)

    jComboBox.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jComboBox_actionPerformed(e);
      }
    });

    jLabel.setToolTipText("Target name color column");
    jLabel.setText("Target name color column :");
    contentPane.add(jLabel, new XYConstraints(15, 14, 143, 22));
    contentPane.add(jComboBox, new XYConstraints(167, 13, 206, 22));
    jLabel_back_col.setToolTipText("BackGround color");
    jLabel_back_col.setText("BackGround color :");
    contentPane.add(jLabel_back_col, new XYConstraints(15, 46, 143, 22));
    contentPane.add(jText_back_col, new XYConstraints(167, 44, 157, 22));
    jLabel_fore_col.setToolTipText("ForeGround color");
    jLabel_fore_col.setText("ForeGround color :");
    contentPane.add(jLabel_fore_col, new XYConstraints(15, 75, 143, 22));
    contentPane.add(jText_fore_col, new XYConstraints(167, 73, 157, 22));

    contentPane.add(jButtonColor, new XYConstraints(169, 114, 110, 28));
    contentPane.add(jButton, new XYConstraints(291, 114, 80, 28));

  }

  void jButtonColor_keyReleased(KeyEvent e) {
    setColorCol();

  }

  void jButtonColor_mousePressed(MouseEvent e) {
    setColorCol();
  }

  void setColorCol() {
    // Opens a setColor window at screen position 100,100 in "SETCOLOR" mode and passes this frame
    // to it.
    new setColor(100, 100, null, graph, "SETCOLOR", this);
  }

  /**
   * Null for either argument clears that field.
   */
  void setFieldColor(String BackColor, String ForeColor) {

    jText_back_col.setText(BackColor);
    jText_back_col.repaint();
    jText_fore_col.setText(ForeColor);
    jText_fore_col.repaint();

    repaint();
  }

  void jButton_keyReleased(KeyEvent e) {
    setColorColumnTable();
  }

  void jButton_mousePressed(MouseEvent e) {
    setColorColumnTable();
  }

  void setColorColumnTable() {
    // The grid is refreshed only after the rule has been stored on the node; the refresh calls
    // come before setColumnWidth.
    if (saveColorColNode()) {
      iObj.setColorColumns();
      iObj.setFontColumns();
      iObj.validate();

      iObj.setColumnWidth();

      this.setVisible(false);

      dispose();

      //если не было установлено цвет фона и текста то отменяем   действие
    }
    else {
      graph.mm.mess("Not correct define fields.. ?");
    }
  }

  //save setColorColumn TABLE
  boolean saveColorColNode() {//--- applay add/edit color column..
    try {
      String sBackCol = jText_back_col.getText().trim();

      // trim() means a field of only spaces counts as empty, and the rule is not saved.
      if (sBackCol == null || sBackCol.equals("")) {
        return false;
      }

      String sForeCol = jText_fore_col.getText().trim();

      if (sForeCol == null || sForeCol.equals("")) {
        return false;
      }

      // An edit removes the old rule before appending the new one, so edited rules move to the
      // end. For example, with rules for columns A, B and C, editing A gives the order B, C, A.
      if (vcolorNode != -1) {
        node.colColor.remove(vcolorNode);
        vcolorNode = -1;

      }

      //-------------------ADD COLOR COLUMN TABLE IN NODE--------------
      String sCol = (String) jComboBox.getSelectedItem();

      String[] s = new String[3];
      s[0] = sCol;
      s[1] = sBackCol;
      s[2] = sForeCol;

      node.colColor.addElement(s);

      return true;
    }
    catch (Exception ex) {
      graph.mm.mess("Exception saveColorColNode(): " + ex.toString());
      return false;
    }
  }

  /**
   * Lists every column of the table's data set in column order.
   */
  void jComboBox_addList() { //заполняем combobox набором колонок
    int colCount = jdbTable.getColumnCount();
    int m;
    String col;
    for (m = 0; m < colCount; m++) {
      col = jdbTable.getDataSet().getColumn(m).getColumnName();

      jComboBox.addItem(col);
    }

    jComboBox_getInd();
  }

  void jComboBox_actionPerformed(ActionEvent e) {
    jComboBox_getInd();

  }

  /**
   * Called on every selection change and after filling the list. It first clears both colour
   * fields and vcolorNode, then loads the first rule whose column name matches. A column without a
   * rule therefore shows empty fields, and OK will append a new rule for it.
   */
  void jComboBox_getInd() { //по выбору из списка определим индекс цвета
    String nameCol = (String) jComboBox.getSelectedItem();

    vcolorNode = -1; //0<=vcolorNode<=Max для модификации ind

    setFieldColor(null, null);

    try {
      Vector v = node.colColor;
      int sizeV = v.size();
      int n;
      String[] s;
      if (sizeV > 0) {

        for (n = 0; n < sizeV; n++) {
          s = (String[]) node.colColor.get(n);
          if (nameCol.equals(s[0])) {
            vcolorNode = n; //запоминаем индекс в массиве
            setFieldColor(s[1], s[2]);
            break;
          }
        }
      }
    }
    catch (Exception ex) {
      graph.mm.mess("Exception jComboBox_getInd(): " + ex.toString());
    }
  }

  /**
   * Closing through the title bar hides and disposes the window without saving the fields.
   */
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      this.setVisible(false);
      dispose();
    }
  }
}
