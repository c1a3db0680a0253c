/*
 * Builds the restore wizard's filter page and reroutes the wizard according to which of three
 * radio buttons is chosen: task name, file name or index. initContentPane must run first. It fills
 * the page from components owned by the parent dialog, hides the index-related panels, selects the
 * task-name button and attaches listeners that keep the observable query's file name and date
 * range in step with the fields. The three selection handlers switch which panels are visible and
 * add or remove the tasks and results-table pages in the dialog's page list. When NEXT closes the
 * page, determineNextPage reads that panel visibility to choose the follow-up page, so visibility
 * is the state that links the handlers to navigation.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Wizard page for choosing the restore filter (by task name, by file name or by index).
 */
public class FilterPage extends DefaultWizardPage {

	private static final long serialVersionUID = 8797455569278581477L;

	/**
	 * Owning dialog that supplies the shared restore components, the page list, the follow-up
	 * pages and the Lucene search helpers. It is set once by the constructor and must not be null,
	 * since every handler dereferences it.
	 */
	private PageListWizardDialog _parentDialog = null;

	/**
	 * Created lazily by getPageListener, so every call registers and returns the same instance.
	 */
	private WizardPageListener _pageListener = null;

	/**
	 * One logger shared by all instances of the page.
	 */
	private static SesamLogger _sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Constructor
	 *
	 * @param parentDialog
	 * @param title
	 * @param description
	 */
	public FilterPage(
			PageListWizardDialog parentDialog,
			final String title,
			final String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this._parentDialog = parentDialog;
	}

	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	@Override
	protected JComponent createDefaultContentPane() {
		// Removes each Box.Filler spacer the superclass placed in the default pane, so only real
		// components keep their space in the layout.
		JComponent contentPane = super.createDefaultContentPane();
		Component[] components = contentPane.getComponents();
		for (Component component : components) {
			if (component instanceof Box.Filler) {
				contentPane.remove(component);
			}
		}
		return contentPane;
	}

