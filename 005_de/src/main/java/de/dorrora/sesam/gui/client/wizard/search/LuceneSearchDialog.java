/*
 * Hosts the search wizard for the restore wizard: the constructor copies the parent's database
 * connection, installs the look and feel, builds the pages and restores saved bounds or centres
 * itself. Pages and helpers are created lazily by getters, and each page receives this dialog so
 * it can reach the shared search methods, query and data. Seven pages go into the page list at
 * setup. The index creation, index done, no-results and no-completion pages exist only when their
 * getters are called, for example when the index check page inserts the creation page. Finish
 * hands results to the restore wizard and then closes; cancel and the window's close box only
 * close.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.ButtonResources;
import com.jidesoft.dialog.PageList;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.wizard.WizardStyle;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.WelcomePage;
import de.dorrora.sesam.gui.client.wizard.WizardDemoIconsFactory;
import de.dorrora.sesam.gui.client.wizard.nb.PageListWizardDialog;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JXOptionPane;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.WindowConstants;

/**
 * This wizard dialog shows the Restore-Search window.
 */

public class LuceneSearchDialog extends PageListWizardDialog {

	private SesamLogger sesamLogger=SesamLogger.getInstanceForClient();

	private static final long serialVersionUID = 1L;
	
    /** The static instance of the Db connection given by RestoreWizard dialog */
    private static LocalDBConns dbConnection = null;

    /** The parent RestoreWizard */
    private RestoreWizard rwParent = null;

    /**
     * Copied into the JIDE global style by setupWizard; 0 selects the narrower layout and the
     * wizard97 graphic.
     */
    private int wizardStyle = 0;

    private ButtonPanel buttonPanel = null;

    private PageList pageList = null;
    
    private WelcomePage welcomePage = null;

    private IndexCheckPage indexCheckPage = null;

    private IndexCreationPage indexCreationPage = null;

    private IndexDonePage indexDonePage = null;

    private FileSelectionPage fileSelectionPage = null;

    private DateSelectionPage dateSelectionPage = null;

    private QuerySelectionPage querySelectionPage = null;

    private ResultsTablePage resultsTablePage = null;

    private NoResultsPage noResultsPage = null;

    private NoCompletitionPage noCompletitionPage = null;

    private CompletionPage completionPage = null;

    private ObservableQuery observableQuery = null;
    
    private LuceneSearchMethods luceneSearchMethods=null;
    
    //Constructor

    public LuceneSearchDialog(RestoreWizard rwParent, int wizardStyle) {
        // The parent must be set first; its connection is read on the next lines, and a null
        // parent fails there.
        setRwParent(rwParent);
        this.wizardStyle = wizardStyle;

        this.setIconImage(ImageIcons.getImage("sep"));

        //here we need the same db connection as used in the upper class
        dbConnection=rwParent.getServerConnection();

        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
        setupWizard();

        // Runs after setupWizard has set the size, so centring uses the final width and height.
        if (!Placer.retrieveBounds(this))
            centerScreen();
    }

