/*
 * Swing dialog that creates or edits one user's permission record: user name, client, permission
 * level, login type and password. The constructor taking a User preloads those values for editing,
 * while the one without a User starts insert mode and disables Delete. When the window opens, a
 * worker thread reads users and clients from Policy; the event thread then fills all four combo
 * boxes and only afterwards preselects the stored values. Apply checks the form, builds a User and
 * either inserts it through AuthorizeAccess or passes it to the parent UsersDialogWithDB to
 * modify; Delete passes it to the parent for removal. A changed flag, set by edits in the user,
 * client and permission boxes, decides whether Apply does anything.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.AuthorizeAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.CrypterASync;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.UserChecker;
import de.dorrora.sesam.gui.common.info.Server;
import de.dorrora.sesam.gui.common.info.User;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.ButtonOk;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * Runnable so that the database reads for the combo boxes run on the runner thread; run() itself
 * touches no Swing component and hands all model updates to the event thread.
 */
public class SingleUsersDialogWithDB extends JDialog implements Runnable {
	

	private static final long serialVersionUID = -1832564655421821321L;
	private JPanel jContentPane = null;
	private JPanel centerPanel = null;
	private JPanel buttonPanel = null;
	private JButton buttonApply = null;
	private JButton buttonDelete = null;
	private JButton buttonCancel = null;
	private ButtonOk buttonOK = null;
	private JComboBox comboBoxPermission = null;
	private JComboBox comboBoxUser = null;
	private JComboBox comboBoxClient = null;
	private JLabel labelUser = null;
	private JLabel labelClient = null;
	private JLabel labelPermission = null;
	private JButton buttonBitmap = null;
	protected String sTitle;
	/**
	 * Created only while null in start(), so the loading thread is launched at most once even if
	 * windowOpened fires again.
	 */
	Thread runner;
	private Policy					policy;
	private LocalDBConns				dbConnection ;
	private Frame 					parent;
	private UsersDialogWithDB		father;
	/**
	 * Values preselected once the combo boxes are filled; in edit mode user is also the original
	 * username sent with each update, and all four are refreshed after a successful modify.
	 */
	private String					permissionType = null;
	private String					loginType;
	private String					user = null;
	private String					client = null;															
	private StringComboBoxModel		stringComboBoxModelPermission = null;
	private StringComboBoxModel		stringComboBoxModelUser = null;
	private StringComboBoxModel		stringComboBoxModelClient = null;
	private StringComboBoxModel		stringComboBoxModelLogin = null;
	ImageIcons	imageIcons = ImageIcons.getInstance();
	private ImageIcon imageIcon = new ImageIcon(imageIcons.getImage("permission"));
	private String  labelApply = LocalStrings.getString("SingleUsersDialog.Button_Apply");
    private String  labelDelete = LocalStrings.getString("SingleUsersDialog.Button_Delete"); 
    private String  labelCancel = LocalStrings.getString("SingleUsersDialog.Button_Cancel"); 
    private String  labelOK = LocalStrings.getString("SingleUsersDialog.Button_Ok"); 
	private String  stringUser = LocalStrings.getString("SingleUsersDialog.String_User"); 
	private String  stringClient = LocalStrings.getString("SingleUsersDialog.String_Client"); 
	private String  stringPermission = LocalStrings.getString("SingleUsersDialog.String_Permission"); 
	/**
	 * Set by item and key events on the user, client and permission boxes; doApply returns true at
	 * once while it is false and clears it after a save. The login box and the password field do
	 * not set it, so changing only those leaves Apply with nothing to do.
	 */
	private boolean changed = false;
	/**
	 * Chooses between insertUser on AuthorizeAccess and modifyEntry on the parent when Apply
	 * succeeds.
	 */
	private boolean isInsertMode = false;
	protected String typedItem = null;
	private JLabel jLabel = null;
	private JLabel labelPassword = null;
	private JPasswordField passwordField = null;
	private AuthorizeAccess	authorizeAccess = new AuthorizeAccess(dbConnection);
	private JLabel labelLogin;
	private JComboBox cbLogin = null;
	