	@Override
	@SuppressWarnings("unused")
	public void initContentPane() {
		// The parent fills and checks its state before any component is added to the page.
		_parentDialog.getRWParent().firstFillTaskCB();
		_parentDialog.getRWParent().checkDataHolding();
		_parentDialog.getRWParent().checkBrokenBackupsFeature();

		// Both pickers start on the current date. This happens before their item listeners are
		// attached below, so these initial dates are not pushed into the observable query by those
		// listeners.
		_parentDialog.getRWComponents().getDateSpinnerComboBoxFrom().setDate(new Date());
		_parentDialog.getRWComponents().getDateSpinnerComboBoxTo().setDate(new Date());

		// Panels are added in this order. The handle-index, inform-index and Lucene panels start
		// hidden, so only the selection buttons and the classic filter show until a handler
		// changes visibility.
		addComponent(_parentDialog.getRWComponents().getSelectionRBPanel());
		addComponent(_parentDialog.getRWComponents().getClassicFilterPanel());
		addComponent(_parentDialog.getRWComponents().getHandleIndexRBPanel());
		_parentDialog.getRWComponents().getHandleIndexRBPanel().setVisible(false);
		addComponent(_parentDialog.getRWComponents().getInformIndexPanel());
		_parentDialog.getRWComponents().getInformIndexPanel().setVisible(false);
		addComponent(_parentDialog.getRWComponents().getLuceneFilterPanel());
		_parentDialog.getRWComponents().getLuceneFilterPanel().setVisible(false);
		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
		// Task name is selected before the item listeners are registered, so
		// byTasknameRBItemStateChanged does not run for this first selection.
		_parentDialog.getRWComponents().getByTasknameRB().setSelected(true);

		_parentDialog.getRWComponents().getByTasknameRB().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				byTasknameRBItemStateChanged(e);
			}
		});

		_parentDialog.getRWComponents().getByFilenameRB().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				byFilenameRBItemStateChanged(e);
			}
		});

		_parentDialog.getRWComponents().getByIndexRB().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				byIndexRBItemStateChanged(e);
			}
		});

		// Each of the three index-handling buttons refreshes NEXT and FINISH through
		// updateButtons. This happens only on SELECTED, because a button group also fires
		// DESELECTED for the button being left.
		_parentDialog.getRWComponents().getRadioButtonCreateIndexAndWait().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateButtons();
				}
			}
		});

		_parentDialog.getRWComponents().getRadioButtonCreateIndexAndLeave().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateButtons();
				}
			}
		});

		_parentDialog.getRWComponents().getRadioButtonNoIndexAndLeave().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateButtons();
				}
			}
		});

		// Only a SELECTED item event copies the picked date into the query as its lower bound; the
		// To picker below does the same for the upper bound.
		_parentDialog.getRWComponents().getDateSpinnerComboBoxFrom().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Date d = _parentDialog.getRWComponents().getDateSpinnerComboBoxFrom().getDate();
					_parentDialog.getRWComponents().getObservableQuery().setFromDate(d);
				}
			}
		});

		_parentDialog.getRWComponents().getDateSpinnerComboBoxTo().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Date d = _parentDialog.getRWComponents().getDateSpinnerComboBoxTo().getDate();
					_parentDialog.getRWComponents().getObservableQuery().setToDate(d);
				}
			}
		});

		// Runs on every caret move. An empty pattern fires event 3302 on NEXT, and any other text
		// fires 3301.
		_parentDialog.getRWComponents().getSearchPatternTextField().addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				String name = _parentDialog.getRWComponents().getSearchPatternTextField().getText();
				if (name.isEmpty()) {
					fireButtonEvent(3302, "NEXT");
				} else {
					fireButtonEvent(3301, "NEXT");
				}
			}
		});

		// A leading '*' is refused with a beep, and the field is reset to the same text without
		// its first character. The edit is deferred through invokeLater so it runs after this
		// caret event. It moves the caret again, so this listener runs once more on the shortened
		// text. For example, '**a' becomes '*a' and then 'a', and only then is 'a' stored as the
		// query file name.
		_parentDialog.getRWComponents().getTextFieldFilename().addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent event) {
				String name = _parentDialog.getRWComponents().getTextFieldFilename().getText();
				if (name.length() > 0 && name.charAt(0) == '*') {
					Toolkit.getDefaultToolkit().beep();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							_parentDialog.getRWComponents().getTextFieldFilename().setText(name.substring(1));
						}
					});
				} else {
					_parentDialog.getRWComponents().getObservableQuery().setFileName(name);
				}
				// The button event uses the text before any deferred trim, so a lone '*' still
				// counts as non-empty until the next caret event sees the emptied field.
				if (name.isEmpty()) {
					fireButtonEvent(3302, "NEXT");
				} else {
					fireButtonEvent(3301, "NEXT");
				}
			}
		});

		// Checking the date-range box copies both pickers' dates into the query, using an empty
		// string for a picker with no date. Unchecking sets both bounds to empty strings, so the
		// query carries no range.
		_parentDialog.getRWComponents().getCheckBoxDateRange().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Date d = _parentDialog.getRWComponents().getDateSpinnerComboBoxFrom().getDate();
					if (d == null) {
						_parentDialog.getRWComponents().getObservableQuery().setFromDate("");
					} else {
						_parentDialog.getRWComponents().getObservableQuery().setFromDate(d);
					}
					d = _parentDialog.getRWComponents().getDateSpinnerComboBoxTo().getDate();
					if (d == null) {
						_parentDialog.getRWComponents().getObservableQuery().setToDate("");
					} else {
						_parentDialog.getRWComponents().getObservableQuery().setToDate(d);
					}
				}

				if (e.getStateChange() == ItemEvent.DESELECTED)  {
					_parentDialog.getRWComponents().getObservableQuery().setFromDate("");
					_parentDialog.getRWComponents().getObservableQuery().setToDate("");
				}
			}
		});

	}

	/**
	 * On selection, this opens the search pattern field for editing and pre-fills it from the
	 * clipped value when one is stored and non-empty. It then switches to the classic filter panel
	 * with all index panels hidden. An exception in the field setup is caught, so the panel and
	 * page-list changes below still run.
	 */
	@SuppressWarnings("unused")
	void byFilenameRBItemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			try {
				_parentDialog.getRWComponents().getSearchPatternTextField().setEnabled(true);
				_parentDialog.getRWComponents().getSearchPatternTextField().setEditable(true);
				_parentDialog.getRWComponents().getSearchPatternTextField().setBackground(Color.white);
				String clippedPattern = Globals.getClipped("clippedPattern");
				if (clippedPattern != null && clippedPattern.length() > 0) {
					_parentDialog.getRWComponents().getSearchPatternTextField().setText(clippedPattern);
				}
				_parentDialog.getRWComponents().getSearchPatternTextField().requestFocus();
			} catch (Exception ex) {
			}
			_parentDialog.getRWParent().setTasksTableChanged(true);
			_parentDialog.getRWComponents().getHandleIndexRBPanel().setVisible(false);
			_parentDialog.getRWComponents().getInformIndexPanel().setVisible(false);
			_parentDialog.getRWComponents().getLuceneFilterPanel().setVisible(false);
			_parentDialog.getRWComponents().getClassicFilterPanel().setVisible(true);
			// This handler fires 3302 on NEXT, while the task-name handler fires 3301. The pattern
			// field's caret listener fires again once text is typed.
			fireButtonEvent(3302, "NEXT");

			// The tasks page is looked up by its full title and inserted after the filter page
			// only when absent, so switching modes repeatedly never lists it twice. Removing the
			// results-table page makes the classic path lead to the tasks page.
			AbstractDialogPage existingPage = _parentDialog.getPageList()
					.getPageByFullTitle(RestoreWizardStrings.TITLE_TASKS_PAGE);
			if (existingPage == null) {
				_parentDialog.getPageList().insertAfter(_parentDialog.getTasksPage(), RestoreWizardStrings.TITLE_FILTER_PAGE);
			}
			_parentDialog.getPageList().remove(_parentDialog.getResultsTablePage());
		}
	}

	/**
	 * Applies the same panel and page-list changes as the file-name handler, but the pattern field
	 * is locked, focus goes to the task combo box and NEXT gets event 3301.
	 */
	@SuppressWarnings("unused")
	void byTasknameRBItemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			try {
				_parentDialog.getRWComponents().getSearchPatternTextField().setEnabled(false);
				_parentDialog.getRWComponents().getSearchPatternTextField().setEditable(false);
				_parentDialog.getRWComponents().getTaskCB().requestFocus();
			} catch (Exception ex) {
			}
			_parentDialog.getRWParent().setTasksTableChanged(true);
			_parentDialog.getRWComponents().getHandleIndexRBPanel().setVisible(false);
			_parentDialog.getRWComponents().getLuceneFilterPanel().setVisible(false);
			_parentDialog.getRWComponents().getInformIndexPanel().setVisible(false);
			_parentDialog.getRWComponents().getClassicFilterPanel().setVisible(true);
			fireButtonEvent(3301, "NEXT");

			AbstractDialogPage existingPage = _parentDialog.getPageList()
					.getPageByFullTitle(RestoreWizardStrings.TITLE_TASKS_PAGE);
			if (existingPage == null) {
				_parentDialog.getPageList().insertAfter(_parentDialog.getTasksPage(), RestoreWizardStrings.TITLE_FILTER_PAGE);
			}
			_parentDialog.getPageList().remove(_parentDialog.getResultsTablePage());
		}
	}

	/**
	 * Index mode asks the search helpers how many documents the index holds. Zero shows the
	 * handle-index choices and hides the search panel. A positive count shows the count message
	 * and the search panel instead.
	 */
	@SuppressWarnings("unused")
	void byIndexRBItemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {

			_sesamLogger.debug("TODO: Handle FilterPage.byIndexRBItemStateChanged(" + event.paramString() + ")");

			// The Lucene panel is shown before the index check and set again from its result.
			// After this method it is visible only when documents were found.
			_parentDialog.getRWComponents().getLuceneFilterPanel().setVisible(true);
			_parentDialog.getRWComponents().getClassicFilterPanel().setVisible(false);
			int numDocs = _parentDialog.getLuceneSearchMethods().indexCheckActionPerformed();

			if (numDocs == 0) {
				_parentDialog.getRWComponents().getHandleIndexRBPanel().setVisible(true);
				_parentDialog.getRWComponents().getInformIndexPanel().setVisible(false);
				_parentDialog.getRWComponents().getLuceneFilterPanel().setVisible(false);
				fireButtonEvent(3301, "NEXT");
			} else {
				// For example, numDocs 120 is passed as the single format argument, so the
				// message's first placeholder reads 120.
				Object[] msgArgs = new Object[1];
				msgArgs[0] = numDocs;
				MessageFormat form = new MessageFormat(LuceneSearchStrings.CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE);
				String msg = form.format(msgArgs);
				_parentDialog.getRWComponents().getInformIndexPanel().getInfoAboutNumDocsLabel().setText(msg);
				_parentDialog.getRWComponents().getHandleIndexRBPanel().setVisible(false);
				_parentDialog.getRWComponents().getInformIndexPanel().setVisible(true);
				_parentDialog.getRWComponents().getLuceneFilterPanel().setVisible(true);
				// NEXT gets 3302 only while the file name field is empty; otherwise its state is
				// left as it was.
				if (_parentDialog.getRWComponents().getTextFieldFilename().getText().length() == 0) {
					fireButtonEvent(3302, "NEXT");
				}
				_parentDialog.getRWComponents().getTextFieldFilename().requestFocus();
			}
		}
	}

	/**
	 * Sets the initial button states. NEXT receives two events, 3301 and then 3307, in that order.
	 */
	@Override
	public void setupWizardButtons() {
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}

	@Override
	public JComponent createWizardContent() {
		// Registers the cached listener before the superclass builds the content, so page events
		// reach handlePageEvent.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {
		if (_pageListener == null) {
			_pageListener = new WizardPageListener();
		}
		return _pageListener;
	}

	/**
	 * Forwards every page event to handlePageEvent of the enclosing page.
	 */
	public class WizardPageListener implements PageListener {
		@Override
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * Handle all the events for this page.
	 *
	 * @param event
	 *            the PageEvent object.
	 */
	@SuppressWarnings("unused")
	public void handlePageEvent(PageEvent event) {
		// Events are matched by their paramString text. On PAGE_CLOSING the event source is cast
		// to JButton, so closing must come from a button. Only the button named NEXT runs
		// determineNextPage, so BACK leaves the routing unchanged.
		_sesamLogger.debug("FilterPage.handlePageEvent(" + event.paramString() + ")");
		if ("PAGE_OPENED".equals(event.paramString())) {
			// The wait cursor is set and reset within this same call, around the focus request.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			_parentDialog.getRWComponents().getSearchPatternTextField().requestFocus();
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if ("PAGE_CLOSING".equals(event.paramString())) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			JButton b = (JButton) event.getSource();
			String name = b.getName();
			if ("NEXT".equals(name)) {

				// * determine which page should follow this page depending on
				// * the current and wanted behaviour.
				determineNextPage();
			}

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}
	}

	/**
	 * Determine the next page
	 */
	private void determineNextPage() {

		// The checks run in this order and the first visible panel wins. Inform-index means an
		// index exists and the search runs now. Handle-index means an index must be built. The
		// classic filter leads to the tasks page. If no panel is visible, the owner's next page is
		// left unchanged.
		if (_parentDialog.getRWComponents().getInformIndexPanel().isVisible()) {
			// case "information about existing index files available"
			setupForLuceneSearch();
			executeLuceneSearch();
		} else if (_parentDialog.getRWComponents().getHandleIndexRBPanel().isVisible()) {
			// case "no index files available - handle selection needed"
			setupForIndexing();
		} else if (_parentDialog.getRWComponents().getClassicFilterPanel().isVisible()) {
			// tasks page follows always the classic page
			getOwner().setNextPage(_parentDialog.getTasksPage());
		}
	}

	/**
	 * Acts on the selected index button. Create-and-wait inserts the index creation page after the
	 * filter page and makes it next, but only when that page is not already listed.
	 * Create-and-leave queues index creation. The no-index choice changes nothing.
	 */
	private void setupForIndexing() {
		// * Create the index and wait for it on the index creation page
		if (_parentDialog.getRWComponents().getRadioButtonCreateIndexAndWait().isSelected()) {
			AbstractDialogPage existingPage = _parentDialog.getPageList()
					.getPageByFullTitle(LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE);

			if (existingPage == null) {
				_parentDialog.getPageList().insertAfter(_parentDialog.getIndexCreationPage(),
						RestoreWizardStrings.TITLE_FILTER_PAGE);
				getOwner().setNextPage(_parentDialog.getIndexCreationPage());
			}
		}
		// * Create the index silently in background
		if (_parentDialog.getRWComponents().getRadioButtonCreateIndexAndLeave().isSelected()) {
			invokeSilentIndexCreation();
		}
		// * Do not create index
		if (_parentDialog.getRWComponents().getRadioButtonNoIndexAndLeave().isSelected()) {
			// nothing to do
		}
	}

	/**
	 * Inserts the results-table page after the filter page unless a page with its title is already
	 * listed, so repeated NEXT presses do not add duplicates.
	 */
	private void setupForLuceneSearch() {
		AbstractDialogPage existingPage = _parentDialog.getPageList()
				.getPageByFullTitle(LuceneSearchStrings.TITLE_RESULTS_TABLE_PAGE);

		if (existingPage == null) {
			_parentDialog.getPageList().insertAfter(_parentDialog.getResultsTablePage(),
					RestoreWizardStrings.TITLE_FILTER_PAGE);
		}
	}

	/**
	 * Runs the search, then routes on the number of hits held in the search data. Zero inserts the
	 * no-results page after the query selection page, once only, and makes it next. Any hits
	 * remove the tasks page and make the results table next. After an IOException, routing still
	 * uses whatever documents the search data holds.
	 */
	private void executeLuceneSearch() {
		try {

			_parentDialog.getLuceneSearchMethods().searchActionPerformed();

		} catch (IOException e) {
			e.printStackTrace();
		}

		int foundDocs = _parentDialog.getLuceneSearchData().getDocs().length;
		if (foundDocs == 0) {

			AbstractDialogPage existingPage = _parentDialog.getPageList()
					.getPageByFullTitle(LuceneSearchStrings.TITLE_NO_RESULTS_PAGE);
			if (existingPage == null) {
				_parentDialog.getPageList().insertAfter(_parentDialog.getNoResultsPage(),
						LuceneSearchStrings.TITLE_QUERY_SELECTION_PAGE);
			}
			getOwner().setNextPage(_parentDialog.getNoResultsPage());

		} else {

			_parentDialog.getPageList().remove(_parentDialog.getTasksPage());
			getOwner().setNextPage(_parentDialog.getResultsTablePage());

		}
	}

	/**
	 * createIndex is queued with invokeLater, so it runs after the current page-closing event has
	 * been handled rather than within it.
	 */
	private void invokeSilentIndexCreation() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				_parentDialog.getLuceneSearchMethods().createIndex();
			}
		});
	}

	/**
	 * Each index choice maps to a pair of events for NEXT and FINISH: wait gives 3301 and 3302,
	 * leave gives 3302 and 3301, and no index gives 3302 for both. Nothing fires while the page
	 * has no owner.
	 */
	private void updateButtons() {
		if (_parentDialog.getRWComponents().getRadioButtonCreateIndexAndWait().isSelected() && getOwner() != null) {
			fireButtonEvent(3301, "NEXT");
			fireButtonEvent(3302, "FINISH");
		} else if (_parentDialog.getRWComponents().getRadioButtonCreateIndexAndLeave().isSelected()
				&& getOwner() != null) {
			fireButtonEvent(3302, "NEXT");
			fireButtonEvent(3301, "FINISH");
		} else if (_parentDialog.getRWComponents().getRadioButtonNoIndexAndLeave().isSelected() && getOwner() != null) {
			fireButtonEvent(3302, "NEXT");
			fireButtonEvent(3302, "FINISH");
		}
	}


}
