/*
 * Builds the content of a progress dialog in one GridBagLayout: a message line, a progress bar
 * with a cancel button to its right, and a read-only details pane below. Subclasses supply the
 * description and the bar's range through getDescription, getMin and getMax, which doInitialize
 * reads while laying out; a range of -1 to -1 makes the bar indeterminate. The cancel button
 * starts disabled. Once it is enabled elsewhere and clicked, it disables itself and marks the
 * owning ProgressDialog as cancelled.
 */
package de.dorrora.swing.progress;

import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractProgressPanel extends AbstractMessagePanel {

    /**
     * serialVersionUID: long
     *
     */
    private static final long serialVersionUID = 665589218586093452L;
    private final ProgressDialog parent;
    private JProgressBar progressBar;
    private JTextPane details;
    private JButton btnCancel;

    public AbstractProgressPanel(final ProgressDialog caller) {
        super();
        assert caller != null;
        parent = caller;
        initialize();
    }

    @Override
    protected void doInitialize() {
        super.doInitialize();
        final BorderLayout borderLayout = new BorderLayout();
        setLayout(borderLayout);

        final JPanel panel = UIFactory.createJPanel();
        add(panel, BorderLayout.CENTER);
        final GridBagLayout gbl_panelContent = new GridBagLayout();
        // Columns 0 and 3 are 5px margins; column 1 takes all extra width (weight 1.0) and holds
        // the bar, and column 2 holds the cancel button.
        gbl_panelContent.columnWidths = new int[]{5, 0, 0, 5, 0};
        // Rows 0 and 4 are 5px margins; row 3, the details pane, takes all extra height.
        gbl_panelContent.rowHeights = new int[]{5, 0, 0, 0, 5, 0};
        gbl_panelContent.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panelContent.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panelContent);

        final GridBagConstraints gbc_Message = new GridBagConstraints();
        gbc_Message.gridwidth = 2;
        gbc_Message.insets = new Insets(0, 0, 5, 0);
        gbc_Message.fill = GridBagConstraints.BOTH;
        gbc_Message.gridx = 1;
        gbc_Message.gridy = 1;
        panel.add(getMessageComponent(), gbc_Message);
        // The description is shown as soon as the layout is built, so getDescription must already
        // return a value at that point.
        setMessage(getDescription(), null);

        final JPanel progressPanel = UIFactory.createJPanel();
        final GridBagLayout gbl_progressPanel = new GridBagLayout();
        gbl_progressPanel.columnWidths = new int[]{0, 0};
        gbl_progressPanel.rowHeights = new int[]{0, 4, 0, 0};
        gbl_progressPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_progressPanel.rowWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};
        progressPanel.setLayout(gbl_progressPanel);
        progressBar = UIFactory.createJProgressBar(JProgressBar.HORIZONTAL, getMin(), getMax());
        // -1 for both bounds marks an unknown total, which is what the three-argument
        // ProgressDialog constructor passes; any other pair gives a determinate bar.
        if (getMin() == -1 && getMax() == -1) {
            progressBar.setIndeterminate(true);
        }
        final GridBagConstraints gbc_progressBar = new GridBagConstraints();
        gbc_progressBar.insets = new Insets(2, 2, 2, 2);
        gbc_progressBar.fill = GridBagConstraints.BOTH;
        gbc_progressBar.gridx = 0;
        gbc_progressBar.gridy = 1;
        progressPanel.add(progressBar, gbc_progressBar);

        final GridBagConstraints gbc_progressPanel = new GridBagConstraints();
        gbc_progressPanel.insets = new Insets(0, 0, 5, 5);
        gbc_progressPanel.fill = GridBagConstraints.BOTH;
        gbc_progressPanel.gridx = 1;
        gbc_progressPanel.gridy = 2;
        panel.add(progressPanel, gbc_progressPanel);

        final GridBagConstraints gbc_detailsPane = new GridBagConstraints();
        gbc_detailsPane.gridwidth = 2;
        gbc_detailsPane.insets = new Insets(0, 0, 5, 0);
        gbc_detailsPane.fill = GridBagConstraints.BOTH;
        gbc_detailsPane.gridx = 1;
        gbc_detailsPane.gridy = 3;
        panel.add(getDetailsTextPane(), gbc_detailsPane);

        final GridBagConstraints gbc_btnCancel = new GridBagConstraints();
        gbc_btnCancel.insets = new Insets(0, 5, 5, 5);
        gbc_btnCancel.fill = GridBagConstraints.BOTH;
        gbc_btnCancel.gridx = 2;
        gbc_btnCancel.gridy = 2;
        panel.add(getCancelButton(), gbc_btnCancel);

    }

    @Override
    protected void initializeListener() {
        super.initializeListener();
        // The button disables itself, so it can trigger this only once; the wait cursor then stays
        // on the dialog, because nothing here resets it.
        getCancelButton().addActionListener(e -> {
            getCancelButton().setEnabled(false);
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            parent.setCancelled(true);
        });
    }

    @Override
    protected void onInitializeDone() {
        super.onInitializeDone();
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        setBackground(UIManager.getColor("Sesam.Progress.background")); //$NON-NLS-1$
    }

    @Override
    public void doOpenAction(final WindowEvent e) {
        super.doOpenAction(e);
        // Focus goes to the cancel button only if it was already enabled when the window opened;
        // otherwise the bar takes it.
        if (getCancelButton().isEnabled()) {
            getCancelButton().requestFocus();
        } else {
            getProgressBar().requestFocus();
        }
    }

    protected JTextPane getDetailsTextPane() {
        // The pane is created on first call, so doInitialize and setDetailsMessage share one
        // instance whichever runs first.
        if (details == null) {
            details = UIFactory.createJTextPane(false);
            details.setEditable(false);
            details.setBackground(UIManager.getColor("Label.background")); //$NON-NLS-1$
        }
        return details;
    }

    @Override
    protected boolean isMessageComponentTextPane() {
        return true;
    }

    @Override
    protected int getInitialMessageComponentRows() {
        return 1;
    }

    /**
     * Read during doInitialize to fill the message line.
     */
    protected abstract String getDescription();

    protected abstract int getMin();

    protected abstract int getMax();

    /**
     * Null until doInitialize has run, which is why ProgressDialog checks it before use.
     */
    public final JProgressBar getProgressBar() {
        return progressBar;
    }

    public JButton getCancelButton() {
        // Created on first call and disabled by default; code outside this class must enable it
        // before cancelling is possible.
        if (btnCancel == null) {
            btnCancel = UIFactory.createCancelButton();
            btnCancel.setDefaultCapable(true);
            btnCancel.setVerticalAlignment(SwingConstants.CENTER);
            btnCancel.setHorizontalAlignment(SwingConstants.CENTER);
            btnCancel.setEnabled(false);
        }
        return btnCancel;
    }

    public final void setDetailsMessage(final String message) {
        final JTextPane pane = getDetailsTextPane();
        assert pane != null;
        // Null or blank text clears the pane to an empty string.
        pane.setText(StringUtils.isNotBlank(message) ? message : ""); //$NON-NLS-1$
    }

}
