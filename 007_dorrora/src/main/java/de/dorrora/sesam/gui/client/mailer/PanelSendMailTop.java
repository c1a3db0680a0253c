/*
 * Shows a "send with" choice as a titled panel. It has two mutually exclusive radio buttons and an
 * account combo box placed beside the second button, all arranged with GroupLayout. The
 * constructor first runs initialize, which creates the three components through lazy getters and
 * defines the layout. It then runs customInit, which groups the buttons and preselects
 * rbSesamMailer. The combo box gets no items in this class, and the protected getters expose the
 * same instances that are displayed.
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

public class PanelSendMailTop extends JPanel {
	private static final long	serialVersionUID	= 1L;
	private JComboBox 	cbAccountNames	= null;
	private JRadioButton			rbLocalMailer		= null;
	private JRadioButton			rbSesamMailer		= null;

	/**
	 * This is the default constructor
	 */
	public PanelSendMailTop() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		// The group is kept only in a local variable; each button's model holds a reference to it,
		// so selecting one button clears the other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(getRbLocalMailer());
		bg.add(getRbSesamMailer());
		getRbSesamMailer().setSelected(true);
		getRbSesamMailer().requestFocus();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		this.setBounds(new Rectangle(0, 0, 400, 90));
		this.setPreferredSize(new Dimension(400, 90));
		this.setBorder(BorderFactory.createTitledBorder(null, LocalStrings
				.getString("MailSend.Border_Send_with"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new java.awt.Font(
						SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11),
				SepColor.blue));
		// The layout groups below read the fields directly instead of calling the getters. These
		// calls must therefore come first to create the components, because GroupLayout rejects a
		// null component.
		this.add(getRbLocalMailer(), null);
		this.add(getRbSesamMailer(), null);
		this.add(getCbAccountNames(), null);
		// Horizontally, a container gap comes first, then a column where rbSesamMailer and the
		// combo box share a row separated by an unrelated-size gap, with rbLocalMailer on the same
		// leading edge. The final gap can stretch up to Short.MAX_VALUE, so extra width goes there
		// instead of widening the components.
		layout.setHorizontalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout
										.createParallelGroup(Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(
																rbSesamMailer)
														.addPreferredGap(
																ComponentPlacement.UNRELATED)
														.addComponent(
																cbAccountNames,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addComponent(rbLocalMailer))
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
		// Vertically, rbLocalMailer comes first, then a related gap, then a row where the second
		// radio button and the combo box share a text baseline.
		layout.setVerticalGroup(layout
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(rbLocalMailer)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(
												Alignment.BASELINE)
												.addComponent(rbSesamMailer)
												.addComponent(
														cbAccountNames,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addContainerGap(GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)));
	}

	/**
	 * This method initializes cbAccountNames
	 * 
	 * @return javax.swing.JComboBox
	 */
	protected JComboBox getCbAccountNames() {
		if (cbAccountNames == null) {
			cbAccountNames = new JComboBox();
			cbAccountNames.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			// The PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE arguments in the layout set the
			// combo box's minimum and maximum to its preferred size, so it stays 280 pixels wide.
			// GroupLayout recomputes bounds on every layout pass and replaces the rectangle set
			// here.
			cbAccountNames.setPreferredSize(new Dimension(280, 27));
			cbAccountNames.setBounds(new Rectangle(239, 43, 301, 27));
			// The list shows up to seven entries when open and scrolls once there are more.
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
			rbLocalMailer.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			rbLocalMailer.setBounds(new Rectangle(20, 18, 150, 23));
			rbLocalMailer.setText(LocalStrings
					.getString("MailSend.RB_use_local_mailer"));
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
			rbSesamMailer.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
					java.awt.Font.PLAIN, 11));
			rbSesamMailer.setText(LocalStrings
					.getString("MailSend.RB_use_sesam_mailer"));
			rbSesamMailer.setBounds(new Rectangle(20, 46, 209, 20));
		}
		return rbSesamMailer;
	}
}
