package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

public class MigrationPanelFDI extends JPanel {
	private static final long serialVersionUID = -8776056253890942000L;

	private JCheckBox checkBoxC;
	private JCheckBox checkBoxF;
	private JCheckBox checkBoxD;
	private JCheckBox checkBoxI;
	private JCheckBox checkBoxG;

	/**
	 * This is the default constructor
	 */
	public MigrationPanelFDI() {
		super();
		setBorder(new TitledBorder(null,
				LocalStrings.getString("MigrationTaskPanel.Backup_type"), //$NON-NLS-1$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GroupLayout groupLayout = new GroupLayout(this);
		// The boxes follow each other with related gaps. The trailing gap is at least 215 pixels
		// and can grow, so the boxes stay at the left edge.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addComponent(getCheckBoxC())
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(getCheckBoxF())
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(getCheckBoxD())
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(getCheckBoxI())
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(getCheckBoxG())
					.addContainerGap(215, Short.MAX_VALUE))
		);
		// Baseline alignment keeps the five labels level. The gap below the row is at least 254
		// pixels, which adds that much to the panel's minimum and preferred height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(getCheckBoxC())
						.addComponent(getCheckBoxF())
						.addComponent(getCheckBoxD())
						.addComponent(getCheckBoxI())
						.addComponent(getCheckBoxG()))
					.addContainerGap(254, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}

	/**
	 * This method initializes checkBoxC
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxC() {
		if (checkBoxC == null) {
			checkBoxC = new JCheckBox();
			checkBoxC.setText("C"); //$NON-NLS-1$
			checkBoxC.setToolTipText("copy"); //$NON-NLS-1$
			checkBoxC
					.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxC;
	}

	/**
	 * This method initializes checkBoxF
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxF() {
		if (checkBoxF == null) {
			checkBoxF = new JCheckBox();
			checkBoxF.setText("F"); //$NON-NLS-1$
			checkBoxF.setToolTipText("full"); //$NON-NLS-1$
			checkBoxF
					.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxF;
	}

	/**
	 * This method initializes checkBoxD
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxD() {
		if (checkBoxD == null) {
			checkBoxD = new JCheckBox();
			checkBoxD.setText("D"); //$NON-NLS-1$
			checkBoxD.setToolTipText("diff"); //$NON-NLS-1$
			checkBoxD
					.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxD;
	}

	/**
	 * This method initializes checkBoxI
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxI() {
		if (checkBoxI == null) {
			checkBoxI = new JCheckBox();
			checkBoxI.setText("I"); //$NON-NLS-1$
			checkBoxI.setToolTipText("inc"); //$NON-NLS-1$
			checkBoxI
					.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxI;
	}

	/**
	 * This method initializes checkBoxG
	 * 
	 * @return javax.swing.JCheckBox
	 */
	JCheckBox getCheckBoxG() {
		if (checkBoxG == null) {
			checkBoxG = new JCheckBox();
			checkBoxG.setText("G"); //$NON-NLS-1$
			checkBoxG.setToolTipText(
					LocalStrings.getString("MigrationTaskPanel.Tooltip_generation")); //$NON-NLS-1$
			checkBoxG
					.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return checkBoxG;
	}
}
