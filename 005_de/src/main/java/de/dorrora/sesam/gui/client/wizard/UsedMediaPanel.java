/*
 * Stacks three controls in one grid bag column: a bordered caption label in row 0, the media combo
 * box in row 1 and the expert button in row 2. The combo box and the button come from lazy getters
 * that cache them; the label is created directly in initialize. The combo box starts empty and no
 * action listener is attached here, so callers fill it and wire the button through the getters.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UsedMediaPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel usedMediaLabel = null;

	private JComboBox usedMediaCB = null;

	private JButton expertButton = null;

	/**
	 * This is the default constructor
	 */
	public UsedMediaPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Row 2: the button is not filled, so it keeps its own width plus 117 pixels of internal
		// padding, centred in the column.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(1, 0, 0, 0);
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.ipadx = 117;
		gridBagConstraints3.gridx = 0;
		// Row 1: the combo box. weightx 1.0 lets the single column take extra width, and fill
		// HORIZONTAL makes the combo stretch with it; ipadx 211 widens its minimum.
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.ipadx = 211;
		gridBagConstraints2.ipady = 1;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new Insets(1, 0, 0, 0);
		// Row 0: the caption label, stretched horizontally, with 9 pixels of extra height from
		// ipady.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.ipadx = 111;
		gridBagConstraints1.ipady = 9;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridy = 0;
		usedMediaLabel = new JLabel();
		// VK_UNDEFINED means the label shows no mnemonic.
		usedMediaLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		usedMediaLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
		usedMediaLabel
				.setText(RWStrings
						.getString("RestoreWizard.benutzte_Medien_|_Barcode_109"));
		usedMediaLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// A one-pixel line border in the system's active-caption border colour frames the caption.
		usedMediaLabel.setBorder(BorderFactory.createLineBorder(
				SystemColor.activeCaptionBorder, 1));
		usedMediaLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		this.setLayout(new GridBagLayout());
		this.setBounds(new Rectangle(0, 0, 242, 74));
		// Both bounds and preferred size are fixed at 242 by 74, so an enclosing layout reserves
		// that size whatever the contents.
		this.setPreferredSize(new Dimension(242, 74));
		this.add(usedMediaLabel, gridBagConstraints1);
		this.add(getUsedMediaCB(), gridBagConstraints2);
		this.add(getExpertButton(), gridBagConstraints3);
	}

	/**
	 * This method initializes usedMediaCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	JComboBox getUsedMediaCB() {
		if (usedMediaCB == null) {
			usedMediaCB = new JComboBox<>();
			usedMediaCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return usedMediaCB;
	}

	/**
	 * This method initializes Experte Button
	 * 
	 * @return javax.swing.JButton
	 */
	JButton getExpertButton() {
		if (expertButton == null) {
			expertButton = new JButton();
			expertButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
			expertButton.setText(RWStrings
					.getString("RestoreWizard.Experte..._112"));
		}
		return expertButton;
	}

}
