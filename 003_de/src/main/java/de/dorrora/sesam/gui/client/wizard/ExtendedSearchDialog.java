/*
 * Modal dialog that runs a Lucene query over an index built from lis files and passes the chosen
 * hits to the owning RestoreWizard. On the Search tab, the query text goes through
 * LuceneDataAccess, and the index is created first if the user agrees. The returned Documents are
 * stored in docs, and showHits turns them into rows of hitsTableModel. Switching to the hits tab
 * shows Apply, which maps the checked rows back to a Result through their lis file name. It then
 * reloads the wizard's task data with that Result and passes the checked full file names on.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.LuceneDataAccess;
import de.dorrora.sesam.gui.client.renderer.CheckBoxCellRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.TimeStampCellRenderer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.AutofitTableColumns;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;
import org.jdesktop.swingx.JXTable;

public class ExtendedSearchDialog extends JDialog {

	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel buttonPanel = null;
	private JButton buttonApply = null;
	private JButton buttonSearch = null;
	private JCancelButton buttonCancel = null;
	private JTabbedPane tabbedPane = null;
	private QueryPanel queryPanel = null;
	private ResultPanel resultPanel = null;
	/**
	 * Connection handed to every LuceneDataAccess call; set by the two-argument constructor or by
	 * setServerConnection.
	 */
	private LocalDBConns dbConnection = null;
	private RestoreWizard rwParent = null;
	/**
	 * Hits of the last successful search, read by showHits; null until a search succeeds.
	 */
	private Document[] docs = null;
	private LuceneDataAccess luceneAccess = null;
	private ObjectTableModel hitsTableModel = null;

	/**
	 * Shared editor component for the select column; its item listener runs
	 * updateSelectionRestrictions on every check or uncheck made through the editor.
	 */
	JCheckBox selectCheckBox = new JCheckBox();

	/**
	 * Model column indexes; they must match the order in setColumnNames and the order in which
	 * showHits adds each row's values.
	 */
	int selectCol      = 0;
	int enabledCol     = 1;
	int fileNameCol    = 2;
	int modifiedDateCol= 3;
	int fullFileNameCol= 4;
	int lisfileNameCol = 5;

	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getButtonApply(), null);
			buttonPanel.add(getButtonSearch(), null);
			buttonPanel.add(getButtonCancel(), null);
		}
		return buttonPanel;
	}

	private JButton getButtonApply() {
		if (buttonApply == null) {
			buttonApply = new JButton();
			buttonApply.setText(LocalStrings.getString("Dialog.Button_Apply"));
			buttonApply.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Hidden at start because the dialog opens on the query tab; the tab listener toggles
			// it.
			buttonApply.setVisible(false);
		}
		return buttonApply;
	}

	private JButton getButtonSearch() {
		if (buttonSearch == null) {
			buttonSearch = new JButton();
			buttonSearch.setText(LocalStrings.getString("Dialog.Button_Search"));
			buttonSearch.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return buttonSearch;
	}

	private JCancelButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JCancelButton();
			buttonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
			buttonCancel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return buttonCancel;
	}

	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			tabbedPane.addTab(RWStrings.getString("ExtendedSearchDialog.Tab_Search_params"), null, getQueryPanel(), null); //$NON-NLS-1$
			tabbedPane.addTab(RWStrings.getString("ExtendedSearchDialog.Tab_Hits"), null, getResultPanel(), null); //$NON-NLS-1$
			// Index 0 is the query tab and shows only Search; any other tab, the hits tab here,
			// shows only Apply.
			tabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if (tabbedPane.getSelectedIndex() == 0) {
						getButtonApply().setVisible(false);
						getButtonSearch().setVisible(true);
					} else {
						getButtonApply().setVisible(true);
						getButtonSearch().setVisible(false);
					}
				}
			});
		}
		return tabbedPane;
	}

	private QueryPanel getQueryPanel() {
		if (queryPanel == null) {
			queryPanel = new QueryPanel();
		}
		return queryPanel;
	}

	private ResultPanel getResultPanel() {
		if (resultPanel == null) {
			resultPanel = new ResultPanel();
		}
		return resultPanel;
	}

	public ExtendedSearchDialog(Frame owner) {
		super(owner);
		initialize();
		customInit();
	}

	/**
	 * this(rwParent) requires RestoreWizard to be a Frame; dbConnection is set only after
	 * initialize and customInit have run, and neither of them reads it.
	 */
	public ExtendedSearchDialog(RestoreWizard rwParent, LocalDBConns localDBConns) {
		this(rwParent);
		setRwParent(rwParent);
		dbConnection = localDBConns;
	}

	private void initialize() {
		selectCheckBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateSelectionRestrictions(e);
			}
		});
		setSize(567, 438);
		setModal(true);
		setTitle(RWStrings.getString("ExtendedSearchDialog.Title")); //$NON-NLS-1$
		setContentPane(getJContentPane());
		// rwParent must be set before the window opens, so the Frame-only constructor needs
		// setRwParent before the dialog is shown.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				getQueryPanel().getTFFileName().requestFocus();
				String decoding = rwParent.getLuceneDecoding();
				getQueryPanel().setLuceneDecoding(decoding);
			}
		});
	}

	/**
	 * Checking the box while a row is selected enables only rows with that row's lis file name. It
	 * also unchecks all other rows. Unchecking with a row selected changes nothing, while any
	 * change with no row selected unchecks and re-enables every row.
	 */
	protected void updateSelectionRestrictions(ItemEvent event) {
		String selectedFileName = null;
		int selectedRow = getHitsTable().getSelectedRow();
		if (selectedRow > -1) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				selectedFileName = (String) getHitsTable().getValueAt(selectedRow, lisfileNameCol);
				enableSimilarRows(selectedFileName);
			}
		} else {
			setAllCols(Boolean.FALSE);
		}
	}

	/**
	 * Writes "1" into the enabled column of matching rows and "0" into the others;
	 * selectedFileName must be non-null, or equals throws NullPointerException.
	 */
	private void enableSimilarRows(String selectedFileName) {
		int rows = getHitsTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
			String fileName = (String) getHitsTableModel().getValueAt(row, lisfileNameCol);
			if (selectedFileName.equals(fileName)) {
				getHitsTableModel().setValueAt("1", row, enabledCol); //$NON-NLS-1$
			} else {
				getHitsTableModel().setValueAt("0", row, enabledCol); //$NON-NLS-1$
				getHitsTableModel().setValueAt(Boolean.FALSE, row, selectCol);
			}
		}
	}

	/**
	 * Column names go into the model before it is attached, so the table builds its six columns
	 * from them. Renderers and the checkbox editor come afterwards because getColumn(index) needs
	 * those columns to exist. Without saved bounds from Placer, the dialog is centered.
	 */
	private void customInit() {
		if (Placer.retrieveBounds(this) == false) {
			centerScreen();
		}
		setupListeners();
		setColumnNames();
		getHitsTable().setModel(getHitsTableModel());
		getHitsTableModel().setModelEditable(true);
		getHitsTable().setToolTipText(null);
		setCellRenderers();
		getHitsTable().getColumnModel().getColumn(selectCol).setCellEditor(new DefaultCellEditor(selectCheckBox));
		getHitsTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getHitsTable().setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}

	private JXTable getHitsTable() {
		return getResultPanel().getHitsTable();
	}

	/**
	 * Example: a 1920x1080 screen and the 567x438 size give location (676, 321), using integer
	 * division.
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * One SymAction instance serves all three buttons and dispatches on the event source.
	 */
	private void setupListeners() {
		SymAction lSymAction = new SymAction();
		getButtonCancel().addActionListener(lSymAction);
		getButtonApply().addActionListener(lSymAction);
		getButtonSearch().addActionListener(lSymAction);
	}

	private void setColumnNames() {
		Vector<String> columnNames = new Vector<String>();
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Select")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Enabled")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Filename")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Modified_date")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Path")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Full_lis_file_name")); //$NON-NLS-1$
		getHitsTableModel().setColumnIdentifiers(columnNames);
	}

	private void setCellRenderers() {
		CheckBoxCellRenderer cbCellRenderer = new CheckBoxCellRenderer();
		cbCellRenderer.setCellText(""); //$NON-NLS-1$
		getHitsTable().getColumnModel().getColumn(selectCol).setCellRenderer(cbCellRenderer);
		getHitsTable().getColumnModel().getColumn(enabledCol).setCellRenderer(new EnabledTableCellRenderer());
		getHitsTable().getColumnModel().getColumn(fileNameCol).setCellRenderer(new ObjectCellRenderer());
		getHitsTable().getColumnModel().getColumn(modifiedDateCol).setCellRenderer(new TimeStampCellRenderer(false, true));
		getHitsTable().getColumnModel().getColumn(fullFileNameCol).setCellRenderer(new ObjectCellRenderer());
		getHitsTable().getColumnModel().getColumn(lisfileNameCol).setCellRenderer(new ObjectCellRenderer());
	}

	/**
	 * Sets every row's select cell to b and marks every row enabled with "1", lifting the
	 * restriction left by enableSimilarRows.
	 */
	protected void setAllCols(Boolean b) {
		int rows = getHitsTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
			getHitsTableModel().setValueAt(b, row, selectCol);
			getHitsTableModel().setValueAt("1", row, enabledCol); //$NON-NLS-1$
		}
		getHitsTable().repaint();
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getTabbedPane(), java.awt.BorderLayout.CENTER);
		}
		return jContentPane;
	}

	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonCancel())
				cancelActionPerformed(event);
			else if (object == getButtonApply())
				applyActionPerformed(event);
			else if (object == getButtonSearch())
				searchActionPerformed(event);
		}
	}

	/**
	 * If saveBounds throws, dispose is skipped and the exception is ignored, so the dialog stays
	 * open.
	 */
	void cancelActionPerformed(java.awt.event.ActionEvent event) {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * An empty query shows an error and stops. A missing index is built only if the user answers
	 * Yes, and a declined or failed build, or a failed search, leaves the table as it was. On
	 * success the hits tab is selected, which also shows Apply; the model is then cleared,
	 * refilled from docs, and the row count is shown in the south label.
	 */
	public void searchActionPerformed(java.awt.event.ActionEvent event) {
		if (isQueryAvailable()) {
			showMissingSearchPatternMessage();
			return;
		}
		boolean success = indexExists();
		if (!success) {
			boolean create = askForIndexCreation();
			if (create) {
				success = createIndex();
			}
		}
		if (success) {
			success = executeSearch();
		}
		if (success) {
			getTabbedPane().setSelectedIndex(1);
			getHitsTableModel().clear();
			showHits();
			int cnt = getHitsTableModel().getRowCount();
			getResultPanel().getLabelSouth().setText("Treffer: " + String.valueOf(cnt)); //$NON-NLS-1$
		}
	}

	/**
	 * Returns true when the query text area is empty, the case searchActionPerformed rejects.
	 */
	private boolean isQueryAvailable() {
		return (getQueryPanel().getTextAreaQuery().getText().length() == 0);
	}

	private void showMissingSearchPatternMessage() {
		JXOptionPane.showMessageDialog(this, RWStrings
				.getString("ExtendedSearchDialog.Dialog_Please_enter_search_pattern"), RWStrings
				.getString("ExtendedSearchDialog.Title_Missing_search_pattern"), javax.swing.JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$  ////$NON-NLS-2$
	}

	/**
	 * Builds the index from the connection's lis files with the create and debug flags both true;
	 * the returned boolean decides whether the search runs.
	 */
	private boolean createIndex() {
		boolean createIndex = true;
		boolean debug = true;
		boolean result = getLuceneAccess().addLisFiles(getServerConnection(), createIndex, debug);
		return result;
	}

	/**
	 * Returns true only for the Yes button; No, closing the dialog or any other reply returns
	 * false, and No is the default button.
	 */
	private boolean askForIndexCreation() {
		String yes = LocalStrings.getString("Dialog.Button_Yes=Yes"); //$NON-NLS-1$
		String no = LocalStrings.getString("Dialog.Button_No=No"); //$NON-NLS-1$
		Component parentComponent = this;
		Object message = RWStrings.getString("ExtendedSearchDialog.Dialog_Should_create_index");
		String title = RWStrings.getString("ExtendedSearchDialog.Title_Missing_index");
		int option0 = JOptionPane.YES_NO_OPTION;
		int type1 = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] buttons = { yes, no };
		Object defaultButton = no;
		int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, option0, type1, icon, buttons, defaultButton);
		if (reply == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	private boolean indexExists() {
		return getLuceneAccess().indexExists(getServerConnection());
	}

	/**
	 * Each Document becomes a row of six cells in column order: unchecked select, an empty enabled
	 * marker, then the stored fields file_name, modified_date, full_file_name and lis_file_name.
	 * Columns are then fitted to content and header width with padding 4. setAllCols(FALSE) marks
	 * every row enabled. With null or no docs the already cleared model stays empty.
	 */
	private void showHits() {
		if (getDocs() != null && getDocs().length > 0) {
			if (getDocs().length == 0) {
				sesamLogger.info("* Found " + getDocs().length + " matching invoice."); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				sesamLogger.info("* Found " + getDocs().length + " matching invoices."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (int i = 0; i < getDocs().length; i++) {
				Vector data = new Vector();
				Document doc = getDocs()[i];
				data.addElement(new Boolean(false));
				data.addElement(new String(""));
				data.addElement(doc.get("file_name")); //$NON-NLS-1$
				data.addElement(doc.get("modified_date")); //$NON-NLS-1$
				data.addElement(doc.get("full_file_name")); //$NON-NLS-1$
				data.addElement(doc.get("lis_file_name")); //$NON-NLS-1$
				getHitsTableModel().addRow(data);
			}
			JXTable table = getHitsTable();
			boolean includeColumnHeaderWidth = true;
			int columnPadding = 4;
			boolean fit = false;
			AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);
			setAllCols(Boolean.FALSE);
		}
	}

	/**
	 * Stores the hits in docs and returns true; each caught exception is logged and false is
	 * returned, leaving docs at its previous value.
	 */
	private boolean executeSearch() {
		String query = getQueryPanel().getTextAreaQuery().getText();
		boolean debug = true;
		try {
			setDocs(getLuceneAccess().getQueryResults(getServerConnection(), query, debug));
			return true;
		} catch (AccessControlException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- AccessControlException " + e.getMessage());  //$NON-NLS-1$
		} catch (RemoteException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- RemoteException " + e.getMessage());  //$NON-NLS-1$
		} catch (CorruptIndexException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- InvocationTargetException " + e.getMessage());  //$NON-NLS-1$
		} catch (LockObtainFailedException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- LockObtainFailedException " + e.getMessage());  //$NON-NLS-1$
		} catch (IOException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- IOException " + e.getMessage());  //$NON-NLS-1$
		} catch (InvocationTargetException e) {
			String message = e.getTargetException().getMessage();
			if (message == null) {
				e.printStackTrace();
			} else {
				sesamLogger.error("ExtendedSearchDialog.executeSearch -- " + e.getTargetException().getMessage());  //$NON-NLS-1$
				getResultPanel().getLabelSouth().setText(e.getTargetException().getMessage());
			}
		} catch (ParseException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- ParseException " + e.getMessage());  //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * Every checked row's full file name goes into v, but lisfileName keeps only the last checked
	 * row's value. The checkbox editor unchecks rows with a different lis file name, so that value
	 * normally names the common result. With nothing checked the Result is null and the dialog
	 * just closes.
	 */
	public void applyActionPerformed(java.awt.event.ActionEvent event) {
		getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String lisfileName = null;
		String fullFileName = null;
		Vector<String> v = new Vector<String>();
		int actRowCount = getHitsTableModel().getRowCount();
		for (int row = 0; row < actRowCount; row++) {
			if (getHitsTableModel().getValueAt(row, selectCol).equals(Boolean.TRUE)) {
				lisfileName = (String)getHitsTableModel().getValueAt(row, lisfileNameCol);
				fullFileName = (String)getHitsTableModel().getValueAt(row, fullFileNameCol);
				v.add(fullFileName);
			}
		}
		Result result = getResultViaLisfileName(lisfileName);
		if (result == null) {
			getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
			return;
		}
		// Replaces the wizard's task data with the data of the found Result; if that yields
		// nothing, the dialog closes without touching the tasks table.
		if (getRWParent().getAllData() != null) {
			getRWParent().getAllData().removeAllElements();
		}
		getRWParent().setResult(result);
		getRWParent().initAllData(getRWParent().getResult());
		if (getRWParent().getAllData().isEmpty()) {
			getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
			return;
		}
		// Rebuilds the wizard's tasks table from the new data with single selection, selects all
		// its rows and enables the wizard's next button.
		getRWParent().transferAllDataToSelectedTaskTables();
		ObjectTableModel model = new ObjectTableModel(getRWParent().getAllData(), getRWParent().getColumnNames());
		getRWParent().getTasksTable().setModel(model);
		getRWParent().getTasksTable().setToolTipText(null);
		getRWParent().setRenderers(getRWParent().getTasksTable());
		getRWParent().getTasksTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getRWParent().setColumnWidths(getRWParent().getTasksTable());
		getRWParent().getTasksTable().setPreferredScrollableViewportSize(getRWParent().getTasksTable().getPreferredScrollableViewportSize());
		getRWParent().getTasksTable().selectAll();
		getRWParent().getWeiterButton().setEnabled(true);
		getRWParent().setTaskTreeChanged(true);
		// Exceptions from switching the wizard to its tab index 2 are ignored so the remaining
		// steps still run.
		try {
			getRWParent().getTabbedPane().setSelectedIndex(2);
		} catch (Exception ex) {
		}
		// Runs the wizard's next-step action first; the checked full file names are passed to
		// transferSelection only afterwards and only when there is at least one.
		getRWParent().getLSymAction().weiterButton_actionPerformed();
		if (v.size() > 0) {
			getRWParent().transferSelection(v);
			getRWParent().getWeiterButton().setEnabled(true);
		}
		getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}

	/**
	 * Saves bounds via Placer before disposing; any exception is ignored, and one from saveBounds
	 * skips dispose.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Splits a lis file name at its last '-'. The part before it is the task, and the next 8
	 * characters are a date stamp turned into a timestamp at midnight. One more character is
	 * skipped, and the 3 after it form a counter, parsed to drop leading zeros. Example: "task1-"
	 * plus 8 stamp digits, '_' and "012" gives task "task1" and cnt "12". An unparsable counter
	 * becomes "0", while a name without '-' or too short makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private Result getResultViaLisfileName(String lisfileName) {
		if (lisfileName == null) {
			return null;
		}
		int beginIndex = 0;
		int endIndex = lisfileName.lastIndexOf("-"); //$NON-NLS-1$
		String task = lisfileName.substring(beginIndex, endIndex);
		String dateStamp = lisfileName.substring(endIndex+1, endIndex+9);
		String datum = DateUtils.makeTimeStamp(dateStamp) + " 00:00:00"; //$NON-NLS-1$
		String cnt = lisfileName.substring(endIndex+10, endIndex+13);
		int i = 0;
		try {
			i = Integer.parseInt(cnt);
		} catch (NumberFormatException ne) {
		}
		cnt = String.valueOf(i);
		getRWParent();
		Result result = RestoreWizard.getDataAccess().getResultViaDatum(task, datum, cnt);
		return result;
	}

	public Document[] getDocs() {
		return docs;
	}

	public void setDocs(Document[] docs) {
		this.docs = docs;
	}

	/**
	 * Created lazily and bound to whatever connection is set at first use.
	 */
	public LuceneDataAccess getLuceneAccess() {
		if (luceneAccess == null) {
			luceneAccess = new LuceneDataAccess(getServerConnection());
		}
		return luceneAccess;
	}

	public void setLuceneAccess(LuceneDataAccess luceneAccess) {
		this.luceneAccess = luceneAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns localDBConns) {
		dbConnection = localDBConns;
		// Dropping the instance makes the next getLuceneAccess call build one bound to the new
		// connection.
		setLuceneAccess(null);
	}

	/**
	 * customInit attaches whichever instance exists at that point to the hits table.
	 */
	public ObjectTableModel getHitsTableModel() {
		if (hitsTableModel == null ) {
			hitsTableModel = new ObjectTableModel();
		}
		return hitsTableModel;
	}

	public void setHitsTableModel(ObjectTableModel hitsTableModel) {
		this.hitsTableModel = hitsTableModel;
	}

	public RestoreWizard getRWParent() {
		return rwParent;
	}

	public void setRwParent(RestoreWizard rwParent) {
		this.rwParent = rwParent;
	}
}
