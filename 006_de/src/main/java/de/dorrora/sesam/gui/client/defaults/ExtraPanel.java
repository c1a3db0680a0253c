/*
 * Builds the "extras" page of the defaults dialog as a GridBagLayout panel with four sections:
 * general extras, log download, dedup and task template. Each section has a header followed by
 * checkboxes, spinners, unit labels and a template text field. initialize() places the components,
 * getting most of them from getters that create a widget on first call and cache it in a field, so
 * the layout and outside callers share one instance. Item listeners on two checkboxes enable or
 * disable their neighbouring spinners. Edits to the template field and the reset button report a
 * change to the owning DefaultsDialog through setExtrasChanged.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel for the extras tab; it needs its owning dialog, which it calls back whenever the template
 * field changes.
 */
public class ExtraPanel extends JPanel {

	private static final long serialVersionUID = 8030749713026577280L;

	/**
	 * Unlike most widgets, the section headers and the dedup and template labels are created
	 * directly in initialize() rather than lazily, so their getters return whatever initialize()
	 * stored there.
	 */
	private SectionHeaderLabel lblDedup;

    private SectionHeaderLabel lblTemplate;

    /**
     * Widget fields start as null and are filled by their own getter on first call; code should
     * use the getter rather than the field so that the widget exists.
     */
    private JCheckBox activateCbtCB;
    private JCheckBox brokenBackupsCB;
    private JCheckBox chckbxCompressLisFiles;
    private JCheckBox updateTickerCB;
    private JCheckBox maxDedupAllowedUnlimitedCB;
    private JLabel lblMinutes;
    private JLabel lblNotificationPollingInterval;
    private JLabel lblUnitInDays;
    private JLabel lblTemplateField;
    private JLabel lblMaxDedupAllowed;
    private JTextField tfTemplate;
    private JSpinner spinnerCompressLis;
    private JSpinner spinnerMaxLogLines;
    private JSpinner spinnerRSSPollInterval;
    private JSpinner spinnerMaxLogsArchiveSize;
    private JSpinner spinnerMaxDedupAllowed;
    private JButton btnResetToDefault;
    private JTextPane tpInfoArea;

    /**
     * Resolved in a field initializer, which runs before the constructor body, so the text is
     * already set when initialize() builds the CBT checkbox.
     */
    private final String cbTextActivateCbt = I18n.get("DefaultsDialog.CheckBox.ActivateCbt");
    /**
     * Resolved lazily by their getters and then cached; a null result from I18n.get is not cached
     * and is looked up again on the next call.
     */
    private String cbTextProvideBrokenBackups ;
    private String cbTextUpdateTicker;

    private final String toolTipActivateCbt = I18n.get("DefaultsDialog.Tooltip.ActivateCbt");
    private String toolTipProvideBrokenBackups;
    private String toolTipUpdateTicker;

    /**
     * Owning dialog, notified through setExtrasChanged by the template field listeners and the
     * reset action, and read by the reset action for the connection's system settings.
     */
    private final DefaultsDialog defaultsDialog;
    private JButton btnHelp;

    /**
     * Create the panel.
     */
    public ExtraPanel(final DefaultsDialog defaultsDialog) {
        super();
        // The assert only runs when assertions are enabled, so a null dialog otherwise fails
        // later, the first time a template edit or a reset calls into it.
        assert defaultsDialog != null;
        // Assigned before initialize() so that the listeners created there find the dialog set
        // when they fire.
        this.defaultsDialog = defaultsDialog;
        initialize();
    }

