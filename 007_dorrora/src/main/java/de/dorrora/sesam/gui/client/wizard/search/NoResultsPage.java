/*
 * Wizard page that shows a dark red message saying the search found no results, followed by a hint
 * to go back. The label is created lazily on first use and reused afterwards. Button setup runs
 * separately from content setup.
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
 * This class represents the <b>No Results Page</b> of
 * the LuceneSearch Wizard.<br/>
 *
 *
 */
public class NoResultsPage extends DefaultWizardPage  {
	
	private static final long serialVersionUID = 6748535726071652073L;

	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private PageListWizardDialog parent = null;
	private StyledLabel labelResult = null;
	
	public NoResultsPage(PageListWizardDialog parent, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parent = parent;
	}

	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	@Override
	protected void initContentPane() {
		sesamLogger.debug("NoResultsPage()...");
		// The label comes from getLabelResult, which creates it only once, so later calls reuse
		// the same component.
		addComponent(getLabelResult());
		addSpace();
		addText(LuceneSearchStrings.TEXT_CLICK_BACK);
	}
	

	private StyledLabel getLabelResult() {
		// The null check makes the label text and colour be set only on creation.
		if (labelResult == null) {
			labelResult = new StyledLabel();
			labelResult.setText(LuceneSearchStrings.CONTENT_LABEL_NO_RESULTS_PAGE);
			// darker multiplies each RGB component by 0.7, turning red (255, 0, 0) into (178, 0,
			// 0).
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
		this.fireButtonEvent(3300, "FINISH");
		this.fireButtonEvent(3307, "BACK");
	}

}
