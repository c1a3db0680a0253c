/*
 * Shows one restore task's settings in read-only fields on a single tab, closed with an OK button.
 * The three-argument constructor builds the components, sets the title and the connection, then
 * calls fillRestoreTask. fillRestoreTask looks up the RestoreTask through a
 * RestoreResultsDataAccess that is created lazily from the current connection. setMaskValues maps
 * the stored codes to localized texts. setServerConnection drops the cached data access so that
 * later lookups use the new connection. Both OK and closing the window save the bounds through
 * Placer and then dispose the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RestoreResultsDataAccess;
import de.dorrora.sesam.gui.common.info.RestoreTask;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class RestoreTaskDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = -1794843025605157811L;

    /**
     * Used to build the data access; set by the three-argument constructor or by
     * setServerConnection.
     */
    LocalDBConns dbConnection;


    /**
     * Created on first use by getDataAccess and reset to null by setServerConnection, so the next
     * lookup builds a new one.
     */
    private RestoreResultsDataAccess dataAccess = null;
    String serverName = null;

    
    
    /**
     * The content pane and JPanel1 use null layouts, so the setBounds values here are the final
     * positions inside a 505 by 367 window.
     */
    public RestoreTaskDialog(java.awt.Frame parent) {
		super(parent);
		getContentPane().setLayout(null);
		setSize(505, 367);
		setVisible(false);
	getContentPane().add(JTabbedPane1);
	JTabbedPane1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	JTabbedPane1.setBounds(10, 11, 484, 307);
	JPanel1.setLayout(null);
	
	JTabbedPane1.add(JPanel1);
	JPanel1.setBounds(2, 27, 479, 277);
	// JTabbedPane shows the selected tab's component itself, so this panel becomes visible when it
	// is selected below.
	JPanel1.setVisible(false);
	rTask.setEditable(false);
	
	// Each row is a label at x 140 with its field at x 296, two pixels lower, and the rows step
	// down the panel by 22 pixels.
	JPanel1.add(rTask);
	rTask.setBounds(296, 34, 174, 20);
	rTaskLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Restore_task")); //$NON-NLS-1$
	JPanel1.add(rTaskLabel);
	rTaskLabel.setForeground(java.awt.Color.black);
	rTaskLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	rTaskLabel.setBounds(140, 32, 156, 22);
	backupLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Of_backup")); //$NON-NLS-1$
	JPanel1.add(backupLabel);
	backupLabel.setForeground(java.awt.Color.black);
	backupLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	backupLabel.setBounds(140, 54, 156, 22);
	backup.setEditable(false);
	
	JPanel1.add(backup);
	backup.setBounds(296, 56, 174, 20);
	treeTypLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Tree_type")); //$NON-NLS-1$
	JPanel1.add(treeTypLabel);
	treeTypLabel.setForeground(java.awt.Color.black);
	treeTypLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	treeTypLabel.setBounds(140, 98, 156, 22);
	treeTyp.setEditable(false);
	
	JPanel1.add(treeTyp);
	treeTyp.setBounds(296, 100, 174, 20);
	modeLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Mode")); //$NON-NLS-1$
	JPanel1.add(modeLabel);
	modeLabel.setForeground(java.awt.Color.black);
	modeLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	modeLabel.setBounds(140, 120, 156, 22);
	mode.setEditable(false);
	
	JPanel1.add(mode);
	mode.setBounds(296, 122, 174, 20);
	driveLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Source_drive")); //$NON-NLS-1$
	JPanel1.add(driveLabel);
	driveLabel.setForeground(java.awt.Color.black);
	driveLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	driveLabel.setBounds(140, 159, 156, 22);
	drive.setEditable(false);
	
	JPanel1.add(drive);
	drive.setBounds(296, 161, 174, 20);
	interfaceLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Interface")); //$NON-NLS-1$
	JPanel1.add(interfaceLabel);
	interfaceLabel.setForeground(java.awt.Color.black);
	interfaceLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	interfaceLabel.setBounds(140, 181, 156, 22);
	interfaceTF.setEditable(false);
	
	JPanel1.add(interfaceTF);
	interfaceTF.setBounds(296, 183, 174, 20);
	// The restore type row is added here but sits third on screen, at y 76, between backup and
	// tree type.
	restTypLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Restore_type")); //$NON-NLS-1$
	JPanel1.add(restTypLabel);
	restTypLabel.setForeground(java.awt.Color.black);
	restTypLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	restTypLabel.setBounds(140, 76, 156, 22);
	restTyp.setEditable(false);
	
	JPanel1.add(restTyp);
	restTyp.setBounds(296, 78, 174, 20);
	targetLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_Target_node")); //$NON-NLS-1$
	JPanel1.add(targetLabel);
	targetLabel.setForeground(java.awt.Color.black);
	targetLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	targetLabel.setBounds(140, 203, 156, 22);
	target.setEditable(false);
	
	JPanel1.add(target);
	target.setBounds(296, 205, 174, 20);
	eolLabel.setText(LocalStrings.getString("RestoreTaskDialog.Label_EOL_Days")); //$NON-NLS-1$
	JPanel1.add(eolLabel);
	eolLabel.setForeground(java.awt.Color.black);
	eolLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	eolLabel.setBounds(140, 225, 156, 22);
	eol.setEditable(false);
	
	JPanel1.add(eol);
	eol.setBounds(296, 227, 174, 20);
	// Borderless button used as a picture; the bitmap text set here stays beside the icon that is
	// added after the listeners are attached.
	locationBitmap1.setBorderPainted(false);
	locationBitmap1.setText("bitmap");
	locationBitmap1.setActionCommand("jbutton");
	JPanel1.add(locationBitmap1);
	locationBitmap1.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	locationBitmap1.setBounds(11, 27, 111, 230);
	
	JTabbedPane1.setSelectedComponent(JPanel1);
	JTabbedPane1.setSelectedIndex(0);
	JTabbedPane1.setTitleAt(0, LocalStrings.getString("RestoreTaskDialog.Pane_Task")); //$NON-NLS-1$

	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	
	getContentPane().add(buttonPanel);
	// The button panel is also placed with absolute bounds, below the tabbed pane; inside it,
	// FlowLayout right-aligns OK and recomputes the button's own bounds.
	buttonPanel.setBounds(9, 324, 490, 35);
	OK.setSelected(true);
	OK.setText(LocalStrings.getString("RestoreTaskDialog.Button_Ok")); //$NON-NLS-1$
	OK.setActionCommand("Ok"); //$NON-NLS-1$
	buttonPanel.add(OK);
	OK.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
	OK.setBounds(436, 5, 49, 25);
	SymWindow aSymWindow = new SymWindow(this);
	addWindowListener(aSymWindow);
	SymAction lSymAction = new SymAction();
	OK.addActionListener(lSymAction);

	locationBitmap1.setIcon(imageIcon1);
	
	// A position saved by doDisposeAction takes precedence; the dialog is centred only when
	// Placer.retrieveBounds returns false.
	if (!Placer.retrieveBounds(this))
		centerScreen();


	}
	
	public RestoreTaskDialog() {
		this((java.awt.Frame)null);
	}

	/**
	 * sTitle is the task name, used both in the title and for the lookup. The connection must be
	 * stored before fillRestoreTask, because getDataAccess creates the data access from it.
	 */
	public RestoreTaskDialog(java.awt.Frame parent, String sTitle, LocalDBConns dbConnection) {
		this(parent);
		setTitle(LocalStrings.getString("RestoreTaskDialog.Title_Restore_task") + sTitle); //$NON-NLS-1$
		this.dbConnection = dbConnection;
		fillRestoreTask(sTitle);
	}

	public void setVisible(boolean b) {
		// Every showing moves the dialog to 50, 50, which replaces the position from
		// Placer.retrieveBounds or centerScreen.
		if (b)
		setLocation(50, 50);
		super.setVisible(b);
	}

	/**
	 * For example, a 505 by 367 dialog on a 1024 by 768 screen lands at 259, 200, since integer
	 * division drops the half pixel.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Opens a dialog with no parent and no connection; fillRestoreTask is not called, so all
	 * fields stay blank.
	 */
	static public void main(String args[]) {
		(new RestoreTaskDialog()).setVisible(true);
	}

	/**
	 * Used for addNotify check.
	 */
	boolean frameSizeAdjusted = false;

	/**
	 * Adds the insets once to the constructor's size; for example, 505 by 367 with left 4, right
	 * 4, top 23 and bottom 4 becomes 513 by 394.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	JTabbedPane JTabbedPane1 = new JTabbedPane();
	JPanel JPanel1 = new JPanel();
	JTextField rTask = new JTextField();
	JLabel rTaskLabel = new JLabel();
	JLabel backupLabel = new JLabel();
	JTextField backup = new JTextField();
	JLabel treeTypLabel = new JLabel();
	JTextField treeTyp = new JTextField();
	JLabel modeLabel = new JLabel();
	JTextField mode = new JTextField();
	JLabel driveLabel = new JLabel();
	JTextField drive = new JTextField();
	JLabel interfaceLabel = new JLabel();
	JTextField interfaceTF = new JTextField();
	JLabel restTypLabel = new JLabel();
	JTextField restTyp = new JTextField();
	JLabel targetLabel = new JLabel();
	JTextField target = new JTextField();
	JLabel eolLabel = new JLabel();
	JTextField eol = new JTextField();
	JButton locationBitmap1 = new JButton();
	JPanel buttonPanel = new JPanel();
	JButton OK = new JButton();
	ImageIcons imageIcons = ImageIcons.getInstance();
	/**
	 * Built by the field initialisers from the taskdialog image of the shared ImageIcons instance,
	 * before the constructor body sets it on locationBitmap1.
	 */
	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("taskdialog")); //$NON-NLS-1$
	
	/**
	 * The task name is shown first so it appears even when getRestoreTask returns null; in that
	 * case all other fields stay empty.
	 */
	void fillRestoreTask(String s){
		RestoreTask restoreTask;
		
		rTask.setText(s);
		restoreTask = getDataAccess().getRestoreTask(s);
		
		if (restoreTask != null)
			setMaskValues(restoreTask);		
	}
	
	private void setMaskValues(RestoreTask restoreTask){
		String str;
		
		backup.setText(restoreTask.getTask());
		str = restoreTask.getRestTyp();
		// The value f shows full restore; any other value shows selective restore.
		if (str.equals("f")) //$NON-NLS-1$
			restTyp.setText(LocalStrings.getString("RestoreTaskDialog.Label_Full_restore")); //$NON-NLS-1$
		else
			restTyp.setText(LocalStrings.getString("RestoreTaskDialog.Label_Selective_restore")); //$NON-NLS-1$
		
		str = restoreTask.getTreeTyp();
		// Only the first character counts: a value starting with d shows hierarchical structure,
		// anything else shows flat structure.
		if (str.charAt(0) == 'd')
			treeTyp.setText(LocalStrings.getString("RestoreTaskDialog.Label_Hierarchical_structure")); //$NON-NLS-1$
		else 
			treeTyp.setText(LocalStrings.getString("RestoreTaskDialog.Label_Flat_structure")); //$NON-NLS-1$
		
		str = restoreTask.getMode();
		// The values o, n and r show overwrite, not overwrite and rename; any other value shows
		// new.
		if(str.equals("o")) //$NON-NLS-1$
			mode.setText(LocalStrings.getString("RestoreTaskDialog.Label_Overwrite")); //$NON-NLS-1$
			else if (str.equals("n")) //$NON-NLS-1$
				mode.setText(LocalStrings.getString("RestoreTaskDialog.Label_Not_overwrite")); //$NON-NLS-1$
				else if (str.equals("r")) //$NON-NLS-1$
					mode.setText(LocalStrings.getString("RestoreTaskDialog.Label_Rename")); //$NON-NLS-1$
					else
						mode.setText(LocalStrings.getString("RestoreTaskDialog.Label_New")); //$NON-NLS-1$
		
		drive.setText(restoreTask.getDriveNum());
		interfaceTF.setText(restoreTask.getIName());
		target.setText(restoreTask.getClient());
		// A null end-of-life leaves the field empty, 0 shows unrestricted, and any other value,
		// such as 30, is shown as it is.
		str = restoreTask.getEol();
		if (str != null)
			if (str.equals("0")) //$NON-NLS-1$
				eol.setText(LocalStrings.getString("RestoreTaskDialog.Label_Unrestricted")); //$NON-NLS-1$
			else
				eol.setText(str);
	}
	
	/**
	 * Only the OK button is registered with this listener, and it still checks the source before
	 * acting.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == OK)
				OK_actionPerformed(event);
					}
	}

	/**
	 * OK only closes the dialog, by way of OK_actionPerformed_Interaction1 and doDisposeAction.
	 */
	void OK_actionPerformed(java.awt.event.ActionEvent event) {
		OK_actionPerformed_Interaction1(event);
	}

	void OK_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	static class SymWindow extends java.awt.event.WindowAdapter {
		private final RestoreTaskDialog dialog;

		SymWindow(RestoreTaskDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Closing the window from its frame saves the bounds and disposes the dialog, just as OK
		 * does.
		 */
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
			dialog.RestoreTaskDialog_windowClosing(event);
			}
	}

	public void RestoreTaskDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}
	
	/**
	 * Saves the bounds before dispose so a later dialog's constructor can restore them; an
	 * exception from either call is caught and ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
			// do nothing
		}
	}
    
	   String getCVSId() {
	        return "$Id: RestoreTaskDialog.java,v 1.19 2008/11/20 11:35:51 devuser Exp $"; //$NON-NLS-1$
	    }

	/**
	 * @return the dataAccess
	 */
	public RestoreResultsDataAccess getDataAccess() {
		// Built on the first call from getServerConnection, so the connection must be set first;
		// later calls reuse the same object until it is cleared.
		if (dataAccess == null)
			dataAccess = new RestoreResultsDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached data access makes the next getDataAccess build one for the new
		// connection.
		this.setDataAccess(null);
	}

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(RestoreResultsDataAccess dataAccess) {
		// Lets a caller supply its own data access; passing null makes getDataAccess create one
		// again.
		this.dataAccess = dataAccess;
	}
    
	
}
