/*
 * Shows a modal dialog that lists the events still referring to a schedule, so the user sees why
 * it cannot be removed, and offers only an OK button that closes it. The base constructor lays out
 * labels and four scrolling lists at fixed coordinates. The two data constructors then set the
 * title and fill the lists, either by querying a ScheduleDataAccess built lazily from the server
 * connection or by copying from a ScheduleReferenceDto. Both ways of filling reuse the command
 * list for restore events and the day-change list for migration events when those lists come back
 * empty. Closing by button or by window saves the dialog bounds before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.ScheduleDataAccess;

import de.dorrora.sesam.model.dto.ScheduleReferenceDto;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * This class warn if a termin is deleted which is still linked to other events
 */
public class ScheduleDelDialog extends javax.swing.JDialog {
	private static final long serialVersionUID = 1698405153282223471L;

	/**
	 * Connection used to build the data access; it must be set before populateScrollPanes(String)
	 * runs.
	 */
	LocalDBConns dbConnection;
	private String serverName = null;
	/**
	 * Built on first use by getDataAccess and cleared by setServerConnection, so it is rebuilt for
	 * a new connection.
	 */
	private ScheduleDataAccess dataAccess = null;

	/**
	 * Creates a new <code>ScheduleDelDialog</code> instance without a parent.
	 */
	public ScheduleDelDialog() {
	this((Frame)null);
	}

	/**
	 * Creates a new <code>ScheduleDelDialog</code> instance with a specified parent.
	 *
	 * @param parent <code>Frame</code>
	 */
	public ScheduleDelDialog(Frame parent) {
	// The component fields declared further down are already initialized here, because Java runs
	// instance field initializers right after super() returns and before the rest of the
	// constructor body.
	super(parent);
	setModal(true);
			// With a null layout every component is placed with setBounds, so resizing means
			// changing the coordinates by hand.
			getContentPane().setLayout(null);
			// This size is the inner area; addNotify later grows it once by the window insets.
			setSize(546,280);
			setVisible(false);
			labelTask.setHorizontalAlignment(SwingConstants.CENTER);
			labelTask.setText(LocalStrings.getString("ScheduleDelDialog.Label_This_schedule_has_still_active_entries")); //$NON-NLS-1$
			getContentPane().add(labelTask);
			labelTask.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelTask.setBounds(7,11,533,28);
			JPanel1.setBorder(lineBorder1);
			JPanel1.setLayout(null);
			getContentPane().add(JPanel1);
			// The four list columns sit at x 11, 143, 275 and 407, each 120 wide with a 12 pixel
			// gap, and each label above uses the same x as its list.
			JPanel1.setBounds(7,55,533,170);
			newdayLabel.setHorizontalAlignment(SwingConstants.CENTER);
			newdayLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Day_change")); //$NON-NLS-1$
			JPanel1.add(newdayLabel);
			newdayLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			newdayLabel.setBounds(407,10,120,23);
			JPanel1.add(taskScrollPane);
			taskScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			taskScrollPane.setOpaque(true);
			taskScrollPane.setBounds(11,41,120,120);
			taskScrollPane.getViewport().add(taskList);
			taskList.setBounds(0,0,102,117);
			JPanel1.add(mediaPollsScrollPane);
			mediaPollsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			mediaPollsScrollPane.setOpaque(true);
			mediaPollsScrollPane.setBounds(143,41,120,120);
			mediaPollsScrollPane.getViewport().add(mediaPoolsList);
			mediaPoolsList.setBackground(Color.white);
			mediaPoolsList.setBounds(0,0,102,117);
			JPanel1.add(commandScrollPane);
			commandScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			commandScrollPane.setOpaque(true);
			commandScrollPane.setBounds(275,41,120,120);
			commandScrollPane.getViewport().add(commandList);
			commandList.setBounds(0,0,102,117);
			taskEventsLabel.setHorizontalAlignment(SwingConstants.CENTER);
			taskEventsLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Task_events")); //$NON-NLS-1$
			JPanel1.add(taskEventsLabel);
			taskEventsLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			taskEventsLabel.setBounds(11,10,120,23);
			commandLabel.setHorizontalAlignment(SwingConstants.CENTER);
			commandLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Command_events")); //$NON-NLS-1$
			JPanel1.add(commandLabel);
			commandLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			commandLabel.setBounds(275,10,120,23);
			mediaPoolsLabel.setHorizontalAlignment(SwingConstants.CENTER);
			mediaPoolsLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Medientermine")); //$NON-NLS-1$
			JPanel1.add(mediaPoolsLabel);
			mediaPoolsLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			mediaPoolsLabel.setBounds(143,10,120,23);
			JPanel1.add(newdayScrollPane);
			newdayScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			newdayScrollPane.setOpaque(true);
			newdayScrollPane.setBounds(407,41,120,120);
			newdayScrollPane.getViewport().add(newdayList);
			newdayList.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			newdayList.setBounds(0,0,102,117);
			entfernenLabel.setHorizontalAlignment(SwingConstants.CENTER);
			entfernenLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Please_remove_all_active_entries_at_first")); //$NON-NLS-1$
			getContentPane().add(entfernenLabel);
			entfernenLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			entfernenLabel.setBounds(23,243,433,26);
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
			getContentPane().add(buttonPanel);
			buttonPanel.setBounds(468,234,72,35);
			OKButton.setText(LocalStrings.getString("ScheduleDelDialog.Button_Ok")); //$NON-NLS-1$
			OKButton.setActionCommand("Abbruch"); //$NON-NLS-1$
			buttonPanel.add(OKButton);
			OKButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			OKButton.setBounds(10,5,51,25);

	// Restore the saved bounds, otherwise place dialog in the center of the screen
	if(!Placer.retrieveBounds(this)) {
			centerScreen();
	}

	// The listeners are attached last, after all components exist.
	SymWindow aSymWindow = new SymWindow();
	this.addWindowListener(aSymWindow);
	SymAction lSymAction = new SymAction();
	OKButton.addActionListener(lSymAction);

	}

