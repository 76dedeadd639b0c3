/*
 * Builds a standalone window with a three-row table whose columns each get one of the cell
 * controls, using an in-memory model so that no database is needed.
 */
package tableCell;

import java.io.StringReader;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import tableModel.DBAToolAbstractTableModel;

/**
 * Example of the table-cell controls in one table: a sorted header, a boolean column, an OID
 * column, a text column edited through ColumnTextField and a large-object column with a viewer
 * button.
 */
public class CellControlsExample {
  /**
   * Long text stored in the first row's large-object cell.
   */
  static final String NOTE = "A note long enough to be kept in a large-object column, shown whole by the text view.";

  /** Sorted on NAME; the last row is read-only. */
  static class ExampleModel extends DBAToolAbstractTableModel {
    private String[] names = {"NAME", "ACTIVE", "OID", "NOTE"};
    /**
     * Rows beta and system hold a NOTE marked null, with no reader and length 0.
     */
    private Object[][] rows = {
        {"alpha", Boolean.TRUE, "1001", new BlobCellObject("NOTE", "LONG VARCHAR", false, new StringReader(NOTE), NOTE.length())},
        {"beta", Boolean.FALSE, "1002", new BlobCellObject("NOTE", "LONG VARCHAR", true, null, 0)},
        {"system", Boolean.TRUE, "1003", new BlobCellObject("NOTE", "LONG VARCHAR", true, null, 0)}};

    ExampleModel() {
      sortingColumn = "NAME";
    }

    public int getRowCount() {
      return rows.length;
    }

    public int getColumnCount() {
      return names.length;
    }

    public String getColumnName(int col) {
      return names[col];
    }

    public Class getColumnClass(int col) {
      // Column 1 reports Boolean, so JTable's default Boolean editor, a check box, edits ACTIVE;
      // the other columns are plain objects.
      return col == 1 ? Boolean.class : Object.class;
    }

    public Object getValueAt(int row, int col) {
      return rows[row][col];
    }

    public boolean isCellEditable(int row, int col) {
      // Every column of the other rows is editable, including the NOTE column.
      return row < rows.length - 1;
    }

    public void setValueAt(Object value, int row, int col) {
      // Edits are written into the rows array, so they persist while the window is open.
      rows[row][col] = value;
    }
  }

  static JTable createTable() {
    JTable table = new JTable(new ExampleModel());
    table.getTableHeader().setDefaultRenderer(new TableHeaderRenderer());
    // Editors and renderers are set by column index, so they follow the order of names: NAME,
    // ACTIVE, OID, NOTE.
    TableColumnModel columns = table.getColumnModel();
    columns.getColumn(0).setCellEditor(new DefaultCellEditor(new ColumnTextField()));
    columns.getColumn(1).setCellRenderer(new BooleanRenderer());
    columns.getColumn(2).setCellEditor(new OidEditor(table));
    // This BlobEditor is made with the button alone, unlike QueryFrame's, which also passes the
    // table and model.
    columns.getColumn(3).setCellEditor(new BlobEditor(new BlobEditorNoJAIButton()));
    return table;
  }

  public static void main(String[] args) {
    JFrame frame = new JFrame("Table-cell controls");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(new JScrollPane(createTable()));
    frame.setSize(500, 200);
    frame.setVisible(true);
  }
}