    private void initialize() {
        final GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns 0 and 7 are 5-pixel margins and column 1 is a 15-pixel indent, so rows starting
        // at gridx 2 sit indented under headers that start at gridx 1; the ninth entry is the
        // trailing column that takes the minimal weight.
        gridBagLayout.columnWidths = new int[]{5, 15, 0, 0, 0, 0, 0, 5, 0};
        // Rows 0 and 16 are 5-pixel top and bottom margins; rows 1 to 15 hold content and size to
        // their components.
        gridBagLayout.rowHeights = new int[]{5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0};
        // Only columns 4 and 5 have weight, so extra width is shared between the spinner column
        // and the unit or note column.
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        // Row 15 has the only real weight, so the info pane at gridy 15 takes all extra height and
        // the rows above stay packed at the top.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);

        final SectionHeaderLabel lblExtras = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Title.Extras"));
        final GridBagConstraints gbc_lblExtras = new GridBagConstraints();
        // Section headers span six columns, from gridx 1 through 6, covering the indent and all
        // content columns.
        gbc_lblExtras.gridwidth = 6;
        gbc_lblExtras.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblExtras.insets = new Insets(0, 0, 5, 5);
        gbc_lblExtras.gridx = 1;
        gbc_lblExtras.gridy = 1;
        add(lblExtras, gbc_lblExtras);

        final GridBagConstraints gbc_updateTickerCB = new GridBagConstraints();
        gbc_updateTickerCB.fill = GridBagConstraints.BOTH;
        gbc_updateTickerCB.insets = new Insets(0, 0, 5, 5);
        // Full-width checkboxes span five columns, from gridx 2 to 6, so they line up with the
        // content under the header.
        gbc_updateTickerCB.gridwidth = 5;
        gbc_updateTickerCB.gridx = 2;
        gbc_updateTickerCB.gridy = 2;
        add(getUpdateTickerCB(), gbc_updateTickerCB);

        final GridBagConstraints gbc_brokenBackupsCB = new GridBagConstraints();
        gbc_brokenBackupsCB.fill = GridBagConstraints.BOTH;
        gbc_brokenBackupsCB.insets = new Insets(0, 0, 5, 5);
        gbc_brokenBackupsCB.gridwidth = 5;
        gbc_brokenBackupsCB.gridx = 2;
        gbc_brokenBackupsCB.gridy = 3;
        add(getBrokenBackupsCB(), gbc_brokenBackupsCB);

        final JLabel lblMaxLogLines = UIFactory.createSepLabel(I18n.get("ExtraPanel.Label.MaxLogLines"));
        final GridBagConstraints gbc_lblMaxLogLines = new GridBagConstraints();
        // Row labels span columns 2 and 3, values sit in column 4, and units or notes span columns
        // 5 and 6; the rows below follow the same grid.
        gbc_lblMaxLogLines.gridwidth = 2;
        gbc_lblMaxLogLines.fill = GridBagConstraints.BOTH;
        gbc_lblMaxLogLines.insets = new Insets(0, 0, 5, 5);
        gbc_lblMaxLogLines.gridx = 2;
        gbc_lblMaxLogLines.gridy = 4;
        add(lblMaxLogLines, gbc_lblMaxLogLines);

        final GridBagConstraints gbc_spinnerMaxLogLines = new GridBagConstraints();
        gbc_spinnerMaxLogLines.fill = GridBagConstraints.BOTH;
        gbc_spinnerMaxLogLines.insets = new Insets(0, 0, 5, 5);
        gbc_spinnerMaxLogLines.gridx = 4;
        gbc_spinnerMaxLogLines.gridy = 4;
        add(getSpinnerMaxLogLines(), gbc_spinnerMaxLogLines);

        final GridBagConstraints gbc_lblNotificationPollingInterval = new GridBagConstraints();
        gbc_lblNotificationPollingInterval.gridwidth = 2;
        gbc_lblNotificationPollingInterval.fill = GridBagConstraints.BOTH;
        gbc_lblNotificationPollingInterval.insets = new Insets(0, 0, 5, 5);
        gbc_lblNotificationPollingInterval.gridx = 2;
        gbc_lblNotificationPollingInterval.gridy = 5;
        add(getLblNotificationPollingInterval(), gbc_lblNotificationPollingInterval);

        final GridBagConstraints gbc_spinnerRSSPollInterval = new GridBagConstraints();
        gbc_spinnerRSSPollInterval.fill = GridBagConstraints.BOTH;
        gbc_spinnerRSSPollInterval.insets = new Insets(0, 0, 5, 5);
        gbc_spinnerRSSPollInterval.gridx = 4;
        gbc_spinnerRSSPollInterval.gridy = 5;
        add(getSpinnerRSSPollInterVal(), gbc_spinnerRSSPollInterval);

        final GridBagConstraints gbc_lblMinutes = new GridBagConstraints();
        gbc_lblMinutes.gridwidth = 2;
        gbc_lblMinutes.fill = GridBagConstraints.BOTH;
        gbc_lblMinutes.insets = new Insets(0, 0, 5, 5);
        gbc_lblMinutes.gridx = 5;
        gbc_lblMinutes.gridy = 5;
        add(getLblMinutes(), gbc_lblMinutes);

        // The compress checkbox takes the label position of its row, because it also turns the
        // spinner beside it on and off.
        final GridBagConstraints gbc_chckbxCompressLisFiles = new GridBagConstraints();
        gbc_chckbxCompressLisFiles.gridwidth = 2;
        gbc_chckbxCompressLisFiles.fill = GridBagConstraints.BOTH;
        gbc_chckbxCompressLisFiles.insets = new Insets(0, 0, 5, 5);
        gbc_chckbxCompressLisFiles.gridx = 2;
        gbc_chckbxCompressLisFiles.gridy = 6;
        add(getChckbxCompressLisFiles(), gbc_chckbxCompressLisFiles);

        final GridBagConstraints gbc_spinnerCompressLis = new GridBagConstraints();
        gbc_spinnerCompressLis.fill = GridBagConstraints.BOTH;
        gbc_spinnerCompressLis.insets = new Insets(0, 0, 5, 5);
        gbc_spinnerCompressLis.gridx = 4;
        gbc_spinnerCompressLis.gridy = 6;
        add(getSpinnerCompressLis(), gbc_spinnerCompressLis);

        final GridBagConstraints gbc_lblUnitInDays = new GridBagConstraints();
        gbc_lblUnitInDays.gridwidth = 2;
        gbc_lblUnitInDays.fill = GridBagConstraints.BOTH;
        gbc_lblUnitInDays.insets = new Insets(0, 0, 5, 5);
        gbc_lblUnitInDays.gridx = 5;
        gbc_lblUnitInDays.gridy = 6;
        add(getLblUnitInDays(), gbc_lblUnitInDays);

        // Row 7 closes the extras section; the log-download header follows on row 8.
        final GridBagConstraints gbc_activateCbtCB = new GridBagConstraints();
        gbc_activateCbtCB.fill = GridBagConstraints.BOTH;
        gbc_activateCbtCB.insets = new Insets(0, 0, 5, 5);
        gbc_activateCbtCB.gridwidth = 5;
        gbc_activateCbtCB.gridx = 2;
        gbc_activateCbtCB.gridy = 7;
        add(getActivateCbtCB(), gbc_activateCbtCB);

        final SectionHeaderLabel lblLogDownload = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Title.LogDownload"));
        final GridBagConstraints gbc_lblLogDownload = new GridBagConstraints();
        gbc_lblLogDownload.gridwidth = 6;
        gbc_lblLogDownload.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblLogDownload.insets = new Insets(0, 0, 5, 5);
        gbc_lblLogDownload.gridx = 1;
        gbc_lblLogDownload.gridy = 8;
        add(lblLogDownload, gbc_lblLogDownload);

        final JLabel lblMaxLogsArchiveSize = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.MaxLogsArchiveSize"));
        final GridBagConstraints gbc_lblMaxLogsArchiveSize = new GridBagConstraints();
        gbc_lblMaxLogsArchiveSize.gridwidth = 2;
        gbc_lblMaxLogsArchiveSize.fill = GridBagConstraints.BOTH;
        gbc_lblMaxLogsArchiveSize.insets = new Insets(0, 0, 5, 5);
        gbc_lblMaxLogsArchiveSize.gridx = 2;
        gbc_lblMaxLogsArchiveSize.gridy = 9;
        add(lblMaxLogsArchiveSize, gbc_lblMaxLogsArchiveSize);

        final GridBagConstraints gbc_tfMaxLogsArchiveSize = new GridBagConstraints();
        gbc_tfMaxLogsArchiveSize.fill = GridBagConstraints.BOTH;
        gbc_tfMaxLogsArchiveSize.insets = new Insets(0, 0, 5, 5);
        gbc_tfMaxLogsArchiveSize.gridx = 4;
        gbc_tfMaxLogsArchiveSize.gridy = 9;
        add(getSpinnerMaxLogsArchiveSize(), gbc_tfMaxLogsArchiveSize);

        // This note sits next to the archive-size spinner, whose model allows a minimum of 0.
        final JLabel lblMaxLogsArchiveSizeNote = UIFactory.createJLabel(I18n.get("Label.ZeroUnlimited"));
        final GridBagConstraints gbc_lblMaxLogsArchiveSizeNote = new GridBagConstraints();
        gbc_lblMaxLogsArchiveSizeNote.gridwidth = 2;
        gbc_lblMaxLogsArchiveSizeNote.fill = GridBagConstraints.BOTH;
        gbc_lblMaxLogsArchiveSizeNote.insets = new Insets(0, 0, 5, 5);
        gbc_lblMaxLogsArchiveSizeNote.gridx = 5;
        gbc_lblMaxLogsArchiveSizeNote.gridy = 9;
        add(lblMaxLogsArchiveSizeNote, gbc_lblMaxLogsArchiveSizeNote);

        // Kept in a field so that callers can reach this header through getLblDedup().
        lblDedup = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Title.Dedup"));
        final GridBagConstraints gbc_lblDedup = new GridBagConstraints();
        gbc_lblDedup.gridwidth = 6;
        gbc_lblDedup.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblDedup.insets = new Insets(0, 0, 5, 5);
        gbc_lblDedup.gridx = 1;
        gbc_lblDedup.gridy = 10;
        add(lblDedup, gbc_lblDedup);

        lblMaxDedupAllowed = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.MaxDedupAllowed"));
        final GridBagConstraints gbc_lblMaxDedupAllowed = new GridBagConstraints();
        gbc_lblMaxDedupAllowed.gridwidth = 2;
        gbc_lblMaxDedupAllowed.fill = GridBagConstraints.BOTH;
        gbc_lblMaxDedupAllowed.insets = new Insets(0, 0, 5, 5);
        gbc_lblMaxDedupAllowed.gridx = 2;
        gbc_lblMaxDedupAllowed.gridy = 11;
        add(lblMaxDedupAllowed, gbc_lblMaxDedupAllowed);

        final GridBagConstraints gbc_tfMaxDedupAllowed = new GridBagConstraints();
        gbc_tfMaxDedupAllowed.fill = GridBagConstraints.BOTH;
        gbc_tfMaxDedupAllowed.insets = new Insets(0, 0, 5, 5);
        gbc_tfMaxDedupAllowed.gridx = 4;
        gbc_tfMaxDedupAllowed.gridy = 11;
        add(getSpinnerMaxDedupAllowed(), gbc_tfMaxDedupAllowed);

        // The unlimited checkbox takes the unit column of the dedup row and controls whether the
        // dedup spinner is enabled.
        final GridBagConstraints gbc_maxDedupAllowedUnlimtedCB = new GridBagConstraints();
        gbc_maxDedupAllowedUnlimtedCB.gridwidth = 2;
        gbc_maxDedupAllowedUnlimtedCB.fill = GridBagConstraints.BOTH;
        gbc_maxDedupAllowedUnlimtedCB.insets = new Insets(0, 0, 5, 5);
        gbc_maxDedupAllowedUnlimtedCB.gridx = 5;
        gbc_maxDedupAllowedUnlimtedCB.gridy = 11;
        add(getMaxDedupAllowedUnlimitedCB(), gbc_maxDedupAllowedUnlimtedCB);

        lblTemplate = UIFactory.createSectionHeaderLabel(I18n.get("DefaultsDialog.Title.TemplatePanel"));
        final GridBagConstraints gbc_lblTemplate = new GridBagConstraints();
        gbc_lblTemplate.gridwidth = 6;
        gbc_lblTemplate.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblTemplate.insets = new Insets(0, 0, 5, 5);
        gbc_lblTemplate.gridx = 1;
        gbc_lblTemplate.gridy = 12;
        add(lblTemplate, gbc_lblTemplate);

        // Unlike the other labels, the template label occupies only column 2, so the text field
        // can span columns 3 to 6.
        lblTemplateField = UIFactory.createSepLabel(I18n.get("DefaultsDialog.Label.TemplateField"));
        final GridBagConstraints gbc_lblTemplateField = new GridBagConstraints();
        gbc_lblTemplateField.fill = GridBagConstraints.BOTH;
        gbc_lblTemplateField.insets = new Insets(0, 0, 5, 5);
        gbc_lblTemplateField.gridx = 2;
        gbc_lblTemplateField.gridy = 13;
        add(lblTemplateField, gbc_lblTemplateField);

        final GridBagConstraints gbc_tfTemplate = new GridBagConstraints();
        gbc_tfTemplate.gridwidth = 4;
        gbc_tfTemplate.fill = GridBagConstraints.BOTH;
        gbc_tfTemplate.insets = new Insets(0, 0, 5, 5);
        gbc_tfTemplate.gridx = 3;
        gbc_tfTemplate.gridy = 13;
        add(getTfTemplate(), gbc_tfTemplate);

        // The help button spans columns 4 and 5 and the reset button sits in column 6, so both are
        // right-aligned under the template field.
        final GridBagConstraints gbc_btnHelp = new GridBagConstraints();
        gbc_btnHelp.gridwidth = 2;
        gbc_btnHelp.fill = GridBagConstraints.BOTH;
        gbc_btnHelp.insets = new Insets(0, 0, 5, 5);
        gbc_btnHelp.gridx = 4;
        gbc_btnHelp.gridy = 14;
        add(getBtnHelp(), gbc_btnHelp);

        final GridBagConstraints gbc_btnResetToDefault = new GridBagConstraints();
        gbc_btnResetToDefault.fill = GridBagConstraints.BOTH;
        gbc_btnResetToDefault.insets = new Insets(0, 0, 5, 5);
        gbc_btnResetToDefault.gridx = 6;
        gbc_btnResetToDefault.gridy = 14;
        add(getBtnResetToDefault(), gbc_btnResetToDefault);

        // Placed in row 15, the only row with weight, so the HTML info text grows with the panel.
        final GridBagConstraints gbc_textArea = new GridBagConstraints();
        gbc_textArea.gridwidth = 5;
        gbc_textArea.fill = GridBagConstraints.BOTH;
        gbc_textArea.insets = new Insets(0, 0, 5, 5);
        gbc_textArea.gridx = 2;
        gbc_textArea.gridy = 15;
        add(getInfoArea(), gbc_textArea);
    }

