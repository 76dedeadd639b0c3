/*
 * Shows a login dialog that lists database names from dmconfig.ini, prefills credentials for the
 * chosen database, and connects on OK. The constructor builds the form and wires the combo box and
 * Enter keys to the handlers. It then restores the last-used database from CorePreferences and
 * runs the combo handler to fill its user name and password. okButton_actionPerformed stores the
 * entered values in the static login fields, creates a DatabaseConnection and installs it on
 * QueryFrame.frame. It sets menu and toolbar enablement from the frame's isConnect flag and reads
 * privileges through checkLoginUserPrivilege, which reads the static login_user. The static host
 * name and IP captured by the constructor feed isLocalHost.
 */
package queryAnalyzer;

import dbaut.DbaObject;
import dbaut.GuiUt;
import dbaut.JdmConfig;
import dbaut.VersionManager;
import dbaut.comp.DbaButton;
import dbaut.comp.ReflectionAction;
import dbaut.comp.SteppedComboBox;
import dbaut.locale.LocaleManager;
import dbaut.preference.CorePreferences;
import dbaut.resource.DBAImageResource;
import dbaut.resource.DBAResourceBundle;
import dbaut.textField.CharField;
import dbaut.textField.CharPasswordField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LoginDlg extends JDialog
{
	private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
	/**
	 * Static, so shared by every dialog; both are rewritten by initialLocalHostInfo each time a
	 * dialog is constructed, and isLocalHost compares against whatever values the latest
	 * construction left here.
	 */
	private static String localHostName = "";   // local host name
	private static String localIpAddress = "";  // local ip address

	/**
	 * Kept as a field rather than a local like the cancel button because
	 * dbNameComboBox_actionPerformed enables or disables it. The handler is named by string, so
	 * okButton_actionPerformed must keep that exact public name.
	 */
	private DbaButton okButton =
		new DbaButton(new Dimension(130, 20),res.getString("OK"), 'O',
			DBAImageResource.getResource(this.getClass(),"/dbaut/dbautimages/ok.gif"),
            new ReflectionAction(this, "okButton_actionPerformed"));
	
	private SteppedComboBox dbNameComboBox = null;
	private CharField userNameTextField = new CharField(128);
	private CharPasswordField passwordCharPasswordField = new CharPasswordField(16,true);
	/**
	 * Written on every OK press; login_user may later be upper-cased, and checkLoginUserPrivilege
	 * binds it as its query parameter instead of taking a user argument.
	 */
	public static String login_db;
	public static String login_user;
	public static String login_pw;
    private CorePreferences cp = CorePreferences.getCorePreferences();
    
	public LoginDlg(JFrame frame, boolean modal)
	{
		super(frame, modal);
        HelpButton helpButton = new HelpButton(new Dimension(130, 20));

		this.initialLocalHostInfo();          //Gets host IP address and name
		this.setTitle("JSQL " + res.getString("Login"));
		this.getContentPane().setLayout(new BorderLayout());

		DbaButton cancelButton =
		    new DbaButton(new Dimension(130, 20),res.getString("Cancel"), 'C',
				DBAImageResource.getResource(this.getClass(),"/dbaut/dbautimages/cancel.gif"),
	            new ReflectionAction(this, "cancelButton_actionPerformed"));

		// database names from dmconfig.ini
		JdmConfig config = new JdmConfig();
		Vector dbnameVector = config.getDatabaseNames("dmconfig.ini", false);
		                                  // gets dbnames of dmconfig.ini
		dbnameVector.insertElementAt("", 0);  // inserts an empty entry at the first position
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dbnameVector);
		config = null;

		dbNameComboBox = new SteppedComboBox(comboModel);
		dbNameComboBox.setPreferredSize(new Dimension(200, 15));
		JLabel dbLabel = new JLabel(res.getString("Database"));
		dbLabel.setPreferredSize(new Dimension(80, 15));
		dbLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		JLabel userLabel = new JLabel(res.getString("User_name"));
		userLabel.setPreferredSize(new Dimension(80, 15));
		userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		JLabel passwdLabel = new JLabel(res.getString("Password"));
		passwdLabel.setPreferredSize(new Dimension(80, 15));
		passwdLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		userNameTextField.setBorder(BorderFactory.createLoweredBevelBorder());
		userNameTextField.setPreferredSize(new Dimension(200, 15));
		passwordCharPasswordField.setPreferredSize(new Dimension(200, 15));
		// Runs before the action listener is attached; the model starts with its first element,
		// the empty entry, selected, so this clears both fields and disables OK.
		dbNameComboBox_actionPerformed(null);

		JPanel contentPane = new JPanel(new BorderLayout(5, 10));
		contentPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));

		JPanel mainPane = new JPanel(new BorderLayout(10, 10));
		JPanel secondPane = new JPanel(new BorderLayout(10, 10));
		secondPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel labelPane = new JPanel( new GridLayout(3, 1, 5, 5));

		JPanel inputPane = new JPanel( new GridLayout(3, 1, 5, 5));
		inputPane.setPreferredSize( new Dimension(200, 70));

		JPanel buttonPane = new JPanel( new GridLayout(3, 1, 1, 1));

		JPanel linePane = new JPanel();
		linePane.setBackground(Color.darkGray);
		linePane.setPreferredSize( new Dimension(2, 2));
		linePane.setMinimumSize( new Dimension(2, 2));
		secondPane.add(linePane, "North");
		secondPane.add( new JLabel(DBAImageResource.getResource(this.getClass(),"/images/jsql32.gif")), "West");
        DBAResourceBundle ress = new DBAResourceBundle("dbaut.dbautproperties.dbaut.Res", LocaleManager.getLocale());
        secondPane.add(
       		new JLabel(ress.getString("Copyright_c_1995_2001")
				+VersionManager.getBuildYear()
    			+ " " + VersionManager.getCompanyName()
           		+ ress.getString("Copyright_c_1995_2001_2")
           		+ ress.getString("All_Rights_Reserved")
           	, SwingConstants.CENTER),
            	"Center");

		contentPane.add(mainPane, "Center");
		contentPane.add(secondPane, "South");

		mainPane.add(labelPane, "West");
		mainPane.add( inputPane, "Center");
		mainPane.add(buttonPane, "East");
		// A Swing component has one parent, so adding secondPane here moves it out of contentPane,
		// where it was added just above, and it ends up at the bottom of mainPane.
		mainPane.add(secondPane, "South");

		labelPane.add(dbLabel);
		labelPane.add(userLabel);
		labelPane.add(passwdLabel);
		
		inputPane.add(dbNameComboBox);
		inputPane.add(userNameTextField);
		inputPane.add(passwordCharPasswordField);
		
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		buttonPane.add(helpButton);

		this.setContentPane(contentPane);
	
		// Attached after the initial fill, so from here on every selection change, including the
		// restore below, runs the handler.
		dbNameComboBox.addActionListener(new ReflectionAction(this, "dbNameComboBox_actionPerformed"));
		userNameTextField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				userNameTextField_keyPressed(e);
			}
		});
		passwordCharPasswordField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				passwordCharPasswordField_keyPressed(e);
			}
		});
		
		
		// With no remembered database, selecting index 0 clears the fields and disables OK;
		// otherwise the remembered name is selected and its credentials filled.
		String previousLoginDb = cp.getLoginDbName();
		if (previousLoginDb == null || previousLoginDb.length() <= 0)
			dbNameComboBox.setSelectedIndex(0); //select the empty first item
		else
		{
			//Set the previous login database name into LoginDlg
			dbNameComboBox.setSelectedItem(previousLoginDb);
			//Fills user name and password for the selected database
			dbNameComboBox_actionPerformed(null);
		}
		
        // support popup HelpDlg
        QueryFrame.frame.enableDialogHelp(getRootPane(), helpButton, "LoginDlg", null);
	}

	public void cancelButton_actionPerformed(ActionEvent ex)
	{
      // Cancel leaves the connection as it is and only makes menu and toolbar enablement match it;
      // when unconnected it also runs the disconnect handler.
      if (QueryFrame.frame.isConnect)
      {
        QueryFrame.frame.menubar.disconnectItem.setEnabled(true);
        QueryFrame.frame.menubar.executeBatchItem.setEnabled(true);
        QueryFrame.frame.menubar.executeItem.setEnabled(true);
        QueryFrame.frame.menubar.saveItem.setEnabled(true);
        QueryFrame.frame.menubar.loadItem.setEnabled(true);
        QueryFrame.frame.queryToolbar.runCommandButton.setEnabled(true);
        QueryFrame.frame.queryToolbar.loadCommandButton.setEnabled(true);
        QueryFrame.frame.queryToolbar.saveCommandButton.setEnabled(true);
        QueryFrame.frame.queryToolbar.clearCommandButton.setEnabled(true);
		QueryFrame.frame.sqlTextArea.setEnabled(true);
      }
      else
      {
        QueryFrame.frame.menubar.disconnectItem.setEnabled(false);
        QueryFrame.frame.menubar.executeBatchItem.setEnabled(false);
        QueryFrame.frame.menubar.executeItem.setEnabled(false);
        QueryFrame.frame.menubar.saveItem.setEnabled(false);
        QueryFrame.frame.menubar.loadItem.setEnabled(false);
        QueryFrame.frame.queryToolbar.runCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.loadCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.saveCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.clearCommandButton.setEnabled(false);
        QueryFrame.frame.menubar.disconnectItem_actionPerformed(null);
		QueryFrame.frame.sqlTextArea.setEnabled(false);

      }
            
		this.dispose();
		QueryFrame.frame.askFocus();
	}
	public void okButton_actionPerformed(ActionEvent ex)
	{
      DatabaseConnection connection;
      boolean[] ba=null;

      if (QueryFrame.frame != null)
      {
    	// An empty user name stops the login before the existing connection is dropped, so the
    	// current session survives the warning.
    	if (userNameTextField.getText().equalsIgnoreCase(""))
    	{
			GuiUt.showInformationDlg( this, res.getString("Please_input_user_name") );
			return;
    	}
		QueryFrame.frame.menubar.disconnectItem_actionPerformed(null);
      }
	  
      // Enter in either text field reaches here even while OK is disabled, so index 0, the empty
      // entry, can arrive as login_db.
      login_db = dbNameComboBox.getSelectedItem().toString();
      //Correct the user ID as its original for successful connecting to
      //a case-sensitive database
      login_user = userNameTextField.getText();
      login_pw = new String(passwordCharPasswordField.getPassword());
      //Save the last selected login database name
      cp.setLoginDbName(login_db);
      // Stored before the connection attempt, so a failed login still updates the remembered
      // database and user in memory; cp.save() further down runs only on the success path.
      cp.setLoginIdName(login_user);

      //getting connection or exception
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // The outcome is reported through QueryFrame.frame.isConnect rather than a return value,
      // which is why the branch below reads the frame flag.
      connection = new DatabaseConnection( login_db, login_user, login_pw, this);
      setCursor(Cursor.getDefaultCursor());
      // A failed connection has shown its error and left the frame unconnected.
      if(!QueryFrame.frame.isConnect)
      {
        QueryFrame.frame.menubar.disconnectItem.setEnabled(false);
        QueryFrame.frame.menubar.executeBatchItem.setEnabled(false);
        QueryFrame.frame.menubar.executeItem.setEnabled(false);
        QueryFrame.frame.menubar.saveItem.setEnabled(false);
        QueryFrame.frame.menubar.loadItem.setEnabled(false);
        QueryFrame.frame.queryToolbar.runCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.loadCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.saveCommandButton.setEnabled(false);
        QueryFrame.frame.queryToolbar.clearCommandButton.setEnabled(false);
		QueryFrame.frame.sqlTextArea.setEnabled(false);
		return;
      }
      else
      {
        if(QueryFrame.frame.isConnect)
        {
          if(QueryFrame.frame.conn != null)
          {
            // Closing the previous connection before replacing it keeps the frame holding only one
            // open connection.
            QueryFrame.frame.conn.disconnect();
          }
          QueryFrame.frame.conn = connection;

          QueryFrame.frame.menubar.disconnectItem.setEnabled(true);
          QueryFrame.frame.menubar.executeBatchItem.setEnabled(true);
          QueryFrame.frame.menubar.executeItem.setEnabled(true);
          QueryFrame.frame.menubar.saveItem.setEnabled(true);
          QueryFrame.frame.menubar.loadItem.setEnabled(true);
          QueryFrame.frame.queryToolbar.runCommandButton.setEnabled(true);
          QueryFrame.frame.queryToolbar.loadCommandButton.setEnabled(true);
          QueryFrame.frame.queryToolbar.saveCommandButton.setEnabled(true);
          QueryFrame.frame.queryToolbar.clearCommandButton.setEnabled(true);
		  QueryFrame.frame.sqlTextArea.setEnabled(true);

          // The connection was made with the typed case; only afterwards, for an IDCAP connection,
          // is login_user upper-cased, so "scott" is looked up as "SCOTT" in SYSAUTHUSER. The
          // status field below still shows the typed text.
          if(login_user.length()>0)
          {
            if(QueryFrame.frame.conn.isIDCAP == true)
            {
              login_user = login_user.toUpperCase();
            }
          }
        }

        // ba[0] is the DBA flag and ba[1] the RESOURCE flag, in the query's column order.
        ba = checkLoginUserPrivilege(connection);
        QueryFrame.frame.isDBA = ba[0];
        QueryFrame.frame.isResource = ba[1];
      }


      QueryFrame.frame.setMessageField(res.getString("Database_connected"));
      QueryFrame.frame.setDBField(userNameTextField.getText());

      QueryFrame.frame.clearQueryPane();
      QueryFrame.frame.clearNonQueryPane();
      
	  try
      {
        // A failed save is only printed; the dialog still closes and the session stays connected.
        cp.save();
      }
      catch(Exception ee)
      {
        ee.printStackTrace();
      }
      this.setVisible(false);
      this.dispose();
      QueryFrame.frame.setTitle("JSQL - " + login_db);
	}
	
	// Reads the DBA and RESOURCE privileges of the login user
	public static boolean[] checkLoginUserPrivilege(DatabaseConnection conn)
	{
		PreparedStatement stmt=null;
		ResultSet rs=null;
        // Both flags start true, so a user with no SYSAUTHUSER row keeps both. With several rows
        // the last row wins, and an SQLException turns both false.
        boolean b1 = true;
        boolean b2 = true;
		
        try
        { 
          // login_user must already be set by the caller, because it is read here as the bound
          // parameter.
          stmt = conn.getDbConnection().prepareStatement("select DBA, RESOURCE from SYSAUTHUSER where USER_NAME = ?");
          stmt.setString(1, login_user);
          rs = stmt.executeQuery();
          while(rs.next())
          {
            b1 = rs.getBoolean(1);
            b2 = rs.getBoolean(2);
          }
          DbaObject.close(rs);
          DbaObject.close(stmt);
        }
        catch(SQLException sqldbae)
        {
          DbaObject.close(rs);
          DbaObject.close(stmt);
		  GuiUt.showSQLException(QueryFrame.frame, null, sqldbae);
          b1 = false;
          b2 = false;
          sqldbae.printStackTrace();
        }
		
		return new boolean[] {b1, b2};
	}

	/**
	 * Prefill rules: when the selected database matches the remembered one, ignoring case, and a
	 * non-empty remembered user id exists, only the user name is filled from preferences.
	 * Otherwise DB_USRID and DB_PASSWD come from that database's section of dmconfig.ini. Null or
	 * empty values leave the fields as they were.
	 */
	public void dbNameComboBox_actionPerformed( ActionEvent ee)
	{
	  JdmConfig config = new JdmConfig();

	  String dbname = dbNameComboBox.getSelectedItem().toString();
	  if(dbname != "")
	  {
	    // A nonzero code from fileOpen is treated as failure; this early return also skips the OK
	    // enablement update at the end.
	    int rc = config.fileOpen("dmconfig.ini", dbname, "r");
	    if( rc != 0)
	    {
	      System.out.println("Error open dmconfig.ini via JdmConfig");
		  return;
	    }
		String username = ""; 
		String passwd = "";
		if(dbname.equalsIgnoreCase(cp.getLoginDbName()))
		{
			if(cp.getLoginIdName() != null)
			{
				if(cp.getLoginIdName().length() > 0)
				{
					// The password stays empty here, so the password field keeps whatever it
					// already held.
					username = cp.getLoginIdName();
				}
				else
				{
					username = (String)config.getPara( "DB_USRID", 4096);
					passwd = (String)config.getPara( "DB_PASSWD", 4096);
				}
			}
			else
			{
		
				username = (String)config.getPara( "DB_USRID", 4096);
				passwd = (String)config.getPara( "DB_PASSWD", 4096);
			}
		}
		else
		{
			username = (String)config.getPara( "DB_USRID", 4096);
			passwd = (String)config.getPara( "DB_PASSWD", 4096);
		}
		
	    config.fileClose();

		if(username != null && username.length() > 0)
		{
			userNameTextField.setText(username);
		}
		if(passwd != null && passwd.length() > 0)
		{
			passwordCharPasswordField.setText(passwd);
		}
		config = null;
      }
	  else
	  {
		// Choosing the empty entry wipes both fields so no stale credentials carry over.
		userNameTextField.setText("");
		passwordCharPasswordField.setText("");	  	
	  }

      // For example, index 0 (the empty entry) disables OK, while index 1, the first configured
      // database, enables it.
      if (dbNameComboBox.getSelectedIndex() > 0)
		//make the OK button be effective when a database name was selected
        okButton.setEnabled(true);
	  else
        okButton.setEnabled(false);
    }
    
	public void initialLocalHostInfo()
	{
		try
		{
			InetAddress ia = InetAddress.getLocalHost();
			String temp = ia.toString();
			int startSlash = temp.indexOf("/");
			int end = temp.length();
			if(startSlash>0)
			{
				localHostName=temp.substring(0,startSlash);
				localIpAddress=temp.substring(startSlash+1,end);
			}
			else
			{
				int startdot = temp.indexOf(".");
                // without a slash, a value containing a dot is taken as the IP address
				if(startdot>0)
				{
					localHostName="";
					localIpAddress=temp;
				}
				else
				{
					localHostName=temp;
					localIpAddress="";
				}
			}
		}
		catch(UnknownHostException uhe)
		{
			System.out.println(uhe.getMessage() );
			uhe.printStackTrace();
		}
	}

	public static boolean isLocalHost(String dbname)
	{
		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", dbname, "r");
		if( rc != 0)
			return false;
		String svr_address = (String)config.getPara( "DB_SVADR", 4096);
		config.fileClose();
		if( (svr_address != null) && (	(svr_address.equalsIgnoreCase(localHostName)||
			svr_address.equalsIgnoreCase("localhost")||
			svr_address.equalsIgnoreCase(localIpAddress)||
			svr_address.equalsIgnoreCase("127.0.0.1") ) ==false )
			)
			return false;

		return true;
	}

	void userNameTextField_keyPressed(KeyEvent e) {
		// Enter submits whenever the user name is non-empty, independent of whether the OK button
		// is enabled.
		if( e.getKeyCode() == KeyEvent.VK_ENTER ){
			if( userNameTextField.getText().length() > 0)
				okButton_actionPerformed(null);
		}	
	}

	void passwordCharPasswordField_keyPressed(KeyEvent e) {
		// Same rule as the user name field: Enter in the password field submits only when the user
		// name is non-empty.
		if( e.getKeyCode() == KeyEvent.VK_ENTER ){
			if( userNameTextField.getText().length() > 0)
				okButton_actionPerformed(null);
		}	
	}
}
