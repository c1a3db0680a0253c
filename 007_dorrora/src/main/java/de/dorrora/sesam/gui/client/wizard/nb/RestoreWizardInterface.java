/*
 * Declares getters for the restore wizard's pages, search helpers, shared components, database
 * connection and parent wizard. In RestoreWizardDialog, the overriding getters create most of
 * these objects on first call and return the same instance afterwards.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.IndexCreationPage;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchData;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchMethods;
import de.dorrora.sesam.gui.client.wizard.search.NoCompletitionPage;
import de.dorrora.sesam.gui.client.wizard.search.NoResultsPage;
import de.dorrora.sesam.gui.client.wizard.search.ResultsTablePage;

public interface RestoreWizardInterface {

	IntroPage getIntroPage();

	FilterPage getFilterPage();

	TasksPage getTasksPage();

	FilesPage getFilesPage();

	/**
	 * RestoreWizardDialog builds this page on demand but does not put it in its default page list.
	 */
	PatternPage getPatternPage();

	StartPage getStartPage();

	IndexCreationPage getIndexCreationPage();

	ResultsTablePage getResultsTablePage();

	NoResultsPage getNoResultsPage();

	NoCompletitionPage getNoCompletitionPage();

	LuceneSearchMethods getLuceneSearchMethods();

	LuceneSearchData getLuceneSearchData();

	RWComponents getRWComponents();

	LocalDBConns getDbConnection();

	RestoreWizard getRWParent();

}
