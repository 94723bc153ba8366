/*
 * Swing panel that shows rows of semicolon-separated data in a sortable table, with a check box in
 * column 0 and a row counter label below it. addData splits a line into columns 1 onward and marks
 * the row checked; existsData looks for an equal row; the isMissingPageDetails methods read the
 * check boxes. The model, the split lines and the column loops all depend on
 * CL_Controller.NUMBER_OF_COLUMNS. Only column 0 can be edited, because every other cell uses an
 * editor that refuses editing.
 */
package Application.View;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CL_PanelDatas extends JPanel implements CL_Constants
{
  private static final long serialVersionUID = -3746891686691938392L;
  private JLabel m_lblDatas = null;
  public JTable m_tabDatas = null;
  public DefaultTableModel m_modDatas = null;  
  private JPanel m_pnlCenter = null;
  private JScrollPane m_scrDatas = null;
    
  public CL_PanelDatas(CL_Controller _controller)
  {
    m_pnlCenter = new JPanel(new GridBagLayout());
    
    GridBagConstraints c = new GridBagConstraints();
            
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    m_modDatas = new DefaultTableModel();
    m_tabDatas = new JTable(m_modDatas);
    m_tabDatas.setFont(FONT_ARIAL_PLAIN_10);
    // Columns keep their own widths, set by resizeColumnWidth, and the table scrolls horizontally
    // instead of squeezing them.
    m_tabDatas.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    m_tabDatas.setRowHeight(18);
    // Sorting changes only the view order; the row indexes that the methods below pass to the
    // model are model indexes.
    m_tabDatas.setAutoCreateRowSorter(true);
    m_tabDatas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);      
    // Covers every column whose class is Object, which is every column of a DefaultTableModel;
    // column 0 overrides it below.
    m_tabDatas.setDefaultEditor(Object.class, new MyTableCellEditor());
    m_tabDatas.setDefaultRenderer(Object.class, new MyTableCellRenderer());
    // Zero rows with NUMBER_OF_COLUMNS blank headers fixes the column count before any data
    // arrives.
    Object[][] oDatas = new Object[0][CL_Controller.NUMBER_OF_COLUMNS];
    String[] sColumns = new String[CL_Controller.NUMBER_OF_COLUMNS];
    for (int i = 0; i < CL_Controller.NUMBER_OF_COLUMNS; i++) sColumns[i] = "";
    m_modDatas.setDataVector(oDatas, sColumns);
    // First column holds the check box
    TableColumn col0 = m_tabDatas.getColumnModel().getColumn(0);
    col0.setCellRenderer(new MyCheckBoxRenderer());
    col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));
    col0.setPreferredWidth(20);
    
    m_scrDatas = new JScrollPane(m_tabDatas);
    m_pnlCenter.add(m_scrDatas, c);
    
    c.gridx = 0;
    c.gridy = 1;
    m_lblDatas = CL_AWT.createLabel("0");
    m_lblDatas.setHorizontalAlignment(JLabel.CENTER);
    m_pnlCenter.add(m_lblDatas, c);
        
    // Has no effect here because the panel has no size yet. It must be called again once the panel
    // has a width and a height.
    setPrefDimension();
    
    add(m_pnlCenter, BorderLayout.CENTER);
  }
  
  public void setPrefDimension()
  {
    // Skipped until layout gives a positive size. The table area then gets all but 25 pixels of
    // the height, and the counter label gets those 25.
    if (this.getWidth() > 0 && this.getHeight() > 0)
    {
      m_scrDatas.setPreferredSize(new Dimension(this.getWidth(), this.getHeight() - 25));
      m_lblDatas.setPreferredSize(new Dimension(this.getWidth(), 25));
    }
  } 
  
  public DefaultTableModel getDatas()
  {
    return m_modDatas;
  }
  
  public boolean isMissingPageDetails()
  {
    // Returns true as soon as any row is checked; an empty table gives false.
    for (int i = 0; i < m_modDatas.getRowCount(); i++)
    {
      if ((Boolean) m_modDatas.getValueAt(i, 0)) return true;
    }    
    return false;
  }
  
  public boolean isMissingPageDetails(int _iIndex)
  {
      // _iIndex is a model row index and must be within the row count.
      if ((Boolean) m_modDatas.getValueAt(_iIndex, 0)) return true;     
    return false;
  }
  
  public String getData(int _iRow, int _iColumn)
  {
    // Trims the cell text, so a value with surrounding blanks is returned without them.
    return m_modDatas.getValueAt(_iRow, _iColumn).toString().trim();
  }
  
  public int getRowCount()
  {
    return m_modDatas.getRowCount();
  }
  
  public int getColumnCount()
  {
    return m_modDatas.getColumnCount();
  }
  
  public boolean existsData(String _s)
  {
    String[] s = _s.split(";");
    for (int r = 0; r < m_modDatas.getRowCount(); r++)
    {
      boolean isFound = true;
      // Compares by position, column c against field c-1, for every data column that has a split
      // field, the last one included. A row matches when every compared column is equal.
      for (int c = 1; c < CL_Controller.NUMBER_OF_COLUMNS; c++)
      {
        if (c - 1 < s.length) isFound = isFound && m_modDatas.getValueAt(r, c).toString().equals(s[c - 1]);
      }
      if (isFound) return true;
    }
    return false;
  }
  
  public int addData(String _sLine)
  {
    Object[] oDatas = new Object[CL_Controller.NUMBER_OF_COLUMNS];
    
    // New rows start checked.
    oDatas[0] = new Boolean(true);
    
    String[] sData = _sLine.split(";");
    
    // Fields fill columns 1 onward and missing ones become empty strings; with NUMBER_OF_COLUMNS
    // 4, "x;y" gives [true, "x", "y", ""]. Fields beyond the last column are dropped.
    for (int i = 1; i < CL_Controller.NUMBER_OF_COLUMNS; i++)
    {
      if (i - 1 < sData.length) oDatas[i] = sData[i - 1];
      else oDatas[i] = "";
    }
    m_modDatas.addRow(oDatas);
    int iRowCount = m_modDatas.getRowCount();
    
    resizeColumnWidth();
    
    m_lblDatas.setText("" + iRowCount);
    
    // Returns the model index of the new row, which is always the last one.
    return iRowCount - 1;
  }
  
  public void setData(Object _oValue, int _iRow, int _iColumn)
  {
    m_modDatas.setValueAt(_oValue, _iRow, _iColumn);    
  }
  
  public void removeAllDatas()
  {
    // Clearing the vector directly skips the model's own notifications, so the table has to be
    // told with fireTableDataChanged.
    m_modDatas.getDataVector().removeAllElements();
    m_modDatas.fireTableDataChanged();
    m_lblDatas.setText("0");
  }
  
  /**
   * Refuses all editing: isCellEditable returns false, so the table never asks it for an editor
   * component.
   */
  class MyTableCellEditor extends JLabel implements TableCellEditor
  {
    private static final long serialVersionUID = 1L;

    @Override
    public void addCellEditorListener(CellEditorListener arg0) {}
    @Override
    public void cancelCellEditing() {}
    @Override
    public Object getCellEditorValue() {return null;}
    @Override
    public boolean isCellEditable(EventObject arg0) {return false;}
    @Override
    public void removeCellEditorListener(CellEditorListener l) {}
    @Override
    public boolean shouldSelectCell(EventObject anEvent) {return false;}
    @Override
    public boolean stopCellEditing() {return false;}

    @Override
    public Component getTableCellEditorComponent(JTable arg0, Object arg1, boolean arg2, int arg3, int arg4)
    {
      return null;
    }  
  }
  
  
  class MyTableCellRenderer extends JLabel implements TableCellRenderer 
  {
    private static final long serialVersionUID = -6021478807915090L;
    
    public MyTableCellRenderer() 
    {
      setOpaque(true);
    }
 
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      // Uses a larger font than the table's own. The font is set on every call because this one
      // label instance paints every cell.
      setFont(FONT_ARIAL_PLAIN_13);
      
      if (value != null) setText(value.toString());
      
      // row is the view row, so the grey and white striping follows the sorted order; a selected
      // row is painted cyan instead.
      if (row % 2 == 0) setBackground(new Color(230, 230, 230));
      else setBackground(Color.WHITE);
   
      if (isSelected) setBackground(Color.CYAN);

      return this;
    }
  }
  
  
  public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer
  {
    private static final long serialVersionUID = 8618176883417046299L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      // A null value shows unchecked; any other value must be a Boolean.
      setSelected((value == null) ? false : (Boolean) value);
      return this;
    }
  }
  
  /**
   * Sets each column's preferred width to its widest rendered cell plus 5 pixels, at least 15 and
   * at most 300. A widest cell of 120 gives 125, and one of 400 gives 300. Column 0's starting
   * width of 20 is replaced as well. addData calls this, so each added row rescans the whole
   * table.
   */
  public void resizeColumnWidth()
  {
    TableColumnModel columnModel = m_tabDatas.getColumnModel();
    for (int column = 0; column < m_tabDatas.getColumnCount(); column++)
    {
      int width = 15;
      for (int row = 0; row < m_tabDatas.getRowCount(); row++)
      {
        TableCellRenderer renderer = m_tabDatas.getCellRenderer(row, column);
        Component comp = m_tabDatas.prepareRenderer(renderer, row, column);
        width = Math.max(comp.getPreferredSize().width + 5, width);
      }
      if (width > 300) width = 300;
      columnModel.getColumn(column).setPreferredWidth(width);
    }
  }
}
