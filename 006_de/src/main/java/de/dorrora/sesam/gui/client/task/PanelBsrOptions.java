/*
 * Lays out three radio buttons inside a JButtonGroupPanel that has an empty titled border. Two
 * buttons sit side by side on the first row and the third sits below them. Each button is created
 * lazily by its public getter, which initialize calls while building the GroupLayout. The system
 * volume option is selected when it is created.
 */
package de.dorrora.sesam.gui.client.task;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class PanelBsrOptions extends JButtonGroupPanel {

	private static final long serialVersionUID = 3513439587217480046L;
	private JRadioButton rbSystemVolumeBackup;
	private JRadioButton rbFullLocalSystem;
	private JRadioButton rbSystemMinimalBackup;

	/**
	 * Creates a new instance of PanelBsrOptions.
	 */

	public PanelBsrOptions() {
		super();
		initialize();
	}

	/**
	 * Method PanelBsrOptions.initialize
	 */
	private void initialize() {
		// The title is empty, so only the border line appears. A null border argument lets
		// TitledBorder use the look-and-feel default.
		setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// The first row needs 6 + 152 + 2 + 152 = 312 pixels, which fits within the preferred
		// width of 360.
		setPreferredSize(new Dimension(360, 63));

		GroupLayout groupLayout = new GroupLayout(this);
				// Each button has its minimum and maximum set to its preferred size of 152, so it
				// is fixed at 152 pixels wide and longer texts get no extra room.
				groupLayout.setHorizontalGroup(
					groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(6)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(getRbSystemVolumeBackup(), GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
									.addGap(2)
									.addComponent(getRbSystemMinimalBackup(), GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE))
								.addComponent(getRbFullLocalSystem(), GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE))));
				// Vertically there is a 7-pixel top gap, then the first two buttons sharing one
				// row, a 3-pixel gap, and the full local system button.
				groupLayout.setVerticalGroup(
					groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(7)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(getRbSystemVolumeBackup())
								.addComponent(getRbSystemMinimalBackup()))
							.addGap(3)
							.addComponent(getRbFullLocalSystem())));
		setLayout(groupLayout);
	}

	/**
	 * This method initializes rbSystemVolumeBackup
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbSystemVolumeBackup() {
		if (rbSystemVolumeBackup == null) {
			rbSystemVolumeBackup = new JRadioButton();
			rbSystemVolumeBackup.setText(I18n.get("TaskDialog.Label.SystemVolumeBackup"));
			rbSystemVolumeBackup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// This option is selected by default, and the other two buttons start unselected.
			rbSystemVolumeBackup.setSelected(true);
		}
		return rbSystemVolumeBackup;
	}

	/**
	 * This method initializes rbFullLocalSystem
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbFullLocalSystem() {
		if (rbFullLocalSystem == null) {
			rbFullLocalSystem = new JRadioButton();
			rbFullLocalSystem.setText(I18n.get("TaskDialog.Label.FullLocalSystem"));
			rbFullLocalSystem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return rbFullLocalSystem;
	}

	/**
	 * This method initializes rbSystemMinimalBackup
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbSystemMinimalBackup() {
		if (rbSystemMinimalBackup == null) {
			rbSystemMinimalBackup = new JRadioButton();
			rbSystemMinimalBackup.setText(I18n.get("TaskDialog.Label.SystemMinimalBackup"));
			rbSystemMinimalBackup.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return rbSystemMinimalBackup;
	}

}
