/*
 * Renders a column header as centred text with an etched border, and an up or down arrow on the
 * column the model sorts by.
 */
package tableCell;

import dbaut.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import tableModel.DBAToolAbstractTableModel;

public class TableHeaderRenderer extends DefaultTableCellRenderer {
  
  private ImageIcon notsort = new ImageIcon("");
  private ImageIcon asc = DBAImageResource.getResource(getClass(), "/images/up.gif");
  private ImageIcon desc = DBAImageResource.getResource(getClass(), "/images/down.gif");
  
  public TableHeaderRenderer() {
    super();
    setHorizontalAlignment(CENTER);
  }

  public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int col) {
    // The header value must be a String; it serves as both text and tooltip.
    setToolTipText((String)value);
    setText((String)value);
    setBorder(BorderFactory.createEtchedBorder());
    TableModel model=table.getModel();
    // For other models the icon is left as it was last set.
    if(model instanceof DBAToolAbstractTableModel){
      String sort_column_name=((DBAToolAbstractTableModel)model).getSortingColumn();
      boolean isDesc=((DBAToolAbstractTableModel)model).isDescSort();
      // The sort column is matched by header text, e.g. sorting "NAME" descending puts the down
      // arrow only on the NAME header.
      if(sort_column_name.equals(value)){
        setIcon(isDesc ? desc:asc);
      }else{
        setIcon(notsort);
      }
    }
    return this;
  }
  
}
