/*
 * Holds the rows ExecuteSql produced and answers JTable's queries by index; setData replaces names
 * and rows at once.
 */
package queryAnalyzer;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import tableCell.BlobCellObject;

/**
 * One page of a result: its column names and its rows, each a Vector of values. Only large-object
 * cells can be edited, so that a click reaches their viewer button.
 */
public class AsTableModel extends AbstractTableModel {
	private ArrayList columnNames = new ArrayList();
	private Vector rows = new Vector();

	public void setData(ArrayList columnNames, Vector rows) {
		// Names are copied because ExecuteSql clears and refills its list on the next call; rows
		// are kept as passed.
		this.columnNames = new ArrayList(columnNames);
		this.rows = rows;
		// A structure change makes a JTable that creates its columns from the model rebuild them,
		// dropping editors set on the old columns.
		fireTableStructureChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public String getColumnName(int col) {
		return (String) columnNames.get(col);
	}

	public Object getValueAt(int row, int col) {
		return ((Vector) rows.get(row)).get(col);
	}

	public boolean isCellEditable(int row, int col) {
		return getValueAt(row, col) instanceof BlobCellObject;
	}
}
