/*
 * A panel that lets the user choose between a local mailer and the sesam mailer, with a combo box
 * of account names on the same row as the sesam option. The constructor first builds a GroupLayout
 * around the lazily created components. It then groups the two radio buttons and preselects the
 * sesam mailer. The getters are protected, so code in the package or in subclasses can read the
 * choice and fill the combo box.
 */
package de.dorrora.sesam.gui.client.mailer;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

public class PanelSendMailTop extends JPanel {

	private static final long serialVersionUID = 1L;
	private JComboBox cbAccountNames = null;
	private JRadioButton rbLocalMailer = null;
	private JRadioButton rbSesamMailer = null;

	/**
	 * This is the default constructor
	 */
	public PanelSendMailTop() {
		super();
		// Both steps go through the same lazy getters, so customInit groups the very instances
		// that initialize placed in the layout.
		initialize();
		customInit();
	}

	private void customInit() {
		// The ButtonGroup makes the two radio buttons mutually exclusive, so exactly one mailer
		// stays selected once the sesam option is set.
		ButtonGroup bg = new ButtonGroup();
		bg.add(getRbLocalMailer());
		bg.add(getRbSesamMailer());
		getRbSesamMailer().setSelected(true);
		getRbSesamMailer().requestFocus();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The panel is fixed at 400x90, which is also the size it reports to its parent's layout.
		this.setBounds(new Rectangle(0, 0, 400, 90));
		this.setPreferredSize(new Dimension(400, 90));
		this.setBorder(BorderFactory.createTitledBorder(null,
				LocalStrings.getString("MailSend.Border_Send_with"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font(SepFont.DEFAULT_NAME,
						SepFont.DEFAULT_STYLE, 11), SepColor.BLUE));
		this.add(getRbLocalMailer(), null);
		this.add(getRbSesamMailer(), null);
		this.add(getCbAccountNames(), null);
		// Horizontally the sesam radio button and the combo box share a row with an unrelated-size
		// gap between them, and the local radio button aligns to the same leading edge.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(rbSesamMailer)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(cbAccountNames, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addComponent(rbLocalMailer))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Vertically the local option comes first, then the sesam option and the combo box aligned
		// on their text baseline.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(rbLocalMailer)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(rbSesamMailer)
					.addComponent(cbAccountNames, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
	}

	/**
	 * This method initializes cbAccountNames
	 *
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getCbAccountNames() {
		if (cbAccountNames == null) {
			cbAccountNames = new JComboBox();
			cbAccountNames.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The combo box is added at PREFERRED_SIZE for its minimum and maximum, so GroupLayout
			// keeps it at this 280x27.
			cbAccountNames.setPreferredSize(new Dimension(280, 27));
			cbAccountNames.setBounds(new Rectangle(239, 43, 301, 27));
			// The popup shows up to 7 account names before it scrolls.
			cbAccountNames.setMaximumRowCount(7);
		}
		return cbAccountNames;
	}

	/**
	 * This method initializes rbLocalMailer
	 *
	 * @return javax.swing.JRadioButton
	 */
	protected JRadioButton getRbLocalMailer() {
		if (rbLocalMailer == null) {
			rbLocalMailer = new JRadioButton();
			rbLocalMailer.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			rbLocalMailer.setBounds(new Rectangle(20, 18, 150, 23));
			rbLocalMailer.setText(LocalStrings.getString("MailSend.RB_use_local_mailer"));
		}
		return rbLocalMailer;
	}

	/**
	 * This method initializes rbSesamMailer
	 *
	 * @return javax.swing.JRadioButton
	 */
	protected JRadioButton getRbSesamMailer() {
		if (rbSesamMailer == null) {
			rbSesamMailer = new JRadioButton();
			rbSesamMailer.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			rbSesamMailer.setText(LocalStrings.getString("MailSend.RB_use_sesam_mailer"));
			rbSesamMailer.setBounds(new Rectangle(20, 46, 209, 20));
		}
		return rbSesamMailer;
	}
}
