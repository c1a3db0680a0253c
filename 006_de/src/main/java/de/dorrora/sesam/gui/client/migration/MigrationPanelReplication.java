/*
 * Shows one row with a right-aligned replication type label and a combo box of replication types,
 * placed with GroupLayout at fixed pixel offsets. Both components are created lazily and reused
 * across the horizontal and vertical groups.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.ReplicationTypes;
import de.dorrora.swing.SepComboBox;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * The Class MigrationPanelReplication.
 */
public class MigrationPanelReplication extends JPanel {

	private static final long serialVersionUID = 9142652001413314621L;
	private JLabel labelReplicationType;
	private SepComboBox<ReplicationTypes> comboboxReplicationType;

	public MigrationPanelReplication() {
        // A zero-width empty border replaces any look-and-feel border without adding insets.
        setBorder(new EmptyBorder(0, 0, 0, 0));
		GroupLayout groupLayout = new GroupLayout(this);
		// Fixed horizontal positions: a 12 px gap, the label at 97 px, a 15 px gap, then the combo
		// box at 320 px, for a row of 444 px with no trailing gap.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(12)
					.addComponent(getLabelReplicationType(), GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
					.addGap(15)
					.addComponent(getComboboxReplicationType(), GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE))
		);
		// The label and combo box are placed independently. The combo box spans 12 to 36 px from
		// the top, and the label starts at 18 px, so it lands near the combo box's middle for a
		// default-height label.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(18)
					.addComponent(getLabelReplicationType()))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(12)
					.addComponent(getComboboxReplicationType(), GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
		);
		setLayout(groupLayout);
    }

    /**
     * Gets the label replication type.
     *
     * @return the label replication type
     */
    JLabel getLabelReplicationType() {
		if (labelReplicationType == null) {
			labelReplicationType = new JLabel(LocalStrings.getString("MigrationTaskPanel.ReplicationType"));
			labelReplicationType.setHorizontalAlignment(SwingConstants.RIGHT);
			labelReplicationType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelReplicationType;
	}

    /**
     * Gets the combobox replication type.
     *
     * @return the combobox replication type
     */
    SepComboBox<ReplicationTypes> getComboboxReplicationType() {
        if (comboboxReplicationType == null) {
            // Starts empty; the items come from code that fills it through this getter.
            comboboxReplicationType = new SepComboBox<ReplicationTypes>("comboboxReplicationType");
        }
        return comboboxReplicationType;
    }
}
