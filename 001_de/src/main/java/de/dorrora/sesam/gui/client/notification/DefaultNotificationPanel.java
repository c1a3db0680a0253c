/*
 * Lays out the content of the notification dialog: an icon on the left, and on the right fixed
 * texts, an HTML message view and three mutually exclusive answer buttons with a resubmission-date
 * picker. Every child component is created lazily by its getter, and the constructor's GroupLayout
 * calls those getters, so each component is built once and then reused. The panel listens to its
 * own radio buttons, so the date label and picker are enabled only while "later" is selected. It
 * also listens to hyperlink clicks in the message and opens them in the system browser. An owning
 * dialog reaches the radio buttons, the editor pane and the date picker through the package-level
 * and protected getters.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DefaultNotificationPanel extends JPanel implements HyperlinkListener, ItemListener {

	private static final long serialVersionUID = 117433831618682242L;
	private JButton buttonBitmap;
	private JLabel lblLicenseViolation;
	private JLabel lblReportsAnError;
	private JTextPane taOrderToContinue;
	private JScrollPane scrollPane;
	private JEditorPane editorPaneMessageText;

	/**
	 * Only permissionIcon is placed on a component, as the image of the bitmap button.
	 */
	ImageIcon permissionIcon = SesamIconsFactory.getImageIcon("/images/permission.gif");
	ImageIcon aboutIcon = SesamIconsFactory.getImageIcon("/images/aboutdialog.gif");

	private JRadioButton rdbtnAccept;
	private JRadioButton rdbtnLater;
	private JRadioButton rdbtnDismiss;
	/**
	 * Makes the three answer buttons mutually exclusive. None of them is selected at the start, so
	 * no answer exists until the user clicks one.
	 */
	private ButtonGroup buttonGroup;
	private MinMaxDateSpinnerComboBox minMaxDateSpinnerComboBox;
	private JLabel lblResubmissionDate;
	/**
	 * Create the panel.
	 */
	public DefaultNotificationPanel() {
		GroupLayout groupLayout = new GroupLayout(this);
		// Every text row starts after a leading gap of 135, which keeps it to the right of the
		// icon column: container gap, 115-wide button, then 18. The last sequential group holds
		// the icon beside a column with the radio buttons and an indented row with the date label
		// and the picker.
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addGap(135)
						.addComponent(getLblReportsAnError(), GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
						.addGap(26))
						.addGroup(groupLayout.createSequentialGroup()
								.addGap(135)
								.addComponent(getLblLicenseViolation())
								.addGap(209))
								.addGroup(groupLayout.createSequentialGroup()
										.addGap(135)
										.addComponent(getTaOrderToContinue(), 0, 0, Short.MAX_VALUE)
										.addGap(26))
										.addGroup(groupLayout.createSequentialGroup()
												.addGap(135)
												.addComponent(getScrollPane(), GroupLayout.DEFAULT_SIZE, 295, Short.MAX_VALUE)
												.addGap(26))
												.addGroup(groupLayout.createSequentialGroup()
														.addContainerGap()
														.addComponent(getButtonBitmap(), GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)
														.addGap(18)
														.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
																.addGroup(groupLayout.createSequentialGroup()
																		.addGap(21)
																		.addComponent(getLblResubmissionDate())
																		.addGap(10)
																		.addComponent(getMinMaxDateSpinnerComboBox(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																		.addComponent(getRdbtnLater())
																		.addComponent(getRdbtnAccept())
																		.addComponent(getRdbtnDismiss()))
																		.addGap(67))
				);
		// Vertically, the icon stretches alongside the stack of texts, message and the first two
		// radio buttons. The row with the date label and the picker comes next, aligned on
		// baseline, and the dismiss button sits below it, so the date controls appear between
		// "later" and "dismiss".
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(getButtonBitmap(), Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE)
								.addGroup(groupLayout.createSequentialGroup()
										.addComponent(getLblLicenseViolation())
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(getLblReportsAnError())
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(getTaOrderToContinue(), GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(getScrollPane(), GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
										.addGap(7)
										.addComponent(getRdbtnAccept())
										.addGap(3)
										.addComponent(getRdbtnLater())))
										.addGap(1)
										.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
												.addComponent(getLblResubmissionDate())
												.addComponent(getMinMaxDateSpinnerComboBox(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(getRdbtnDismiss())
												.addGap(11))
				);
		// Gives the three radio buttons one shared width so that their left-aligned column lines
		// up.
		groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getRdbtnDismiss(), getRdbtnLater(), getRdbtnAccept()});
		setLayout(groupLayout);
		// The date controls start disabled to match the initial state with no selection.
		// itemStateChanged enables them once "later" is chosen.
		getLblResubmissionDate().setEnabled(false);
		getMinMaxDateSpinnerComboBox().setEnabled(false);
	}
	/**
	 * Styled to show only its icon: no border, fill, opacity or focus. It acts as a picture rather
	 * than a clickable control.
	 */
	JButton getButtonBitmap() {
		if (buttonBitmap == null) {
			buttonBitmap = new JButton();
			buttonBitmap.setBorderPainted(false);
			buttonBitmap.setContentAreaFilled(false);
			buttonBitmap.setOpaque(false);
			buttonBitmap.setFocusable(false);
			buttonBitmap.setFocusPainted(false);
			buttonBitmap.setIcon(permissionIcon);
		}
		return buttonBitmap;
	}
	private JLabel getLblLicenseViolation() {
		if (lblLicenseViolation == null) {
			lblLicenseViolation = new JLabel(LocalStrings.getString("NotificationPanel.getLblLicenseViolation.text"));
			lblLicenseViolation.setFont(new Font("Tahoma", Font.BOLD, 11));
		}
		return lblLicenseViolation;
	}
	private JLabel getLblReportsAnError() {
		if (lblReportsAnError == null) {
			lblReportsAnError = new JLabel(LocalStrings.getString("NotificationPanel.getLblReportsAnError.text"));
		}
		return lblReportsAnError;
	}
	JTextPane getTaOrderToContinue() {
		if (taOrderToContinue == null) {
			taOrderToContinue = new JTextPane();
			taOrderToContinue.setEditable(false);
			taOrderToContinue.setText(LocalStrings.getString("NotificationPanel.getTaOrderToContinue.text"));
		}
		return taOrderToContinue;
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getEditorPaneMessageText());
		}
		return scrollPane;
	}
	/**
	 * The content type is set to HTML, which is what produces hyperlink events. The panel
	 * registers itself as their listener.
	 */
	protected JEditorPane getEditorPaneMessageText() {
		if (editorPaneMessageText == null) {
			editorPaneMessageText = new JEditorPane();
			editorPaneMessageText.setEditable(false);
			editorPaneMessageText.setText("<message text>");
			editorPaneMessageText.setContentType("text/html");
			editorPaneMessageText.addHyperlinkListener(this);
		}
		return editorPaneMessageText;
	}
	/**
	 * Each radio-button getter joins its button to the shared group and adds this panel as a
	 * listener when it first creates the button. Later calls return the same instance, so neither
	 * step is repeated.
	 */
	protected JRadioButton getRdbtnAccept() {
		if (rdbtnAccept == null) {
			rdbtnAccept = new JRadioButton(LocalStrings.getString("NotificationPanel.getRdbtnAccept.text"));
			getButtonGroup().add(rdbtnAccept);
			rdbtnAccept.addItemListener(this);
		}
		return rdbtnAccept;
	}
	protected JRadioButton getRdbtnLater() {
		if (rdbtnLater == null) {
			rdbtnLater = new JRadioButton(LocalStrings.getString("NotificationPanel.getRdbtnLater.text"));
			getButtonGroup().add(rdbtnLater);
			rdbtnLater.addItemListener(this);
		}
		return rdbtnLater;
	}
	protected JRadioButton getRdbtnDismiss() {
		if (rdbtnDismiss == null) {
			rdbtnDismiss = new JRadioButton(LocalStrings.getString("NotificationPanel.getRdbtnDismiss.text"));
			getButtonGroup().add(rdbtnDismiss);
			rdbtnDismiss.addItemListener(this);
		}
		return rdbtnDismiss;
	}
	private ButtonGroup getButtonGroup() {
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
		}
		return buttonGroup;
	}
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Reacts only to clicks (ACTIVATED), not to hover enter or exit events. The link's URL is
		// converted to a URI and handed to the desktop browser. Any exception, for example from a
		// link without a resolvable URL or a platform without browse support, is caught and
		// ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			Desktop desktop = Desktop.getDesktop();
			URI uri = null;
			try {
				uri = new URI(e.getURL().toString());
				desktop.browse(uri);
			} catch (Exception e2) {
			}
		}
	}
	/**
	 * The minimum date is set to the creation moment, so the picker cannot go back before the day
	 * the panel was built.
	 */
	MinMaxDateSpinnerComboBox getMinMaxDateSpinnerComboBox() {
		if (minMaxDateSpinnerComboBox == null) {
			minMaxDateSpinnerComboBox = new MinMaxDateSpinnerComboBox();
			Calendar calendar = Calendar.getInstance();
			minMaxDateSpinnerComboBox.setMinDate(calendar);
		}
		return minMaxDateSpinnerComboBox;
	}
	private JLabel getLblResubmissionDate() {
		if (lblResubmissionDate == null) {
			lblResubmissionDate = new JLabel(LocalStrings.getString("NotificationPanel.getLblResubmissionDate.text"));
		}
		return lblResubmissionDate;
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Example: selecting "later" enables the label and the picker, and then selecting "accept"
		// fires SELECTED for "accept", which disables them again. The DESELECTED event from the
		// previous button is skipped.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			boolean flag = false;
			if (e.getSource() == getRdbtnLater()) flag = true;
			getLblResubmissionDate().setEnabled(flag);
			getMinMaxDateSpinnerComboBox().setEnabled(flag);
		}
	}
}