	public ScheduleDelDialog(Frame parent, String taskName, LocalDBConns serverConn) {
		this(parent);
		this.dbConnection = serverConn;
		// In no-master mode the title is only the prefix and the name; otherwise it adds the
		// deleting-denied text and the server name, closed with a bracket.
		if(ServerConnectionManager.isNoMasterMode()) {
			this.setTitle(LocalStrings.getString("ScheduleDelDialog.Title_Schedule") + taskName); //$NON-NLS-1$
		} else {
			this.setTitle(LocalStrings.getString("ScheduleDelDialog.Title_Schedule") + taskName + LocalStrings.getString("ScheduleDelDialog.Title_Deleting_denied") + LocalStrings.getString("ScheduleDelDialog.Title_Server_") + serverConn.getServerName() + "]"); //$NON-NLS-1$
		}
		this.setName(LocalStrings.getString("ScheduleDelDialog.Title_Schedule")); //$NON-NLS-1$
		// Runs after dbConnection is set, because populateScrollPanes reads through getDataAccess,
		// which builds its access object from that connection.
		populateScrollPanes(taskName);
	}

	/**
	 * Shows the events that reference the schedule as the server reported them (the form of the
	 * 006 copy, as the older tree views open it).
	 */
	public ScheduleDelDialog(Window parent, String itemName, ScheduleReferenceDto references, LocalDBConns serverConn) {
		// Only a Frame parent is kept; any other Window gives a dialog without a parent.
		this(parent instanceof Frame ? (Frame) parent : null);
		this.dbConnection = serverConn;
		if(ServerConnectionManager.isNoMasterMode()) {
			this.setTitle(LocalStrings.getString("ScheduleDelDialog.Title_Schedule") + itemName); //$NON-NLS-1$
		} else {
			this.setTitle(LocalStrings.getString("ScheduleDelDialog.Title_Schedule") + itemName + LocalStrings.getString("ScheduleDelDialog.Title_Deleting_denied") + LocalStrings.getString("ScheduleDelDialog.Title_Server_") + serverConn.getServerName() + "]"); //$NON-NLS-1$
		}
		this.setName(LocalStrings.getString("ScheduleDelDialog.Title_Schedule")); //$NON-NLS-1$
		populateScrollPanes(itemName, references);
	}

