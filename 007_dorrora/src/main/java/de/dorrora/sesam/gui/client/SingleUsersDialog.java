/*
 * Shows a dialog to create, change or delete one permission entry, which pairs a user and a client
 * with a permission level. The dialog reports the result to the owning UsersDialog through
 * addEntry, modifyEntry or removeEntry. The constructor that is used picks insert or modify mode
 * and may preset the user, client and permission. When the window opens, a background thread loads
 * users and clients through a Policy built on the database connection; it then queues the filling
 * of the lists and the selection of the stored values on the event thread. Listeners on the three
 * combos set a changed flag that doApply checks before it validates and saves.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Implements Runnable so that the dialog itself is the task of the loading thread that start
 * creates.
 */
public class SingleUsersDialog extends JDialog implements Runnable {
	
	private static final long serialVersionUID = -1832564655421821321L;
	private JPanel jContentPane = null;
    private JPanel centerPanel = null;
    private JPanel buttonPanel = null;
    private JButton buttonApply = null;
    private JButton buttonDelete = null;
    private JButton buttonCancel = null;
    private JButton buttonOK = null;
    private JComboBox comboBoxPermission = null;
    private JComboBox comboBoxUser = null;
    private JComboBox comboBoxClient = null;
    private JLabel labelUser = null;
    private JLabel labelClient = null;
    private JLabel labelPermission = null;
    private JButton buttonBitmap = null;
    protected String sTitle;
    /**
     * Stays null until start runs; start creates a thread only while this is null, so at most one
     * loading thread starts per dialog.
     */
    Thread runner;
    private Policy policy;
    private LocalDBConns dbConnection;
    private Frame parent;
    private UsersDialog father;
    /**
     * The user, client and permission to select once the lists are loaded. The modify constructor
     * sets them, and a successful apply in modify mode updates them.
     */
    private String permissionType = null;
    private String user = null;
    private String client = null;
    
    private StringComboBoxModel stringComboBoxModelPermission = null;
    private StringComboBoxModel stringComboBoxModelUser = null;
    private StringComboBoxModel stringComboBoxModelClient = null;
    ImageIcons imageIcons = ImageIcons.getInstance();
    private ImageIcon imageIcon = new ImageIcon(imageIcons.getImage("permission"));
    private String labelApply = LocalStrings.getString("SingleUsersDialog.Button_Apply");
    private String labelDelete = LocalStrings.getString("SingleUsersDialog.Button_Delete");
    private String labelCancel = LocalStrings.getString("SingleUsersDialog.Button_Cancel");
    private String labelOK = LocalStrings.getString("SingleUsersDialog.Button_Ok");
    private String stringUser = LocalStrings.getString("SingleUsersDialog.String_User");
    private String stringClient = LocalStrings.getString("SingleUsersDialog.String_Client");
    private String stringPermission = LocalStrings.getString("SingleUsersDialog.String_Permission");
    /**
     * Set by any item change or typed key in the combos, and cleared after a successful apply.
     * While it is false, doApply saves nothing.
     */
    private boolean changed = false;
    /**
     * Chooses between addEntry and modifyEntry in doApply; only the constructors set it.
     */
    private boolean isInsertMode = false;
    protected String typedItem = null;
    /**
     * Basiskonstruktor, initialisiert den Dialog
     * @param parent
     */
    public SingleUsersDialog(Frame parent) {
        super(parent);
        initialize();
        // Reuses the window bounds that doDisposeAction saved earlier. If retrieveBounds returns
        // false, the dialog is centred on the screen instead.
        if (!Placer.retrieveBounds(this))
            centerScreen();
    }
    
    /**
     * modifies an existing permission entry.
     * @param parent
     * @param father
     * @param dbConnection
     * @param policyData
     * @throws HeadlessException
     */
    public SingleUsersDialog(Frame parent, UsersDialog father, LocalDBConns dbConnection, PolicyData policyData) throws HeadlessException {
        // The base constructor builds the whole UI first; the title set below replaces the fixed
        // title that initialize sets.
        this(parent);
        this.parent = parent;
        this.father = father;
        this.dbConnection = dbConnection;
        this.setUser(policyData.getUser());
        this.setClient(policyData.getClient());
        this.setPermissionType(policyData.getPerm());
        isInsertMode = false;
        sTitle = LocalStrings.getString("SingleUsersDialog.Title_Users_permission");
        this.setTitle(sTitle);
    }
    
