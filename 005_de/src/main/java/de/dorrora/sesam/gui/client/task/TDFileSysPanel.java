/*
 * Builds a Swing backup-options panel inside a titled border. It lays out a BSR sub-panel next to
 * a column of three checkboxes, then a snapshot checkbox beside a column of four radio buttons,
 * then VM and Exchange granularity sub-panels. Each child is created on the first call to its
 * getter and cached in a field, so later calls return the same instance. The constructor runs
 * initialize once to build the layout. Labels come from LocalStrings keys and fonts from the
 * SepFont defaults.
 */
package de.dorrora.sesam.gui.client.task;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

public class TDFileSysPanel  extends javax.swing.JPanel {
	private static final long serialVersionUID = -265825644478949282L;
	/**
	 * Like every component field below, stays null until its getter first runs, and from then on
	 * holds the only instance.
	 */
	private JButtonGroupPanel panelBsrOptions = null;
	private JCheckBox cbLVMModule = null;
	private JCheckBox cbSnapshot = null;
	private JCheckBox fileSysCheckBox = null;
	private JCheckBox nfsMountCheckBox = null;
	private JPanel panelLinuxOptions = null;
	private JRadioButton rbBsrOff = null;
	private JRadioButton rbFullLocalSystem = null;
	private JRadioButton rbSystemMinimalBackup = null;
	private JRadioButton rbSystemVolumeBackup = null;
	private PanelExchangeGranularityOptions panelExchangeGranularityOptions = null;
	private PanelVMOptions panelVMOptions = null;
	private BSRPanel panelBSR = null;
	/**
	 * Built by getBackupBorder and installed as this panel's own border in initialize.
	 */
	private TitledBorder backupBorder = null;
	
	public TDFileSysPanel() {
		initialize();
    }
	
