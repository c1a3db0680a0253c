/*
 * Shows a table of permission entries (user, client, permission type, effect) loaded over a
 * database connection that is chosen when the window opens, and lets the user add, change and
 * delete entries. Opening the window picks the connection, sets the title and starts a thread
 * whose run() queues fillTable and calculateEffects onto the event thread. fillTable parses the
 * text from Policy.getAllData into rows of an ObjectTableModel, which a SortTableModel wraps for
 * the SortableTable. New and Change open a modal SingleUsersDialog that calls back addEntry or
 * modifyEntry; Change first stores the selected entry in lastPolicyData, which modifyEntry deletes
 * before inserting the new one. The edit paths rerun calculateEffects after changing the table.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class UsersDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = 5032960570229200884L;
	private JPanel jContentPane = null;
    private JPanel buttonPanel = null;
    private JScrollPane tableScrollPane = null;
    private SortableTable table = null;
    private JButton buttonNew = null;
    private JButton buttonChange = null;
    private JButton buttonDelete = null;
    private JButton buttonCancel = null;
    private Frame parent = null;
    /**
     * Set once by start(); because start() does nothing while it is non-null, the loader thread
     * runs at most once per dialog.
     */
    private Thread runner;

    /**
     * Column indices used against both the model and the table; they must match the order in which
     * getColumnNames adds the headers.
     */
    private int userCol = 0;
    private int clientCol = 1;
    private int permissionTypeCol = 2;
    private int effectCol = 3;

    private Vector columnNames = null;
    private String stringPermissionType = null;
    private String stringUsers = null;
    private String stringClient = null;
    private ObjectTableModel tableModel = null;
    private SortTableModel sortModel = null;
    private LocalDBConns dbConnection = null;

     private String sTitle = null;
     private String stringEffect  = null;

    private String labelNew = LocalStrings.getString("UsersDialog.Button_New"); //$NON-NLS-1$
    private String labelChange = LocalStrings.getString("UsersDialog.Button_Change"); //$NON-NLS-1$
    private String labelDelete = LocalStrings.getString("UsersDialog.Button_Delete"); //$NON-NLS-1$
    private String labelCancel = LocalStrings.getString("UsersDialog.Button_Cancel"); //$NON-NLS-1$

    private String noEffect = LocalStrings.getString("UsersDialog.No_Effect");
    private String willBeUsed = LocalStrings.getString("UsersDialog.Will_Be_Used");


    /**
     * Listens on the table so that a double-click on a row acts like pressing Change.
     */
    SymMouse aSymMouse = new SymMouse();
    /**
     * Set by the Change handler before the edit dialog opens; modifyEntry deletes this entry from
     * the database as the old version of the edited row.
     */
    private PolicyData lastPolicyData = null;

	public UsersDialog() {
        initialize();
    }

	public UsersDialog(Frame frame) {
        super(frame);
        initialize();
        // Stored after initialize and used as the owner of SingleUsersDialog; the no-argument
        // constructor leaves it null.
        parent = frame;
    }

	private void initialize() {
        this.setSize(520, 360);
        this.setTitle("Users Permissions");
        this.setContentPane(getJContentPane());
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                doDisposeAction();
            }

            public void windowOpened(java.awt.event.WindowEvent e) {
	            // The connection must be chosen before start(), because fillTable builds its
	            // Policy from dbConnection. In no-master mode the master connection is used,
	            // otherwise the connection of the server selected in the combo model.
	            if (ServerConnectionManager.isNoMasterMode()) {
	            	dbConnection = ServerConnectionManager.getMasterConnection();
	            } else {
		            String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
		            dbConnection = ServerConnectionManager.getConnection(serverName);
	            }

	            if (ServerConnectionManager.isNoMasterMode()) {
		            setTitle(getSTitle());
	            } else {
		            setTitle(getSTitle() + LocalStrings.getString("UsersDialog.Title_Server_") + dbConnection.serverName + "]");
	            }

	            setName(getSTitle());


                // Any exception from starting the loader thread is ignored, so the dialog stays
                // open with an empty table.
                try {
                    start();
                }
	            catch (Exception ex) {
                }

                try {
                    buttonCancel.requestFocus();
                }
	            catch (Exception ex) {
                }
            }
        });

        customInit();
    }

    protected void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    private void customInit() {
        // Bounds saved by doDisposeAction are restored here; only when none can be retrieved is
        // the dialog centred.
        if (!Placer.retrieveBounds(this))
            centerScreen();
    }

    private void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        // Example: a 1920x1080 screen and a 520x360 dialog give the location (700, 360).
        setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
        requestFocus();
    }

    /**
     * Runs on the thread created by start() and hands the table work to the event thread. The
     * wait cursor is shown while the permissions are loaded and their effects computed.
     */
    public void run() {
        // The wait cursor is set on the worker thread and reset on the event thread once the
        // queued table work is done.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // All table model changes happen inside this runnable on the event thread; the worker
        // thread itself loads nothing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fillTable();
                calculateEffects();
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    private void fillTable() {
        Policy policy = new Policy(dbConnection);
        // The text is split on blanks and newlines, and each loop pass consumes up to three tokens
        // as user, client and permission, so every field must be a single token.
        String result = policy.getAllData();

        String user = "";
        String client = "";
        String perm = "";
        String affect = "";

        String delim = " \n"; //$NON-NLS-1$
         StringTokenizer smallString = new StringTokenizer(result, delim);

        while (smallString.hasMoreTokens()) {
        	// countTokens counts the tokens still left; when fewer than three remain, the fields
        	// that would be missing become empty strings.
        	int tokens = smallString.countTokens();

        	if(tokens >0)
        		user = smallString.nextToken();
        	else
        		user="";

        	 if(tokens >1)
        		 client = smallString.nextToken();
        	 else
        		 client="";

        	 if(tokens >2)
        		 perm = smallString.nextToken();
        	 else
        		 perm="";

        	 // only entries with quoted fields are taken into the table
        	 if(user.charAt(0)=='\"'){
        		try{
		        	Vector<String> dataVector = new Vector<String>();
					// Each field keeps what lies between its first character and its last double
					// quote, so the token "*" in quotes becomes *. A field with no quote makes
					// lastIndexOf return -1, substring throws StringIndexOutOfBoundsException, and
					// the row is skipped.
					user = user.substring(1,user.lastIndexOf("\""));
					client = client.substring(1,client.lastIndexOf("\""));
					perm = perm.substring(1,perm.lastIndexOf("\""));

											dataVector.addElement(user);
											dataVector.addElement(client);
											dataVector.addElement(perm);
											// The effect cell starts empty and is filled later by
											// calculateEffects.
											dataVector.addElement(affect);

					getTableModel().addRow(dataVector);
        		}catch(java.lang.StringIndexOutOfBoundsException sob){
        			// A row that cannot be decoded is logged and dropped, and parsing goes on with
        			// the next tokens.
        			SesamLogger.getInstanceForClient().warn("UsersDialog.fillTable() - not decoded string: "+smallString.toString());
        			continue;
        		}catch(java.util.NoSuchElementException e){
        			SesamLogger.getInstanceForClient().warn("UsersDialog.fillTable() - not decoded string: "+smallString.toString());
        			continue;
        		}
        	 }else
        		 continue;
        }
    }

    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());

            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            jContentPane.add(getTableScrollPane(), BorderLayout.CENTER);

        }
        return jContentPane;
    }

    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.add(getButtonNew(), null);
            buttonPanel.add(getButtonChange(), null);
            buttonPanel.add(getButtonDelete(), null);
            buttonPanel.add(getButtonCancel(), null);
        }
        return buttonPanel;
    }

    private JScrollPane getTableScrollPane() {
        if (tableScrollPane == null) {
            tableScrollPane = new JScrollPane();
            tableScrollPane.setViewportView(getTable());
        }
        return tableScrollPane;
    }

    /**
     * getTable and getSortModel call each other: the table field is assigned before setModel, so
     * when getSortModel calls getTable to attach its header listener it gets this table back
     * instead of recursing.
     */
    private SortableTable getTable() {
        if (table == null) {
            table = new SortableTable();
            table.setToolTipText(null);
            // The table shows the sort model, so row indices taken from the table refer to the
            // sorted view, not to the underlying model.
            table.setModel(getSortModel());

            table.addMouseListener(aSymMouse);
               table.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
        }
        return table;
    }

    private JButton getButtonNew() {
        if (buttonNew == null) {
            buttonNew = new JButton();
            buttonNew.setText(labelNew);
            buttonNew.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            buttonNew.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    try {
                        // The dialog gets this instance so that it can call back addEntry; any
                        // exception is only logged.
                        SingleUsersDialog dialog = new SingleUsersDialog(parent, UsersDialog.this, dbConnection);
                        dialog.setModal(true);
                        dialog.show();
                    }
	                catch (Exception ex) {
	                 SesamLogger.getInstanceForClient().error("Exception " + ex);
                    }
                }
            });
        }
        return buttonNew;
    }

    private JButton getButtonChange() {
        if (buttonChange == null) {
            buttonChange = new JButton();
            buttonChange.setText(labelChange);
            buttonChange.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            buttonChange.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    buttonChange.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    try {
                        SingleUsersDialog dialog;
                        int row = -1;
                        PolicyData policyData;

                        // Values are read through the table so they belong to the visible,
                        // possibly sorted, row; with no selection nothing happens.
                        row = table.getSelectedRow();
                        if (row > -1) {
                            policyData = new PolicyData();
                            policyData.setUser((String) table.getValueAt(row, userCol));
                            String client = (String) table.getValueAt(row, clientCol);
                            policyData.setClient(client.trim());
                            policyData.setPerm((String) table.getValueAt(row, permissionTypeCol));

                            // Remembered before the edit dialog opens, because modifyEntry deletes
                            // exactly this entry.
                            lastPolicyData = policyData;
                            dialog = new SingleUsersDialog(parent, UsersDialog.this, dbConnection, policyData);
                            dialog.setModal(true);
                            dialog.show();
                        }
                    }
	                catch (Exception ex) {
                    }
                    buttonChange.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }
        return buttonChange;
    }

    private JButton getButtonDelete() {
        if (buttonDelete == null) {
            buttonDelete = new JButton();
            buttonDelete.setText(labelDelete);
            buttonDelete.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            buttonDelete.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    int row = -1;

                    String client, user, perm, okText, cancText;

                    row = table.getSelectedRow();
                    if (row > -1) {
                        // The selected view row is used as an index into the sort model to read
                        // the entry shown in the confirmation text.
                        client = (String) getSortModel().getValueAt(table.getSelectedRow(), clientCol);
                        user = (String) getSortModel().getValueAt(table.getSelectedRow(), userCol);
                        perm = (String) getSortModel().getValueAt(table.getSelectedRow(), permissionTypeCol);

                        okText = LocalStrings.getString("DialogMedien.Button_Yes");
                        cancText = LocalStrings.getString("DialogMedien.Button_No");

                        Object[] options = { okText, cancText };

                        // No is the default button. The Yes label is option index 0, which equals
                        // JOptionPane.YES_OPTION, so only that button leads to the delete.
                        int answer = JXOptionPane.showOptionDialog(UsersDialog.this,
                                LocalStrings.getString("UsersDialog.Dialog_Do_you_really_want_to_delete_this_permission") + "\n Client    : " + client + "\n User      : " + user + "\n Permission: " + perm,
                                sTitle +
                                LocalStrings.getString("UsersDialog.Title_Delete"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null, // icon
                                options, // button titles
                                cancText); // default button title

                        if (answer == JOptionPane.YES_OPTION) {
                            buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            PolicyData policyData = new PolicyData();
                            policyData.setClient(client.trim());
                            policyData.setUser(user.trim());
                            policyData.setPerm(perm);

                            // After the delete the table is rebuilt from the database rather than
                            // by removing the row locally, and the effects are recalculated over
                            // the new rows.
                            doDelete(policyData);
                            clearTable();
                            fillTable();
                            calculateEffects();
                        }
                    }
                    buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }
        return buttonDelete;
    }

   protected void clearTable() {
        // Rows are removed from the last one down so the indices still to be removed do not shift;
        // with 3 rows the order is 2, 1, 0.
        int numRows = getTableModel().getRowCount();
        for (; numRows > 0; numRows--) {
            getTableModel().removeRow(numRows - 1);
        }
    }

    protected void doDelete(PolicyData policyData) {
        // Each database call builds a fresh Policy over the connection chosen when the window
        // opened.
        Policy policy = new Policy(dbConnection);
        policy.deleteValue(policyData);
    }

    protected void doInsert(PolicyData policyData) {
        Policy policy = new Policy(dbConnection);
        policy.insertValue(policyData);
    }

    private JButton getButtonCancel() {
        if (buttonCancel == null) {
            buttonCancel = new JButton();
            buttonCancel.setText(labelCancel);
            buttonCancel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            buttonCancel.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    try {
                        doDisposeAction();
                    }
	                catch (Exception ex) { }
                }
            });
        }
        return buttonCancel;
    }

    private void doDisposeAction() {
        // Bounds are saved before dispose so that customInit can restore them the next time the
        // dialog is built.
        Placer.saveBounds(this);
        this.dispose();
    }

    private Vector getColumnNames() {
        if (columnNames == null) {
            // The header order defines the columns userCol, clientCol, permissionTypeCol and
            // effectCol refer to.
            columnNames = new Vector();
            columnNames.addElement(getStringUsers());
            columnNames.addElement(getStringClient());
            columnNames.addElement(getStringPermissionType());
            columnNames.addElement(getStringEffect());
        }
        return columnNames;
    }

    private String getStringPermissionType() {
        if (stringPermissionType == null) {
            stringPermissionType = new String(LocalStrings.getString("UsersDialog.Permission_Type")); //$NON-NLS-1$
        }
        return stringPermissionType;
    }

    private String getStringUsers() {
        if (stringUsers == null) {
            stringUsers = new String(LocalStrings.getString("UsersDialog.Users")); //$NON-NLS-1$
        }
        return stringUsers;
    }

    private String getStringClient() {
        if (stringClient == null) {
            stringClient = new String(LocalStrings.getString("UsersDialog.Client")); //$NON-NLS-1$
        }
        return stringClient;
    }

    private ObjectTableModel getTableModel() {
        if (tableModel == null) {
            tableModel = new ObjectTableModel();
            tableModel.setColumnIdentifiers(getColumnNames());
            // Created once with the four headers; the getters, fillTable and addEntry all use this
            // one model.
            tableModel.setModelEditable(true);
        }
        return tableModel;
    }

    private SortTableModel getSortModel() {
        if (sortModel == null) {
            sortModel = new SortTableModel();
            sortModel.setModel(getTableModel());
            sortModel.addMouseListenerToHeaderInTable(getTable());
        }
        return sortModel;
   }


   private String getSTitle() {
       if (sTitle == null) {
           sTitle = new String(LocalStrings.getString("UsersDialog.Title_Users_Dialog")); //$NON-NLS-1$
       }
       return sTitle;
   }

   public String getCVSId() {
       return "$Id: UsersDialog.java,v 1.32 2011/08/04 12:55:04 jdoe Exp $"; //$NON-NLS-1$
   }

    private String getStringEffect() {
        if (stringEffect == null) {
            stringEffect = new String(LocalStrings.getString("UsersDialog.Effect")); //$NON-NLS-1$
        }
        return stringEffect;
    }

    /**
     * Searches the model from the first row for an entry whose three key columns, compared as
     * strings, equal the arguments and removes the first match.
     */
    private void removeRow(String currUser, String currClient, String currPermission) {
    	boolean found = false;
    	int row=0, cnt;
    	cnt =  tableModel.getRowCount();

    	while(!found && row <= cnt){
    	    if (tableModel.getValueAt(row, userCol).toString().equals(currUser) &&
    	    	tableModel.getValueAt(row, clientCol).toString().equals(currClient) &&
    	        tableModel.getValueAt(row, permissionTypeCol).toString().equals(currPermission)) {
    	    	found = true;
    	    } else {
    	    	row++;
    	    }
    	}

    	if(found)
    		tableModel.removeRow(row);
   }

    class SymPropertyChange implements java.beans.PropertyChangeListener {
        public void propertyChange(java.beans.PropertyChangeEvent event) {
            Object object = event.getSource();
            // Only events from the table are passed on.
            if (object == table)
                table_propertyChange(event);
        }
    }

    void table_propertyChange(java.beans.PropertyChangeEvent event) {
        String propName = event.getPropertyName();

        // Acts only for the property "mouseClicked" with the new value "doubleClick", then runs
        // the same action as the Change button.
        if (propName == "mouseClicked" && event.getNewValue() == "doubleClick") {
            getButtonChange().doClick();
        }
    }

    class SymMouse extends java.awt.event.MouseAdapter {
        public void mouseClicked(java.awt.event.MouseEvent event) {
            // Any click count above one triggers Change for the row that is currently selected.
            if (event.getClickCount() > 1) {
                getButtonChange().doClick();
            }
        }
    }

    public void addEntry(PolicyData policyData){
    	// The entry is written to the database first, then appended to the model directly without
    	// a reload.
    	doInsert(policyData);

    	String affect = "";

        Vector dataVector = new Vector();

        dataVector.addElement(policyData.getUser());
        dataVector.addElement(policyData.getClient());
        dataVector.addElement(policyData.getPerm());
        // A blank effect cell is added so the row has all four columns until calculateEffects
        // fills it.
        dataVector.addElement(affect);

		getTableModel().addRow(dataVector);

		calculateEffects();
    }

    public void modifyEntry(PolicyData policyData){
    	// The old entry is removed and the new one inserted before the table is touched.
    	doDelete(lastPolicyData);
    	doInsert(policyData);

        int row = -1;
        row = getTable().getSelectedRow();
        // The database is updated either way; the visible row and the effects change only while a
        // row is selected.
        if (row > -1) {
        	getTable().setValueAt(policyData.getUser(), row, userCol);
        	getTable().setValueAt(policyData.getClient(), row, clientCol);
        	getTable().setValueAt(policyData.getPerm(), row, permissionTypeCol);

        	calculateEffects();
        }
    }

    public void removeEntry(PolicyData policyData){
        // Returns without a change when user, client or permission is null or empty.
        if ((policyData.getUser() == null) || (policyData.getUser().length() == 0)
        		|| (policyData.getClient() == null) || (policyData.getClient().length() == 0)
        		|| (policyData.getPerm() == null) || (policyData.getPerm().length() == 0))
        	return;

        // As with the Delete button, the table is rebuilt from the database afterwards.
        doDelete(policyData);

        clearTable();
        fillTable();

        calculateEffects();
    }

    /**
     * Two passes over the rows. The first records, for each permission prefix admin, restore and
     * operator, whether some row has user *, client *, or both. The second marks a row as used
     * when its own wildcard pattern equals the recorded one, or when it has a wildcard and no row
     * of that type has both. Example with admin rows (*, *) and (u1, c1): all three flags become
     * true; the first row matches and is used, the second matches neither way and gets noEffect.
     */
    private void calculateEffects(){
    	boolean isUserSet, isClientSet, use, isUserAdminSet, isClientAdminSet, isAllAdminSet, isUserRestoreSet, isClientRestoreSet, isAllRestoreSet, isUserOperatorSet, isClientOperatorSet, isAllOperatorSet;
    	int row=0, cnt;
    	cnt =  tableModel.getRowCount();
    	String perm, star = "*";

    	isUserAdminSet = false;
    	isClientAdminSet = false;
    	isAllAdminSet = false;
    	isUserRestoreSet = false;
    	isClientRestoreSet = false;
    	isAllRestoreSet = false;
    	isUserOperatorSet = false;
    	isClientOperatorSet = false;
    	isAllOperatorSet = false;

    	//collecting data
    	while(row < cnt){
    	    // The first pass reads the model, while the second reads the table and writes through
    	    // it.
    	    perm = tableModel.getValueAt(row, permissionTypeCol).toString();
    	    isUserSet = tableModel.getValueAt(row, userCol).toString().equals(star);
    	    isClientSet = tableModel.getValueAt(row, clientCol).toString().equals(star);


    	    // Matching is by prefix, so any permission text starting with admin counts as admin. A
    	    // permission with none of the three prefixes leaves use false.
    	    if(perm.startsWith("admin")){
    	    	if(isUserSet)
    	    		isUserAdminSet = true;
    	    	if(isClientSet)
    	    		isClientAdminSet = true;
    	    	if(isUserSet && isClientSet)
    	    		isAllAdminSet = true;
    	    }

    	    if(perm.startsWith("restore")){
    	    	if(isUserSet)
    	    		isUserRestoreSet = true;
    	    	if(isClientSet)
    	    		isClientRestoreSet = true;
    	    	if(isUserSet && isClientSet)
    	    		isAllRestoreSet = true;
    	    }

    	    if(perm.startsWith("operator")){
    	    	if(isUserSet)
    	    		isUserOperatorSet = true;
    	    	if(isClientSet)
    	    		isClientOperatorSet = true;
    	    	if(isUserSet && isClientSet)
    	    		isAllOperatorSet = true;
    	    }
    	    row++;
    	}




    	row = 0;
    	while(row < cnt){
    	    perm = getTable().getValueAt(row, permissionTypeCol).toString();
    	    isUserSet = getTable().getValueAt(row, userCol).toString().equals(star);
    	    isClientSet = getTable().getValueAt(row, clientCol).toString().equals(star);
    	    use = false;

    	    if(perm.startsWith("admin")){
    	    	if(isUserSet == isUserAdminSet && isClientSet == isClientAdminSet)
    	    		use = true;
    	    	else{
    	    		if(isUserSet && !isAllAdminSet)
    	    			use = true;
    	    		if(isClientSet && !isAllAdminSet)
    	    			use = true;
    	    	}
    	    }

    	    if(perm.startsWith("restore")){
    	    	if(isUserSet == isUserRestoreSet && isClientSet == isClientRestoreSet)
    	    		use = true;
    	    	else{
    	    		if(isUserSet && !isAllRestoreSet)
    	    			use = true;
    	    		if(isClientSet && !isAllRestoreSet)
    	    			use = true;
    	    	}
    	    }

    	    if(perm.startsWith("operator")){
    	    	if(isUserSet == isUserOperatorSet && isClientSet == isClientOperatorSet)
    	    		use = true;
    	    	else{
    	    		if(isUserSet && !isAllOperatorSet)
    	    			use = true;
    	    		if(isClientSet && !isAllOperatorSet)
    	    			use = true;
    	    	}
    	    }

    	    // The localized strings willBeUsed or noEffect are written into the effect column of
    	    // the table row.
    	    if(use)
    	    	getTable().setValueAt(willBeUsed, row, effectCol);
    	    else
    	    	getTable().setValueAt(noEffect, row, effectCol);

    	    row++;
    	}
    }
}
