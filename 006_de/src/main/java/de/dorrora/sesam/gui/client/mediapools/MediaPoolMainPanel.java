/*
 * Builds the main form of a media pool editor. An icon sits in a column on the west, and a
 * labelled form grid fills the center. Each widget comes from a lazy getter that creates it on
 * first call and caches it in a field. initialize calls every getter while placing the widgets, so
 * later callers get the same instances that are already on screen. Some rows start hidden or
 * disabled: the strategy rows, the directory row, the storage pools checkbox and the type combo.
 * showCapacityFields and showDirectoryFields show or hide the capacity and directory pairs
 * together.
 */
package de.dorrora.sesam.gui.client.mediapools;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.type.MediaPoolType;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Holds no data of its own; callers read and write pool values through the public getters of the
 * widgets.
 */
public class MediaPoolMainPanel extends JPanel {

    private static final long serialVersionUID = 2158013856919093878L;

    /**
     * Public so other code can check names against the same limit that getTFPoolName gives to the
     * name field's document.
     */
    public static final int MAX_MEDIAPOOL_LENGTH = 16;

    /**
     * Each widget field stays null until its getter runs. The null check in the getter is what
     * keeps a single instance per field.
     */
    private JTextField poolName = null;
    private SepLabel descLabel = null;
    private JTextField descript = null;
    private SepLabel drivegroupLabel = null;
    private SepComboBox<DriveGroups> grpName = null;
    private SepLabel mediaStrgLabel = null;
    private SepLabel mediaChgLabel = null;
    /**
     * lblIcon and iconPanel are not lazy. They are assigned directly in initialize and have no
     * getters.
     */
    private JLabel lblIcon;
    private JPanel iconPanel;
    private SepLabel eolLabel = null;
    private JSpinner eol = null;
    private SepLabel directoryLabel = null;
    private SepLabel capacityLabel = null;
    private JTextField directory = null;
    private JTextField capacity = null;
    private JTextField mediaChgTF = null;
    private JTextField mediaStrgTF = null;
    private SepLabel poolNameLabel = null;
    private JCheckBox useStoragePools = null;
    private JCheckBox inactive = null;
    private JideButton lblRetentionTime;
    private JLabel lblType;
    private SepComboBox<MediaPoolType> cbType = null;

    /**
     * Construction builds the whole layout at once. When the constructor returns, every lazy field
     * is already filled.
     */
    public MediaPoolMainPanel() {
        super();
        initialize();
    }

    private void initialize() {
        // Gives an initial size of 500 by 353 pixels. A parent layout manager may replace it when
        // the panel is placed in a dialog.
        this.setSize(500, 353);
        BorderLayout borderLayout = new BorderLayout();
        // The 5 pixel horizontal gap separates the icon column (WEST) from the form grid (CENTER).
        borderLayout.setHgap(5);
        setLayout(borderLayout);

        iconPanel = new JPanel();
        add(iconPanel, BorderLayout.WEST);
        GridBagLayout gbl_iconPanel = new GridBagLayout();
        // One real column and row, plus a trailing entry with weight Double.MIN_VALUE. Any extra
        // space goes to that trailing entry, which keeps the icon pinned at the top left instead
        // of centred.
        gbl_iconPanel.columnWidths = new int[] { 0, 0 };
        gbl_iconPanel.rowHeights = new int[] { 0, 0 };
        gbl_iconPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
        gbl_iconPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        iconPanel.setLayout(gbl_iconPanel);

        lblIcon = new JLabel();
        lblIcon.setIcon(SesamIconsFactory.getImageIcon("/images/mediapooldialog.gif"));
        lblIcon.setBorder(null);
        // Guards against getImageIcon giving no icon. In that case the label keeps default sizing,
        // and only a loaded image fixes its minimum and maximum size to the image dimensions.
        if (lblIcon.getIcon() != null) {
            Dimension d = new Dimension(lblIcon.getIcon().getIconWidth(), lblIcon.getIcon().getIconHeight());
            lblIcon.setMaximumSize(d);
            lblIcon.setMinimumSize(d);
        }

        GridBagConstraints gbc_icon = new GridBagConstraints();
        // A 10 pixel top and left inset keeps the icon off the panel edge. With fill HORIZONTAL
        // the label may stretch only across its own column.
        gbc_icon.insets = new Insets(10, 10, 0, 0);
        gbc_icon.fill = GridBagConstraints.HORIZONTAL;
        gbc_icon.gridx = 0;
        gbc_icon.gridy = 0;
        iconPanel.add(lblIcon, gbc_icon);

        JPanel panel = new JPanel();
        add(panel, BorderLayout.CENTER);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Columns: 0 is a 10 pixel margin, 1 holds labels, 2 holds fields and takes all extra
        // width through weight 1.0, 3 is at least 20 wide for the info button, 4 is a 10 pixel
        // margin, and 5 absorbs rounding with Double.MIN_VALUE.
        gridBagLayout.columnWidths = new int[] { 10, 0, 0, 20, 10, 0 };
        // Fourteen rows: a 10 pixel top margin (row 0), content rows 1 to 11, a 10 pixel bottom
        // margin (row 12), and row 13 with weight Double.MIN_VALUE. Row 13 takes the extra height,
        // so the form stays packed at the top.
        gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, Double.MIN_VALUE };
        panel.setLayout(gridBagLayout);

