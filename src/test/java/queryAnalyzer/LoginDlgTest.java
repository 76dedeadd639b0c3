/*
 * Tests LoginDlg, the frame state that login sets, and JdmConfig's reading of dmconfig.ini.
 * Covered are the database list, the privilege flags and the commands login enables, the error
 * dialogs, how choosing a database fills the user and password, and how isLocalHost reads a server
 * address. Dialogs are built but never shown, and OK is pressed by calling its action method
 * directly.
 */
package queryAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dbaut.JdmConfig;
import dbaut.comp.DbaButton;
import dbaut.preference.CorePreferences;
import dbaut.textField.CharField;
import dbaut.textField.CharPasswordField;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

public class LoginDlgTest {
	@Test
	public void startDisablesCommandsAndListsTheDatabases() {
		// A brand-new frame is not connected, so the run, execute, clear and disconnect commands
		// start disabled.
		QueryFrame f = new QueryFrame();
		assertFalse(f.menubar.executeItem.isEnabled());
		assertFalse(f.menubar.disconnectItem.isEnabled());
		assertFalse(f.queryToolbar.runCommandButton.isEnabled());
		assertFalse(f.queryToolbar.clearCommandButton.isEnabled());
		JComboBox combo = (JComboBox) GuiHelper.find(new LoginDlg(f, true), JComboBox.class);
		// An empty entry comes first, then the database names in the order getDatabaseNames
		// returns them.
		assertEquals(3, combo.getItemCount());
		assertEquals(Arrays.asList(new Object[] {"", "SAMPLEDB", "SALESDB"}),
				Arrays.asList(new Object[] {combo.getItemAt(0), combo.getItemAt(1), combo.getItemAt(2)}));
	}

	@Test
	public void loginConnectsAndReadsPrivileges() {
		QueryFrame f = GuiHelper.login();
		assertTrue(f.isConnect);
		// SYSADM is an administrator, and the driver's SYSAUTHUSER view gives an administrator
		// both DBA and RESOURCE.
		assertTrue(f.isDBA);
		assertTrue(f.isResource);
		assertTrue(f.menubar.executeItem.isEnabled());
		assertTrue(f.queryToolbar.runCommandButton.isEnabled());
		// The title names the connected database.
		assertEquals("JSQL - SAMPLEDB", f.getTitle());
		// Disconnecting clears isConnect, disables the commands again and drops the JDBC
		// connection.
		f.menubar.disconnectItem_actionPerformed(null);
		assertFalse(f.isConnect);
		assertFalse(f.menubar.executeItem.isEnabled());
		assertNull(f.conn.getDbConnection());
	}

	@Test
	public void wrongPasswordShowsTheServerErrorOnce() {
		// Logs in first, so the checks at the end show that a failed login leaves even a connected
		// frame disconnected.
		final QueryFrame f = GuiHelper.login();
		final LoginDlg dlg = new LoginDlg(f, true);
		((JComboBox) GuiHelper.find(dlg, JComboBox.class)).setSelectedItem("SAMPLEDB");
		((CharField) GuiHelper.find(dlg, CharField.class)).setText("SYSADM");
		((CharPasswordField) GuiHelper.find(dlg, CharPasswordField.class)).setText("wrong");
		List messages = GuiHelper.closingDialogs(new Runnable() {
			public void run() {
				dlg.okButton_actionPerformed(null);
			}
		});
		// The server's error appears exactly once, beginning with its SQL state in parentheses.
		assertEquals(1, messages.size());
		assertTrue(messages.get(0).toString(), messages.get(0).toString().startsWith("(28000) Wrong user name or password"));
		assertFalse(f.isConnect);
		assertFalse(f.menubar.executeItem.isEnabled());
	}