    /**
     * The CBT checkbox is the only checkbox created selected, and it uses the eagerly resolved
     * text and tooltip fields.
     */
    public JCheckBox getActivateCbtCB() {
        if(activateCbtCB == null) {
            activateCbtCB = UIFactory.createJCheckBox();
            activateCbtCB.setSelected(true);
            activateCbtCB.setToolTipText(toolTipActivateCbt);
            activateCbtCB.setText(cbTextActivateCbt);
        }
        return activateCbtCB;
    }

    /**
     * Text and tooltip come from the lazy string getters, which resolve and cache them on first
     * use.
     */
    public JCheckBox getUpdateTickerCB() {
        if(updateTickerCB == null) {
            updateTickerCB = UIFactory.createJCheckBox();
            updateTickerCB.setToolTipText(getToolTipUpdateTicker());
            updateTickerCB.setText(getCbTextUpdateTicker());
        }
        return updateTickerCB;
    }

    public JCheckBox getBrokenBackupsCB() {
        if(brokenBackupsCB == null) {
            brokenBackupsCB = UIFactory.createJCheckBox();
            brokenBackupsCB.setToolTipText(getToolTipProvideBrokenBackups());
            brokenBackupsCB.setText(getCbTextProvideBrokenBackups());
        }
        return brokenBackupsCB;
    }

