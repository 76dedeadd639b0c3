/*
 * Scroll pane that shows one page of a query result in a JTable and pages through it. The info
 * array holds start row, end row, total rows, page size and a row offset. ButtonAction moves that
 * window for a page command, stores it back, recomputes the toolbar flags, and has the frame
 * refetch rows start to end into the table model. It then restores the column widths saved when
 * the pane was last hidden. Focus, key and mouse handlers report the selected row's absolute
 * number to the frame.
 */
package queryAnalyzer;

import dbaut.GuiUt;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class AsQueryPane extends JScrollPane  implements AsQueryPaneInterface {
	private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager
	.getLocale());
	
	/**
	 * Layout: [0] start row (0-based), [1] end row, [2] total rows, [3] page size, [4] offset
	 * added to the selected row. The constructor keeps the caller's array, so the caller sees
	 * every update.
	 */
	public int[]	info = new int[5];
	/**
	 * Toolbar flags: [0] and [1] are true when start is not 0, [2] and [3] when end is not the
	 * total, and [4] is set true by ButtonAction.
	 */
	public boolean[] enable = new boolean[5];

	public String query = null;
	public AsTableModel tableModel = null;
	public JTable resultTable = null;
	public ArrayList nameRecord = null;
	public ArrayList dataTypeRecord = null;
	public Vector columnWidth = null;

	public ResultSet resultSet = null;
	public Statement stmt = null;

	/**
	 * Command codes that ButtonAction switches on.
	 */
	public final int pageUP = 0;
	public final int pageDOWN = 1;
	public final int pageFIRST = 2;
	public final int pageLAST = 3;

	public AsQueryPane(int[] info, boolean[] enable, String query, AsTableModel tableModel,
			JTable resultTable, ArrayList nameRecord, ArrayList dataTypeRecord,
			ResultSet resultSet, Statement stmt) {

		this.info = info;
		this.enable = enable;
		this.query = query;
		this.tableModel = tableModel;
		this.resultTable = resultTable;
		this.stmt = stmt;
		this.nameRecord = nameRecord;
		this.dataTypeRecord = dataTypeRecord;
		this.resultSet = resultSet;
		getViewport().add(resultTable);

		ButtonStatus(enable);

		resultTable.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e){
				table_focusGained(e);
			}
			public void focusLost(FocusEvent ee){
				table_focusLost(ee);
			}
        });	

		resultTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ke){
	            table_keyHandle(ke);            
            }

            public void keyReleased(KeyEvent kee){
	            table_keyHandle(kee);
            }
        });
		
        resultTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me){
            	table_mouseHandle(me);
            }	
        });
        
        // Widths are captured when the pane is hidden and restored by the next ButtonAction.
        addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
            	saveColumnWidth();
            }
        });
	}

	public void ButtonStatus(boolean[] enable) {
		QueryFrame.frame.setToolbarStatus(enable);
	}

	/**
	 * A null command moves nothing but still recomputes the flags and refetches the current
	 * window. A command that would leave the rows returns early, with info unchanged.
	 */
	public void ButtonAction(Integer act) {
		int start = info[0];
		int end = info[1];
		int max = info[2];
		int jump = info[3];
		int counter = info[4];
		int temp = 0;
		
		if( act  != null) {
			switch(act.intValue()) {
			// Page size 20, start 40, end 45: start becomes 20 and 45 % 20 = 5, so end becomes 40.
			// A start below 0 returns.
			case pageUP:
				counter-= jump;
				start -= jump;
				if( start < 0 )
					return;
				else {
					temp = end % jump;
					if(temp == 0 )
						end = end - jump;
					else
						end = end - temp;
				}
				break;
			// The new page starts at the old end and stops at total rows: total 45, page size 20,
			// end 40 gives start 40, end 45.
			case pageDOWN:
				counter += jump;
				start = end;
				
				if( start >= max)
					return;
				else {
					end += jump;
					if( end > max)
						end = max;
				}
				break;
			case pageFIRST:
				counter = 0;
				start = 0;
				end = jump;
				break;
			// The last page starts at the last multiple of the page size. Total 45, page size 20:
			// start 40, end 45. Total 40: start 20.
			case pageLAST:
				temp = max % jump;
				if(temp == 0 )
					start = max - jump;
				else
					start = max - temp;
				end = max;
				counter = start;
				break;
			}

			info[0] = start;
			info[1] = end;
			info[2] = max;
			info[3] = jump;
			info[4] = counter;
		}
		enable[0] = enable[1] = ((start == 0) ? false : true);
		enable[2] = enable[3] = ((end == max) ? false : true);
		enable[4] = true;
		
		QueryFrame.frame.ExecuteSql(stmt, query, nameRecord, dataTypeRecord, tableModel, start, end);
		// The frame shows the 1-based first row, or 0 when the result is empty.
		temp = 0;
		if (max > 0)
			temp = start + 1;
		QueryFrame.frame.setRowField("", temp,end, max);
		
		for (int col = 0; col < nameRecord.size(); col++) {
			if(QueryFrame.frame.isBlobType(dataTypeRecord.get(col).toString()))
				QueryFrame.frame.setUpBlobEditor(resultTable, tableModel, col);			
		}//end for

		// Saved widths are applied by column index, so they assume the same column count as when
		// saved.
		if(columnWidth != null) {
			for( int col = 0; col < nameRecord.size(); col++) {
				Integer width = new Integer(columnWidth.get(col).toString());
				resultTable.getColumnModel().getColumn(col).setPreferredWidth(width.intValue());
			}
		}
		
		ButtonStatus(enable);
	}

	/**
	 * Saves the frame's AsJsql transcript, not the table model; a failure while opening the file
	 * shows the fail dialog.
	 */
	public void SaveTableAction(File file) {
		try {
			java.io.OutputStreamWriter out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file));
			QueryFrame.asJSql.saveQueryResult(out);
			GuiUt.showInformationDlg(QueryFrame.frame, res.getString("Save_table_successful"));
		}catch(Exception e){
			GuiUt.showErrorDlg(QueryFrame.frame, res.getString("Save_table_fail"), "");
			e.printStackTrace();
		}
	}

/**
 * Absolute row = selected row + 1 + offset: row 2 with offset 40 shows "43".
 */
public void table_focusGained(FocusEvent e) {
	int temp = 0;
	if (info[2] > 0)
		temp = info[0] + 1;
	QueryFrame.frame.setRowField(String.valueOf(resultTable.getSelectedRow()+1+info[4]), temp, info[1], info[2]);
}

/**
 * Clears the row number and window, and keeps only the total.
 */
public void table_focusLost(FocusEvent ee) {
	QueryFrame.frame.setRowField("",0,0, info[2]);
}

public void table_keyHandle(KeyEvent e) {
	int temp = 0;
	if (info[2] > 0)
		temp = info[0] + 1;
	QueryFrame.frame.setRowField(String.valueOf(resultTable.getSelectedRow()+1+info[4]), temp, info[1], info[2]);
}

public void table_mouseHandle(MouseEvent e) {
	int temp = 0;
	if (info[2] > 0) 
		temp = info[0] + 1;
	QueryFrame.frame.setRowField(String.valueOf(resultTable.getSelectedRow()+1+info[4]), temp, info[1], info[2]);
}

/**
 * Replaces any earlier widths with the current width of each column, by index.
 */
public void saveColumnWidth() {
	columnWidth = new Vector();

	for(int col = 0; col < nameRecord.size(); col ++ ) {
		columnWidth.add(new Integer(resultTable.getColumnModel().getColumn(col).getWidth()));
	}//end for
}
}// end class
