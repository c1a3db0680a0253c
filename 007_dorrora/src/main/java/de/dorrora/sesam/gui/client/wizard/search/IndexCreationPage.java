/*
 * Wizard page that builds the search index as soon as it opens and, on leaving, routes the wizard
 * to the results table page when that succeeded. Its widgets (progress bar, panels, labels and
 * filename field) all come from the parent dialog's RW components. Index creation and document
 * counting are delegated to the dialog's search methods. A page listener forwards events to
 * handlePageEvent, and the isIndexCreated flag carries the outcome from the opening event to the
 * closing one.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Color;
import java.awt.Cursor;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class IndexCreationPage extends DefaultWizardPage {
    private static final long serialVersionUID = -9133113983608920243L;
    private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    private PageListWizardDialog _parentDialog = null;
    private WizardPageListener pageListener = null;
    /**
     * Written by invokeIndexCreation when the page opens and read when it closes; false until the
     * first creation attempt.
     */
    private boolean isIndexCreated = false;

    public IndexCreationPage(PageListWizardDialog luceneSearchDialog,
	    String title, String description) {
	super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
	_parentDialog = luceneSearchDialog;

    }

    public int getLeftPaneItems() {
	return 4;
    }

    /**
     * The info and filter panels start hidden and are shown only once index creation reports
     * documents. The filename listener runs on every caret move and copies the text into the
     * observable query. It then fires 3302 for NEXT when the text is empty and 3301 otherwise.
     */
    public void initContentPane() {
	addTitle(LuceneSearchStrings.CONTENT_TITLE_INDEX_CREATION_PAGE);
	addComponent(_parentDialog.getRWComponents().getProgressPanel());
	addComponent(_parentDialog.getRWComponents().getInformIndexPanel());
	_parentDialog.getRWComponents().getInformIndexPanel()
		.setVisible(false);
	addComponent(_parentDialog.getRWComponents().getLuceneFilterPanel());
	_parentDialog.getRWComponents().getLuceneFilterPanel()
		.setVisible(false);
	addSpace();
	addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

	_parentDialog.getRWComponents().getTextFieldFilename()
		.addCaretListener(new CaretListener() {

		    @Override
		    public void caretUpdate(CaretEvent e) {
			String name = _parentDialog.getRWComponents()
				.getTextFieldFilename().getText();
			_parentDialog.getRWComponents().getObservableQuery()
				.setFileName(name);
			if (name.isEmpty()) {
			    fireButtonEvent(3302, "NEXT");

			} else {
			    fireButtonEvent(3301, "NEXT");
			}

		    }
		});
    }

    public void setupWizardButtons() {
	fireButtonEvent(3301, "BACK");
	fireButtonEvent(3302, "NEXT");
	fireButtonEvent(3300, "FINISH");
	fireButtonEvent(3307, "CANCEL");
    }

    /**
     * Attaches the single lazily created listener, then builds the content as the superclass does.
     */
    @Override
    public JComponent createWizardContent() {
	addPageListener(getPageListener());
	return super.createWizardContent();
    }

    public WizardPageListener getPageListener() {
	if (pageListener == null) {
	    pageListener = new WizardPageListener();
	}
	return pageListener;
    }

    public class WizardPageListener implements PageListener {

	public void pageEventFired(PageEvent event) {
	    handlePageEvent(event);
	}
    }

    /**
     * Events are told apart by their paramString. On opening, index creation runs synchronously
     * inside this call, between the wait and default cursor.
     */
    public void handlePageEvent(PageEvent event) {
	sesamLogger.debug("IndexCreationPage.handlePageEvent("
		+ event.paramString() + ")");

	if ("PAGE_OPENED".equals(event.paramString())) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    invokeIndexCreation();
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	if ("PAGE_CLOSING".equals(event.paramString())) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    // The results page is inserted after this page only if no page with its title is in the
	    // list yet, so closing this page repeatedly does not add it twice. After a failed creation
	    // the next page is left unchanged.
	    if (isIndexCreated) {
		AbstractDialogPage existingPage = _parentDialog.getPageList()
			.getPageByFullTitle(
				LuceneSearchStrings.TITLE_RESULTS_TABLE_PAGE);

		if (existingPage == null) {
		    _parentDialog.getPageList().insertAfter(
			    _parentDialog.getResultsTablePage(),
			    LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE);
		}

		getOwner().setNextPage(_parentDialog.getResultsTablePage());
	    }
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    }

    /**
     * Resets the bar to its minimum, runs createIndex and stores the outcome. On success the bar
     * jumps to its maximum, the label turns black and the document count is queried. Only a
     * nonzero count is formatted into the info label, e.g. 42 fills argument {0} with 42, and the
     * progress panel is swapped for the info and filter panels. On failure the label shows the
     * failure text in dark red.
     */
    private void invokeIndexCreation() {
	int min = _parentDialog.getRWComponents().getMeterProgressBar()
		.getMinimum();
	_parentDialog.getRWComponents().getMeterProgressBar().setValue(min);

	isIndexCreated = _parentDialog.getLuceneSearchMethods()
		.createIndex();

	if (isIndexCreated) {
	    int max = _parentDialog.getRWComponents().getMeterProgressBar()
		    .getMaximum();
	    _parentDialog.getRWComponents().getMeterProgressBar().setValue(max);
	    _parentDialog
		    .getRWComponents()
		    .getLabelResultOfIndexCreation()
		    .setText(
			    LuceneSearchStrings.CONTENT_TEXT2_INDEX_CREATION_PAGE);
	    _parentDialog.getRWComponents().getLabelResultOfIndexCreation()
		    .setForeground(Color.black);

	    int numDocs = _parentDialog.getLuceneSearchMethods()
		    .indexCheckActionPerformed();

	    if (numDocs != 0) {
		Object[] msgArgs = { new Integer(numDocs) };
		MessageFormat form = new MessageFormat(
			LuceneSearchStrings.CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE);
		String msg = form.format(msgArgs);
		_parentDialog.getRWComponents().getInformIndexPanel()
			.getInfoAboutNumDocsLabel().setText(msg);
		_parentDialog.getRWComponents().getProgressPanel()
			.setVisible(false);
		_parentDialog.getRWComponents().getInformIndexPanel()
			.setVisible(true);
		_parentDialog.getRWComponents().getLuceneFilterPanel()
			.setVisible(true);
	    }
	} else {
	    _parentDialog
		    .getRWComponents()
		    .getLabelResultOfIndexCreation()
		    .setText(
			    LuceneSearchStrings.CONTENT_TEXT_INDEX_CREATION_FAILED);
	    _parentDialog.getRWComponents().getLabelResultOfIndexCreation()
		    .setForeground(Color.red.darker());
	}
    }
}
