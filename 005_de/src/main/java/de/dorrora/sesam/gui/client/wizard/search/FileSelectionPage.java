/*
 * The wizard page where the user types the file name to search for. When the page opens, the text
 * field takes focus; when it closes, the typed text is stored as the file name of the parent
 * dialog's observable query, which DateSelectionPage then shows. The page listener is created once
 * and registered in createWizardContent.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardStyle;

import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class FileSelectionPage extends DefaultWizardPage {

	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private PageListWizardDialog parent = null;
	
	private WizardPageListener pageListener = null;
	
	private JTextField textFieldFilename = new JTextField();

	public FileSelectionPage(PageListWizardDialog luceneSearchDialog, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parent = luceneSearchDialog;
	}
	
	@Override
	public int getLeftPaneItems() {
		// Returns 12 when WizardStyle.getStyle() is 2, and otherwise the superclass's value.
		return WizardStyle.getStyle() == 2 ? 12 : super.getLeftPaneItems();
	}

	public void initContentPane() {
		addTitle(LuceneSearchStrings.CONTENT_TITLE_FILE_SELECTION_PAGE);
		addText(LuceneSearchStrings.CONTENT_TEXT_FILE_SELECTION_PAGE);
		addComponent(textFieldFilename);
		addInfo(LuceneSearchStrings.CONTENT_INFO_FILE_SELECTION_PAGE);
		addSpace();
		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
	}

	/**
	 * Sends four button events, each pairing a numeric code with a button name; NEXT gets two,
	 * with codes 3301 and 3307.
	 */
	public void setupWizardButtons() {
		fireButtonEvent(3302, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307,"NEXT");
	}
	
	@Override
	public JComponent createWizardContent() {
		addPageListener(getPageListener());
		return super.createWizardContent();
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
		sesamLogger.debug("FileSelectionPage.handlePageEvent(" + event.paramString() + ")");
		if ("PAGE_OPENED".equals(event.paramString())) {
			// Focus goes to the field so the user can type right away.
			textFieldFilename.requestFocus();
		} 
		
		if ("PAGE_CLOSING".equals(event.paramString())) {
			// The text is stored as typed, without trimming; an empty field stores an empty name.
			String fileName = textFieldFilename.getText();
			parent.getObservableQuery().setFileName(fileName);
		}
	}
}
