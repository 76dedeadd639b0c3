/*
 * Creates a JMenu labelled text whose mnemonic key is mnemonic.
 */
package dbaut.comp;

import javax.swing.JMenu;

public class DbaMenu extends JMenu {
	public DbaMenu(String text, char mnemonic) {
		super(text);
		setMnemonic(mnemonic);
	}
}
