/*
 * Shows, in a modal dialog, which loaders, drives, tasks, command events, data mover tasks and
 * restore tasks still refer to a client, filling six labeled lists from a ClientReferenceDto. The
 * full constructor builds the layout through the no-argument constructor, fills the lists,
 * attaches one shared button listener and one window listener, then restores saved bounds or
 * centers the dialog. The force button sets the force flag and closes; cancel and the window close
 * control only close, so a caller reads isForce after the modal dialog returns to learn the
 * choice. Every close path goes through doDisposeAction, which saves the bounds through Placer
 * before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.ClientReferenceDto;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JLabeledListPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog für Client-Referenzen
 * Erzwingen- und Abbrechen-Button
 */
public 
class ClientDelDialog extends JDialog {

	private static final long serialVersionUID = 8744009309664667727L;

	/**
	 * Holds the 3x2 grid of reference lists; the button row and the heading label sit outside it
	 * in the content pane.
	 */
	private final JPanel contentPanel = new JPanel();
	
	private JLabel lblRemoveActiveEntries;
	private JLabel lblClient;

	private JLabeledListPanel labeledListLoaders;

	private JLabeledListPanel labeledListDrives;

	private JLabeledListPanel labeledListTasks;

	private JLabeledListPanel labeledListEvents;

	private JLabeledListPanel labeledListJobsWithClientAsDataMover;
	private JLabeledListPanel labeledListRestoreEvents;
	
	private JCancelButton cancelButton;
	/**
	 * Only set by the four-argument constructor; with the other constructors it stays null, and so
	 * does getServerConnection.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Created on first call to getDataAccess, not in the constructor.
	 */
	private RMIDataAccess dataAccess = null;
	/**
	 * Stays false unless the force button is pressed; window close and cancel leave it unchanged.
	 */
	private boolean force = false;
	private JButton forceButton;