	/**
	 * Each getter is called once for the horizontal group and once for the vertical group. Lazy
	 * caching makes both calls return one component. GroupLayout requires every component to be in
	 * both axes and throws IllegalStateException at layout time otherwise.
	 */
	private void initialize(){
        this.setSize(new Dimension(459, 420));
        this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        this.setBorder(getBackupBorder());
        GroupLayout groupLayout = new GroupLayout(this);
        // Three rows share a trailing gap of at least 19 that grows to Short.MAX_VALUE. The -1
        // preferred size means default, so the Linux panel takes its preferred width of 246. Row
        // one is 4 + 172 + 18 + 246 = 440, plus 19 gives 459, the width passed to setSize. Rows
        // two and three start with a container gap. Row two places the 422-wide VM panel in
        // parallel with the snapshot checkbox (172), a gap of 12 and the radio-button column.
        groupLayout.setHorizontalGroup(
        	groupLayout.createParallelGroup(Alignment.LEADING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        				.addGroup(groupLayout.createSequentialGroup()
        					.addGap(4)
        					.addComponent(getBsrPanel(), GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
        					.addGap(18)
        					.addComponent(getPanelLinuxOptions(), GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        				.addGroup(groupLayout.createSequentialGroup()
        					.addContainerGap()
        					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        						.addComponent(getPanelVMOptions(), GroupLayout.PREFERRED_SIZE, 422, GroupLayout.PREFERRED_SIZE)
        						.addGroup(groupLayout.createSequentialGroup()
        							.addComponent(getCbSnapshot(), GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
        							.addGap(12)
        							.addComponent(getPanelBsrOptions(), GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))))
        				.addGroup(groupLayout.createSequentialGroup()
        					.addContainerGap()
        					.addComponent(getPanelExchangeGranularityOptions(), GroupLayout.PREFERRED_SIZE, 422, GroupLayout.PREFERRED_SIZE)))
        			.addContainerGap(19, Short.MAX_VALUE))
        );
        // The top row is aligned on its leading edge, so it is as tall as its taller member: the
        // 93-high Linux panel, not the 77-high BSR panel. The radio column (111) and the snapshot
        // checkbox (21) are aligned on their baselines. The bottom container gap starts at 135 and
        // can stretch.
        groupLayout.setVerticalGroup(
        	groupLayout.createParallelGroup(Alignment.LEADING)
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGap(11)
        			.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        				.addComponent(getPanelLinuxOptions(), GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
        				.addComponent(getBsrPanel(), GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE))
        			.addPreferredGap(ComponentPlacement.UNRELATED)
        			.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
        				.addComponent(getPanelBsrOptions(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
        				.addComponent(getCbSnapshot(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(getPanelVMOptions(), GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(getPanelExchangeGranularityOptions(), GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
        			.addContainerGap(135, Short.MAX_VALUE))
        );
        // GroupLayout was built with this panel as its host. Setting it on any other container
        // throws IllegalArgumentException.
        this.setLayout(groupLayout);
	}

	/**
	 * Returns one shared border instance, so changes to its title or font show on this panel.
	 */
	protected TitledBorder getBackupBorder() {
		if (backupBorder == null) {
			backupBorder = new TitledBorder();
			backupBorder.setTitleColor(Color.black);
			backupBorder.setTitleFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			backupBorder.setTitle(LocalStrings.getString("TaskDialog.Border_Backup"));
		}
		return backupBorder;
	}

	/**
	 * The three checkboxes are stacked with no gaps between them. Each one stretches horizontally
	 * less a fixed trailing gap. At the 246 preferred width they get 246 − 23 = 223, 246 − 89 =
	 * 157 and 246 − 141 = 105.
	 */
	JPanel getPanelLinuxOptions() {
		if (panelLinuxOptions == null) {
			panelLinuxOptions = new JPanel();
			panelLinuxOptions.setBorder(null);
			panelLinuxOptions.setPreferredSize(new Dimension(246, 72));
			panelLinuxOptions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			GroupLayout gl_panelLinuxOptions = new GroupLayout(panelLinuxOptions);
			gl_panelLinuxOptions.setHorizontalGroup(
				gl_panelLinuxOptions.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelLinuxOptions.createSequentialGroup()
						.addComponent(getFileSysCheckBox(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(23))
					.addGroup(gl_panelLinuxOptions.createSequentialGroup()
						.addComponent(getNfsMountCheckBox(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(89))
					.addGroup(gl_panelLinuxOptions.createSequentialGroup()
						.addComponent(getCbLVMModule(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(141))
			);
			gl_panelLinuxOptions.setVerticalGroup(
				gl_panelLinuxOptions.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelLinuxOptions.createSequentialGroup()
						.addComponent(getFileSysCheckBox())
						.addComponent(getNfsMountCheckBox())
						.addComponent(getCbLVMModule()))
			);
			panelLinuxOptions.setLayout(gl_panelLinuxOptions);
		}
		return panelLinuxOptions;
	}

	/**
	 * Four radio buttons are stacked top to bottom at their own sizes: system volume, full local
	 * system, minimal, off. Because GroupLayout honours visibility by default, the hidden
	 * system-volume button takes no space until it is made visible.
	 */
	JButtonGroupPanel getPanelBsrOptions() {
		if (panelBsrOptions == null) {
			panelBsrOptions = new JButtonGroupPanel();
			panelBsrOptions.setBorder(null);
			panelBsrOptions.setPreferredSize(new Dimension(246, 72));
			panelBsrOptions.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			GroupLayout gl_panelBsrOptions = new GroupLayout(panelBsrOptions);
			gl_panelBsrOptions.setHorizontalGroup(
				gl_panelBsrOptions.createParallelGroup(Alignment.LEADING)
					.addComponent(getRbSystemVolumeBackup())
					.addComponent(getRbFullLocalSystem())
					.addComponent(getRbSystemMinimalBackup())
					.addComponent(getRbBsrOff())
			);
			gl_panelBsrOptions.setVerticalGroup(
				gl_panelBsrOptions.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panelBsrOptions.createSequentialGroup()
						.addComponent(getRbSystemVolumeBackup())
						.addComponent(getRbFullLocalSystem())
						.addComponent(getRbSystemMinimalBackup())
						.addComponent(getRbBsrOff()))
			);
			panelBsrOptions.setLayout(gl_panelBsrOptions);
		}
		return panelBsrOptions;
	}

	protected JCheckBox getCbSnapshot() {
		if (cbSnapshot == null) {
			cbSnapshot = new JCheckBox();
			cbSnapshot.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbSnapshot.setText(LocalStrings.getString("TaskDialog.RB_Backup_with_VSS"));
		}
		return cbSnapshot;
	}

	/**
	 * Created with no border of its own, like the BSR and Exchange sub-panels below.
	 */
	PanelVMOptions getPanelVMOptions() {
		if (panelVMOptions == null) {
			panelVMOptions = new PanelVMOptions();
			panelVMOptions.setBorder(null);
		}
		return panelVMOptions;
	}

	BSRPanel getBsrPanel() {
		if (panelBSR == null) {
			panelBSR = new BSRPanel();
			panelBSR.setBorder(null);
		}
		return panelBSR;
	}

	PanelExchangeGranularityOptions getPanelExchangeGranularityOptions() {
		if (panelExchangeGranularityOptions == null) {
			panelExchangeGranularityOptions = new PanelExchangeGranularityOptions();
			panelExchangeGranularityOptions.setBorder(null);
		}
		return panelExchangeGranularityOptions;
	}



	/**
	 * Hand cursor, text to the right of the box, and contents aligned left. The NFS and LVM
	 * checkboxes use the same setup.
	 */
	protected JCheckBox getFileSysCheckBox() {
		if (fileSysCheckBox == null) {
			fileSysCheckBox = new JCheckBox();
			fileSysCheckBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			fileSysCheckBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			fileSysCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Ignore_file_system_limits"));
			fileSysCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			fileSysCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
			fileSysCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return fileSysCheckBox;
	}

	protected JCheckBox getNfsMountCheckBox() {
		if (nfsMountCheckBox == null) {
			nfsMountCheckBox = new JCheckBox();
			nfsMountCheckBox.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			nfsMountCheckBox.setText(LocalStrings.getString("TaskDialog.Checkbox_Save_data_mounted_by_NFS"));
			nfsMountCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			nfsMountCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
			nfsMountCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return nfsMountCheckBox;
	}

	JCheckBox getCbLVMModule() {
		if (cbLVMModule == null) {
			cbLVMModule = new JCheckBox();
			cbLVMModule.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			cbLVMModule.setText(LocalStrings.getString("TaskDialog.Checkbox_Backup_with_LVM"));
			cbLVMModule.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			cbLVMModule.setHorizontalTextPosition(SwingConstants.RIGHT);
			cbLVMModule.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return cbLVMModule;
	}

	/**
	 * Starts hidden. Callers must call setVisible(true) before it appears or takes space in the
	 * radio column.
	 */
	JRadioButton getRbSystemVolumeBackup() {
		if (rbSystemVolumeBackup == null) {
			rbSystemVolumeBackup = new JRadioButton();
			rbSystemVolumeBackup.setText(LocalStrings.getString("TaskDialog.Label_System_volume_backup"));
			rbSystemVolumeBackup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			rbSystemVolumeBackup.setVisible(false);
		}
		return rbSystemVolumeBackup;
	}

	JRadioButton getRbFullLocalSystem() {
		if (rbFullLocalSystem == null) {
			rbFullLocalSystem = new JRadioButton();
			rbFullLocalSystem.setText(LocalStrings.getString("TaskDialog.Label_Full_local_system"));
			rbFullLocalSystem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return rbFullLocalSystem;
	}

	JRadioButton getRbSystemMinimalBackup() {
		if (rbSystemMinimalBackup == null) {
			rbSystemMinimalBackup = new JRadioButton();
			rbSystemMinimalBackup.setText(LocalStrings.getString("TaskDialog.Label_System_minimal_backup"));
			rbSystemMinimalBackup.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return rbSystemMinimalBackup;
	}

	JRadioButton getRbBsrOff() {
		if (rbBsrOff == null) {
			rbBsrOff = new JRadioButton();
			rbBsrOff.setText(LocalStrings.getString("TaskDialog.Label_BsrOff"));
			// Starts as the selected option, so the radio column opens with BSR off.
			rbBsrOff.setSelected(true);
			rbBsrOff.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return rbBsrOff;
	}
}
