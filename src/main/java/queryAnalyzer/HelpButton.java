/*
 * Labels the button with the "Help" entry of the program's bundle in the current locale, with
 * mnemonic H and the given preferred size.
 */
package queryAnalyzer;

import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * The Help button of a dialog; QueryFrame.enableDialogHelp gives it its action.
 */
public class HelpButton extends JButton {
	public HelpButton(Dimension size) {
		super(new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale()).getString("Help"));
		setMnemonic('H');
		setPreferredSize(size);
	}
}
