/*
 * Shows a check box for backing up with VSS, next to an overlay label whose tooltip carries the
 * explanatory text. Both components are created lazily and cached, and the layout calls in the
 * constructor first build them. setVSSOptionVisible shows or hides the two together.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.DefaultOverlayLabel;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class TDBackupWithVssPanel extends JPanel {
	
	private static final long serialVersionUID = 6805613103988215049L;
	private JCheckBox cbSnapshot;
	private DefaultOverlayLabel labelSnapshot;
	
	public TDBackupWithVssPanel() {
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally: check box, an unrelated-size gap, the label fixed at 28 wide, then a
		// trailing gap preferring 81 that takes any extra width. Vertically, both share one
		// parallel group. The label's 0 minimum and preferred size with an unbounded maximum let
		// the check box set the row height while the label stretches to match it.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(getCbSnapshot())
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(getLabelSnapshot(), GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(81, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(getCbSnapshot())
						.addComponent(getLabelSnapshot(), 0, 0, Short.MAX_VALUE))
					.addContainerGap())
		);
		setLayout(groupLayout);

	}
	
	public JCheckBox getCbSnapshot() {
		if (cbSnapshot == null) {
			cbSnapshot= new JCheckBox();
			cbSnapshot.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbSnapshot.setText(LocalStrings.getString("TaskDialog.RB_Backup_with_VSS")); //$NON-NLS-1$
		}
		return cbSnapshot;
	}
	
	public DefaultOverlayLabel getLabelSnapshot() {
		if (labelSnapshot == null) {
			labelSnapshot = new DefaultOverlayLabel();
			
			// The six localized parts are appended in order 0 to 5 with no separator, so any
			// spacing or markup must be inside the strings themselves.
			StringBuffer sbVSSTooltip = new StringBuffer();			
			sbVSSTooltip.append(LocalStrings.getString("TaskDialog.RB_Backup_with_VSS_Infobox_0"));
			sbVSSTooltip.append(LocalStrings.getString("TaskDialog.RB_Backup_with_VSS_Infobox_1"));
			sbVSSTooltip.append(LocalStrings.getString("TaskDialog.RB_Backup_with_VSS_Infobox_2"));
			sbVSSTooltip.append(LocalStrings.getString("TaskDialog.RB_Backup_with_VSS_Infobox_3"));
			sbVSSTooltip.append(LocalStrings.getString("TaskDialog.RB_Backup_with_VSS_Infobox_4"));
			sbVSSTooltip.append(LocalStrings.getString("TaskDialog.RB_Backup_with_VSS_Infobox_5"));
			
			labelSnapshot.setToolTipText(sbVSSTooltip.toString());
		}
		return labelSnapshot;
	}
	
	/**
	 * GroupLayout by default lays out invisible components as if they were absent, so hiding both
	 * removes them from the arrangement rather than leaving their space.
	 */
	public void setVSSOptionVisible(boolean visible) {
		getCbSnapshot().setVisible(visible);
		getLabelSnapshot().setVisible(visible);
	}
}
