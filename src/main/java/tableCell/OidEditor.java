/*
 * Cell editor that stores the value as its editor value and shows it through an OidRenderer drawn
 * as selected and focused.
 */
package tableCell;

import java.awt.Component;

import javax.swing.JTable;

public class OidEditor extends DBAAbstractCellEditor {
  private OidRenderer renderer = null;  

  public OidEditor(JTable table) {
    renderer = new OidRenderer();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
    super.setCellEditorValue(value);
    return renderer.getTableCellRendererComponent(table, value, true, true, row, col);
  }
}
