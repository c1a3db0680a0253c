/*
 * Shows the restore wizard's log step, which displays recovery instructions for a mounted Exchange
 * client. On PAGE_OPENED from a NEXT button, it registers the cancel button, adds the dialog's
 * Exchange unmount button to the button panel, writes a message built from three localized strings
 * with the client name, and focuses that button. Every PAGE_CLOSING removes the unmount button
 * again. The parent dialog is cast to RestoreWizardDialog to reach that button.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.awt.Cursor;

import javax.swing.JButton;
import javax.swing.JComponent;

public class LogPage extends DefaultWizardPage {
	private static final long serialVersionUID = 8797455569278581477L;

	private RestoreWizardInterface parentDialog = null;
	private RestoreWizard restoreWizard = null;
	RWComponents rwComponents = null;
	/**
	 * Created lazily by getPageListener and reused afterwards.
	 */
	private WizardPageListener pageListener = null;
	private SesamLogger sesamLogger = new SesamLogger(this.getClass(), SesamComponent.SWINGUI);

	/**
	 * Creates the page.
	 */
	public LogPage(final RestoreWizardInterface parentDialog, final String title, final String description) {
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
	 * Adds the log panel to the page.
	 */
	@Override
	public void initContentPane() {
		this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		addComponent(this.rwComponents.getLogPanel());

		this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void setupWizardButtons() {
		// All four buttons get code 3300, and CANCEL then also gets 3307. FilterPage sends 3301
		// for BACK and NEXT instead.
		fireButtonEvent(3300, "BACK");
		fireButtonEvent(3300, "CANCEL");
		fireButtonEvent(3300, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "CANCEL");
	}

	@Override
	public JComponent createWizardContent() {
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {
		if (this.pageListener == null) {
			this.pageListener = new WizardPageListener();
		}
		return this.pageListener;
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
		this.sesamLogger.debug("FilesPage.handlePageEvent(" + event.paramString() + ")");
		// This cast succeeds only when the parent dialog is a RestoreWizardDialog.
		final RestoreWizardDialog dlg = (RestoreWizardDialog) this.parentDialog;
		// The source button's name decides what happens; a source that is no JButton gives no
		// name.
		final JButton b = event.getSource() instanceof JButton ? (JButton) event.getSource() : null;
		final String name = b != null ? b.getName() : null;

		// An open from any other source, such as BACK from a later page, skips this setup, so the
		// unmount button is added only when the page is reached going forward.
		if ("NEXT".equals(name)) {
			if ("PAGE_OPENED".equals(event.paramString())) {
				this.restoreWizard.registerCancelButtonAtListerer();
				this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				this.parentDialog.getButtonPanel().add(dlg.getUMountExchangeButton(), "ALTERNATIVE");
				this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The three strings are joined first so that one format call fills them together.
				// The client is passed as all three format arguments, and String.format ignores
				// any argument without a placeholder.
				final StringBuffer sb = new StringBuffer();
				sb.append(RWStrings.getString("LogPanel.Message_Recocery_Exchange_1_P1"));
				sb.append(RWStrings.getString("LogPanel.Message_Recocery_Exchange_2_P1"));
				sb.append(RWStrings.getString("LogPanel.Message_Recocery_Exchange_3"));

				final String client = this.restoreWizard.getExchangeClientForRecoveryPro();
				final String msg = String.format(sb.toString(), client, client, client);

				// Replaces the default text of the shared LogPanel that LogPanel sets at
				// construction.
				this.restoreWizard.getRWComponents().getLogPanel().getPaneInformation().setText(msg);

				dlg.getUMountExchangeButton().requestFocus();
			}
		}

		if ("PAGE_CLOSING".equals(event.paramString())) {
			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if ("BACK".equals(name)) {
			} else if ("NEXT".equals(name)) {
			}
			// Runs on every close, whichever button caused it; removing a button that is not in
			// the panel changes nothing.
			this.parentDialog.getButtonPanel().remove(dlg.getUMountExchangeButton());
			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
