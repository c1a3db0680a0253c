/*
 * Lets a user of the restore wizard run a Lucene query over the lis files, tick matching file
 * hits, and apply them to the owning RestoreWizard. The Search button checks for a query and an
 * index (offering to build one), runs the query into docs, and fills hitsTableModel, which the
 * hits table shows through a SortTableModel. Ticking a hit's checkbox restricts selection to rows
 * sharing its lis file name. Apply derives a Result from that lis file name, then drives the
 * wizard by setting its data and clicking its Next and Back buttons. Closing by any path saves the
 * dialog bounds before disposing.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.CheckBoxCellRenderer;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SortTableModel;
import de.dorrora.sesam.gui.client.TimeStampCellRenderer;
import de.dorrora.sesam.gui.client.access.LuceneDataAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.AutofitTableColumns;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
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

/**
 * Dialog for the extended search in the restore wizard. Searches the Lucene
 * index of the lis files and transfers the selected hits to the wizard.
 */
public class ExtendedSearchDialog extends JDialog {

	// Define sesamLogger via derived Logger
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
	 * Connection handed to LuceneDataAccess for the index check, index creation and queries; stays
	 * null when only the Frame constructor is used.
	 */
	private LocalDBConns dbConnection = null;
	private RestoreWizard rwParent = null;
	
	/**
	 * Documents found by the last search.
	 */
	private Document[] docs = null;
	/**
	 * Built lazily by getLuceneAccess from the current connection and reset by
	 * setServerConnection.
	 */
	private LuceneDataAccess luceneAccess = null;
	/**
	 * Underlying hits model; the table's own model is sortModel wrapping it, and every row read
	 * and write in this dialog goes to this model.
	 */
	private ObjectTableModel hitsTableModel = null;
	private SortTableModel	sortModel = null;
	
	/**
	 * Editor component for the select column; its item listener, registered in initialize, applies
	 * the lis file restriction each time a tick changes.
	 */
	JCheckBox selectCheckBox = new JCheckBox();
	
	/**
	 * Column indexes into each hits row; they must match the column order in setColumnNames and
	 * the element order built in showHits.
	 */
	int selectCol = 0;
	int enabledCol = 1;
	int fileNameCol = 2;
	int modifiedDateCol = 3;
	int fullFileNameCol = 4;
	int lisfileNameCol = 5;
	
