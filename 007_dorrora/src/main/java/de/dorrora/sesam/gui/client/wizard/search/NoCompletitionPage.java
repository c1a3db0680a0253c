/*
 * Wizard page that shows a dark red message saying no result was retrieved, followed by a hint to
 * go back. ResultsTablePage inserts this page after the results table page when closing with NEXT
 * yields no result. It removes the page again once a result exists. The label is built once and
 * reused.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Color;

/**
 * <b>WizardPage:</b></br>
 * This class represents the <b>No Completion Page</b> of
 * the LuceneSearch Wizard.<br/>
 *
 *
 */
public class NoCompletitionPage extends DefaultWizardPage  {

	private static final long serialVersionUID = 6748535726071652073L;

	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private PageListWizardDialog parent = null;
	private StyledLabel labelResult = null;

	public NoCompletitionPage(PageListWizardDialog parent, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parent = parent;
	}

	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	@Override
	protected void initContentPane() {
		sesamLogger.debug("NoCompletitionPage()...");
		// getLabelResult builds the label only on its first call, so building the content again
		// adds the same label instance rather than a new one.
		addComponent(getLabelResult());
		addSpace();
		addText(LuceneSearchStrings.TEXT_CLICK_BACK);
	}


	private StyledLabel getLabelResult() {
		// The lazy check keeps one label per page, so its text and colour are set exactly once.
		if (labelResult == null) {
			labelResult = new StyledLabel();
			labelResult.setText(LuceneSearchStrings.CONTENT_LABEL_NO_COMPLETION_PAGE);
			// Color.darker scales each RGB component by 0.7, so pure red (255, 0, 0) becomes (178,
			// 0, 0).
			labelResult.setForeground(Color.red.darker());
		}
		return labelResult;
	}


	/* (non-Javadoc)
	 * @see com.jidesoft.wizard.DefaultWizardPage#setupWizardButtons()
	 */
	@Override
	public void setupWizardButtons() {
		this.fireButtonEvent(3301, "BACK");
		this.fireButtonEvent(3302, "NEXT");
		this.fireButtonEvent(3302, "FINISH");
		this.fireButtonEvent(3307, "BACK");
	}

}
