/*
 * Offers a modal dialog for one tape drive or a whole drive group and runs the chosen drive action
 * on the server. The first constructor builds the fixed-position layout and wires the listeners.
 * The second constructor records the target and, in group mode, leaves only the group option
 * enabled. Opening the window creates the remote shell. Selecting a radio button has that shell
 * prepare a command and fills three message texts. Start then executes the command, shows the
 * messages in a timed dialog and closes. Item handlers use the shell, so they rely on the window
 * having opened first.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.swing.JCancelButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.net.SocketException;

import javax.swing.JDialog;
import javax.swing.JRadioButton;

/**
 * Dialog to operate drive actions.
 *
 */
public class DriveActionDialog extends JDialog {
	
	private static final long serialVersionUID = -5567342271156252606L;
	String driveNum = ""; // if empty then we have a group instead of a
	// single drive!
	String driveGroup = ""; 
	/**
	 * Server connection that the remote shell is built from when the window opens.
	 */
	LocalDBConns dbConnection; 
	/**
	 * Created in DriveActionDialog_windowOpened; the item handlers build the pending command on it
	 * and start_actionPerformed executes it.
	 */
	SesamRemoteShell srs; 
	/**
	 * Three lines of text for the timed dialog shown after Start; set by whichever radio handler
	 * last saw a selection, and overwritten with error text if the call fails.
	 */
	String sTimedDialog0 = ""; 
	String sTimedDialog1 = ""; 
	String sTimedDialog2 = ""; 
	/**
	 * Lays out every control with absolute bounds, since the content pane and group panel use null
	 * layouts. Start stays disabled until some radio button changes state. Saved bounds are
	 * restored if present; otherwise the dialog is centred.
	 */
	public DriveActionDialog(Frame parent) {
				super(parent);
		setModal(true);
		setTitle(LocalStrings.getString("DriveActionDialog.Title_Start_Loader_Action")); 
		getContentPane().setLayout(null);
		setSize(290,248);
		setVisible(false);
		JButtonGroupPanel1.setBorder(titledBorder1);
		JButtonGroupPanel1.setLayout(null);
		getContentPane().add(JButtonGroupPanel1);
		JButtonGroupPanel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JButtonGroupPanel1.setBounds(8,8,278,196);
		getLabelRB.setText(LocalStrings.getString("DriveActionDialog.JRadio_Identify_label")); 
		getLabelRB.setActionCommand("Export"); 
		JButtonGroupPanel1.add(getLabelRB);
		getLabelRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		getLabelRB.setBounds(32,16,240,22);
		mountRB.setText(LocalStrings.getString("DriveActionDialog.JRadio_Mount_media")); 
		mountRB.setActionCommand("Laden"); 
		JButtonGroupPanel1.add(mountRB);
		mountRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mountRB.setBounds(32,40,240,22);
		dismountRB.setText(LocalStrings.getString("DriveActionDialog.JRadio_Dismount_media")); 
		dismountRB.setActionCommand("Laden über Label"); 
		JButtonGroupPanel1.add(dismountRB);
		dismountRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		dismountRB.setBounds(32,64,240,22);
		unloadRB.setText(LocalStrings.getString("DriveActionDialog.JRadio_Dismount_and_unload_media")); 
		unloadRB.setActionCommand("Laden über Label"); 
		JButtonGroupPanel1.add(unloadRB);
		unloadRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		unloadRB.setBounds(32,88,240,22);
		freeDriveRB.setText(LocalStrings.getString("DriveActionDialog.JRadio_Release_drive")); 
		freeDriveRB.setActionCommand("Import"); 
		JButtonGroupPanel1.add(freeDriveRB);
		freeDriveRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		freeDriveRB.setBounds(32,112,240,22);
		reconfigureRB.setText(LocalStrings.getString("DriveActionDialog.JRadio_Reconfigure_drive")); 
		reconfigureRB.setActionCommand("Entladen"); 
		JButtonGroupPanel1.add(reconfigureRB);
		reconfigureRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		reconfigureRB.setBounds(32,136,240,22);
		freeDriveGroupRB.setText(LocalStrings.getString("DriveActionDialog.JRadio_Free_drive_group")); 
		freeDriveGroupRB.setActionCommand("Import"); 
		JButtonGroupPanel1.add(freeDriveGroupRB);
		freeDriveGroupRB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		freeDriveGroupRB.setBounds(32,160,240,22);
		titledBorder1.setTitleFont(new Font("Tahoma", Font.PLAIN, 10));
		titledBorder1.setTitle(LocalStrings.getString("DriveActionDialog.Border_Action")); 
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(6,206,278,35);
		start.setText(LocalStrings.getString("DriveActionDialog.Button_Start")); 
		start.setActionCommand("OK"); 
		buttonPanel.add(start);
		start.setFont(new Font("Tahoma", Font.PLAIN, 11));
		start.setBounds(60,5,73,25);
		start.setEnabled(false);
		Cancel.setText(LocalStrings.getString("DriveActionDialog.Button_Cancel")); 
		Cancel.setActionCommand("Abbruch"); 
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setBounds(138,5,79,25);
		if( !Placer.retrieveBounds( this ) ) {
			centerScreen();
		}
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		start.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow( this );
		this.addWindowListener(aSymWindow);
		SymItem lSymItem = new SymItem();
		freeDriveRB.addItemListener(lSymItem);
		getLabelRB.addItemListener(lSymItem);
		mountRB.addItemListener(lSymItem);
		dismountRB.addItemListener(lSymItem);
		reconfigureRB.addItemListener(lSymItem);
		unloadRB.addItemListener(lSymItem);
		freeDriveGroupRB.addItemListener(lSymItem);
	}
	