	/**
	 * This method initializes buttonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getButtonPanel() {
		// Apply and Search share this panel, but the tab listener keeps only one of them visible
		// at a time.
		if (buttonPanel == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			buttonPanel.add(getButtonApply(), null);
			buttonPanel.add(getButtonSearch(), null);
			buttonPanel.add(getButtonCancel(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes buttonApply	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonApply() {
		if (buttonApply == null) {
			buttonApply = new JButton();
			buttonApply.setText(LocalStrings.getString("Dialog.Button_Apply") );
			buttonApply.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
			// Starts hidden because the query tab (index 0) is selected first, and on that tab
			// only Search is shown.
			buttonApply.setVisible(false);
		}
		return buttonApply;
	}

	/**
	 * This method initializes buttonSearch	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getButtonSearch() {
		if (buttonSearch == null) {
			buttonSearch = new JButton();
			buttonSearch.setText(LocalStrings.getString("Dialog.Button_Search") );
			buttonSearch.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return buttonSearch;
	}

	/**
	 * This method initializes cancelButton	
	 * 	
	 * @return javax.swing.JCancelButton	
	 */
	private JCancelButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JCancelButton();
			buttonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel") );
			buttonCancel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
		}
		return buttonCancel;
	}

    /**
     * This method initializes tabbedPane	
     * 	
     * @return javax.swing.JTabbedPane	
     */
    private JTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            tabbedPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
            tabbedPane.addTab(RWStrings.getString("ExtendedSearchDialog.Tab_Search_params"), null, getQueryPanel(), null);
            tabbedPane.addTab(RWStrings.getString("ExtendedSearchDialog.Tab_Hits"), null, getResultPanel(), null);
            // Tab 0 is the query tab and shows Search; any other tab (the hits tab) shows Apply
            // instead.
            tabbedPane.addChangeListener(new ChangeListener() {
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

    /**
     * This method initializes queryPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    final QueryPanel getQueryPanel() {
        if (queryPanel == null) {
            queryPanel = new QueryPanel();
        }
        return queryPanel;
    }

    /**
     * This method initializes resultPanel	
     * 	
     * @return javax.swing.JPanel	
     */
    private ResultPanel getResultPanel() {
        if (resultPanel == null) {
            resultPanel = new ResultPanel();
        }
        return resultPanel;
    }

    /**
	 * @param owner
	 */
	public ExtendedSearchDialog(Frame owner) {
		// initialize builds the components before customInit configures the hits table, since
		// customInit reads the column model created by the result panel.
		super(owner);
		initialize();
		customInit();
	}

	public ExtendedSearchDialog(RestoreWizard rwParent, LocalDBConns dbConnection) {
		// The connection is set only after initialize and customInit run; neither uses it, because
		// the Lucene access is created lazily on the first search.
		this(rwParent);	// new variant Extended Search Dialog
		
		setRwParent(rwParent);
		this.dbConnection = dbConnection;
	}
	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// A listener on the editor checkbox, not on the model, so it fires as the user toggles a
		// tick while the table row is selected.
		selectCheckBox.addItemListener(new java.awt.event.ItemListener() { 
			public void itemStateChanged(java.awt.event.ItemEvent e) {    
				updateSelectionRestrictions(e);
			}
		});
		// Default size; customInit replaces the position with saved bounds or centers the dialog.
		setSize(559, 438);
		setModal(true);
		setTitle(RWStrings.getString("ExtendedSearchDialog.Title"));
		setContentPane(getJContentPane());
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				doDisposeAction();
			}
		});
	}

	/**
	 * On a tick with a row selected, only rows sharing that row's lis file stay enabled; with no
	 * row selected every row is unticked and re-enabled. Unticking with a row selected changes
	 * nothing, so the restriction stays in place.
	 */
	protected void updateSelectionRestrictions(ItemEvent event) {
		int selectedRow = getHitsTable().getSelectedRow();
		if (selectedRow > -1) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				String lisfileName = (String)getHitsTable().getValueAt(selectedRow, lisfileNameCol);
				enableSimilarRows(lisfileName);
			}
		} else {
			setAllCols(Boolean.FALSE);
		}
	}

	/**
	 * Writes "1" into the enabled column of every row whose lis file name equals the given one;
	 * all other rows get "0" and lose their tick, so ticked rows always share one lis file.
	 */
	private void enableSimilarRows(String selectedLisfileName) {
		String lisfileName = null;

		int rows = getHitsTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
			lisfileName = (String)getHitsTableModel().getValueAt(row, lisfileNameCol);
			if (selectedLisfileName.equals(lisfileName)) {
				getHitsTableModel().setValueAt("1", row, enabledCol);
			} else {
				getHitsTableModel().setValueAt("0", row, enabledCol);
				getHitsTableModel().setValueAt(Boolean.FALSE, row, selectCol);
			}
		}
	}

	private void customInit() {
		// Falls back to centering when Placer.retrieveBounds returns false.
		if (!Placer.retrieveBounds(this)) {
		    // Alternative for unknown place in parent
		    centerScreen();			
		}
		setupListeners();

		setColumnNames();
		// The table displays the model through SortTableModel, while the dialog keeps editing
		// hitsTableModel directly.
		sortModel = new SortTableModel(getHitsTableModel());
		getHitsTable().setModel(sortModel);
		getHitsTableModel().setModelEditable(true);
		
		getHitsTable().setToolTipText(null);
		setCellRenderers();

		// The select column is edited through the shared selectCheckBox so its item listener sees
		// every toggle.
		getHitsTable().getColumnModel().getColumn(selectCol).setCellEditor(new DefaultCellEditor(selectCheckBox));
		getHitsTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getHitsTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	private JTable getHitsTable() {
		return getResultPanel().getHitsTable();
	}

	private void centerScreen() {
		java.awt.Dimension dim = getToolkit().getScreenSize();
		java.awt.Rectangle abounds = getBounds();
		// With the initial 559 x 438 size on a 1280 x 1024 screen this places the dialog at
		// ((1280-559)/2, (1024-438)/2) = (360, 293).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private void setupListeners() {
		// A single listener serves all three buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		getButtonCancel().addActionListener(lSymAction);
		getButtonApply().addActionListener(lSymAction);
		getButtonSearch().addActionListener(lSymAction);
	}
	
	private void setColumnNames() {
		// The order here defines column indexes 0 to 5, matching selectCol through lisfileNameCol.
		Vector columnNames = new Vector();
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Select")); // "Restore"  is Vector(0)
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Enabled")); // "enabled"  is Vector(1)
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Filename")); // "Filename"  is Vector(2)
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Modified_date")); // "Modified"  is Vector(3)
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Path")); // "Path"  is Vector(4)
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Full_lis_file_name")); // lis file name  is Vector(5)
		getHitsTableModel().setColumnIdentifiers(columnNames);
	}
	
	private void setCellRenderers() {
		CheckBoxCellRenderer cbCellRenderer = new CheckBoxCellRenderer();
		cbCellRenderer.setCellText("");
		getHitsTable().getColumnModel().getColumn(selectCol).setCellRenderer(cbCellRenderer); // Restore checkbox
		getHitsTable().getColumnModel().getColumn(enabledCol).setCellRenderer(new EnabledTableCellRenderer()); // state
		getHitsTable().getColumnModel().getColumn(fileNameCol).setCellRenderer(new ObjectCellRenderer());
		getHitsTable().getColumnModel().getColumn(modifiedDateCol).setCellRenderer(new TimeStampCellRenderer(false, true));
		getHitsTable().getColumnModel().getColumn(fullFileNameCol).setCellRenderer(new ObjectCellRenderer());
		getHitsTable().getColumnModel().getColumn(lisfileNameCol).setCellRenderer(new ObjectCellRenderer());
	}

	/**
	 * Sets every row's tick to the given value and marks every row enabled with "1", lifting any
	 * lis file restriction.
	 */
	protected void setAllCols(Boolean b) {
		int rows = getHitsTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
			getHitsTableModel().setValueAt(b, row, selectCol);
			getHitsTableModel().setValueAt("1", row, enabledCol);
		}
		getHitsTable().repaint();		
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
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getTabbedPane(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Sources are compared by identity against the lazily created buttons, which are the
			// same instances setupListeners registered on.
			if (object == getButtonCancel()) {
				cancelActionPerformed(event);
			} else if (object == getButtonApply()) {
				applyActionPerformed(event);
			} else if (object == getButtonSearch()) {
				searchActionPerformed(event);
			}
		}

	}

	void cancelActionPerformed(java.awt.event.ActionEvent event) {
        try {        	
			// Saved bounds are written before dispose; any exception from either step is
			// swallowed, so cancelling never reports an error.
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	public void searchActionPerformed(ActionEvent event) {
		boolean success = true;
		
		// isQueryAvailable returns true when the query text is empty, so this branch stops with an
		// error message.
		if (isQueryAvailable()) {
			showMissingSearchPatternMessage();
			return;
		}
		success = indexExists();
		if (!success) {
			// When no index exists the user may build one; declining leaves success false, so no
			// search runs and the table is left unchanged.
			boolean create = askForIndexCreation();
			if (create) {
				success = createIndex();
			}
		}
		if (success) {
			success = executeSearch();
		}
		if (success) {
			// Switching to the hits tab also fires the tab listener, which shows Apply and hides
			// Search.
			getTabbedPane().setSelectedIndex(1);
			// Old hits are cleared only after a successful search, so a failed search keeps the
			// previous results visible.
			getHitsTableModel().clear();
			showHits();
			int cnt = getHitsTableModel().getRowCount();
			getResultPanel().getLabelSouth().setText("Treffer: " + String.valueOf(cnt));
		}
	}

	private boolean isQueryAvailable() {
		// True exactly when the query text area holds no characters; whitespace alone counts as a
		// query.
		return getQueryPanel().getTextAreaQuery().getText().length() == 0;
	}

	private void showMissingSearchPatternMessage() {
		JXOptionPane.showMessageDialog(this, 
					RWStrings.getString("ExtendedSearchDialog.Dialog_Please_enter_search_pattern"), 
					RWStrings.getString("ExtendedSearchDialog.Title_Missing_search_pattern"), 
					JOptionPane.ERROR_MESSAGE);
	}
	
	private boolean createIndex() {
		boolean success;
		boolean createIndex = true;
		boolean debug = true;
		// The true createIndex flag asks addLisFiles to build the index from the lis files; its
		// boolean result becomes the search's success flag.
		success = getLuceneAccess().addLisFiles(getServerConnection(), createIndex, debug);
		return success;
	}

	private boolean askForIndexCreation() {
		int reply;
		String yes = LocalStrings.getString("Dialog.Button_Yes=Yes");
		String no = LocalStrings.getString("Dialog.Button_No=No");
		Component parentComponent = this;
		Object message = RWStrings.getString("ExtendedSearchDialog.Dialog_Should_create_index");
		String title = RWStrings.getString("ExtendedSearchDialog.Title_Missing_index");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = new Object[] { yes, no };
		// No is the preselected answer; only an explicit Yes returns true, so closing the dialog
		// counts as No.
		Object initialValue = no;
		reply = JXOptionPane.showOptionDialog(parentComponent , message, title, optionType, messageType, icon, options, initialValue);
		if (reply == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	private boolean indexExists() {
		boolean exists;
		exists = getLuceneAccess().indexExists(getServerConnection());
		return exists;
	}
	
	private void showHits() {
		// A null or empty result adds no rows, so the freshly cleared table stays empty and the
		// hit count reads 0.
		if (getDocs() != null && getDocs().length > 0) {

			sesamLogger.info("* Found " + docs.length + " matching invoices:");

			for (int i = 0; i < getDocs().length; i++) {
				Vector data = new Vector();
				Document doc = getDocs()[i];
				
				// A new row starts unticked with an empty enabled value; setAllCols below then
				// marks every row enabled with "1".
				data.addElement(new Boolean(false));	// selected for restore
				data.addElement(new String(""));	// enabled
				data.addElement(doc.get("file_name"));
				data.addElement(doc.get("modified_date"));
				data.addElement(doc.get("full_file_name"));
				data.addElement(doc.get("lis_file_name"));

				getHitsTableModel().addRow(data);
			}

			JTable table = getHitsTable();
			boolean includeColumnHeaderWidth = true;
			int columnPadding = 4;
			boolean fit = false;
			// Columns are sized to their content plus the header width with 4 pixels of padding;
			// auto resize was turned off in customInit.
			AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);
			
			setAllCols(Boolean.FALSE);
		}
	}

	private boolean executeSearch() {
		boolean success = true;
		
		String query = getQueryPanel().getTextAreaQuery().getText();
		boolean debug = true;
		// CorruptIndexException and LockObtainFailedException are subclasses of IOException in
		// Lucene, so they must be caught before IOException for their own handlers to apply.
		try {
			// Any caught failure leaves docs unchanged and returns false, so the caller neither
			// clears nor refills the table.
			setDocs(getLuceneAccess().getQueryResults(getServerConnection(), query, debug));
		} catch (AccessControlException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- AccessControlException " + e.getMessage());
			success = false;
		} catch (RemoteException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- RemoteException " + e.getMessage());
			success = false;
		} catch (CorruptIndexException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- InvocationTargetException " + e.getMessage());
			success = false;
		} catch (LockObtainFailedException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- LockObtainFailedException " + e.getMessage());
			success = false;
		} catch (IOException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- IOException " + e.getMessage());
			success = false;
		} catch (InvocationTargetException e) {
			// The underlying cause's message is both logged and shown in the result panel's status
			// label.
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- " + e.getTargetException().getMessage());
			getResultPanel().getLabelSouth().setText(e.getTargetException().getMessage());
			success = false;
		} catch (ParseException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- IOException " + e.getMessage());
			success = false;
		}
		
		return success;
	}
	/**
	 * Wir setzen alle mit Selected markierten Zeilen in die jeweilige Aufgabentabelle 
	 * @param event
	 */
	public void applyActionPerformed(java.awt.event.ActionEvent event) {
		String lisfileName = null;
		String fullFileName = null;
		
		Vector v = new Vector();
		
		// Collects the full file name of every ticked row; lisfileName ends up holding the last
		// ticked row's lis file, which the selection rules keep equal for all ticked rows.
		int actRowCount = getHitsTableModel().getRowCount();
		for (int row = 0; row < actRowCount; row++) {
			if (getHitsTableModel().getValueAt(row, selectCol).equals(Boolean.TRUE)) {
				lisfileName = (String)getHitsTableModel().getValueAt(row, lisfileNameCol);
				fullFileName = (String)getHitsTableModel().getValueAt(row, fullFileNameCol);
				v.add(fullFileName);
			}
		}
		// With no ticked row lisfileName stays null, the lookup returns null, and the dialog
		// closes without touching the wizard.
		Result result = getResultViaLisfileName(lisfileName);
		if (result == null) {
			doDisposeAction();
			return;
		}
		// The found Result seeds the wizard's data and task tables before the button clicks move
		// it forward.
		getRWParent().setResult(result);
		getRWParent().initAllData(getRWParent().getResult());
		getRWParent().transferAllDataToSelectedTaskTables();
		// First Next click; after it every entry in the tasks table is selected again and Next is
		// re-enabled and clicked once more.
		getRWParent().getWeiterButton().doClick();

		// Nun wieder alle Einträge in Client, Datum und Nummer auswählen
		getRWParent().getTasksTable().selectAll();
		getRWParent().getWeiterButton().setEnabled(true);
		getRWParent().getWeiterButton().doClick();
		// With collected paths the wizard receives them as its selection; otherwise the two Back
		// clicks undo the two Next clicks above.
		if (v.size() > 0) {
			getRWParent().transferSelection(v);
		} else {
			// Wir rollen wieder zurück, wird ein eigener Jobtree!!
			getRWParent().getBackwardButton().doClick();
			getRWParent().getBackwardButton().doClick();
		}
		
		doDisposeAction();
	}

	private void doDisposeAction() {
		try {        	
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Looks up the result belonging to a lis file name of the form
	 * task-yyyymmdd-nnn...
	 * @param lisfileName
	 */
	private Result getResultViaLisfileName(String lisfileName) {
		Result result;
		
		// Null when no row was ticked; the caller then closes the dialog.
		if (lisfileName == null) {
			return null;
		}

		// zur Analyse des Lisfile-Namens
		int beginIndex = 0;
		// The name must contain a hyphen followed by at least 12 more characters: 8 for the date
		// stamp, one skipped character, then 3 for the count.
		int endIndex = lisfileName.lastIndexOf("-");
		String task = lisfileName.substring(beginIndex, endIndex);
		String dateStamp = lisfileName.substring(endIndex + 1, endIndex + 9);
		String datum = DateUtils.makeTimeStamp(dateStamp) + " 00:00:00";
		// With the last hyphen at index 4, the task is characters 0 to 3, the date stamp 5 to 12,
		// and the count 14 to 16.
		String cnt = lisfileName.substring(endIndex + 10, endIndex + 13);
		
		int i = 0;
		try {
			i = Integer.parseInt(cnt);
		}
		catch(NumberFormatException e) {}
		// Parsing drops leading zeros, so a count of "007" becomes "7"; a non-numeric count is
		// swallowed and becomes "0".
		cnt = String.valueOf(i);
		
		// The task name, a timestamp built from the date stamp at midnight, and the count together
		// select the Result through the wizard's data access.
		result = RestoreWizard.getDataAccess().getResultViaDatum(task, datum, cnt);	

		return result;
	}

	public Document[] getDocs() {
		return docs;
	}

	public void setDocs(Document[] docs) {
		this.docs = docs;
	}

	public LuceneDataAccess getLuceneAccess() {
		// Created on first use with whatever connection is set at that moment.
		if (luceneAccess == null)
			luceneAccess = new LuceneDataAccess(getServerConnection());
		return luceneAccess;
	}

	public void setLuceneAccess(LuceneDataAccess luceneAccess) {
		this.luceneAccess = luceneAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access forces the next getLuceneAccess call to build one for the new
		// connection.
		setLuceneAccess(null);
	}

	public ObjectTableModel getHitsTableModel() {
		// Created on first use; customInit wraps this instance in sortModel, so replacing it
		// afterwards through setHitsTableModel leaves the table showing the old model.
		if (hitsTableModel == null) {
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
