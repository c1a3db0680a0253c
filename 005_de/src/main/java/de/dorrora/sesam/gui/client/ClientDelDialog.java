/*
 * Shows a modal dialog listing, for one client, the loaders, drives, tasks and command names that
 * the database still holds for it, in four labeled lists arranged in a 2x2 grid. The full
 * constructor first chains to the constructor that builds the layout, then stores the connection
 * and fills the lists. After that it wires the cancel button and the window listener, and places
 * the dialog. The connection has to be set before the lists are filled, because getDataAccess
 * builds its access object from that connection on first use and keeps it. Both the cancel button
 * and closing the window lead to doDisposeAction, which saves the bounds through Placer and then
 * disposes the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.ClientDataAccess;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JLabeledList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ClientDelDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel lblRemoveActiveEntries;
	private JLabel lblClient;
	private JLabeledList labeledListLoaders;
	private JLabeledList labeledListDrives;
	private JLabeledList labeledListTasks;
	private JLabeledList labeledListEvents;
	private JLabeledList labeledListCommands;
	private JCancelButton cancelButton;
	private SepFrame parent;
	private LocalDBConns dbConnection;
	/**
	 * Stays null until the first getDataAccess call builds it from dbConnection; after that the
	 * same instance is reused.
	 */
	private ClientDataAccess dataAccess = null;

	/**
	 * Create the dialog.
	 */
	public ClientDelDialog() {
		setModal(true);
		setBounds(100, 100, 560, 360);
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(4);
		borderLayout.setHgap(4);
		getContentPane().setLayout(borderLayout);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// GridLayout fills row by row in add order, so loaders and drives form the top row and
		// tasks and events the bottom row.
		contentPanel.setLayout(new GridLayout(2, 2, 2, 2));
		contentPanel.add(getLabeledListLoaders());
		contentPanel.add(getLabeledListDrives());
		contentPanel.add(getLabeledListTasks());
		contentPanel.add(getLabeledListEvents());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				// The red warning label sits left of the cancel button in the right-aligned bottom
				// bar.
				buttonPane.add(getLblRemoveActiveEntries());
			}
			{
				cancelButton = new JCancelButton();
				buttonPane.add(cancelButton);
			}
		}
		getContentPane().add(getLblClient(), BorderLayout.NORTH);
	}

	/**
	 * Constructor with SepFrame
	 * 
	 * @param parent
	 *            SepFrame
	 */
	public ClientDelDialog(SepFrame parent) {
		this();
		this.parent = parent;
	}

	/**
	 * Constructor with SepFrame, Title, client and ServerConnection
	 * 
	 * @param parent
	 *            Parent SepFrame
	 * @param title
	 *            Title of the Dialog
	 * @param clientId
	 *            The name of the client to delete
	 * @param dbConnection
	 *            The server connection
	 */
	public ClientDelDialog(SepFrame parent, String title, String clientId, LocalDBConns dbConnection) {
		// Running the no-argument constructor first creates every component, including
		// cancelButton, before the lists are filled and the listeners are attached below.
		this(parent);
		// This must come before populateScrollPanes, since the first getDataAccess call captures
		// whatever connection is stored here.
		this.dbConnection = dbConnection;
		setTitle(LocalStrings.getString("ClientDelDialog.Title_Delete_Client") + title + LocalStrings.getString("ClientDelDialog.Title_Deleting_Denied"));
		setName(LocalStrings.getString("ClientDelDialog.Title_Delete_Client"));
		populateScrollPanes(clientId);

		SymAction symAction = new SymAction();
		cancelButton.addActionListener(symAction);
		SymWindow lSymWindow = new SymWindow();
		this.addWindowListener(lSymWindow);

		// Placement of the Dialog
		if (!Placer.retrieveBounds(this)) {
			// Runs only when Placer.retrieveBounds returns false; otherwise the stored bounds
			// apply.
			centerScreen();
		}
	}

	/**
	 * This method centers the Dialog depending on the screen resolution.
	 */
	public void centerScreen() {
		Dimension dim = this.getToolkit().getScreenSize();
		Rectangle abounds = this.getBounds();
		// For example, a 1920x1080 screen and the 560x360 default bounds give the location
		// ((1920-560)/2, (1080-360)/2) = (680, 360).
		this.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * Method to apply the Data to the Components ot the Dialog
	 * 
	 * @param clientId
	 */
	private void populateScrollPanes(String clientId) {
		// Each of the four blocks copies a returned String array into a Vector in the same order
		// and hands it to setListData; an empty array gives an empty list.
		Vector loaderList = new Vector();
		// load data from DB
		String[] loaderNums = this.getDataAccess().getLoaderNumsFromHwLoaders(clientId);
		for (int i = 0; i < loaderNums.length; i++) {
			loaderList.addElement(loaderNums[i]);
		}
		// copy data to the ScrollPanes
		this.getLabeledListLoaders().setListData(loaderList);

		Vector driveList = new Vector();
		// load data from DB
		String[] driveNums = this.getDataAccess().getDriveNumsFromHwDrives(clientId);
		for (int i = 0; i < driveNums.length; i++) {
			driveList.addElement(driveNums[i]);
		}
		// copy data to the ScrollPanes
		this.getLabeledListDrives().setListData(driveList);

		Vector taskList = new Vector();
		// load data from DB
		String[] tasks = this.getDataAccess().getTasksFromTask(clientId);
		for (int i = 0; i < tasks.length; i++) {
			taskList.addElement(tasks[i]);
		}
		// copy data to the ScrollPanes
		this.getLabeledListTasks().setListData(taskList);

		Vector eventList = new Vector();
		// load data from DB
		String[] events = this.getDataAccess().getCommandNamesByClientId(clientId);
		for (int i = 0; i < events.length; i++) {
			eventList.addElement(events[i]);
		}
		// copy data to the ScrollPanes
		this.getLabeledListEvents().setListData(eventList);
	}

	/**
	 * Routes action events by their source; only cancelButton is handled, and events from any
	 * other source are ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == cancelButton) {
				cancelButton_actionPerformed(event);
			}
		}
	}

	void cancelButton_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Forwards opened and closing events only when their source is this dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {

		@Override
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == ClientDelDialog.this) {
				ClientDelDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == ClientDelDialog.this) {
				ClientDelDialog_windowClosing(event);
			}
		}
	}

	void ClientDelDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			// Any exception from the focus request is swallowed, so the dialog still opens.
			cancelButton.requestFocus();
		} catch (Exception e) {
			// Nothing to do in this case
		}
	}

	void ClientDelDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	private void doDisposeAction() {
		try {
			// The bounds are saved before dispose so that a later dialog can restore them through
			// Placer.retrieveBounds; an exception from either call is swallowed.
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
			// Probably Display Problems
		}
	}

	/**
	 * Returns the Dataaccess for the client
	 * 
	 * @return Returns the data access
	 */
	public ClientDataAccess getDataAccess() {
		// The first call fixes the connection in use; a later change of dbConnection would not
		// reach the existing access object.
		if (dataAccess == null) {
			dataAccess = new ClientDataAccess(this.getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return Returns the serverConnection.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Each component getter builds its component on the first call and returns that same instance
	 * afterwards; the constructor calls each of them once.
	 */
	private JLabel getLblRemoveActiveEntries() {
		if (lblRemoveActiveEntries == null) {
			lblRemoveActiveEntries = new JLabel();
			lblRemoveActiveEntries.setForeground(Color.RED);
			lblRemoveActiveEntries.setText(LocalStrings.getString("ClientDelDialog.Text_Remove_Active_Entries"));
		}
		return lblRemoveActiveEntries;
	}

	private JLabel getLblClient() {
		if (lblClient == null) {
			lblClient = new JLabel();
			lblClient.setText(LocalStrings.getString("ClientDelDialog.Label_Following_Entries_Client"));
			lblClient.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblClient;
	}

	private JLabeledList getLabeledListLoaders() {
		if (labeledListLoaders == null) {
			labeledListLoaders = new JLabeledList();
			labeledListLoaders.setText(LocalStrings.getString("ClientDelDialog.Text_Loaders"));
		}
		return labeledListLoaders;
	}

	private JLabeledList getLabeledListDrives() {
		if (labeledListDrives == null) {
			labeledListDrives = new JLabeledList();
			labeledListDrives.setText(LocalStrings.getString("ClientDelDialog.Text_Drives"));
		}
		return labeledListDrives;
	}

	private JLabeledList getLabeledListTasks() {
		if (labeledListTasks == null) {
			labeledListTasks = new JLabeledList();
			labeledListTasks.setText(LocalStrings.getString("ClientDelDialog.Text_Tasks"));
		}
		return labeledListTasks;
	}

	private JLabeledList getLabeledListEvents() {
		if (labeledListEvents == null) {
			labeledListEvents = new JLabeledList();
			labeledListEvents.setText(LocalStrings.getString("ClientDelDialog.Text_Events"));
		}
		return labeledListEvents;
	}
}
