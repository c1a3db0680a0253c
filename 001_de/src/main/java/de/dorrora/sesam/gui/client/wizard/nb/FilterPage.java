/*
 * Builds the restore wizard's filter step, where the user picks a search by task name, by file
 * name or by index. Each choice changes which panels are visible, fires button events and edits
 * the dialog's page list. The components and the observable query come from the parent dialog's
 * shared RWComponents, so the listeners here write straight into state that other pages read.
 * initContentPane wires the listeners once, the three radio handlers then rearrange the panels,
 * and on a NEXT page-closing event determineNextPage checks which panel is visible to choose or
 * insert the following page. Each page insertion is guarded by a lookup by full title, so a page
 * that is already listed is not added again.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;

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

public class FilterPage extends DefaultWizardPage {

	private static final long serialVersionUID = 8797455569278581477L;

	/**
	 * Owning dialog; it supplies the page list, the pages this page inserts or removes, and the
	 * Lucene search helpers.
	 */
	private PageListWizardDialog parentDialog = null;

	private RestoreWizard restoreWizard = null;

	/**
	 * Shared component holder taken from the parent dialog; it has package visibility, so other
	 * classes in this package can reach the same instance.
	 */
	RWComponents rwComponents = null;
	
	/**
	 * Created lazily by getPageListener, so every caller gets the same listener instance.
	 */
	private WizardPageListener _pageListener = null;
	
	private static SesamLogger _sesamLogger = SesamLogger.getInstanceForClient();

	public FilterPage(PageListWizardDialog parentDialog, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		// Both references below are read from parentDialog at construction, so the dialog must
		// already hold its RestoreWizard and RWComponents when this page is built.
		this.parentDialog = parentDialog;
		restoreWizard = parentDialog.getRWParent();
		rwComponents = parentDialog.getRWComponents();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jidesoft.wizard.DefaultWizardPage#getLeftPaneItems()
	 */
	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	/**
	 * Keeps the superclass content pane but removes its Box.Filler children, so panels added later
	 * are laid out without those spacers.
	 */
	@Override
	protected JComponent createDefaultContentPane() {
		JComponent contentPane = super.createDefaultContentPane();

		// remove the Box fillers from the content pane
		Component[] components = contentPane.getComponents();
		// getComponents hands back an array, so removing children inside this loop does not skip
		// any entry.
		for (Component component : components) {
			if (component instanceof Box.Filler) {
				contentPane.remove(component);
			}
		}
		return contentPane;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.jidesoft.wizard.DefaultWizardPage#initContentPane()
	 */
	@Override
	public void initContentPane() {
		// The wait cursor is set first and the default cursor is restored at the end of this
		// method, covering the wizard's task and feature checks.
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		restoreWizard.firstFillTaskCB();
		restoreWizard.checkDataHolding();
		restoreWizard.checkBrokenBackupsFeature();

		// Both spinners start at today; the date listeners are registered further down, so these
		// two calls do not reach the observable query.
		rwComponents.getDateSpinnerComboBoxFrom().setDate(new Date());
		rwComponents.getDateSpinnerComboBoxTo().setDate(new Date());

		// Panels are added in this order; the indexing choice, index info and Lucene filter panels
		// start hidden and only the index radio handler shows them.
		addComponent(rwComponents.getSelectionRBPanel());
		addComponent(rwComponents.getClassicFilterPanel());
		addComponent(rwComponents.getHandleIndexRBPanel());
		rwComponents.getHandleIndexRBPanel().setVisible(false);
		addComponent(rwComponents.getInformIndexPanel());
		rwComponents.getInformIndexPanel().setVisible(false);
		addComponent(rwComponents.getLuceneFilterPanel()); 
		rwComponents.getLuceneFilterPanel().setVisible(false);

		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

		// Selected before its listener is attached, so byTasknameRBItemStateChanged does not run
		// for this first choice and the page opens with the panels as added.
		rwComponents.getByTasknameRB().setSelected(true);

		rwComponents.getByTasknameRB().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				byTasknameRBItemStateChanged(e);
			}
		});

		rwComponents.getByFilenameRB().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				byFilenameRBItemStateChanged(e);
			}
		});

		rwComponents.getByIndexRB().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				byIndexRBItemStateChanged(e);
			}
		});

		// The three indexing radio buttons react only to becoming selected, and each then lets
		// updateButtons recompute NEXT and FINISH from whichever one is selected.
		rwComponents.getRadioButtonCreateIndexAndWait().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateButtons();
				}
			}
		});

		rwComponents.getRadioButtonCreateIndexAndLeave().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateButtons();
				}
			}
		});

		rwComponents.getRadioButtonNoIndexAndLeave().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updateButtons();
				}
			}
		});

		// Only SELECTED item events copy the spinner's date into the query; the To spinner below
		// does the same for the end date.
		rwComponents.getDateSpinnerComboBoxFrom().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Date d = rwComponents.getDateSpinnerComboBoxFrom().getDate();
					rwComponents.getObservableQuery().setFromDate(d);
				}
			}
		});

		rwComponents.getDateSpinnerComboBoxTo().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Date d = rwComponents.getDateSpinnerComboBoxTo().getDate();
					rwComponents.getObservableQuery().setToDate(d);
				}
			}
		});

		// Runs on every caret move, but only while the pattern field is editable, which the
		// file-name handler turns on and the task-name handler turns off; an empty pattern fires
		// 3302 on NEXT and any other text fires 3301.
		rwComponents.getSearchPatternTextField().addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(CaretEvent e) {
				if (rwComponents.getSearchPatternTextField().isEditable()) {
					String name = rwComponents.getSearchPatternTextField().getText();
					if (name.isEmpty()) {
						fireButtonEvent(3302, "NEXT");
					} else {
						fireButtonEvent(3301, "NEXT");
					}
				}
			}
		});

		rwComponents.getTextFieldFilename().addCaretListener(new CaretListener() {

			@Override
			public void caretUpdate(CaretEvent event) {
				// Example: typing "*foo" beeps and later sets the text to "foo"; a name that
				// starts with '*' is never written to the query, while a name such as "foo" is.
				final String name = rwComponents.getTextFieldFilename().getText();
				// a leading '*' is not allowed: beep and strip it
				if (name.length() > 0 && name.charAt(0) == '*') {
                    Toolkit.getDefaultToolkit().beep();
                    // The text change is deferred with invokeLater so the field is not modified
                    // while it is still dispatching this caret update.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
						public void run() {
                        	rwComponents.getTextFieldFilename().setText(name.substring(1));
                        }
                    });
                }
				else {
					rwComponents.getObservableQuery().setFileName(name);
				}

				// This test uses the unstripped name, so "*" on its own still counts as non-empty
				// here.
				if (name.isEmpty()) {
					fireButtonEvent(3302, "NEXT");
				} else {
					fireButtonEvent(3301, "NEXT");
				}
			}
		});

		// Checking the box copies both spinner dates into the query, using "" for a spinner that
		// has no date; unchecking it clears both dates with "".
		rwComponents.getCheckBoxDateRange().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					Date d = rwComponents.getDateSpinnerComboBoxFrom().getDate();
					if (d == null)
						rwComponents.getObservableQuery().setFromDate("");
					else
						rwComponents.getObservableQuery().setFromDate(d);

					d = rwComponents.getDateSpinnerComboBoxTo().getDate();
					if (d == null)
						rwComponents.getObservableQuery().setToDate("");
					else
						rwComponents.getObservableQuery().setToDate(d);
				}
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					rwComponents.getObservableQuery().setFromDate("");
					rwComponents.getObservableQuery().setToDate("");
				}
			}
		});

		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * On selection, enables the pattern field, fills it from the clip handler's "clippedPattern"
	 * entry when that entry is non-empty, and switches back to the classic filter layout.
	 */
	void byFilenameRBItemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {

			try {
				rwComponents.getSearchPatternTextField().setEnabled(true);
				rwComponents.getSearchPatternTextField().setEditable(true);

				// Exceptions from filling or focusing the field are swallowed, so the panel and
				// page-list changes below still run.
				String clippedPattern = ClipHandler.getClipped("clippedPattern");
				if (clippedPattern != null && clippedPattern.length() > 0) {
					rwComponents.getSearchPatternTextField().setText(clippedPattern);
				}
				rwComponents.getSearchPatternTextField().requestFocus();
			} catch (Exception e) {
			}

			restoreWizard.setTasksTableChanged(true);
			rwComponents.getHandleIndexRBPanel().setVisible(false);
			rwComponents.getInformIndexPanel().setVisible(false);
			rwComponents.getLuceneFilterPanel().setVisible(false);
			rwComponents.getClassicFilterPanel().setVisible(true);
			fireButtonEvent(3302, "NEXT");

			// Inserts the tasks page after the filter page only when no page with the tasks title
			// is listed, and removes the results table page, because this mode goes through the
			// tasks page.
			AbstractDialogPage existingPage = parentDialog.getPageList()
					.getPageByFullTitle(RestoreWizardStrings.TITLE_TASKS_PAGE);
			if (existingPage == null) {
				parentDialog.getPageList().insertAfter(parentDialog.getTasksPage(), RestoreWizardStrings.TITLE_FILTER_PAGE);
			}
			parentDialog.getPageList().remove(parentDialog.getResultsTablePage());
		}
	}

	/**
	 * Does the same layout switch as the file-name handler, but locks the pattern field, focuses
	 * the task combo box and fires 3301 on NEXT, since no typed pattern is needed.
	 */
	void byTasknameRBItemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {

			try {
				rwComponents.getSearchPatternTextField().setEnabled(false);
				rwComponents.getSearchPatternTextField().setEditable(false);
				rwComponents.getTaskCB().requestFocus();
			} catch (Exception e) {
			}

			restoreWizard.setTasksTableChanged(true);
			rwComponents.getHandleIndexRBPanel().setVisible(false);
			rwComponents.getLuceneFilterPanel().setVisible(false);
			rwComponents.getInformIndexPanel().setVisible(false);
			rwComponents.getClassicFilterPanel().setVisible(true);
			fireButtonEvent(3301, "NEXT");

			AbstractDialogPage existingPage = parentDialog.getPageList()
					.getPageByFullTitle(RestoreWizardStrings.TITLE_TASKS_PAGE);
			if (existingPage == null) {
				parentDialog.getPageList().insertAfter(parentDialog.getTasksPage(), RestoreWizardStrings.TITLE_FILTER_PAGE);
			}
			parentDialog.getPageList().remove(parentDialog.getResultsTablePage());
		}
	}

	/**
	 * Shows the Lucene layout, then asks indexCheckActionPerformed for the number of indexed
	 * documents to choose between the indexing choice panel and the search panels.
	 */
	void byIndexRBItemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
            _sesamLogger.debug("TODO: Handle FilterPage.byIndexRBItemStateChanged("+event.paramString()+")");
			rwComponents.getLuceneFilterPanel().setVisible(true);
			rwComponents.getClassicFilterPanel().setVisible(false);

			int numDocs = parentDialog.getLuceneSearchMethods().indexCheckActionPerformed();
			// Example: 0 documents shows only the indexing choice panel; 42 formats 42 into the
			// info label and shows the info and Lucene panels.
			if (numDocs == 0) // no indexed documents yet
            {
                rwComponents.getHandleIndexRBPanel().setVisible(true);
                rwComponents.getInformIndexPanel().setVisible(false);
                rwComponents.getLuceneFilterPanel().setVisible(false);
				fireButtonEvent(3301, "NEXT");
			} else {

				Object[] msgArgs = { new Integer(numDocs) };
				MessageFormat form = new MessageFormat(LuceneSearchStrings.CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE);
				String msg = form.format(msgArgs);
				rwComponents.getInformIndexPanel().getInfoAboutNumDocsLabel().setText(msg);
				rwComponents.getHandleIndexRBPanel().setVisible(false);
				rwComponents.getInformIndexPanel().setVisible(true);
				rwComponents.getLuceneFilterPanel().setVisible(true);
				// NEXT gets 3302 only when the file-name field is empty; otherwise its state is
				// left unchanged.
				if (rwComponents.getTextFieldFilename().getText().length() == 0) {
					fireButtonEvent(3302, "NEXT");
				}
				rwComponents.getTextFieldFilename().requestFocus();
			}
		}
	}

	/**
	 * Fires these four button events in this order each time the wizard sets up this page's
	 * buttons.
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
		// The page listener is added before the superclass builds the content.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {
		if (_pageListener == null) {
			_pageListener = new WizardPageListener();
		}
		return _pageListener;
	}

	public class WizardPageListener implements PageListener {

		@Override
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * Reacts only to PAGE_OPENED and PAGE_CLOSING, matched through the event's paramString; any
	 * other event is only logged.
	 */
	public void handlePageEvent(PageEvent event){
		_sesamLogger.debug("FilterPage.handlePageEvent("+event.paramString()+")");
		if (("PAGE_OPENED").equals(event.paramString())) {
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			rwComponents.getSearchPatternTextField().requestFocus();

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if (("PAGE_CLOSING").equals(event.paramString())) {
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// The source of a closing event is cast to JButton, and only a button named NEXT
			// triggers the routing; any other closing source only gets the cursor change.
			JButton b = (JButton) event.getSource();
			String name = b.getName();
			if ("NEXT".equals(name)) {
				determineNextPage();
			}

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * The order of the checks matters: the info panel is visible only when the index holds
	 * documents, the indexing choice panel only when it holds none, and the classic panel only in
	 * task or file-name mode, so the first visible panel decides.
	 */
	private void determineNextPage() {

		if (rwComponents.getInformIndexPanel().isVisible()) {
			setupForLuceneSearch();
			executeLuceneSearch();
		} else if (rwComponents.getHandleIndexRBPanel().isVisible()) {
			setupForIndexing();
		} else if (rwComponents.getClassicFilterPanel().isVisible()) {
			getOwner().setNextPage(parentDialog.getTasksPage());
		}
	}

	/**
	 * Only the create-and-wait choice changes navigation: it inserts the index creation page after
	 * the filter page and makes it next, but only when no page with that title is listed;
	 * create-and-leave starts indexing without a page change.
	 */
	private void setupForIndexing() {

		if (rwComponents.getRadioButtonCreateIndexAndWait().isSelected()) {
			AbstractDialogPage existingPage = parentDialog.getPageList()
					.getPageByFullTitle(LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE);
			if (existingPage == null) {

				parentDialog.getPageList().insertAfter(parentDialog.getIndexCreationPage(),
						RestoreWizardStrings.TITLE_FILTER_PAGE);
				getOwner().setNextPage(parentDialog.getIndexCreationPage()); // create index
			}
		}

		if (rwComponents.getRadioButtonCreateIndexAndLeave().isSelected()) {
			invokeSilentIndexCreation();
		}

		if (rwComponents.getRadioButtonNoIndexAndLeave().isSelected()) {
            // nothing to do without an index
		}
	}

	/**
	 * Inserts the results table page after the filter page unless a page with that title is
	 * already listed.
	 */
	private void setupForLuceneSearch() {
		AbstractDialogPage existingPage = parentDialog.getPageList()
				.getPageByFullTitle(LuceneSearchStrings.TITLE_RESULTS_TABLE_PAGE);
		if (existingPage == null) {
			parentDialog.getPageList().insertAfter(parentDialog.getResultsTablePage(), RestoreWizardStrings.TITLE_FILTER_PAGE);
		}
	}

	/**
	 * Runs the search, then routes by hit count: zero hits inserts the no-results page after the
	 * query selection page if it is absent and goes there, while any hits remove the tasks page
	 * and go to the results table.
	 */
	private void executeLuceneSearch() {
		try {
			parentDialog.getLuceneSearchMethods().searchActionPerformed();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int foundDocs = parentDialog.getLuceneSearchData().getDocs().length;
		if (foundDocs == 0) {
			AbstractDialogPage existingPage = parentDialog.getPageList()
					.getPageByFullTitle(LuceneSearchStrings.TITLE_NO_RESULTS_PAGE);
			if (existingPage == null) {
				parentDialog.getPageList().insertAfter(parentDialog.getNoResultsPage(),
						LuceneSearchStrings.TITLE_QUERY_SELECTION_PAGE);
			}

			getOwner().setNextPage(parentDialog.getNoResultsPage());
		} else {
			parentDialog.getPageList().remove(parentDialog.getTasksPage());
			getOwner().setNextPage(parentDialog.getResultsTablePage());
		}
	}
	
	/**
	 * Index creation is queued on the event thread with invokeLater, so it runs after the current
	 * page-closing handling returns.
	 */
	private void invokeSilentIndexCreation() {
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				parentDialog.getLuceneSearchMethods().createIndex();
			}
		});
	}

	/**
	 * Sets NEXT and FINISH from the selected indexing radio button, and only when the page has an
	 * owner; with no button selected nothing is fired.
	 */
	private void updateButtons() {
		if (rwComponents.getRadioButtonCreateIndexAndWait().isSelected() && getOwner() != null) {
			fireButtonEvent(3301, "NEXT");
			fireButtonEvent(3302, "FINISH");
		} else if (rwComponents.getRadioButtonCreateIndexAndLeave().isSelected() && getOwner() != null) {
			fireButtonEvent(3302, "NEXT");
			fireButtonEvent(3301, "FINISH");
		} else if (rwComponents.getRadioButtonNoIndexAndLeave().isSelected() && getOwner() != null) {
			fireButtonEvent(3302, "NEXT");
			fireButtonEvent(3302, "FINISH");
		}
	}

} // of FilterPage
