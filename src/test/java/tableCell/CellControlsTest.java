/*
 * Tests the renderers and editors on CellControlsExample's table: the boolean icons, the header
 * sort arrow, the OID editor, ColumnTextField editing and the no-JAI large-object button. JUnit
 * builds a new instance for each test, so the table field is fresh each time and descSort set in
 * one test does not reach the others.
 */
package tableCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

import queryAnalyzer.GuiHelper;

public class CellControlsTest {
  private JTable table = CellControlsExample.createTable();

  private static String icon(Component c) {
    // The icon's description holds its image path, and is "" where there is no image.
    return ((ImageIcon) ((JLabel) c).getIcon()).getDescription();
  }

  private Component header(String name) {
    // Row -1 asks for the header, as JTable itself does; the arrow is chosen by the column name
    // passed as value.
    return table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(table, name, false, false, -1, 0);
  }

  @Test
  public void booleanRendererShowsCheckByValueAndEditability() {
    // Rows 0, 2 and 1 give the check, the grey check and no image, depending on each cell's value
    // and whether it can be edited.
    assertTrue(icon(table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).endsWith("/jdbaimages/checkbox.gif"));
    assertTrue(icon(table.prepareRenderer(table.getCellRenderer(2, 1), 2, 1)).endsWith("/jdbaimages/greycheck.gif"));
    assertEquals("", icon(table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1)));
  }

  @Test
  public void headerArrowOnTheSortedColumnOnly() {
    assertTrue(icon(header("NAME")).endsWith("/images/up.gif"));
    assertEquals("", icon(header("OID")));
    ((CellControlsExample.ExampleModel) table.getModel()).descSort = true;
    assertTrue(icon(header("NAME")).endsWith("/images/down.gif"));
  }

  @Test
  public void oidEditorDrawsThroughItsRenderer() {
    OidEditor editor = (OidEditor) table.getColumnModel().getColumn(2).getCellEditor();
    // The editor's component is its OidRenderer showing the value, and that value is also what the
    // editor returns.
    Component c = editor.getTableCellEditorComponent(table, "1002", false, 1, 2);
    assertTrue(c instanceof OidRenderer);
    assertEquals("1002", ((OidRenderer) c).getText());
    assertEquals("1002", editor.getCellEditorValue());
  }

  @Test
  public void columnTextFieldEditsACell() {
    assertTrue(table.editCellAt(0, 0));
    ColumnTextField field = (ColumnTextField) table.getEditorComponent();
    assertEquals("alpha", field.getValue());
    field.setValue("gamma");
    // Stopping the edit writes the field's value back into the model.
    table.getCellEditor().stopCellEditing();
    assertEquals("gamma", table.getValueAt(0, 0));
  }

  @Test
  public void noJaiButtonShowsAReaderAsText() {
    BlobEditor editor = (BlobEditor) table.getColumnModel().getColumn(3).getCellEditor();
    BlobEditorNoJAIButton button = (BlobEditorNoJAIButton) editor.getTableCellEditorComponent(table, table.getValueAt(0, 3), true, 0, 3);
    button.text_actionPerformed(null);
    JDialog dlg = GuiHelper.dialog("column: NOTE");
    assertEquals(CellControlsExample.NOTE, ((JTextArea) GuiHelper.find(dlg, JTextArea.class)).getText());
    dlg.dispose();
  }
}
