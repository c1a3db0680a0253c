/*
 * Builds a form of nine check boxes stacked in one column under two section headers, the second of
 * which starts hidden. The constructor calls initialize, which adds each box in row order through
 * its lazy getter. Each getter creates its box on the first call and returns that same instance
 * afterwards, so callers read and set state through the protected getters. The two remove-all-data
 * boxes are kept mutually exclusive by change listeners on both.
 */
package de.dorrora.sesam.gui.client.mediapools.properties;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class MediaPoolOptionsPanel extends JPanel {

    private static final long serialVersionUID = 2158013856919093878L;
    /**
     * Both headers are built at field initialization, before initialize runs, so they already
     * exist when it adds them; only the check boxes are created lazily.
     */
    private final SectionHeaderLabel lblNewLabel = UIFactory.createSectionHeaderLabel(I18n.get("MediaPoolDialog.Title.MediaManagementOptions"));
    private final SectionHeaderLabel lblClose = UIFactory.createSectionHeaderLabel(I18n.get("MediaPoolDialog.Title.CloseOptions"));
    private JCheckBox cbAcceptEmpty;
    private JCheckBox cbAcceptEol;
    private JCheckBox cbAcceptOther;
    private JCheckBox cbAcceptSpare;
    private JCheckBox cbAllowMove;
    private JCheckBox cbCloseOnInit;
    private JCheckBox cbCloseOnInitGroup;
    private JCheckBox cbRemoveAllData;
    private JCheckBox cbRemoveAllDataWithInit;

    /**
     * Create the panel.
     */
    public MediaPoolOptionsPanel() {
	initialize();
    }

    private void initialize() {
	GridBagLayout gridBagLayout = new GridBagLayout();
	// Column 0 is a 10-pixel left margin and column 2 a 5-pixel right gap. Column 1 has weight 1.0
	// and takes all extra width, so headers and boxes stretch horizontally. The trailing
	// Double.MIN_VALUE entry is the usual GridBagLayout filler for the last slot.
	gridBagLayout.columnWidths = new int[] { 10, 0, 5, 0 };
	// Row 0 is a 10-pixel top gap, rows 1 to 11 hold one component each, and row 12 is a 5-pixel
	// bottom gap. No row has positive weight, so extra height goes to no row and the rows keep
	// their packed heights.
	gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
	gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
	gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
	setLayout(gridBagLayout);
	GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
	gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
	gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
	gbc_lblNewLabel.gridx = 1;
	gbc_lblNewLabel.gridy = 1;
	add(lblNewLabel, gbc_lblNewLabel);
	GridBagConstraints gbc_cbAcceptEmpty = new GridBagConstraints();
	gbc_cbAcceptEmpty.fill = GridBagConstraints.BOTH;
	// The 24-pixel left inset indents each check box under its header, and the same insets repeat
	// for every box below.
	gbc_cbAcceptEmpty.insets = new Insets(0, 24, 5, 5);
	gbc_cbAcceptEmpty.gridx = 1;
	gbc_cbAcceptEmpty.gridy = 2;
	add(getCbAcceptEmpty(), gbc_cbAcceptEmpty);
	GridBagConstraints gbc_cbAcceptEol = new GridBagConstraints();
	gbc_cbAcceptEol.fill = GridBagConstraints.BOTH;
	gbc_cbAcceptEol.insets = new Insets(0, 24, 5, 5);
	gbc_cbAcceptEol.gridx = 1;
	gbc_cbAcceptEol.gridy = 3;
	add(getCbAcceptEol(), gbc_cbAcceptEol);
	GridBagConstraints gbc_cbAcceptSpare = new GridBagConstraints();
	gbc_cbAcceptSpare.fill = GridBagConstraints.BOTH;
	gbc_cbAcceptSpare.insets = new Insets(0, 24, 5, 5);
	gbc_cbAcceptSpare.gridx = 1;
	gbc_cbAcceptSpare.gridy = 4;
	add(getCbAcceptSpare(), gbc_cbAcceptSpare);
	GridBagConstraints gbc_cbAcceptOther = new GridBagConstraints();
	gbc_cbAcceptOther.fill = GridBagConstraints.BOTH;
	gbc_cbAcceptOther.insets = new Insets(0, 24, 5, 5);
	gbc_cbAcceptOther.gridx = 1;
	gbc_cbAcceptOther.gridy = 5;
	add(getCbAcceptOther(), gbc_cbAcceptOther);
	GridBagConstraints gbc_cbAllowMove = new GridBagConstraints();
	gbc_cbAllowMove.fill = GridBagConstraints.BOTH;
	gbc_cbAllowMove.insets = new Insets(0, 24, 5, 5);
	gbc_cbAllowMove.gridx = 1;
	gbc_cbAllowMove.gridy = 6;
	add(getCbAllowMove(), gbc_cbAllowMove);
	// The close-options header starts hidden, and GridBagLayout skips invisible components, so row
	// 7 takes no height until the header is made visible.
	this.lblClose.setVisible(false);
	GridBagConstraints gbc_lblClose = new GridBagConstraints();
	gbc_lblClose.fill = GridBagConstraints.HORIZONTAL;
	gbc_lblClose.insets = new Insets(0, 0, 5, 5);
	gbc_lblClose.gridx = 1;
	gbc_lblClose.gridy = 7;
	add(this.lblClose, gbc_lblClose);
	GridBagConstraints gbc_cbCloseOnInit = new GridBagConstraints();
	gbc_cbCloseOnInit.fill = GridBagConstraints.BOTH;
	gbc_cbCloseOnInit.insets = new Insets(0, 24, 5, 5);
	gbc_cbCloseOnInit.gridx = 1;
	gbc_cbCloseOnInit.gridy = 8;
	add(getCbCloseOnInit(), gbc_cbCloseOnInit);
	GridBagConstraints gbc_cbCloseOnInitGroup = new GridBagConstraints();
	gbc_cbCloseOnInitGroup.fill = GridBagConstraints.BOTH;
	gbc_cbCloseOnInitGroup.insets = new Insets(0, 24, 5, 5);
	gbc_cbCloseOnInitGroup.gridx = 1;
	gbc_cbCloseOnInitGroup.gridy = 9;
	add(getCbCloseOnInitGroup(), gbc_cbCloseOnInitGroup);
	GridBagConstraints gbc_cbRemoveAllData = new GridBagConstraints();
	gbc_cbRemoveAllData.fill = GridBagConstraints.BOTH;
	gbc_cbRemoveAllData.insets = new Insets(0, 24, 5, 5);
	gbc_cbRemoveAllData.gridx = 1;
	gbc_cbRemoveAllData.gridy = 10;
	add(getCbRemoveAllData(), gbc_cbRemoveAllData);
	GridBagConstraints gbc_cbRemoveAllDataWithInit = new GridBagConstraints();
	gbc_cbRemoveAllDataWithInit.fill = GridBagConstraints.BOTH;
	gbc_cbRemoveAllDataWithInit.insets = new Insets(0, 24, 5, 5);
	gbc_cbRemoveAllDataWithInit.gridx = 1;
	gbc_cbRemoveAllDataWithInit.gridy = 11;
	add(getCbRemoveAllDataWithInit(), gbc_cbRemoveAllDataWithInit);
    }

    protected JCheckBox getCbAcceptEmpty() {
	if (this.cbAcceptEmpty == null) {
	    // The box is created on the first call only, so the box that initialize places in the grid
	    // is the same one that later callers get.
	    this.cbAcceptEmpty = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.acceptEmptyCBoxText"));
	}
	return this.cbAcceptEmpty;
    }

    protected JCheckBox getCbAcceptEol() {
	if (this.cbAcceptEol == null) {
	    this.cbAcceptEol = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.acceptEOLCBoxText"));
	    // This box and the spare box are the only ones this class selects when it creates them.
	    this.cbAcceptEol.setSelected(true);
	}
	return this.cbAcceptEol;
    }

    protected JCheckBox getCbAcceptSpare() {
	if (this.cbAcceptSpare == null) {
	    this.cbAcceptSpare = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.acceptSpareCBoxText"));
	    this.cbAcceptSpare.setSelected(true);
	}
	return this.cbAcceptSpare;
    }

    protected JCheckBox getCbAcceptOther() {
	if (this.cbAcceptOther == null) {
	    this.cbAcceptOther = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.acceptOther"));
	}
	return this.cbAcceptOther;
    }

    protected JCheckBox getCbAllowMove() {
	if (this.cbAllowMove == null) {
	    this.cbAllowMove = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.allowMove"));
	}
	return this.cbAllowMove;
    }

    protected JCheckBox getCbCloseOnInit() {
	if (this.cbCloseOnInit == null) {
	    this.cbCloseOnInit = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.closeOnInit"));
	}
	return this.cbCloseOnInit;
    }

    protected JCheckBox getCbCloseOnInitGroup() {
	if (this.cbCloseOnInitGroup == null) {
	    this.cbCloseOnInitGroup = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.closeOnInitGroup"));
	    // Hidden at creation, like the close header, so row 9 takes no space until a caller makes
	    // the box visible.
	    this.cbCloseOnInitGroup.setVisible(false);
	}
	return this.cbCloseOnInitGroup;
    }

    protected JCheckBox getCbRemoveAllData() {
	if (this.cbRemoveAllData == null) {
	    this.cbRemoveAllData = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.removeAllData"));
	    // Change listeners fire on every model change, including rollover and press, but only the
	    // selected state acts: selecting this box clears the with-init box. Clearing it fires that
	    // box's own listener, which does nothing because that box is then unselected, so the two
	    // listeners never loop. Example: with-init is checked and the user checks this box; the
	    // listener unchecks with-init, and only this box stays selected.
	    this.cbRemoveAllData.addChangeListener(e -> {
		// The listener reads cbRemoveAllDataWithInit directly, not through its getter, so both
		// boxes must exist before this box changes. initialize creates them one after the other in
		// rows 10 and 11.
		if (this.cbRemoveAllData.isSelected()) {
		    this.cbRemoveAllDataWithInit.setSelected(false);
		}
	    });
	}
	return this.cbRemoveAllData;
    }

    protected JCheckBox getCbRemoveAllDataWithInit() {
	if (this.cbRemoveAllDataWithInit == null) {
	    this.cbRemoveAllDataWithInit = UIFactory.createJCheckBox(I18n.get("MediaManagDialog.removeAllDataWithInit"));
	    // Mirrors the listener in getCbRemoveAllData: selecting this box clears the plain remove
	    // box, so the two never stay selected together.
	    this.cbRemoveAllDataWithInit.addChangeListener(e -> {
		if (this.cbRemoveAllDataWithInit.isSelected()) {
		    this.cbRemoveAllData.setSelected(false);
		}
	    });
	}
	return this.cbRemoveAllDataWithInit;
    }

}
