/*
 * Shows the result after index creation: when the page opens it re-reads the indexed document
 * count from the parent's search methods. A count of zero adds the no-index text and sends BACK
 * and NEXT button events. Any other count fills the blue result label with the formatted count and
 * adds the can-start text. The page listener is registered each time the wizard builds the
 * content.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardStyle;

import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.text.MessageFormat;

import javax.swing.JComponent;

public class IndexDonePage extends DefaultWizardPage {

    private static final long serialVersionUID = -9133113983608920243L;

    private final SesamLogger sesamLogger=SesamLogger.getInstanceForClient();

    private PageListWizardDialog parent = null;

    private WizardPageListener pageListener = null;
    
    /**
     * Created empty by its getter and added in initContentPane; it receives its text only when the
     * page opens with a nonzero count.
     */
    private StyledLabel labelResult=null;

    public IndexDonePage(PageListWizardDialog luceneSearchDialog, String title, String description) {
        super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
        this.parent = luceneSearchDialog;
    }

    @Override
    public int getLeftPaneItems() {
        return WizardStyle.getStyle() == 2 ? 12
                : super.getLeftPaneItems();
    }

    
    /**
     * The label is placed here while still empty, because the count is read only later, on
     * PAGE_OPENED.
     */
    public void initContentPane() {
        addTitle(LuceneSearchStrings.CONTENT_TITLE_INDEX_DONE_PAGE);
        addComponent(getLabelResult());
        addSpace();
        addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
    }


    private StyledLabel getLabelResult() {
		if(labelResult==null) {
			labelResult=new StyledLabel();
			labelResult.setText("");
			labelResult.setForeground(SepColor.blue);
		}
		return labelResult;
	}

	/**
	 * Codes for BACK, NEXT and FINISH differ from the index check page: BACK gets 3302 here.
	 */
	public void setupWizardButtons() {
        fireButtonEvent(3302, "BACK");
        fireButtonEvent(3301, "NEXT");
        fireButtonEvent(3300, "FINISH");
        fireButtonEvent(3307, "NEXT");
    }



    /**
     * create the createWizardContent component. This method is called every time this page is visible in Wizard.
     */
    @Override
	public JComponent createWizardContent() {
        // Every content build passes the same listener instance from getPageListener.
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

    public void handlePageEvent(PageEvent event) {
        sesamLogger.debug("IndexDonePage.handlePageEvent(" +event.paramString() + ")");
        // The count is read on each opening, so it reflects any index creation that ran since the
        // page was built.
        if ("PAGE_OPENED".equals(event.paramString())) {
            int numDocs=parent.getLuceneSearchMethods().indexCheckActionPerformed();
	        if(numDocs==0){
				addText(LuceneSearchStrings.CONTENT_TEXT_NOINDEX);
		        // In the zero case BACK receives 3301 and then 3307, while NEXT receives 3302.
		        fireButtonEvent(3301, "BACK");
		        fireButtonEvent(3302, "NEXT");
		        fireButtonEvent(3307, "BACK");
			}
	        else {
        	    // For example, with 42 documents and a pattern holding {0}, the label reads the
        	    // pattern with 42 substituted.
        	    Object[] msgArgs = {new Integer(numDocs)};
	            MessageFormat form = new MessageFormat(LuceneSearchStrings.CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE);
	            String msg = form.format(msgArgs);
	            getLabelResult().setText(msg);
	            addText(LuceneSearchStrings.CONTENT_TEXT_INFO_CAN_START_NOW);
	        }
        }
        if ("PAGE_CLOSING".equals(event.paramString())) {
        }
    }


}
