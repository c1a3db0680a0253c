/*
 * Builds the left column of an about view: an image label on top, a colored sub-panel stacking
 * five localized text labels, and a hyperlink button below. The constructor places these in a
 * three-row GridBagLayout, fetching each component through a lazy getter that creates it on first
 * call and returns the same instance afterwards. getPanel in turn calls the five private label
 * getters, so every component exists once construction finishes. Texts from I18n and colors from
 * UIManager are read only when a component is first created, so later changes to those values do
 * not reach an existing panel.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * The Class AboutPanelWest.
 */
public class AboutPanelWest extends JPanel {
	private static final long serialVersionUID = -2511727349400575021L;
	/**
	 * Each component field stays null until its getter runs for the first time; the getters are
	 * the only place that assigns them.
	 */
	private JLabel labelSEPproduct;
	private JLabel labelSEP_AG;
	private JLabel labelStreet;
	private JLabel labelLocation;
	private JLabel labelContact;
	private JLabel labelHotline700;
	private JButton borderlessButton;
	private JPanel panel;

	/**
	 * Create the panel.
	 */
	public AboutPanelWest() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 and row 0 are fixed 10 px gaps that act as left and top margins; column 1 holds
		// all content and, with weight 1.0, takes all extra width.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0,
				Double.MIN_VALUE };
		// Row 1, the image row, has weight 1.0, so extra height goes there while the text panel
		// and button rows keep their preferred heights.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, 0.0,
				Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_labelSEPproduct = new GridBagConstraints();
		gbc_labelSEPproduct.fill = GridBagConstraints.BOTH;
		// The 5 px bottom inset separates the image from the text panel; the panel constraints
		// repeat it to separate the panel from the button.
		gbc_labelSEPproduct.insets = new Insets(0, 0, 5, 0);
		gbc_labelSEPproduct.gridx = 1;
		gbc_labelSEPproduct.gridy = 1;
		add(getLabelSEPproduct(), gbc_labelSEPproduct);

		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 2;
		add(getPanel(), gbc_panel);

		GridBagConstraints gbc_borderlessButton = new GridBagConstraints();
		// With horizontal fill only and a north anchor, the button spans the column width but
		// keeps its own height, pinned to the top of its cell.
		gbc_borderlessButton.anchor = GridBagConstraints.NORTH;
		gbc_borderlessButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_borderlessButton.gridx = 1;
		gbc_borderlessButton.gridy = 3;
		add(getBorderlessButton(), gbc_borderlessButton);
	}

	/**
	 * Public, so outside code can reach the same image label that is already placed in the layout.
	 */
	public JLabel getLabelSEPproduct() {
		if (labelSEPproduct == null) {
			// The icon is looked up in the image registry under "aboutdialog" at index 0.
			labelSEPproduct = UIFactory.createJLabel(ImageRegistry
					.getInstance().getImageIcon("aboutdialog", 0));
			labelSEPproduct.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return labelSEPproduct;
	}

	private JLabel getLabelSEP_AG() {
		if (labelSEP_AG == null) {
			labelSEP_AG = UIFactory.createJLabel("labelSEP_AG");
			// The 17 px preferred height sets the height of this row; the width matters little,
			// because fill BOTH stretches the label to the 203 px column.
			labelSEP_AG.setPreferredSize(new Dimension(60, 17));
			labelSEP_AG.setHorizontalAlignment(SwingConstants.CENTER);
			labelSEP_AG.setForeground(UIManager.getColor("Sesam.Color.SepBlue"));
			labelSEP_AG.setText(I18n.get("AboutDialog.Label.SepAg"));
		}
		return labelSEP_AG;
	}

	private JLabel getLabelStreet() {
		if (labelStreet == null) {
			labelStreet = UIFactory.createJLabel("labelStreet");
			labelStreet.setHorizontalAlignment(SwingConstants.CENTER);
			labelStreet.setForeground(UIManager.getColor("Sesam.Color.SepBlue"));
			labelStreet.setText(I18n.get("AboutDialog.Label.Street"));
		}
		return labelStreet;
	}

	private JLabel getLabelLocation() {
		if (labelLocation == null) {
			labelLocation = UIFactory.createJLabel("labelLocation");
			labelLocation.setHorizontalAlignment(SwingConstants.CENTER);
			labelLocation.setForeground(UIManager.getColor("Sesam.Color.SepBlue"));
			labelLocation.setText(I18n.get("AboutDialog.Label.Location"));
		}
		return labelLocation;
	}

	private JLabel getLabelContact() {
		if (labelContact == null) {
			labelContact = UIFactory.createJLabel("labelContact");
			labelContact.setHorizontalAlignment(SwingConstants.CENTER);
			labelContact.setForeground(UIManager.getColor("Sesam.Color.SepBlue"));
			labelContact.setText(I18n.get("AboutDialog.Text.ContactSep"));
		}
		return labelContact;
	}

	private JLabel getLabelHotline700() {
		if (labelHotline700 == null) {
			labelHotline700 = UIFactory.createJLabel("labelHotline700");
			labelHotline700.setHorizontalAlignment(SwingConstants.CENTER);
			labelHotline700
					.setForeground(UIManager.getColor("Sesam.Color.SepBlue"));
			labelHotline700.setText(I18n.get("AboutDialog.Text.Hotline700"));
		}
		return labelHotline700;
	}

	/**
	 * Return the borderlessButton
	 */
	public JButton getBorderlessButton() {
		if (borderlessButton == null) {
			// The localized homepage text may carry display markup; the six replacements strip the
			// html, u and b tags so that plain text reaches the button, e.g.
			// "<html><u>x</u></html>" becomes "x". None of these patterns contain regex
			// metacharacters, so replaceAll matches them literally; any other tag would be left in
			// place.
			String url = I18n.get("AboutDialog.Label.Homepage");
			url = url.replaceAll("<html>", "");
			url = url.replaceAll("</html>", "");
			url = url.replaceAll("<u>", "");
			url = url.replaceAll("</u>", "");
			url = url.replaceAll("<b>", "");
			url = url.replaceAll("</b>", "");

			borderlessButton = UIFactory.createHyperlinkButton(url);
		}
		return borderlessButton;
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = UIFactory.createJPanel();
			panel.setBackground(UIManager.getColor("Sesam.Color.SepYellow"));
			GridBagLayout gbl_panel = new GridBagLayout();
			// One column with a 203 px minimum width sets the panel's minimum width; the five rows
			// take one label each, and the trailing entries pair with the Double.MIN_VALUE
			// weights.
			gbl_panel.columnWidths = new int[] { 203, 0 };
			gbl_panel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
			gbl_panel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
			gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
					Double.MIN_VALUE };
			panel.setLayout(gbl_panel);

			GridBagConstraints gbc_labelSEP_AG = new GridBagConstraints();
			gbc_labelSEP_AG.fill = GridBagConstraints.BOTH;
			gbc_labelSEP_AG.insets = new Insets(0, 0, 5, 0);
			gbc_labelSEP_AG.gridx = 0;
			gbc_labelSEP_AG.gridy = 0;
			panel.add(getLabelSEP_AG(), gbc_labelSEP_AG);

			GridBagConstraints gbc_labelStreet = new GridBagConstraints();
			gbc_labelStreet.fill = GridBagConstraints.BOTH;
			gbc_labelStreet.insets = new Insets(0, 0, 5, 0);
			gbc_labelStreet.gridx = 0;
			gbc_labelStreet.gridy = 1;
			panel.add(getLabelStreet(), gbc_labelStreet);

			GridBagConstraints gbc_labelLocation = new GridBagConstraints();
			gbc_labelLocation.fill = GridBagConstraints.BOTH;
			gbc_labelLocation.insets = new Insets(0, 0, 5, 0);
			gbc_labelLocation.gridx = 0;
			gbc_labelLocation.gridy = 2;
			panel.add(getLabelLocation(), gbc_labelLocation);

			GridBagConstraints gbc_labelContact = new GridBagConstraints();
			gbc_labelContact.fill = GridBagConstraints.BOTH;
			gbc_labelContact.insets = new Insets(0, 0, 5, 0);
			gbc_labelContact.gridx = 0;
			gbc_labelContact.gridy = 3;
			panel.add(getLabelContact(), gbc_labelContact);

			// Unlike the four labels above it, the last label gets no bottom inset, so no 5 px gap
			// is left below the final row.
			GridBagConstraints gbc_labelHotline700 = new GridBagConstraints();
			gbc_labelHotline700.fill = GridBagConstraints.BOTH;
			gbc_labelHotline700.gridx = 0;
			gbc_labelHotline700.gridy = 4;
			panel.add(getLabelHotline700(), gbc_labelHotline700);
		}
		return panel;
	}
}
