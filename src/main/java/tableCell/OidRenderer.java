package tableCell;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows an OID value as text.
 */
public class OidRenderer extends DefaultTableCellRenderer {
}