	/**
	 * driveNum must not be null, as its length decides drive or group mode. When masterMode is
	 * anything but "0", the title also names the server from dbConnection.
	 */
	public DriveActionDialog(Frame parent, String driveGroup, 
			String driveNum,
			LocalDBConns dbConnection) {
		this(parent);
		this.driveNum = driveNum;
		this.driveGroup = driveGroup;
		this.dbConnection = dbConnection;
		if (driveNum.length() > 0)
		{
			if (Globals.getClipped("masterMode") == "0")
			{
				setTitle(LocalStrings.getString("DriveActionDialog.Title_Action_in_drive") + driveNum); 
			}
			else
			{
				setTitle(LocalStrings.getString("DriveActionDialog.Title_Action_in_drive") + driveNum
						+ LocalStrings.getString("DriveActionDialog.Title_Server") + dbConnection.serverName + "]");
			}
		}
		else
		{
			if (Globals.getClipped("masterMode") == "0")
			{
				setTitle(LocalStrings.getString("DriveActionDialog.Title_Action_for_drive_group") + driveGroup); 
			}
			else
			{
				setTitle(LocalStrings.getString("DriveActionDialog.Title_Action_for_drive_group") + driveGroup
						+ LocalStrings.getString("DriveActionDialog.Title__server") + dbConnection.serverName + "]"); 
			}
			// Group mode: disables the six single-drive actions, so freeDriveGroupRB is the only
			// action that can be chosen.
			getLabelRB.setEnabled(false);
			mountRB.setEnabled(false);
			dismountRB.setEnabled(false);
			unloadRB.setEnabled(false);
			freeDriveRB.setEnabled(false);
			reconfigureRB.setEnabled(false);
		}
	}
	public void setVisible(boolean b) {
		super.setVisible(b);
	}
	/**
	 * Centres the dialog on the screen, e.g. screen 1280x1024 and dialog 290x248 give location
	 * (495, 388).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		this.requestFocus();
	}
	/**
	 * The size set in the constructor is meant as client area. After the native peer exists, the
	 * insets are known and are added once. E.g. 290x248 with insets 23/4/4/4
	 * (top/left/bottom/right) becomes 298x275. frameSizeAdjusted prevents growing again on a later
	 * addNotify.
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
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
				+ size.height);
	}
	// Used by addNotify
	boolean frameSizeAdjusted = false;
	JButtonGroupPanel JButtonGroupPanel1 = new JButtonGroupPanel();
	JRadioButton getLabelRB = new JRadioButton();
	JRadioButton mountRB = new JRadioButton();
	JRadioButton dismountRB = new JRadioButton();
	JRadioButton unloadRB = new JRadioButton();
	JRadioButton freeDriveRB = new JRadioButton();
	JRadioButton reconfigureRB = new JRadioButton();
	JRadioButton freeDriveGroupRB = new JRadioButton();
	com.symantec.itools.javax.swing.borders.TitledBorder titledBorder1 = new com.symantec.itools.javax.swing.borders.TitledBorder();
	javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
	javax.swing.JButton start = new javax.swing.JButton();
	JCancelButton Cancel = new JCancelButton();
	/**
	 * Listens for action events.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Cancel)
				cancel_actionPerformed(event);
			else if (object == start)
				start_actionPerformed(event);
		}
	}
	void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		cancel_actionPerformed_Interaction1(event);
	}
	void cancel_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}
	/**
	 * Executes whatever command the last selected radio button prepared on srs. On
	 * SocketException, the three message texts are replaced by a generic error line, an empty line
	 * and the exception text. The modal timed dialog blocks until it closes, after which the
	 * cursor is reset and this dialog is disposed whether or not the call succeeded.
	 */
	void start_actionPerformed(java.awt.event.ActionEvent event) {
		start.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			srs.callRemoteShel(10000);
		} catch (SocketException e) {
			sTimedDialog0 = LocalStrings.getString("DriveActionDialog.Dialog_Error_calling_command");
			sTimedDialog1 = "";
			sTimedDialog2 = e.toString();
		}
		TimedDialog timedDialog = new TimedDialog (LocalStrings.getString("DriveActionDialog.Dialog_Drive_action") ,
				sTimedDialog0, sTimedDialog1, sTimedDialog2, 2500); 
		timedDialog.setModal(true);
		timedDialog.show();
		start.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}
	/**
	 * Listens for item events.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == freeDriveRB)
				freeDriveRB_itemStateChanged(event);
			else if (object == getLabelRB)
				getLabelRB_itemStateChanged(event);
			else if (object == mountRB)
				mountRB_itemStateChanged(event);
			else if (object == dismountRB)
				dismountRB_itemStateChanged(event);
			else if (object == reconfigureRB)
				reconfigureRB_itemStateChanged(event);
			else if (object == unloadRB)
				unloadRB_itemStateChanged(event);
			else if (object == freeDriveGroupRB)
				freeDriveGroupRB_itemStateChanged(event);
			start.setEnabled(true);
		}
	}
	void freeDriveGroupRB_itemStateChanged(java.awt.event.ItemEvent event) {
		freeDriveGroupRB_itemStateChanged_Interaction1(event);
	}
	void freeDriveGroupRB_itemStateChanged_Interaction1(
			java.awt.event.ItemEvent event) {
		// Frees by group: passes "-g" with driveGroup, whereas freeDriveRB passes "-d" with
		// driveNum.
		if (freeDriveGroupRB.isSelected()) {
			srs.makeCommandString("A", "freeDrive2", "", "", 
					"-u GUI", "-g " + driveGroup, "", "", "", "");
			sTimedDialog0 = "  ";
			sTimedDialog1 = LocalStrings.getString("DriveActionDialog.Dialog_drive_group") + driveGroup 
				+ LocalStrings.getString("DriveActionDialog.Dialog_Will_be_freed"); 
			sTimedDialog2 = "  ";
		}
	}
	void freeDriveRB_itemStateChanged(java.awt.event.ItemEvent event) {
		freeDriveRB_itemStateChanged_Interaction1(event);
	}
	void freeDriveRB_itemStateChanged_Interaction1(
			java.awt.event.ItemEvent event) {
		if (freeDriveRB.isSelected()) {
			srs.makeCommandString("A", "freeDrive2", "", "", 
					"-u GUI", "-d " + driveNum, "", "", "", "");
			sTimedDialog0 = "  ";
			sTimedDialog1 = LocalStrings.getString("DriveActionDialog.Dialog_Drive") + driveNum 
				+ LocalStrings.getString("DriveActionDialog.Dialog_Will_be_freed"); 
			sTimedDialog2 = "  ";
		}
	}
	void getLabelRB_itemStateChanged(java.awt.event.ItemEvent event) {
		getLabelRB_itemStateChanged_Interaction1(event);
	}
	/**
	 * Prepares the "info" subcommand for this drive. It also sets all three message lines, unlike
	 * the other handlers, which pad unused lines with blanks.
	 */
	void getLabelRB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
		if (getLabelRB.isSelected()) {
			srs.makeCommandString( "A", "smDrive", "", "", 
					"info", driveNum, "", "", "", "");
			sTimedDialog0 = LocalStrings.getString("DriveActionDialog.Dialog_Reading_label") ;
			sTimedDialog1 = LocalStrings.getString("DriveActionDialog.Dialog_In_drive") + driveNum ; 
			sTimedDialog2 = LocalStrings.getString("DriveActionDialog.Dialog_Will_be_started") ;
		}
	}
	void mountRB_itemStateChanged(java.awt.event.ItemEvent event) {
		mountRB_itemStateChanged_Interaction1(event);
	}
	void mountRB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
		if (mountRB.isSelected()) {
			srs.makeCommandString("A", "smDrive", "", "", 
					"mount", driveNum, "", "", "", "");
			sTimedDialog0 = LocalStrings.getString("DriveActionDialog.Dialog_Media_in_drive") + driveNum ; 
			sTimedDialog1 = LocalStrings.getString("DriveActionDialog.Dialog_Will_be_mounted") ;
			sTimedDialog2 = "  ";
		}
	}
	void dismountRB_itemStateChanged(java.awt.event.ItemEvent event) {
		dismountRB_itemStateChanged_Interaction1(event);
	}
	void dismountRB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
		if (dismountRB.isSelected()) {
			srs.makeCommandString("A", "smDrive", "", "", 
					"dismount", driveNum, "", "", "", "");
			sTimedDialog0 = LocalStrings.getString("DriveActionDialog.Dialog_Media_in_drive") + driveNum ; 
			sTimedDialog1 = LocalStrings.getString("DriveActionDialog.Dialog_Will_be_dismounted") ;
			sTimedDialog2 = "  ";
		}
	}
	/**
	 * Same command as dismount, plus the extra "unload" argument.
	 */
	void unloadRB_itemStateChanged(java.awt.event.ItemEvent event) {
		if (unloadRB.isSelected()) {
			srs.makeCommandString("A", "smDrive", "", "", 
					"dismount", driveNum, "unload", "", "", "");
			sTimedDialog0 = LocalStrings.getString("DriveActionDialog.Dialog_Media_in_drive") + driveNum ; 
			sTimedDialog1 = LocalStrings.getString("DriveActionDialog.Dialog_Will_be_dismounted_and_unloaded") ;
			sTimedDialog2 = "  ";
		}
	}
	/**
	 * Unlike the smDrive actions, configDrives takes driveNum as its third argument and leaves the
	 * rest empty.
	 */
	void reconfigureRB_itemStateChanged(java.awt.event.ItemEvent event) {
		if (reconfigureRB.isSelected()) {
			srs.makeCommandString("A", "configDrives", driveNum, "", 
					"", "", "", "", "", "");
			sTimedDialog0 = LocalStrings.getString("DriveActionDialog.Dialog_Action_to_reconfigure") ;
			sTimedDialog1 = LocalStrings.getString("DriveActionDialog.Dialog_Of_drive") + driveNum 
				+ LocalStrings.getString("DriveActionDialog.Dialog__Will_be_started"); 
			sTimedDialog2 = "  ";
		}
	}
	/**
	 * Listens for window events.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final DriveActionDialog dialog;
		SymWindow(DriveActionDialog dialog) {
			super();
			this.dialog = dialog;
		}
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.DriveActionDialog_windowOpened(event);
		}
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.DriveActionDialog_windowClosing(event);
		}
	}
	/**
	 * The remote shell is created only here, so no command can be prepared before the window has
	 * opened. Focus goes to Cancel, and any failure to take focus is ignored.
	 */
	void DriveActionDialog_windowOpened(java.awt.event.WindowEvent event) {
		srs = new SesamRemoteShell(dbConnection);
		try {
			Cancel.requestFocus();
		} catch (Exception e) {
		}
	}
	void DriveActionDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}
	/**
	 * Saves the current bounds before disposing, so the constructor's retrieveBounds can restore
	 * them next time. Exceptions from either step are swallowed, so closing never throws.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds( this );
			dispose();
		}
		catch (Exception ex) {}
	}
	String getCVSId() {
		return "$Id: DriveActionDialog.java,v 1.16 2008/11/21 12:56:32 dev Exp $";
	}
}