        // Every content row follows one pattern. The label goes in column 1 and its field in
        // column 2 of the same gridy, with 5 pixel bottom and right insets as spacing.
        GridBagConstraints gbc_poolNameLabel = new GridBagConstraints();
        gbc_poolNameLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_poolNameLabel.insets = new Insets(0, 0, 5, 5);
        gbc_poolNameLabel.gridx = 1;
        gbc_poolNameLabel.gridy = 1;
        panel.add(getLblPoolName(), gbc_poolNameLabel);
        GridBagConstraints gbc_poolName = new GridBagConstraints();
        gbc_poolName.fill = GridBagConstraints.HORIZONTAL;
        gbc_poolName.insets = new Insets(0, 0, 5, 5);
        gbc_poolName.gridx = 2;
        gbc_poolName.gridy = 1;
        panel.add(getTFPoolName(), gbc_poolName);
        GridBagConstraints gbc_descLabel = new GridBagConstraints();
        gbc_descLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_descLabel.insets = new Insets(0, 0, 5, 5);
        gbc_descLabel.gridx = 1;
        gbc_descLabel.gridy = 2;
        panel.add(getDescLabel(), gbc_descLabel);
        GridBagConstraints gbc_descript = new GridBagConstraints();
        gbc_descript.fill = GridBagConstraints.HORIZONTAL;
        gbc_descript.insets = new Insets(0, 0, 5, 5);
        gbc_descript.gridx = 2;
        gbc_descript.gridy = 2;
        panel.add(getTFDescript(), gbc_descript);
        GridBagConstraints gbc_drivegroupLabel = new GridBagConstraints();
        gbc_drivegroupLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_drivegroupLabel.insets = new Insets(0, 0, 5, 5);
        gbc_drivegroupLabel.gridx = 1;
        gbc_drivegroupLabel.gridy = 3;
        panel.add(getLblGrpName(), gbc_drivegroupLabel);
        GridBagConstraints gbc_grpName = new GridBagConstraints();
        gbc_grpName.fill = GridBagConstraints.HORIZONTAL;
        gbc_grpName.insets = new Insets(0, 0, 5, 5);
        gbc_grpName.gridx = 2;
        gbc_grpName.gridy = 3;
        panel.add(getCBGrpName(), gbc_grpName);
        // Rows 4 and 5 hold the strategy label and field pairs, which their getters create
        // invisible. GridBagLayout gives hidden components no space, and these rows have a minimum
        // height of 0, so the rows collapse until something shows them.
        GridBagConstraints gbc_mediaStrgLabel = new GridBagConstraints();
        gbc_mediaStrgLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mediaStrgLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mediaStrgLabel.gridx = 1;
        gbc_mediaStrgLabel.gridy = 4;
        panel.add(getLblMediaStrg(), gbc_mediaStrgLabel);
        GridBagConstraints gbc_mediaStrgTF = new GridBagConstraints();
        gbc_mediaStrgTF.fill = GridBagConstraints.HORIZONTAL;
        gbc_mediaStrgTF.insets = new Insets(0, 0, 5, 5);
        gbc_mediaStrgTF.gridx = 2;
        gbc_mediaStrgTF.gridy = 4;
        panel.add(getTFMediaStrgTF(), gbc_mediaStrgTF);

        GridBagConstraints gbc_mediaChgLabel = new GridBagConstraints();
        gbc_mediaChgLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_mediaChgLabel.insets = new Insets(0, 0, 5, 5);
        gbc_mediaChgLabel.gridx = 1;
        gbc_mediaChgLabel.gridy = 5;
        panel.add(getLblMediaChg(), gbc_mediaChgLabel);
        GridBagConstraints gbc_mediaChgTF = new GridBagConstraints();
        gbc_mediaChgTF.fill = GridBagConstraints.HORIZONTAL;
        gbc_mediaChgTF.insets = new Insets(0, 0, 5, 5);
        gbc_mediaChgTF.gridx = 2;
        gbc_mediaChgTF.gridy = 5;
        panel.add(getTFMediaChgTF(), gbc_mediaChgTF);

