/*
 * Builds a panel of three titled sections stacked vertically: font style with plain and bold radio
 * buttons, table striping with a color pattern combo box, and table row spacing with a number
 * spinner. Each component is created lazily by a getter and cached, and the constructor lays out
 * the three sections. The getters for the radio buttons, the combo box and the spinner are
 * package-private, so other classes in this package can fill, read and preset them. This panel
 * adds no items to the combo box, selects neither radio button and attaches no listeners.
 */
package de.dorrora.sesam.gui.client.defaults;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class RepresentationPanel extends JPanel {
	private static final long serialVersionUID = 1235247549225402278L;
	private JPanel panelFontStyle;
	private JRadioButton rdbtnPlainFonts;
	private JRadioButton rdbtnBoldFonts;
	private JPanel panelTableStriping;
	private JComboBox<String> cbColorPattern;
	private JLabel lblColorPattern;
	private JPanel panelTableRowSpacing;
	private JLabel lblTableRowSpacing;
	private JSpinner spinnerTableRowSpacing;
	/**
	 * It is initialized at its declaration because field initializers run before the constructor
	 * body, so the group already exists when the radio button getters add to it during layout.
	 */
	private final ButtonGroup buttonGroupFontStyle = new ButtonGroup();

	/**
	 * Create the panel.
	 */
	public RepresentationPanel() {
		// The getters called here create every component, so the panel is complete once this
		// constructor returns.
		GroupLayout groupLayout = new GroupLayout(this);
		// All three sections fill the width between the container gaps, with a preferred width of
		// 380 and no upper limit.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(GroupLayout.Alignment.LEADING, groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(getPanelTableStriping(), GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
						.addComponent(getPanelTableRowSpacing(), GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
						.addComponent(getPanelFontStyle(), GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertical stack: 18 px gap, font style at 78 px, 18 px gap, striping at 85 px, a related
		// gap, row spacing at 77 px, then at least 18 px below.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(18)
					.addComponent(getPanelFontStyle(), GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(getPanelTableStriping(), GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(getPanelTableRowSpacing(), GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(18, Short.MAX_VALUE))
		);
		setLayout(groupLayout);

	}
	private JPanel getPanelFontStyle() {
		if (panelFontStyle == null) {
			panelFontStyle = new JPanel();
			// Null border and null font and color in TitledBorder fall back to the look-and-feel
			// defaults.
			panelFontStyle.setBorder(new TitledBorder(null, de.dorrora.sesam.gui.client.LocalStrings.getString("RepresentationPanel.Label_Font_Style"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			GroupLayout gl_panelFontStyle = new GroupLayout(panelFontStyle);
			// The radio buttons start 60 px from the left with an unrelated-size gap between them,
			// and at least 154 px is left to the right.
			gl_panelFontStyle.setHorizontalGroup(
				gl_panelFontStyle.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_panelFontStyle.createSequentialGroup()
						.addGap(60)
						.addComponent(getRdbtnPlainFonts())
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(getRdbtnBoldFonts())
						.addContainerGap(154, Short.MAX_VALUE))
			);
			gl_panelFontStyle.setVerticalGroup(
				gl_panelFontStyle.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_panelFontStyle.createSequentialGroup()
						.addGap(16)
						.addGroup(gl_panelFontStyle.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(getRdbtnPlainFonts())
							.addComponent(getRdbtnBoldFonts()))
						.addContainerGap(16, Short.MAX_VALUE))
			);
			panelFontStyle.setLayout(gl_panelFontStyle);
		}
		return panelFontStyle;
	}
	JRadioButton getRdbtnPlainFonts() {
		if (rdbtnPlainFonts == null) {
			rdbtnPlainFonts = new JRadioButton(de.dorrora.sesam.gui.client.LocalStrings.getString("RepresentationPanel.Label_Plain_Fonts"));
			// Adding to buttonGroupFontStyle makes plain and bold mutually exclusive; since
			// neither is preselected, both start unselected until other code picks one.
			buttonGroupFontStyle.add(rdbtnPlainFonts);
		}
		return rdbtnPlainFonts;
	}
	JRadioButton getRdbtnBoldFonts() {
		if (rdbtnBoldFonts == null) {
			rdbtnBoldFonts = new JRadioButton(de.dorrora.sesam.gui.client.LocalStrings.getString("RepresentationPanel.Label_Bold_Fonts"));
			buttonGroupFontStyle.add(rdbtnBoldFonts);
		}
		return rdbtnBoldFonts;
	}
	private JPanel getPanelTableStriping() {
		if (panelTableStriping == null) {
			panelTableStriping = new JPanel();
			panelTableStriping.setBorder(new TitledBorder(null, de.dorrora.sesam.gui.client.LocalStrings.getString("RepresentationPanel.Label_Table_Striping"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			GroupLayout gl_panelTableStriping = new GroupLayout(panelTableStriping);
			gl_panelTableStriping.setHorizontalGroup(
				gl_panelTableStriping.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(gl_panelTableStriping.createSequentialGroup()
						.addGap(61)
						.addComponent(getLblColorPattern())
						.addGap(18)
						.addComponent(getCbColorPattern(), 0, 177, Short.MAX_VALUE)
						.addGap(48))
			);
			gl_panelTableStriping.setVerticalGroup(
				gl_panelTableStriping.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(gl_panelTableStriping.createSequentialGroup()
						.addGap(19)
						.addGroup(gl_panelTableStriping.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(getLblColorPattern())
							.addComponent(getCbColorPattern(), GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(-1, Short.MAX_VALUE))
			);
			panelTableStriping.setLayout(gl_panelTableStriping);
		}
		return panelTableStriping;
	}
	JComboBox<String> getCbColorPattern() {
		if (cbColorPattern == null) {
			// Created empty; the color pattern entries must be added by other code.
			cbColorPattern = new JComboBox<String>();
		}
		return cbColorPattern;
	}
	private JLabel getLblColorPattern() {
		if (lblColorPattern == null) {
			lblColorPattern = new JLabel(de.dorrora.sesam.gui.client.LocalStrings.getString("RepresentationPanel.Label_Color_Pattern"));
		}
		return lblColorPattern;
	}
	private JPanel getPanelTableRowSpacing() {
		if (panelTableRowSpacing == null) {
			panelTableRowSpacing = new JPanel();
			panelTableRowSpacing.setBorder(new TitledBorder(null, de.dorrora.sesam.gui.client.LocalStrings.getString("RepresentationPanel.Label_Table_Row_Spacing"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			GroupLayout gl_panelTableRowSpacing = new GroupLayout(panelTableRowSpacing);
			gl_panelTableRowSpacing.setHorizontalGroup(
				gl_panelTableRowSpacing.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(gl_panelTableRowSpacing.createSequentialGroup()
						.addGap(61)
						.addComponent(getLblTableRowSpacing())
						.addGap(18)
						.addComponent(getSpinnerTableRowSpacing(), GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
						.addGap(48))
			);
			gl_panelTableRowSpacing.setVerticalGroup(
				gl_panelTableRowSpacing.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_panelTableRowSpacing.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panelTableRowSpacing.createParallelGroup(GroupLayout.Alignment.BASELINE)
							.addComponent(getLblTableRowSpacing())
							.addComponent(getSpinnerTableRowSpacing(), GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(23, Short.MAX_VALUE))
			);
			panelTableRowSpacing.setLayout(gl_panelTableRowSpacing);
		}
		return panelTableRowSpacing;
	}
	private JLabel getLblTableRowSpacing() {
		if (lblTableRowSpacing == null) {
			lblTableRowSpacing = new JLabel(de.dorrora.sesam.gui.client.LocalStrings.getString("RepresentationPanel.Label_Additional_space"));
		}
		return lblTableRowSpacing;
	}
	JSpinner getSpinnerTableRowSpacing() {
		if (spinnerTableRowSpacing == null) {
			spinnerTableRowSpacing = new JSpinner();
			// Value starts at 0 and steps by 1 within 0 to 24; at 24 the up arrow leaves the value
			// unchanged because the model offers no next value.
			SpinnerModel model = new SpinnerNumberModel(0, 0, 24, 1);
			spinnerTableRowSpacing.setModel(model);
		}
		return spinnerTableRowSpacing;
	}
}
