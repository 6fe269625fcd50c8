// Stand-in for JBuilder's com.borland.dbswing.JdbTable: a JTable over a DataSet (edits go into the
// DataSet's current row, the selected row is its current row, column colours come from its
// Columns, a pick-list column edits with a drop-down, a header click sorts) or over Object[][].
package com.borland.dbswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class JdbTable extends JTable {
  DataSet ds;
  boolean sync, noSort; // no initialisers: JTable's constructor already calls tableChanged
  final DefaultTableCellRenderer rend = new DefaultTableCellRenderer();

  public JdbTable() { init(); }

  public JdbTable(Object[][] data, Object[] names) { super(data, names); init(); }

  void init() {
    getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int c = columnAtPoint(e.getPoint());
        if (ds != null && !noSort && c >= 0) ds.sort(convertColumnIndexToModel(c));
      }
    });
  }

  public void setDataSet(DataSet d) {
    d.open();
    ds = d;
    setModel(d);
  }

  public DataSet getDataSet() { return ds; }

  public void setColumnSortEnabled(boolean b) { noSort = !b; }

  /** This stand-in has no popup menu. */
  public void setPopupMenuEnabled(boolean b) { }

  /** This stand-in has no row header. */
  public void setRowHeaderVisible(boolean b) { }

  /** After each change of the DataSet its current row is selected again. */
  public void tableChanged(TableModelEvent e) {
    sync = true;
    try {
      super.tableChanged(e);
      int r = ds == null ? -1 : ds.getRow();
      if (r >= 0 && r < getRowCount()) {
        setRowSelectionInterval(r, r);
        scrollRectToVisible(getCellRect(r, 0, true));
      }
    } finally {
      sync = false;
    }
  }

  public void valueChanged(ListSelectionEvent e) {
    super.valueChanged(e);
    if (ds != null && !sync && !e.getValueIsAdjusting() && getSelectedRow() >= 0) ds.goToRow(getSelectedRow());
  }

  /** No row (-1: none selected) has no values. */
  public Object getValueAt(int r, int c) { return r < 0 ? null : super.getValueAt(r, c); }

  public TableCellRenderer getCellRenderer(int r, int c) {
    if (ds == null || getColumnModel().getColumn(c).getCellRenderer() != null) return super.getCellRenderer(r, c);
    Column k = ds.getColumn(convertColumnIndexToModel(c));
    rend.setBackground(k.getBackground());
    rend.setForeground(k.getForeground());
    rend.setHorizontalAlignment(DataSet.numeric(k.getSqlType()) ? SwingConstants.RIGHT : SwingConstants.LEADING);
    return rend;
  }

  public TableCellEditor getCellEditor(int r, int c) {
    PickListDescriptor p = ds == null ? null : ds.getColumn(convertColumnIndexToModel(c)).getPickList();
    if (p == null) return super.getCellEditor(r, c);
    // The drop-down shows each pick row's display columns; the chosen row's pick column is the value.
    DataSet d = p.dataSet;
    JComboBox<String> b = new JComboBox<>();
    List<Object> vals = new ArrayList<>();
    for (int i = 0; i < d.getRowCount(); i++) {
      vals.add(d.getValueAt(i, d.findColumn(p.pickColumns[0])));
      String s = "";
      for (String n : p.displayColumns) s += (s.isEmpty() ? "" : "  ") + d.getValueAt(i, d.findColumn(n));
      b.addItem(s);
    }
    return new DefaultCellEditor(b) {
      public Object getCellEditorValue() {
        int i = b.getSelectedIndex();
        return i < 0 ? null : vals.get(i);
      }

      public Component getTableCellEditorComponent(JTable t, Object v, boolean s, int row, int col) {
        b.setSelectedIndex(vals.indexOf(v));
        return b;
      }
    };
  }
}