    /**
     * Not lazy; returns the header created in initialize(), which the constructor always runs.
     */
    public SectionHeaderLabel getLblDedup() {
        return lblDedup;
    }

    public JLabel getLblMaxDedupAllowed() {
        return lblMaxDedupAllowed;
    }

    /**
     * When the checkbox is selected the dedup spinner is disabled; when it is deselected the
     * spinner is enabled again. The spinner keeps its value either way, so the "unlimited" state
     * has to be read from this checkbox.
     */
    public JCheckBox getMaxDedupAllowedUnlimitedCB() {
        if(maxDedupAllowedUnlimitedCB == null) {
            maxDedupAllowedUnlimitedCB = UIFactory.createJCheckBox(I18n.get("Label.Unlimited"));
            // Item listeners also fire when setSelected changes the state from code, so loading a
            // stored value into this checkbox updates the spinner too.
            maxDedupAllowedUnlimitedCB.addItemListener(
                    event -> getSpinnerMaxDedupAllowed()
                    .setEnabled(event.getStateChange()!=ItemEvent.SELECTED));
        }
        return maxDedupAllowedUnlimitedCB;
    }

    private String getToolTipUpdateTicker() {
        if(toolTipUpdateTicker == null) {
            toolTipUpdateTicker = I18n.get("DefaultsDialog.Tooltip.UpdateTickerOff");
        }
        return toolTipUpdateTicker;
    }