    /**
     * Get the size of the screen and center the frame
     */
    private void centerScreen()
    {
        // For a 1920x1080 screen and an 820x540 dialog, the location is ((1920-820)/2,
        // (1080-540)/2) = (550, 270).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /* sets up the JIDE wizard dialog */
    private void setupWizard() {
    	sesamLogger.debug("setting up com.jidesoft.wizard.WizardDialog");

    	int style=wizardStyle;

        // WizardStyle is global, so this also decides what the pages' getLeftPaneItems sees.
        WizardStyle.setStyle(style);

        setTitle(LuceneSearchStrings.DIALOG_TITLE);
        // This size is only provisional, because both branches below replace it; style 0 gives
        // 820-168 = 652 pixels wide.
        setSize(820, 540);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        if(style == 0) {
        	setSize(820-168, 540);
	        setDefaultGraphic(WizardDemoIconsFactory.getImageIcon("icons/welcome_wizard97.png").getImage());
        } else {
        	setSize(820, 540);
	        setDefaultGraphic(WizardDemoIconsFactory.getImageIcon("icons/welcome_metal.png").getImage());
        }

        // The window close box is routed through doDisposeAction, so the bounds are saved there
        // just as for Finish and Cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                doDisposeAction();
            }
        });

        // create different wizard pages
        getPageList().append(getWelcomePage());
        // Order of appends is the wizard's default page order; the index check page may later
        // insert the creation page after itself.
        getPageList().append(getIndexCheckPage());
        getPageList().append(getFileSelectionPage());
        getPageList().append(getDateSelectionPage());
        getPageList().append(getQuerySelectionPage());
        getPageList().append(getResultsTablePage());
        getPageList().append(getCompletionPage());
        // set those page to wizard
       setPageList(getPageList());
       // Page changes go through the wizard buttons and the pages' own next-page logic rather than
       // through clicks in the steps pane.
       setStepsPaneNavigable(false);

        this.setFinishAction(new AbstractAction(ButtonResources.getResourceBundle(Locale.getDefault()).getString("Button.finish")) {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The search results are handed to the restore wizard before disposal, while the
                // pages and table still exist.
                getLuceneSearchMethods().transferToRestoreWizard();
                doDisposeAction();
            }
        });

        this.setCancelAction(new AbstractAction(UIDefaultsLookup.getString("OptionPane.cancelButtonText", getLocale())) {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
            	doDisposeAction();
            }
        });

        setResizable(true);
    }

    /**
     * Bounds are stored through Placer, the same helper the constructor asks for saved bounds;
     * exceptions from saving or disposing are printed and not rethrown.
     */
    void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public ObservableQuery getObservableQuery() {
        // Built once with four empty fields and a StringObserver attached, so every page shares
        // one query object and every change notifies that observer.
        if (observableQuery == null) {
        	sesamLogger.debug("setting up ObservableQuery");
            String fileName= "";
            String fromDate= "";
            String toDate= "";
            String query= "";
            observableQuery=new ObservableQuery(fileName, fromDate, toDate, query);
            
            StringObserver observer = new StringObserver();
            observableQuery.addObserver(observer);
        }
        return observableQuery;
    }

    public ButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            // Created lazily with the argument 1; only this getter creates it.
            buttonPanel = new ButtonPanel(1);
        }
        return buttonPanel;
    }
    
    @Override
    public PageList getPageList() {
        // One shared list: setupWizard appends to it and pages insert into it through this getter.
        if (pageList == null) {
            pageList = new PageList();
        }
        return pageList;
    }

	@Override
	public WelcomePage getWelcomePage() {
		if(welcomePage==null) {
			String title=LuceneSearchStrings.TITLE_WELCOME_PAGE;
			String description=LuceneSearchStrings.DESCRIPTION_WELCOME_PAGE;
			welcomePage=new WelcomePage(title,description);
		}
		return welcomePage;
	}

    @Override
	public IndexCheckPage getIndexCheckPage() {
		if(indexCheckPage==null) {
			indexCheckPage = new IndexCheckPage(this,LuceneSearchStrings.TITLE_INDEX_CHECK_PAGE,LuceneSearchStrings.DESCRIPTION_INDEX_CHECK_PAGE);
		}
		return indexCheckPage;
    }
    @Override
    public IndexCreationPage getIndexCreationPage() {
		if(indexCreationPage==null) {
			indexCreationPage = new IndexCreationPage(this,LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE,LuceneSearchStrings.DESCRIPTION_INDEX_CREATION_PAGE);
		}
		return indexCreationPage;
    }

    @Override
    public IndexDonePage getIndexDonePage() {
		if(indexDonePage==null) {
			indexDonePage = new IndexDonePage(this,LuceneSearchStrings.TITLE_INDEX_DONE_PAGE,LuceneSearchStrings.DESCRIPTION_INDEX_DONE_PAGE);
		}
		return indexDonePage;
    }

    @Override
	public FileSelectionPage getFileSelectionPage() {
        if (fileSelectionPage == null) {
            fileSelectionPage = new FileSelectionPage(this,LuceneSearchStrings.TITLE_FILE_SELECTION_PAGE,LuceneSearchStrings.DESCRIPTION_FILE_SELECTION_PAGE);
        }
        return fileSelectionPage;
    }

    @Override
	public DateSelectionPage getDateSelectionPage() {
        if (dateSelectionPage == null) {
        	dateSelectionPage = new DateSelectionPage(this,LuceneSearchStrings.TITLE_DATE_SELECTION_PAGE,LuceneSearchStrings.DESCRIPTION_DATE_SELECTION_PAGE);
        }
        return dateSelectionPage;
    }

    @Override
    public QuerySelectionPage getQuerySelectionPage() {
        if (querySelectionPage == null) {
        	querySelectionPage = new QuerySelectionPage(this,LuceneSearchStrings.TITLE_QUERY_SELECTION_PAGE,LuceneSearchStrings.DESCRIPTION_QUERY_SELECTION_PAGE);
        }
        return querySelectionPage;
    }
    
    @Override
    public ResultsTablePage getResultsTablePage() {
        if (resultsTablePage == null) {
        	resultsTablePage = new ResultsTablePage(this,LuceneSearchStrings.TITLE_RESULTS_TABLE_PAGE,LuceneSearchStrings.DESCRIPTION_RESULTS_TABLE_PAGE);
        }
        return resultsTablePage;
    }

    @Override
	public NoResultsPage getNoResultsPage() {
        if (noResultsPage == null) {
          	noResultsPage = new NoResultsPage(this,LuceneSearchStrings.TITLE_NO_RESULTS_PAGE,LuceneSearchStrings.DESCRIPTION_NO_RESULTS_PAGE);
        }
        return noResultsPage;
    }

    @Override
    public NoCompletitionPage getNoCompletitionPage() {
        if (noCompletitionPage == null) {
        	noCompletitionPage = new NoCompletitionPage(this,LuceneSearchStrings.TITLE_NO_COMPLETION_PAGE,LuceneSearchStrings.DESCRIPTION_NO_COMPLETION_PAGE);
        }
        return noCompletitionPage;
    }

	@Override
    public CompletionPage getCompletionPage() {
        if (completionPage == null) {
        	completionPage = new CompletionPage(this,LuceneSearchStrings.TITLE_COMPLETION_PAGE,LuceneSearchStrings.DESCRIPTION_COMPLETION_PAGE);
        }
        return completionPage;
    }

    @Override
	public RestoreWizard getRWParent() {
        return rwParent;
    }

    private void setRwParent(RestoreWizard rwParent) {
        this.rwParent = rwParent;
    }

    @Override
	public LuceneSearchData getLuceneSearchData() {
    	// Not cached here: each call asks LuceneSearchData.getInstance with the current static
    	// connection.
    	LuceneSearchData luceneSearchData=LuceneSearchData.getInstance(getDbConnection());
		return luceneSearchData;
	}

    @Override
	public LuceneSearchMethods getLuceneSearchMethods() {
		if(luceneSearchMethods==null) {
			luceneSearchMethods=new LuceneSearchMethods(this);
		}
		return luceneSearchMethods;
	}
	@Override
	public SortableTable getHitsTable() {
		// Delegates to the results page, creating that page if it does not exist yet.
		return getResultsTablePage().getHitsTable();
	}
	

	@Override
	public String getQuery() {
		// Reads through getObservableQuery, so the shared query object is created on first use.
		return getObservableQuery().getQuery();
	}
	
	
    /*
	 * Asks the user whether the index for the extended search
	 * may be created.
	 * Return value: true=Yes was chosen, the index may be created/updated
	 * false=otherwise
	 */
	boolean askForIndexCreation() {
	      String yes = LocalStrings.getString("Dialog.Button_Yes");
	      String no = LocalStrings.getString("Dialog.Button_No");
	
	      Object[] options = { yes, no };
	      // "No" is the initial value, so the default choice does not create the index.
	      Object initialValue = no;
	
	      int reply = JXOptionPane.showOptionDialog(this,
	                                             RWStrings.getString("ExtendedSearchDialog.Dialog_Should_create_index"),
	                                             RWStrings.getString("ExtendedSearchDialog.Title_Missing_index"),
	                                             JXOptionPane.YES_NO_OPTION,
	                                             JXOptionPane.QUESTION_MESSAGE,
	                                             null,
	                                             options,
	                                             initialValue);
	
	      // Any reply other than YES_OPTION, including closing the dialog, is treated as a
	      // refusal.
	      if (reply != JXOptionPane.YES_OPTION) {
	        return false;
	      }
	    return true;
	  }
	  

	@Override
	public LocalDBConns getDbConnection() {
		return dbConnection;
	}
}
