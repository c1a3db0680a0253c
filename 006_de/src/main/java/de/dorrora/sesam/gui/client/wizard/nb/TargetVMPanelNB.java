/*
 * Builds a Swing form for the target of a VM restore, with no listeners or data loading of its
 * own: callers obtain the components through the public getters, fill them and read them back. The
 * constructor calls initComponents, which creates the components, sets their texts from I18n keys
 * and arranges them with GroupLayout. The result is three titled sub-panels (connection data,
 * datacenter/ESX and restore options), a media pool panel, an expert button and a small
 * drive/interface panel. Several components are created lazily by their getters, and
 * initComponents itself calls those getters while building the layouts, so each getter hands out
 * one instance that is already placed in the form.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.Savesets;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepComboBoxType;
import de.dorrora.swing.SepLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Holds only view state, and every component in it is built by the constructor. Any wiring of
 * actions, models or enabling logic must be added by the code that retrieves the components
 * through the getters.
 */
public class TargetVMPanelNB extends JPanel  {
	private static final long serialVersionUID = -5722826273074520880L;
	private JButton buttonRefreshUserVC;
	private JCheckBox cbOverwrite;
	private JComboBox comboBoxESXServer;
	private JComboBox comboBoxVC;
	private JComboBox comboboxDatacenter;
	private JComboBox comboboxDatastore;
	/**
	 * Typed SepComboBox of HwDrives, created in initComponents and placed only in the small
	 * drive/interface panel, not directly on this panel.
	 */
	private SepComboBox<HwDrives> comboboxDrive;
	private JButton expertButton;
	private SepLabel lblServerType;
	private SepLabel lblUser;
	private SepLabel labelDatacenter;
	private SepLabel labelDatastore;
	private SepLabel labelDrive;
	private SepLabel labelESX;
	private SepLabel labelPassword;
	private SepLabel labelTargetVM;
	private SepLabel labelRecover;

	private SepLabel labelInterface;
	private SepLabel labelDataMover;
	private JPanel panelESXConnectionData;
	private JPanel panelVMRestoreOptions;
	private JPanel panelVSphereConnectionData;
	private JPasswordField passwordFieldVC;
	private JTextField textfieldTargetVM;
	private JTextField textfieldUserVC;
	private SepComboBox<Interfaces> comboBoxInterface;
	/**
	 * A JButton despite its field name, created on demand by getComboboxRecover and placed in the
	 * restore options row next to labelRecover.
	 */
	private JButton comboboxRecover;
	private JCheckBox checkboxStartVM;
	/**
	 * Created on demand by getDataMoverCB as a non-editable autocomplete box whose items are
	 * Clients.
	 */
	private SepComboBox<Clients> dataMoverCB;
	private JButton buttonSetOriginalVM;
	/**
	 * Created on demand by getMediaPoolPrefPanel; the two media combo boxes exposed by this class
	 * belong to this nested panel.
	 */
	private MediaPoolPrefPanel mediaPoolPrefPanel;


	/**
	 * initComponents must run first so that every field that customInit or a caller touches
	 * already exists.
	 */
	public TargetVMPanelNB() {
		initComponents();
		customInit();
	}

	/**
	 * Runs after initComponents, so any code placed here sees every component already built and
	 * laid out; the body is currently empty.
	 */
	private void customInit() {
	}