    public String getToolTipProvideBrokenBackups() {
        if(toolTipProvideBrokenBackups == null) {
            toolTipProvideBrokenBackups = I18n.get("DefaultsDialog.Tooltip.ProvideBrokenBackups");
        }
        return toolTipProvideBrokenBackups;
    }

    private String getCbTextProvideBrokenBackups() {
        if(cbTextProvideBrokenBackups == null) {
            cbTextProvideBrokenBackups = I18n.get("DefaultsDialog.CheckBox.ProvideBrokenBackups");
        }
        return cbTextProvideBrokenBackups;
    }

    public String getCbTextUpdateTicker() {
        if(cbTextUpdateTicker == null) {
            cbTextUpdateTicker = I18n.get("DefaultsDialog.CheckBox.UpdateTickerOff");
        }
        return cbTextUpdateTicker;
    }

    /**
     * The initial value equals the minimum, so the range is 60 to 3000 in steps of 1 and values
     * below 60 cannot be entered.
     */
    public JSpinner getSpinnerMaxLogLines() {
        if(spinnerMaxLogLines == null) {
            final int initValue = 60;
            final int minValue = 60;
            final int maxValue = 3000;
            final int stepSize = 1;
            final SpinnerNumberModel model = new SpinnerNumberModel(initValue, minValue, maxValue, stepSize);
            spinnerMaxLogLines = UIFactory.createJSpinner(model);
        }
        return spinnerMaxLogLines;
    }

