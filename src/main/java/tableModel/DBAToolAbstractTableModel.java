/*
 * Subclasses and renderers read or set the sort state through these public fields directly.
 */
package tableModel;

import javax.swing.table.AbstractTableModel;

/**
 * A table model that tells which column it is sorted on, and in which direction.
 */
public abstract class DBAToolAbstractTableModel extends AbstractTableModel {
  /** The sorted column's name, "" when none. */
  public String sortingColumn = "";
  /**
   * True means descending; the default false means ascending.
   */
  public boolean descSort = false;

  public String getSortingColumn() {
    return sortingColumn;
  }

  public boolean isDescSort() {
    return descSort;
  }
}
