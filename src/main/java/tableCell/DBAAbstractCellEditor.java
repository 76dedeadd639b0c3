/*
 * Holds one value for any subclass to store and JTable to read back, and starts editing only after
 * enough mouse clicks. Other events, or none, always start editing.
 */
package tableCell;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * Base of the table cell editors: keeps the edited value and the number of clicks that starts
 * editing.
 */
public abstract class DBAAbstractCellEditor extends AbstractCellEditor implements TableCellEditor {
  private Object value = null;
  private int clickCountToStart = 2;

  public void setClickCountToStart(int count) {
    clickCountToStart = count;
  }

  public void setCellEditorValue(Object value) {
    this.value = value;
  }

  public Object getCellEditorValue() {
    return value;
  }

  public boolean isCellEditable(EventObject e) {
    if (e instanceof MouseEvent) {
      // With the default of 2, a single click gives false and a double click starts editing; a
      // null event is not a MouseEvent, so it edits at once.
      return ((MouseEvent) e).getClickCount() >= clickCountToStart;
    }
    return true;
  }
}