	public SingleUsersDialogWithDB(Frame parent) {
		super(parent);
		initialize();
		// Restores the saved placement; the dialog is centered only when Placer reports that no
		// bounds could be restored.
		if(!Placer.retrieveBounds(this)) centerScreen();	
	}
	
	
	public SingleUsersDialogWithDB(Frame parent, UsersDialogWithDB father,LocalDBConns dbConnection,  User user) throws HeadlessException {
		// Chaining builds the whole UI first; the user's values are only stored here and reach the
		// boxes later through setSelectedValues, after the data has loaded.
		this(parent);
		this.parent = parent;
		this.father = father;
		this.dbConnection = dbConnection;
		setUser(user.getUsername());
		setClient(user.getClient());
		setPermissionType(user.getPermission());
		setLoginType(user.getAlias());
		isInsertMode = false;
		sTitle = LocalStrings.getString("SingleUsersDialog.Title_Users_permission");
        
		setTitle(sTitle);
		
	}
	public SingleUsersDialogWithDB(Frame parent, UsersDialogWithDB father,LocalDBConns dbConnection)  {
		this(parent);
		this.parent = parent;
		this.father = father;
		this.dbConnection = dbConnection;
		isInsertMode = true;
		sTitle = LocalStrings.getString("SingleUsersDialog.Title_New_Users_permission");
        setTitle(sTitle);
        // In insert mode there is no stored record yet, so Delete stays disabled for the dialog's
        // lifetime.
        getButtonDelete().setEnabled(false);
	}
	
