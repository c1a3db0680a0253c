/*
 * Builds the mail header form: a text field each for recipient, CC, BCC and subject, a bordered
 * scrolling text area, and a button, all placed on one GridBagLayout grid. The constructor runs
 * initialize, which gets each component through a lazy getter, places it with its own constraints
 * object, and adds the two CC/BCC labels it creates itself. Each getter builds its component on
 * the first call and returns that same instance afterwards, so the protected getters hand callers
 * the very components already shown in this panel. No listeners are registered in this class.
 */
package de.dorrora.sesam.gui.client.mailer;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class PanelMailData extends JPanel {
	private static final long	serialVersionUID	= 1L;
	private JPanel				pnlWest				= null;
	private JLabel				lblSendTo			= null;
	private JTextField			tfSendTo			= null;
	private JLabel				lblSubject			= null;
	private JTextField			tfSubject			= null;
	private JScrollPane			spCenter			= null;
	/**
	 * Shown as the viewport view of spCenter, so it scrolls instead of growing the form.
	 */
	private JTextArea			taExtensions		= null;
	private JTextField			tfCC				= null;
	private JTextField			tfBCC				= null;

	private JLabel				lblCC				= null;
	private JLabel				lblBCC				= null;
	private JideButton			btnProtocol			= null;

	/**
	 * This is the default constructor
	 */
	public PanelMailData() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Column 1 (gridx 1) holds the labels and the button, and column 2 holds the inputs. Rows
		// run 1 To, 2 CC, 3 BCC, 4 Subject, 5 button and text area. The large bottom inset of 76
		// shrinks the button's display area in row 5, so the centred button sits near the top of
		// that tall row.
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.insets = new Insets(10, 6, 76, 2);
		gridBagConstraints10.gridy = 5;
		gridBagConstraints10.ipadx = 15;
		gridBagConstraints10.gridx = 1;
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.insets = new Insets(0, 26, 1, 8);
		gridBagConstraints9.gridy = 3;
		gridBagConstraints9.ipadx = 26;
		gridBagConstraints9.ipady = 10;
		gridBagConstraints9.gridx = 1;
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.insets = new Insets(0, 26, 1, 8);
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.ipadx = 32;
		gridBagConstraints8.ipady = 10;
		gridBagConstraints8.gridx = 1;
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		// Every column-2 constraint has weightx 1.0, so that column takes all extra width. The
		// single-line fields fill only horizontally, and ipadx -17 lowers the width they demand
		// below their preferred size.
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.gridx = 2;
		gridBagConstraints7.gridy = 3;
		gridBagConstraints7.ipadx = -17;
		gridBagConstraints7.weightx = 1.0D;
		gridBagConstraints7.insets = new Insets(0, 3, 0, 14);
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.gridx = 2;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.ipadx = -17;
		gridBagConstraints6.weightx = 1.0D;
		gridBagConstraints6.insets = new Insets(0, 3, 0, 14);
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		// This is the only constraint with weighty 1.0, so the scroll pane in row 5 takes all
		// extra height and, with fill BOTH, grows in both directions when the panel is resized.
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 5;
		gridBagConstraints5.ipadx = 393;
		gridBagConstraints5.ipady = 63;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.weighty = 1.0D;
		gridBagConstraints5.insets = new Insets(0, 3, 7, 14);
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.gridx = 2;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.ipadx = -17;
		gridBagConstraints4.weightx = 1.0D;
		gridBagConstraints4.insets = new Insets(0, 3, 0, 14);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(0, 26, 1, 8);
		gridBagConstraints3.gridy = 4;
		gridBagConstraints3.ipadx = 8;
		gridBagConstraints3.ipady = 10;
		gridBagConstraints3.gridx = 1;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridx = 2;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.ipadx = -17;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.insets = new Insets(10, 3, 0, 14);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(10, 26, 1, 8);
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 29;
		gridBagConstraints1.ipady = 10;
		gridBagConstraints1.gridx = 1;
		// A value of -1 is GridBagConstraints.RELATIVE for both span fields. The empty pnlWest is
		// given cell (1,1), the same start cell as the To label.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridheight = -1;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = -1;
		// The CC and BCC labels have no getters, so they exist only once initialize has run. They
		// are added with constraints 8 and 9, in rows 2 and 3.
		lblBCC = new JLabel();
		lblBCC.setText(LocalStrings.getString("MailSettingDialog.Label_Bcc"));
		lblBCC.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		lblCC = new JLabel();
		lblCC.setText(LocalStrings.getString("MailSettingDialog.Label_Cc"));
		lblCC.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		// The layout must be set before any add call. The constraints are handed to the layout
		// manager when a component is added, so components added under the default layout would
		// lose them.
		this.setLayout(new GridBagLayout());
		this.setPreferredSize(new Dimension(500, 220));
		this.setBounds(new Rectangle(0, 0, 500, 220));
		this.add(getPnlWest(), gridBagConstraints);
		this.add(getLblSendTo(), gridBagConstraints1);
		this.add(getTfSendTo(), gridBagConstraints2);
		this.add(getLblSubject(), gridBagConstraints3);
		this.add(getTfSubject(), gridBagConstraints4);
		this.add(getSpCenter(), gridBagConstraints5);
		this.add(getTfCC(), gridBagConstraints6);
		this.add(getTfBCC(), gridBagConstraints7);
		this.add(lblCC, gridBagConstraints8);
		this.add(lblBCC, gridBagConstraints9);
		this.add(getBtnProtocol(), gridBagConstraints10);
	}

	/**
	 * This method initializes pnlWest
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlWest() {
		if (pnlWest == null) {
			pnlWest = new JPanel();
			// The recursive getPnlWest call is safe only because the field was assigned on the
			// line above. It returns that instance, so the BoxLayout is bound to the panel it lays
			// out; swapping the two lines would recurse without end.
			pnlWest.setLayout(new BoxLayout(getPnlWest(), BoxLayout.Y_AXIS));
		}
		return pnlWest;
	}

	/**
	 * This method initializes lblSendTo
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblSendTo() {
		if (lblSendTo == null) {
			lblSendTo = new JLabel();
			lblSendTo.setText(LocalStrings.getString("MailSend.Label_to"));
			lblSendTo.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
		}
		return lblSendTo;
	}

	/**
	 * This method initializes tfSendTo
	 * 
	 * @return javax.swing.JTextField
	 */
	protected JTextField getTfSendTo() {
		if (tfSendTo == null) {
			tfSendTo = new JTextField();
			// This preferred size is the base that the -17 ipadx of the column-2 constraints is
			// applied to. The CC, BCC and subject fields use the same size.
			tfSendTo.setPreferredSize(new Dimension(420, 25));
		}
		return tfSendTo;
	}

	/**
	 * This method initializes lblSubject
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getLblSubject() {
		if (lblSubject == null) {
			lblSubject = new JLabel();
			lblSubject.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			lblSubject.setText(LocalStrings.getString("MailSend.Label_subject"));
		}
		return lblSubject;
	}

	/**
	 * This method initializes tfSubject
	 * 
	 * @return javax.swing.JTextField
	 */
	protected JTextField getTfSubject() {
		if (tfSubject == null) {
			tfSubject = new JTextField();
			tfSubject.setPreferredSize(new Dimension(420, 25));
		}
		return tfSubject;
	}

	/**
	 * This method initializes spCenter
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getSpCenter() {
		if (spCenter == null) {
			spCenter = new JScrollPane();
			// The grey line border carries the localized title in an 11-point plain font and dark
			// grey text.
			spCenter.setBorder(BorderFactory.createTitledBorder(BorderFactory
					.createLineBorder(Color.gray, 1), LocalStrings
					.getString("MailSend.Label_protocols"),
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font(
							SepFont.DEFAULT_NAME, Font.PLAIN, 11),
					new Color(51, 51, 51)));
			// Calling getTaExtensions here creates the text area on first use, so the scroll pane
			// and the protected getter always share one instance.
			spCenter.setViewportView(getTaExtensions());
		}
		return spCenter;
	}

	/**
	 * This method initializes taExtensions
	 * 
	 * @return javax.swing.JTextArea
	 */
	protected JTextArea getTaExtensions() {
		if (taExtensions == null) {
			taExtensions = new JTextArea();
			taExtensions.setSize(new Dimension(100, 41));
		}
		return taExtensions;
	}

	/**
	 * This method initializes tfCC
	 * 
	 * @return javax.swing.JTextField
	 */
	protected JTextField getTfCC() {
		if (tfCC == null) {
			tfCC = new JTextField();
			tfCC.setPreferredSize(new Dimension(420, 25));
		}
		return tfCC;
	}

	/**
	 * This method initializes tfBCC
	 * 
	 * @return javax.swing.JTextField
	 */
	protected JTextField getTfBCC() {
		if (tfBCC == null) {
			tfBCC = new JTextField();
			tfBCC.setPreferredSize(new Dimension(420, 25));
		}
		return tfBCC;
	}

	/**
	 * This method initializes btnProtocol
	 * 
	 * @return com.jidesoft.swing.JideButton
	 */
	protected JideButton getBtnProtocol() {
		if (btnProtocol == null) {
			btnProtocol = new JideButton();
			btnProtocol.setText(LocalStrings
					.getString("MailSend.Button_attachments"));
			// A null inner border makes TitledBorder fall back to the look-and-feel default
			// border. With an empty title, only that frame is drawn, so the bold 12-point title
			// font has no visible text to style.
			btnProtocol.setBorder(BorderFactory.createTitledBorder(null, "",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new java.awt.Font(
							SepFont.DEFAULT_NAME, java.awt.Font.BOLD, 12),
					new java.awt.Color(51, 51, 51)));
			// This font styles the button's own text and is separate from the title font given to
			// its border.
			btnProtocol.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
		}
		return btnProtocol;
	}

}