	@Test
	public void emptyUserNameAsksForOne() {
		final LoginDlg dlg = new LoginDlg(GuiHelper.frame(), true);
		((JComboBox) GuiHelper.find(dlg, JComboBox.class)).setSelectedItem("SAMPLEDB");
		((CharField) GuiHelper.find(dlg, CharField.class)).setText("");
		List messages = GuiHelper.closingDialogs(new Runnable() {
			public void run() {
				dlg.okButton_actionPerformed(null);
			}
		});
		// An empty user name is rejected with a message before any connection is tried.
		assertEquals(Arrays.asList(new Object[] {"Please input user name"}), messages);
	}

	@Test
	public void choosingADatabaseFillsItsLogin() {
		// The preferences are set before the dialog is built, because the dialog reads them when
		// it is created.
		CorePreferences cp = CorePreferences.getCorePreferences();
		cp.setLoginDbName("SAMPLEDB");
		cp.setLoginIdName("alice");
		LoginDlg dlg = new LoginDlg(GuiHelper.frame(), true);
		JComboBox combo = (JComboBox) GuiHelper.find(dlg, JComboBox.class);
		CharField user = (CharField) GuiHelper.find(dlg, CharField.class);
		CharPasswordField password = (CharPasswordField) GuiHelper.find(dlg, CharPasswordField.class);
		DbaButton ok = (DbaButton) GuiHelper.find(dlg, DbaButton.class);
		// the last database used is selected, with its saved user and no password
		assertEquals("SAMPLEDB", combo.getSelectedItem());
		assertEquals("alice", user.getText());
		assertEquals("", new String(password.getPassword()));
		assertTrue(ok.isEnabled());
		// Index 0 is the empty entry; choosing it clears the user and disables OK.
		combo.setSelectedIndex(0);
		assertEquals("", user.getText());
		assertFalse(ok.isEnabled());
		// With no saved user name, choosing the database fills both user and password from the
		// database's configuration.
		cp.setLoginIdName("");
		combo.setSelectedItem("SAMPLEDB");
		assertEquals("SYSADM", user.getText());
		assertEquals("secret", new String(password.getPassword()));
	}

	@Test
	public void helpOpensTheLoginTopic() {
		LoginDlg dlg = new LoginDlg(GuiHelper.frame(), true);
		((HelpButton) GuiHelper.find(dlg, HelpButton.class)).doClick();
		assertNotNull(GuiHelper.dialog("Help - LoginDlg"));
		GuiHelper.dialog("Help - LoginDlg").dispose();
	}

	@Test
	public void isLocalHostReadsTheServerAddress() {
		// SAMPLEDB's configured server is local; SALESDB's is not, and a name missing from the
		// file gives false.
		assertTrue(LoginDlg.isLocalHost("SAMPLEDB"));
		assertFalse(LoginDlg.isLocalHost("SALESDB"));
		assertFalse(LoginDlg.isLocalHost("NODB"));
	}

	@Test
	public void jdmConfigReadsSectionsAndKeys() {
		JdmConfig config = new JdmConfig();
		// Sections come back in file order.
		assertEquals(Arrays.asList(new Object[] {"SAMPLEDB", "SALESDB"}), config.getDatabaseNames("dmconfig.ini", false));
		// fileOpen returns 0 when it finds the section, matching names regardless of case, and -1
		// for an unknown section or a missing file.
		assertEquals(0, config.fileOpen("dmconfig.ini", "salesdb", "r"));
		assertEquals("dbserver.example.com", config.getPara("db_svadr", 4096));
		// Keys match regardless of case, and the second argument caps the result's length: 8 cuts
		// the value to its first 8 characters.
		assertEquals("dbserver", config.getPara("DB_SVADR", 8));
		// A key with an empty value gives "", while a key that is absent gives null.
		assertEquals("", config.getPara("DB_PASSWD", 4096));
		assertNull(config.getPara("DB_OTHER", 4096));
		config.fileClose();
		assertEquals(-1, config.fileOpen("dmconfig.ini", "NODB", "r"));
		assertEquals(-1, config.fileOpen("missing.ini", "SAMPLEDB", "r"));
	}
}