        // Row 6 holds the type label and combo. Both start disabled, so the row is visible but not
        // editable.
        GridBagConstraints gbc_lblType = new GridBagConstraints();
        gbc_lblType.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblType.insets = new Insets(0, 0, 5, 5);
        gbc_lblType.gridx = 1;
        gbc_lblType.gridy = 6;
        panel.add(getLblType(), gbc_lblType);
        GridBagConstraints gbc_cbType = new GridBagConstraints();
        gbc_cbType.insets = new Insets(0, 0, 5, 5);
        gbc_cbType.fill = GridBagConstraints.HORIZONTAL;
        gbc_cbType.gridx = 2;
        gbc_cbType.gridy = 6;
        panel.add(getCbType(), gbc_cbType);

        GridBagConstraints gbc_eolLabel = new GridBagConstraints();
        gbc_eolLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_eolLabel.insets = new Insets(0, 0, 5, 5);
        gbc_eolLabel.gridx = 1;
        gbc_eolLabel.gridy = 7;
        panel.add(getLblEol(), gbc_eolLabel);
        GridBagConstraints gbc_eol = new GridBagConstraints();
        gbc_eol.fill = GridBagConstraints.HORIZONTAL;
        gbc_eol.insets = new Insets(0, 0, 5, 5);
        gbc_eol.gridx = 2;
        gbc_eol.gridy = 7;
        panel.add(getSpinnerEol(), gbc_eol);
        // The info button shares row 7 with the retention spinner and sits in column 3, the 20
        // pixel column to the right of the field column.
        GridBagConstraints gbc_lblRetentionTime = new GridBagConstraints();
        gbc_lblRetentionTime.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblRetentionTime.insets = new Insets(0, 0, 5, 5);
        gbc_lblRetentionTime.gridx = 3;
        gbc_lblRetentionTime.gridy = 7;
        panel.add(getLblRetentionTime(), gbc_lblRetentionTime);

