/*
 * Shows the dialog's hits table, wires its editors, renderers, keyboard and selection listeners,
 * and chooses the page that follows. initContentPane attaches the search data's hits model to the
 * shared table. Selecting a row loads that hit's properties into the property table, and Space
 * flips the select column of the selected rows. Page events reach handlePageEvent through the
 * listener added in createWizardContent. Opening via NEXT runs the search and sets the hit count
 * label. Closing via NEXT routes to the no-completion page or to the files page, depending on
 * whether a result was retrieved, and closing via BACK resets the resulting values.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.renderer.CheckBoxCellRenderer;
import de.dorrora.sesam.gui.client.renderer.ObjectCellRenderer;
import de.dorrora.sesam.gui.client.renderer.TimeStampCellRenderer;
import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.client.wizard.renderer.EnabledTableCellRenderer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class ResultsTablePage extends DefaultWizardPage {

	private static final long serialVersionUID = 1270650386014719391L;

	// Fields

	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Every table, model, column index and search method this page uses is reached through this
	 * dialog, so it must be set before initContentPane runs.
	 */
	private PageListWizardDialog _parentDialog = null;
	/**
	 * Created on first use by getPageListener, which keeps a single instance.
	 */
	private WizardPageListener pageListener = null;
	/**
	 * One checkbox serves as the select column's editor and is also passed to the
	 * LuceneSearchItemListener created at the end of initContentPane.
	 */
	private final JCheckBox selectCheckBox = new JCheckBox();

	// Constructor

	public ResultsTablePage(PageListWizardDialog parent, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this._parentDialog = parent;
	}

	// Inherited and Overridden Methods
	@Override
	public int getLeftPaneItems() { return 4; }

	@Override
	protected void initContentPane() {

		sesamLogger.debug("ResultsTablePage()...");
		// The hits panel and table belong to the dialog's components, so this page configures
		// widgets it does not own.
		addComponent(_parentDialog.getRWComponents().getHitsTablePanelNB());
		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

		// Attach the hits model to the table
		_parentDialog.getRWComponents().getHitsTable().setModel(getHitsTableModel());

		getHitsTableModel().setModelEditable(true);

		// Set our Cell Editor & Renderer:

		setCellRenderers();
		TableColumnModel columnModel = _parentDialog.getRWComponents().getHitsTable().getColumnModel();
		// Column positions come from the search data, so the editor lands on whichever column
		// selectCol names.
		columnModel.getColumn(_parentDialog.getLuceneSearchData().selectCol).setCellEditor(new DefaultCellEditor(selectCheckBox));

		// Multiple-interval selection lets non-adjacent rows be selected, so one Space press can
		// flip several rows.
		_parentDialog.getRWComponents().getHitsTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Space toggles the select column of the selected rows

		_parentDialog.getRWComponents().getHitsTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				// SPACE_SEPARATOR matches the ordinary space and other Unicode space characters
				// such as the no-break space, but not tab or newline.
				if (Character.getType(e.getKeyChar()) == Character.SPACE_SEPARATOR) {
					toggleSelectedCol();
				}
			}
		});

		ListSelectionModel selectionModel = _parentDialog.getRWComponents().getHitsTable().getSelectionModel();
		selectionModel.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				// An empty selection leaves the property table showing whatever it held before.
				if (lsm.isSelectionEmpty()) {
					//Nothing selected
				} else {
					//Selection
					int row = _parentDialog.getRWComponents().getHitsTable().getSelectedRow();
					// Get the Lis file name for this Row
					ObjectTableModel model = getHitsTableModel();
					// With several rows selected, getSelectedRow returns the lowest selected
					// index, so the property table shows that row's hit.
					String lisfileName = (String)_parentDialog.getRWComponents().getHitsTable().getModel().getValueAt(row, _parentDialog.getLuceneSearchData().lisfileNameCol);
					// Retrieve our result (if any) from our lisfileName
					Result result = _parentDialog.getLuceneSearchMethods().getResultViaLisfileName(lisfileName);
					// Set our new properties (even if the result was null)
					ArrayList list;
					// A missing result gives an empty list, so the property table is cleared
					// instead of keeping the previous hit's properties.
					if (result == null) {
						list = new ArrayList();
					} else {
						list = result.getPropertyList();
					}
					_parentDialog.getRWComponents().getPropertyTableModel().setOriginalRows(list);
					_parentDialog.getRWComponents().getPropertyTableModel().expandFirstLevel();
					// The rows are replaced and expanded first, and only then is the change fired,
					// so the view redraws with the finished data.
					_parentDialog.getRWComponents().getPropertyTableModel().fireTableDataChanged();
				}
			}
		});

		// Add item listener
		new LuceneSearchItemListener(_parentDialog, selectCheckBox);

	}

	@Override
	public void setupWizardButtons() {
		this.fireButtonEvent(3301, "BACK");
		this.fireButtonEvent(3302, "NEXT");
		this.fireButtonEvent(3300, "FINISH");
		this.fireButtonEvent(3307, "NEXT");
	}

	@Override
	public JComponent createWizardContent() {
		// The listener is added just before the framework builds the content, so page events for
		// this page reach handlePageEvent.
		this.addPageListener(getPageListener());
		return super.createWizardContent();
	}


	/**
	 * Returns the page listener of this page, creating it on first use.
	 */
	public WizardPageListener getPageListener() {
		if (pageListener == null) {
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}

	// Public PageListener class:
	public class WizardPageListener implements PageListener {
		@Override
		public void pageEventFired(PageEvent event) {
			// Delegates to the page's public handler so it can also be called directly.
			handlePageEvent(event);
		}
	}

	/**
	 * Acts only on events whose source is a JButton and whose paramString is PAGE_OPENED or
	 * PAGE_CLOSING. Any other event passes through without effect.
	 */
	public void handlePageEvent(PageEvent event) {

		sesamLogger.debug("ResultsTablePage.handlePageEvent(" + event.paramString() + ")");

		// BUTTON "NEXT"

		if ("PAGE_OPENED".equals(event.paramString()) && event.getSource() instanceof JButton) {
			JButton b = (JButton)event.getSource();
			String name = b.getName();
			if ("NEXT".equals(name)) {

				// Set our page to wait state
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// Call retrieve results
				_parentDialog.getLuceneSearchMethods().showResults();

				// Set label text
				int cnt = getHitsTableModel().getRowCount();
				// A row count of 1000 or more shows the limited-results text instead of a number.
				// For example, 37 rows shows CONTENT_LABEL_RESULTS_PAGE followed by " 37".
				if (cnt >= 1000) {
					_parentDialog.getRWComponents().getLabelHitResult().setText(LuceneSearchStrings.LIMITED_LABEL_RESULTS_PAGE);
				} else {
					_parentDialog.getRWComponents().getLabelHitResult().setText(LuceneSearchStrings.CONTENT_LABEL_RESULTS_PAGE + " " + String.valueOf(cnt));
				}

				// Return to normal state
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			}
		}

		else if ("PAGE_CLOSING".equals(event.paramString()) && event.getSource() instanceof JButton) {
			JButton b = (JButton)event.getSource();
			String name = b.getName();


			// BUTTON "NEXT"

			if ("NEXT".equals(name)) {

				// Set our page to wait state
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// Call Method to Retrieve values
				_parentDialog.getLuceneSearchMethods().retrieveResultingValues();

				// Retrieve values
				Result rest = _parentDialog.getLuceneSearchData().getResult();

				// The lookup by title happens before branching, so both branches know whether the
				// no-completion page is already in the page list.
				AbstractDialogPage existingPage = _parentDialog.getPageList().getPageByFullTitle(LuceneSearchStrings.TITLE_NO_COMPLETION_PAGE);

				// If no value is found/selected
				if (rest == null) {

					 // Insert new only if not existing
					if (null == existingPage) { _parentDialog.getPageList().insertAfter(_parentDialog.getNoCompletitionPage(), LuceneSearchStrings.TITLE_RESULTS_TABLE_PAGE); }

					// The page is inserted only when absent, so pressing NEXT again after going
					// back does not add it twice. Either way, the wizard moves to it next.
					getOwner().setNextPage(_parentDialog.getNoCompletitionPage());

				// For all other cases
				} else {

					 // Remove no completion page if present
					if (null != existingPage) { _parentDialog.getPageList().remove(_parentDialog.getNoCompletitionPage()); }

					// Transfer selected item to restore wizard
					_parentDialog.getLuceneSearchMethods().transferToRestoreWizard();
					// The stale no-completion page is removed first, so the wizard cannot route to
					// it after a result exists. The selected item is then transferred before
					// moving to the files page.
					getOwner().setNextPage(_parentDialog.getFilesPage());

				}

				// Return to normal cursor
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


			// BUTTON "BACK"

			} else if ("BACK".equals(name)){

				// Display wait pointer
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// Reset our Hits with empty ArrayList
				_parentDialog.getLuceneSearchMethods().resetResultingValues();

				// Return to normal cursor
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * @return the hitsTableModel
	 */
	private ObjectTableModel getHitsTableModel() {
		// The model lives in the dialog's search data, so this page and the search methods work on
		// the same rows.
		return _parentDialog.getLuceneSearchData().getHitsTableModel();
	}

	/**
	 * Each selected row's select value flips: TRUE becomes FALSE, and anything else, including
	 * FALSE or null, becomes TRUE. For example, selected rows 2 and 5 holding TRUE and null end as
	 * FALSE and TRUE, and unselected rows stay unchanged.
	 */
	private void toggleSelectedCol() {
		Boolean b = Boolean.FALSE;
		int rows = _parentDialog.getRWComponents().getHitsTable().getModel().getRowCount();
		for (int row = 0; row < rows; row++) {
			// The selection is read again for every row, and a row is written only when it matches
			// a selected index.
			int[] selectedRows = _parentDialog.getRWComponents().getHitsTable().getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++) {
				if (row == selectedRows[i]) {
					Boolean b1 = Boolean.TRUE;
					if (b1.equals(_parentDialog.getRWComponents().getHitsTable().getValueAt(row, _parentDialog.getLuceneSearchData().selectCol))) {
						b = Boolean.FALSE;
					} else {
						b = Boolean.TRUE;
					}
					_parentDialog.getRWComponents().getHitsTable().setValueAt(b, row, _parentDialog.getLuceneSearchData().selectCol);
				}
			}
		}
		// Repainting makes the flipped checkboxes visible without waiting for another table event.
		_parentDialog.getRWComponents().getHitsTable().repaint();
	}

	private void setCellRenderers() {
		CheckBoxCellRenderer cbCellRenderer = new CheckBoxCellRenderer();
		cbCellRenderer.setCellText("");
		// The select column draws a checkbox with empty text, matching the checkbox editor
		// installed in initContentPane.
		_parentDialog.getRWComponents().getHitsTable().getColumnModel().getColumn(_parentDialog.getLuceneSearchData().selectCol).setCellRenderer(
				cbCellRenderer);
		_parentDialog.getRWComponents().getHitsTable().getColumnModel().getColumn(_parentDialog.getLuceneSearchData().enabledCol).setCellRenderer(
				new EnabledTableCellRenderer());
		_parentDialog.getRWComponents().getHitsTable().getColumnModel().getColumn(_parentDialog.getLuceneSearchData().modifiedDateCol).setCellRenderer(
				new TimeStampCellRenderer(false, true));
		_parentDialog.getRWComponents().getHitsTable().getColumnModel().getColumn(_parentDialog.getLuceneSearchData().fullFileNameCol).setCellRenderer(
				new ObjectCellRenderer());
		_parentDialog.getRWComponents().getHitsTable().getColumnModel().getColumn(_parentDialog.getLuceneSearchData().lisfileNameCol).setCellRenderer(
				new ObjectCellRenderer());
	}

	/**
	 * The table of the hits, which the components of the dialog hold. Written from its caller
	 * (search.LuceneSearchDialog.getHitsTable).
	 */
	public SortableTable getHitsTable() {
		// Returns the dialog's shared table, the same instance this page configures.
		return _parentDialog.getRWComponents().getHitsTable();
	}
}
