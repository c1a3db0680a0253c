package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.wizard.WelcomeWizardPage;

/**
 * The first page of the index search dialog (search.LuceneSearchDialog), with its title and description.
 */
public class WelcomePage extends WelcomeWizardPage {

	private static final long serialVersionUID = 1L;

	public WelcomePage(String title, String description) {
		super(title, description);
	}
}
