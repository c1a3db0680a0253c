/*
 * A modal dialog that shows a description text above a table of events, followed by rows for any
 * conflicting migration tasks, and records which button closed it. The caller constructs the
 * dialog, calls setVisible(true), which blocks because the dialog is modal, and then reads
 * getAnswer(). The table is filled when the window first opens, not in the constructor, from the
 * data array and the optional migration tasks. All rows go into one ObjectTableModel whose column
 * order both fill methods must follow. Placer stores the window bounds on close and restores them
 * on construction.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.info.MigrationTask;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.buttons.ButtonYes;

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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class EventsDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;

	private JPanel panelNorth = null;

	private JPanel panelSouth = null;

	private ButtonYes buttonYes = null;

	private JButton buttonNo = null;

	private DelDriveTaskEventPanel delDriveTaskEventPanel = null;

	/**
	 * Starts at 1. Closing the window without pressing a button leaves it at 1, which getAnswer
	 * reports the same as No.
	 */
	private int answer = 1; // if buttonYes = 0, if buttonNo = 1

	/**
	 * Each inner array becomes one table row, copied cell by cell in column order.
	 */
	private String[][] data;

	private ObjectTableModel model;

	private Vector colomnNames;

	private String description;

	private JTextArea jTextArea = null;

	private MigrationTask[] migrationTasks;

	/**
	 * Built on first use with the five localized headers. The same instance is set on the panel's
	 * table, so rows added through this method appear there.
	 */
	public ObjectTableModel getModel()
	{
		if (model == null)
		{
			model = new ObjectTableModel();
			model.setColumnIdentifiers(getColomnNames());
		}
		return model;
	}

	/**
	 * Five headers: event, object, IName, drive number, schedule. Both fill methods add their
	 * cells in this order.
	 */
	private Vector getColomnNames()
	{
		if (colomnNames == null)
		{
			colomnNames = new Vector();
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_Event"));
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_Object"));
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_IName"));
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_DriveNum"));
			colomnNames.add(LocalStrings.getString("EventsDialog.Column_Schedule"));
		}

		return colomnNames;
	}

	/**
	 * @param description text shown above the table
	 * @param data rows of the events table
	 * @param migrationTasks conflicting migration tasks, may be null
	 * @param owner the owner frame
	 */
	public EventsDialog(String description, String[][] data,
			MigrationTask[] migrationTasks, java.awt.Frame owner)
	{
		super(owner);
		this.data = data;
		this.migrationTasks = migrationTasks;
		// These fields must be set before initialize(), because building the text area and table
		// reads description at that time.
		this.description = description;
		initialize();

    	// Bounds restored through Placer take priority; otherwise the 500x355 dialog set by
    	// initialize() is centred.
    	if (!Placer.retrieveBounds(this)) {
    		centerScreen();
    	}
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize()
	{
		addWindowListener(new SymWindow());
		this.setBounds(new java.awt.Rectangle(0,0,500,355));
		// Being modal makes setVisible(true) block until dispose(), so a caller can read
		// getAnswer() right afterwards, as main does.
		this.setModal(true);
		this.setContentPane(getJContentPane());
		this.setTitle(LocalStrings.getString("EventsDialog.Title"));
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPanelNorth(), BorderLayout.NORTH);
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
			jContentPane.add(getDelDriveTaskEventPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	private JPanel getPanelNorth()
	{
		if (panelNorth == null)
		{
			panelNorth = new JPanel();
	        panelNorth.setLayout(new BorderLayout());
	        // BorderLayout uses only the preferred height (40) for the north area and stretches
	        // the width, so the 0 width has no effect.
	        panelNorth.setPreferredSize(new Dimension(0, 40));
	        panelNorth.setBorder(
	        			BorderFactory.createEmptyBorder(2,5,2,5)
	        		);
	        panelNorth.add(getJTextArea(), BorderLayout.CENTER);
		}
		return panelNorth;
	}

	private JPanel getPanelSouth()
	{
		if (panelSouth == null)
		{
			panelSouth = new JPanel();
	        panelSouth.setLayout(new FlowLayout());
	        panelSouth.setPreferredSize(new Dimension(0, 30));
	        panelSouth.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
	        // No is added before Yes, so FlowLayout puts it on the left.
	        panelSouth.add(getButtonNo(), null);
	        panelSouth.add(getButtonYes(), null);
		}
		return panelSouth;
	}

	private ButtonYes getButtonYes()
	{
		if (buttonYes == null)
		{
			buttonYes = new ButtonYes();
			buttonYes.addActionListener(new SymAction());
			// Nothing in this class shows this button again, so the dialog as built offers only
			// the No button.
			buttonYes.setVisible(false);
		}
		return buttonYes;
	}

	private JButton getButtonNo()
	{
		if (buttonNo == null)
		{
			buttonNo = new JButton();
			buttonNo.addActionListener(new SymAction());
			buttonNo.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			buttonNo.setText(LocalStrings.getString("EventsDialog.Button_cancel"));
		}
		return buttonNo;
	}

	private DelDriveTaskEventPanel getDelDriveTaskEventPanel()
	{
		if (delDriveTaskEventPanel == null)
		{
			delDriveTaskEventPanel = new DelDriveTaskEventPanel();
			delDriveTaskEventPanel.setBorder(BorderFactory.createLineBorder(Color.gray,1));

	        delDriveTaskEventPanel.getTableEvents().setModel(getModel());

		}
		return delDriveTaskEventPanel;
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			// One listener class serves both buttons and tells them apart by comparing the event
			// source with the stored fields.
			if (object == EventsDialog.this.buttonYes)
				Yes_actionPerformed(event);
			else if (object == EventsDialog.this.buttonNo)
				No_actionPerformed(event);
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter
	{
		/**
		 * Fired once, the first time the window becomes visible, so the rows are added only once.
		 */
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == EventsDialog.this)
				DriveDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			event.getSource();
		}
	}

	public void DriveDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		fillTable();
		fillConflictingMigrationTasksTable();
	}

	private void fillTable()
	{
		// Example: data {{"e","o","i","1","s"}} gives one row of five cells. A row with fewer
		// cells leaves the remaining columns empty.
		for(int i=0;i<data.length;i++){
			Vector v=new Vector();
			for(int j=0;j<data[i].length;j++){
				v.add(data[i][j]);
			}
			getModel().addRow(v);
		}
	}

	private void fillConflictingMigrationTasksTable() {
		// A null array adds no rows. Otherwise each task adds one row after the event rows.
		if (migrationTasks != null) {
			for(int i=0; i < migrationTasks.length; i++) {
				Vector v = new Vector();
				MigrationTask mt = migrationTasks[i];
				LocalStrings.getString("");
				v.add("MigrationTask");
				v.add(mt.getName());
				v.add(mt.getLabel());
				// Source drive 1 and target drive 2 give the drive column "1-2".
				v.add(mt.getSourceDrive()+"-"+mt.getTargetDrive());
				v.add(mt.getTask());
				getModel().addRow(v);
			}
		}
	}

	/**
	 *
	 * Rueckgabewert: 0 = Button Yes
	 * Rueckgabewert: 1 = Button No
	 */
	public void Yes_actionPerformed(java.awt.event.ActionEvent event)
	{
		answer = 0;
		doDisposeAction();
	}

	public void No_actionPerformed(java.awt.event.ActionEvent event)
	{
		answer = 1;
		doDisposeAction();
	}

	public int getAnswer()
	{
		return answer;
	}

	/**
	 * Bounds are saved before dispose() so that the next construction can restore them through
	 * Placer.retrieveBounds. Any exception is ignored; answer has already been set by then.
	 */
	private void doDisposeAction()
	{
		try
	    {
			Placer.saveBounds(this);
	        dispose();
	    }
	    catch (Exception ex)
	    {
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
			jTextArea.setBackground(SystemColor.control);
			jTextArea.setLineWrap(true);
			jTextArea.setWrapStyleWord(true);
			jTextArea.setText(description);
		}
		return jTextArea;
	}

	/**
	 * Loads all task events from a server on port 11401 and turns each one into a five-cell row
	 * whose first cell is "taskEvent" plus its index. It shows the dialog with no owner and no
	 * migration tasks, then prints the answer once the modal dialog closes.
	 */
	public static void main(String[] args) throws Exception
	{
		int port = 11401;
		String server = "sesam-server.example";
		LocalDBConns ldJDBC = LocalDBConns.get(server, port, null, null);
		CliDataAccess dda = new CliDataAccess( ldJDBC);
		TaskEvent[] taskEvents = dda.getAllTaskEvents();
		String data[][] = new String[taskEvents.length][5];
		for (int i = 0; i < taskEvents.length; i++)
		{
			for (int j = 0; j < 5; j++)
			{
				if (data[i][j] == null)
				{
					data[i][j] = "";
				}
				switch (j)
				{
					case 0:
						data[i][j] = "taskEvent " + i;
						break;
					case 1:
						data[i][j] = taskEvents[i].getObject();
						break;
					case 2:
						data[i][j] = taskEvents[i].getIName();
						break;
					case 3:
						data[i][j] = taskEvents[i].getDriveNum();
						break;
					case 4:
						data[i][j] = taskEvents[i].getSchedule();
						break;
				}
			}
		}
		EventsDialog delDriveTaskEventDialog = new EventsDialog("test", data, null, null);
		delDriveTaskEventDialog.setVisible(true);

		System.out.println(delDriveTaskEventDialog.getAnswer());
	}

	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: on a 1920x1080 screen, a 500x355 dialog is placed at (710, 362); integer
		// division drops the half pixel.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}

}
