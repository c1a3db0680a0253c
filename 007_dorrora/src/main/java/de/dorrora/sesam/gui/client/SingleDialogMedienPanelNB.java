/*
 * Builds a form for one media entry: media-type and drive-type combo boxes plus two capacity
 * fields that mirror each other. initComponents creates and lays out the labels and controls.
 * customInit then attaches one shared key listener and an input-limiting document to each capacity
 * field. Releasing a key in the raw field reformats its text into the formatted field through
 * BlockFormatter, and releasing a key in the formatted field converts it back into raw blocks.
 * setCapacityValue fills both fields from one raw value.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.LimitedStringControlDocument;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Enthält alle Informationen des Panels für einen Medieneintrag
 * Saves all information of a panel for media data
 */

public class SingleDialogMedienPanelNB extends JPanel {

	private static final long serialVersionUID = -8658196271384874113L;
	private JLabel capacityLabel;
	private JComboBox driveTypeCB;
	private JLabel driveTypeLabel;
	private JTextField formattedCapacity;
	private JComboBox mediaTypeCB;
	private JLabel mediaTypeLabel;
	private JTextField rawCapacity;
	private JLabel rawLabel;

	public SingleDialogMedienPanelNB() {
		initComponents();
		// Must run after initComponents, because it attaches listeners and documents to the text
		// fields that initComponents creates.
		customInit();
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {// GEN-BEGIN:initComponents
		mediaTypeLabel = new JLabel();
		mediaTypeCB = new JComboBox();
		driveTypeLabel = new JLabel();
		driveTypeCB = new JComboBox();
		capacityLabel = new JLabel();
		formattedCapacity = new JTextField();
		rawCapacity = new JTextField();
		rawLabel = new JLabel();

		// The label texts come from this bundle; a missing key makes getString throw
		// MissingResourceException, and the panel is then not built.
		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		mediaTypeLabel.setText(bundle.getString("SingleDialogMedien.Label_Media_type"));
		mediaTypeCB.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		driveTypeLabel.setText(bundle.getString("SingleDialogMedien.Label_Drive_type"));
		driveTypeCB.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		capacityLabel.setText(bundle.getString("SingleDialogMedien.Label_Capacity_KB_MB_GB"));
		rawLabel.setText(bundle.getString("SingleDialogMedien.Label_Capacity"));

		// Horizontally the labels form one column and the controls a second column. Each control
		// has a preferred width of 201 and a maximum of 32767, so the controls take up any extra
		// width.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(mediaTypeLabel)
					.addComponent(driveTypeLabel)
					.addComponent(capacityLabel)
					.addComponent(rawLabel))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(driveTypeCB, 0, 201, 32767)
					.addComponent(mediaTypeCB, 0, 201, 32767)
					.addComponent(formattedCapacity, GroupLayout.DEFAULT_SIZE, 201, 32767)
					.addComponent(rawCapacity, GroupLayout.DEFAULT_SIZE, 201, 32767))
				.addContainerGap())
		);
		// Each row aligns its label and control on their baselines. The 4-pixel gap keeps the two
		// type rows close, and the 18-pixel gap sets them apart from the two capacity rows.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(mediaTypeLabel)
					.addComponent(mediaTypeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(4, 4, 4)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(driveTypeLabel)
					.addComponent(driveTypeCB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(capacityLabel)
					.addComponent(formattedCapacity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(rawCapacity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(rawLabel))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, 32767))
		);
	}// GEN-END:initComponents

	/**
	 * @return Returns the driveTypeCB.
	 */
	public JComboBox getDriveTypeCB() {
		return driveTypeCB;
	}

	/**
	 * @return Returns the mediaTypeCB.
	 */
	public JComboBox getMediaTypeCB() {
		return mediaTypeCB;
	}

	private void customInit() {
		SymKey aSymKey = new SymKey();
		rawCapacity.addKeyListener(aSymKey);
		formattedCapacity.addKeyListener(aSymKey);
		// The pattern matches every character except digits and '-'.
		rawCapacity.setDocument(new LimitedStringControlDocument(12, 0, "[^0-9-]"));
		// The pattern matches every character except K, M, G, T, B, digits, space, dot, comma and
		// '-'.
		formattedCapacity
				.setDocument(
						new LimitedStringControlDocument(-1, 1, "[^KMGTB0-9 \\.,-]"));
	}

	/**
	 * @return Returns the formattedCapacity.
	 */
	public JTextField getFormattedCapacity() {
		return formattedCapacity;
	}

	/**
	 * @return Returns the rawCapacity.
	 */
	public JTextField getRawCapacity() {
		return rawCapacity;
	}

	public String getCapacityValue() {
		return rawCapacity.getText();
	}

	/**
	 * Setting the text in code fires no key event, so the formatted field is filled here directly.
	 * If the formatter throws, the raw field already holds the new value, while the formatted
	 * field keeps its old text.
	 */
	public void setCapacityValue(String size) {
		rawCapacity.setText(size);
		BlockFormatter bf = new BlockFormatter();
		try {
			formattedCapacity.setText(bf.formatBlocksAutoRange(size));
		} catch (Exception e) {
		}
	}

	/**
	 * A single instance serves both fields; keyReleased checks which field sent the event by
	 * reference and passes the event to that field's handler.
	 */
	class SymKey extends KeyAdapter {
		public void keyReleased(KeyEvent event) {
			Object object = event.getSource();
			if (object == rawCapacity)
				rawCapacity_keyReleased(event);
			else if (object == formattedCapacity)
				formattedCapacity_keyReleased(event);
		}
	}

	private void rawCapacity_keyReleased(KeyEvent event) {
		BlockFormatter bf = new BlockFormatter();
		try {
			// Runs after each key release, so the formatted field follows every edit; input the
			// formatter rejects leaves the formatted text unchanged.
			formattedCapacity.setText(bf.formatBlocksAutoRange(rawCapacity.getText()));
		} catch (Exception e) {
		}
	}

	private void formattedCapacity_keyReleased(KeyEvent event) {
		BlockFormatter bf = new BlockFormatter();
		try {
			String s = bf.getRawBlocks(formattedCapacity.getText());
			// A null or empty conversion result becomes "0", so the raw field never goes blank
			// while the formatted field is being edited.
			if (s == null || s.length() == 0)
				s = "0";
			rawCapacity.setText(s);
		} catch (Exception e) {
		}
	}
}
