/*
 * Runs a modal full-text search over saveset index documents for a restore wizard and hands the
 * chosen hits back to it. The Search button checks the query, makes sure an index exists (offering
 * to build one), runs the query, then fetches detail documents for the matched lis files and lists
 * them in the hits tab. Ticking a hit limits the table to rows from the same lis file. Apply turns
 * the last ticked row's lis file name into a Result, loads it into the parent wizard's tables,
 * advances the wizard and passes the ticked file paths on. The server connection must be set
 * before any search, because the Lucene access object is built lazily from it.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.wizard.renderer.EnabledTableCellRenderer;
import java.awt.Window;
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
import de.dorrora.sesam.gui.common.info.LisInfo;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.AutofitTableColumns;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.store.LockObtainFailedException;
import org.jdesktop.swingx.JXTable;

/**
 * A top-level class and dialog providing access to the lucene searching capabilities.
 */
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
	private LocalDBConns dbConnection = null;
	private RestoreWizard rwParent = null;

	/**
	 * Holds the raw query hits after executeSearch, which are then replaced by the detail
	 * documents that showHits lists; null until a search succeeds, and null again if detail
	 * retrieval fails.
	 */
	private Document[] docs = null;

	/**
	 * Built on first use from whatever connection is current at that moment.
	 */
	private LuceneDataAccess luceneAccess = null;

	private ObjectTableModel hitsTableModel = null;

	/**
	 * Shared editor for the select column; its item listener drives updateSelectionRestrictions
	 * whenever a tick box is edited.
	 */
	JCheckBox selectCheckBox = new JCheckBox();

	/**
	 * Model column indexes; they must match both the order of names in setColumnNames and the
	 * order of values each row gets in showHits.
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
		if (buttonPanel == null) {
			FlowLayout flowLayout = new java.awt.FlowLayout();
			flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(flowLayout);
			// Apply starts hidden, and the tab listener shows either Apply or Search but never
			// both, so they can share this panel.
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
			buttonApply.setText(LocalStrings.getString("Dialog.Button_Apply")); //$NON-NLS-1$
			buttonApply.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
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
			buttonSearch.setText(LocalStrings.getString("Dialog.Button_Search")); //$NON-NLS-1$
			buttonSearch.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
		}
		return buttonSearch;
	}

	/**
	 * This method initializes buttonCancel
	 *
	 * @return javax.swing.JButton
	 */
	private JCancelButton getButtonCancel() {
		if (buttonCancel == null) {
			buttonCancel = new JCancelButton();
			buttonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel")); //$NON-NLS-1$
			buttonCancel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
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
			tabbedPane.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
			tabbedPane.addTab(RWStrings.getString("ExtendedSearchDialog.Tab_Search_params"), null, getQueryPanel(), null); //$NON-NLS-1$
			tabbedPane.addTab(RWStrings.getString("ExtendedSearchDialog.Tab_Hits"), null, getResultPanel(), null); //$NON-NLS-1$
			tabbedPane.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					// Tab 0 holds the query and any other tab the hits, so Search belongs to the
					// first and Apply to the second; the dialog is resized to match.
					if (tabbedPane.getSelectedIndex() == 0) {
						getButtonApply().setVisible(false);
						getButtonSearch().setVisible(true);
					} else {
						getButtonApply().setVisible(true);
						getButtonSearch().setVisible(false);
					}
					setDialogDimension(tabbedPane.getSelectedIndex());
				}
			});
		}
		return tabbedPane;
	}

	/**
	 * Sets the dialogs size to (solely) depend on the index of the visible tab.
	 */
	protected void setDialogDimension(int selectedIndex) {
		// Width 567 matches the initial size set in initialize; the hits tab is widened to 888 for
		// its six columns while the height stays 438.
		if (selectedIndex == 0) {
			this.setSize(567, 438);
		} else {
			this.setSize(888, 438);
		}
	}

	/**
	 * This method initializes queryPanel
	 *
	 * @return de.dorrora.sesam.gui.client.wizard.QueryPanel
	 */
	private QueryPanel getQueryPanel() {
		if (queryPanel == null) {
			queryPanel = new QueryPanel();
		}
		return queryPanel;
	}

	/**
	 * This method initializes resultPanel
	 *
	 * @return de.dorrora.sesam.gui.client.wizard.ResultPanel
	 */
	private ResultPanel getResultPanel() {
		if (resultPanel == null) {
			resultPanel = new ResultPanel();
		}
		return resultPanel;
	}

	public ExtendedSearchDialog(Window owner) {
		super(owner);
		initialize();
		customInit();
	}

	/**
	 * this(owner) runs initialize and customInit before dbConnection is set. Neither may touch
	 * the server connection or luceneAccess, or the access object would be built with a null
	 * connection.
	 */
	public ExtendedSearchDialog(RestoreWizard rwParent, LocalDBConns dbConnection) {
		this(rwParent.getRestoreWizardDialog());
		setRwParent(rwParent);
		this.dbConnection = dbConnection;
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {

		// The listener reads the table's selected row at event time rather than capturing
		// anything, so one registration serves every later search.
		selectCheckBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				updateSelectionRestrictions(e);
			}
		});

		this.setSize(567, 438);
		this.setModal(true);
		this.setTitle(RWStrings.getString("ExtendedSearchDialog.Title")); //$NON-NLS-1$
		this.setContentPane(getJContentPane());
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowOpened(java.awt.event.WindowEvent e) {
				// Focus is requested only once the window has opened, because a component must be
				// showing to take focus.
				getQueryPanel().getTFFileName().requestFocus();
			}
		});
	}

	protected void updateSelectionRestrictions(ItemEvent event) {

		int selectedRow = getHitsTable().getSelectedRow();
		// The row comes from the table's selection, not from the edit event, so an edit with no
		// selected row falls to the reset branch. Only a tick (SELECTED) narrows the table;
		// unticking leaves the other rows as they are.
		if (selectedRow > -1) {
			// Ein Eintrag wurde angeklickt
			if (event.getStateChange() == ItemEvent.SELECTED) {
				// Ausgewaehlt
				// andere Zeilen sperren, welche nicht uebereinstimmende Zeitstempel besitzen
				String lisfileName = (String) getHitsTable().getValueAt(selectedRow, lisfileNameCol);
				// Example: with rows from lis files A, A and B and a tick on the first row, both A
				// rows get "1" and stay tickable, while the B row gets "0" and loses its tick.
				enableSimilarRows(lisfileName);
			}

		} else {
			// Kein Eintrag angeklickt
			// Scheint beim Zurodnen des Renderers immer der Fall zu sein
			setAllCols(Boolean.FALSE);
		}

	}

	/**
	 * Marks a row enabled ("1") when its lis file column equals the given name and disabled ("0")
	 * otherwise, clearing the tick of each disabled row so ticked rows share one lis file. The
	 * argument must not be null; a row whose name is null counts as different.
	 */
	private void enableSimilarRows(String selectedLisfileName) {
		int rows = getHitsTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
			String lisfileName = (String) getHitsTableModel().getValueAt(row, lisfileNameCol);
			if (selectedLisfileName.equals(lisfileName)) {
				getHitsTableModel().setValueAt("1", row, enabledCol);
			} else {
				getHitsTableModel().setValueAt("0", row, enabledCol);
				getHitsTableModel().setValueAt(Boolean.FALSE, row, selectCol);
			}
		}

	}

	/**
	 * Setzt die Spaltennamen, die Spaltenbreite toolTipText und das Renderer
	 */
	private void customInit() {

		// A false result means no saved bounds were applied, so the dialog is centred instead; the
		// cancel and dispose paths save the bounds for the next opening.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		setupListeners();
		// Column names go into the model before it is set on the table, and renderers and the
		// editor are attached after, because setting a model with column auto-creation rebuilds
		// the table's columns from the model and would drop settings made on the old ones.
		setColumnNames();
		getHitsTable().setModel(getHitsTableModel());
		getHitsTableModel().setModelEditable(true);
		getHitsTable().setToolTipText(null);
		setCellRenderers();
		getHitsTable().getColumnModel().getColumn(selectCol).setCellEditor(new DefaultCellEditor(selectCheckBox));
		getHitsTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getHitsTable().setAutoResizeMode(JXTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}

	/**
	 * Shortcut method.
	 */
	private JXTable getHitsTable() {
		return getResultPanel().getHitsTable();
	}

	/**
	 * Example: on a 1920x1080 screen a 567x438 dialog lands at x=(1920-567)/2=676 and
	 * y=(1080-438)/2=321, with integer division dropping the half.
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private void setupListeners() {
		// One listener serves all three buttons; SymAction tells them apart by the event source.
		SymAction lSymAction = new SymAction();
		getButtonCancel().addActionListener(lSymAction);
		getButtonApply().addActionListener(lSymAction);
		getButtonSearch().addActionListener(lSymAction);
	}

	private void setColumnNames() {
		Vector columnNames = new Vector();
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Select")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Enabled")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Filename")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Modified_date")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Path")); //$NON-NLS-1$
		columnNames.addElement(RWStrings.getString("ExtendedSearchDialog.Column_Full_lis_file_name")); //$NON-NLS-1$
		getHitsTableModel().setColumnIdentifiers(columnNames);
	}

	private void setCellRenderers() {
		// Checkboxen
		CheckBoxCellRenderer cbCellRenderer = new CheckBoxCellRenderer();
		cbCellRenderer.setCellText("");
		getHitsTable().getColumnModel().getColumn(selectCol).setCellRenderer(cbCellRenderer);

		// Farbige Zellen
		getHitsTable().getColumnModel().getColumn(enabledCol).setCellRenderer(new EnabledTableCellRenderer());

		// "Alignment" & Clipboard
		getHitsTable().getColumnModel().getColumn(fileNameCol).setCellRenderer(new ObjectCellRenderer());

		// Datum
		getHitsTable().getColumnModel().getColumn(modifiedDateCol).setCellRenderer(new TimeStampCellRenderer(false, true));

		// "Alignment" & Clipboard
		getHitsTable().getColumnModel().getColumn(fullFileNameCol).setCellRenderer(new ObjectCellRenderer());

		getHitsTable().getColumnModel().getColumn(lisfileNameCol).setCellRenderer(new ObjectCellRenderer());
	}

	/**
	 * Writes the given tick value to every row and marks every row enabled with "1", undoing any
	 * restriction from enableSimilarRows.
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

	// Das Wirken der Buttons
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Identity comparison works because each getter caches its button and returns the same
			// instance that was registered.
			if (object == getButtonCancel()) {
				cancelActionPerformed(event);
			} else if (object == getButtonApply()) {
				applyActionPerformed(event);
			} else if (object == getButtonSearch()) {
				searchActionPerformed(event);
			}
		}
	}

	// Cancel beendet einfach und speichert die Position
	void cancelActionPerformed(java.awt.event.ActionEvent event) {
		// Saves the bounds before disposing; exceptions from either step are ignored.
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception e) {
		}
	}

	// Zunaechst einmal die UI vorbereiten
	public void searchActionPerformed(java.awt.event.ActionEvent event) {
		// Empty input stops here with an error message, before any server access or cursor change.
		if (isEmptyQuery()) {
			showMissingSearchPatternMessage();
			return;
		}


		// Cursor wechseln
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The wait cursor is set on the button as well as the dialog; both are reset at the end of
		// the method.
		getButtonSearch().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Pruefe, ob ein Suchindex existiert. Wenn nicht, frage, ob einer erstellt werden soll.
		boolean success = false;
		// An IOException while checking is only printed and treated like a missing index, so the
		// user is still offered to create one.
		try {
			success = indexExists();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (!success) {
			boolean create = askForIndexCreation();
			if (create) {
				// If the user declines or creation reports false, success stays false, no search
				// runs and the hits table keeps its old rows.
				success = createIndex();
			}
		}

		// Ausfuehrung der Suche
		// Rueckgabe der Ergebnisse
		if (success) {
			// executeSearch stores the raw hits in docs; below they serve only to collect lis file
			// names.
			success = executeSearch();
		}

		// Wenn alles in Ordnung, Treffer anzeigen und UI fuer events konfigurieren
		if (success) {
			getTabbedPane().setSelectedIndex(1);
			getHitsTableModel().clear();
			String query = getQueryPanel().getTextAreaQuery().getText();
			Vector v = new Vector();
			// Each raw hit contributes its full lis file name; with no hits the array stays empty
			// and the detail query is still made.
			if (getDocs() != null && getDocs().length > 0) {
				if (getDocs().length == 1) {
					sesamLogger.info("Found " + getDocs().length + " matching saveset."); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					sesamLogger.info("Found " + getDocs().length + " matching savesets."); //$NON-NLS-1$ //$NON-NLS-2$
				}
				for (int i = 0; i < getDocs().length; i++) {
					Document doc = getDocs()[i];
					v.addElement(doc.get(LisInfo.FULL_LISFILE_NAME));
				}
			}
			String[] lisFiles = (String[]) ((String[]) v.toArray(new String[v.size()]));
			Document[] detailDocs = null;
			try {
				// If retrieval throws, the error is only printed and detailDocs stays null, so
				// setDocs stores null, showHits adds nothing and the count reads 0.
				detailDocs = getLuceneAccess().retrieveDetailDocs(getServerConnection(), query, lisFiles);
			} catch (AccessControlException e) {
				e.printStackTrace();
			} catch (CorruptIndexException e) {
				e.printStackTrace();
			} catch (LockObtainFailedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			setDocs(detailDocs);
			showHits();
			// The model was cleared above, so this count equals the rows showHits just added.
			int cnt = getHitsTableModel().getRowCount();
			getResultPanel().getLabelSouth().setText("Treffer: " + String.valueOf(cnt));
		}
		// Rueckstellen des Cursors
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getButtonSearch().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Only a zero-length query counts as empty; a query of spaces alone goes on to the search.
	 */
	private boolean isEmptyQuery() {
		return getQueryPanel().getTextAreaQuery().getText().length() == 0;
	}

	private void showMissingSearchPatternMessage() {
		JXOptionPane.showMessageDialog(this, RWStrings.getString("ExtendedSearchDialog.Dialog_Please_enter_search_pattern"),
				RWStrings.getString("ExtendedSearchDialog.Title_Missing_search_pattern"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The boolean from addAllLisFiles decides in searchActionPerformed whether the search goes
	 * ahead after an index build.
	 */
	private boolean createIndex() {
		boolean createIndex = true;
		boolean result = getLuceneAccess().addAllLisFiles(getServerConnection(), createIndex);
		return result;
	}

	private boolean askForIndexCreation() {
		String yes = LocalStrings.getString("Dialog.Button_Yes");
		String no = LocalStrings.getString("Dialog.Button_No");
		Component parentComponent = this;
		Object message = RWStrings.getString("ExtendedSearchDialog.Dialog_Should_create_index");
		String title = RWStrings.getString("ExtendedSearchDialog.Title_Missing_index");
		int optionType = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		Icon icon = null;
		Object[] options = { yes, no };
		// No is preselected as the initial choice.
		Object initialValue = no;

		// Only YES_OPTION gives true; any other reply, No included, gives false.
		int reply = JXOptionPane.showOptionDialog(parentComponent, message, title, optionType, messageType, icon, options,
				initialValue);
		// ergo Index erzeugen
		if (reply == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	private boolean indexExists() throws IOException {
		return getLuceneAccess().indexExists(getServerConnection());
	}

	/**
	 * Each row is built in the order fixed by the column index fields: a false tick, an empty
	 * enabled placeholder, then file name, modified date, full file name and lis file name from
	 * the document. Null or empty docs leave the table as it is.
	 */
	private void showHits() {
		if (getDocs() != null && getDocs().length > 0) {
			if (getDocs().length == 1) {
				sesamLogger.info("Found " + getDocs().length + " matching saveset."); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				sesamLogger.info("Found " + getDocs().length + " matching savesets."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (int i = 0; i < getDocs().length; i++) {
				Vector data = new Vector();
				Document doc = getDocs()[i];
				data.addElement(new Boolean(false));
				data.addElement(new String(""));
				data.addElement(doc.get("file_name"));
				data.addElement(doc.get("modified_date"));
				data.addElement(doc.get("full_file_name"));
				data.addElement(doc.get("lis_file_name"));
				getHitsTableModel().addRow(data);
			}

			// Size the columns.
			JXTable table = getHitsTable();
			boolean includeColumnHeaderWidth = true;
			int columnPadding = 4;
			boolean fit = false;
			// Columns are fitted to their content and header text with a padding of 4.
			AutofitTableColumns.autoResizeTable(table, includeColumnHeaderWidth, columnPadding, fit);

			// Replaces the empty enabled placeholders and clears all ticks, so every new hit
			// starts unticked and selectable.
			setAllCols(Boolean.FALSE);
		}
	}

	/**
	 * Returns true only when the query call completes, with its hits stored in docs; each caught
	 * failure is logged and gives false, leaving docs unchanged.
	 */
	private boolean executeSearch() {
		String query = getQueryPanel().getTextAreaQuery().getText();
		try {
			Document[] docs = getLuceneAccess().getQueryResults(this.getServerConnection(), query);
			setDocs(docs);
			return true;
		} catch (AccessControlException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- AccessControlException " + e.getMessage()); //$NON-NLS-1$
			return false;
		} catch (RemoteException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- RemoteException " + e.getMessage()); //$NON-NLS-1$
			return false;
		} catch (CorruptIndexException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- InvocationTargetException " + e.getMessage()); //$NON-NLS-1$
			return false;
		} catch (LockObtainFailedException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- LockObtainFailedException " + e.getMessage()); //$NON-NLS-1$
			return false;
		} catch (IOException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- IOException " + e.getMessage()); //$NON-NLS-1$
			return false;
		} catch (InvocationTargetException e) {
			// A wrapped message, when present, is both logged and shown in the hits panel's status
			// label; a null message only prints the stack trace.
			String message = e.getTargetException().getMessage();
			if (message == null) {
				e.printStackTrace();
			} else {
				sesamLogger.error("ExtendedSearchDialog.executeSearch -- " + e.getTargetException().getMessage()); //$NON-NLS-1$
				getResultPanel().getLabelSouth().setText(e.getTargetException().getMessage());
			}
			return false;
		} catch (ParseException e) {
			sesamLogger.error("ExtendedSearchDialog.executeSearch -- ParseException " + e.getMessage()); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Applies the ticked hits to the parent wizard; each of the three return paths ends in
	 * doDisposeAction.
	 */
	public void applyActionPerformed(ActionEvent event) {
		getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Auslesen und Uebertragen der Informationen zur Client-Task
		String lisfileName = null;
		String fullFileName = null;

		Vector v = new Vector();

		int actRowCount = getHitsTableModel().getRowCount();
		// All ticked full file names are collected, but lisfileName keeps only the last ticked
		// row's value; ticks made through the editor disable rows of other lis files, so those
		// ticked rows share one name.
		for (int row = 0; row < actRowCount; row++) {
			// Ist selektiert, also kann in die Auswahlbox uebernommen werden
			if (getHitsTableModel().getValueAt(row, selectCol).equals(Boolean.TRUE)) {
				// Recuperate the saveset info
				lisfileName = (String) getHitsTableModel().getValueAt(row, lisfileNameCol);
				fullFileName = (String) getHitsTableModel().getValueAt(row, fullFileNameCol);
				v.add(fullFileName);
			}
		}

		// With no ticked row lisfileName is still null, the lookup returns null and the dialog
		// just closes.
		Result result = getResultViaLisfileName(lisfileName);

		// Setzen der Selektion
		if (result == null) {
			getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
			return;
		}

		// The parent's data is cleared before the new Result is loaded, so its tables hold only
		// this Result's entries.
		if (getRWParent().getAllData() != null) {
			getRWParent().getAllData().removeAllElements();
		}
		getRWParent().setResult(result);
		getRWParent().initAllData(getRWParent().getResult());
		// If the Result yields no data, the wizard keeps its cleared data and the dialog closes
		// without advancing.
		if (getRWParent().getAllData().isEmpty()) {
			getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			doDisposeAction();
			return;
		}

		// Fuellt die Tabellen mit den passenden Resultaten aus allData
		getRWParent().transferAllDataToSelectedTaskTables();

		// Table Model, Renderer, etc. fuer die Tabelle:
		ObjectTableModel model = new ObjectTableModel(getRWParent().getAllData(), getRWParent().getColumnNames());
		// A fresh model over the parent's data replaces the tasks table's old one, so renderers,
		// selection mode and widths are applied again after it.
		getRWParent().getTasksTable().setModel(model);
		getRWParent().getTasksTable().setToolTipText(null);
		getRWParent().setRenderers(getRWParent().getTasksTable());
		getRWParent().getTasksTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getRWParent().setColumnWidths(getRWParent().getTasksTable());
		getRWParent().getTasksTable().setPreferredScrollableViewportSize(getRWParent().getTasksTable().getPreferredScrollableViewportSize());
		// Alles selektieren
		getRWParent().getTasksTable().selectAll();
		// Nun kann es zum Weiter gehen (also aufs naechste Panel)
		getRWParent().getWeiterButton().setEnabled(true);

		getRWParent().setTaskTreeChanged(true); // Baum ist veraendert

		// Preset the selection for the next dialog:
		try {
			// Any exception from choosing tab 2 is ignored so the wizard still advances.
			getRWParent().getTabbedPane().setSelectedIndex(2);
		} catch (Exception e) {
		}

		// Spring direct to the next dialog:
		new RWActionListener(getRWParent()).weiterButton_actionPerformed();

		// The ticked paths are handed over after the wizard has advanced; with none ticked this
		// step is skipped.
		if (v.size() > 0) {
			getRWParent().transferSelection(v);
			getRWParent().getWeiterButton().setEnabled(true);
		}

		getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		doDisposeAction();
	}

	/**
	 * Same closing steps as cancel: save the bounds, then dispose, with any exception ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Derives task, date and count from the lis file name and looks up the matching Result.
	 */
	private Result getResultViaLisfileName(String lisfileName) {
		if (lisfileName == null) {
			return null;
		}
		// Expects a '-' followed by an 8-character date stamp, one further character, then a
		// 3-character count; a name without '-' or shorter than that makes substring throw.
		// Example: "abc-12345678_007" gives task "abc", date stamp "12345678" and count "007".
		int beginIndex = 0;
		int endIndex = lisfileName.lastIndexOf("-");
		String task = lisfileName.substring(beginIndex, endIndex);
		String dateStamp = lisfileName.substring(endIndex + 1, endIndex + 9);
		// The converted date stamp gets a midnight time appended, so the lookup receives a
		// date-time string ending in 00:00:00.
		String datum = DateUtils.makeTimeStamp(dateStamp) + " 00:00:00";
		String cnt = lisfileName.substring(endIndex + 10, endIndex + 13);
		int i = 0;
		try {
			// Parsing drops leading zeros, so "007" is passed as "7"; a count that is not a number
			// becomes 0 and is passed as "0".
			i = Integer.parseInt(cnt);
		} catch (NumberFormatException e) {
		}
		cnt = String.valueOf(i);
		Result result = getRWParent().getRestoreDataAccess().getResultViaDatum(task, datum, cnt);
		return result;

	}

	public Document[] getDocs() {
		return docs;
	}

	public void setDocs(Document[] docs) {
		this.docs = docs;
	}

	public LuceneDataAccess getLuceneAccess() {
		if (luceneAccess == null) {
			luceneAccess = new LuceneDataAccess(this.getServerConnection());
		}
		return luceneAccess;
	}

	public void setLuceneAccess(LuceneDataAccess luceneAccess) {
		this.luceneAccess = luceneAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the access object makes the next getLuceneAccess build a new one on this
	 * connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setLuceneAccess(null);
	}

	public ObjectTableModel getHitsTableModel() {
		if (hitsTableModel == null) {
			hitsTableModel = new ObjectTableModel();
		}
		return hitsTableModel;
	}

	/**
	 * Replaces only the field; the hits table keeps the model set in customInit until setModel is
	 * called again.
	 */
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