	/**
	 * Fills the lists from the references instead of reading them, by the same rules as
	 * {@link #populateScrollPanes(String)}.
	 */
	public void populateScrollPanes(String itemName, ScheduleReferenceDto references) {
		// A null DTO leaves every list empty, while the title has already been set.
		if (references == null) {
			return;
		}
		taskList.setListData(listData(references.getTaskEvents()));
		mediaPoolsList.setListData(listData(references.getMediapoolsEvents()));
		commandList.setListData(listData(references.getCommandEvents()));
		newdayList.setListData(listData(references.getNewdayEvents()));
		// Example: no command events but two restore events puts those two into the command list
		// and relabels its column as restore events; with one command event the restore events go
		// to restoreList instead.
		if (commandList.getModel().getSize() == 0) {
			commandLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Restore_events")); //$NON-NLS-1$
			commandList.setListData(listData(references.getRestoreEvents()));
		} else {
			restoreList.setListData(listData(references.getRestoreEvents()));
		}
		if (newdayList.getModel().getSize() == 0) {
			newdayLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Migration_events")); //$NON-NLS-1$
			newdayList.setListData(listData(references.getMigrationEvents()));
		} else {
			migrationList.setListData(listData(references.getMigrationEvents()));
		}
	}

	private static java.util.Vector<Object> listData(java.util.List<?> events) {
		// A null list from the DTO becomes an empty Vector, so setListData always receives a
		// model.
		return events != null ? new java.util.Vector<Object>(events) : new java.util.Vector<Object>();
	}

	/**
	 * Shows or hides the component depending on the boolean flag b.
	 *
	 * @param b if <code>true</code>, shows the component; otherwise,
	 *          hides the component
	 * @see java.awt.Component#isVisible
	 */
	public void setVisible(boolean b) {
	super.setVisible(b);
	}
	/**
	 * Notify frame that there have been changes that would affect the pack()
	 *
	 * @return void
	 */
	public void addNotify(){
	// Record the size of the window prior to calling parents addNotify.
	java.awt.Dimension size = getSize();

	super.addNotify();

	// The flag keeps the inset growth to one time, because addNotify runs again whenever a native
	// peer is created. Example: insets of 4 on the left, right and bottom and 23 on top turn 546 x
	// 280 into 554 x 307.
	if (frameSizeAdjusted)
		return;
	frameSizeAdjusted = true;

	// Adjust size of frame according to the insets
	java.awt.Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}
	// Used by addNotify
	boolean frameSizeAdjusted = false;
	JLabel labelTask = new JLabel();
	JPanel JPanel1 = new JPanel();
	JLabel newdayLabel = new JLabel();
	JScrollPane taskScrollPane = new JScrollPane();
	JList taskList  = new JList();
	JScrollPane mediaPollsScrollPane = new JScrollPane();
	JList mediaPoolsList  = new JList();
	JScrollPane commandScrollPane = new JScrollPane();
	JList commandList  = new JList();
	JLabel taskEventsLabel = new JLabel();
	JLabel commandLabel = new JLabel();
	JLabel mediaPoolsLabel = new JLabel();
	JScrollPane newdayScrollPane = new JScrollPane();
	JList newdayList  = new JList();
	com.symantec.itools.javax.swing.borders.LineBorder lineBorder1 = new com.symantec.itools.javax.swing.borders.LineBorder();
	JLabel entfernenLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JButton OKButton = new JButton();
	JList restoreList = new JList();
	JList migrationList = new JList();

