/*
 * Builds the left column of the client dialog: a picture button, a read-only version label and
 * field, and two checkboxes stacked top to bottom. The constructor places them with a GroupLayout
 * and gets every component through the package-private lazy getters, so both layout axes and any
 * outside caller share the same instances. Each getter creates and styles its component on the
 * first call, with texts looked up through I18n.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;

import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ClientDialogLeftPanel extends JPanel {
	private static final long serialVersionUID = -1524115259230645799L;
	private JButton locationBitmap;
	private SepLabel lblSbcVersion;
	private JTextField tfSbcVersion;
	private JCheckBox cbLockedForBackups;
	private JCheckBox cbVirtualClient;

	/**
	 * Create the panel.
	 */
	public ClientDialogLeftPanel() {

		// GroupLayout needs every component in both the horizontal and the vertical group. This
		// works because repeated getter calls return the cached instance rather than a new one.
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally there is a 10 px left margin and an 18 px right margin. The version row is
		// 71 + 3 + 60 = 134 px wide. Only the virtual-client checkbox may stretch, since its
		// maximum is Short.MAX_VALUE; the other components keep fixed widths.
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addGap(10)
						.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(getCbVirtualClient(), Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 162, Short.MAX_VALUE)
								.addComponent(getLocationBitmap(), Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
								.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
										.addComponent(getLblSbcVersion(), GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
										.addGap(3)
										.addComponent(getTfSbcVersion(), GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
								.addComponent(getCbLockedForBackups(), Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
						.addGap(18))
				);
		// The vertical sizes and gaps add up to 11+230+11+22+7+22+7+45+30 = 385 px, which sets the
		// panel's preferred height.
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addGap(11)
						.addComponent(getLocationBitmap(), GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
						.addGap(11)
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(getLblSbcVersion(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(getTfSbcVersion(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
						.addGap(7)
						.addComponent(getCbLockedForBackups(), GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addGap(7)
						.addComponent(getCbVirtualClient(), GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
						.addGap(30))
				);
		setLayout(groupLayout);

	}


	//@formatter:off
	/*##########################################
	## Getter
	    ##########################################*/
	//@formatter:on

	JButton getLocationBitmap() {
		// The null check creates the button only once, so later calls reuse it.
		if (locationBitmap == null) {
			locationBitmap = new JButton();
		}
		return locationBitmap;
	}

	SepLabel getLblSbcVersion() {
		if (lblSbcVersion == null) {
			lblSbcVersion = new SepLabel();
			lblSbcVersion.setText(I18n.get("ClientDialog.Label.SbcVersion"));
			lblSbcVersion.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblSbcVersion;
	}

	JTextField getTfSbcVersion() {
		if (tfSbcVersion == null) {
			tfSbcVersion = new JTextField();
			// The field is not editable and has no border, so the version value looks like plain
			// text.
			tfSbcVersion.setEditable(false);
			tfSbcVersion.setBorder(null);
		}
		return tfSbcVersion;
	}

	JCheckBox getCbLockedForBackups() {
		if (cbLockedForBackups == null) {
			cbLockedForBackups = new JCheckBox();
			// The tooltip uses a message key that differs from the checkbox's label key.
			cbLockedForBackups.setToolTipText(I18n.get("ClientDialog.Message.LockedForBackup"));
			cbLockedForBackups.setText(I18n.get("ClientDialog.Checkbox.LockedForBackups"));
			cbLockedForBackups.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbLockedForBackups.setBorder(null);
		}
		return cbLockedForBackups;
	}

	JCheckBox getCbVirtualClient() {
		if (cbVirtualClient == null) {
			cbVirtualClient = new JCheckBox();
			cbVirtualClient.setText(I18n.get("ClientDialog.Checkbox.VirtualClient"));
			cbVirtualClient.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			cbVirtualClient.setBorder(null);
		}
		return cbVirtualClient;
	}
}
