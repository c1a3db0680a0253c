/*
 * Shows two blue labels and a checkbox stacked in one left-aligned column using GroupLayout. Each
 * component is created lazily by its public getter, and initialize calls these getters while
 * building the layout. The checkbox starts hidden, and its text uses the same I18n key as the
 * second label. All three components are linked to a common width.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class PanelBSR extends JPanel {

	private static final long serialVersionUID = -916069262505999304L;
	private JLabel systemVolumeBackupLabel;
	private JLabel bsrCheckLabel;
	private JCheckBox bsrCheckBox;

	/**
	 * Creates a new instance of PanelBSR.
	 */
	public PanelBSR() {
		initialize();
	}

	/**
	 * Method PanelBSR.initialize
	 */
	private void initialize() {
		// Horizontally the three components share one leading-aligned column after a container
		// gap. The trailing gap prefers 152 pixels and may stretch up to Short.MAX_VALUE to absorb
		// extra width.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				groupLayout.createSequentialGroup().addContainerGap().addGroup(
						groupLayout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addComponent(
								getBsrCheckBox()).addComponent(
								getBsrCheckLabel()).addComponent(
								getSystemVolumeBackupLabel())).addContainerGap(
						152, Short.MAX_VALUE)));
		// Vertically the order is the heading, a related gap, the label, a wider unrelated gap,
		// then the checkbox. There is no top container gap, and the bottom gap prefers 12 pixels.
		groupLayout.setVerticalGroup(groupLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						groupLayout.createSequentialGroup()
								.addComponent(getSystemVolumeBackupLabel())
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(getBsrCheckLabel())
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(getBsrCheckBox())
								.addContainerGap(12, Short.MAX_VALUE)));
		// Gives all three the width of the widest one, so their right edges line up.
		groupLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
				getSystemVolumeBackupLabel(), getBsrCheckLabel(),
				getBsrCheckBox() });
		setLayout(groupLayout);
	}

	/**
	 * This method initializes systemVolumeBackupLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getSystemVolumeBackupLabel() {
		// Created once, so the layout and external callers all receive the same instance.
		if (systemVolumeBackupLabel == null) {
			systemVolumeBackupLabel = new JLabel();
			systemVolumeBackupLabel.setText(I18n
					.get("TaskDialog.Label.SystemVolumeBackup"));
			systemVolumeBackupLabel.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			systemVolumeBackupLabel.setForeground(Color.BLUE);
		}
		return systemVolumeBackupLabel;
	}

	/**
	 * This method initializes bsrCheckLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	public JLabel getBsrCheckLabel() {
		if (bsrCheckLabel == null) {
			bsrCheckLabel = new JLabel();
			bsrCheckLabel.setText(I18n.get("TaskDialog.Checkbox.WithBsr"));
			bsrCheckLabel.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			bsrCheckLabel.setForeground(Color.BLUE);
		}
		return bsrCheckLabel;
	}

	/**
	 * This method initializes bsrCheckBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getBsrCheckBox() {
		if (bsrCheckBox == null) {
			bsrCheckBox = new JCheckBox();
			bsrCheckBox.setText(I18n.get("TaskDialog.Checkbox.WithBsr"));
			bsrCheckBox.setFont(new Font(SepFont.DEFAULT_NAME,
					SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// GroupLayout honours visibility by default, so while hidden the checkbox takes no
			// space in the layout.
			bsrCheckBox.setVisible(false);
		}
		return bsrCheckBox;
	}

}