	public void populateScrollPanes(String taskName) {
	// Each category is a separate query on the same data access, and the returned Vector goes
	// straight into its list.
	java.util.Vector eventObjects = getDataAccess().getObjectsFromTaskEvents(taskName);
	taskList.setListData(eventObjects);

	eventObjects = getDataAccess().getObjectsFromMediapoolsEvents(taskName);
	mediaPoolsList.setListData(eventObjects);

	eventObjects = getDataAccess().getObjectsFromCommandEvents(taskName);
	commandList.setListData(eventObjects);

	eventObjects = getDataAccess().getObjectsFromNewdayEvents(taskName);
	newdayList.setListData(eventObjects);


	// restore events take the command list if there are no command events
	eventObjects = getDataAccess().getObjectsFromRestoreEvents(taskName);
	// The size check reads the list just filled, so the fallback depends on the command query; if
	// both queries are empty the column stays empty but is labelled for restore events.
	if (commandList.getModel().getSize() == 0){
		commandLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Restore_events")); //$NON-NLS-1$
		commandList.setListData(eventObjects);
	} else {
		restoreList.setListData(eventObjects);
	}

	// migration events take the day change list if there are no day change events
	eventObjects = getDataAccess().getObjectsFromMigrationEvents(taskName);
	// The same rule applies to the day-change column: it shows migration events only when no
	// day-change events were found.
	if (newdayList.getModel().getSize() == 0){
		newdayLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Migration_events")); //$NON-NLS-1$
		newdayList.setListData(eventObjects);
	} else {
		migrationList.setListData(eventObjects);
	}
	}

	/**
	 * Centers the dialog in the middle of the screen.
	 *
	 *
	 * @return void
	 */

	public void centerScreen() {
		// Example: a 1920 x 1080 screen and a 546 x 280 dialog give the location (687, 400); a
		// dialog larger than the screen gets a negative offset.
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation(  (dim.width - abounds.width) / 2,
					  (dim.height - abounds.height) / 2);
		this.requestFocus();
	}
	class SymWindow extends java.awt.event.WindowAdapter {
	public void windowOpened(java.awt.event.WindowEvent event) {
		Object object = event.getSource();
		// Only events from this dialog are forwarded, and both the close box and OK end in
		// doDisposeAction.
		if (object == ScheduleDelDialog.this)
			ScheduleDelDialog_windowOpened(event);
	}
	public void windowClosing(java.awt.event.WindowEvent event) {
		Object object = event.getSource();
		if (object == ScheduleDelDialog.this)
			ScheduleDelDialog_windowClosing(event);
	}
	}

	void ScheduleDelDialog_windowOpened(java.awt.event.WindowEvent event) {
	try {
		// Gives OK the initial focus; any exception from the request is ignored.
		OKButton.requestFocus();
	} catch (Exception e) {
	}
	}

	public void ScheduleDelDialog_windowClosing(java.awt.event.WindowEvent event) {
	doDisposeAction();
	}

	class SymAction implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent event) {
	Object object = event.getSource();
	if (object == OKButton)
		OKButton_actionPerformed(event);
	}
	}

	void OKButton_actionPerformed(java.awt.event.ActionEvent event) {
	doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose so that the next dialog can restore them through
	 * retrieveBounds.
	 */
	private void doDisposeAction() {
	try {
		Placer.saveBounds(this);
		dispose();
	} catch (Exception e) {
	}
	}

	String getCVSId() { 
		return "$Id: ScheduleDelDialog.java,v 1.24 2011/08/02 15:27:45 dev Exp $"; //$NON-NLS-1$
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Clearing dataAccess makes the next getDataAccess build a new one for this connection; lists
	 * already filled are not reloaded.
	 */
	public void setServerConnection(LocalDBConns serverConn) {
		this.dbConnection = serverConn;
		this.setDataAccess(null);
	}

	/**
	 * The first call uses whatever connection is set at that moment, null included.
	 */
	ScheduleDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new ScheduleDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * Lets callers supply their own access object; passing null forces a rebuild on next use.
	 */
	public void setDataAccess(ScheduleDataAccess dataA) {
		this.dataAccess = dataA;
	}

}
