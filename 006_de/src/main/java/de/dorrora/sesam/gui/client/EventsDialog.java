package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.dto.EventInfoDto;
import de.dorrora.sesam.restapi.util.ModelUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Modal dialog listing events and conflicting migration tasks together in one five-column table.
 */
public class EventsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** the JContentPane */
	private JPanel jContentPane = null;

	/** the North panel */
	private JPanel panelNorth = null;

	/** the South panel */
	private JPanel panelSouth = null;

	/** the cancel button */
	private JButton buttonCancel = null;

	/** the panel with the driveEvent table */
	private DelDriveTaskEventPanel delDriveTaskEventPanel = null;

	/** answer code */
	private int answer;

	/** the selected event information list */
	private List<EventInfoDto> data = null;

	/** the table model */
	private ObjectTableModel model;

	/** the table column names */
	private Vector<String> colomnNames;

	/** the description shown above the table */
	private String description;

	/** the description text area */
	private JTextArea jTextArea = null;

	/** List of conflicting migration tasks */
	private List<MigrationTasks> migrationTasks;

	private String lblClose = LocalStrings.getString("Dialog.Button_Close");

	/**
	 * Returns the table model
	 *
	 * @return {@link ObjectTableModel}
	 */
	public ObjectTableModel getModel() {
		// Created lazily with the shared column names; every row added later must match their
		// count.
		if (model == null) {
			model = new ObjectTableModel();
			model.setColumnIdentifiers(getColomnNames());
		}
		return model;
	}

	/**
	 * Returns the table column names
	 *
	 * @return a {@link Vector} of the column names
	 */
	private Vector<String> getColomnNames() {
		// The column order is event, object, iname, drive number, schedule. fillTable and
		// fillConflictingMigrationTasksTable must add rows with five entries in this order.
		if (colomnNames == null) {
			colomnNames = new Vector<String>();
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_Event"));
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_Object"));
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_IName"));
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_DriveNum"));
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_Schedule"));
		}
		return colomnNames;
	}

	/**
	 * Constructor
	 *
	 * @param description
	 *            text shown above the table
	 * @param data
	 *            the events to show
	 * @param migTasks
	 *            conflicting migration tasks to show
	 * @param owner
	 *            the parent frame
	 * @param driveNum
	 *            the drive used in the title, may be null
	 */
	public EventsDialog(String description, List<EventInfoDto> data, List<MigrationTasks> migTasks,
			java.awt.Frame owner, HwDrives driveNum) {
		// The fields are assigned before initialize() because building the content pane reads
		// description into the text area.
		super(owner);
		this.data = data;
		migrationTasks = migTasks;
		this.description = description;
		initialize(driveNum);
		// Stored bounds win when Placer.retrieveBounds returns true; otherwise the dialog is
		// centered.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	/**
	 * this method initializes this
	 */
	private void initialize(HwDrives driveNum) {
		this.addWindowListener(new SymWindow());
		// Default size, replaced when stored bounds are restored.
		this.setBounds(new Rectangle(0, 0, 500, 355));
		// Modal, so the caller's setVisible blocks until the dialog closes and getAnswer can then
		// be read.
		this.setModal(true);
		this.setContentPane(getJContentPane());
		// With no drive the generic title is used; otherwise the drive id is formatted into the
		// title.
		if (null == driveNum) {
			this.setTitle(LocalStrings.getString("EventsDialog.Title"));
		} else {
			this.setTitle(String.format(LocalStrings
					.getString("EventsDialog.Title_P1"), driveNum.getId()));
		}
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelNorth(), BorderLayout.NORTH);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
			jContentPane.add(getDelDriveTaskEventPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelNorth
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = new JPanel();
			panelNorth.setLayout(new BorderLayout());
			// BorderLayout ignores the zero width for the north slot; only the 40-pixel height
			// counts.
			panelNorth.setPreferredSize(new Dimension(0, 40));
			panelNorth.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
			panelNorth.add(getJTextArea(), BorderLayout.CENTER);
		}
		return panelNorth;
	}

	/**
	 * This method initializes panelSouth
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new JPanel();
			panelSouth.setLayout(new FlowLayout());
			panelSouth.setPreferredSize(new Dimension(0, 30));
			panelSouth.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			panelSouth.add(getButtonCancel(), null);
		}
		return panelSouth;
	}

	/**
	 * This method initializes buttonCancel
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JButton();
			buttonCancel.addActionListener(new SymAction());
			buttonCancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonCancel.setText(lblClose);
		}
		return buttonCancel;
	}

	/**
	 * This method initializes delDriveTaskEventPanel
	 *
	 * @return {@link DelDriveTaskEventPanel}
	 */
	private DelDriveTaskEventPanel getDelDriveTaskEventPanel() {
		if (delDriveTaskEventPanel == null) {
			delDriveTaskEventPanel = new DelDriveTaskEventPanel();
			delDriveTaskEventPanel.setBorder(BorderFactory.createLineBorder(
					Color.gray, 1));
			// The table shares this model, so rows added on window open show up without rebinding.
			delDriveTaskEventPanel.getTableEvents().setModel(getModel());
		}
		return delDriveTaskEventPanel;
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == buttonCancel)
				No_actionPerformed(event);
		}
	}

	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == EventsDialog.this)
				DriveDialog_windowOpened(event);
		}
	}

	/**
	 * <p>
	 * Description: Is called when the window is opened
	 * </p>
	 *
	 * @param event
	 */
	public void DriveDialog_windowOpened(WindowEvent event) {
		// Runs from windowOpened, which AWT fires only the first time the window is shown, so the
		// rows are added once.
		fillTable();
		fillConflictingMigrationTasksTable();
	}

	/**
	 * <p>
	 * Description: Fills the table
	 * </p>
	 *
	 */
	private void fillTable() {
		// A null list adds no rows; migration tasks are still filled afterwards.
		if (data == null)
			return;
		for (EventInfoDto info : data) {
			getModel().addRow(SEPUtils.toStringVector(info));
		}
	}

	/**
	 * Fills conflicting migration tasks in the table
	 */
	private void fillConflictingMigrationTasksTable() {
		if (migrationTasks != null) {
			for (MigrationTasks mt : migrationTasks) {
				Vector<String> v = new Vector<String>();
				// The literal fills the event column, so migration tasks appear as rows of the
				// same table as the events.
				v.add("MigrationTask");
				v.add(mt.getName());
				v.add(ModelUtils.getLabel(mt.getMedia()));
				// Drive column holds source and target labels joined by a hyphen, e.g. labels "1"
				// and "2" give "1-2".
				v.add(ModelUtils.getLabel(mt.getSourceDrive()) + "-" + ModelUtils.getLabel(mt.getTargetDrive()));
				v.add(ModelUtils.getLabel(mt.getTask()));
				getModel().addRow(v);
			}
		}
	}

	/**
	 * <p>
	 * Description: Is called when <code>buttonCancel</code> is clicked.
	 * Sets the answer member to 1 and fires the dispose action.
	 * </p>
	 *
	 * @param event
	 */
	private void No_actionPerformed(ActionEvent event) {
		// Only the Close button sets answer, so closing by the window frame leaves it at 0.
		answer = 1;
		doDisposeAction();
	}

	/**
	 * Returns the answer code for the cancel button
	 *
	 * @return the answer code
	 */
	public int getAnswer() {
		return answer;
	}

	/**
	 * Bounds are saved before dispose so the next dialog can restore them.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * This method initializes jTextArea
	 *
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setEditable(false);
			// The control background makes the read-only text area look like a label.
			jTextArea.setBackground(SystemColor.control);
			jTextArea.setLineWrap(true);
			jTextArea.setWrapStyleWord(true);
			jTextArea.setText(description);
		}
		return jTextArea;
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// With a 1920x1080 screen and a 500x355 dialog, integer division places it at (710, 362).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}
}
