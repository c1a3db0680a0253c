/*
 * Runs a modal picker that lets the user choose backup sources or a single path on a client host
 * and returns that choice to the caller. Every constructor first runs the owner-only constructor,
 * which builds the layout, restores or centres the bounds and wires the listeners. The other two
 * constructors then fill the south panel's fields and set up the shared BrowserMethods singleton
 * with this dialog's browser panel. The table is filled only when the window opens. After OK or
 * Cancel disposes the dialog, the caller reads getTaskData for the trimmed selection strings and
 * the first selected row's details.
 */
package de.dorrora.sesam.gui.client.browsernew;

import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CliBroStrings;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.ByteFormatter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ClientBrowserDialog extends JDialog
{
	/**
	 * Browser modes passed as browserMode to the path constructor and on to BrowserMethods.init;
	 * of these, only MODE_DATASTORE_BROWSER is tested here, and it switches the browser panel to
	 * data-store browsing.
	 */
	public static final int MODE_DIRECTORIES_SELECTABLE = 0;
	public static final int MODE_FILES_SELECTABLE = 1;
	public static final int MODE_ALL_SELECTABLE = 2;
	public static final int MODE_DATASTORE_BROWSER = 3;

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private PanelSouth panelSouth = null;
	private PanelBrowser panelBrowser = null;

	/**
	 * Field initializers run after super(owner) but before the constructor body, so both listeners
	 * exist by the time customInit registers them.
	 */
	SymWindow lSymWindow = new SymWindow();
	SymAction lSymAction = new SymAction();
	private String _host;
	private LocalDBConns _dbConnection;
	private String _selectedTasks = "";
	private String _taskType;

	private boolean _excludeFlag;

	/**
	 * Set to true only by OK and to false by Cancel. Closing with the window frame leaves it
	 * unchanged, so it stays false unless OK was pressed earlier.
	 */
	private boolean isOK = false;

	/**
	 * initialize must run before customInit: customInit attaches listeners to the panels
	 * initialize creates, and centerScreen reads the 720x460 bounds set there.
	 */
	public ClientBrowserDialog(Window owner) {
		super(owner);
		initialize();
		customInit();
	}

	/**
	 * Non-empty lists get a trailing comma before they reach the text fields and BrowserMethods.
	 * Each progress bar is set to its string's length with that comma, so "a,b" becomes "a,b," and
	 * a value of 4. getSelectedElements and getExcludeElements strip the comma again.
	 */
	public ClientBrowserDialog(TaskDialog parent, String host, String selectedTasks, String excludeTasks,
			String taskType, LocalDBConns dbConnection, boolean excludeFlag) {
		this(parent);
		this._host = host;
		this._dbConnection = dbConnection;
		this._taskType = taskType;
		this._excludeFlag = excludeFlag;
		int selectedTasksLength = 0;
		if (selectedTasks!=null && selectedTasks.length()>0)
		{
			selectedTasks += ",";
			selectedTasksLength = selectedTasks.length();
		}
		int excludeTasksLength = 0;
		if (excludeTasks!=null && excludeTasks.length()>0)
		{
			excludeTasks +=",";
			excludeTasksLength = excludeTasks.length();
		}
		getPanelSouth().getTfSelectedTreeIcons().setText(selectedTasks);
		getPanelSouth().getPBSelectionCount().setValue(selectedTasksLength);
		getPanelSouth().getTfExcludeTreeIcons().setText(excludeTasks);
		getPanelSouth().getPBExcludeSelectionCount().setValue(excludeTasksLength);

		// BrowserMethods is a single shared instance, so each dialog that is built re-initialises
		// it with its own host, selections and browser panel.
		BrowserMethods.getInstance().init(dbConnection,excludeFlag,host,selectedTasks,excludeTasks,
										false, taskType, this.getPanelBrowser(),false,false,false,null);
		String title = BrowserMethods.getInstance().createTitle(host);
		setTitle(title);
		setName(CliBroStrings.getString("CliBroDialog.MainTitle"));
	}
	/**
	 * Path-picking variant: single selection, fixed task type "Path", exclude rows disabled and
	 * selection statistics hidden. The counter is 0 for a null or empty path and 1 otherwise.
	 */
	public ClientBrowserDialog (Window parent,
			String host,
			String selectedPath,
			LocalDBConns dbConnection,
			Integer browserMode) {
		this (parent);
		this._host = host;
		this._dbConnection = dbConnection;
		getPanelSouth().getTfSelectedTreeIcons().setText(selectedPath);
		getPanelSouth().getPBSelectionCount().setValue(selectedPath==null || selectedPath.length()==0 ? 0 : 1);
		BrowserMethods.getInstance().init(dbConnection,false,host,selectedPath,null, false, "Path", this.getPanelBrowser(),false,true,true,browserMode);
		BrowserMethods.getInstance().setExcludeRowsEnabled(false);
		getPanelBrowser().setSingleSelection(true);
		
		// The null check must come first because comparing with an int unboxes browserMode; a null
		// mode means an ordinary path browser.
		if(browserMode != null && browserMode == MODE_DATASTORE_BROWSER) { // storage browser
			getPanelBrowser().setBrowserForDataStore(true);
		}
		
		getPanelSouth().showSelectionStatistic(false);
		String mainTitle = CliBroStrings.getString("CliBroDialog.MainTitle");
		String title = mainTitle + " [" + host + "] ";
		setTitle(title);
		setName(mainTitle);
	}

	/**
	 * Modal, so the caller's setVisible(true) blocks until doDisposeAction disposes the dialog.
	 */
	private void initialize() {
		this.setBounds(new java.awt.Rectangle(0,0,720,460));
		this.setModal(true);
		this.setContentPane(getJContentPane());
	}

	private void customInit() {
		// Saved bounds from an earlier session win; centering is only the fallback when none can
		// be restored.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		this.addWindowListener(lSymWindow);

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
			jContentPane.add(getPanelSouth(), "South");
			jContentPane.add(getPanelBrowser(), "Center");
		}
		return jContentPane;
	}

	/**
	 * This method initializes panelSouth
	 *
	 * @return PanelSouth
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
	 * @return PanelBrowser
	 */
	private PanelBrowser getPanelBrowser() {
		if (panelBrowser == null) {
			panelBrowser = new PanelBrowser(getPanelSouth());
		}
		return panelBrowser;
	}

	/**
	 * Sends a click to the handler for the button it came from, matched by object identity; any
	 * other source is ignored.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			Object object = e.getSource();
			if (object == getPanelSouth().getButtonOK())
				buttonOK_actionPerformed(e);
			else if (object == getPanelSouth().getButtonCancel())
				buttonCancel_actionPerformed(e);
			else if (object == getPanelSouth().getButtonLegend())
				buttonLegend_actionPerformed(e);
		}
	}

	public void buttonOK_actionPerformed(java.awt.event.ActionEvent e)
	{
		isOK = true;
		doDisposeAction();
	}
	public void buttonCancel_actionPerformed(java.awt.event.ActionEvent e)
	{
		isOK = false;
		doDisposeAction();
	}

	/**
	 * Each click creates a new legend window owned by this dialog.
	 */
	public void buttonLegend_actionPerformed(ActionEvent event) {
		new BrowserLegend(this, CliBroStrings.getString("CliBroDialog.Title_Legende"));
	}

	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent e)
		{
			Object object = e.getSource();
			if (object == ClientBrowserDialog.this)
				BrowserDialog_windowOpenend(e);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == ClientBrowserDialog.this)
				ClientDialog_windowClosing(event);
		}
	}

	/**
	 * The table is loaded on first display and not in the constructors. With the owner-only
	 * constructor, _host is still null at this point.
	 */
	public void BrowserDialog_windowOpenend(java.awt.event.WindowEvent e)
	{
		getPanelBrowser().initializeTable(_host);
	}

	public void ClientDialog_windowClosing(java.awt.event.WindowEvent event) {
	}

	/**
	 * Saves the dialog bounds and disposes the dialog.
	 */
	protected void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * Centers the dialog in the middle of the screen
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();

		setLocation((dim.width - abounds.width) / 2,
					(dim.height - abounds.height) / 2);

		requestFocus();
	}
	public static void main(String[] args) {
		ClientBrowserDialog dialog = new ClientBrowserDialog((Window)null);
		dialog.setVisible(true);
	}
	/**
	 * Removes at most one trailing comma: "a,b," becomes "a,b". A null or empty text is returned
	 * unchanged.
	 */
	private String getSelectedElements()
	{
		String elems = getPanelSouth().getTfSelectedTreeIcons().getText();
		if (elems!=null && elems.length()>0)
		{
			if (elems.endsWith(","))
				elems = elems.substring(0,elems.length()-1);
		}
		return elems;
	}
	/**
	 * Uses only the first selected row in model order. If no row is selected, the result keeps its
	 * defaults, including isOK=false, whichever button was pressed.
	 */
	public TaskBrowserRetVal getTaskData()
	{
		TaskBrowserRetVal retVal = new TaskBrowserRetVal();
		retVal.selectedElements = getSelectedElements();
		retVal.excludeElements = getExcludeElements();
		for (int i=0; i<getPanelBrowser().getFileTableModel().getRowCount(); i++)
		{
			AbstractRow row = (AbstractRow) getPanelBrowser().getFileTableModel().getRowAt(i);
			if (row.isSelected())
			{
				String taskType = row.getTaskType();
				// Every '#' is removed from the returned type, so "DB#" becomes "DB". The
				// generated task name is still built from the unmodified type.
				if (taskType.contains("#")) 
				{
					taskType = taskType.replaceAll("#", "");
				}
				retVal.taskType = taskType;
				retVal.taskName = BrowserUtils.createGeneratedTaskName(row.getTaskType(), row.getModPath(), _host);
				retVal.isOK = isOK;
				if (row.getDataStoreSizeData() != null)
				{
					parseLine(retVal, row.getDataStoreSizeData());
				}
				return retVal;
			}
		}
		return retVal;
	}
	/**
	 * Example: "STATUS=SUCCESS MSG=Bytes All: 1000, Use: 600, Free: 400, Used: 60%" yields groups
	 * SUCCESS, 1000, 600, 400 and 60. Groups 2 to 5 go into total, use, free and used. A line that
	 * does not match leaves all four as "".
	 */
	private void parseLine(TaskBrowserRetVal obj, String line)
	{

		CharSequence inputStr = line;

		String patternStr = "STATUS=(.*) MSG=Bytes All: ([0-9].*), Use: ([0-9].*), Free: ([0-9].*), Used: ([0-9].*)%";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(inputStr);
		boolean matchFound = matcher.find();
		String[] val = new String[5];
		if (matchFound)
		{
			// The format uses the default locale and allows no fraction digits. It is shared by
			// all four numeric groups, including the percentage.
			NumberFormat form = NumberFormat.getNumberInstance();
			form.setMinimumFractionDigits(0);
			form.setMaximumFractionDigits(0);

			for (int i = 1; i <= matcher.groupCount(); i++)
			{
				String status = "";
				String value = matcher.group(i);
				Double d = 0.0;
				try
				{
					// Group 1 is the status text, so this parse fails there and d falls back to
					// 0.0, which is never used. A numeric group that fails to parse is formatted
					// as 0.
					d = Double.parseDouble(value);
				} catch (NumberFormatException ex)
				{
					d = 0.0;
				}

				switch (i)
				{
				case 1:
					status = value;
					break;
				case 2:
					obj.total = new ByteFormatter().formatInGigaBytes(form, d, false);
					break;
				case 3:
					obj.use = new ByteFormatter().formatInGigaBytes(form, d, false);
					break;
				case 4:
					obj.free = new ByteFormatter().formatInGigaBytes(form, d, false);
					break;
				case 5:
					obj.used = new ByteFormatter().formatInGigaBytes(form, d, false);
					break;
				}
				
				// Compared case-insensitively, so "success" also passes. Any other status returns
				// after group 1 and leaves the size fields empty.
				if (i == 1 && !status.toUpperCase().equals("SUCCESS"))
				{
					return;
				}
				

			}
		}
	}

	/**
	 * Applies the same single trailing-comma trimming as getSelectedElements, here to the exclude
	 * field.
	 */
	private String getExcludeElements()
	{
		String elems = getPanelSouth().getTfExcludeTreeIcons().getText();
		if (elems!=null && elems.length()>0)
		{
			if (elems.endsWith(","))
				elems = elems.substring(0,elems.length()-1);
		}
		return elems;
	}
	private TreeTable getFileTable()
	{
		return getPanelBrowser().getFileTable();
	}
	private BrowserModel getFileTableModel()
	{
		return getPanelBrowser().getFileTableModel();
	}


}
