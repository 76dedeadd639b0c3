/*
 * Cell editor that hands each large-object cell to a button-like component and returns that
 * component's current value when editing stops. The component and editor are linked both ways at
 * construction.
 */
package tableCell;

import java.awt.Component;

import javax.swing.JTable;

import queryAnalyzer.AsTableModel;

/**
 * Cell editor for the Blob binary data in a resultset cell
 */
public class BlobEditor extends DBAAbstractCellEditor {
  private BlobEditorButtonInterface editorComponent = null;
  private JTable table = null;
  private AsTableModel model = null;


  public BlobEditor(BlobEditorButtonInterface button, JTable table,AsTableModel model) {
    // Delegating first sets editorComponent, which setTableAndModel below needs.
    this(button);
    this.table=table;
    this.model=model;
    editorComponent.setTableAndModel(this.table,this.model);
     
  }

  public BlobEditor(BlobEditorButtonInterface button) {
    editorComponent = button;
    setClickCountToStart(1);
    editorComponent.setEditor(this);
  }

  public Object getCellEditorValue() {
    return editorComponent.getValue();
  }


  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                                               int column) {
    BlobCellObject object = null;
    if (value instanceof BlobCellObject) {
      object = (BlobCellObject)value;
    }else{
      // Any other value, such as null, becomes a null placeholder whose label is empty.
      object = new BlobCellObject("", "", -1L, true, null);
    }

    editorComponent.setValue(object);
    // The component must itself be a Component, or this cast fails.
    return (Component) editorComponent;
  }

}
