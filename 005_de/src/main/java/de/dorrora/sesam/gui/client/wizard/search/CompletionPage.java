/*
 * The last page of the search wizard, showing the list file name and the result's property list
 * taken from the parent dialog's search data. initContentPane builds the content: an empty name
 * label, the PropertyPanel instance and a closing hint, and it passes the result's property list
 * to PropertyPanel.updateProperties. On each PAGE_OPENED event the label text is set and the
 * property list is passed again, since the search data can change after the content was first
 * built. The page listener is registered in createWizardContent before the superclass builds the
 * content.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.wizard.CompletionWizardPage;

import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Result;
import de.dorrora.swing.PropertyPanel;

import java.util.ArrayList;

import javax.swing.JComponent;

public class CompletionPage extends CompletionWizardPage {

	private static final long serialVersionUID = 5390277386752930945L;

	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private PageListWizardDialog parent = null;
	private WizardPageListener pageListener = null;
	
	private StyledLabel labelResult = null;
	private StyledLabel labelLisfileName = null;
	
	/**
	 * Taken from PropertyPanel.getInstance() and added to this page's content in initContentPane.
	 */
	PropertyPanel propertyPanel = PropertyPanel.getInstance();

	public CompletionPage(PageListWizardDialog parent, String title, String description) {
		super(title, description);
		this.parent = parent;
	}

	@Override
	protected void initContentPane() {
		super.initContentPane();
		
		sesamLogger.debug("CompletionPage()...");
		addTitle(LuceneSearchStrings.CONTENT_TITLE_COMPLETION_PAGE);

		// The label is added with no text; handlePageEvent fills it in when the page opens.
		addComponent(getLabelLisfileName());
		
		// The result is read through the parent dialog at build time; handlePageEvent reads it
		// again later.
		Result result = parent.getLuceneSearchData().getResult();
		ArrayList properties = result.getPropertyList();
		PropertyPanel.updateProperties(properties);

		addComponent(propertyPanel);

		addSpace();
		addText(LuceneSearchStrings.TEXT_CLICK_FINISH);
	}
	
	/**
	 * Creates the label on first call, so initContentPane and handlePageEvent both work on the
	 * same label.
	 */
	private StyledLabel getLabelLisfileName() {
		if(labelLisfileName == null) {
			labelLisfileName = new StyledLabel();
		}
		return labelLisfileName;
	}
	
	@Override
	public JComponent createWizardContent() {
		// getPageListener caches its listener, so the page always registers the same object.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	/**
	 * Sends four button events, each pairing a numeric code with a button name; FINISH gets two,
	 * with codes 3301 and 3307.
	 */
	public void setupWizardButtons() {
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3302, "NEXT");
		fireButtonEvent(3301, "FINISH");
		fireButtonEvent(3307, "FINISH");
	}
	
	/**
	 * @return the pageListener
	 */
	public WizardPageListener getPageListener() {
		if ( pageListener == null ) {
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}

	/**
	 * Forwards every page event to the enclosing page's handlePageEvent.
	 */
	public class WizardPageListener implements PageListener {
		/**
		 * This method is invoked when a wizard event occurs.
		 */		
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}
	
	
	public void handlePageEvent(PageEvent event) {
		sesamLogger.debug("CompletionPage.handlePageEvent(" + event.paramString() + ")");
		
		// Events are told apart by comparing paramString() with the exact texts "PAGE_OPENED" and
		// "PAGE_CLOSING".
		if ("PAGE_OPENED".equals(event.paramString())) {
			String lisfileName = parent.getLuceneSearchData().getLisfileName();
			// String concatenation turns a null name into the text "null" rather than throwing.
			this.getLabelLisfileName().setText("Lisfile Name: " + lisfileName);
			
			Result result = parent.getLuceneSearchData().getResult();
			ArrayList properties = result.getPropertyList();
			PropertyPanel.updateProperties(properties);
		}
			
		if ("PAGE_CLOSING".equals(event.paramString())) {
		}	
	}

}
