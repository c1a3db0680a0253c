/*
 * Shows a modal dialog telling the user that a schedule cannot be deleted because other entries
 * still refer to it. The dialog lists those references in four labelled columns. The detailed
 * constructor builds the fixed layout through the frame constructor, sets a title that depends on
 * the server mode, and then fills the lists from a ScheduleReferenceDto. Closing the window and
 * pressing the button both go through one dispose path, which also saves the window bounds. A
 * server connection and a lazily built RMIDataAccess are kept in fields, and replacing the
 * connection drops the cached access object.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.swing.LabelJList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.commons.collections.CollectionUtils;

public class ScheduleDelDialog extends JDialog {

	private static final long serialVersionUID = 1698405153282223471L;

	/**
	 * Connection passed in by the detailed constructor; it supplies the server name for the title
	 * and backs getDataAccess.
	 */
	LocalDBConns dbConnection;

	/**
	 * Built on first use by getDataAccess and cleared whenever the connection changes.
	 */
	private RMIDataAccess dataAccess = null;

	/**
	 * Builds every widget with absolute bounds, places the dialog, and wires the listeners; it
	 * fills no list data.
	 */
	public ScheduleDelDialog(Frame parent) {
		super(parent);

		setModal(true);
		// With a null layout, every child needs the explicit setBounds call that follows it.
		getContentPane().setLayout(null);
		setSize(546, 280);
		setVisible(false);

		// An alignment of 0 is SwingConstants.CENTER; the other labels use the same value.
		labelTask.setHorizontalAlignment(0);
		labelTask.setText(LocalStrings.getString("ScheduleDelDialog.Label_This_schedule_has_still_active_entries"));
		getContentPane().add(labelTask);
		labelTask.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		labelTask.setBounds(7, 11, 533, 28);

		JPanel1.setBorder(lineBorder1);
		JPanel1.setLayout(null);
		getContentPane().add(JPanel1);
		// Inside this panel the four columns sit at x 11, 143, 275 and 407, each 120 wide with a
		// 12 pixel gap, and a heading row sits above the scroll panes.
		JPanel1.setBounds(7, 55, 533, 170);
		newdayLabel.setHorizontalAlignment(0);
		newdayLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Day_change"));
		JPanel1.add(newdayLabel);
		newdayLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		newdayLabel.setBounds(407, 10, 120, 23);
		taskScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		taskScrollPane.setOpaque(true);
		JPanel1.add(taskScrollPane);
		taskScrollPane.setBounds(11, 41, 120, 120);
		taskScrollPane.getViewport().add(taskList);
		taskList.setBounds(0, 0, 102, 117);
		mediaPollsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		mediaPollsScrollPane.setOpaque(true);
		JPanel1.add(mediaPollsScrollPane);
		mediaPollsScrollPane.setBounds(143, 41, 120, 120);
		mediaPollsScrollPane.getViewport().add(mediaPoolsList);
		mediaPoolsList.setBackground(Color.white);
		mediaPoolsList.setBounds(0, 0, 102, 117);
		commandScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		commandScrollPane.setOpaque(true);
		JPanel1.add(commandScrollPane);
		commandScrollPane.setBounds(275, 41, 120, 120);
		commandScrollPane.getViewport().add(commandList);
		commandList.setBounds(0, 0, 102, 117);
		taskEventsLabel.setHorizontalAlignment(0);
		taskEventsLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Task_events"));
		JPanel1.add(taskEventsLabel);
		taskEventsLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		taskEventsLabel.setBounds(11, 10, 120, 23);
		commandLabel.setHorizontalAlignment(0);
		commandLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Command_events"));
		JPanel1.add(commandLabel);
		commandLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		commandLabel.setBounds(275, 10, 120, 23);
		mediaPoolsLabel.setHorizontalAlignment(0);
		mediaPoolsLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Medientermine"));
		JPanel1.add(mediaPoolsLabel);
		mediaPoolsLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		mediaPoolsLabel.setBounds(143, 10, 120, 23);
		newdayScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		newdayScrollPane.setOpaque(true);
		JPanel1.add(newdayScrollPane);
		newdayScrollPane.setBounds(407, 41, 120, 120);
		newdayScrollPane.getViewport().add(newdayList);
		newdayList.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		newdayList.setBounds(0, 0, 102, 117);
		entfernenLabel.setHorizontalAlignment(0);
		entfernenLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Please_remove_all_active_entries_at_first"));
		getContentPane().add(entfernenLabel);
		entfernenLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		entfernenLabel.setBounds(23, 243, 433, 26);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(468, 234, 72, 35);
		OKButton.setText(LocalStrings.getString("ScheduleDelDialog.Button_Ok"));
		OKButton.setActionCommand("Abbruch");
		buttonPanel.add(OKButton);
		OKButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		OKButton.setBounds(10, 5, 51, 25);
		
		// Centering is the fallback used only when no stored bounds could be applied to this
		// dialog.
		if (!de.dorrora.sesam.gui.client.placement.Placer.retrieveBounds(this))
        	centerScreen();

		// The listeners are attached last, after all components exist.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		OKButton.addActionListener(lSymAction);
	}

	public ScheduleDelDialog() {
		this((Frame)null);
	}

    /**
     * Delegates to the frame constructor for the layout, so the connection must be stored before
     * the title reads its server name.
     */
    public ScheduleDelDialog(Frame parent, String itemName,
    		ScheduleReferenceDto references, LocalDBConns dbConnection) {
		this(parent);

		this.dbConnection = dbConnection;
        // In no-master mode the title is just the prefix plus the item name; otherwise it also
        // carries the denial text and the server name, closed by a bracket.
        if( ServerConnectionManager.isNoMasterMode() )
          this.setTitle(LocalStrings.getString("ScheduleDelDialog.Title_Schedule")+itemName); //$NON-NLS-1$
        else
          this.setTitle(LocalStrings.getString("ScheduleDelDialog.Title_Schedule")+itemName+LocalStrings.getString("ScheduleDelDialog.Title_Deleting_denied")+LocalStrings.getString("ScheduleDelDialog.Title_Server_")+dbConnection.getServerName()+"]"); //$NON-NLS-1$
        // The component name is the title prefix alone, without the item name.
        this.setName(LocalStrings.getString("ScheduleDelDialog.Title_Schedule"));
        populateScrollPanes(itemName, references);
	}

	/**
	 * Hide or show the component depending on the boolean flag 'b'.
	 * @param b  if true, show the component; otherwise, hide the component
	 */
	public void setVisible(boolean b) {
		// Every show request moves the dialog to 50,50, so this location overrides any bounds
		// restored or centered in the constructor.
		if (b) {
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	/**
	 * The size is read before the peer exists, so the 546x280 set in the constructor is treated as
	 * the client area.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The flag makes the insets growth happen only once, even if addNotify runs again after a
		// dispose.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// For example, insets of 4 on the left and right and 23 on top and 4 at the bottom turn
		// 546x280 into 554x307.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	/**
	 * Set by addNotify after the first resize.
	 */
	boolean frameSizeAdjusted = false;
	JLabel labelTask = new JLabel();
	JPanel JPanel1 = new JPanel();
	JLabel newdayLabel = new JLabel();
	JScrollPane taskScrollPane = new JScrollPane();
	LabelJList<TaskEvents> taskList = new LabelJList<TaskEvents>();
	JScrollPane mediaPollsScrollPane = new JScrollPane();
	LabelJList<MediapoolsEvents> mediaPoolsList = new LabelJList<MediapoolsEvents>();
	JScrollPane commandScrollPane = new JScrollPane();
	LabelJList<CommandEvents> commandList = new LabelJList<CommandEvents>();
	JLabel taskEventsLabel = new JLabel();
	JLabel commandLabel = new JLabel();
	JLabel mediaPoolsLabel = new JLabel();
	JScrollPane newdayScrollPane = new JScrollPane();
	LabelJList<NewdayEvents> newdayList = new LabelJList<NewdayEvents>();
	LineBorder lineBorder1 = new LineBorder();
	JLabel entfernenLabel = new JLabel();
	JPanel buttonPanel = new JPanel();
	JButton OKButton = new JButton();
	/**
	 * These two lists are filled by populateScrollPanes but are never added to the content pane.
	 */
	LabelJList<RestoreEvents> restoreList = new LabelJList<RestoreEvents>();
	LabelJList<MigrationEvents> migrationList = new LabelJList<MigrationEvents>();

	/**
	 * The itemName parameter is not read here.
	 */
	public void populateScrollPanes(String itemName, ScheduleReferenceDto references) {
		// A null or unreferenced DTO leaves every list empty, so only the headings and the message
		// show.
		if(references != null && references.isReferenced()) {
			taskList.setListData(references.getTaskEvents());
			mediaPoolsList.setListData(references.getMediapoolsEvents());
			mediaPoolsList.setListData(references.getMediapoolsEvents());
			// When the command events are empty, the third column is relabelled and given that
			// empty collection; otherwise the restore events go into restoreList.
			if(CollectionUtils.isEmpty(references.getCommandEvents())) {
				commandLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Restore_events"));
				commandList.setListData(references.getCommandEvents());
			}
			else {
				restoreList.setListData(references.getRestoreEvents());
			}
			// This branch uses the same pattern for the fourth column, testing newday events and
			// falling back to migration events in migrationList.
			if(CollectionUtils.isEmpty(references.getNewdayEvents())) {
				newdayLabel.setText(LocalStrings.getString("ScheduleDelDialog.Label_Migration_events"));
				newdayList.setListData(references.getNewdayEvents());
			}
			else {
				migrationList.setListData(references.getMigrationEvents());
			}
		}
	}

	/**
	 * This runs in the constructor before addNotify, so it centers the size before the insets are
	 * added.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// For example, on a 1920x1080 screen a 546x280 dialog is placed at 687,400.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Reacts only to events from this dialog itself, which it checks by identity.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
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
		// Any failure while moving focus is ignored, so opening the dialog never throws from here.
		try{OKButton.requestFocus();}catch(Exception e){}
	}
	public void ScheduleDelDialog_windowClosing(WindowEvent event) {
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
	 * The bounds are saved while the window still exists. If saving throws, the exception is
	 * swallowed and dispose is skipped.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the cached access makes the next getDataAccess build a new one for this connection.
	 */
	public void setServerConnection(LocalDBConns connection) {
		this.dbConnection = connection;
		setDataAccess(null);
	}

	/**
	 * Lazily creates the access object from the current connection and reuses it until
	 * setServerConnection or setDataAccess replaces it.
	 */
	RMIDataAccess getDataAccess()
	{
		if (this.dataAccess == null)
		{
			this.dataAccess = new RMIDataAccess(this.getServerConnection());
		}
		return this.dataAccess;
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
