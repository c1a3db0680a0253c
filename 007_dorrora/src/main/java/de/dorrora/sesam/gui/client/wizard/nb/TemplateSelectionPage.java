/*
 * Wizard page showing a blank space followed by the hint to click next. createWizardContent
 * registers a lazily created page listener whose events go to handlePageEvent, which tests the
 * event name for PAGE_OPENED and PAGE_CLOSING.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;

import javax.swing.JComponent;

/**
 *    Wizard page for template selection
 */
public class TemplateSelectionPage extends DefaultWizardPage{
   private static final long serialVersionUID = 8797455569278581477L;
private PageListWizardDialog parent = null;
   private WizardPageListener pageListener = null;

   public TemplateSelectionPage(PageListWizardDialog parent, String title, String description) {
      super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));

      this.parent = parent;
   }

   public int getLeftPaneItems() {
      return 4;
   }

    public void initContentPane() {

       addSpace();
       addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
    }

    public void setupWizardButtons() {
		// Button events go out in this order, so NEXT receives 3301 first and then 3307.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");

	}

	@Override
	public JComponent createWizardContent() {
		// The listener is added before super builds the content, so page events reach
		// handlePageEvent.
		addPageListener(this.getPageListener());

		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {
		// The listener is created on the first call and cached, so each call returns the same one.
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
      if ("PAGE_OPENED".equals(event.paramString())) {
      }
      if ("PAGE_CLOSING".equals(event.paramString())) {

      }
   }
}
