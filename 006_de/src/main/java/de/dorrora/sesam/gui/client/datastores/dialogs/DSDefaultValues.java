/*
 * Builds a read-only Swing panel that shows storage sizes and limits in a two-column grid: a
 * header line, then rows for capacity, free drive capacity, used space, maximum space, capacity,
 * high water mark and low water mark. Each child component is created lazily by its public getter,
 * and initialize() calls every getter in row order so all of them exist and are placed once the
 * constructor returns. Callers fill in the shown values through the same getters and can replace
 * the header text with setHeader. The low water mark row is built but hidden.
 */
package de.dorrora.sesam.gui.client.datastores.dialogs;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Grid of 8 rows by 4 columns: column 0 holds right-aligned captions, column 1 the value fields,
 * and column 2 optional unit or calculated-value labels for rows 4 to 7.
 */
public class DSDefaultValues extends JPanel {
    private static final long serialVersionUID = -5967308795488479109L;
    /**
     * Backing fields for the lazy getters; each stays null until its getter first runs, and
     * initialize() triggers every getter during construction.
     */
    private JTextField tfCapacity;
    private JTextField tfDiscCapacity;
    private JTextField tfHighWaterMark;
    private JTextField tfLowWaterMark;
    private JTextField tfFreeCapacity;
    private JTextField tfUsedbySesam;
    private JTextField tfMaxSesamSpace;
    /**
     * Labels for column 2 and captions; the calc and unit labels start with empty text and are
     * left for callers to fill.
     */
    private JLabel labelCalculateCapacity;
    private JLabel labelCalculateHWMark;
    private JLabel labelCalculateLWMark;
    private JLabel labelDiscSize;
    private JLabel labelFreeDriveCapacity;
    private JLabel labelMaxSesamSpaceUnit;
    private JLabel labelMaxSpaceForSesam;
    private JLabel labelMessageRecommendedValues;
    private JLabel labelUsedBySesam;
    /**
     * Captions with an icon and a tooltip, used for the capacity and water mark rows.
     */
    private LabelWithIcon labelCapacity;
    private LabelWithIcon labelHighWaterMark;
    private LabelWithIcon labelLowWaterMark;

    /**
     * Create the panel.
     */
    public DSDefaultValues() {
        // Must run before any caller uses setHeader, because setHeader writes to the header label
        // field directly instead of going through its getter.
        initialize();
    }

