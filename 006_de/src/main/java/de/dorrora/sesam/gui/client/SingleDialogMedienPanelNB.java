/*
 * A Swing panel for editing a medium's properties: media-type and drive-type combo boxes, plus two
 * capacity fields that are kept in step with each other. The constructor first places every
 * component on a GridBagLayout, then attaches one shared key listener and input-restricting
 * documents to the capacity fields. After each key release in one capacity field, the other is
 * rewritten through BlockFormatter: raw digits become a formatted size, and a formatted size
 * becomes raw digits. Callers fill and read the combo boxes through the getters and load or read
 * the capacity with setCapacityValue and getCapacityValue.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SingleDialogMedienPanelNB extends JPanel {

    private static final long serialVersionUID = -8658196271384874113L;

    private SectionHeaderLabel header = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
    private JComboBox<String> driveTypeCB;
    private JLabel capacityLabel;
    private JTextField formattedCapacity;
    private JTextField rawCapacity;
    private JLabel driveTypeLabel;
    private JComboBox<String> mediaTypeCB;
    private JLabel mediaTypeLabel;
    private JLabel rawLabel;

    /**
	 * Create the panel.
	 */
    public SingleDialogMedienPanelNB() {

	initComponents();

	// customInit dereferences rawCapacity and formattedCapacity, so it must run after
	// initComponents has created them, or it throws NullPointerException.
	customInit();
    }

    private void initComponents() {
	GridBagLayout gridBagLayout = new GridBagLayout();
	// Columns 0 and 4 are 10-pixel spacers; only column 4 has a nonzero weight, so it takes all
	// extra width and labels and fields keep their preferred widths on the left.
	gridBagLayout.columnWidths = new int[] { 10, 10, 0, 0, 10, 0 };
	// Rows 0, 4 and 7 are 10-pixel gaps; row 4 separates the type combo boxes in rows 2 and 3 from
	// the capacity fields in rows 5 and 6.
	gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 10, 0, 0, 10, 0 };
	gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
	gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
	setLayout(gridBagLayout);

	GridBagConstraints gbc_lblMedia = new GridBagConstraints();
	// The header spans columns 1 to 3, so it stretches across both the label and the field
	// columns.
	gbc_lblMedia.gridwidth = 3;
	gbc_lblMedia.fill = GridBagConstraints.HORIZONTAL;
	gbc_lblMedia.insets = new Insets(0, 0, 5, 5);
	gbc_lblMedia.gridx = 1;
	gbc_lblMedia.gridy = 1;
	add(header, gbc_lblMedia);

	this.mediaTypeLabel = UIFactory.createSepLabel(I18n.get("SingleDialogMedien.Label_Media_type"));
	GridBagConstraints gbc_mediaTypeLabel = new GridBagConstraints();
	gbc_mediaTypeLabel.fill = GridBagConstraints.BOTH;
	gbc_mediaTypeLabel.insets = new Insets(0, 0, 5, 5);
	gbc_mediaTypeLabel.gridx = 2;
	gbc_mediaTypeLabel.gridy = 2;
	add(this.mediaTypeLabel, gbc_mediaTypeLabel);

	this.mediaTypeCB = UIFactory.createJComboBox();
	GridBagConstraints gbc_mediaTypeCB = new GridBagConstraints();
	gbc_mediaTypeCB.fill = GridBagConstraints.BOTH;
	gbc_mediaTypeCB.insets = new Insets(0, 0, 5, 5);
	gbc_mediaTypeCB.gridx = 3;
	gbc_mediaTypeCB.gridy = 2;
	add(this.mediaTypeCB, gbc_mediaTypeCB);

	this.driveTypeLabel = UIFactory.createSepLabel(I18n.get("SingleDialogMedien.Label_Drive_type"));
	GridBagConstraints gbc_driveTypeLabel = new GridBagConstraints();
	gbc_driveTypeLabel.fill = GridBagConstraints.BOTH;
	gbc_driveTypeLabel.insets = new Insets(0, 0, 5, 5);
	gbc_driveTypeLabel.gridx = 2;
	gbc_driveTypeLabel.gridy = 3;
	add(this.driveTypeLabel, gbc_driveTypeLabel);

	this.driveTypeCB = UIFactory.createJComboBox();
	GridBagConstraints gbc_driveTypeCB = new GridBagConstraints();
	gbc_driveTypeCB.fill = GridBagConstraints.BOTH;
	gbc_driveTypeCB.insets = new Insets(0, 0, 5, 5);
	gbc_driveTypeCB.gridx = 3;
	gbc_driveTypeCB.gridy = 3;
	add(this.driveTypeCB, gbc_driveTypeCB);

	this.capacityLabel = UIFactory.createSepLabel(I18n.get("SingleDialogMedien.Label_Capacity_KB_MB_GB"));
	GridBagConstraints gbc_capacityLabel = new GridBagConstraints();
	gbc_capacityLabel.fill = GridBagConstraints.BOTH;
	gbc_capacityLabel.insets = new Insets(0, 0, 5, 5);
	gbc_capacityLabel.gridx = 2;
	gbc_capacityLabel.gridy = 5;
	add(this.capacityLabel, gbc_capacityLabel);

	this.formattedCapacity = UIFactory.createJTextField();
	GridBagConstraints gbc_formattedCapacity = new GridBagConstraints();
	gbc_formattedCapacity.fill = GridBagConstraints.BOTH;
	gbc_formattedCapacity.insets = new Insets(0, 0, 5, 5);
	gbc_formattedCapacity.gridx = 3;
	gbc_formattedCapacity.gridy = 5;
	add(this.formattedCapacity, gbc_formattedCapacity);

	this.rawLabel = UIFactory.createSepLabel(I18n.get("SingleDialogMedien.Label_Capacity"));
	GridBagConstraints gbc_rawLabel = new GridBagConstraints();
	gbc_rawLabel.fill = GridBagConstraints.BOTH;
	gbc_rawLabel.insets = new Insets(0, 0, 5, 5);
	gbc_rawLabel.gridx = 2;
	gbc_rawLabel.gridy = 6;
	add(this.rawLabel, gbc_rawLabel);

	this.rawCapacity = UIFactory.createJTextField();
	GridBagConstraints gbc_rawCapacity = new GridBagConstraints();
	gbc_rawCapacity.insets = new Insets(0, 0, 5, 5);
	gbc_rawCapacity.fill = GridBagConstraints.BOTH;
	gbc_rawCapacity.gridx = 3;
	gbc_rawCapacity.gridy = 6;
	add(this.rawCapacity, gbc_rawCapacity);
    }

    public JComboBox<String> getDriveTypeCB() {
	return this.driveTypeCB;
    }

    public JComboBox<String> getMediaTypeCB() {
	return this.mediaTypeCB;
    }

    private void customInit() {
	int MAX_SIZE_LENGTH = 12;

	// A single listener instance serves both fields, which is why SymKey tells them apart by the
	// event source.
	SymKey aSymKey = new SymKey();
	this.rawCapacity.addKeyListener(aSymKey);
	this.formattedCapacity.addKeyListener(aSymKey);
	// raw field accepts only digits and minus, formatted field also units and separators
	this.rawCapacity.setDocument(new LimitedStringControlDocument(MAX_SIZE_LENGTH, 0, "[^0-9-]"));
	this.formattedCapacity.setDocument(new LimitedStringControlDocument(-1, 1, "[^KMGTB0-9 \\.,-]"));
    }

    public JTextField getFormattedCapacity() {
	return this.formattedCapacity;
    }

    public JTextField getRawCapacity() {
	return this.rawCapacity;
    }

    /**
     * Parses the raw field only, so "1024" yields 1024.0; empty text or a lone "-" makes
     * parseDouble throw NumberFormatException, which reaches the caller.
     */
    public Double getCapacityValue() {
	return Double.parseDouble(this.rawCapacity.getText());
    }

    public void setCapacityValue(Double cap) {
	// The raw field shows the value truncated to a long, so 1536.7 appears as "1536", while the
	// formatter receives the full double; null clears both fields.
	this.rawCapacity.setText(cap == null ? "" : String.valueOf(cap.longValue()));
	// The raw field is already set before this block, so an exception from the formatter leaves
	// the formatted field holding its old text.
	try {
	    if (cap != null) {
		this.formattedCapacity.setText(BlockFormatter.formatBlocksAutoRange(cap));
	    } else {
		this.formattedCapacity.setText("");
	    }
	} catch (Exception ex) {
	}
    }

    /**
     * An inner class rather than a static one, so it can reach the panel's fields through
     * SingleDialogMedienPanelNB.this.
     */
    class SymKey extends KeyAdapter {

	@Override
	public void keyReleased(KeyEvent event) {
	    Object object = event.getSource();
	    // Work happens on key release, when the document already contains the typed or deleted
	    // character. setText does not fire key events, so updating the other field cannot bounce
	    // back.
	    if (object == SingleDialogMedienPanelNB.this.rawCapacity) {
		rawCapacity_keyReleased(event);
	    } else if (object == SingleDialogMedienPanelNB.this.formattedCapacity) {
		formattedCapacity_keyReleased(event);
	    }

	}
    }

    private void rawCapacity_keyReleased(KeyEvent event) {
	try {
	    // The formatter receives the raw text as typed. Any exception is swallowed, and the
	    // formatted field then keeps its previous text.
	    this.formattedCapacity.setText(BlockFormatter.formatBlocksAutoRange(this.rawCapacity.getText()));
	} catch (Exception ex) {
	}
    }

    private void formattedCapacity_keyReleased(KeyEvent event) {
	try {
	    String s = BlockFormatter.getRawBlocks(this.formattedCapacity.getText());
	    // A null or empty result becomes "0", so a successful conversion never leaves the raw
	    // field blank for getCapacityValue to fail on.
	    if (s == null || s.length() == 0) {
		s = "0";
	    }
	    this.rawCapacity.setText(s);
	} catch (Exception ex) {
	}
    }

}
