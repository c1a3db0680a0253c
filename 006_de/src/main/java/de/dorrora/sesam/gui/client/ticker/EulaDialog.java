/*
 * Shows the license text in a modal dialog whose OK button is enabled only while the accept
 * checkbox is ticked. The EulaMainPanel content panel is created through doCreateContentPanel and
 * filled with the text in the constructor. onInitializeDone disables OK at start and
 * initializeListener keeps it in step with the checkbox. A release-notes button opens the
 * configured notes URL in an external browser. Callers read isAccepted after the dialog closes.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog to show the EULA.
 * 
 */
public class EulaDialog extends AbstractDialog<EulaMainPanel> {

    private static final long serialVersionUID = -142267159493677652L;

    /**
     * Create the dialog.
     *
     * @param connection
     *
     * @param licenseText
     */
    public EulaDialog(Window owner, LocalDBConns connection, String licenseText) {
        // The base class needs the connection, which getConnection later uses to look up the
        // release-notes URL.
        super(owner, connection);
        assert StringUtils.isNotBlank(licenseText);
        // Replaces the panel's initial text with the caller's license text.
        getContentPanel().getTxtpnLicenseText().setText(licenseText);
        toFront();
    }

    @Override
    protected EulaMainPanel doCreateContentPanel() {
        return new EulaMainPanel();
    }

    @Override
    protected Dimension getDefaultMinimumSize() {
        return new Dimension(800, 480);
    }

    @Override
    protected boolean isCreateDialogModal() {
        return true;
    }

    @Override
    protected int[] getDefaultButtonPanelConfiguration() {
        // release notes, OK and cancel buttons
        return new int[] { 42, 4, 5 };
    }

    @Override
    protected void configureButtonPanel(final JPanel buttonPanel) {
        super.configureButtonPanel(buttonPanel);
        // Both the release-notes listener and the OK toggling only take effect when the base class
        // supplies a DefaultButtonPanel; otherwise they are skipped.
        if (buttonPanel instanceof DefaultButtonPanel) {
            final DefaultButtonPanel defaultButtonPanel = (DefaultButtonPanel) buttonPanel;
            defaultButtonPanel.getButtonReleaseNotes().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    EulaDialog.this.onReleaseNotesButtonClicked(e);
                }
            });
        }
    }

    protected void onReleaseNotesButtonClicked(ActionEvent e) {
        // A blank or missing URL means the button does nothing.
        final String url = DefaultsAccess.getReleaseNotesUrl(getConnection());
        if (StringUtils.isNotBlank(url)) {
            DockablePanelFactory.createComponentExternalBrowser(this, null, url, null, (String[]) null);
        }
    }

    @Override
    protected void onInitializeDone() {
        // OK starts disabled so the user cannot confirm without ticking the checkbox first.
        if (getButtonPanel() instanceof DefaultButtonPanel) {
            ((DefaultButtonPanel) getButtonPanel()).getButtonOk().setEnabled(false);
        }
        super.onInitializeDone();
    }

    @Override
    protected void initializeListener() {
        super.initializeListener();
        getContentPanel().getCbAccept().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                // Selecting enables OK and deselecting disables it again, so OK always mirrors the
                // checkbox.
                if (EulaDialog.this.getButtonPanel() instanceof DefaultButtonPanel) {
                    ((DefaultButtonPanel) EulaDialog.this.getButtonPanel()).getButtonOk().setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                }
            }
        });
    }

    public final boolean isAccepted() {
        // Only the checkbox state; EulaControl also checks isCancelled, so a ticked box followed
        // by cancel is not acceptance.
        return getContentPanel().getCbAccept().isSelected();
    }

    @Override
    protected String getDialogTitle() {
        // Same text key as the panel's bold heading label.
        return I18n.get("EulaMainPanel.Label.Agreement");
    }

}
