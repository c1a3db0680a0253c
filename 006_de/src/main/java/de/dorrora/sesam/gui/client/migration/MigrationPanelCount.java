/*
 * Builds a titled panel with one row: a spinner for the number of copies and a label beside it
 * whose text comes from the "Unlimited" resource key. The constructor places both with GroupLayout
 * through lazy getters that create each component once, so both layout axes receive the same
 * instances. The getters are package-visible so that other classes in the package can reach the
 * spinner and the label.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;

public class MigrationPanelCount extends JPanel {
	private static final long serialVersionUID = -7732160987853047833L;

	private JSpinner spinnerSavesetcount;
	private JLabel lblUnlimited;

	public MigrationPanelCount() {
		super();
		setBorder(new TitledBorder(null,
				LocalStrings.getString("MigrationTaskPanel.Number_of_copies"), //$NON-NLS-1$
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GroupLayout groupLayout = new GroupLayout(this);
		// The spinner is fixed at 70 pixels wide because its min and max are PREFERRED_SIZE around
		// 70. This width replaces the 28-pixel width from setPreferredSize. After an 8-pixel gap,
		// the label starts at 47 pixels and takes any extra width.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(getSpinnerSavesetcount(), GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
					.addGap(8)
					.addComponent(getLblUnlimited(), GroupLayout.DEFAULT_SIZE, 47, Short.MAX_VALUE)
					.addContainerGap())
		);
		// BASELINE alignment lines up the label text with the spinner text. The bottom gap, which
		// can grow to Short.MAX_VALUE, keeps the row at the top when the panel is taller.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(getLblUnlimited())
						.addComponent(getSpinnerSavesetcount(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}

	/**
	 * A no-argument JSpinner gets a SpinnerNumberModel that starts at 0 with no minimum or
	 * maximum, so this class places no limit on the count. The preferred height of 24 is what the
	 * vertical group uses.
	 */
	JSpinner getSpinnerSavesetcount() {
		if (spinnerSavesetcount == null) {
			spinnerSavesetcount = new JSpinner();
			spinnerSavesetcount.setPreferredSize(new Dimension(28, 24));
			spinnerSavesetcount.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return spinnerSavesetcount;
	}

	JLabel getLblUnlimited() {
		if (lblUnlimited == null) {
			lblUnlimited = new JLabel();
			lblUnlimited.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			lblUnlimited.setText(LocalStrings.getString("MigrationTaskDialog.Label_Unlimited")); //$NON-NLS-1$
		}
		return lblUnlimited;
	}
}
