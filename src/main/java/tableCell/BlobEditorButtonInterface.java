/*
 * Contract for the viewer button: it is given its table, model and editor, and holds the
 * BlobCellObject of the cell being edited.
 */
package tableCell;

import javax.swing.JTable;

import queryAnalyzer.AsTableModel;

/**
 * The button a BlobEditor shows in a large-object cell; an implementation must be a Component.
 */
public interface BlobEditorButtonInterface {
  public void setTableAndModel(JTable table, AsTableModel model);

  public void setEditor(BlobEditor editor);

  public BlobCellObject getValue();

  public void setValue(BlobCellObject object);
}