	private void initialize() {
		this.setSize(384, 312);
		this.setContentPane(getJContentPane());
		this.setTitle("Users Permission");
		this.addWindowListener(new WindowAdapter() {
			// Loading starts only once the window is shown; any exception from start is swallowed
			// so the dialog still opens, possibly with empty lists.
			public void windowOpened(WindowEvent e) {
				try{
					start();
				}catch(Exception e2){
					
				}
	    		// A title beginning with the localized "new" prefix marks insert mode, so focus
	    		// goes to the user box for typing; when editing, focus goes to Cancel. This relies
	    		// on a constructor having set sTitle.
	    		if(sTitle.startsWith(LocalStrings.getString("SingleUsersDialog.Title_New"))){
	    			getComboBoxUser().requestFocus();
	    		}else{
	    			getButtonCancel().requestFocus();
	    		}
	    	}
			// Closing by the window frame takes the same path as Cancel, so the bounds are saved
			// either way.
			public void windowClosing(WindowEvent e) {
				doDisposeAction();
			}
		});
        
	}
	/**
	 * Start the Thread.
	 */
	protected void start() {
		// Guard so the loader thread is only ever created once per dialog.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("SingleUsersDialog.runner");
			runner.start();
		}
	}
	/**
	 * Place Frame in Desktop-Center.
	 */
	public void centerScreen() {

		// Example: a 1920x1080 screen and a 384x312 dialog give the location (768, 384).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
					(dim.height - abounds.height) / 2);
		requestFocus();
	}	
	
	public String getCVSId() {
		return "$Id: SingleUsersDialogWithDB.java,v 1.2 2010/11/15 12:17:31 builder Exp $";
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
			jContentPane.add(getJPanel1(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes centerPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// The center panel uses a null layout, so every label and field carries fixed pixel
		// bounds: the bitmap button fills the left column, labels sit near x 143 and inputs near x
		// 228.
		if (centerPanel == null) {
			labelPassword = new JLabel();
			labelPassword.setBounds(new Rectangle(144, 125, 78, 22));
			labelPassword.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelPassword.setText("Password");
			labelLogin = new JLabel();
			labelLogin.setBounds(new Rectangle(144, 175, 78, 22));
			labelLogin.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelLogin.setText("LoginTyp");
			jLabel = new JLabel();
			// Zero width and height, so it takes no visible space in the panel.
			jLabel.setBounds(new Rectangle(135, 155, 0, 0));
			jLabel.setText("JLabel");
			labelClient = new JLabel();
			labelClient.setBounds(new Rectangle(143, 51, 78, 22));
			labelClient.setText(stringClient);
			labelClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelUser = new JLabel();
			labelUser.setBounds(new Rectangle(143, 15, 78, 22));
			labelUser.setText(stringUser);
			labelUser.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelPermission = new JLabel();
			labelPermission.setBounds(new Rectangle(144, 87, 78, 22));
			labelPermission.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			labelPermission.setText(stringPermission);
			centerPanel = new JPanel();
			centerPanel.setLayout(null);
			centerPanel.add(getComboBoxPermission(), null);
			centerPanel.add(getComboBoxUser(), null);
			centerPanel.add(getComboBoxClient(), null);
			centerPanel.add(labelPermission, null);
			centerPanel.add(labelUser, null);
			centerPanel.add(labelClient, null);
			centerPanel.add(getButtonBitmap(), null);
			centerPanel.add(labelPassword, null);
			centerPanel.add(getPasswordField(), null);
			centerPanel.add(labelLogin, null);
			centerPanel.add(getCbLogin(), null);
		}
		return centerPanel;
	}

	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			// Buttons are added in display order: OK, Apply, Delete, Cancel.
			buttonPanel.add(getButtonOK(), null);
			buttonPanel.add(getButtonApply(), null);
			buttonPanel.add(getButtonDelete(), null);
			buttonPanel.add(getButtonCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes buttonApply	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonApply() {
		if (buttonApply == null) {
			buttonApply = new JButton();
			buttonApply.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonApply.setText(labelApply);
			buttonApply.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doApply();
				}
			});
		}
		return buttonApply;
	}
	/**
	 * Returns true when there is nothing to save or the save succeeded, false after showing an
	 * error; doOK closes the dialog only on true. Each failure path resets the Apply cursor before
	 * returning.
	 */
	protected boolean doApply() {
		if(!changed){
			return true;
		}
		// Wait cursor on the Apply button for the duration; every return below restores the
		// default cursor.
		getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String s = (String) getComboBoxUser().getSelectedItem();
		// Checks run in order: user name present, permission chosen, name length, client
		// existence, login type chosen, then password for the login type "login".
		if(s!=null && s.length()!=0) {
			if(getComboBoxPermission().getSelectedIndex() < 0) {
				JXOptionPane.showMessageDialog(this,LocalStrings.getString("SingleUsersDialog.Please_select_permission"),sTitle,JOptionPane.ERROR_MESSAGE);
				getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return false;
			}else {
				User userdata = new User();
				// Carries the name the record had when the dialog opened, or the last saved one,
				// so an edit can rename the user; in insert mode it is null.
				userdata.setOriginalUsername(getUser());
				
				String userName = ((String)getComboBoxUser().getSelectedItem()).trim();
				// UserChecker decides the maximum length; the dialog stays open so the name can be
				// shortened.
				if(UserChecker.isUserNameTooLong(userName)){
					JXOptionPane.showMessageDialog(this, LocalStrings.getString("SingleUsersDialog.UserName_too_long"),sTitle, JOptionPane.ERROR_MESSAGE);
					getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return false;
				}
				userdata.setUsername(((String)getComboBoxUser().getSelectedItem()).trim());
				userdata.setPermission(((String)getComboBoxPermission().getSelectedItem()).trim());
				/**
				 * Automatischer Eintrag eines Remote Host wenn Feld befüllt wurde
				 */
				authorizeAccess = new AuthorizeAccess(dbConnection);
				// The client is optional; an empty or null entry skips the lookup entirely.
				String client = (String)getComboBoxClient().getSelectedItem();
				if (client != null && client.length() != 0) {
					Server server = authorizeAccess.getServer(client);
					if(server == null){
				        // Asks whether to create the unknown client; a return of 0 is YES_OPTION.
				        if(JOptionPane.showConfirmDialog(this, "Client nicht vorhanden, wollen sie neuen Client anlegen ?", "Sicher?", JOptionPane.YES_NO_OPTION) == 0){
				        	// Receives the client box's model and the typed name; because it is
				        	// modal, doApply continues only after it is closed.
				        	SingleRemoteServerDialog rsDlg= new SingleRemoteServerDialog(stringComboBoxModelClient, client);
				        	rsDlg.setModal(true);
				        	rsDlg.show();
				        }else{
				        	// Declining clears the box's selection.
				        	getComboBoxClient().setSelectedItem(null);;
				        }
					}else{
				        String rmiPort = server.getRmiPort();							// wird hier nicht verwendet
				        String clientName = server.getName();						// wird hier nicht verwendet
					}

				}
				// Uses the client string read before the lookup, whichever branch ran above.
				userdata.setClient(client);
				// A login type is required; without one the error below is shown and nothing is
				// saved.
				s = (String) getCbLogin().getSelectedItem();
				if(s!=null && s.length()!=0) {
					String loginTyp = ((String) getCbLogin().getSelectedItem()).trim();
					userdata.setAlias(loginTyp);
					String password = String.valueOf(passwordField.getPassword());
					// The comparison is case-insensitive, so the list entry "login" matches;
					// String.valueOf on the char array never yields null, so the length test is
					// what rejects a blank password.
					if (loginTyp.toUpperCase().equals("LOGIN") && (password == null || password.length() == 0)) {
						JXOptionPane.showMessageDialog(this,LocalStrings.getString("SingleUsersDialog.Please_typein_password"),sTitle,JOptionPane.ERROR_MESSAGE);
						getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return false;
					}
					
					userdata.setAlias(loginTyp);	
					// Exact, case-sensitive match with the list entry; host-based users get the
					// MD5 of an empty password, whatever the field holds.
					if (loginTyp.equals("hostbased")) {
						String cryptpassword = CrypterASync.cryptMD5(new char[0]);
						userdata.setCredential( cryptpassword);
					} else {
						
						String cryptpassword = CrypterASync.cryptMD5(password.toCharArray());
						userdata.setCredential( cryptpassword);
					}

					// A false result from insertUser is reported as a user that already exists,
					// and the dialog stays open.
					if(isInsertMode ) {
						if (! authorizeAccess.insertUser(userdata)) {
							JXOptionPane.showMessageDialog(this, LocalStrings.getString("SingleUsersDialog.User_already_created"), sTitle,JOptionPane.ERROR_MESSAGE);
							getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							return false;
						}
					}else {
						/**
						 * Änderung der Daten in der Tabelle
						 */
						father.modifyEntry(userdata);
						
						// setzen der Variablen auf die neu angelegten Werte
						setPermissionType(userdata.getPermission());
						// Storing the saved values makes the next Apply send this username as the
						// original one.
						setUser(userdata.getUsername());
						setClient(userdata.getClient());
						setLoginType(userdata.getAlias());
						
					}
					// Cleared only after a successful insert or modify, so a later Apply without
					// new edits returns true without writing.
					changed = false;
					getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return true;
				}else {
					JXOptionPane.showMessageDialog(this,LocalStrings.getString("SingleUsersDialog.Please_select_logintyp"),sTitle,JOptionPane.ERROR_MESSAGE);
					getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return false;
				}
			}
		}else {
			JXOptionPane.showMessageDialog(this,LocalStrings.getString("SingleUsersDialog.Please_select_or_enter_user"),sTitle,JOptionPane.ERROR_MESSAGE);
			getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
		
	}
	/**
	 * Reads the highest user id and adds one unless it is zero. Example: "7" gives "8", while "0"
	 * stays "0". A non-numeric result makes Integer.parseInt throw NumberFormatException.
	 */
	private String getId() {
		String retVal = authorizeAccess.getMaxIdFromUsers();
		int id = Integer.parseInt(retVal);
		if(id!=0) id++;
		retVal = String.valueOf(id);
		return retVal;
	}

	/**
	 * This method initializes buttonDelete	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new JButton();
			buttonDelete.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonDelete.setText(labelDelete);
			buttonDelete.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doDelete();
				}
				
			});
		}
		return buttonDelete;
	}
	/**
	 * Asks for confirmation, passes a User built from the current box values to the parent for
	 * removal, then closes the dialog whether or not the user confirmed.
	 */
	private void doDelete() {
		getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String yesLabel = LocalStrings.getString("SingleUsersDialog._Yes");
		String noLabel = LocalStrings.getString("SingleUsersDialog._No");
		Object[] options = { yesLabel, noLabel};
		// Custom Yes/No labels with No as the default button; the returned index 0 is the Yes
		// label, which equals YES_OPTION.
		int answer = JXOptionPane.showOptionDialog(
		    this,
		    LocalStrings.getString("SingleUsersDialog.Dialog_Do_you_really_want_to_delete_this_permission"),
		    sTitle+LocalStrings.getString("SingleUsersDialog.Dialog_Delete"),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			options,
			noLabel);
		if (answer == JOptionPane.YES_OPTION) {
			// The client may be empty, so null is kept as null instead of trimmed; the other three
			// values are trimmed before removal.
			String client = (String)getComboBoxClient().getSelectedItem();
			User user = new User();
			user.setClient(client == null ? null : client.trim());
			user.setUsername(((String)getComboBoxUser().getSelectedItem()).trim());
			user.setPermission(((String)getComboBoxPermission().getSelectedItem()).trim());
			user.setAlias(((String)getCbLogin().getSelectedItem()).trim());
			father.removeEntry(user);
		}
		getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Runs on both answers, so declining the deletion also closes the dialog.
		doDisposeAction();
	}

	/**
	 * This method initializes buttonCancel	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonCancel.setText(labelCancel);
			buttonCancel.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doDisposeAction();
				}
			});
		}
		return buttonCancel;
	}
	
	/**
	 * Saves the current bounds for Placer to restore next time, then disposes; exceptions on the
	 * way are swallowed so closing never fails.
	 */
	private void doDisposeAction(){
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
			// Got an exception while closing
		}
	}
	/**
	 * This method initializes buttonOK	
	 * 	
	 * @return de.dorrora.swing.buttons.ButtonOk	
	 */
	private ButtonOk getButtonOK() {
		if (buttonOK == null) {
			buttonOK = new ButtonOk();
			buttonOK.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					doOK();
				}
			});
		}
		return buttonOK;
	}

	/**
	 * Closes the dialog only when doApply succeeds; on a validation error it stays open with the
	 * message shown.
	 */
	protected void doOK() {
		getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(doApply()) {
			doDisposeAction();
		}
		getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
	}

	/**
	 * This method initializes comboBoxPermission	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getComboBoxPermission() {
		if (comboBoxPermission == null) {
			comboBoxPermission = new JComboBox();
			comboBoxPermission.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxPermission.setLocation(new Point(228, 87));
			comboBoxPermission.setSize(new Dimension(131, 22));
			comboBoxPermission.setMaximumRowCount(7);
			comboBoxPermission.setModel(getStringComboBoxModelPermission());
			comboBoxPermission.addItemListener(new ItemListener(){

				public void itemStateChanged(ItemEvent e) {
					// Any selection change marks the form as modified for doApply.
					changed = true;
				}
				
			});
		}
		return comboBoxPermission;
	}

	/**
	 * This method initializes comboBoxUser	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getComboBoxUser() {
		if (comboBoxUser == null) {
			comboBoxUser = new JComboBox();
			comboBoxUser.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxUser.setBounds(new Rectangle(228, 15, 131, 22));
			comboBoxUser.setMaximumRowCount(7);
			// Editable, so a name that is not in the loaded list can be typed in to create a new
			// user.
			comboBoxUser.setEditable(true);
			comboBoxUser.setModel(getStringComboBoxModelUser());
			comboBoxUser.addItemListener(new ItemListener(){

				public void itemStateChanged(ItemEvent e) {
					changed = true;
				}
				
			});
			// Overrides SymKey's keyTyped with its own log text; it also sets changed.
			comboBoxUser.addKeyListener(new SymKey(){
			    public void keyTyped(KeyEvent event){
			    	SesamLogger.getInstanceForClient().debug("comboBoxUser keyTyped "+event.getKeyChar());
			    	changed = true;
			    }
			});
				
		}
		return comboBoxUser;
	}

	/**
	 * This method initializes comboBoxClient	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getComboBoxClient() {
		if (comboBoxClient == null) {
			comboBoxClient = new JComboBox();
			comboBoxClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			comboBoxClient.setBounds(new Rectangle(229, 51, 131, 22));
			comboBoxClient.setMaximumRowCount(7);
			// Editable, so an unknown client can be typed in; doApply then offers to create it.
			comboBoxClient.setEditable(true);
			comboBoxClient.setModel(getStringComboBoxModelClient());
			comboBoxClient.addItemListener(new ItemListener(){

				public void itemStateChanged(ItemEvent e) {
					changed = true;
				}
				
			});
			comboBoxClient.addKeyListener(new SymKey(){
			    public void keyTyped(KeyEvent event){
			    	changed = true;
			    }	
			});
		}
		return comboBoxClient;
	}

	/**
	 * This method initializes buttonBitmap	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonBitmap() {
		if (buttonBitmap == null) {
			buttonBitmap = new JButton();
			buttonBitmap.setBounds(new Rectangle(15, 6, 111, 230));
			buttonBitmap.setIcon(imageIcon);
		}
		return buttonBitmap;
	}
	/**
	 * Body of the runner thread started from windowOpened.
	 */
	public void run() {
		fillComboboxes();
	}

	/**
	 * Must run after the models are filled: a non-editable JComboBox only selects an item that is
	 * in its model, so the permission and login boxes would stay empty otherwise.
	 */
	private void setSelectedValues() {
		getComboBoxClient().setSelectedItem(getClient());
		getComboBoxUser().setSelectedItem(getUser());
		getComboBoxPermission().setSelectedItem(getPermissionType());
		getCbLogin().setSelectedItem(getLoginType());
		
	}

	/**
	 * The Policy queries run on the calling worker thread; the results are copied into final
	 * vectors so the event-thread Runnable can read them.
	 */
	private void fillComboboxes() {
		policy = new Policy(dbConnection);
		final Vector users = new Vector(policy.getUsers());
		final Vector clients = new Vector(policy.getClients());
		// All model updates and selections happen on the event thread, and the selection step runs
		// last.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fillComboboxPermission();
				fillComboboxUser(users);
				fillComboboxClient(clients);
				fillComboboxLogin();
				setSelectedValues();
			}
		});
	}

	private void fillComboboxClient(Vector vector) {
		// toArray with a presized String array; every element must be a String or an
		// ArrayStoreException is thrown.
		String[] items =(String[]) (String[])vector.toArray(new String[vector.size()]);
		getStringComboBoxModelClient().setItems(items);
		
	}

	private void fillComboboxUser(Vector vector) {
		String[] items =(String[]) (String[])vector.toArray(new String[vector.size()]);
		getStringComboBoxModelUser().setItems(items);
		
	}

	private void fillComboboxPermission() {
		// Fixed permission levels; the loaded database data does not change them.
		String[] items = new String[3];
		items[0] = "admin";
		items[1] = "operator";
		items[2] = "restore";
		
		getStringComboBoxModelPermission().setItems(items);
		
	}

	private void fillComboboxLogin() {
		// Fixed login types; doApply and the login listener compare against these exact spellings.
		String[] items = new String[2];
		items[0] = "login";
		items[1] = "hostbased";
		
		getStringComboBoxModelLogin().setItems(items);
		
	}
	/**
	 * Lazily created models, each bound to its combo box once and reused when the lists are
	 * filled.
	 */
	private StringComboBoxModel getStringComboBoxModelPermission(){
		if(stringComboBoxModelPermission == null){
			stringComboBoxModelPermission = new StringComboBoxModel();
		}
		return stringComboBoxModelPermission;
	}
	private StringComboBoxModel getStringComboBoxModelUser(){
		if(stringComboBoxModelUser == null){
			stringComboBoxModelUser = new StringComboBoxModel();
		}
		return stringComboBoxModelUser;
	}
	private StringComboBoxModel getStringComboBoxModelClient(){
		if(stringComboBoxModelClient == null){
			stringComboBoxModelClient = new StringComboBoxModel();
		}
		return stringComboBoxModelClient;
	}
	private String getClient() {
		return client;
	}
	public void setClient(String client) {
		this.client = client;
	}
	private String getPermissionType() {
		return permissionType;
	}
	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}
	private String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * Key listener that marks the form as changed on every typed character and logs it.
	 */
	class SymKey extends KeyAdapter {		
	    public void keyTyped(KeyEvent event){
	    	SesamLogger.getInstanceForClient().debug("SymKey keyTyped "+event.getKeyChar());
	    	changed = true;
	    }	
	}

	/**
	 * This method initializes passwordField	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getPasswordField() {
		if (passwordField == null) {
			passwordField = new JPasswordField();
			passwordField.setBounds(new Rectangle(230, 125, 129, 22));
		}
		return passwordField;
	}


	/**
	 * This method initializes cbLogin	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCbLogin() {
		if (cbLogin == null) {
			cbLogin = new JComboBox();
			cbLogin.setBounds(new Rectangle(230, 174, 126, 23));
			cbLogin.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbLogin.setMaximumRowCount(7);
			cbLogin.setModel(getStringComboBoxModelLogin());
			cbLogin.addItemListener(new ItemListener(){


				// Fires on both deselection and selection and reads the current item; the password
				// field and its label are hidden for "hostbased" and shown for any other type.
				public void itemStateChanged(ItemEvent e) {
					String sItem = (String) cbLogin.getSelectedItem();
					if (sItem.equals("hostbased")) {
						getPasswordField().setVisible(false);
						labelPassword.setVisible(false);
					} else {
						getPasswordField().setVisible(true);
						labelPassword.setVisible(true);
					}
				}
				
			});
		}
		return cbLogin;
	}
	private StringComboBoxModel getStringComboBoxModelLogin(){
		if(stringComboBoxModelLogin == null){
			stringComboBoxModelLogin = new StringComboBoxModel();
		}
		return stringComboBoxModelLogin;
	}


	/**
	 * Stores the login type to preselect; in edit mode doApply updates it after a successful
	 * modify.
	 */
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}


	public String getLoginType() {
		return loginType;
	}
}