    private JLabel getLblNotificationPollingInterval() {
        if(lblNotificationPollingInterval == null) {
            lblNotificationPollingInterval = UIFactory.createSepLabel(I18n.get("ExtraPanel.Label.RssPollInterval"));
        }
        return lblNotificationPollingInterval;
    }

    /**
     * Package-private; it starts at 720 within a range of 1 to 3000, and its unit label is shown
     * in the next column.
     */
    JSpinner getSpinnerRSSPollInterVal() {
        if(spinnerRSSPollInterval == null) {
            final int initValue = 720;
            final int minValue = 1;
            final int maxValue = 3000;
            final int stepSize = 1;
            final SpinnerNumberModel model = new SpinnerNumberModel(initValue, minValue, maxValue, stepSize);
            spinnerRSSPollInterval = UIFactory.createJSpinner(model);
        }
        return spinnerRSSPollInterval;
    }

    /**
     * Range 0 to 100 with 16 as the start value; the spinner is created disabled to match its
     * checkbox, which starts unselected.
     */
    JSpinner getSpinnerCompressLis() {
        if(spinnerCompressLis == null) {
            final int initValue = 16;
            final int minValue = 0;
            final int maxValue = 100;
            final int stepSize = 1;
            final SpinnerNumberModel model = new SpinnerNumberModel(initValue, minValue, maxValue, stepSize);
            spinnerCompressLis = UIFactory.createJSpinner(model);
            // Only the compress checkbox's item listener enables this spinner again.
            spinnerCompressLis.setEnabled(false);
        }
        return spinnerCompressLis;
    }

    private JLabel getLblUnitInDays() {
        if(lblUnitInDays == null) {
            lblUnitInDays = UIFactory.createJLabel(I18n.get("DefaultsDialog.Label.Days"));
        }
        return lblUnitInDays;
    }

