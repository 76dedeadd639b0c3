/*
 * Renders a Boolean cell as a centred check icon whose look depends on whether the model lets that
 * cell be edited.
 */
package tableCell;

import dbaut.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BooleanRenderer extends DefaultTableCellRenderer {

  private ImageIcon   notcheck = new ImageIcon("");
  private ImageIcon   check = DBAImageResource.getResource(getClass(),
      "/jdbaimages/checkbox.gif"); 

  private ImageIcon   greycheck = DBAImageResource.getResource(getClass(),
      "/jdbaimages/greycheck.gif");
          
  private ImageIcon   greenCheck = DBAImageResource.getResource(getClass(),
      "/jdbaimages/greencheck.gif");

  public BooleanRenderer(Color selected, Color unselected) {
    this();
  }

  public BooleanRenderer() {
    super();
    setHorizontalAlignment(CENTER);
  }

  public Component getTableCellRendererComponent(JTable table,
      Object   value, boolean isSelected, boolean hasFocus, int row, int col) {
    // The value must be a non-null Boolean, or the cast or unboxing throws.
    Boolean b = (Boolean)value;
    boolean isEditable = table.getModel().isCellEditable(row, col);
    // True gives check if editable, greycheck if not; false gives the empty icon.
    setIcon(b.booleanValue() ? (isEditable ? check : greycheck) : notcheck);
    // Selected read-only cells get light gray instead of the table's selection color.
    setBackground(isSelected ? (isEditable ? table.getSelectionBackground() : Color.lightGray) : table.getBackground());
    return this;
  }
}