    /**
     * SingleUsersDialog Konstruktor, inserts a new permission entry
     * @param parent
     * @param father
     * @param dbConnection  Datenbankverbindung 
     */
    public SingleUsersDialog(Frame parent, UsersDialog father, LocalDBConns dbConnection) {
        this(parent);
        this.parent = parent;
        this.father = father;
        this.dbConnection = dbConnection;
        isInsertMode  = true;;
        sTitle = LocalStrings.getString("SingleUsersDialog.Title_New_Users_permission");
        this.setTitle(sTitle);
        // A new entry has nothing to delete yet, so the Delete button is disabled.
        SingleUsersDialog.this.getButtonDelete().setEnabled(false);
    }

	/**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
        this.setSize(384, 312);
        this.setContentPane(getJContentPane());
        this.setTitle("Users Permission");
        this.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                try {
                    // Loading starts only when the window opens. Any exception is ignored here, so
                    // the focus request below still runs.
                    start();
                } catch (Exception ex) {
                    ;
                }
                // The focus target depends on the title prefix: for a new entry the title starts
                // with the Title_New string, so focus goes to the user combo; otherwise it goes to
                // Cancel.
                if (sTitle.startsWith(LocalStrings.getString("SingleUsersDialog.Title_New"))) {
                    SingleUsersDialog.this.getComboBoxUser().requestFocus();
                }
                else
                    SingleUsersDialog.this.getButtonCancel().requestFocus();
            }
            public void windowClosing(WindowEvent e) {
                // Closing from the window frame also goes through doDisposeAction, so the bounds
                // are saved there as well.
                doDisposeAction();
            }
        });      
    }

    /**
     * start a new thread
     */
    protected void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    /**
     * This method puts the window in the center of the screen
     * @return void 
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Centres the current size on the screen; for example, a 384x312 dialog on a 1920x1080
        // screen lands at (768, 384).
        setLocation((dim.width - abounds.width) / 2,
            (dim.height - abounds.height) / 2);
        requestFocus();
    }
 
    /**
     * @return String
     */
    public String getCVSId() {
        return "$Id: SingleUsersDialog.java,v 1.26 2010/11/15 12:17:34 dev Exp $";
    }

    /**
     * @return JPanel jContentPane
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            // The combo and label panel fills the centre, and the button row sits below it.
            jContentPane.add(getJPanel(), BorderLayout.CENTER);
            jContentPane.add(getJPanel1(), BorderLayout.SOUTH);
        }
        return jContentPane;
    }

    /**
     * @return JPanel jPanel
     */
    private JPanel getJPanel() {
        if (centerPanel == null) {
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
            // With no layout manager, each child keeps the fixed bounds set in its getter.
            centerPanel.setLayout(null);
            centerPanel.add(getComboBoxPermission(), null);
            centerPanel.add(getComboBoxUser(), null);
            centerPanel.add(getComboBoxClient(), null);
            centerPanel.add(labelPermission, null);
            centerPanel.add(labelUser, null);
            centerPanel.add(labelClient, null);
            centerPanel.add(getButtonBitmap(), null);
            
        }
        return centerPanel;
    }

