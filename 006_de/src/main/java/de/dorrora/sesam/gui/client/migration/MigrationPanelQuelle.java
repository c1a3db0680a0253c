/*
 * Presents the source media pool and source drive as two labelled combo boxes under a titled
 * border, with a note explaining required fields below them. The pool caption gets " *" to mark it
 * as required. Each component is created lazily and reused across the constructor's two axis
 * groups. The drive list is ordered by a LongIdComparator set on its model.
 */
package de.dorrora.sesam.gui.client.migration;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.LongIdComparator;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.swing.SepComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * The Class MigrationPanelQuelle.
 */
public class MigrationPanelQuelle extends JPanel {

	private static final long serialVersionUID = -8760102584866618166L;

	private JLabel labelSourcepool;
	
	private JLabel labelSourcedrive;
	
	private SepComboBox<MediaPools> comboBoxSourcepool;
	private SepComboBox<HwDrives> comboBoxSourcedrive;

	private JLabel lblRequiredField;

	public MigrationPanelQuelle() {
        // The border caption is localized through the Media_pool key.
        setBorder(new TitledBorder(null, LocalStrings.getString("MigrationTaskPanel.Media_pool"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally: a container gap, a column of the two right-aligned labels, a related gap,
		// then a column with both combo boxes and the required-field note. Each combo box prefers
		// 343 px and can grow; a container gap closes the row.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.TRAILING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(getLabelSourcepool(), GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
						.addComponent(getLabelSourcedrive(), GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(getComboBoxSourcedrive(), Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
						.addComponent(getComboBoxSourcepool(), GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
						.addComponent(getLblRequiredField(), GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE))
					.addContainerGap())
		);
		// Vertically, each label is offset inside its row (5 px for pool, 11 px for drive) so it
		// sits level with the combo box beside it. A 15 px gap separates the drive row from the
		// required-field note.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(getComboBoxSourcepool(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(5)
							.addComponent(getLabelSourcepool())))
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(getComboBoxSourcedrive(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(11)
							.addComponent(getLabelSourcedrive())))
					.addGap(15)
					.addComponent(getLblRequiredField())
					.addContainerGap())
		);
		// Linking the labels gives both the larger of their preferred widths, so the combo boxes
		// start at the same x position.
		groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {getLabelSourcepool(), getLabelSourcedrive()});
		setLayout(groupLayout);

    }

    /**
     * Gets the label sourcepool.
     *
     * @return the label sourcepool
     */
    JLabel getLabelSourcepool() {
		if (labelSourcepool == null) {
			labelSourcepool = new JLabel();
			// The " *" is appended after localization, so the marker appears in every language.
			labelSourcepool.setText(LocalStrings.getString("MigrationTaskPanel.Pool")+ " *");
			labelSourcepool.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSourcepool.setName("labelTargetpool"); //$NON-NLS-1$
			labelSourcepool.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelSourcepool;
	}

    /**
     * Gets the label sourcedrive.
     *
     * @return the label sourcedrive
     */
    JLabel getLabelSourcedrive() {
		if (labelSourcedrive == null) {
			labelSourcedrive = new JLabel();
			labelSourcedrive.setText(LocalStrings.getString("MigrationTaskPanel.Drive"));
			labelSourcedrive.setHorizontalAlignment(SwingConstants.RIGHT);
			labelSourcedrive.setName("labelTargetdrive"); //$NON-NLS-1$
			labelSourcedrive.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelSourcedrive;
	}

    /**
     * Gets the combo box sourcepool.
     *
     * @return the combo box sourcepool
     */
    SepComboBox<MediaPools> getComboBoxSourcepool() {
        if (comboBoxSourcepool == null) {
            comboBoxSourcepool = new SepComboBox<MediaPools>("comboBoxSourcepool");
            comboBoxSourcepool.setPreferredSize(new Dimension(129, 24));
        }
        return comboBoxSourcepool;
    }

    /**
     * Gets the combo box sourcedrive.
     *
     * @return the combo box sourcedrive
     */
    SepComboBox<HwDrives> getComboBoxSourcedrive() {
        if (comboBoxSourcedrive == null) {
            comboBoxSourcedrive = new SepComboBox<HwDrives>("comboBoxSourcedrive");
            // The drive combo box's model orders entries with a LongIdComparator rather than
            // keeping them in insertion order.
            comboBoxSourcedrive.model().setComparator(new LongIdComparator<HwDrives>());
            comboBoxSourcedrive.setPreferredSize(new Dimension(129, 24));
        }
        return comboBoxSourcedrive;
    }
	JLabel getLblRequiredField() {
		if (lblRequiredField == null) {
			lblRequiredField = new JLabel();
			// Explains the asterisk on the pool label; its text comes from LocalStrings.
			lblRequiredField.setText(LocalStrings.getString("MigrationTaskPanel.Label_required_field"));
			lblRequiredField.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblRequiredField;
	}
}