    /**
     * initialize this panel.
     */
    private void initialize() {
        // Row and column sizes are minimums of 0 apart from column 2, which keeps at least 10
        // pixels so the space beside the fields stays even when its labels are empty.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {
                0, 0, 10, 0
        };
        gridBagLayout.rowHeights = new int[] {
                0, 0, 0, 0, 0, 0, 0, 0
        };
        // Column 1 has the only positive weight, so any extra panel width goes to the value fields
        // while captions and units keep their preferred widths.
        gridBagLayout.columnWeights = new double[] {
                0.0, 1.0, 0.0, Double.MIN_VALUE
        };
        // All row weights are zero, so extra height is not spread across the rows.
        gridBagLayout.rowWeights = new double[] {
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0
        };
        setLayout(gridBagLayout);
        // Header in row 0 spans columns 0 and 1 only, so it does not reach the unit column; right
        // and bottom insets of 5 are the spacing used by most cells.
        GridBagConstraints gbc_lblMessageRecommendedValues = new GridBagConstraints();
        gbc_lblMessageRecommendedValues.gridwidth = 2;
        gbc_lblMessageRecommendedValues.fill = GridBagConstraints.BOTH;
        gbc_lblMessageRecommendedValues.insets = new Insets(0, 0, 5, 5);
        gbc_lblMessageRecommendedValues.gridx = 0;
        gbc_lblMessageRecommendedValues.gridy = 0;
        add(getLabelMessageRecommendedValues(), gbc_lblMessageRecommendedValues);
        // Caption cells are anchored EAST with vertical fill, which right-aligns each caption
        // against its field in column 1.
        GridBagConstraints gbc_lblDiscSize = new GridBagConstraints();
        gbc_lblDiscSize.anchor = GridBagConstraints.EAST;
        gbc_lblDiscSize.fill = GridBagConstraints.VERTICAL;
        gbc_lblDiscSize.insets = new Insets(0, 0, 5, 5);
        gbc_lblDiscSize.gridx = 0;
        gbc_lblDiscSize.gridy = 1;
        add(getLabelDiscSize(), gbc_lblDiscSize);
        // Value fields fill horizontally and are anchored NORTH, so a row taller than the field
        // keeps the field at the top of its cell.
        GridBagConstraints gbc_tfDiscSpace = new GridBagConstraints();
        gbc_tfDiscSpace.anchor = GridBagConstraints.NORTH;
        gbc_tfDiscSpace.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfDiscSpace.insets = new Insets(0, 0, 5, 5);
        gbc_tfDiscSpace.gridx = 1;
        gbc_tfDiscSpace.gridy = 1;
        add(getTfDiscSpace(), gbc_tfDiscSpace);
        GridBagConstraints gbc_lblFreeDriveCapacity = new GridBagConstraints();
        gbc_lblFreeDriveCapacity.anchor = GridBagConstraints.EAST;
        gbc_lblFreeDriveCapacity.fill = GridBagConstraints.VERTICAL;
        gbc_lblFreeDriveCapacity.insets = new Insets(0, 0, 5, 5);
        gbc_lblFreeDriveCapacity.gridx = 0;
        gbc_lblFreeDriveCapacity.gridy = 2;
        add(getLabelFreeDriveCapacity(), gbc_lblFreeDriveCapacity);
        GridBagConstraints gbc_tfFreeCapacity = new GridBagConstraints();
        gbc_tfFreeCapacity.anchor = GridBagConstraints.NORTH;
        gbc_tfFreeCapacity.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfFreeCapacity.insets = new Insets(0, 0, 5, 5);
        gbc_tfFreeCapacity.gridx = 1;
        gbc_tfFreeCapacity.gridy = 2;
        add(getTfFreeCapacity(), gbc_tfFreeCapacity);
        GridBagConstraints gbc_lblUsedBySesam = new GridBagConstraints();
        gbc_lblUsedBySesam.anchor = GridBagConstraints.EAST;
        gbc_lblUsedBySesam.fill = GridBagConstraints.VERTICAL;
        gbc_lblUsedBySesam.insets = new Insets(0, 0, 5, 5);
        gbc_lblUsedBySesam.gridx = 0;
        gbc_lblUsedBySesam.gridy = 3;
        add(getLabelUsedBySesam(), gbc_lblUsedBySesam);
        GridBagConstraints gbc_tfUsedBySesam = new GridBagConstraints();
        gbc_tfUsedBySesam.anchor = GridBagConstraints.NORTH;
        gbc_tfUsedBySesam.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfUsedBySesam.insets = new Insets(0, 0, 5, 5);
        gbc_tfUsedBySesam.gridx = 1;
        gbc_tfUsedBySesam.gridy = 3;
        add(getTfUsedBySesam(), gbc_tfUsedBySesam);
        GridBagConstraints gbc_lblMaxSpaceForSesam = new GridBagConstraints();
        gbc_lblMaxSpaceForSesam.anchor = GridBagConstraints.EAST;
        gbc_lblMaxSpaceForSesam.fill = GridBagConstraints.VERTICAL;
        gbc_lblMaxSpaceForSesam.insets = new Insets(0, 0, 5, 5);
        gbc_lblMaxSpaceForSesam.gridx = 0;
        gbc_lblMaxSpaceForSesam.gridy = 4;
        add(getLabelMaxSpaceForSesam(), gbc_lblMaxSpaceForSesam);
        GridBagConstraints gbc_tfMaxSesamSpace = new GridBagConstraints();
        gbc_tfMaxSesamSpace.anchor = GridBagConstraints.NORTH;
        gbc_tfMaxSesamSpace.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfMaxSesamSpace.insets = new Insets(0, 0, 5, 5);
        gbc_tfMaxSesamSpace.gridx = 1;
        gbc_tfMaxSesamSpace.gridy = 4;
        add(getTfMaxSesamSpace(), gbc_tfMaxSesamSpace);
        // Unit label beside the maximum-space field, in column 2 with no right inset because it is
        // the right-most occupied column.
        GridBagConstraints gbc_lblMaxSesamSpaceUnit = new GridBagConstraints();
        gbc_lblMaxSesamSpaceUnit.fill = GridBagConstraints.BOTH;
        gbc_lblMaxSesamSpaceUnit.insets = new Insets(0, 0, 5, 0);
        gbc_lblMaxSesamSpaceUnit.gridx = 2;
        gbc_lblMaxSesamSpaceUnit.gridy = 4;
        add(getLabelMaxSesamSpaceUnit(), gbc_lblMaxSesamSpaceUnit);
        GridBagConstraints gbc_lblCapacity = new GridBagConstraints();
        gbc_lblCapacity.anchor = GridBagConstraints.EAST;
        gbc_lblCapacity.fill = GridBagConstraints.VERTICAL;
        gbc_lblCapacity.insets = new Insets(0, 0, 5, 5);
        gbc_lblCapacity.gridx = 0;
        gbc_lblCapacity.gridy = 5;
        add(getLabelCapacity(), gbc_lblCapacity);
        GridBagConstraints gbc_tfCapacity = new GridBagConstraints();
        gbc_tfCapacity.anchor = GridBagConstraints.NORTH;
        gbc_tfCapacity.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfCapacity.insets = new Insets(0, 0, 5, 5);
        gbc_tfCapacity.gridx = 1;
        gbc_tfCapacity.gridy = 5;
        add(getTfCapacity(), gbc_tfCapacity);
        // Calculated-value labels for rows 5 to 7 sit in column 2 next to their fields.
        GridBagConstraints gbc_lblCalcCapacity = new GridBagConstraints();
        gbc_lblCalcCapacity.fill = GridBagConstraints.BOTH;
        gbc_lblCalcCapacity.insets = new Insets(0, 0, 5, 0);
        gbc_lblCalcCapacity.gridx = 2;
        gbc_lblCalcCapacity.gridy = 5;
        add(getLabelCalcCapacity(), gbc_lblCalcCapacity);
        GridBagConstraints gbc_lblHighWaterMark = new GridBagConstraints();
        gbc_lblHighWaterMark.anchor = GridBagConstraints.EAST;
        gbc_lblHighWaterMark.fill = GridBagConstraints.VERTICAL;
        gbc_lblHighWaterMark.insets = new Insets(0, 0, 5, 5);
        gbc_lblHighWaterMark.gridx = 0;
        gbc_lblHighWaterMark.gridy = 6;
        add(getLabelHighWaterMark(), gbc_lblHighWaterMark);
        GridBagConstraints gbc_tfHighWaterMark = new GridBagConstraints();
        gbc_tfHighWaterMark.anchor = GridBagConstraints.NORTH;
        gbc_tfHighWaterMark.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfHighWaterMark.insets = new Insets(0, 0, 5, 5);
        gbc_tfHighWaterMark.gridx = 1;
        gbc_tfHighWaterMark.gridy = 6;
        add(getTfHighWaterMark(), gbc_tfHighWaterMark);
        GridBagConstraints gbc_lblCalcHighWaterMark = new GridBagConstraints();
        gbc_lblCalcHighWaterMark.insets = new Insets(0, 0, 5, 0);
        gbc_lblCalcHighWaterMark.fill = GridBagConstraints.BOTH;
        gbc_lblCalcHighWaterMark.gridx = 2;
        gbc_lblCalcHighWaterMark.gridy = 6;
        add(getLabelCalcHWMark(), gbc_lblCalcHighWaterMark);
        // Row 7 is the last row, so its cells drop the bottom inset of 5. All three components in
        // this row are created invisible, and GridBagLayout skips invisible components, so the row
        // takes no space until a caller makes them visible.
        GridBagConstraints gbc_lblLowWaterMark = new GridBagConstraints();
        gbc_lblLowWaterMark.anchor = GridBagConstraints.EAST;
        gbc_lblLowWaterMark.fill = GridBagConstraints.VERTICAL;
        gbc_lblLowWaterMark.insets = new Insets(0, 0, 0, 5);
        gbc_lblLowWaterMark.gridx = 0;
        gbc_lblLowWaterMark.gridy = 7;
        add(getLabelLowWaterMark(), gbc_lblLowWaterMark);
        GridBagConstraints gbc_tfLowWaterMark = new GridBagConstraints();
        gbc_tfLowWaterMark.anchor = GridBagConstraints.NORTH;
        gbc_tfLowWaterMark.fill = GridBagConstraints.HORIZONTAL;
        gbc_tfLowWaterMark.insets = new Insets(0, 0, 0, 5);
        gbc_tfLowWaterMark.gridx = 1;
        gbc_tfLowWaterMark.gridy = 7;
        add(getTfLowWaterMark(), gbc_tfLowWaterMark);
        // The last cell has no insets at all, being both in the last row and the right-most
        // occupied column.
        GridBagConstraints gbc_lblCalcLowWaterMark = new GridBagConstraints();
        gbc_lblCalcLowWaterMark.fill = GridBagConstraints.BOTH;
        gbc_lblCalcLowWaterMark.gridx = 2;
        gbc_lblCalcLowWaterMark.gridy = 7;
        add(getLabelCalcLWMark(), gbc_lblCalcLowWaterMark);
    }

    /**
     * Every text field getter follows the same lazy pattern: create through UIFactory on the first
     * call, make it non-editable and right-aligned for numbers, then return the same instance on
     * later calls. Users therefore cannot type values, and callers set them with setText.
     */
    public JTextField getTfDiscSpace() {
        if (tfDiscCapacity == null) {
            tfDiscCapacity = UIFactory.createJTextField();
            tfDiscCapacity.setEditable(false);
            tfDiscCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return tfDiscCapacity;
    }

    public JTextField getTfCapacity() {
        if (tfCapacity == null) {
            tfCapacity = UIFactory.createJTextField();
            tfCapacity.setEditable(false);
            tfCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return tfCapacity;
    }

    public JTextField getTfHighWaterMark() {
        if (tfHighWaterMark == null) {
            tfHighWaterMark = UIFactory.createJTextField();
            tfHighWaterMark.setEditable(false);
            tfHighWaterMark.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return tfHighWaterMark;
    }

    public JTextField getTfLowWaterMark() {
        if (tfLowWaterMark == null) {
            tfLowWaterMark = UIFactory.createJTextField();
            tfLowWaterMark.setEditable(false);
            tfLowWaterMark.setHorizontalAlignment(SwingConstants.RIGHT);
            // Hidden from the start so that, together with its caption and calc label, the low
            // water mark row stays collapsed.
            tfLowWaterMark.setVisible(false);
        }
        return tfLowWaterMark;
    }

    public JTextField getTfFreeCapacity() {
        if (tfFreeCapacity == null) {
            tfFreeCapacity = UIFactory.createJTextField();
            tfFreeCapacity.setEditable(false);
            tfFreeCapacity.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        return tfFreeCapacity;
    }

    public JTextField getTfUsedBySesam() {
        if (tfUsedbySesam == null) {
            tfUsedbySesam = UIFactory.createJTextField();
            tfUsedbySesam.setHorizontalAlignment(SwingConstants.RIGHT);
            tfUsedbySesam.setEditable(false);
        }
        return tfUsedbySesam;
    }

    public JTextField getTfMaxSesamSpace() {
        if (tfMaxSesamSpace == null) {
            tfMaxSesamSpace = UIFactory.createJTextField();
            tfMaxSesamSpace.setHorizontalAlignment(SwingConstants.RIGHT);
            tfMaxSesamSpace.setEditable(false);
        }
        return tfMaxSesamSpace;
    }

    /**
     * Starts with empty text, so the cell shows nothing until a caller sets a calculated value.
     */
    public JLabel getLabelCalcCapacity() {
        if (labelCalculateCapacity == null) {
            labelCalculateCapacity = UIFactory.createJLabel("");
        }
        return labelCalculateCapacity;
    }

    public JLabel getLabelCalcHWMark() {
        if (labelCalculateHWMark == null) {
            labelCalculateHWMark = UIFactory.createJLabel("");
        }
        return labelCalculateHWMark;
    }

    /**
     * Also invisible on creation, matching the other low water mark components in row 7.
     */
    public JLabel getLabelCalcLWMark() {
        if (labelCalculateLWMark == null) {
            labelCalculateLWMark = UIFactory.createJLabel("");
            labelCalculateLWMark.setVisible(false);
        }
        return labelCalculateLWMark;
    }

    /**
     * Overwrites the localized default header text. It relies on the field already being set,
     * which the constructor ensures by way of initialize().
     */
    public void setHeader(String header) {
        labelMessageRecommendedValues.setText(header);
    }

    public JLabel getLabelDiscSize() {
        if (labelDiscSize == null) {
            // Captions in rows 1 to 4 come from createSepLabel with localized texts looked up by
            // key.
            labelDiscSize = UIFactory.createSepLabel(I18n.get("ComponentDataStore.Message.Capacity"));
        }
        return labelDiscSize;
    }

    public JLabel getLabelMaxSesamSpaceUnit() {
        if (labelMaxSesamSpaceUnit == null) {
            labelMaxSesamSpaceUnit = UIFactory.createJLabel("");
        }
        return labelMaxSesamSpaceUnit;
    }

    public JLabel getLabelUsedBySesam() {
        if (labelUsedBySesam == null) {
            labelUsedBySesam = UIFactory.createSepLabel(I18n.get("ComponentDataStore.Message.UsedBySesam"));
        }
        return labelUsedBySesam;
    }

    public JLabel getLabelMaxSpaceForSesam() {
        if (labelMaxSpaceForSesam == null) {
            labelMaxSpaceForSesam = UIFactory.createSepLabel(I18n.get("ComponentDataStore.Message.MaxSesamSpace"));
        }
        return labelMaxSpaceForSesam;
    }

    public JLabel getLabelFreeDriveCapacity() {
        if (labelFreeDriveCapacity == null) {
            labelFreeDriveCapacity = UIFactory.createSepLabel(I18n.get("ComponentDataStore.Message.FreeDriveCapacity"));
        }
        return labelFreeDriveCapacity;
    }

    /**
     * Default text is the localized recommended-values message, which stays shown unless setHeader
     * replaces it.
     */
    public JLabel getLabelMessageRecommendedValues() {
        if (labelMessageRecommendedValues == null) {
            labelMessageRecommendedValues = UIFactory.createJLabel(I18n.get("ComponentDataStore.Message.RecommendedValues"));
        }
        return labelMessageRecommendedValues;
    }

    /**
     * @return the labelLowWaterMark
     */
    public LabelWithIcon getLabelLowWaterMark() {
        // Creates the low water mark caption with text and tooltip, and leaves it invisible like
        // the rest of row 7.
        if (labelLowWaterMark == null) {
            labelLowWaterMark = UIFactory.createLabelWithIcon();
            labelLowWaterMark.setText(I18n.get("Label.LowWaterMark"));
            // The location set here has no lasting effect on placement, because the GridBagLayout
            // of this panel positions the label during layout.
            labelLowWaterMark.setLocation(0, 0);
            labelLowWaterMark.setToolTipText(I18n.get("Tooltip.Label.LowWaterMark"));
            labelLowWaterMark.setVisible(false);
        }
        return labelLowWaterMark;
    }

    /**
     * @return the labelHighWaterMark
     */
    public LabelWithIcon getLabelHighWaterMark() {
        if (labelHighWaterMark == null) {
            labelHighWaterMark = UIFactory.createLabelWithIcon();
            labelHighWaterMark.setText(I18n.get("Label.HighWaterMark"));
            labelHighWaterMark.setToolTipText(I18n.get("Tooltip.Label.HighWaterMark"));
        }
        return labelHighWaterMark;
    }

    /**
     * @return the labelCapacity
     */
    public LabelWithIcon getLabelCapacity() {
        // Unlike the other getters, this one adds the new label to the panel right away.
        // initialize() then adds it again with the row 5 constraints. Swing's Container.add first
        // removes a component from its current parent, so the label ends up as a single child
        // placed in row 5.
        if (labelCapacity == null) {
            labelCapacity = UIFactory.createLabelWithIcon();
            labelCapacity.setText(I18n.get("Label.Capacity"));
            labelCapacity.setToolTipText(I18n.get("Tooltip.Label.Capacity"));
            add(labelCapacity);
        }
        return labelCapacity;
    }
}
