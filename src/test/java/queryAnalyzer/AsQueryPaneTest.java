/*
 * Tests how a query result tab pages through its rows. Each test runs a script, selects result tab
 * 1, which is named after its table, and drives the frame's first, previous, next and last
 * actions. It then checks which ids the pane's table model holds and which toolbar buttons are
 * enabled. Tab 0 is the transcript.
 */
package queryAnalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AsQueryPaneTest {
	/** The first and last id shown, and the toolbar's first, previous, next, last and save buttons. */
	private static void assertPage(QueryFrame f, int first, int last, boolean[] buttons) {
		AsTableModel model = ((AsQueryPane) f.resultTabs.getComponentAt(1)).tableModel;
		// Ids sit in column 0 and are read through Number, so any numeric type the driver returns
		// passes.
		assertEquals(first, ((Number) model.getValueAt(0, 0)).intValue());
		assertEquals(last, ((Number) model.getValueAt(model.getRowCount() - 1, 0)).intValue());
		// The index order in buttons must match the order of pageButtons.
		for (int i = 0; i < 5; i++)
			assertEquals("button " + i, buttons[i], f.queryToolbar.pageButtons[i].isEnabled());
	}

	@Test
	public void toolbarPagesThroughAResult() {
		QueryFrame f = GuiHelper.login();
		GuiHelper.run("create table p1(id int); insert into p1 select x from system_range(1, 120);"
				+ "select id from p1 order by id");
		assertEquals(2, f.resultTabs.getTabCount());
		assertEquals("PUBLIC.P1", f.resultTabs.getTitleAt(1));
		f.resultTabs.setSelectedIndex(1);
		// 120 rows in pages of 50 give 1–50, 51–100 and 101–120. The first page disables first and
		// previous.
		assertPage(f, 1, 50, new boolean[] {false, false, true, true, true});
		f.next_actionPerformed(null);
		assertPage(f, 51, 100, new boolean[] {true, true, true, true, true});
		f.next_actionPerformed(null);
		// The last page holds only 20 rows, and next and last are disabled on it.
		assertPage(f, 101, 120, new boolean[] {true, true, false, false, true});
		f.previous_actionPerformed(null);
		assertPage(f, 51, 100, new boolean[] {true, true, true, true, true});
		f.last_actionPerformed(null);
		assertPage(f, 101, 120, new boolean[] {true, true, false, false, true});
		f.first_actionPerformed(null);
		assertPage(f, 1, 50, new boolean[] {false, false, true, true, true});
		// Choosing the transcript tab disables next, so the paging buttons follow the selected
		// tab.
		f.resultTabs.setSelectedIndex(0);
		assertTrue(!f.queryToolbar.pageButtons[2].isEnabled());
	}

	@Test
	public void emptyResultHasNoPages() {
		QueryFrame f = GuiHelper.login();
		GuiHelper.run("create table p2(id int); select * from p2");
		f.resultTabs.setSelectedIndex(1);
		AsQueryPane pane = (AsQueryPane) f.resultTabs.getComponentAt(1);
		assertEquals(0, pane.tableModel.getRowCount());
		assertEquals(Arrays.asList(new Object[] {"ID"}), pane.nameRecord);
		// An empty result still records its column names. All four paging buttons are off, and
		// only save stays on.
		assertArrayEquals(new boolean[] {false, false, false, false, true}, pane.enable);
	}

	@Test
	public void saveResultWritesTheTranscript() throws Exception {
		QueryFrame f = GuiHelper.login();
		GuiHelper.run("create table p3(id int); insert into p3 values(7); select * from p3");
		final AsQueryPane pane = (AsQueryPane) f.resultTabs.getComponentAt(1);
		final File file = File.createTempFile("result", ".txt");
		List messages = GuiHelper.closingDialogs(new Runnable() {
			public void run() {
				// SaveTableAction reports success in a dialog, which closingDialogs closes and
				// records.
				pane.SaveTableAction(file);
			}
		});
		assertEquals(Arrays.asList(new Object[] {"The result was saved."}), messages);
		String text = new String(Files.readAllBytes(file.toPath()));
		// The saved text is the whole transcript, starting at the script's first statement, not
		// just this result.
		assertTrue(text, text.startsWith("SQL> create table p3(id int)\n0 row(s) affected"));
		assertTrue(text, text.contains("SQL> select * from p3\nID         \t\n===========\t\n7          \t\n\n1 row(s) selected"));
		file.delete();
	}
}
