/*
 * A modal dialog that loads per-drive-group default interface records from the server connection,
 * lists the groups, shows the selected group's record in an edit panel, and writes the choices
 * back as rows of the server "defaults" table. Opening the window starts a background thread
 * (windowOpened, then start, then run), which fetches the records and hands list filling back to
 * the Swing event thread. On each selection change the panel contents are copied into the infos
 * array at lastIndex before the new entry is shown, so edits survive switching groups. OK does the
 * same copy for the current entry, then saves and disposes. The infos array and lastIndex are
 * shared by the loader, the selection listener and the save step.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.DefaultsDialog;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.db.DefaultInterfaceInfo;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DefaultInterfacesDialog extends DefaultInterfacesListDialog implements Runnable {

    private static final long serialVersionUID = -2781681041613455952L;
    // Variables declaration
    private String sTitle;
    private Frame parent;
    private DefaultsDialog caller;
    private LocalDBConns dbConnection;
    private boolean changed = false;

    /**
     * Set by start so that only one loader thread is created; stop only clears the reference and
     * does not halt a thread that is already running.
     */
    Thread runner;
    private DefaultInterfaceInfo[] infos = null;
    /**
     * Index into infos of the entry whose contents the panel shows; -1 means none yet, so the
     * selection listener and OK skip the write-back.
     */
    private int lastIndex = -1;
    private int indexForRevert = -1;

    public DefaultInterfacesDialog(Frame parent) {
	super(parent);
	this.parent = parent;

	initialize();

	setModal(true);
	enableButtons(false);

	SymAction lSymAction = new SymAction();
	getButtonOK().addActionListener(lSymAction);
	getButtonCancel().addActionListener(lSymAction);

	SymSelectionListener aListSelectionListener = new SymSelectionListener();
	getDriveGroupsList().addListSelectionListener(aListSelectionListener);

	SymWindow aSymWindow = new SymWindow(this);
	addWindowListener(aSymWindow);

	// When retrieveBounds returns false, the dialog is centered instead of placed at stored
	// bounds.
	if (!Placer.retrieveBounds(this))
	    centerScreen();

    }

    /**
         * Ctor
         */
    public DefaultInterfacesDialog(Frame parent, DefaultsDialog caller, LocalDBConns dbConnection) {
	// Delegates to the first constructor for listeners, modality and placement, then stores the
	// connection, which fillInfos and doSave need, and builds the title from the server name.
	this(parent);

	this.parent = parent;
	this.caller = caller;
	this.dbConnection = dbConnection;
	sTitle = new StringBuffer().append(LocalStrings.getString("DefaultsInterfacesDialog.Title_User_defined_interfaces_defaults"))
		.append(LocalStrings.getString("DefaultsInterfacesDialog.Title_Server")).append(dbConnection.getServerName())
		.append("]").toString();
	setTitle(sTitle);
    }

    private void initialize() {

    }

    public void centerScreen() {
	Dimension dim = getToolkit().getScreenSize();
	Rectangle bounds = getBounds();
	// Example: a 1920x1080 screen and a 600x400 dialog give location (660, 340).
	setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
	requestFocus();
    }

    private void start() {
	if (runner == null) {
	    runner = new Thread(this);
	    runner.start(); // invoke run()
	}
    }

    public void stop() {
	if (runner != null) {
	    runner = null;
	}
    }

    public void run() {
	// The server fetch in fillInfos blocks, so it runs on this thread; all list and panel updates
	// are queued onto the event thread with invokeLater.
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	fillInfos();
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		fillTable();

		// A null infos (fetch failed) leaves OK disabled and the list empty; a non-empty array
		// enables OK; an empty array resets the panel and sets lastIndex to 0.
		if (getInfos() != null && getInfos().length > 0) {
		    enableButtons(true);
		} else if (getInfos() != null && getInfos().length == 0) {
		    getDefaultInterfacesPanel().init();
		    setLastIndex(0);
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
	});
    }

    private void fillTable() {

	if (getInfos() == null)
	    return;

	fillGrpNameListModel();
	prepareInterfaces();

	// Selecting index 0 fires SymSelectionListener; lastIndex is still -1 there, so nothing is
	// written back, and it shows infos[0] and sets lastIndex to 0.
	if (getInfos().length > 0) {
	    setDriveGroupPanelInfo(getInfos()[0]);
	    getDriveGroupsList().setSelectedIndex(0);
	}

    }

    private void fillGrpNameListModel() {
	for (int i = 0; i < getInfos().length; i++) {
	    DefaultInterfaceInfo info = getInfos()[i];
	    getGrpNameListModel().addElement(info.getDriveGroup().getGrpName());
	}

    }

    /**
     * Prepends an empty string to each non-null interface array, e.g. {"eth0","eth1"} becomes
     * {"","eth0","eth1"}; doSave treats an empty choice as no default. Each call adds another
     * blank, so this must run once per load.
     */
    private void prepareInterfaces() {
	for (int i = 0; i < getInfos().length; i++) {
	    DefaultInterfaceInfo info = getInfos()[i];
	    String[] interfaces = info.getInterfaces();
	    if (interfaces != null) {
		Vector v = new Vector();
		v.add(new String(""));
		for (int j = 0; j < interfaces.length; j++) {
		    v.add(interfaces[j]);
		}
		String[] completedInterfaces = (String[]) v.toArray(new String[v.size()]);
		info.setInterfaces(completedInterfaces);
	    }
	}

    }

    private void fillInfos() {
	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    // A NullPointerException or SQLException is swallowed, leaving infos null, which run
	    // treats as nothing to show.
	    setInfos((DefaultInterfaceInfo[]) trans.getDefaultInterfaceInfos().getData());
	} catch (NullPointerException e3) {
	} catch (SQLException e2) {
	}

    }

    private void enableButtons(boolean enabled) {
	getButtonOK().setEnabled(enabled);

    }

    private void doSave() {
	DataService trans = new CajoDataAccess(getServerConnection());
	for (int i = 0; i < getInfos().length; i++) {
	    DefaultInterfaceInfo info = getInfos()[i];
	    String grpName = info.getDriveGroup().getGrpName();
	    String userDefinedInterface = info.getUserDefinedInterface();

	    // For group "LTO" the key is "default_interface_LTO", stored under user name "sesam".
	    String key = new StringBuffer().append("default_interface_").append(grpName).toString();
	    String userName = "sesam";
	    try {
		// The old row is deleted before inserting, so a null or empty choice leaves the group with
		// no row. Exceptions are swallowed per group, so one failure does not stop the remaining
		// groups.
		deleteDefault(key, userName);
		if (userDefinedInterface != null && userDefinedInterface.length() > 0) {
		    trans.insertDefault(key, userDefinedInterface, userName);
		}
	    } catch (NullPointerException e1) {
	    } catch (SQLException e) {
	    }
	}

    }

    /**
         * delete default for given key and username from server "defaults" table
         * 
         * @param key
         * @param userName
         * @return result of the row deletion, false on error
         */
    public boolean deleteDefault(String key, String userName) {
	boolean result = false;

	DataService trans = new CajoDataAccess(getServerConnection());
	try {
	    String tableName = "defaults";
	    String columnName1 = "key";
	    String columnValue1 = key;
	    String columnOperator1 = "=";
	    String columnName2 = "user_name";
	    String columnValue2 = userName;
	    String columnOperator2 = "=";
	    // Deletes rows where key equals the given key and user_name equals the given user; the
	    // flag of the reply becomes the result.
	    result = trans.deleteRow(tableName, columnName1, columnValue1, columnOperator1, columnName2, columnValue2, columnOperator2).getFlag();
	} catch (NullPointerException e2) {
	} catch (SQLException e1) {
	}

	return result;
    }

    void ok_actionPerformed(ActionEvent event) {
	getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	// The selection listener writes back only when the selection moves, so the entry still on
	// screen is copied here before saving.
	if (getLastIndex() > -1)
	    getInfos()[getLastIndex()] = getDriveGroupPanelInfo();

	doSave();

	getButtonOK().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	// The dialog closes whether or not the saves succeeded, because doSave swallows every failure.
	doDisposeAction();
    }

    void cancel_actionPerformed(ActionEvent event) {
	doDisposeAction();
    }

    private void doDisposeAction() {
	try {
	    // The stored bounds are what retrieveBounds reads in the constructor; if saveBounds
	    // throws, dispose is not reached and the exception is swallowed.
	    Placer.saveBounds(this);
	    dispose();
	} catch (Exception ex) {
	}

    }

    /**
     * Static, so it reaches the dialog only through the explicit reference passed in.
     */
    static class SymWindow extends WindowAdapter {
	private final DefaultInterfacesDialog dialog;

	SymWindow(DefaultInterfacesDialog dialog) {
	    this.dialog = dialog;
	}

	public void windowOpened(WindowEvent e) {

	    Object object = e.getSource();
	    if (object == dialog) {
		try {
		    // Loading starts only once the window is actually open, so the wait cursor and list
		    // filling apply to a visible dialog.
		    dialog.start();
		} catch (Exception ex) {
		}
	    }
	}

	public void windowClosing(WindowEvent e) {

	    Object object = e.getSource();
	    if (object == dialog) {
		dialog.doDisposeAction();
	    }
	}

    }

    class SymAction implements ActionListener {
	public void actionPerformed(ActionEvent event) {
	    Object object = event.getSource();
	    if (object == getButtonOK())
		ok_actionPerformed(event);
	    else if (object == getButtonCancel())
		cancel_actionPerformed(event);
	}
    }

    class SymSelectionListener implements ListSelectionListener {

	public void valueChanged(ListSelectionEvent e) {
	    // Skips intermediate events while the user is still dragging the selection; only the final
	    // one writes back and switches.
	    if (e.getValueIsAdjusting())
		return;

	    // Saves the panel edits of the previously shown group before the panel is overwritten.
	    if (getLastIndex() > -1)
		getInfos()[getLastIndex()] = getDriveGroupPanelInfo();

	    int index = getDriveGroupsList().getSelectedIndex();
	    // The index is -1 when the selection is cleared; lastIndex then keeps the old value, so
	    // the next event writes the panel back to that entry again.
	    if (index > -1) {
		setDriveGroupPanelInfo(getInfos()[index]);
		setLastIndex(index);
	    }
	    // The status field is cleared on every completed selection change.
	    setStatusText("CommandsDialog.Status_clear");

	}
    }

    public LocalDBConns getServerConnection() {
	return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
    }

    private void setStatusText(String text) {
	getStatusTextField().setText(LocalStrings.getString(text));
    }

    public DefaultInterfaceInfo[] getInfos() {
	return infos;
    }

    public void setInfos(DefaultInterfaceInfo[] infos) {
	this.infos = infos;
    }

    public boolean isChanged() {
	return changed;
    }

    public void setChanged(boolean changed) {
	this.changed = changed;
    }

    public int getIndexForRevert() {
	return indexForRevert;
    }

    public void setIndexForRevert(int indexForRevert) {
	this.indexForRevert = indexForRevert;
    }

    public int getLastIndex() {
	return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
	this.lastIndex = lastIndex;
    }

}
