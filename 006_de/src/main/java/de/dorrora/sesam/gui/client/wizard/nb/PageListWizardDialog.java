package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.wizard.WizardDialog;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.wizard.WelcomePage;
import de.dorrora.sesam.gui.client.wizard.search.CompletionPage;
import de.dorrora.sesam.gui.client.wizard.search.DateSelectionPage;
import de.dorrora.sesam.gui.client.wizard.search.FileSelectionPage;
import de.dorrora.sesam.gui.client.wizard.search.IndexCheckPage;
import de.dorrora.sesam.gui.client.wizard.search.IndexCreationPage;
import de.dorrora.sesam.gui.client.wizard.search.IndexDonePage;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchData;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchMethods;
import de.dorrora.sesam.gui.client.wizard.search.NoCompletitionPage;
import de.dorrora.sesam.gui.client.wizard.search.NoResultsPage;
import de.dorrora.sesam.gui.client.wizard.search.ObservableQuery;
import de.dorrora.sesam.gui.client.wizard.search.QuerySelectionPage;
import de.dorrora.sesam.gui.client.wizard.search.ResultsTablePage;
import de.dorrora.swing.JXOptionPane;

/**
 * Wizard dialog titled after its parent frame. It supplies the two message dialogs for a missing
 * index and a missing search pattern.
 */
public abstract class PageListWizardDialog extends WizardDialog implements RestoreWizardInterface {

	private static final long serialVersionUID = 1L;

	public PageListWizardDialog(final NeverVisibleFrame parent) {
		super(parent, parent.getTitle());
	}

	/**
	 * The form of the index search dialog search.LuceneSearchDialog, which sets its title itself.
	 */
	public PageListWizardDialog() {
		super(null, null);
	}

	public void showMissingIndexMessage() {
		JXOptionPane.showMessageDialog(this, I18n.get("ExtendedSearchDialog.Dialog_Could_not_find_index"),
				I18n.get("ExtendedSearchDialog.Title_Missing_index"), 0);
	}

	public void showMissingSearchPatternMessage() {
		JXOptionPane.showMessageDialog(this, I18n.get("ExtendedSearchDialog.Dialog_Please_enter_search_pattern"),
				I18n.get("ExtendedSearchDialog.Title_Missing_search_pattern"), 0);
	}

	// The older dialogs' members (the index search dialog search.LuceneSearchDialog and its pages search.*): the
	// restore wizard dialog has none of the search pages; LuceneSearchDialog overrides these and lacks the
	// restore wizard's own pages.

	public IntroPage getIntroPage() {
		return null;
	}

	public FilterPage getFilterPage() {
		return null;
	}

	public TasksPage getTasksPage() {
		return null;
	}

	public VMDKPage getVMDKPage() {
		return null;
	}

	public FilesPage getFilesPage() {
		return null;
	}

	public PatternPage getPatternPage() {
		return null;
	}

	public StartPage getStartPage() {
		return null;
	}

	public SummaryPage getSummaryPage() {
		return null;
	}

	public LogPage getLogPage() {
		return null;
	}

	private RWComponents rwComponents = null;

	/**
	 * The components of the search pages, created on the first call.
	 */
	public RWComponents getRWComponents() {
		if (rwComponents == null) {
			rwComponents = new RWComponents();
		}
		return rwComponents;
	}

	public ObservableQuery getObservableQuery() {
		return null;
	}

	public WelcomePage getWelcomePage() {
		return null;
	}

	public IndexCheckPage getIndexCheckPage() {
		return null;
	}

	public IndexCreationPage getIndexCreationPage() {
		return null;
	}

	public IndexDonePage getIndexDonePage() {
		return null;
	}

	public FileSelectionPage getFileSelectionPage() {
		return null;
	}

	public DateSelectionPage getDateSelectionPage() {
		return null;
	}

	public QuerySelectionPage getQuerySelectionPage() {
		return null;
	}

	public ResultsTablePage getResultsTablePage() {
		return null;
	}

	public NoResultsPage getNoResultsPage() {
		return null;
	}

	public NoCompletitionPage getNoCompletitionPage() {
		return null;
	}

	public CompletionPage getCompletionPage() {
		return null;
	}

	public LuceneSearchData getLuceneSearchData() {
		return null;
	}

	public LuceneSearchMethods getLuceneSearchMethods() {
		return null;
	}

	public SortableTable getHitsTable() {
		return null;
	}

	public String getQuery() {
		return null;
	}

}