	/**
	 * Eagerly created components come first, lazily created ones are pulled in through their
	 * getters where each layout needs them, and the drive/interface components are created only
	 * after the top-level layout. That late creation works because those components are referenced
	 * solely by the layout of the local panel, which is built after them.
	 */
	private void initComponents() {
		panelVSphereConnectionData = new JPanel();
		comboBoxVC = new JComboBox<>();
		lblServerType = new SepLabel();
		lblUser = new SepLabel();
		textfieldUserVC = new JTextField();
		labelPassword = new SepLabel();
		passwordFieldVC = new JPasswordField();
		buttonRefreshUserVC = new JButton();
		panelESXConnectionData = new JPanel();
		labelDatacenter = new SepLabel();
		comboboxDatacenter = new JComboBox<>();
		comboBoxESXServer = new JComboBox<>();
		labelESX = new SepLabel();
		panelVMRestoreOptions = new JPanel();
		labelTargetVM = new SepLabel();
		textfieldTargetVM = new JTextField();
		cbOverwrite = new JCheckBox();
		labelDatastore = new SepLabel();
		labelRecover = new SepLabel();
		comboboxDatastore = new JComboBox<>();
		expertButton = new JButton();

		// Preferred size of 664 by 293 pixels, about the sum of the fixed sub-panel widths and
		// heights used in the top-level layout below.
		setPreferredSize(new Dimension(664, 293));

		panelVSphereConnectionData.setBorder(BorderFactory.createTitledBorder(I18n.get("TargetVMPanelNB.Panel_Connection_data"))); // NOI18N

		lblServerType.setText(I18n.get("TargetVMPanelNB.Panel_Server_type")); // NOI18N

		lblUser.setText(I18n.get("TargetVMPanelNB.Label_User")); // NOI18N

		labelPassword.setText(I18n.get("TargetVMPanelNB.Label_Password")); // NOI18N

		buttonRefreshUserVC.setText(I18n.get("TargetVMPanelNB.Button_check")); // NOI18N

		// Horizontally there are three columns: the server type label, then the user row stacked
		// over comboBoxVC, then the data mover row stacked over password, field and check button.
		// getLabelDataMover and getDataMoverCB are called here and again in the vertical group,
		// and return the same instance both times, as GroupLayout requires each component in both
		// axes.
		GroupLayout gl_panelVSphereConnectionData = new GroupLayout(panelVSphereConnectionData);
		gl_panelVSphereConnectionData.setHorizontalGroup(
			gl_panelVSphereConnectionData.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(gl_panelVSphereConnectionData.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblServerType)
				.addGap(27)
				.addGroup(gl_panelVSphereConnectionData.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_panelVSphereConnectionData.createSequentialGroup()
						.addComponent(lblUser)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(textfieldUserVC, GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE))
					.addComponent(comboBoxVC, GroupLayout.Alignment.TRAILING, 0, 208, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(gl_panelVSphereConnectionData.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(gl_panelVSphereConnectionData.createSequentialGroup()
						.addComponent(getLabelDataMover())
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(getDataMoverCB(), GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE))
					.addGroup(gl_panelVSphereConnectionData.createSequentialGroup()
						.addComponent(labelPassword)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(passwordFieldVC, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(buttonRefreshUserVC)))
				.addContainerGap())
		);
		// There are two baseline rows: first server type, comboBoxVC and data mover, then user,
		// password and the check button. The trailing container gap, growable to Short.MAX_VALUE,
		// takes any extra height instead of stretching the fields.
		gl_panelVSphereConnectionData.setVerticalGroup(
			gl_panelVSphereConnectionData.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(gl_panelVSphereConnectionData.createSequentialGroup()
				.addGroup(gl_panelVSphereConnectionData.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblServerType)
					.addComponent(comboBoxVC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(getLabelDataMover())
					.addComponent(getDataMoverCB(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(gl_panelVSphereConnectionData.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(buttonRefreshUserVC)
					.addComponent(textfieldUserVC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(passwordFieldVC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(lblUser)
					.addComponent(labelPassword)
					)
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		panelVSphereConnectionData.setLayout(gl_panelVSphereConnectionData);

		panelESXConnectionData.setBorder(BorderFactory.createTitledBorder(I18n.get("TargetVMPanelNB.Panel_ESX_Connection_data"))); // NOI18N

		labelDatacenter.setText(I18n.get("TargetVMPanelNB.Label_Datacenter")); // NOI18N

		labelESX.setText("ESX:");

		// This first call to getComboboxRecover creates the button, so the same instance receives
		// this text and is later placed in the restore options layout.
		getComboboxRecover().setText(I18n.get("VMRecoverCombobox.Mode")); // NOI18N

		// Labels form one column and the two combo boxes a second column created with resizable
		// false, so both boxes stay at the fixed 218 pixel width.
		GroupLayout gl_panelESXConnectionData = new GroupLayout(panelESXConnectionData);
		gl_panelESXConnectionData.setHorizontalGroup(
			gl_panelESXConnectionData.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(gl_panelESXConnectionData.createSequentialGroup()
				.addContainerGap()
				.addGroup(gl_panelESXConnectionData.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(labelDatacenter)
					.addComponent(labelESX))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(gl_panelESXConnectionData.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(comboboxDatacenter, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE)
					.addComponent(comboBoxESXServer, GroupLayout.PREFERRED_SIZE, 218, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		// Datacenter and ESX rows are baseline aligned, and an 18 pixel gap sits below the ESX
		// row; the top-level layout fixes this panel at 74 pixels high.
		gl_panelESXConnectionData.setVerticalGroup(
			gl_panelESXConnectionData.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(gl_panelESXConnectionData.createSequentialGroup()
				.addGroup(gl_panelESXConnectionData.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(labelDatacenter)
					.addComponent(comboboxDatacenter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(gl_panelESXConnectionData.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(labelESX)
					.addComponent(comboBoxESXServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(18))
		);
		panelESXConnectionData.setLayout(gl_panelESXConnectionData);

		panelVMRestoreOptions.setBorder(BorderFactory.createTitledBorder(I18n.get("TargetVMPanelNB.Panel_VM_Restore_options"))); // NOI18N
		// Disabling a JPanel does not propagate to the components inside it in Swing, so the
		// fields added to this panel stay enabled unless they are disabled individually.
		panelVMRestoreOptions.setEnabled(false);

		labelTargetVM.setText(I18n.get("TargetVMPanelNB.Label_Target_VM")); // NOI18N

		cbOverwrite.setText(I18n.get("TargetVMPanelNB.RB_overwrite")); // NOI18N

		labelDatastore.setText(I18n.get("TargetVMPanelNB.Label_Datastore")); // NOI18N

		labelRecover.setText(I18n.get("TargetVMPanelNB.Label_Recover")); // NOI18N

		getCheckboxStartVM().setText(I18n.get("TargetVMPanelNB.CB_StartVM")); // NOI18N
		getCheckboxStartVM().setToolTipText(I18n.get("TargetVMPanelNB.CB_Tooltip_StartVM")); // NOI18N

		// Three columns: labels; inputs at a preferred 240 pixels that may grow; then a
		// non-resizable column for the use-original button, overwrite and start checkboxes. The
		// button's 0/0/MAX sizing makes it stretch to that column's width after a 6 pixel inset,
		// and the start checkbox is fixed at 81 pixels.
		GroupLayout gl_panelVMRestoreOptions = new GroupLayout(panelVMRestoreOptions);
		gl_panelVMRestoreOptions.setHorizontalGroup(
			gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.TRAILING)
			.addGroup(gl_panelVMRestoreOptions.createSequentialGroup()
				.addContainerGap()
				.addGroup(gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(labelTargetVM)
					.addComponent(labelDatastore)
					.addComponent(labelRecover, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE))
				.addGap(17)
				.addGroup(gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(getComboboxRecover(), GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 240, Short.MAX_VALUE)
					.addComponent(textfieldTargetVM, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
					.addComponent(comboboxDatastore, 0, 240, Short.MAX_VALUE))
				.addGap(0)
				.addGroup(gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addGroup(gl_panelVMRestoreOptions.createSequentialGroup()
						.addGap(6)
						.addComponent(getButtonSetOriginalVM(), 0, 0, Short.MAX_VALUE))
					.addComponent(cbOverwrite)
					.addComponent(getCheckboxStartVM(), GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		// Three rows: target VM with overwrite, then datastore with the start checkbox trailing
		// aligned, then the recover label, recover button and use-original button. The closing gap
		// of 0 to Short.MAX_VALUE absorbs extra height below.
		gl_panelVMRestoreOptions.setVerticalGroup(
			gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(gl_panelVMRestoreOptions.createSequentialGroup()
				.addGap(3)
				.addGroup(gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(labelTargetVM)
					.addComponent(textfieldTargetVM, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(cbOverwrite))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(labelDatastore)
						.addComponent(comboboxDatastore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addComponent(getCheckboxStartVM()))
				.addGap(7)
				.addGroup(gl_panelVMRestoreOptions.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(getComboboxRecover(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(labelRecover, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
					.addComponent(getButtonSetOriginalVM()))
				.addGap(0, 0, Short.MAX_VALUE))
		);
		panelVMRestoreOptions.setLayout(gl_panelVMRestoreOptions);

		expertButton.setText(I18n.get("RestoreWizard.Experte")); // NOI18N

		// Local container for the drive and interface selectors; its layout is set only after
		// those selectors are created further down.
		JPanel panel = new JPanel();

		// The connection panel spans the full width. Below it, the datacenter/ESX panel at a fixed
		// 329 pixels sits beside the growable media pool panel. Below that, the growable restore
		// options panel sits beside a column of the expert button over the drive/interface panel,
		// at a preferred 189 pixels, followed by a 16 pixel right gap.
		GroupLayout layout = new GroupLayout(this);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(panelVSphereConnectionData, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
									.addComponent(panelESXConnectionData, GroupLayout.PREFERRED_SIZE, 329, GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addComponent(getMediaPoolPrefPanel(), GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE))
								.addGroup(layout.createSequentialGroup()
									.addComponent(panelVMRestoreOptions, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
									.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
									.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
										.addComponent(expertButton)
										.addComponent(panel, GroupLayout.PREFERRED_SIZE, 189, Short.MAX_VALUE))))
							.addGap(16)))
				.addGap(0))
		);
		// The restore options panel is fixed at 104 pixels, and the drive/interface panel at 70
		// pixels sits 3 pixels below the expert button. The bottom container gap takes the
		// remaining height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(panelVSphereConnectionData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addGap(8)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addComponent(panelESXConnectionData, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
						.addComponent(getMediaPoolPrefPanel(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(panelVMRestoreOptions, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createSequentialGroup()
							.addComponent(expertButton)
							.addGap(3)
							.addComponent(panel, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Forces the datacenter/ESX panel and the media pool panel to share one height, so the two
		// side-by-side boxes line up whatever their own preferred heights are.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {panelESXConnectionData, getMediaPoolPrefPanel()});

		labelDrive = new SepLabel();
		labelDrive.setText(I18n.get("RestoreWizard.Laufwerk"));

		comboboxDrive = new SepComboBox<>();

		labelInterface = new SepLabel();
		labelInterface.setText(I18n.get("RestoreWizard.Interface"));

		// The interface box uses the AUTOCOMPLETE type while the drive box above uses the default
		// constructor; these two boxes are the only items in the drive/interface panel.
		comboBoxInterface = new SepComboBox<>(SepComboBoxType.AUTOCOMPLETE);
		GroupLayout gl_panel = new GroupLayout(panel);
		// Labels in one column and combo boxes in another at a preferred 105 pixels, growable;
		// vertically two baseline rows, each preceded by a 5 pixel gap.
		gl_panel.setHorizontalGroup(
			gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(labelDrive)
						.addComponent(labelInterface))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(comboBoxInterface, 0, 105, Short.MAX_VALUE)
						.addComponent(comboboxDrive, 0, 105, Short.MAX_VALUE)))
		);
		gl_panel.setVerticalGroup(
			gl_panel.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(gl_panel.createSequentialGroup()
					.addGap(5)
					.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(labelDrive)
						.addComponent(comboboxDrive, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addGap(5)
					.addGroup(gl_panel.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(labelInterface)
						.addComponent(comboBoxInterface, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		);
		panel.setLayout(gl_panel);
		// The layout was constructed with this panel as its host, and GroupLayout only accepts
		// being installed on the container it was created for.
		setLayout(layout);

		panelVSphereConnectionData.getAccessibleContext().setAccessibleName(I18n.get("TargetVMPanelNB.Panel_Connection_data")); // NOI18N
		panelESXConnectionData.getAccessibleContext().setAccessibleName(I18n.get("TargetVMPanelNB.Panel_ESX_Connection_data")); // NOI18N
		// The accessible name uses the Panel_Restore_options key while the border title above uses
		// Panel_VM_Restore_options, so the two texts come from separate I18n entries.
		panelVMRestoreOptions.getAccessibleContext().setAccessibleName(I18n.get("TargetVMPanelNB.Panel_Restore_options")); // NOI18N
	}

	/**
	 * Each plain getter returns the instance built in initComponents, so values a caller sets or
	 * reads through it are the ones shown in the form.
	 */
	public JCheckBox getCheckBoxOverwrite() {
		return cbOverwrite;
	}

	public JComboBox getComboBoxESXServer() {
		return comboBoxESXServer;
	}

	public JPasswordField getTextFieldPasswordVC() {
		return passwordFieldVC;
	}

	public JTextField getTextFieldTargetVM() {
		return textfieldTargetVM;
	}

	public JTextField getTextFieldUserVC() {
		return textfieldUserVC;
	}

	public JComboBox getComboBoxVC() {
		return comboBoxVC;
	}

	public JComboBox getComboBoxDataCenter() {
		return comboboxDatacenter;
	}

	public JComboBox getComboBoxDataStore() {
		return comboboxDatastore;
	}

	public JPanel getPanelRestoreOptions() {
		return this.panelVMRestoreOptions;
	}

	public JButton getButtonRefreshUserVC() {
		return buttonRefreshUserVC;
	}

	public JLabel getLabelDatastore() {
		return labelDatastore;
	}

	public JLabel getLabelTargetVM() {
		return labelTargetVM;
	}

	public JLabel getLabelRecover() {
		return labelRecover;
	}

	public JButton getExpertButton() {
		return expertButton;
	}

	public SepComboBox<HwDrives> getComboboxDrive() {
		return comboboxDrive;
	}

	public SepComboBox<Interfaces> getComboBoxInterface() {
		return comboBoxInterface;
	}

	public JButton getComboboxRecover() {
		// Lazily creates the button on the first call; since initComponents makes that call, the
		// field is never null once the constructor has returned.
		if (comboboxRecover == null) {
			comboboxRecover = new JButton();
		}
		return comboboxRecover;
	}

	public JCheckBox getCheckboxStartVM() {
		// Same lazy pattern; initComponents sets its text and tooltip through this getter before
		// placing it in the restore options layout.
		if (checkboxStartVM == null) {
			checkboxStartVM = new JCheckBox();
		}
		return checkboxStartVM;
	}

	private JLabel getLabelDataMover() {
		// Private, and the text is set only when the label is created, so repeated layout calls do
		// not reapply it.
		if (labelDataMover == null) {
			labelDataMover = new SepLabel();
			labelDataMover.setText(I18n.get("ClientDialog.Label.DataMover"));

		}
		return labelDataMover;
	}

	public SepComboBox<Clients> getDataMoverCB() {
		if (dataMoverCB == null) {
			// Autocomplete type combined with setEditable false limits the user to the Clients
			// items a caller loads; the font comes from the SepFont defaults.
			dataMoverCB = new SepComboBox<>(SepComboBoxType.AUTOCOMPLETE);
			dataMoverCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			dataMoverCB.setEditable(false);
		}
		return dataMoverCB;
	}

	/**
	 * @return the buttonSetOriginalVM
	 */
	public JButton getButtonSetOriginalVM() {
		// Font, text and tooltip are applied once at creation; initComponents creates the button
		// while building the restore options layout.
		if (buttonSetOriginalVM == null) {
			buttonSetOriginalVM = new JButton();
			buttonSetOriginalVM.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			buttonSetOriginalVM.setText(I18n.get("TargetVMPanelNB.Button.UseOriginalVm"));
			buttonSetOriginalVM.setToolTipText(I18n.get("TargetVMPanelNB.Tooltip.UseOriginalVm"));
		}
		return buttonSetOriginalVM;
	}

	private MediaPoolPrefPanel getMediaPoolPrefPanel() {
		if (mediaPoolPrefPanel == null) {
			mediaPoolPrefPanel = new MediaPoolPrefPanel();
			// The title is the literal text Media, not looked up through I18n. It uses the
			// look-and-feel TitledBorder.border, and the null font and color arguments leave the
			// border's defaults in place.
			mediaPoolPrefPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Media", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		}
		return mediaPoolPrefPanel;
	}

	public SepComboBox<Media> getUsedMediaCB(){
		// Goes through getMediaPoolPrefPanel, so the nested panel exists even if this is the first
		// access, and returns that panel's own combo box.
		return getMediaPoolPrefPanel().getUsedMediaCB();
	}

	public SepComboBox<Savesets> getPreferredMediaPoolCB(){
		// Delegates in the same way; the returned box is typed with Savesets and is owned by the
		// nested media pool panel, not by this class.
		return getMediaPoolPrefPanel().getPreferredMediaPoolCB();
	}

}
