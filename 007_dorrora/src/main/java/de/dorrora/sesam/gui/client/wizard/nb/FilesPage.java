/*
 * Runs the file-selection page of a restore wizard dialog. Its content comes from the parent
 * dialog's shared components, and the panel browser is started with the rows the wizard wants
 * marked. While the page is open, the shared search button is placed first in the dialog's button
 * panel, and it is taken out again when the page closes. Pressing a search button named "FIND"
 * inserts the pattern page into the page list if needed and makes it the next page, then moves
 * forward by clicking Next.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;

public class FilesPage extends DefaultWizardPage {
	
	private static final long serialVersionUID = 8797455569278581477L;

	private PageListWizardDialog _parentDialog = null;
	
	private WizardPageListener pageListener = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	public FilesPage(PageListWizardDialog parentDialog, String title, String description) {

		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		
		_parentDialog = parentDialog;
	}
	
    public int getLeftPaneItems() {
        return 4;
    }

	public void initContentPane() {
                addComponent(_parentDialog.getRWComponents().getRWUpperPanel4());
		addComponent(_parentDialog.getRWComponents().getJPanel4());
		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
		// Routes clicks on the shared search button to searchButton_actionPerformed.
		_parentDialog.getRWComponents().getSearchButton().addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        searchButton_actionPerformed(e);
                    }
                });
                String selectedRows = _parentDialog.getRWParent().getFilesToMark();

                // Passes the wizard's list of files to mark so the browser opens with those rows
                // selected.
                _parentDialog.getRWComponents().getPanelBrowser().filesPageInit(_parentDialog.getRWParent(), false, selectedRows);
        }
        void searchButton_actionPerformed(ActionEvent e) {
            if ( e.getSource() instanceof JButton) {
                JButton b = (JButton)e.getSource();
                String name = b.getName();
                if ("FIND".equals(name)) {
                    //show PatternPage:
                    //insert it after the tasks page if it is not in the page list yet
                    RestoreWizardDialog wizardDialog = (RestoreWizardDialog)_parentDialog;
                    
                    AbstractDialogPage existingPage = wizardDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
                    if (existingPage == null) {
                        // The pattern page is inserted only once, after the tasks page, so
                        // repeated searches do not add duplicate pages.
                        wizardDialog.getPageList().insertAfter(wizardDialog.getPatternPage(), RestoreWizardStrings.TITLE_TASKS_PAGE);
                    }
                    getOwner().setNextPage(wizardDialog.getPatternPage());
                }
                // This runs for any button source, not only "FIND", so every such click moves the
                // wizard forward.
                fireButtonEvent(3301, "NEXT");
                ((RestoreWizardDialog)_parentDialog).getNextButton().doClick();
            }
       }
	
	public void setupWizardButtons() {
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}
	
	@Override
	public JComponent createWizardContent() {
		// Registers the page listener before the content is built; getPageListener always hands
		// back the same instance.
		this.addPageListener(getPageListener());
		return super.createWizardContent();
	}
	
	/**
	 * Get pageListener.
	 * 
	 * @return WizardPageListener
	 */
	public WizardPageListener getPageListener() {
		if(pageListener == null) {
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}
	
	public class WizardPageListener implements	PageListener {
		
		public  WizardPageListener() {
		}
		
		public void pageEventFired(PageEvent evt) {

			handlePageEvent(evt);
			
		}
	}


	public void handlePageEvent(PageEvent evt) {
            sesamLogger.debug("FilesPage.handlePageEvent(" + evt.paramString() + ")");
                    // On opening, the file tab state is refreshed and the search button is added,
                    // with a wait cursor shown for the duration.
                    if ("PAGE_OPENED".equals(evt.paramString())){
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                        _parentDialog.getRWParent().lSymChange.tabbedPane_stateChangedDateien();
                            addSearchButton();
                            // The event source is only taken as a JButton when it is one; the
                            // wizard or page may also be the source.
                            JButton b = evt.getSource() instanceof JButton ? (JButton) evt.getSource() : null;
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                    if ("PAGE_CLOSING".equals(evt.paramString())){
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            // The search button is removed on closing, and addSearchButton puts it
                            // back the next time the page opens.
                            _parentDialog.getButtonPanel().remove(_parentDialog.getRWComponents().getSearchButton());
                            // Here the event source is cast to JButton without a check, so closing
                            // depends on a button being the source.
                            JButton b = (JButton) evt.getSource();
                            String name = b.getName();
                            // Leaving through Back fires button event 3301 for NEXT before the
                            // page closes.
                            if ("BACK".equals(name)) {
                                fireButtonEvent(3301, "NEXT");            
                            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
            }
            
    private void addSearchButton() {
        ButtonPanel buttonPanel = _parentDialog.getButtonPanel();
        // Gathers the names of the JButtons already in the panel, so the search button is added
        // only if no button with its name is there. That keeps it from being added twice when the
        // page is reopened.
        int count = buttonPanel.getComponentCount();
        Vector v = new Vector();
        for (int i = 0; i < count; i++) {
            Component c = buttonPanel.getComponent(i);
            if(c instanceof JButton) {
                String buttonName = ((JButton)c).getName();
                v.add(buttonName);
            }
        }
        String searchButtonName = _parentDialog.getRWComponents().getSearchButton().getName();
        if(!v.contains(searchButtonName)) {
            // Index 0 places the search button before the wizard's own buttons.
            _parentDialog.getButtonPanel().add(_parentDialog.getRWComponents().getSearchButton(), 0);
        }
    }
}
