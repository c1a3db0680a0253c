/*
 * Lays out the license agreement page. An icon-only button sits at the left. To its right, from
 * top to bottom, are a bold heading, an instruction label, a short read-only text pane, a
 * scrolling read-only pane for the license text and an accept checkbox. Each component comes from
 * a lazy getter that builds it on its first call and returns the same instance afterwards; this
 * matters because the layout code calls each getter twice. The button, license text and checkbox
 * getters are package-private, so classes in this package can reach them.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

public class EulaMainPanel extends JPanel {

	private static final long serialVersionUID = 117433831618682242L;
	private JButton buttonBitmap;
	private JLabel lblLicenseAgreement;
	private JLabel lblPleaseRead;
	private JTextPane taOrderToContinue;
	private JScrollPane scrollPane;
	private JTextPane txtpnLicenseText;
	private JCheckBox cbAccept;
	
	/**
	 * Field initializers run before the constructor body, so aboutIcon is already loaded when
	 * getButtonBitmap first runs inside the constructor.
	 */
	ImageIcon permissionIcon = SesamIconsFactory.getImageIcon("/images/permission.gif"); //$NON-NLS-1$
	ImageIcon aboutIcon = SesamIconsFactory.getImageIcon("/images/aboutdialog.gif"); //$NON-NLS-1$

	public EulaMainPanel() {
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally the icon button is fixed at 115 pixels, followed by an unrelated-component
		// gap and then a column. In that column the checkbox sits alone with a container gap,
		// while the other four components share a width that can grow without limit; the scroll
		// pane prefers 289 pixels, and a fixed 26-pixel gap follows.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
		        groupLayout.createSequentialGroup().addContainerGap().addComponent(getButtonBitmap(), GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
		                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(groupLayout.createSequentialGroup().addComponent(getCbAccept()).addContainerGap()).addGroup(
		                        groupLayout.createSequentialGroup().addGroup(
		                                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(getTaOrderToContinue(), 0, 0, Short.MAX_VALUE).addComponent(getLblLicenseAgreement()).addComponent(getLblPleaseRead(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(getScrollPane(), GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)).addGap(26)))));
		// Vertically the button prefers 247 pixels and may stretch beside the text stack. The
		// instruction pane is fixed at 42 pixels, and the scroll pane has a preferred height of 0
		// and an unlimited maximum, so it takes the remaining height. A 42-pixel gap closes the
		// sequence.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
		        GroupLayout.Alignment.TRAILING,
		        groupLayout.createSequentialGroup().addContainerGap().addGroup(
		                groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(getButtonBitmap(), GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE).addGroup(
		                        groupLayout.createSequentialGroup().addComponent(getLblLicenseAgreement()).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(getLblPleaseRead()).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(getTaOrderToContinue(), GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(
		                                getScrollPane(), GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(getCbAccept()))).addGap(42)));
		setLayout(groupLayout);
	}

	JButton getButtonBitmap() {
		if (buttonBitmap == null) {
			buttonBitmap = new JButton();
			// Border, fill, opacity and focus are all turned off, so the button shows only its
			// icon and never takes keyboard focus.
			buttonBitmap.setBorderPainted(false);
			buttonBitmap.setContentAreaFilled(false);
			buttonBitmap.setOpaque(false);
			buttonBitmap.setFocusable(false);
			buttonBitmap.setFocusPainted(false);
			buttonBitmap.setIcon(aboutIcon);
		}
		return buttonBitmap;
	}

	private JLabel getLblLicenseAgreement() {
		if (lblLicenseAgreement == null) {
			lblLicenseAgreement = new JLabel(LocalStrings.getString("EulaMainPanel.lblLicenseAgreement.text")); //$NON-NLS-1$
			lblLicenseAgreement.setFont(new Font(SepFont.DEFAULT_NAME, Font.BOLD, SepFont.SIZE_13));
		}
		return lblLicenseAgreement;
	}

	private JLabel getLblPleaseRead() {
		if (lblPleaseRead == null) {
			lblPleaseRead = new JLabel(LocalStrings.getString("EulaMainPanel.lblNewLabel.text")); //$NON-NLS-1$
			lblPleaseRead.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblPleaseRead;
	}

	private JTextPane getTaOrderToContinue() {
		if (taOrderToContinue == null) {
			taOrderToContinue = new JTextPane();
			taOrderToContinue.setEditable(false);
			taOrderToContinue.setText(LocalStrings.getString("EulaMainPanel.taInOrderToContinue.text")); //$NON-NLS-1$
		}
		return taOrderToContinue;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			// The license pane sits inside this scroll pane, so long text scrolls instead of
			// pushing the layout, whose vertical group gives the scroll pane a preferred height of
			// 0.
			scrollPane.setViewportView(getTxtpnLicenseText());
		}
		return scrollPane;
	}

	JTextPane getTxtpnLicenseText() {
		if (txtpnLicenseText == null) {
			txtpnLicenseText = new JTextPane();
			txtpnLicenseText.setEditable(false);
			// The text is the literal string "License.txt", not the contents of a file; showing
			// real license text needs another setText on the pane returned here.
			txtpnLicenseText.setText("License.txt"); //$NON-NLS-1$
		}
		return txtpnLicenseText;
	}

	JCheckBox getCbAccept() {
		if (cbAccept == null) {
			cbAccept = new JCheckBox(LocalStrings.getString("EulaMainPanel.cbAccept.text")); //$NON-NLS-1$
			// The checkbox uses the same default font as the instruction label, while only the
			// heading is bold at size 13.
			cbAccept.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return cbAccept;
	}

}
