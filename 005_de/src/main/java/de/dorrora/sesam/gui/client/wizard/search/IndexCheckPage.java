/*
 * Builds the wizard page that checks whether a search index exists and, if it is missing, lets the
 * user choose how to continue. When content is built it asks the parent's search methods for the
 * indexed document count: zero shows three grouped radio options, any other count shows a
 * formatted count message. Changing the radio selection re-fires wizard button events. When the
 * page closes, the chosen option either routes the wizard to the index creation page or queues
 * index creation on the Swing event thread.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardStyle;

import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class IndexCheckPage extends DefaultWizardPage {

    private static final long serialVersionUID = -9133113983608920243L;

    private SesamLogger sesamLogger=SesamLogger.getInstanceForClient();

    /**
     * Set once in the constructor; gives this page access to the shared search methods, the page
     * list and the index creation page.
     */
    private PageListWizardDialog parent = null;

    private WizardPageListener pageListener = null;
    
    /**
     * Built lazily by their getters, so they exist only once the no-index panel has been built or
     * a handler has queried them.
     */
    private JRadioButton	radioButtonCreateIndexAndWait;
    private JRadioButton	radioButtonCreateIndexAndLeave;
    private JRadioButton	radioButtonNoIndexAndLeave;

    public IndexCheckPage(PageListWizardDialog luceneSearchDialog, String title, String description) {
        super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
        this.parent = luceneSearchDialog;
    }

    @Override
    public int getLeftPaneItems() {
        // In wizard style 2 the left pane gets 12 items; other styles keep the superclass value.
        return WizardStyle.getStyle() == 2 ? 12
                : super.getLeftPaneItems();
    }

    public void initContentPane() {
        addTitle(LuceneSearchStrings.CONTENT_TITLE_INDEX_CHECK_PAGE);
        JLabel errorLabel = null;
        // The returned count decides the layout: 0 means no usable index, so the user must choose
        // an option.
        int numDocs=parent.getLuceneSearchMethods().indexCheckActionPerformed();
        if(numDocs==0){
			addText(LuceneSearchStrings.CONTENT_TEXT_NOINDEX);
			addComponent(getPanel());
		}
		else {
            // MessageFormat formats an Integer argument with the default locale's number format,
            // so if the pattern holds {0}, a count of 1500 shows as "1,500" in an English locale.
            Object[] msgArgs = {new Integer(numDocs)};
            MessageFormat form = new MessageFormat(LuceneSearchStrings.CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE);
            String msg = form.format(msgArgs);
            errorLabel = new JLabel(msg);
            addComponent(errorLabel);
            addText(LuceneSearchStrings.CONTENT_TEXT_INFO_CAN_START_NOW);
        }
        addSpace();
        addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
    }

    private JPanel getPanel() {
        JPanel panel = new JPanel(new GridLayout(3, 1));

        
        panel.add(getButtonCreateIndexAndWait());
        // Selecting here fires the SELECTED event on the listener the getter just attached, so
        // updateButtons runs once the page has an owner.
        getButtonCreateIndexAndWait().setSelected(true);
        panel.add(getButtonCreateIndexAndLeave());
        panel.add(getButtonNoIndexAndLeave());

        // The group makes the three options mutually exclusive, so the if-chains in updateButtons
        // and handlePageEvent see exactly one selected button.
        ButtonGroup group = new ButtonGroup();
        group.add(getButtonCreateIndexAndWait());
        group.add(getButtonCreateIndexAndLeave());
        group.add(getButtonNoIndexAndLeave());

        return panel;
    }

    private JRadioButton getButtonCreateIndexAndWait() {
		if(radioButtonCreateIndexAndWait==null) {
			radioButtonCreateIndexAndWait=new JRadioButton(LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_WAIT);
			// Reacts only to SELECTED: the group also fires DESELECTED on the previously chosen
			// button, which would otherwise run updateButtons a second time.
			radioButtonCreateIndexAndWait.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						updateButtons();
					}
				}
			});
		}
		return radioButtonCreateIndexAndWait;
	}

	private JRadioButton getButtonCreateIndexAndLeave() {
		if(radioButtonCreateIndexAndLeave==null) {
			radioButtonCreateIndexAndLeave=new JRadioButton(LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_LEAVE);
			radioButtonCreateIndexAndLeave.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						updateButtons();
					}
				}
			});
		}
		return radioButtonCreateIndexAndLeave;
	}
	
	private JRadioButton getButtonNoIndexAndLeave() {
		if(radioButtonNoIndexAndLeave==null) {
			radioButtonNoIndexAndLeave=new JRadioButton(LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_NO_INDEX_AND_LEAVE);
			radioButtonNoIndexAndLeave.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if(e.getStateChange() == ItemEvent.SELECTED) {
						updateButtons();
					}
				}
			});
		}
		return radioButtonNoIndexAndLeave;
	}
	
	/**
	 * Each option sends NEXT and FINISH a different pair of codes (wait: 3301 and 3302, leave:
	 * 3302 and 3301, no index: 3302 for both); nothing is sent while the page has no owner.
	 */
	private void updateButtons() {
		if(getButtonCreateIndexAndWait().isSelected() && getOwner()!=null) {
			fireButtonEvent(3301, "NEXT");
			fireButtonEvent(3302, "FINISH");
		} 
		else 
			if(getButtonCreateIndexAndLeave().isSelected() && getOwner()!=null) {
				fireButtonEvent(3302, "NEXT");
				fireButtonEvent(3301, "FINISH");
		} 
		else 
			if(getButtonNoIndexAndLeave().isSelected() && getOwner()!=null) {
			fireButtonEvent(3302, "NEXT");
			fireButtonEvent(3302, "FINISH");
		}
	}

    /**
     * Fixed code sequence for BACK, NEXT and FINISH; NEXT receives two events, 3301 and then 3307.
     */
    public void setupWizardButtons() {
        fireButtonEvent(3301, "BACK");
        fireButtonEvent(3301, "NEXT");
        fireButtonEvent(3300, "FINISH");
        fireButtonEvent(3307, "NEXT");
    }



    /**
     * create the createWizardContent component. This method is called every time this page is visible in Wizard.
     */
    @Override
	public JComponent createWizardContent() {
        // Registered on every content build; getPageListener passes the same lazily created
        // instance each time.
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
        sesamLogger.debug("IndexCheckPage.handlePageEvent(" +event.paramString() + ")");
        // Only PAGE_CLOSING is acted on, so the choice is read when the user leaves the page, not
        // when it is made.
        if ("PAGE_CLOSING".equals(event.paramString())) {
        	if(getButtonCreateIndexAndWait().isSelected() && getOwner()!=null) {
        		// The title lookup keeps the creation page from being inserted a second time if
        		// the user comes back and closes this page again.
        		AbstractDialogPage existingPage=parent.getPageList().getPageByFullTitle(LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE);
        		if(existingPage==null) {
                	parent.getPageList().insertAfter(parent.getIndexCreationPage(),LuceneSearchStrings.TITLE_INDEX_CHECK_PAGE);
        		}
        		// Overrides the page list order so the wizard moves straight to the creation page.
        		getOwner().setNextPage(parent.getIndexCreationPage());
        	} else 
        		if(getButtonCreateIndexAndLeave().isSelected() && getOwner()!=null) {
        		// Creation is queued, so the page closes before the work starts on the event
        		// thread.
        		invokeSilentIndexCreation();
        	} else 
        		if(getButtonNoIndexAndLeave().isSelected() && getOwner()!=null) {
        	}

    	}
    }

    /**
     * Perform Index creation action
     */
    private void invokeSilentIndexCreation() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            	parent.getLuceneSearchMethods().createIndex();
           }
        });
    }


}
