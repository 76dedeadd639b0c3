/*
 * Wires the editor, result tabs and status bar into one window and runs SQL through AsJsql. runSql
 * empties the panes, hands the text and current connection to AsJsql, takes back the connection
 * the run ends with, then opens a scrollable statement for each returned SELECT and shows it as a
 * paged grid. The paging buttons always act on the selected tab, and the static frame, asJSql and
 * parser fields are read by other classes.
 */
package queryAnalyzer;

import dbaut.GuiUt;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sqlparser.SQLParser;
import tableCell.BlobCellObject;
import tableCell.BlobEditor;
import tableCell.BlobEditorButton;

/**
 * The main window: the SQL editor, the output pane with a tab for each result grid, and the status
 * fields. main starts the program.
 */
public class QueryFrame extends JFrame {
	private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

	/**
	 * The one window, set by the constructor; DatabaseConnection marks it connected through this
	 * field.
	 */
	public static QueryFrame frame = null;
	/** The last run, whose transcript Save result writes. */
	public static AsJsql asJSql = null;
	/** The parser is static, so it is made by the first run and reused by all later ones. */
	public static SQLParser parser = null;
	public static final boolean isWindows = File.separatorChar == '\\';
	/** Rows in a page of a result grid. */
	public static final int PAGE_SIZE = 50;

	public QueryMenuBar menubar;
	public QueryToolbar queryToolbar;
	public JTextArea sqlTextArea = new JTextArea(10, 60);
	public JTextArea outputArea = new JTextArea(10, 60);
	public JTabbedPane resultTabs = new JTabbedPane();

	/**
	 * Set by a successful DatabaseConnection and cleared by disconnect.
	 */
	public boolean isConnect = false;
	public boolean isDBA = false;
	public boolean isResource = false;
	/**
	 * The login's connection, or null before the first login; runSql then passes AsJsql no
	 * connection.
	 */
	public DatabaseConnection conn = null;

	private JLabel messageField = new JLabel(" ");
	private JLabel dbField = new JLabel(" ");
	private JLabel rowField = new JLabel(" ");
	private JLabel queryTimeField = new JLabel(" ");
	/**
	 * One chooser serves every open and save, so it remembers the last folder; it starts in the
	 * working folder.
	 */
	private JFileChooser chooser = new JFileChooser(new File("."));

