package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.wizard.nb.RWBackupTypePanel;
import de.dorrora.sesam.model.core.types.BackupSubType;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Change backup type dialog.
 *
 *
 */
public class RWBackupTypeDialog extends JDialog {

    /**
     * Set to true by any radio button change and by OK, and reset to false by Cancel. Callers read
     * it through isStateChanged().
     */
    private static final long serialVersionUID = -6497168438476189361L;

    private RestoreWizard restoreWizard = null;
    private RWBackupTypePanel rwBackupTypePanel;
    private JButton cancelButton;
    private JButton okButton;
    public boolean stateChanged = false;
    private BackupType backupType;

    /**
     * Initialize the dialog's UI components.
     */
    public RWBackupTypeDialog(RestoreWizard wizard, BackupType type) {
        restoreWizard = wizard;
        this.backupType = type;
        // If Placer.retrieveBounds reports false, the dialog is centred on the screen instead.
        setMinimumSize(new Dimension(400, 280));
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }
        setModal(true);
        setTitle(I18n.get("RWBackupTypeDialog.Label_Header_Target_Path_Is_incompatibel"));
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        // Columns and rows 0 and 2 are fixed 10 pixel margins. Only column 1 and row 1, which hold
        // the backup type panel, take extra space.
        gbl_contentPanel.columnWidths = new int[] { 10, 0, 10, 0 };
        gbl_contentPanel.rowHeights = new int[] { 10, 0, 10 };
        gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gbl_contentPanel.rowWeights = new double[] { 0.0, 1.0, 0.0 };
        getContentPane().setLayout(gbl_contentPanel);
        GridBagConstraints gbc_backupTypePanel = new GridBagConstraints();
        gbc_backupTypePanel.fill = GridBagConstraints.BOTH;
        gbc_backupTypePanel.insets = new Insets(0, 0, 5, 5);
        gbc_backupTypePanel.gridx = 1;
        gbc_backupTypePanel.gridy = 1;
        getContentPane().add(getRWBackupTypePanel(), gbc_backupTypePanel);
        // Panel for the buttons ok to proceed and cancel
        JPanel buttonPane = UIFactory.createJPanel();
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.add(getOkButton());
        buttonPane.add(getCancelButton());
        GridBagConstraints gbc_pnlButton = new GridBagConstraints();
        // The button row spans all three columns below the panel.
        gbc_pnlButton.gridwidth = 3;
        gbc_pnlButton.insets = new Insets(0, 0, 0, 5);
        gbc_pnlButton.fill = GridBagConstraints.BOTH;
        gbc_pnlButton.gridx = 0;
        gbc_pnlButton.gridy = 2;
        getContentPane().add(buttonPane, gbc_pnlButton);
        initializePanel();
    }

    private RWBackupTypePanel getRWBackupTypePanel() {
        if (rwBackupTypePanel == null) {
            rwBackupTypePanel = new RWBackupTypePanel();
        }
        return rwBackupTypePanel;
    }

    /**
     * @return Our cancel button.
     */
    public JButton getCancelButton() {
        if (cancelButton == null)
            cancelButton = UIFactory.createCancelButton();
        return cancelButton;
    }

    /**
     * @return Our ok button.
     */
    public JButton getOkButton() {
        if (okButton == null)
            okButton = UIFactory.createOkButton();
        return okButton;
    }

    /**
     * @return Radio button for the simple path restore.
     */
    private JRadioButton getPathRB() {
        return getRWBackupTypePanel().getPathRB();
    }

    /**
     * @return Radio button for restore according to the backup type.
     */
    public JRadioButton getResultsBackupTypeRB() {
        return getRWBackupTypePanel().getResultsBackupTypeRB();
    }

    /**
     * @return Radio button for restore with the dump flag.
     */
    private JRadioButton getDumpFlagRB() {
        return getRWBackupTypePanel().getDumpFlagRB();
    }

    /**
     * Initialize our panel with translations etc.
     */
    private void initializePanel() {
        // Listeners are registered before the initial selection below. That selection therefore
        // already fires SymItem, which enables OK and sets stateChanged.
        registerListener();
        // An existing path or dump flag preselects the backup type choice and disables the matching
        // choice. The remaining choice stays enabled only when the constructor's backup type is PATH.
        if (restoreWizard.isPathFlag()) {
            getResultsBackupTypeRB().setSelected(true);
            getPathRB().setEnabled(false);
            if (!BackupType.PATH.equals(backupType))
                getDumpFlagRB().setEnabled(false);
        } else if (restoreWizard.isDumpFlag()) {
            getResultsBackupTypeRB().setSelected(true);
            getDumpFlagRB().setEnabled(false);
            if (!BackupType.PATH.equals(backupType))
                getPathRB().setEnabled(false);
        } else {
            getPathRB().setSelected(true);
        }
        // From here on the wizard's backup type is used. It shadows the constructor argument
        // checked above.
        BackupType backupType = restoreWizard.getBackupType();
        // Path restore as standard only in certain cases
        if (restoreWizard.isShowRestoreAsPath())
            getPathRB().setVisible(true);
        // Otherwise
        else {
            // Without isShowRestoreAsPath, the path choice is hidden only for PATH backups.
            // isShowDialogRequired then moves a path selection to the backup type choice.
            if (!BackupType.PATH.equals(backupType))
                getPathRB().setVisible(true);
            else
                getPathRB().setVisible(false);
        }
        if (BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType) && !restoreWizard.isPathFlag()
                && !restoreWizard.isDumpFlag()) {
            setTitle(I18n.get("RWBackupTypeDialog.Label_Header_Target_Path_Is_file_system"));
        } else if ((backupType != null) && backupType.isNetware()) {
            getResultsBackupTypeRB().setSelected(true);
        }
        String asPathText = I18n.get("RWExpertOptsDialog.Radio.AsPathBackup", backupType);
        String asPathTooltip = I18n.get("RWExpertOptsDialog.Tooltip.AsPathBackup", backupType);
        String fromBackupText = I18n.get("RWExpertOptsDialog.Radio.GetFromBackup", backupType);
        String fromBackupTooltip = I18n.get("RWExpertOptsDialog.Tooltip.GetFromBackup", backupType);

        // Only Exchange 2013 saves restored with the path flag get the mail view tooltip.
        if (restoreWizard.isPathFlag() && BackupType.EXCHANGE_SERVER_2007_2010.equals(backupType)) {
            if ((restoreWizard.getSubBackupType() != null)
                    && BackupSubType.EXCHANGE_2013.equals(restoreWizard.getSubBackupType())) {
                fromBackupTooltip = I18n.get("RWExpertOptsDialog.Tooltip.ExchangeServerOnlyWithMailView",
                        backupType);
            }
        }

        String intoFileText = I18n.get("RWExpertOptsDialog.Radio.DumpFlag", backupType);
        String intoFileTooltip = I18n.get("RWExpertOptsDialog.Tooltip.DumpFlag", backupType);

        getPathRB().setText(asPathText);
        getPathRB().setToolTipText(asPathTooltip);
        getResultsBackupTypeRB().setText(fromBackupText);
        getResultsBackupTypeRB().setToolTipText(fromBackupTooltip);
        getDumpFlagRB().setText(intoFileText);
        getDumpFlagRB().setToolTipText(intoFileTooltip);
    }

    /**
     * Register the listener for the dialog's components.
     */
    private void registerListener() {
        SymAction symAction = new SymAction();
        // Buttons
        getOkButton().addActionListener(symAction);
        getCancelButton().addActionListener(symAction);
        // Radio buttons
        SymItem symItem = new SymItem();
        getPathRB().addItemListener(symItem);
        getResultsBackupTypeRB().addItemListener(symItem);
        getDumpFlagRB().addItemListener(symItem);
    }

    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            // The field is used directly. registerListener creates the OK button through
            // getOkButton before any item listener is added, so it is not null here.
            okButton.setEnabled(true);
            stateChanged = true;
        }
    }

    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Object o = e.getSource();
            // The event source is compared by identity with the lazily created buttons.
            if (o == getOkButton()) {
                ok_actionPerformed();
            } else if (o == getCancelButton()) {
                cancel_actionPerformed();
            }
        }

        private void cancel_actionPerformed() {
            stateChanged = false;
            dispose();
        }

        private void ok_actionPerformed() {
            // If no radio button is selected, the wizard's results backup type keeps its previous
            // value.
            stateChanged = true;
            // At least one radio button must have been selected!
            if (getPathRB().isSelected())
                restoreWizard.setResultsBackupType(ResultsBackupType.AS_PATH);
            else if (getDumpFlagRB().isSelected())
                restoreWizard.setResultsBackupType(ResultsBackupType.AS_DUMP);
            else if (getResultsBackupTypeRB().isSelected())
                restoreWizard.setResultsBackupType(ResultsBackupType.AS_BACKUP_TYPE);
            BackupType backupType = restoreWizard.getBackupType();
            boolean dumpFlag = false;
            boolean pathFlag = false;
            // For PATH backups the path flag follows the wizard's "to original target" option, not
            // this dialog's path choice.
            if (backupType == BackupType.PATH) {
                dumpFlag = getDumpFlagRB().isSelected();
                pathFlag = Boolean.valueOf(restoreWizard.getRWComponents().getRbToOriginalTarget().isSelected());
            } else {
                dumpFlag = getDumpFlagRB().isSelected();
                // A hidden path choice never sets the path flag.
                if (getPathRB().isVisible())
                    pathFlag = Boolean.valueOf(getPathRB().isSelected());
            }
            restoreWizard.setDumpFlag(dumpFlag);
            restoreWizard.setPathFlag(pathFlag);
            dispose();
        }
    }

    /**
     * @return dialog state changed
     */
    public boolean isStateChanged() {
        return stateChanged;
    }

    /**
     * Determine whether showing this dialog is required.
     * <p>
     * In general, the dialog is required for complex backups to allow selecting restore options.<br>
     * For backup types that handle only path options and do not permit other restore options, the
     * dialog is not shown.
     * </p>
     * <p>
     * <strong>This method must be called immediately after an object is created in order to set
     * the correct radio button selected!</strong>
     * </p>
     *
     * @return {@code true} if the dialog must be shown, or {@code false} if not.
     */
    public boolean isShowDialogRequired() {
        // A hidden path choice cannot be confirmed. A path selection therefore moves to the backup
        // type choice, and the dialog is skipped.
        boolean show = true;
        if (!getPathRB().isVisible()) {
            show = false;
            if (getPathRB().isSelected())
                getResultsBackupTypeRB().setSelected(true);
        }
        return show;
    }
}