    /**
     * @return JPanel jPanel1
     */
    private JPanel getJPanel1() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(getButtonOK(), null);
            buttonPanel.add(getButtonApply(), null);
            buttonPanel.add(getButtonDelete(), null);
            buttonPanel.add(getButtonCancel(), null);
        }
        return buttonPanel;
    }

    /**
     * @return JButton buttonApply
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

    protected boolean doApply() {
        // Returning true when nothing changed lets doOK close the dialog without saving.
        if (changed == false)
            return true;

        // The wait cursor is reset before every return below, both on a failed check and on
        // success.
        getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The user combo is editable, so the selected item may be text the user typed rather than
        // a loaded entry.
        String s = (String)getComboBoxUser().getSelectedItem();
        if (s == null || s.length() == 0) {
            JXOptionPane.showMessageDialog(
                this,
                LocalStrings.getString("SingleUsersDialog.Please_select_or_enter_user"),
                sTitle,
                JXOptionPane.ERROR_MESSAGE);
            getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }

        s = (String)getComboBoxClient().getSelectedItem();
        if (s == null || s.length() == 0) {
            JXOptionPane.showMessageDialog(
                this,
                LocalStrings.getString("SingleUsersDialog.Please_select_or_enter_client"),
                sTitle,
                JXOptionPane.ERROR_MESSAGE);
            getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }

        // The permission combo is not editable, so its index is checked rather than its text.
        if (getComboBoxPermission().getSelectedIndex() < 0) {
            JXOptionPane.showMessageDialog(
                this,
                LocalStrings.getString("SingleUsersDialog.Please_select_permission"),
                sTitle,
                JXOptionPane.ERROR_MESSAGE);
            getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return false;
        }

        PolicyData policyData = new PolicyData();
        String client = (String)getComboBoxClient().getSelectedItem();
        // The null checks above make these trims safe for user and client; a selected permission
        // index is required for the permission.
        policyData.setClient(client.trim());
        policyData.setUser(((String)getComboBoxUser().getSelectedItem()).trim());
        policyData.setPerm(((String)getComboBoxPermission().getSelectedItem()).trim());

        if (isInsertMode) {
            father.addEntry(policyData);
        }
        else {
            father.modifyEntry(policyData);
            // Keeps the stored values in step with what was just sent to the owner.
            setPermissionType(policyData.getPerm());
            setUser(policyData.getUser());
            setClient(policyData.getClient());
        }

        // Cleared only after a save, so pressing Apply again without edits does nothing.
        changed = false;
        getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

    /**
     * @return JButton buttonDelete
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

    private void doDelete() {
        getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        //Show confirmation dialog
        String string1 = LocalStrings.getString("SingleUsersDialog._Yes");
        String string2 = LocalStrings.getString("SingleUsersDialog._No");
        Object[] options = { string1, string2 };
        // The "No" label is the default option; the entry is removed only when the answer equals
        // YES_OPTION.
        int answer =
            JXOptionPane.showOptionDialog(
                this,
                LocalStrings.getString("SingleUsersDialog.Dialog_Do_you_really_want_to_delete_this_permission"),
                sTitle + LocalStrings.getString("SingleUsersDialog.Dialog_Delete"),
                JXOptionPane.YES_NO_OPTION,
                JXOptionPane.QUESTION_MESSAGE,
                null,
                options,
                string2);

        if (answer == JXOptionPane.YES_OPTION) {
            PolicyData policyData = new PolicyData();
            String client = (String)getComboBoxClient().getSelectedItem();
            policyData.setClient(client.trim());
            policyData.setUser(((String)getComboBoxUser().getSelectedItem()).trim());
            policyData.setPerm(((String)getComboBoxPermission().getSelectedItem()).trim());

            father.removeEntry(policyData);
        }
        getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The dialog closes whether or not the deletion was confirmed.
        doDisposeAction();
    }

    /**
     * @return JButton buttonCancel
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
     * Speichert die Position des Dialogs und schließt ihn.
     */

    private void doDisposeAction() {
        try {
            // Saves the bounds before dispose so that the constructor can restore them next time.
            // Exceptions from either call are ignored.
            Placer.saveBounds (this);
            dispose();
        } catch (Exception ignore) {}
    }

    /**
     * @return JButton buttonOK
     */
    private JButton getButtonOK() {
        if (buttonOK == null) {
            buttonOK = new JButton();
            buttonOK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            buttonOK.setText(labelOK);
            buttonOK.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doOK();
                }
            });
        }
        return buttonOK;
    }

    protected void doOK() {
        getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The dialog closes only when doApply returns true, that is, when nothing changed or the
        // save succeeded; a failed check keeps it open.
        if (doApply())
            doDisposeAction();
        getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * @return JComboBox comboBoxPermission
     */
    @SuppressWarnings("unchecked")
    private JComboBox getComboBoxPermission() {
        if (comboBoxPermission == null) {
            comboBoxPermission = new JComboBox<>();
            comboBoxPermission.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            comboBoxPermission.setLocation(new Point(228, 87));
            comboBoxPermission.setSize(new Dimension(131, 22));
            // Shows up to seven rows in the drop-down list before it scrolls.
            comboBoxPermission.setMaximumRowCount(7);
            comboBoxPermission.setModel(getStringComboBoxModelPermission());
            comboBoxPermission.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    changed = true;
                }
            });
        }
        return comboBoxPermission;
    }

    /**
     * @return JComboBox comboBoxUser
     */
    @SuppressWarnings("unchecked")
    private JComboBox getComboBoxUser() {
        if (comboBoxUser == null) {
            comboBoxUser = new JComboBox<>();
            comboBoxUser.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            comboBoxUser.setBounds(new Rectangle(228, 15, 131, 22));
            comboBoxUser.setMaximumRowCount(7);
            // Editable, so a user that is not in the loaded list can be typed in.
            comboBoxUser.setEditable(true);
            comboBoxUser.setModel(getStringComboBoxModelUser());
            comboBoxUser.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    changed = true;
                }
            });
            // This anonymous subclass overrides SymKey.keyTyped with its own log text and also
            // sets changed.
            comboBoxUser.addKeyListener(new SymKey() {
				public void keyTyped(KeyEvent event) {
				    SesamLogger.getInstanceForClient()
				    .debug("comboBoxUser keyTyped " + event.getKeyChar());
				    changed = true;
				}
            });
        }

        return comboBoxUser;
    }

    /**
     * @return JComboBox comboBoxClient
     */
    @SuppressWarnings("unchecked")
    private JComboBox getComboBoxClient() {
        if (comboBoxClient == null) {
            comboBoxClient = new JComboBox<>();
            comboBoxClient.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
            comboBoxClient.setBounds(new Rectangle(229, 51, 131, 22));
            comboBoxClient.setMaximumRowCount(7);
            comboBoxClient.setEditable(true);
            comboBoxClient.setModel(getStringComboBoxModelClient());
            comboBoxClient.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    changed = true;
                }
            });
            // Overrides SymKey.keyTyped without logging and only sets changed.
            comboBoxClient.addKeyListener(new SymKey() {
				public void keyTyped(KeyEvent event) {
					changed = true;
				}
            });
        }
        return comboBoxClient;
    }

    /**
     * @return JButton buttonBitmap
     */
    private JButton getButtonBitmap() {
        if (buttonBitmap == null) {
            buttonBitmap = new JButton();
            // Shows the permission image beside the fields.
            buttonBitmap.setBounds(new Rectangle(15, 6, 111, 230));
            buttonBitmap.setIcon(imageIcon);
        }
        return buttonBitmap;
    }
    
    /**
     * Runs on the runner thread, which loads the data. Combo updates are queued on the event
     * thread, and the lists are filled before the selections are made, so the stored values can
     * match loaded entries.
     */
    public void run() {
        fillComboboxes();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setSelectedValues();
            }
        });
    }

    private void setSelectedValues() {
        getComboBoxClient().setSelectedItem(this.getClient());
        getComboBoxUser().setSelectedItem(this.getUser());
        getComboBoxPermission().setSelectedItem(this.getPermissionType());    
    }

    private void fillComboboxes() {
        // Runs on the loading thread, so the Policy queries do not block the event thread.
        policy = new Policy(dbConnection);
        final Vector users = policy.getUsers();
        final Vector clients = policy.getClients();
        // The final vectors are captured so the event-thread task can use them. This task is
        // queued before the selection task in run, so the lists are filled first.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fillComboboxPermission();
                fillComboboxUser(users);
                fillComboboxClient(clients);
            }
        });
    }

    private void fillComboboxClient(Vector v) {
        // toArray with a String[] argument throws ArrayStoreException if the vector holds any
        // element that is not a String.
        String[] eintraege = (String[])v.toArray(new String[v.size()]);
        getStringComboBoxModelClient().setItems(eintraege);
    }

    private void fillComboboxUser(Vector v) {
        String[] eintraege = (String[])v.toArray(new String[v.size()]);
        getStringComboBoxModelUser().setItems(eintraege);
    }

    private void fillComboboxPermission() {
        // Three fixed permission levels; setSelectedValues selects the stored permission type by
        // value among these.
        String[] elemente = new String[3];
        elemente[0] = "admin";
        elemente[1] = "operator";
        elemente[2] = "restore";
        getStringComboBoxModelPermission().setItems(elemente);
    }

    /**
     * @return Returns the stringComboBoxModelPermission.
     */
    private StringComboBoxModel getStringComboBoxModelPermission() {
        // Created on first use, so the combo getter and the fill methods work with the same model
        // instance.
        if (stringComboBoxModelPermission == null)
            stringComboBoxModelPermission = new StringComboBoxModel();
        return stringComboBoxModelPermission;
    }

    /**
     * @return Returns the stringComboBoxModelUser.
     */
    private StringComboBoxModel getStringComboBoxModelUser() {
        if (stringComboBoxModelUser == null)
            stringComboBoxModelUser = new StringComboBoxModel();
        return stringComboBoxModelUser;
    }
    /**
     * @return Returns the stringComboBoxModelClient.
     */
    private StringComboBoxModel getStringComboBoxModelClient() {
        if (stringComboBoxModelClient == null)
            stringComboBoxModelClient = new StringComboBoxModel();
        return stringComboBoxModelClient;
    }

    /**
     * @return Returns the client.
     */
    private String getClient() {
        return client;
    }

    /**
     * @param client The client to set.
     */
    public void setClient(String client) {
        this.client = client;
    }
    /**
     * @return Returns the permissionType.
     */
    private String getPermissionType() {
        return permissionType;
    }
    /**
     * @param permissionType The permissionType to set.
     */
    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }
    /**
     * @return Returns the user.
     */
    private String getUser() {
        return user;
    }
    /**
     * @param user The user to set.
     */
    public void setUser(String user) {
        this.user = user;
    }
    // Innere Klassen nur für die Events
    class SymKey extends KeyAdapter {
        /**
         * Logs each typed character at debug level and marks the dialog as changed.
         */
        public void keyTyped(KeyEvent event) {
            SesamLogger.getInstanceForClient()
            .debug("SymKey keyTyped " + event.getKeyChar());
            changed = true;
        }
    }  

}