        GridBagConstraints gbc_capacityLabel = new GridBagConstraints();
        gbc_capacityLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_capacityLabel.insets = new Insets(0, 0, 5, 5);
        gbc_capacityLabel.gridx = 1;
        gbc_capacityLabel.gridy = 8;
        panel.add(getLblCapacity(), gbc_capacityLabel);
        GridBagConstraints gbc_capacity = new GridBagConstraints();
        gbc_capacity.fill = GridBagConstraints.HORIZONTAL;
        gbc_capacity.insets = new Insets(0, 0, 5, 5);
        gbc_capacity.gridx = 2;
        gbc_capacity.gridy = 8;
        panel.add(getTFCapacity(), gbc_capacity);
        // Row 9 (directory) starts hidden like rows 4 and 5. showDirectoryFields makes it appear.
        GridBagConstraints gbc_directoryLabel = new GridBagConstraints();
        gbc_directoryLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_directoryLabel.insets = new Insets(0, 0, 5, 5);
        gbc_directoryLabel.gridx = 1;
        gbc_directoryLabel.gridy = 9;
        panel.add(getLblDirectory(), gbc_directoryLabel);
        GridBagConstraints gbc_directory = new GridBagConstraints();
        gbc_directory.fill = GridBagConstraints.HORIZONTAL;
        gbc_directory.insets = new Insets(0, 0, 5, 5);
        gbc_directory.gridx = 2;
        gbc_directory.gridy = 9;
        panel.add(getTFDirectory(), gbc_directory);
        // Both checkboxes sit in column 2 with nothing in column 1, so they line up under the
        // fields. The storage pools checkbox starts hidden, which collapses row 10.
        GridBagConstraints gbc_useStoragePools = new GridBagConstraints();
        gbc_useStoragePools.fill = GridBagConstraints.HORIZONTAL;
        gbc_useStoragePools.insets = new Insets(0, 0, 5, 5);
        gbc_useStoragePools.gridx = 2;
        gbc_useStoragePools.gridy = 10;
        panel.add(getCBUseStoragePools(), gbc_useStoragePools);
        GridBagConstraints gbc_inactive = new GridBagConstraints();
        gbc_inactive.fill = GridBagConstraints.HORIZONTAL;
        gbc_inactive.insets = new Insets(0, 0, 5, 5);
        gbc_inactive.gridx = 2;
        gbc_inactive.gridy = 11;
        panel.add(getCBInactive(), gbc_inactive);
    }

    /**
     * Public accessor for the info button next to the retention spinner. The button is created by
     * UIFactory for this class, and its text is then set to null so only what the factory put on
     * the button remains beside the spinner.
     */
    public JideButton getLblRetentionTime() {
        if (lblRetentionTime == null) {
            lblRetentionTime = UIFactory.createInfoButton(this.getClass());
            lblRetentionTime.setText(null);
        }
        return lblRetentionTime;
    }

    public JLabel getLblDirectory() {
        if (directoryLabel == null) {
            directoryLabel = new SepLabel();
            directoryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            // Each label and field builds a fresh Font from the SepFont defaults, so all controls
            // share the same face, style and size. The type label is the exception.
            directoryLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                    SepFont.DEFAULT_SIZE));
            directoryLabel.setText(I18n.get("Label.Directory")); //$NON-NLS-1$
            // Hidden at creation. The directory pair shows only after showDirectoryFields(true).
            directoryLabel.setVisible(false);
        }
        return directoryLabel;
    }

    public JLabel getLblCapacity() {
        if (capacityLabel == null) {
            capacityLabel = new SepLabel();
            capacityLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            capacityLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                    SepFont.DEFAULT_SIZE));
            // Unlike the directory label, the capacity label is visible by default.
            // showCapacityFields hides or shows it together with its field.
            capacityLabel.setText(I18n.get("MediaPoolDialog.Label.CapacityMb")); //$NON-NLS-1$
        }
        return capacityLabel;
    }

    public JLabel getLblPoolName() {
        if (poolNameLabel == null) {
            poolNameLabel = new SepLabel();
            poolNameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            poolNameLabel
                    .setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            poolNameLabel.setText(I18n.get("Label.Name")); //$NON-NLS-1$
        }
        return poolNameLabel;
    }

    public JTextField getTFPoolName() {
        if (poolName == null) {
            poolName = new JTextField();
            poolName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // The replacement document is given MAX_MEDIAPOOL_LENGTH (16), a 0 and a pattern. That
            // pattern matches any single character other than an ASCII letter, digit, underscore
            // or hyphen. Setting a new document discards any text typed before this call, which
            // does not matter here because the field is new.
            poolName.setDocument(new LimitedStringControlDocument(MAX_MEDIAPOOL_LENGTH, 0, "[^a-zA-Z0-9_-]"));
        }
        return poolName;
    }

    public JLabel getDescLabel() {
        if (descLabel == null) {
            descLabel = new SepLabel();
            // Uses RIGHT where the other labels use TRAILING. RIGHT stays right aligned in a right
            // to left orientation, while TRAILING flips.
            descLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            descLabel.setText(I18n.get("Label.Description")); //$NON-NLS-1$
            descLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return descLabel;
    }

    public JTextField getTFDescript() {
        if (descript == null) {
            descript = new JTextField();
            descript.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return descript;
    }

    public JLabel getLblGrpName() {
        if (drivegroupLabel == null) {
            drivegroupLabel = new SepLabel();
            drivegroupLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            drivegroupLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                    SepFont.DEFAULT_SIZE));
            drivegroupLabel.setText(I18n.get("Label.DriveGroup")); //$NON-NLS-1$
        }
        return drivegroupLabel;
    }

    public SepComboBox<DriveGroups> getCBGrpName() {
        if (grpName == null) {
            // Created as an AUTOCOMPLETE combo but left without items. The code that owns this
            // panel must fill it with DriveGroups entries before a selection means anything.
            grpName = new SepComboBox<>(SepComboBoxType.AUTOCOMPLETE);
            grpName.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return grpName;
    }

    public JLabel getLblType() {
        if (lblType == null) {
            // A plain JLabel given no SepFont font, so it uses the look and feel's default font.
            // It starts disabled to match the disabled type combo.
            lblType = new JLabel(I18n.get("MediaPoolMainPanel.Label.Type"));
            lblType.setHorizontalAlignment(SwingConstants.TRAILING);
            lblType.setEnabled(false);
        }
        return lblType;
    }

    public SepComboBox<MediaPoolType> getCbType() {
        if (cbType == null) {
            cbType = new SepComboBox<>();
            cbType.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            cbType.setEnabled(false);
            // Loaded with every MediaPoolType constant and preset to NONE. Because the combo is
            // disabled, this value stays until a caller enables the combo or selects another type.
            cbType.model().setItems(MediaPoolType.values());
            cbType.setSelectedItem(MediaPoolType.NONE);
        }
        return cbType;
    }

    public JLabel getLblEol() {
        if (eolLabel == null) {
            eolLabel = new SepLabel();
            eolLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            eolLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            eolLabel.setText(I18n.get("MediaPoolDialog.Label.RetentionTime")); //$NON-NLS-1$
        }
        return eolLabel;
    }

    public JSpinner getSpinnerEol() {
        if (eol == null) {
            // A no-argument JSpinner uses a SpinnerNumberModel that starts at 0 with step 1 and no
            // bounds. Any limit or unit for the retention time must be set by the caller.
            eol = new JSpinner();
            eol.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return eol;
    }

    /**
     * Protected, unlike the other getters. Outside the package and its subclasses, the directory
     * field can only be shown or hidden through showDirectoryFields, not read directly. The field
     * is created hidden.
     */
    protected JTextField getTFDirectory() {
        if (directory == null) {
            directory = new JTextField();
            directory.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            directory.setVisible(false);
        }
        return directory;
    }

    public JTextField getTFCapacity() {
        if (capacity == null) {
            // A plain text field with no limiting document, so any text can be typed. Turning it
            // into a capacity number is left to whoever reads it.
            capacity = new JTextField();
            capacity.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return capacity;
    }

    public JLabel getLblMediaChg() {
        if (mediaChgLabel == null) {
            mediaChgLabel = new SepLabel();
            mediaChgLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            mediaChgLabel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            mediaChgLabel.setText(I18n.get("MediaPoolDialog.Label.ChangeStrategy")); //$NON-NLS-1$
            // The change strategy label and field both start hidden and have no show method here.
            // Callers must set each one's visibility directly.
            mediaChgLabel.setVisible(false);
        }
        return mediaChgLabel;
    }

    public JTextField getTFMediaChgTF() {
        if (mediaChgTF == null) {
            mediaChgTF = new JTextField();
            mediaChgTF.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            // Hidden to match mediaChgLabel. Showing one without the other would leave row 5 with
            // a lone label or an unlabelled field.
            mediaChgTF.setVisible(false);
        }
        return mediaChgTF;
    }

    public JLabel getLblMediaStrg() {
        if (mediaStrgLabel == null) {
            mediaStrgLabel = new SepLabel();
            mediaStrgLabel.setHorizontalAlignment(SwingConstants.TRAILING);
            mediaStrgLabel
                    .setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            mediaStrgLabel.setText(I18n.get("MediaPoolDialog.Label.MediaStrategy")); //$NON-NLS-1$
            // The media strategy pair is hidden at creation, the same as the change strategy pair
            // in row 5.
            mediaStrgLabel.setVisible(false);
        }
        return mediaStrgLabel;
    }

    public JTextField getTFMediaStrgTF() {
        if (mediaStrgTF == null) {
            mediaStrgTF = new JTextField();
            mediaStrgTF.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            mediaStrgTF.setVisible(false);
        }
        return mediaStrgTF;
    }

    public JCheckBox getCBUseStoragePools() {
        if (useStoragePools == null) {
            useStoragePools = new JCheckBox();
            useStoragePools.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
                    SepFont.DEFAULT_SIZE));
            useStoragePools.setText(I18n.get("MediaPoolDialog.UseStoragePools")); //$NON-NLS-1$
            // Starts hidden, and no method in this class shows it. Visibility is up to external
            // callers of this getter.
            useStoragePools.setVisible(false);
        }
        return useStoragePools;
    }

    public JCheckBox getCBInactive() {
        if (inactive == null) {
            inactive = new JCheckBox();
            // Visible from the start, unlike the storage pools checkbox above it. This makes row
            // 11 the last visible content row by default.
            inactive.setText(I18n.get("MediaPoolDialog.InactivatePool")); //$NON-NLS-1$
            inactive.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        }
        return inactive;
    }

    /**
     * Shows or hides the capacity label and field together, so row 8 either appears whole or
     * collapses to zero height. Calling it with false hides a pair that starts visible.
     */
    public void showCapacityFields(boolean visible) {
        getTFCapacity().setVisible(visible);
        getLblCapacity().setVisible(visible);
    }

    /**
     * Directory counterpart of showCapacityFields. Since the pair starts hidden, only a call with
     * true makes row 9 take space in the grid.
     */
    public void showDirectoryFields(boolean visible) {
        getLblDirectory().setVisible(visible);
        getTFDirectory().setVisible(visible);
    }
}
