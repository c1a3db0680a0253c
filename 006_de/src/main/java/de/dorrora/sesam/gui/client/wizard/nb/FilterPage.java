/*
 * Shows the restore wizard step where the user chooses to restore by task name or by file name
 * pattern. initContentPane fills the task combo box, adds the selection and filter panels, and
 * wires the two radio buttons and the pattern field. Each radio selection marks the task table as
 * changed, sets the NEXT state and makes sure the tasks page follows this page in the page list.
 * The listener registered in createWizardContent focuses the pattern field when the page opens
 * and, when NEXT closes the page, sets the tasks page as the next page.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class FilterPage extends DefaultWizardPage {
	private static final long serialVersionUID = 8797455569278581477L;

	private RestoreWizardInterface parentDialog = null;
	private RestoreWizard restoreWizard = null;
	RWComponents rwComponents = null;
	/**
	 * Created lazily by getPageListener and reused afterwards.
	 */
	private WizardPageListener _pageListener = null;
	private SesamLogger _sesamLogger = new SesamLogger(this.getClass(), SesamComponent.SWINGUI);

	/**
	 * Creates the page.
	 */
	public FilterPage(final RestoreWizardInterface parentDialog, final String title, final String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parentDialog = parentDialog;
		this.restoreWizard = parentDialog.getRWParent();
		this.rwComponents = parentDialog.getRWComponents();
	}

	/**
	 * Specify how many items should be displayed for the initial state of the left side panel.
	 *
	 * @return 4
	 */
	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	/**
	* Removes the Jide-Filler
	*/
	@Override
	protected JComponent createDefaultContentPane() {
		final JComponent contentPane = super.createDefaultContentPane();
		final Component[] components = contentPane.getComponents();
		// The loop runs over the array from getComponents, so removing components inside it does
		// not skip any entries.
		for (final Component component : components) {
			if (component instanceof Box.Filler) {
				contentPane.remove(component);
			}
		}
		return contentPane;
	}

    /**
     * Adds the page components.
     */
    @Override
	public void initContentPane() {
        this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The task combo box is filled and the broken-backups feature is checked before the panels
        // are added.
        this.restoreWizard.firstFillTaskCB();
        this.restoreWizard.checkBrokenBackupsFeature();

        addComponent(this.rwComponents.getSelectionRBPanel());
        addComponent(this.rwComponents.getClassicFilterPanel());

        addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

        // The task-name button is selected before its listener is attached, so this initial
        // selection does not trigger byTasknameRBItemStateChanged.
        this.rwComponents.getRbByTaskname().setSelected(true);
        this.rwComponents.getRbByTaskname().addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(final ItemEvent e) {
                byTasknameRBItemStateChanged(e);
            }
        });

        this.rwComponents.getRbByFilename().addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(final ItemEvent e) {
                byFilenameRBItemStateChanged(e);
            }
        });

        // Runs on every caret move. While the field is editable, an empty pattern sends NEXT code
        // 3302 and any text sends 3301. In task-name mode the field is not editable and nothing is
        // sent.
        this.rwComponents.getTfSearchPattern().addCaretListener(new CaretListener() {
            @Override
			public void caretUpdate(final CaretEvent e) {
                if (FilterPage.this.rwComponents.getTfSearchPattern().isEditable()) {
                    final String name = FilterPage.this.rwComponents.getTfSearchPattern().getText();
                    if (name.isEmpty()) {
                        fireButtonEvent(3302, "NEXT");
                    } else {
                        fireButtonEvent(3301, "NEXT");
                    }
                }
            }
        });

        this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


	/**
	 * Acts only on selection, not deselection. It unlocks the pattern field and prefills it from
	 * LocalGuiSettings when the stored pattern is non-null and non-empty; otherwise the current
	 * text stays.
	 */
	void byFilenameRBItemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// Exceptions from the field setup are swallowed, so the task table flag, filter panel
			// and page list are still updated below.
			try {
				this.rwComponents.getTfSearchPattern().setEnabled(true);
				this.rwComponents.getTfSearchPattern().setEditable(true);
				final String clippedPattern = LocalGuiSettings.get().getPattern();
				if ((clippedPattern != null) && (clippedPattern.length() > 0)) {
					this.rwComponents.getTfSearchPattern().setText(clippedPattern);
				}
				this.rwComponents.getTfSearchPattern().requestFocus();
			} catch (final Exception e) {
				// no action required
			}
			this.restoreWizard.setTasksTableChanged(true);
			this.rwComponents.getClassicFilterPanel().setVisible(true);

			// NEXT gets 3302 here, the same code the caret listener sends for an empty pattern.
			fireButtonEvent(3302, "NEXT");

			// The tasks page is inserted after the filter page only when the list lacks it, so
			// switching the radio buttons back and forth adds it once.
			final AbstractDialogPage existingPage = this.parentDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_TASKS_PAGE);
			if (existingPage == null) {
				this.parentDialog.getPageList().insertAfter(this.parentDialog.getTasksPage(), RestoreWizardStrings.TITLE_FILTER_PAGE);
			}
		}
	}



    /**
     * Mirrors the file-name handler: it locks the pattern field, focuses the task combo box and
     * sends NEXT code 3301.
     */
    void byTasknameRBItemStateChanged(final ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            try {
                this.rwComponents.getTfSearchPattern().setEnabled(false);
                this.rwComponents.getTfSearchPattern().setEditable(false);
                this.rwComponents.getCbTask().requestFocus();
            } catch (final Exception e) {
                // no action required
            }
            this.restoreWizard.setTasksTableChanged(true);
            this.rwComponents.getClassicFilterPanel().setVisible(true);

            fireButtonEvent(3301, "NEXT");

            final AbstractDialogPage existingPage = this.parentDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_TASKS_PAGE);
            if (existingPage == null) {
                this.parentDialog.getPageList().insertAfter(this.parentDialog.getTasksPage(), RestoreWizardStrings.TITLE_FILTER_PAGE);
            }
        }
    }

	@Override
	public void setupWizardButtons() {
		// BACK and NEXT get 3301, FINISH gets 3300, and NEXT then also gets 3307.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}

	@Override
	public JComponent createWizardContent() {
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {
		if (this._pageListener == null) {
			this._pageListener = new WizardPageListener();
		}
		return this._pageListener;
	}

	public class WizardPageListener implements PageListener {
		@Override
		public void pageEventFired(final PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * handle PageEvents ...
	 *
	 * @param event
	 *            PageEvent
	 */
	public void handlePageEvent(final PageEvent event) {
		this._sesamLogger.debug("FilterPage.handlePageEvent(" + event.paramString() + ")");

		if ("PAGE_OPENED".equals(event.paramString())) {
			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			this.rwComponents.getTfSearchPattern().requestFocus();

			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if ("PAGE_CLOSING".equals(event.paramString())) {
			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// The source is cast without a check, so close events are expected to come from a
			// JButton.
			final JButton b = (JButton) event.getSource();
			final String name = b.getName();
			if ("NEXT".equals(name)) {
				determineNextPage();
			}
			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}


	/**
	 * Routes NEXT to the tasks page no matter which radio button is selected.
	 */
	private void determineNextPage() {
		getOwner().setNextPage(this.parentDialog.getTasksPage());
	}




}