    /**
     * This listener works the opposite way to the dedup unlimited checkbox: here the selected
     * state enables the spinner.
     */
    JCheckBox getChckbxCompressLisFiles() {
        if(chckbxCompressLisFiles == null) {
            chckbxCompressLisFiles = UIFactory.createJCheckBox(I18n.get("DefaultsDialog.Label.CompressLis"));
            chckbxCompressLisFiles.addItemListener(event -> getSpinnerCompressLis().setEnabled(event.getStateChange()==ItemEvent.SELECTED));
        }
        return chckbxCompressLisFiles;
    }

    private JLabel getLblMinutes() {
        if(lblMinutes == null) {
            lblMinutes = UIFactory.createJLabel(I18n.get("ExtraPanel.Label.RssPollIntervalUnit"));
        }
        return lblMinutes;
    }

    public SectionHeaderLabel getLblTemplate() {
        return lblTemplate;
    }

    public JLabel getLblTemplateField() {
        return lblTemplateField;
    }

    /**
     * Any change to the template text, typed or set from code, marks the extras as changed on the
     * dialog.
     */
    public JTextField getTfTemplate() {
        if(tfTemplate == null) {
            tfTemplate = UIFactory.createJTextField();
            // setText replaces the document content with a remove followed by an insert, so even
            // populating the field from stored settings triggers these callbacks.
            tfTemplate.getDocument().addDocumentListener(new DocumentListener() {

                @Override
                public void removeUpdate(final DocumentEvent e) {
                    defaultsDialog.setExtrasChanged(true);
                }

                @Override
                public void insertUpdate(final DocumentEvent e) {
                    defaultsDialog.setExtrasChanged(true);
                }

                @Override
                public void changedUpdate(final DocumentEvent e) {
                    defaultsDialog.setExtrasChanged(true);
                }

            });
        }
        return tfTemplate;
    }

    /**
     * Starts at 25 with a minimum of 0 and no upper bound, because the maximum is null; the step
     * is 1.
     */
    public JSpinner getSpinnerMaxLogsArchiveSize() {
        if(spinnerMaxLogsArchiveSize == null) {
            spinnerMaxLogsArchiveSize = UIFactory.createJSpinner(new SpinnerNumberModel(25, 0, null, 1));
        }
        return spinnerMaxLogsArchiveSize;
    }

    public JSpinner getSpinnerMaxDedupAllowed() {
        if(spinnerMaxDedupAllowed == null) {
            // Range 1 to 10 with a default of 2; when the unlimited checkbox is selected the value
            // stays but the spinner is disabled.
            spinnerMaxDedupAllowed = UIFactory.createJSpinner(new SpinnerNumberModel(2, 1, 10, 1));
        }
        return spinnerMaxDedupAllowed;
    }

    public JButton getBtnResetToDefault() {
        if(btnResetToDefault == null) {
            btnResetToDefault = UIFactory.createJButton(I18n.get("Label.ResetToDefault"));
            // Restores the template from the dialog's connection system settings; this chain is
            // read each time the button is pressed and is not checked for null.
            btnResetToDefault.addActionListener(event -> {
                getTfTemplate().setText(defaultsDialog.getConnection().getSystemSettings().getTemplateTaskName());
                // Set explicitly so the change is recorded even if setText fires no document
                // event.
                defaultsDialog.setExtrasChanged(true);
            });
        }
        return btnResetToDefault;
    }

    public JTextPane getInfoArea() {
        if(tpInfoArea == null) {
            tpInfoArea = UIFactory.createJTextPane(false);
            // The pane uses the panel's background so it reads as part of the panel rather than as
            // an input box.
            tpInfoArea.setBackground(getBackground());
            // The content type must be set before setText; otherwise the markup produced by
            // wrapBody would be shown as plain text instead of rendered.
            tpInfoArea.setContentType("text/html");
            tpInfoArea.setText(HtmlUtils.wrapBody(I18n.get("DefaultsDialog.Message.TemplateInfo"), true));
        }
        return tpInfoArea;
    }

    public JButton getBtnHelp() {
        if (btnHelp == null) {
            // Trailing alignment keeps the icon at the right edge of its two-column cell, next to
            // the reset button.
            btnHelp = UIFactory.createInfoButton(getClass(),"tasktemplate");
            btnHelp.setHorizontalAlignment(SwingConstants.TRAILING);
            btnHelp.setToolTipText(I18n.get("DefaultsDialog.Tooltip.TaskTemplate"));
        }
        return btnHelp;
    }
}
