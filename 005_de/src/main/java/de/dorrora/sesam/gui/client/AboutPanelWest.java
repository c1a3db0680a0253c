/*
 * Lays out a narrow about column with a product image label at the top and a borderless button at
 * the bottom. Between them sits a yellow panel of five centered, localized text lines. The outer
 * and inner GroupLayouts fetch their children through lazy getters, so each getter builds its
 * component once. Every later call, in the horizontal and the vertical group alike, gets the same
 * instance. Only the image label and the button are public, so code outside can reach them after
 * construction.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class AboutPanelWest extends JPanel {
	private JLabel labelSEPproduct;
	private JLabel labelSEP_AG;
	private JLabel labelStreet;
	private JLabel labelLocation;
	private JLabel labelContact;
	private JLabel labelHotline700;
	private JideButton borderlessButton;
	private JPanel panel;
	/**
	 * Create the panel.
	 */
	public AboutPanelWest() {

		// Horizontally the button, image label and yellow panel share one non-resizable parallel
		// group, and each may stretch up to Short.MAX_VALUE. All three therefore take the group's
		// width between the container gaps.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(getBorderlessButton(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(getLabelSEPproduct(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(getPanel(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertically the image label is fixed at 200 pixels, and the panel and button keep their
		// preferred heights. The final gap of at least 167 pixels takes up any extra height, so
		// the three stay packed at the top.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(getLabelSEPproduct(), GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(getPanel(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(getBorderlessButton(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(167, Short.MAX_VALUE))
		);
		setLayout(groupLayout);

	}
	
	/**
	 * Built on the first call and reused afterwards; the label shows only the icon, centered, with
	 * no text.
	 */
	public JLabel getLabelSEPproduct() {
		if (this.labelSEPproduct == null) {
			this.labelSEPproduct = new JLabel();
			this.labelSEPproduct.setHorizontalAlignment(SwingConstants.CENTER);

			this.labelSEPproduct.setIcon(SesamIconsFactory.getImageIcon("/images/aboutdialog.gif"));
		}
		return this.labelSEPproduct;
	}
	/**
	 * The constructor text is a placeholder that setText replaces with the localized string. The
	 * preferred width of 60 gives way to the 183-pixel size the inner layout assigns this label.
	 */
	private JLabel getLabelSEP_AG() {
		if (labelSEP_AG == null) {
			labelSEP_AG = new JLabel("labelSEP_AG");
			labelSEP_AG.setPreferredSize(new Dimension(60, 17));
			labelSEP_AG.setHorizontalAlignment(SwingConstants.CENTER);
			labelSEP_AG.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelSEP_AG.setForeground(SepColor.SEPBLUE);
			labelSEP_AG.setText(LocalStrings.getString("AboutDialog.Label_SEP_AG"));
		}
		return labelSEP_AG;
	}
	/**
	 * Follows the same pattern as the other text labels: placeholder text, the default font, the
	 * blue color, then the localized string.
	 */
	private JLabel getLabelStreet() {
		if (labelStreet == null) {
			labelStreet = new JLabel("labelStreet");
			labelStreet.setHorizontalAlignment(SwingConstants.CENTER);
			labelStreet.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelStreet.setForeground(SepColor.SEPBLUE);
			labelStreet.setText(LocalStrings.getString("AboutDialog.Label_Street"));
		}
		return labelStreet;
	}
	private JLabel getLabelLocation() {
		if (labelLocation == null) {
			labelLocation = new JLabel("labelLocation");
			labelLocation.setHorizontalAlignment(SwingConstants.CENTER);
			labelLocation.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelLocation.setForeground(SepColor.SEPBLUE);
			labelLocation.setText(LocalStrings.getString("AboutDialog.Label_Location"));
		}
		return labelLocation;
	}
	private JLabel getLabelContact() {
		if (labelContact == null) {
			labelContact = new JLabel("labelContact");
			labelContact.setHorizontalAlignment(SwingConstants.CENTER);
			labelContact.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelContact.setForeground(SepColor.SEPBLUE);
			labelContact.setText(LocalStrings.getString("AboutDialog.Text_Contact_SEP"));
		}
		return labelContact;
	}
	private JLabel getLabelHotline700() {
		if (labelHotline700 == null) {
			labelHotline700 = new JLabel("labelHotline700");
			labelHotline700.setHorizontalAlignment(SwingConstants.CENTER);
			labelHotline700.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			labelHotline700.setForeground(SepColor.SEPBLUE);
			labelHotline700.setText(LocalStrings.getString("AboutDialog.Text_Hotline_700"));
		}
		return labelHotline700;
	}
	/**
	 * Built lazily once, with text from the localized homepage key; no action is attached to it
	 * here.
	 */
	public JideButton getBorderlessButton() {
		if (borderlessButton == null) {
			borderlessButton = new JideButton();
			borderlessButton.setBounds(10, 100, 126, 20);
			borderlessButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			borderlessButton.setForeground(SepColor.SEPBLUE);
			borderlessButton.setText(LocalStrings.getString("AboutDialog.Label_Homepage"));
		}
		return borderlessButton;
	}
	/**
	 * Builds the yellow inner panel on the first call. Its labels are created through their
	 * getters in the horizontal group, and the same instances are reused in the vertical group.
	 */
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setBackground(SepColor.SEPYELLOW);
			GroupLayout gl_panel = new GroupLayout(panel);
			// The first label sits at the left edge with a width of 183. The other four are
			// indented by 21 pixels, with fixed widths of 129, or 139 for the contact line.
			gl_panel.setHorizontalGroup(
				gl_panel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
							.addComponent(getLabelSEP_AG(), GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
							.addGroup(gl_panel.createSequentialGroup()
								.addGap(21)
								.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
									.addComponent(getLabelLocation(), GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
									.addComponent(getLabelStreet(), GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
									.addComponent(getLabelContact(), GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
									.addComponent(getLabelHotline700(), GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE))))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);
			// Uses a top gap of 5 and a bottom gap of 6 pixels. The stretchable gap between the
			// location and contact lines absorbs extra height, which separates the address lines
			// from the contact lines.
			gl_panel.setVerticalGroup(
				gl_panel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel.createSequentialGroup()
						.addGap(5)
						.addComponent(getLabelSEP_AG(), GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(getLabelStreet())
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(getLabelLocation())
						.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(getLabelContact())
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(getLabelHotline700())
						.addGap(6))
			);
			panel.setLayout(gl_panel);
		}
		return panel;
	}
}
