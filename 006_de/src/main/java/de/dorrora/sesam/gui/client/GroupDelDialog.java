/*
 * A modal, informational dialog that lists the schedules (task events) and tasks that still
 * reference a task group being deleted. The four-argument constructor first builds the fixed
 * layout through the base constructor. It then stores the connection, builds a title with the
 * group name (plus the server name in master mode) and fills both lists from the
 * TaskGroupReferenceDto. The only action is OK, which, like closing the window, saves the bounds
 * and disposes. getDataAccess lazily creates an RMIDataAccess on the stored connection, and
 * setServerConnection clears it.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.LineBorder;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.dto.TaskGroupReferenceDto;
import de.dorrora.swing.LabelJList;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class GroupDelDialog extends JDialog {

	private static final long serialVersionUID = -8903337212493542056L;

	/**
	 * Set by the four-argument constructor or setServerConnection, and null after the other
	 * constructors; the master-mode title reads the server name from it.
	 */
	LocalDBConns dbConnection;

	/**
	 * Created on demand by getDataAccess and cleared by setServerConnection.
	 */
	private RMIDataAccess dataAccess = null;
	
	
	/**
	 * Dialog to show the entries still referencing a task group
	 * 
	 */
    public GroupDelDialog(Frame parentFrame) {
        super(parentFrame);
        setModal(true);
        // With no layout manager, each component is placed by its own setBounds call in pixels.
        getContentPane().setLayout(null);
        // This is the content size; addNotify adds the window insets once.
        setSize(362,296);
        setVisible(false);
        // 0 is SwingConstants.CENTER, so the three explanation labels are centered across the
        // 348-pixel width.
        groupLabel.setHorizontalAlignment(0);
        groupLabel.setText(LocalStrings
				.getString("GroupDelDialog.Label_This_task_group_has_still_"));
        getContentPane().add(groupLabel);
        groupLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        groupLabel.setBounds(6,2,348,28);
        entfernenLabel.setHorizontalAlignment(0);
        entfernenLabel.setText(LocalStrings
				.getString("GroupDelDialog.Label_Please_remove_all_active_entries"));
        getContentPane().add(entfernenLabel);
        entfernenLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        entfernenLabel.setBounds(6,226,348,20);
        infoLabel.setHorizontalAlignment(0);
        infoLabel.setText(LocalStrings
				.getString("GroupDelDialog.Label_This_active_entrys_dedicated"));
        getContentPane().add(infoLabel);
        infoLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        infoLabel.setBounds(6,26,348,28);
        // The panel also has no layout, so its children use coordinates relative to the panel: the
        // task event list is on the left and the task list is on the right.
        schedulePanel.setBorder(lineBorder);
        schedulePanel.setLayout(null);
        getContentPane().add(schedulePanel);
        schedulePanel.setBounds(19,56,324,163);
        scheduleLabel.setText(LocalStrings
				.getString("GroupDelDialog.Label_Schedules"));
        schedulePanel.add(scheduleLabel);
        scheduleLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        scheduleLabel.setBounds(21,16,138,15);
        scheduleScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scheduleScrollPane.setOpaque(true);
        schedulePanel.add(scheduleScrollPane);
        scheduleScrollPane.setBounds(20,35,138,118);
        scheduleScrollPane.getViewport().add(taskEventsList);
        taskEventsList.setBounds(0,0,120,115);
        groupScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        groupScrollPane.setOpaque(true);
        schedulePanel.add(groupScrollPane);
        groupScrollPane.setBounds(168,34,138,118);
        groupScrollPane.getViewport().add(groupList);
        groupList.setBounds(0,0,120,115);
        paneGroupLabel.setText(LocalStrings
				.getString("GroupDelDialog.Label_Tasks"));
        schedulePanel.add(paneGroupLabel);
        paneGroupLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        paneGroupLabel.setBounds(169,16,138,15);
        // The FlowLayout aligns the single OK button to the right and replaces the bounds set on
        // it.
        buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(19,252,324,35);
        OKButton.setText(LocalStrings
				.getString("GroupDelDialog.Button_Ok"));
        // SymAction dispatches by event source, so this command string does not affect how the
        // click is handled.
        OKButton.setActionCommand("Abbruch");
        buttonPanel.add(OKButton);
        OKButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        OKButton.setBounds(268,5,51,25);
        // Bounds saved on dispose are restored here; when none are restored, the dialog is
        // centered.
        if (!Placer.retrieveBounds(this)) {
			centerScreen();
        }
        SymAction lSymAction = new SymAction();
        OKButton.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
    }


	/**
	 * Create new instance of GroupDelDialog with {@code null} as parent.
	 * 
	 * @see #GroupDelDialog(Frame)
	 */
	public GroupDelDialog() {
		this((Frame) null);
	}

	/**
	 * this(parent) builds all components first, so the title and list contents set here apply to a
	 * complete layout; in no-master mode the title is the localized prefix, itemName and "'",
	 * otherwise the prefix, itemName, the denied label, the server name and "]".
	 */
	public GroupDelDialog(Frame parent, String itemName,
			TaskGroupReferenceDto references, LocalDBConns dbConnection) {

		this(parent);
		this.dbConnection = dbConnection;

		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(LocalStrings
					.getString("GroupDelDialog.Title_Delete_task_group")
					+ itemName + "'");
		} else {
			setTitle(LocalStrings
					.getString("GroupDelDialog.Title_Delete_task_group")
					+ itemName
					+ LocalStrings
							.getString("GroupDelDialog.Title_Deleting_denied_Server_")
					+ dbConnection.getServerName() + "]");
		}

		setName(LocalStrings.getString("DriveGroupDelDialog.Title"));
		// A null references object leaves both lists empty.
		populateScrollPanes(references, itemName);

	}

	/**
	 * The dialog is centered on the screen, for example a 1280x1024 screen and a 362x296 dialog
	 * give (918/2, 728/2) = (459, 364).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	public static void main(String args[]) {
		(new GroupDelDialog()).setVisible(true);
	}

	/**
	 * Used for addNotify check.
	 */
	boolean frameSizeAdjusted = false;

	/**
	 * The size is captured before super.addNotify and widened by the insets only on the first
	 * call, guarded by frameSizeAdjusted.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	JLabel groupLabel = new JLabel();

	JLabel entfernenLabel = new JLabel();

	LineBorder lineBorder = new LineBorder();

	JLabel infoLabel = new JLabel();

	JPanel schedulePanel = new JPanel();

	JLabel scheduleLabel = new JLabel();

	JScrollPane scheduleScrollPane = new JScrollPane();

	LabelJList<TaskEvents> taskEventsList = new LabelJList<TaskEvents>();

	JScrollPane groupScrollPane = new JScrollPane();

	LabelJList<Tasks> groupList = new LabelJList<Tasks>();

	JLabel paneGroupLabel = new JLabel();

	JPanel buttonPanel = new JPanel();

	JButton OKButton = new JButton();

	private void populateScrollPanes(TaskGroupReferenceDto references,
			String item) {

		if (references == null)
			return;
		groupList.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		// Tasks go into the right-hand list and task events into the left-hand list, matching the
		// "Tasks" and "Schedules" labels above them.
		groupList.setListData(references.getTasks());
		taskEventsList.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		taskEventsList.setListData(references.getTaskEvents());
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

	class SymWindow extends java.awt.event.WindowAdapter {

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == GroupDelDialog.this)
				GroupDelDialog_windowOpened(event);
		}

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == GroupDelDialog.this)
				GroupDelDialog_windowClosing(event);
		}
	}

	/**
	 * Focus goes to the only button; a failure to request it is ignored.
	 */
	void GroupDelDialog_windowOpened(java.awt.event.WindowEvent event) {
		try {
			OKButton.requestFocus();
		} catch (Exception e) {
		}
	}

	void GroupDelDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * The bounds are saved before dispose so the constructor's retrieveBounds can reuse them;
	 * exceptions are ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	public RMIDataAccess getDataAccess() {
		if (this.dataAccess == null) {
			this.dataAccess = new RMIDataAccess(this.getServerConnection());
		}
		return this.dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the cached data access makes the next getDataAccess call use the new connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		this.setDataAccess(null); // We need to create a new data access!
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
