/*
 * Shows a modal dialog with a browser tree table in the centre and a south panel holding the
 * selection text field, a progress bar and the OK, Cancel and Legend buttons. The task constructor
 * fills the south panel with either the exclude list or the selection list and hands both lists
 * and the browser panel to the shared BrowserMethods instance. The table itself is loaded only
 * when the window opens. OK and Cancel record isOK, save the window bounds and dispose the dialog;
 * the caller then reads getTaskData.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.sesam.gui.client.task.TaskDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ClientBrowserDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private PanelSouth panelSouth = null;
	private PanelBrowser panelBrowser = null;

	SymWindow lSymWindow = new SymWindow();
	SymAction lSymAction = new SymAction();

	private String _host;
	private LocalDBConns _dbConnection;
	private String _selectedTasks = "";
	private String _taskType;
	private boolean _excludeFlag;
	
	/**
	 * Set by the OK and Cancel handlers and copied into getTaskData's result; it stays false if
	 * the dialog is closed in any other way.
	 */
	private boolean isOK = false; 
	
	/**
	 * @param owner
	 */
	public ClientBrowserDialog(Window owner) {
		super(owner);
		// initialize installs the content pane, which creates both panels. customInit then
		// restores the saved bounds or centres the dialog; when nothing is saved, centring uses
		// the size that initialize set.
		initialize();
		customInit();
	}

	/**
	 * The text field is seeded from excludeTasks when excludeFlag is true and from selectedTasks
	 * otherwise. A non-empty list gets a trailing comma, so "a,b" becomes "a,b,", while null or ""
	 * is passed through unchanged.
	 */
	public ClientBrowserDialog(TaskDialog parent, String host,
			String selectedTasks, String excludeTasks, String taskType, LocalDBConns dbConnection, boolean excludeFlag) {
		this(parent);
		_host = host;
		_dbConnection = dbConnection;
		_taskType = taskType;
		_excludeFlag = excludeFlag;
		String taskSelection = null;
		if (excludeFlag) {
			taskSelection = excludeTasks;
		} else {
			taskSelection = selectedTasks;
		}
		if (taskSelection != null && taskSelection.length() > 0) {
			taskSelection += ","; //abschliessendes Komma
		}
		getPanelSouth().getTfSelectedTreeIcons().setText(taskSelection);
		// The bar is given the character length of the text, for example 4 for "a,b,", or 0 when
		// the chosen list is null.
		getPanelSouth().getPBSelectionCount().setValue(taskSelection != null ? taskSelection.length() : 0);
		// BrowserMethods receives both lists whatever the flag says, along with the browser panel
		// this dialog shows.
		BrowserMethods.getInstance().init(dbConnection, excludeFlag, host, selectedTasks,
				excludeTasks, false, taskType, getPanelBrowser(), false, false);
		String title = BrowserMethods.getInstance().createTitle(host);
		setTitle(title);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Default size is 700x450 at the origin. Because the dialog is modal, setVisible blocks
		// the caller until the dialog is disposed.
		this.setBounds(new Rectangle(0, 0, 700, 450));
		this.setModal(true);
		this.setContentPane(getJContentPane());
	}

	private void customInit() {
		// When Placer returns false, no stored bounds were applied, so the dialog is centred at
		// its default size instead.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		addWindowListener(lSymWindow);
		getPanelSouth().getButtonCancel().addActionListener(lSymAction);
		getPanelSouth().getButtonOK().addActionListener(lSymAction);
		getPanelSouth().getButtonLegend().addActionListener(lSymAction);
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
			jContentPane.add(getPanelSouth(), BorderLayout.SOUTH);
			jContentPane.add(getPanelBrowser(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelSouth
	 * 
	 * @return de.dorrora.sesam.gui.client.browsernew.PanelSouth
	 */
	private PanelSouth getPanelSouth() {
		if (panelSouth == null) {
			panelSouth = new PanelSouth();
		}
		return panelSouth;
	}

	/**
	 * This method initializes panelBrowser
	 * 
	 * @return de.dorrora.sesam.gui.client.browsernew.PanelBrowser
	 */
	private PanelBrowser getPanelBrowser() {
		if (panelBrowser == null) {
			// PanelBrowser is built with the same PanelSouth instance the dialog shows; the lazy
			// getter ensures that only one instance exists.
			panelBrowser = new PanelBrowser(getPanelSouth());
		}
		return panelBrowser;
	}

	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Dispatches by comparing the source by identity with the buttons of the single
			// PanelSouth instance.
			Object object = e.getSource();
			if (object == getPanelSouth().getButtonOK()) {
				buttonOK_actionPerformed(e);
			} else if (object == getPanelSouth().getButtonCancel()) {
				buttonCancel_actionPerformed(e);
			} else if (object == getPanelSouth().getButtonLegend()) {
				buttonLegend_actionPerformed(e);
			}
		}
	};

	public void buttonOK_actionPerformed(ActionEvent e) {
		isOK = true;
		doDisposeAction();
	}
	
	public void buttonCancel_actionPerformed(ActionEvent e) {
		isOK = false;
		doDisposeAction();
	}

	public void buttonLegend_actionPerformed(ActionEvent e) {
		new BrowserLegend(this, CliBroStrings.getString("CliBroDialog.Title_Legende"));
	}

	class SymWindow extends WindowAdapter {

		@Override
		public void windowOpened(WindowEvent e) {
			Object object = e.getSource();
			if (object == ClientBrowserDialog.this) {
				// Loading of the table waits until the dialog is shown. With the owner-only
				// constructor, _host is still null at this point.
				BrowserDialog_windowOpenend(e);
			}
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == ClientBrowserDialog.this) {
				ClientDialog_windowClosing(event);
			}
		}
	}
	
	public void BrowserDialog_windowOpenend(WindowEvent e) {
		getPanelBrowser().initializeTable(_host);
	}
	
	public void ClientDialog_windowClosing(WindowEvent event) { 
	}

	/**
	 * Bounds are saved before dispose so that the next dialog opens where this one was. Any
	 * exception from either step is caught and dropped, so the OK and Cancel handlers return
	 * normally.
	 */
	protected void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: a 1920x1080 screen and a 700x450 dialog give the location (610, 315).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	public static void main(String args[]) {
		// Opens the dialog with no owner, host or connection; only the panels and button wiring
		// are set up.
		ClientBrowserDialog dialog = new ClientBrowserDialog((Window)null);
		dialog.setVisible(true);
	}
	
	private String getSelectedElements() {
		String elems = getPanelSouth().getTfSelectedTreeIcons().getText();
		
		// Strips the single trailing comma added by the constructor, so "a,b," becomes "a,b".
		if (elems != null && elems.length() > 0 && elems.endsWith(",")) {
			elems = elems.substring(0, elems.length() - 1);
		}
		return elems;
	}
	
	/**
	 * Scans the model rows in index order and stops at the first selected row, taking its task
	 * type and a name generated from that type and its path. If no row is selected, only
	 * selectedElements is filled in and isOK is not copied.
	 */
	public TaskBrowserRetVal getTaskData() {
		TaskBrowserRetVal retVal = new TaskBrowserRetVal();
		retVal.selectedElements = getSelectedElements();
		for (int i = 0; i < getPanelBrowser().getFileTableModel().getRowCount(); i++) {
			AbstractRow row = (AbstractRow) getPanelBrowser().getFileTableModel().getRowAt(i);
			if (row.isSelected()) {
				retVal.taskType = row.getTaskType();
				retVal.taskName = BrowserMethods.getInstance().createGeneratedTaskName(row.getTaskType(), row.getModPath());
				retVal.isOK = isOK;
				return retVal;
			}
		}
		return retVal;
	}
	
	private TreeTable getFileTable() {
		return getPanelBrowser().getFileTable();
	}
	
	private BrowserModel getFileTableModel() {
		return getPanelBrowser().getFileTableModel();
	}
}
