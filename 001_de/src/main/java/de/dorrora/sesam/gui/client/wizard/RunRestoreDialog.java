/*
 * Shows a modal dialog that lists restore tasks in a sortable, filterable table and reports the
 * user's choice. The table model feeds a quick filter pane. The filter field is built on the
 * pane's display model, and the table is built on the field's display model, so typed filter text
 * narrows the visible rows. Rows are loaded when the window opens, through a RestoreDataAccess
 * built lazily from the connection. Callers show the dialog, which blocks because it is modal,
 * then read getButtonClicked and getSelectedItem.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.grid.QuickFilterPane;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.access.RestoreDataAccess;
import de.dorrora.sesam.gui.common.AuthoriseException;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.RestoreTask;
import de.dorrora.swing.buttons.ButtonCancel;
import de.dorrora.swing.buttons.ButtonOk;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RunRestoreDialog extends JDialog {
	private JPanel panelSouth;
	private JPanel panelCenter;
	private TableScrollPane tableScrollPane;
	private JPanel panelWest;
	private JPanel panelEast;
	private ButtonOk btnkOk;
	private ButtonCancel btncnclAbbrechen;
	private QuickTableFilterField quickTableFilterField;
	private LocalDBConns dbConnection;
	private RestoreDataAccess _dataAccess;
	private SymWindow aSymWindow = new SymWindow();
	private SymAction aSymAction = new SymAction();
	/**
	 * Result code: 0 after OK, 2 after Cancel, and it stays -1 when the window is closed through
	 * its frame.
	 */
	private int buttonClicked = -1;
	private SortableTable sortableTable = null;
	private RunRestoreModel model = null;
	private JPanel panelNorth;
	private JLabel label;

	/**
	 * @param args
	 * @throws AuthoriseException 
	 * @throws SQLException 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 * @throws FileNotFoundException 
	 */
	public static void main(String[] args) throws FileNotFoundException, ClassNotFoundException, IOException, SQLException, AuthoriseException {
		// Demo entry point: opens the dialog against a fixed host and port and prints the chosen
		// restore task if OK was pressed.
		RunRestoreDialog window = new RunRestoreDialog(new LocalDBConns("backup-server.example", 11406));
		window.setVisible(true);
        // Reached only after the modal dialog has been disposed; the selection is read from the
        // table that still holds it.
        String item = window.getSelectedItem();
        if (window.getButtonClicked() == 0)
        	System.out.println(item);
	}
	
	/**
	 * This constructor sets no connection and registers no listeners, so opening the dialog
	 * neither fills the table nor lets the buttons set a result.
	 */
	public RunRestoreDialog() {
		super();
		initialize();
		
	}
	
	/**
	 * @param dbConnection
	 */
	
    public RunRestoreDialog(LocalDBConns dbConnection) {
		// The connection is used only later, when the window opens and the data access is first
		// built from it.
		this.dbConnection = dbConnection;
		initialize();
		registerListener();
	}	
    
	/**
	 * Window events fill the table on open and dispose on close; both buttons share one action
	 * handler.
	 */
	private void registerListener() {
		this.addWindowListener(aSymWindow);
		getBtnkOk().addActionListener(aSymAction);
		getBtnCancel().addActionListener(aSymAction);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(600, 400);
		// Modal, so setVisible(true) blocks the caller until doDisposeAction disposes the dialog.
		this.setModal(true);
		this.setTitle(RWStrings.getString("RestoreWizard.R_u00FCcksicherungsauftrag")); //$NON-NLS-1$
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.getContentPane().add(getPanelCenter(), BorderLayout.CENTER);
		this.getContentPane().add(getPanelSouth(), BorderLayout.SOUTH);
		this.getContentPane().add(getPanelNorth(), BorderLayout.NORTH);
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new JPanel();
			panelSouth.setLayout(new BorderLayout(0, 0));
			// In the south slot, BorderLayout keeps only the preferred height of 32 and stretches
			// the width.
			panelSouth.setPreferredSize(new Dimension(24, 32));
			panelSouth.add(getPanelWest(), BorderLayout.WEST);
			panelSouth.add(getPanelEast(), BorderLayout.EAST);
		}
		return panelSouth;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCenter() {
		if (panelCenter == null) {
			panelCenter = new JPanel();
			panelCenter.setLayout(new BorderLayout(0, 0));
			panelCenter.add(getTableScrollPane(), BorderLayout.CENTER);
		}
		return panelCenter;
	}

	/**
	 * This method initializes tableScrollPane
	 * 
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	private TableScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new TableScrollPane();
			tableScrollPane.setViewportView(getSortableTable());
		}
		return tableScrollPane;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelWest() {
		if (panelWest == null) {
			panelWest = new JPanel();
			panelWest.add(getQuickTableFilterField());
		}
		return panelWest;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelEast() {
		if (panelEast == null) {
			panelEast = new JPanel();
			panelEast.add(getBtnkOk());
			panelEast.add(getBtnCancel());
		}
		return panelEast;
	}

	/**
	 * This method initializes btnkOk
	 * 
	 * @return de.dorrora.swing.buttons.ButtonOk
	 */
	private ButtonOk getBtnkOk() {
		if (btnkOk == null) {
			btnkOk = new ButtonOk();
		}
		return btnkOk;
	}

	/**
	 * This method initializes btncnclAbbrechen
	 * 
	 * @return de.dorrora.swing.buttons.ButtonCancel
	 */
	private ButtonCancel getBtnCancel() {
		if (btncnclAbbrechen == null) {
			btncnclAbbrechen = new ButtonCancel();
		}
		return btncnclAbbrechen;
	}


	/**
	 * This method initializes quickTableFilterField
	 * 
	 * @return com.jidesoft.grid.QuickTableFilterField
	 */
	private QuickTableFilterField getQuickTableFilterField() {
		if (quickTableFilterField == null) {
			// Building the field here also creates the table model via getModel. The table is
			// later built on this field's display model, so both depend on that one model
			// instance.
			QuickFilterPane _quickFilterPane = new QuickFilterPane(getModel());
			quickTableFilterField = new QuickTableFilterField(_quickFilterPane.getDisplayTableModel());
		}
		return quickTableFilterField;
	}
	
	public RestoreDataAccess getDataAccess() {
		if (_dataAccess == null) {
			// Built on first use from the current connection. setServerConnection resets it to
			// null, so the next call rebuilds it for the new connection.
			_dataAccess = new RestoreDataAccess(getServerConnection());
		}
		return _dataAccess;
	}

	public void setDataAccess(RestoreDataAccess dataAccess) {
		this._dataAccess = dataAccess;
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * @return the buttonClicked
	 */
	public int getButtonClicked() {
		return buttonClicked;
	}

	/**
	 * @param buttonClicked the buttonClicked to set
	 */
	public void setButtonClicked(int buttonClicked) {
		this.buttonClicked = buttonClicked;
	}
	
	// Window Listener feuern

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			clientDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event) {
			// Closing through the title bar disposes without touching buttonClicked, which
			// therefore stays -1.
			doDisposeAction();
		}
	}

	// Action auf doDisposeAction
	private void doDisposeAction() {
		// technische Huelle
		try {
			// Window bounds are saved before disposing; any exception from either step is ignored.
			Placer.saveBounds(this);
			this.dispose();
		}
		catch (Exception ex) {
			// no error handling here
		}
	}

	/**
	 * initialize Table
	 */
	public void clientDialog_windowOpened(WindowEvent event) {
		// Called by the window listener when the dialog is first opened.
		fillTable();
	}
	
	private void fillTable() {
		// Each task becomes one row of restore task, backup task and creation time, appended to
		// the model; existing rows are not cleared first.
		RestoreTask[] tasks = getDataAccess().getAllRTasksFromRestoreTasks();
		for (RestoreTask task : tasks) {
			// add one row per restore task
			Vector<Object> vRow = new Vector<Object>();
			vRow.addElement(task.getRTask()); // Restoreaufträge
			vRow.addElement(task.getTask()); // Sicherungsaufträge
			// Underscores are stripped from the creation stamp before it is parsed as a Lucene
			// date string and reformatted for display.
			String makeStamp = task.getMakeStamp().replaceAll("_", ""); //$NON-NLS-1$ //$NON-NLS-2$
			Date date = DateUtils.luceneDateStrToDate(makeStamp);
			String d = DateUtils.dateToDateTimeStr(date);
			vRow.addElement(d);
			getModel().addRow(vRow);
		}
	}
	
	private SortableTable getSortableTable() {
		if (sortableTable == null) {
			sortableTable = new SortableTable(getQuickTableFilterField().getDisplayTableModel());
			sortableTable.setFont(new Font(SepFont.DEFAULT_NAME,SepFont.DEFAULT_STYLE,SepFont.DEFAULT_SIZE));
			sortableTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			// 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row can be chosen, which is
			// what getSelectedItem expects.
			sortableTable.setSelectionMode(0);
		}
		return sortableTable;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object object = e.getSource();
			// Any other source leaves buttonClicked unchanged, but every action still disposes the
			// dialog.
			if (object == getBtnkOk())
				RunRestoreDialog.this.buttonClicked = 0;
			else if (object == getBtnCancel())
				RunRestoreDialog.this.buttonClicked = 2;
			RunRestoreDialog.this.doDisposeAction();
		}
	}

	/**
	 * @return the model
	 */
	public RunRestoreModel getModel() {
		if (model == null) {
			model = new RunRestoreModel();
			// Three column names, in the same order as the row values added by fillTable.
			model.setColumnIdentifiers(getColumnIdentifiers());
		}
		return model;
	}
	
	/**
	 * returns Column Names for the restore task model
	 * 
	 * @return vector column identifiers
	 */
	private Vector<String> getColumnIdentifiers() {
		// create vector and add column names
		Vector<String> vColumnNames = new Vector<String>();
		vColumnNames.addElement(RWStrings.getString("RestoreWizard.RunRestore_Column_RTask")); //$NON-NLS-1$
		vColumnNames.addElement(RWStrings.getString("RestoreWizard.RunRestore_Column_Task")); //$NON-NLS-1$
		vColumnNames.addElement(RWStrings.getString("RestoreWizard.RunRestore_Column_Creation_time")); //$NON-NLS-1$
		return vColumnNames;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(RunRestoreModel model) {
		// Only takes effect if called before the filter field is first built; after that, the
		// table keeps reading the model it was created with.
		this.model = model;
	}

	/**
	 * @return the selectedItem, or null if no row is selected
	 */
	public String getSelectedItem() {
		int row;
		String retVal = null;
		// getSelectedRow and getValueAt both work on view indices, so sorting or filtering cannot
		// shift the result. Column 0 holds the restore task name, and a row of -1 means nothing is
		// selected, which yields null.
		row = getSortableTable().getSelectedRow();
		if (row >= 0)
			retVal = (String) getSortableTable().getValueAt(row,0);
		return retVal;
	}
	/**
	 * This method initializes panelNorth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelNorth() {
		if (panelNorth == null) {
			panelNorth = new JPanel();
			panelNorth.setPreferredSize(new Dimension(32, 32));
			// With a null layout, the label is placed only by the absolute bounds set in getLabel.
			panelNorth.setLayout(null);
			panelNorth.add(getLabel());
		}
		return panelNorth;
	}
	/**
	 * This method initializes label	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLabel() {
		if (label == null) {
			label = new JLabel(RWStrings.getString("RestoreWizard.Bitte_restore_task_namen_auswaehlen")); //$NON-NLS-1$
			label.setBounds(10, 11, 346, 14);
		}
		return label;
	}

}
