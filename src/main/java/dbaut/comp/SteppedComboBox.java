/*
 * A JComboBox built on the given model, adding no behaviour of its own.
 */
package dbaut.comp;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class SteppedComboBox extends JComboBox {
	public SteppedComboBox(ComboBoxModel model) {
		super(model);
	}
}