	public QueryFrame() {
		super("JSQL");
		frame = this;
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		menubar = new QueryMenuBar(this);
		queryToolbar = new QueryToolbar(this);
		setJMenuBar(menubar);

		outputArea.setEditable(false);
		// AsJsql pads its columns with spaces, so its text lines up only in a fixed-width font.
		outputArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// Tab 0 is always this output pane; clearQueryPane and resultTabs_stateChanged rely on
		// that.
		resultTabs.addTab(res.getString("Output"), new JScrollPane(outputArea));
		resultTabs.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				resultTabs_stateChanged(e);
			}
		});
		// Editor on top, tabs below; a resize weight of 0.3 gives the editor 30% of any extra
		// height.
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(sqlTextArea), resultTabs);
		split.setResizeWeight(0.3);

		JPanel status = new JPanel(new GridLayout(1, 4, 5, 0));
		JLabel[] fields = {messageField, dbField, rowField, queryTimeField};
		for (int i = 0; i < fields.length; i++) {
			fields[i].setBorder(BorderFactory.createLoweredBevelBorder());
			status.add(fields[i]);
		}

		getContentPane().add(queryToolbar, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(status, BorderLayout.SOUTH);
		// Starts disconnected: with conn still null this only switches commands off, and it needs
		// the toolbar built above.
		menubar.disconnectItem_actionPerformed(null);
		// A fresh array is all false, so all five page buttons start off.
		setToolbarStatus(new boolean[5]);
		setSize(900, 650);
	}

	public static void main(String[] args) {
		new QueryFrame();
		frame.setVisible(true);
		frame.login_actionPerformed(null);
	}

	public void login_actionPerformed(ActionEvent e) {
		LoginDlg dlg = new LoginDlg(this, true);
		dlg.pack();
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	public void setMessageField(String message) {
		messageField.setText(message);
	}

	public void setDBField(String db) {
		dbField.setText(db);
	}

	/** row is the selected absolute row, or ""; start..end of max is the page shown. */
	public void setRowField(String row, int start, int end, int max) {
		// For example "57", 51, 100 and 120 give "Row 57  (51-100 / 120)", with the bundle's word
		// for Row.
		rowField.setText(res.getString("Row") + " " + row + "  (" + start + "-" + end + " / " + max + ")");
	}

	public void setQueryTimeField(long time) {
		queryTimeField.setText(res.getString("execution_time") + time + " ms");
	}

	/** enable is first, previous, next, last page and save result. */
	public void setToolbarStatus(boolean[] enable) {
		// Index i switches pageButtons[i]; enable may be shorter than five entries but not longer.
		for (int i = 0; i < enable.length; i++)
			queryToolbar.pageButtons[i].setEnabled(enable[i]);
	}

	public void askFocus() {
		sqlTextArea.requestFocus();
	}

	/** Removes the result grids, keeping the output pane. */
	public void clearQueryPane() {
		// Always removes index 1, so the tabs shift down until only the output pane at index 0
		// remains.
		while (resultTabs.getTabCount() > 1)
			resultTabs.removeTabAt(1);
	}

	public void clearNonQueryPane() {
		outputArea.setText("");
	}

	/**
	 * Opens the help page of topic from the help button and with F1 in the dialog.
	 */
	public void enableDialogHelp(final JRootPane rootPane, HelpButton helpButton, final String topic, String anchor) {
		// One action serves both the button and the F1 key, finding its window from rootPane at
		// press time.
		AbstractAction help = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				showHelp(SwingUtilities.getWindowAncestor(rootPane), topic);
			}
		};
		helpButton.addActionListener(help);
		// WHEN_IN_FOCUSED_WINDOW makes F1 work wherever focus is inside the dialog.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help");
		rootPane.getActionMap().put("help", help);
	}

	/** The help dialog belongs to the dialog it helps, so that it takes input while that is modal. */
	private void showHelp(Window owner, String topic) {
		try {
			JEditorPane page = new JEditorPane(getClass().getResource("/help/" + topic + ".html"));
			page.setEditable(false);
			JDialog dlg = new JDialog(owner, res.getString("Help") + " - " + topic);
			dlg.getContentPane().add(new JScrollPane(page));
			dlg.setSize(450, 350);
			dlg.setLocationRelativeTo(this);
			dlg.setVisible(true);
		} catch (IOException e) {
			GuiUt.showErrorDlg(this, e.getMessage(), "");
		}
	}

	public boolean isBlobType(String typeName) {
		// Matched case-insensitively, so "blob" and "Long Varchar" both count; typeName must not
		// be null.
		return Arrays.asList(new String[] {"LONG VARCHAR", "LONG VARBINARY", "NCLOB", "FILE", "BLOB", "CLOB"})
				.contains(typeName.toUpperCase());
	}

	public void setUpBlobEditor(JTable table, AsTableModel model, int col) {
		// Gives column col a BlobEditor on a fresh button bound to this table and model.
		table.getColumnModel().getColumn(col).setCellEditor(new BlobEditor(new BlobEditorButton(), table, model));
	}

	/**
	 * Runs query and fills tableModel with rows start..end-1 (counted from 0), nameRecord with the
	 * column names and dataTypeRecord with their type names. Large objects become BlobCellObjects
	 * holding the value in memory, so that they can be read after the result is closed.
	 */
	public void ExecuteSql(Statement stmt, String query, ArrayList nameRecord, ArrayList dataTypeRecord,
			AsTableModel tableModel, int start, int end) {
		Vector rows = new Vector();
		try {
			// stmt must be scrollable, as addQueryPane's is, since absolute moves the cursor
			// directly.
			ResultSet rs = stmt.executeQuery(query);
			ResultSetMetaData md = rs.getMetaData();
			// Both lists are emptied and refilled, so they describe only this query's columns.
			nameRecord.clear();
			dataTypeRecord.clear();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				nameRecord.add(md.getColumnName(i));
				dataTypeRecord.add(md.getColumnTypeName(i));
			}
			// absolute(start) rests on row start counted from 1, so next() reads the row after it:
			// start 50, end 100 reads rows 51 to 100, indexes 50 to 99; start 0 rests before the
			// first row.
			rs.absolute(start);
			// Stops early when the result runs out, so the last page may be short.
			for (int row = start; row < end && rs.next(); row++) {
				Vector values = new Vector();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					String name = (String) nameRecord.get(i - 1);
					String type = (String) dataTypeRecord.get(i - 1);
					int sqlType = md.getColumnType(i);
					// Columns other than large objects keep the driver's Java object as it is.
					if (!isBlobType(type)) {
						values.add(rs.getObject(i));
					} else if (sqlType == Types.CLOB || sqlType == Types.NCLOB || sqlType == Types.LONGVARCHAR) {
						Clob c = rs.getClob(i);
						// wasNull still refers to getClob here, since no ResultSet read happens in
						// between.
						String s = rs.wasNull() ? "" : c.getSubString(1, (int) c.length());
						values.add(new BlobCellObject(name, type, rs.wasNull(), new StringReader(s), s.length()));
					} else {
						Blob b = rs.getBlob(i);
						// Binary large objects are read whole into bytes, a SQL NULL becoming an
						// empty array.
						byte[] bytes = rs.wasNull() ? new byte[0] : b.getBytes(1, (int) b.length());
						values.add(new BlobCellObject(name, type, bytes.length, rs.wasNull(), new ByteArrayInputStream(bytes)));
					}
				}
				rows.add(values);
			}
			// Every value has been copied by now, so the result can be closed before the grid
			// shows it.
			rs.close();
		} catch (SQLException e) {
			GuiUt.showSQLException(this, null, e);
		}
		// Runs even after an error, so the model shows the rows read before it, or none.
		tableModel.setData(nameRecord, rows);
	}

	/**
	 * Runs the SQL that in reads on the current connection, shows what it wrote in the output pane
	 * and opens a result grid for each SELECT that returned rows.
	 */
	public void runSql(InputStreamReader in) {
		clearQueryPane();
		clearNonQueryPane();
		try {
			asJSql = new AsJsql(in, new AsOutputStream(outputArea), in.getEncoding(), conn == null ? null : conn.dbconn);
		} catch (IOException e) {
			GuiUt.showErrorDlg(this, e.getMessage(), "");
			return;
		}
		// Only the first run's parser is kept; parsers of later runs are not stored here.
		if (parser == null)
			parser = asJSql.parser;
		if (conn != null)
			conn.dbconn = asJSql.dbconn;
		asJSql.displayTime(asJSql.totalTime);
		// Grids are made only while a connection remains; the i-th query pairs with the i-th table
		// name as the tab title.
		for (int i = 0; i < asJSql.selectQueryVector.size() && asJSql.dbconn != null; i++)
			addQueryPane((String) asJSql.selectQueryVector.get(i), (String) asJSql.queryTableName.get(i));
		// Adding tabs leaves the selection at 0, and reselecting the selected index fires no
		// event, so the toolbar is refreshed explicitly.
		resultTabs.setSelectedIndex(0);
		resultTabs_stateChanged(null);
	}

	private void addQueryPane(String query, String title) {
		try {
			// Scroll-insensitive, so the count can jump to the last row and ExecuteSql can jump to
			// any page; the statement is handed to the pane.
			Statement stmt = asJSql.dbconn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery(query);
			// The last row's number is the total; an empty result gives 0.
			rs.last();
			int max = rs.getRow();
			rs.close();
			AsTableModel model = new AsTableModel();
			JTable table = new JTable(model);
			// For example 120 rows give {0, 50, 120, 50, 0}, 30 rows give {0, 30, 30, 50, 0}, and
			// none give {0, 0, 0, 50, 0}.
			int[] info = {0, Math.min(PAGE_SIZE, max), max, PAGE_SIZE, 0};
			AsQueryPane pane = new AsQueryPane(info, new boolean[5], query, model, table, new ArrayList(),
					new ArrayList(), null, stmt);
			// Loaded before it joins the tabs, where it is hidden and saves its column widths.
			pane.ButtonAction(null);
			resultTabs.addTab(title, pane);
		} catch (SQLException e) {
			GuiUt.showSQLException(this, null, e);
		}
	}

	/** The toolbar follows the selected tab: the output pane has no pages. */
	public void resultTabs_stateChanged(ChangeEvent e) {
		Component c = resultTabs.getSelectedComponent();
		// A new all-false array disables paging and Save result while the output tab is selected.
		setToolbarStatus(c instanceof AsQueryPane ? ((AsQueryPane) c).enable : new boolean[5]);
	}

	private void pageAction(int act) {
		Component c = resultTabs.getSelectedComponent();
		if (c instanceof AsQueryPaneInterface)
			((AsQueryPaneInterface) c).ButtonAction(new Integer(act));
	}

	public void first_actionPerformed(ActionEvent e) {
		pageAction(AsQueryPaneInterface.pageFIRST);
	}

	public void previous_actionPerformed(ActionEvent e) {
		pageAction(AsQueryPaneInterface.pageUP);
	}

	public void next_actionPerformed(ActionEvent e) {
		pageAction(AsQueryPaneInterface.pageDOWN);
	}

	public void last_actionPerformed(ActionEvent e) {
		pageAction(AsQueryPaneInterface.pageLAST);
	}

	public void saveResult_actionPerformed(ActionEvent e) {
		Component c = resultTabs.getSelectedComponent();
		// The type is checked first, so on the output tab no file dialog opens.
		if (c instanceof AsQueryPaneInterface && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			((AsQueryPaneInterface) c).SaveTableAction(chooser.getSelectedFile());
	}

	public void execute_actionPerformed(ActionEvent e) {
		// getBytes and the reader both use the platform default charset, so the text reaches
		// AsJsql unchanged.
		byte[] text = sqlTextArea.getText().getBytes();
		runSql(new InputStreamReader(new ByteArrayInputStream(text)));
	}

	public void executeBatch_actionPerformed(ActionEvent e) {
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				runSql(new InputStreamReader(new FileInputStream(chooser.getSelectedFile())));
			} catch (IOException ioe) {
				GuiUt.showErrorDlg(this, ioe.getMessage(), "");
			}
		}
	}

	public void load_actionPerformed(ActionEvent e) {
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				FileReader in = new FileReader(chooser.getSelectedFile());
				// read replaces the editor's whole text with the file's.
				sqlTextArea.read(in, null);
				in.close();
			} catch (IOException ioe) {
				GuiUt.showErrorDlg(this, ioe.getMessage(), "");
			}
		}
	}

	public void save_actionPerformed(ActionEvent e) {
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				FileWriter out = new FileWriter(chooser.getSelectedFile());
				// Writes the editor text in the platform default charset, replacing the file.
				sqlTextArea.write(out);
				out.close();
			} catch (IOException ioe) {
				GuiUt.showErrorDlg(this, ioe.getMessage(), "");
			}
		}
	}

	public void clear_actionPerformed(ActionEvent e) {
		sqlTextArea.setText("");
	}
}
