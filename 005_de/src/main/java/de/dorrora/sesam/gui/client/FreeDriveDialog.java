/*
 * Presents a modal dialog in which the user picks a drive number and starts a release request for
 * it. The constructor only builds the layout and wires the listeners. The combo box stays disabled
 * until the window-opened handler has chosen a database connection and loaded the drive list from
 * it. Start passes the selected drive to ExeDataAccess.executeSMBreak, shows a modal TimedDialog
 * naming that drive, and then closes, while Cancel and the close box just close. Every path that
 * closes goes through doDisposeAction, which saves the bounds with Placer before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FreeDriveDialog extends JDialog {

	private static final long serialVersionUID = -4660420388594607509L;
	/**
	 * Static, so the localized title is read once when the class loads and is shared by all
	 * instances. The window-opened handler builds the displayed title from it.
	 */
	static String sTitle=LocalStrings.getString("FreeDriveDialog.Title_Release_drive");

	/**
	 * Null until the window opens or setServerConnection is called. Both getDataAccess and
	 * start_actionPerformed read it.
	 */
	LocalDBConns dbConnection;
	
	private String serverName=null;
	/**
	 * Created lazily by getDataAccess and cached after that. setServerConnection clears it so the
	 * next access rebuilds it.
	 */
	private DriveDataAccess dataAccess=null;

	public FreeDriveDialog(Frame parent) {
		super(parent);

		setModal(true);
		setTitle(LocalStrings.getString("FreeDriveDialog.Title_Release_drive"));
		setName(LocalStrings.getString("FreeDriveDialog.Title_Release_drive"));
		getContentPane().setLayout(null);
		setSize(275, 99);
		setVisible(false);
		JLabel1.setText(LocalStrings.getString("FreeDriveDialog.Label_Drive"));
		getContentPane().add(JLabel1);
		JLabel1.setBounds(37, 18, 72, 24);
		laufwerkCB.setModel(this.LaufwerkCBModel);
		laufwerkCB.setMaximumRowCount(3);
		// Stays disabled until fillCombobox loads the drive numbers from the window-opened
		// handler.
		laufwerkCB.setEnabled(false);
		getContentPane().add(laufwerkCB);
		laufwerkCB.setBounds(116, 18, 130, 24);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(14, 54, 246, 35);
		start.setText(LocalStrings.getString("FreeDriveDialog.Button_Start"));
		start.setActionCommand("Starten");
		buttonPanel.add(start);
		start.setBounds(76, 5, 77, 25);
		Cancel.setText(LocalStrings.getString("FreeDriveDialog.Button_Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setBounds(158, 5, 83, 25);

		// center on screen (restore last pos if available)
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

       	SymAction lSymAction = new SymAction();
       	start.addActionListener(lSymAction);
       	Cancel.addActionListener(lSymAction);

       	SymWindow aSymWindow = new SymWindow();
       	this.addWindowListener(aSymWindow);
   }

	/**
	 * Delegates with a null owner; the cast selects the Frame constructor.
	 */
	public FreeDriveDialog() {
		this((Frame)null);
	}

	public void setVisible(boolean b) {
		if (b) {
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height)/2);
		requestFocus();
	}

	/**
	 * Opens an instance with no owner. The connection is still looked up through
	 * ServerConnectionManager when the window opens.
	 */
	static public void main(String args[]) {
		(new FreeDriveDialog()).setVisible(true);
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	JLabel JLabel1 = new JLabel();
	JComboBox laufwerkCB = new JComboBox();
	StringComboBoxModel LaufwerkCBModel=new StringComboBoxModel();
	JPanel buttonPanel = new JPanel();
	JButton start = new JButton();
	JCancelButton Cancel = new JCancelButton();

    class SymAction
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == FreeDriveDialog.this.start)
                start_actionPerformed(event);
            else if (object == FreeDriveDialog.this.Cancel)
                cancel_actionPerformed(event);
        }

    }

    void start_actionPerformed(ActionEvent event)
    {
    	// The wait cursor covers only the start button and is reset after disposal. Everything
    	// here runs on the event thread, so the window does not respond until executeSMBreak and
    	// the TimedDialog have finished.
    	start.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
    	String caller = "GUI";
    	String driveNum = (String) laufwerkCB.getSelectedItem();
    	// Only the first, second and fifth arguments carry values: the literal A, the caller tag
    	// GUI and the selected drive number. All the others are passed as null.
    	exeDataAccess.executeSMBreak("A", caller, null, null, driveNum, null, null, null,
    			null, null, null, null, null);
		String drive_num = (String)laufwerkCB.getSelectedItem();
		// The message is the drive number set between two localized fragments. Because the dialog
		// is modal, show blocks until it closes, so disposal follows only after that.
		TimedDialog timedDialog = new TimedDialog(sTitle,
			"",
			LocalStrings.getString("FreeDriveDialog.Dialog_Releasing_Drive")+drive_num +
				LocalStrings.getString("FreeDriveDialog.Dialog_Releasing_Drive_2"),
			"",
			1500);
		timedDialog.setModal(true);
		timedDialog.show();
		doDisposeAction();
		start.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void cancel_actionPerformed(ActionEvent event)
    {
        doDisposeAction();
    }

	/**
	 * dbConnection must already be set, because getDataAccess builds its DriveDataAccess from
	 * getServerConnection on first use. The first entry becomes the selection and the box is then
	 * enabled.
	 */
	void fillCombobox() {
		String[] drives = getDataAccess().getDriveNumsFromHwDrives();
		LaufwerkCBModel.setItems(drives);
		laufwerkCB.setSelectedItem(LaufwerkCBModel.getElementAt(0));
		laufwerkCB.setEnabled(true);
	}

    class SymWindow extends WindowAdapter
    {

        public void windowOpened(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == FreeDriveDialog.this)
                FreeDriveDialog_windowOpened(event);
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == FreeDriveDialog.this)
                FreeDriveDialog_windowClosing(event);
        }

    }


    /**
     * In no-master mode the master connection is used and the title stays plain. Otherwise the
     * server currently selected in the shared server combo model decides both the connection and
     * the bracketed server suffix in the title.
     */
    void FreeDriveDialog_windowOpened(WindowEvent event)
    {
		// use the master connection or the connection of the selected server
    	if (ServerConnectionManager.isNoMasterMode()) {
    		// This is a direct assignment, not a call to setServerConnection, so a DriveDataAccess
    		// cached earlier is not reset. On the first open that cache is still null.
    		this.dbConnection = ServerConnectionManager.getMasterConnection();
    	} else {
    		serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
    		this.dbConnection = ServerConnectionManager.getConnection(serverName);
    	}
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			// The suffix uses serverName from the resolved connection, not the serverName field
			// read above.
			setTitle(sTitle + LocalStrings.getString("FreeDriveDialog.Dialog_Server_") +
				dbConnection.serverName + "]"); //$NON-NLS-1$
		}
		setName(sTitle);
		fillCombobox();
        try
        {
            // Focus starts on Cancel, so the keyboard first activates Cancel rather than start.
            // Focus errors are ignored.
            Cancel.requestFocus();
        }
        catch(Exception e) { }
    }

    void FreeDriveDialog_windowClosing(WindowEvent event)
    {
       doDisposeAction();
    }

	/**
	 * Bounds are saved, then the dialog is disposed. Any exception from either step is swallowed,
	 * and a failing saveBounds skips dispose.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	// Return the CVS revision id of this file
	String getCVSId() {
		return ("$Id: FreeDriveDialog.java,v 1.22 2011/12/14 16:05:39 builder Exp $");
	}

	/**
	 * Creates the DriveDataAccess on the first call and returns the cached one afterwards. If it
	 * is called before a connection is set, it is built with a null connection.
	 */
	public DriveDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new DriveDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	
	/**
	 * Dropping the cached DriveDataAccess makes the next getDataAccess call rebuild it for the new
	 * connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}
	
	/**
	 * Passing null forces a rebuild on the next getDataAccess call.
	 */
	public void setDataAccess(DriveDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	
}
