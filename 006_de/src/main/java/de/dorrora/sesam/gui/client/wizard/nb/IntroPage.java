/*
 * Welcome page of a wizard: it passes title and description to its superclass and fills its
 * content with one click-next prompt text.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.wizard.WelcomeWizardPage;

import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;

public class IntroPage extends WelcomeWizardPage {

	private static final long serialVersionUID = 2909209758564490236L;

	public IntroPage(String title, String description) {
		super(title, description);
	}

	@Override
	protected void initContentPane() {
		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
	}

}