	/**
	 * Create the dialog.
	 */
	public ClientDelDialog() {
		super();
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed, after which
		// isForce can be read.
		setModal(true);
		setBounds(100, 100, 560, 360);
		BorderLayout borderLayout = new BorderLayout();
		borderLayout.setVgap(4);
		borderLayout.setHgap(4);
		getContentPane().setLayout(borderLayout);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Three rows by two columns match the six lists added below, in row order: loaders, drives
		// / tasks, events / data mover tasks, restore tasks.
		contentPanel.setLayout(new GridLayout(3, 2, 2, 2));
		
		contentPanel.add(getLabeledListLoaders());
		contentPanel.add(getLabeledListDrives());
		contentPanel.add(getLabeledListTasks());
		contentPanel.add(getLabeledListEvents());
		contentPanel.add(getLabeledListJobsWithClientAsDataMover());
		contentPanel.add(getLabeledListRestoreEvents());
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				// The red warning label sits left of the force and cancel buttons in the
				// right-aligned row.
				buttonPane.add(getLblRemoveActiveEntries());
				
				buttonPane.add(getBtnForce());
			}
			{
				cancelButton = new JCancelButton();
				buttonPane.add(cancelButton);
			}
		}
		// The explanatory heading goes into the NORTH area above the grid.
		getContentPane().add(getLblClient(), BorderLayout.NORTH);
	}

	public ClientDelDialog(JFrame parent) {
		// The parent frame is not passed on to JDialog; all layout comes from the no-argument
		// constructor.
		this();
	}

	public ClientDelDialog(JFrame parent, Clients client,
			ClientReferenceDto references, LocalDBConns dbConnection) {
		// Building the layout first guarantees cancelButton and forceButton exist before listeners
		// are attached below.
		this(parent);
		this.dbConnection = dbConnection;
		
		// The title is a localized prefix, the client name and a localized suffix joined directly,
		// so any spacing must come from the localized strings.
		setTitle(LocalStrings.getString("ClientDelDialog.Title_Delete_Client") + client.getName() + LocalStrings.getString("ClientDelDialog.Title_Deleting_Denied"));
		setName(LocalStrings.getString("ClientDelDialog.Title_Delete_Client")); 
		
		populateScrollPanes(client, references);
		
		SymAction lSymAction = new SymAction();
		cancelButton.addActionListener(lSymAction);
		forceButton.addActionListener(lSymAction);

	    SymWindow aSymWindow = new SymWindow();
	    this.addWindowListener(aSymWindow);
			
	    // When Placer reports no bounds were restored, the dialog is centered using the 560x360
	    // size set in the no-argument constructor.
	    if( Placer.retrieveBounds( this ) == false ) {
	      centerScreen();
	    }
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		// For example, a 1920x1080 screen and a 560x360 dialog give a location of (680, 360).
		setLocation( ( (dim.width - abounds.width) / 2 ), ( (dim.height - abounds.height) / 2 ));

		requestFocus();
	}
	
	private void populateScrollPanes(Clients client,
			ClientReferenceDto references) {
		Vector<String> loaderIds = new Vector<String>();
		// A null collection in the DTO yields an empty list instead of a NullPointerException; the
		// same check guards each category below.
		if (references.getHwLoaders() != null) {
			for (HwLoaders loader : references.getHwLoaders()) {
				// Loaders, drives and command events are shown by numeric id, the three task
				// categories by name.
				loaderIds.addElement(String.valueOf(loader.getId()));
			}
		}
		getLabeledListLoaders().setListData(loaderIds);
		
		Vector<String> driveIds = new Vector<String>();
		if (references.getHwDrives() != null) {
			for (HwDrives drive : references.getHwDrives()) {
				driveIds.addElement(String.valueOf(drive.getId()));
			}
		}
		getLabeledListDrives().setListData(driveIds);
		
		Vector<String> taskNames = new Vector<String>();
		if (references.getTasks() != null) {
			for (Tasks task : references.getTasks()) {
				taskNames.addElement(task.getName());
			}
		}
		getLabeledListTasks().setListData(taskNames);
		
		Vector<String> eventIds = new Vector<String>();
		if (references.getCommandEvents() != null) {
			for (CommandEvents event : references.getCommandEvents()) {
				eventIds.addElement(String.valueOf(event.getId()));
			}
		}
		getLabeledListEvents().setListData(eventIds);
		
		Vector<String> dataMoverTaskNames = new Vector<String>();
		if (references.getDataMoverTasks() != null) {
			for (Tasks t : references.getDataMoverTasks()) {
				dataMoverTaskNames.addElement(t.getName());
			}
		}
		getLabeledListJobsWithClientAsDataMover().setListData(dataMoverTaskNames);
		Vector<String> restoreTaskNames = new Vector<String>();
		if (references.getRestoreTasks() != null) {
			for (RestoreTasks t : references.getRestoreTasks()) {
				restoreTaskNames.addElement(t.getName());
			}
		}
		getLabeledListRestoreEvents().setListData(restoreTaskNames);
	}

	/**
	 * One listener serves both buttons and dispatches by comparing the event source by identity.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == cancelButton)
			 cancelButton_actionPerformed(event);
			if (object == forceButton)
			 forceButton_actionPerformed(event);
		}
	}
	
	void cancelButton_actionPerformed(java.awt.event.ActionEvent event)
	{
	 doDisposeAction();
	}
	
	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			// The source check keeps the handler tied to this dialog's own window events.
			if (object == ClientDelDialog.this)
			ClientDelDialog_windowOpened(event);
		}
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == ClientDelDialog.this)
			ClientDelDialog_windowClosing(event);
		}
	}
	
	void ClientDelDialog_windowOpened(java.awt.event.WindowEvent event)
	{
    try {
      // Initial focus goes to cancel; any exception while requesting focus is ignored.
      cancelButton.requestFocus();
    }
    catch( Exception ex ) {
    }
	}
	
	void ClientDelDialog_windowClosing(java.awt.event.WindowEvent event)
	{
	  // Closing through the window control acts like cancel, so force stays false.
	  doDisposeAction();
	}
	
	private void doDisposeAction()
	{
	  try {
	    // Bounds are saved before dispose so the next dialog of this kind can restore them through
	    // Placer.retrieveBounds.
	    Placer.saveBounds( this );
		dispose();
	  }
	  catch( Exception ex ) {
	  }
	}
	
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null){
			// Built from the connection given to the full constructor, then reused on later calls.
			dataAccess = new RMIDataAccess (this.getServerConnection());
		}
		return dataAccess;
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private JLabel getLblRemoveActiveEntries() {
		// Each component getter creates its widget once and returns the same instance afterwards,
		// so the constructor and populateScrollPanes share it.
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
	
	private JLabeledListPanel getLabeledListLoaders() {
		if (labeledListLoaders == null) {
			labeledListLoaders = new JLabeledListPanel();
			labeledListLoaders.setText(LocalStrings.getString("ClientDelDialog.Text_Loaders"));
		}
		return labeledListLoaders;
	}
	
	private JLabeledListPanel getLabeledListDrives() {
		if (labeledListDrives == null) {
			labeledListDrives = new JLabeledListPanel();
			labeledListDrives.setText(LocalStrings.getString("ClientDelDialog.Text_Drives"));
		}
		return labeledListDrives;
	}

	private JLabeledListPanel getLabeledListTasks() {
		if (labeledListTasks == null) {
			labeledListTasks = new JLabeledListPanel();
			labeledListTasks.setText(LocalStrings.getString("ClientDelDialog.Text_Tasks"));
		}
		return labeledListTasks;
	}
	
	private JLabeledListPanel getLabeledListEvents() {
		if (labeledListEvents == null) {
			labeledListEvents = new JLabeledListPanel();
			labeledListEvents.setText(LocalStrings.getString("ClientDelDialog.Text_Events"));
		}
		return labeledListEvents;
	}
	
	private JLabeledListPanel getLabeledListJobsWithClientAsDataMover() {
		if (labeledListJobsWithClientAsDataMover == null) {
			labeledListJobsWithClientAsDataMover = new JLabeledListPanel();
			labeledListJobsWithClientAsDataMover.setText(LocalStrings.getString("ClientDelDialog.Text_TasksWithClientAsDataMover"));
		}
		return labeledListJobsWithClientAsDataMover;
	}

	private JLabeledListPanel getLabeledListRestoreEvents() {
		if (labeledListRestoreEvents == null) {
			labeledListRestoreEvents = new JLabeledListPanel();
			labeledListRestoreEvents.setText(LocalStrings.getString("ClientDelDialog.Text_Restore"));
		}
		return labeledListRestoreEvents;
	}
	
	public boolean isForce() {
		return force;
	}
	public void forceButton_actionPerformed(java.awt.event.ActionEvent event)
	{
	 // The flag is set before disposing, so when the modal call returns the caller already sees
	 // isForce() as true.
	 force = true;
	 doDisposeAction();
	}
	private JButton getBtnForce() {
		if (forceButton == null) {
			forceButton = new JButton(LocalStrings.getString("ClientDelDialog.btnForce.text")); //$NON-NLS-1$
		}
		return forceButton;
	}
	
}
