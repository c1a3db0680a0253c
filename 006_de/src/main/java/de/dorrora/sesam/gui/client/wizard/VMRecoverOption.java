/*
 * Modal dialog for choosing how a virtual machine is restored, either by picking one preset radio
 * button or, with the advanced box ticked, by ticking individual step check boxes. Selecting a
 * preset fires SymItem, which clears every step box and ticks the boxes that preset stands for;
 * getRecoverMode then joins the ticked boxes into a dot-separated mode string in a fixed order.
 * The public constructor runs the other way: selectVMRecoverModeRB parses an incoming mode string
 * and selects the matching preset, or falls back to advanced mode with the boxes ticked directly.
 * OK validates, stores OK_OPTION in reply and disposes, after which the caller reads getReply,
 * getRecoverMode and getTargetDatastore. The target datastore combo box is static and shared by
 * every instance, and is enabled only while the relocate box is ticked.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.wizard.nb.RestoreWizardDialog;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LabelWithIcon;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.combobox.VMDatastoreCombobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

import org.apache.commons.lang3.Strings;

public class VMRecoverOption extends JDialog {

	private static final long serialVersionUID = 989559240973787531L;
	/**
	 * Section header shown above the step check boxes in the east panel built by getPanelEast.
	 */
	private final SectionHeaderLabel lblRecoveryOptions = UIFactory.createSectionHeaderLabel(I18n.get("VMRecoverOption.Border_recovery_options"));

	/**
	 * Full step sequence for instance recovery, with its tokens in the same order that
	 * getRecoverMode appends them: rest, conf, attach-ro-nfs, snap, start, reloc, delsnap,
	 * consolidate, detach.
	 */
	public final static String INSTANCE_RECOVERY = "rest.conf.attach-ro-nfs.snap.start.reloc.delsnap.consolidate.detach";
	/**
	 * Stored as the name of rdbtnConsolidateWithoutReloc; it equals what getRecoverMode returns
	 * after that preset ticks rest, conf, attach read-only, snapshot and start.
	 */
	public final static String INSTANCE_RECOVERY_WITHOUT_RELOC = "rest.conf.attach-ro-nfs.snap.start";
	
	private final JPanel contentPanel = UIFactory.createJPanel();
	private final JPanel panelButtonEast;
	private final JPanel panelSouth;
	private final JPanel collapsiblePanes;
	private JPanel panelEast2;
	/**
	 * collapsiblePane4 holds the instance recovery presets and sits at the top of the list; the
	 * other three hold the remaining preset groups and start collapsed.
	 */
	private final CollapsiblePane collapsiblePane;
	private final CollapsiblePane collapsiblePane2;
	private final CollapsiblePane collapsiblePane3;
	private final CollapsiblePane collapsiblePane4;
	/**
	 * Preset radio buttons; each one's setName carries the mode string it stands for, and SymItem
	 * maps each to a fixed set of step check boxes.
	 */
	private final JRadioButton rdbtnRest;
	private final JRadioButton rdbtnRestData;
	private final JRadioButton rdbtnRestConf;
	private final JRadioButton rdbtnRestConfVmdk;
	private final JRadioButton rdbtnRestConfVmdkData;
	private final JRadioButton rdbtnConf;
	private final JRadioButton rdbtnConfVmdk;
	private final JRadioButton rdbtnConfVmdkData;
	private final JRadioButton rdbtnRestVmdk;
	private final JRadioButton rdbtnVmdk;
	private final JRadioButton rdbtnVmdkData;
	private final JRadioButton rdbtnRestAddvData;
	private final JRadioButton rdbtnAddvData;
	private final JRadioButton rdbtnStart;
	private final JRadioButton rdbtnConsolidate;
	private final JRadioButton rdbtnConsolidateWithoutReloc;
	private final JRadioButton rdbtnReloc;
	private final JRadioButton rdbtnRestAttachData;
	/**
	 * Step check boxes, one per token of the mode string; they are created lazily in getPanelEast,
	 * so they are non-final and null until that method runs.
	 */
	private JCheckBox chckbxRest;
	private JCheckBox chckbxConf;
	private JCheckBox chckbxNvup;
	private JCheckBox chckbxVmdk;
	private JCheckBox chckbxAddVmdk;
	private JCheckBox chckbxData;
	private JCheckBox chckbxStartVm;
	private JCheckBox chckbxCreateSnapshot;
	private JCheckBox chckbxDeleteSnapshot;
	private JCheckBox chckbxRelocate;
	private JCheckBox chckbxConsolidate;
	private JCheckBox chckbxAttach;
	private JCheckBox chckbxAttachReadOnly;
	private JCheckBox chckbxAdvancedRecoveryOptions;
	private JCheckBox chckbxStopVm;
	private final JButton okButton;
	private final JButton cancelButton;
	/**
	 * Starts as CANCEL_OPTION, so closing the window without either button leaves the caller with
	 * a cancel reply.
	 */
	private int reply = JOptionPane.CANCEL_OPTION;
	/**
	 * Static, so each new dialog overwrites it, and enableTargetDatastore then acts on the label
	 * of the most recently built dialog.
	 */
	private static SepLabel lblTargetDatastore;
	/**
	 * One combo box shared by all instances; each new dialog adds it to its own south panel, and
	 * Swing moves a component into the container that adds it last.
	 */
	private static final VMDatastoreCombobox cbTargetDatastore = new VMDatastoreCombobox();
	private RestoreWizard _restoreWizard;
	/**
	 * A single listener instance serves all eighteen preset radio buttons and tells them apart by
	 * event source.
	 */
	private final SymItem symItem = new SymItem();
	private final Color markBrown = new Color(0, 0, 0);
	private final Color markBlue = UIManager.getColor("Sesam.Color.Blue");
	/**
	 * Icon label beside the datastore combo whose tooltip text is also shown as a message when the
	 * instance recovery preset finds no datastores.
	 */
	private final LabelWithIcon LabelWithIcon;
	/**
	 * Decides whether the combined restore-with-data preset is laid out and whether data-related
	 * presets and the data box stay disabled.
	 */
	private boolean vmConfigMode = false;

	static {
		// Runs once per class load, so the shared combo starts disabled; its enabled state is
		// class-wide and carries over between dialogs until a relocate box change sets it again.
		cbTargetDatastore.setEnabled(false);
	}

	private JCheckBox chckbxDetach;
	
	/**
	 * The order matters: _restoreWizard must be set before customInitialization, which queries it,
	 * and the ButtonGroup and listeners must exist before selectVMRecoverModeRB so that selecting
	 * a preset is exclusive and SymItem ticks the matching step boxes.
	 */
	public VMRecoverOption(final RestoreWizard parent, final String vmRecoverMode, final boolean vmConfigMode) {
		this(parent.getRestoreWizardDialog(), vmConfigMode);
		_restoreWizard = parent;
		this.vmConfigMode = vmConfigMode;
		// Reuses stored window bounds when Placer has them; otherwise centers the dialog.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		customInitialization();
		registerListener();
		selectVMRecoverModeRB(vmRecoverMode);

		// The datastore list is filled for the ESX server currently chosen in the target panel; a
		// RemoteException is swallowed, leaving the combo with whatever items it already held.
		String server = _restoreWizard.getRWComponents().getTargetPanel().getTargetVMChangePanelNB().getCbESXServer().getSelectedLabel();
		try {
			_restoreWizard.fillDatastoreModel(server);
		} catch (RemoteException e) {
		}
	}

	/**
	 * Builds the layout only; no listeners are wired and nothing is selected yet. The vmConfigMode
	 * parameter, not the field (still false here), decides where the two restore-config-vmdk
	 * presets go.
	 */
	private VMRecoverOption(final RestoreWizardDialog restoreWizard, final boolean vmConfigMode) {
		super(restoreWizard);
		setModal(true);
		setTitle(I18n.get("VMRecoverCombobox.Mode"));
		setMinimumSize(new Dimension(880, 620));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Column 0 (weight 1.0) takes the scrollable preset list and column 1 the step check
		// boxes; row 1 holds the datastore row spanning both columns.
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gbl_contentPanel.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		contentPanel.setLayout(gbl_contentPanel);

		JScrollPane scrollPaneCenter = UIFactory.createJScrollPane();
		scrollPaneCenter.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		GridBagConstraints gbc_scrollPaneCenter = new GridBagConstraints();
		gbc_scrollPaneCenter.fill = GridBagConstraints.BOTH;
		gbc_scrollPaneCenter.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPaneCenter.gridx = 0;
		gbc_scrollPaneCenter.gridy = 0;
		contentPanel.add(scrollPaneCenter, gbc_scrollPaneCenter);

		// Instance recovery panel: the consolidate preset in row 0 with its second text line
		// indented in column 2 of row 1, then the reloc and without-reloc presets, which start
		// hidden.
		JPanel p4 = UIFactory.createJPanel();
		GridBagLayout gbl_p4 = new GridBagLayout();
		gbl_p4.columnWidths = new int[] { 5, 0, 0 };
		gbl_p4.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_p4.columnWeights = new double[] { 0.0, 0.0, 1.0 };
		gbl_p4.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		p4.setLayout(gbl_p4);

		rdbtnConsolidate = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_conf_attach_snap_start_reloc_delsnap_consolide_1"));
		rdbtnConsolidate.setName("rest.conf.attach-ro-nfs.snap.start.reloc.delsnap.consolidate"); //$NON-NLS-1$
		rdbtnConsolidate.setForeground(markBlue);
		GridBagConstraints gbc_rdbtnConsolidate = new GridBagConstraints();
		gbc_rdbtnConsolidate.gridwidth = 2;
		// A fill value of 1 is GridBagConstraints.BOTH; the same numeric form is used for the
		// other radio buttons.
		gbc_rdbtnConsolidate.fill = 1;
		gbc_rdbtnConsolidate.gridx = 1;
		gbc_rdbtnConsolidate.gridy = 0;
		p4.add(rdbtnConsolidate, gbc_rdbtnConsolidate);
		
		JLabel rdbtnConsolidateLabel = UIFactory.createJLabel(I18n.get("VMRecoverOption.RMode_template_rest_conf_attach_snap_start_reloc_delsnap_consolide_2"));
		rdbtnConsolidateLabel.setForeground(markBlue);
		GridBagConstraints gbc_rdbtnConsolidateLabel = new GridBagConstraints();
		gbc_rdbtnConsolidateLabel.fill = GridBagConstraints.BOTH;
		gbc_rdbtnConsolidateLabel.gridx = 2;
		gbc_rdbtnConsolidateLabel.gridy = 1;

		p4.add(rdbtnConsolidateLabel, gbc_rdbtnConsolidateLabel);
		
		rdbtnReloc = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_conf_attach_snap_start_reloc_delsnap"));
		// Hidden, yet still in the ButtonGroup, so selectVMRecoverModeRB or a caller can select it
		// programmatically and SymItem will react.
		rdbtnReloc.setVisible(false);
		rdbtnReloc.setName("rest.conf.attach-ro-nfs.snap.start.reloc.delsnap"); //$NON-NLS-1$
		GridBagConstraints gbc_rdbtnReloc = new GridBagConstraints();
		gbc_rdbtnReloc.gridwidth = 2;
		gbc_rdbtnReloc.fill = 1;
		gbc_rdbtnReloc.gridx = 1;
		gbc_rdbtnReloc.gridy = 2;
		p4.add(rdbtnReloc, gbc_rdbtnReloc);

		rdbtnConsolidateWithoutReloc = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_conf_attach_snap_start_reloc_delsnap_consolide_without_reloc"));
		rdbtnConsolidateWithoutReloc.setName(INSTANCE_RECOVERY_WITHOUT_RELOC);
		rdbtnConsolidateWithoutReloc.setForeground(markBlue);
		// Hidden at build time; making it visible would let the user pick the instance recovery
		// variant that leaves out relocation.
		rdbtnConsolidateWithoutReloc.setVisible(false);
		GridBagConstraints gbc_rdbtnConsolidateWithoutReloc = new GridBagConstraints();
		gbc_rdbtnConsolidateWithoutReloc.gridwidth = 2;
		gbc_rdbtnConsolidateWithoutReloc.fill = 1;
		gbc_rdbtnConsolidateWithoutReloc.gridx = 1;
		gbc_rdbtnConsolidateWithoutReloc.gridy = 3;
		p4.add(rdbtnConsolidateWithoutReloc, gbc_rdbtnConsolidateWithoutReloc);

		collapsiblePane4 = new CollapsiblePane();
		// Not collapsible, so the instance recovery presets are always expanded; only
		// setInstanceRecoveryVisible can hide the whole pane.
		collapsiblePane4.setCollapsible(false);
		collapsiblePane4.setTitle(I18n.get("VMRecoverOption.Title_Instance_recovery"));
		collapsiblePane4.setContentPane(p4);


		JPanel p1 = UIFactory.createJPanel();
		GridBagLayout gbl_p1 = new GridBagLayout();
		gbl_p1.columnWidths = new int[] { 5, 0, 0 };
		gbl_p1.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_p1.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_p1.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		p1.setLayout(gbl_p1);

		rdbtnRest = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest"));
		rdbtnRest.setName("rest"); //$NON-NLS-1$
		GridBagConstraints gbc_rdbtnRest = new GridBagConstraints();
		gbc_rdbtnRest.fill = 1;
		gbc_rdbtnRest.gridx = 1;
		gbc_rdbtnRest.gridy = 0;
		p1.add(rdbtnRest, gbc_rdbtnRest);

		rdbtnRestData = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_data"));
		rdbtnRestData.setName("rest.data"); //$NON-NLS-1$
		rdbtnRestData.setForeground(markBrown);
		GridBagConstraints gbc_rdbtnRestData = new GridBagConstraints();
		gbc_rdbtnRestData.fill = 1;
		gbc_rdbtnRestData.gridx = 1;
		gbc_rdbtnRestData.gridy = 1;
		p1.add(rdbtnRestData, gbc_rdbtnRestData);

		rdbtnRestConf = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_conf"));
		rdbtnRestConf.setName("rest.conf"); //$NON-NLS-1$
		rdbtnRestConf.setForeground(markBrown);
		GridBagConstraints gbc_rdbtnRestConf = new GridBagConstraints();
		gbc_rdbtnRestConf.fill = 1;
		gbc_rdbtnRestConf.gridx = 1;
		gbc_rdbtnRestConf.gridy = 2;
		p1.add(rdbtnRestConf, gbc_rdbtnRestConf);


		collapsiblePane = new CollapsiblePane(I18n.get("VMRecoverOption.Title_VM_config"));
		// setCollapsed can throw PropertyVetoException if a listener vetoes; the exception is
		// ignored and the pane keeps its current state.
		try {
			collapsiblePane.setCollapsed(true);
		} catch (PropertyVetoException e) {
		}
		collapsiblePane.setContentPane(p1);

		JPanel p2 = UIFactory.createJPanel();
		GridBagLayout gbl_p2 = new GridBagLayout();
		gbl_p2.columnWidths = new int[] { 5, 0, 0 };
		gbl_p2.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		gbl_p2.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_p2.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		p2.setLayout(gbl_p2);

		rdbtnConf = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_conf"));
		rdbtnConf.setName("conf"); //$NON-NLS-1$
		rdbtnConf.setForeground(markBrown);
		GridBagConstraints gbc_rdbtnConf = new GridBagConstraints();
		gbc_rdbtnConf.fill = 1;
		gbc_rdbtnConf.gridx = 1;
		gbc_rdbtnConf.gridy = 0;
		p2.add(rdbtnConf, gbc_rdbtnConf);

		rdbtnConfVmdk = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_conf_vmdk"));
		rdbtnConfVmdk.setName("conf.vmdk"); //$NON-NLS-1$
		rdbtnConfVmdk.setForeground(markBrown);
		GridBagConstraints gbc_rdbtnConfVmdk = new GridBagConstraints();
		// A fill value of 3 is GridBagConstraints.VERTICAL, paired here with a WEST anchor.
		gbc_rdbtnConfVmdk.fill = 3;
		gbc_rdbtnConfVmdk.anchor = GridBagConstraints.WEST;
		gbc_rdbtnConfVmdk.gridx = 1;
		gbc_rdbtnConfVmdk.gridy = 1;
		p2.add(rdbtnConfVmdk, gbc_rdbtnConfVmdk);

		rdbtnConfVmdkData = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_conf_vmdk_data"));
		rdbtnConfVmdkData.setName("conf.vmdk.data"); //$NON-NLS-1$
		rdbtnConfVmdkData.setForeground(markBrown);
		GridBagConstraints gbc_rdbtnConfVmdkData = new GridBagConstraints();
		gbc_rdbtnConfVmdkData.fill = 1;
		gbc_rdbtnConfVmdkData.gridx = 1;
		gbc_rdbtnConfVmdkData.gridy = 2;
		p2.add(rdbtnConfVmdkData, gbc_rdbtnConfVmdkData);

		rdbtnRestVmdk = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_vmdk"));
		rdbtnRestVmdk.setName("rest.vmdk"); //$NON-NLS-1$
		GridBagConstraints gbc_rdbtnRestVmdk = new GridBagConstraints();
		gbc_rdbtnRestVmdk.fill = 1;
		gbc_rdbtnRestVmdk.gridx = 1;
		gbc_rdbtnRestVmdk.gridy = 3;
		p2.add(rdbtnRestVmdk, gbc_rdbtnRestVmdk);

		rdbtnVmdk = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_vmdk"));
		rdbtnVmdk.setName("vmdk"); //$NON-NLS-1$
		GridBagConstraints gbc_rdbtnVmdk = new GridBagConstraints();
		gbc_rdbtnVmdk.fill = 1;
		gbc_rdbtnVmdk.gridx = 1;
		gbc_rdbtnVmdk.gridy = 4;
		p2.add(rdbtnVmdk, gbc_rdbtnVmdk);

		rdbtnVmdkData = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_vmdk_data"));
		rdbtnVmdkData.setName("vmdk.data"); //$NON-NLS-1$
		GridBagConstraints gbc_rdbtnVmdkData = new GridBagConstraints();
		gbc_rdbtnVmdkData.fill = 1;
		gbc_rdbtnVmdkData.gridx = 1;
		gbc_rdbtnVmdkData.gridy = 5;
		p2.add(rdbtnVmdkData, gbc_rdbtnVmdkData);

		collapsiblePane2 = new CollapsiblePane(I18n.get("VMRecoverOption.Title_Create_VM"));
		try {
			collapsiblePane2.setCollapsed(true);
		} catch (PropertyVetoException e) {
		}
		collapsiblePane2.setContentPane(p2);

		JPanel p3 = UIFactory.createJPanel();
		GridBagLayout gbl_p3 = new GridBagLayout();
		gbl_p3.columnWidths = new int[] { 5, 0, 0 };
		gbl_p3.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_p3.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_p3.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		p3.setLayout(gbl_p3);

		rdbtnRestAddvData = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_vmdk_addvmdk_data"));
		rdbtnRestAddvData.setName("rest.data.addvmdk"); //$NON-NLS-1$
		rdbtnRestAddvData.setForeground(markBlue);
		GridBagConstraints gbc_rdbtnRestAddvData = new GridBagConstraints();
		gbc_rdbtnRestAddvData.fill = 1;
		gbc_rdbtnRestAddvData.gridx = 1;
		gbc_rdbtnRestAddvData.gridy = 0;
		p3.add(rdbtnRestAddvData, gbc_rdbtnRestAddvData);

		rdbtnAddvData = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_addvmdk_data"));
		rdbtnAddvData.setName("addvmdk.data"); //$NON-NLS-1$
		GridBagConstraints gbc_rdbtnAddvData = new GridBagConstraints();
		gbc_rdbtnAddvData.fill = 1;
		gbc_rdbtnAddvData.gridx = 1;
		gbc_rdbtnAddvData.gridy = 1;
		p3.add(rdbtnAddvData, gbc_rdbtnAddvData);

		rdbtnStart = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_start"));
		rdbtnStart.setName("start"); //$NON-NLS-1$
		// Created hidden and placed in row 3, after the attach preset in row 2, so the visible
		// order of the add-disk group is unaffected.
		rdbtnStart.setVisible(false);

		rdbtnRestAttachData = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_attach_data"));
		// Unlike the other presets, this name is a readable description rather than a mode string.
		rdbtnRestAttachData.setName("VM config -> Attach VMDK -> VMDK data");
		GridBagConstraints gbc_rdbtnRestAttachData = new GridBagConstraints();
		gbc_rdbtnRestAttachData.fill = 1;
		gbc_rdbtnRestAttachData.gridx = 1;
		gbc_rdbtnRestAttachData.gridy = 2;
		p3.add(rdbtnRestAttachData, gbc_rdbtnRestAttachData);

		GridBagConstraints gbc_rdbtnStart = new GridBagConstraints();
		gbc_rdbtnStart.fill = 1;
		gbc_rdbtnStart.gridx = 1;
		gbc_rdbtnStart.gridy = 3;
		p3.add(rdbtnStart, gbc_rdbtnStart);

		collapsiblePane3 = new CollapsiblePane(I18n.get("VMRecoverOption.Title_Add_VMDK"));
		try {
			collapsiblePane3.setCollapsed(true);
		} catch (PropertyVetoException e) {
		}
		collapsiblePane3.setContentPane(p3);

		// Stacks the four preset panes in rows 0 to 3 of one scrollable column, with instance
		// recovery first.
		collapsiblePanes = UIFactory.createJPanel();
		scrollPaneCenter.setViewportView(collapsiblePanes);
		GridBagLayout gbl_collapsiblePanes = new GridBagLayout();
		gbl_collapsiblePanes.columnWidths = new int[] { 0, 0 };
		gbl_collapsiblePanes.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_collapsiblePanes.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_collapsiblePanes.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		collapsiblePanes.setLayout(gbl_collapsiblePanes);
		GridBagConstraints gbc_collapsiblePane4 = new GridBagConstraints();
		gbc_collapsiblePane4.fill = GridBagConstraints.BOTH;
		gbc_collapsiblePane4.insets = new Insets(0, 0, 5, 0);
		gbc_collapsiblePane4.gridx = 0;
		gbc_collapsiblePane4.gridy = 0;
		collapsiblePanes.add(collapsiblePane4, gbc_collapsiblePane4);
		GridBagConstraints gbc_collapsiblePane = new GridBagConstraints();
		gbc_collapsiblePane.fill = GridBagConstraints.BOTH;
		gbc_collapsiblePane.insets = new Insets(0, 0, 5, 0);
		gbc_collapsiblePane.gridx = 0;
		gbc_collapsiblePane.gridy = 1;
		collapsiblePanes.add(collapsiblePane, gbc_collapsiblePane);
		GridBagConstraints gbc_collapsiblePane2 = new GridBagConstraints();
		gbc_collapsiblePane2.fill = GridBagConstraints.BOTH;
		gbc_collapsiblePane2.insets = new Insets(0, 0, 5, 0);
		gbc_collapsiblePane2.gridx = 0;
		gbc_collapsiblePane2.gridy = 2;
		collapsiblePanes.add(collapsiblePane2, gbc_collapsiblePane2);
		GridBagConstraints gbc_collapsiblePane3 = new GridBagConstraints();
		gbc_collapsiblePane3.fill = GridBagConstraints.BOTH;
		gbc_collapsiblePane3.insets = new Insets(0, 0, 5, 0);
		gbc_collapsiblePane3.gridx = 0;
		gbc_collapsiblePane3.gridy = 3;
		collapsiblePanes.add(collapsiblePane3, gbc_collapsiblePane3);	

		GridBagConstraints gbc_panelEast2 = new GridBagConstraints();
		gbc_panelEast2.fill = GridBagConstraints.BOTH;
		gbc_panelEast2.insets = new Insets(0, 0, 5, 0);
		gbc_panelEast2.gridx = 1;
		gbc_panelEast2.gridy = 0;
		// First call to getPanelEast, which creates the step check boxes; everything that touches
		// those boxes must run after this point.
		contentPanel.add(getPanelEast(), gbc_panelEast2);

		// Both restore-config-vmdk presets are created here and placed below depending on
		// vmConfigMode.
		rdbtnRestConfVmdk = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_conf_vmdk"));
		rdbtnRestConfVmdk.setName("rest.conf.vmdk"); //$NON-NLS-1$
		rdbtnRestConfVmdk.setForeground(markBrown);

		rdbtnRestConfVmdkData = UIFactory.createJRadioButton(I18n.get("VMRecoverOption.RMode_template_rest_conf_vmdk_data"));
		rdbtnRestConfVmdkData.setName("rest.conf.vmdk.data"); //$NON-NLS-1$
		rdbtnRestConfVmdkData.setForeground(markBlue);

		// With vmConfigMode true only the config-vmdk preset lands in row 3 and the data variant
		// is never added to a panel, though it stays in the ButtonGroup; with false both are
		// added, the data variant in row 4 and the other in row 3 by the block below.
		if(vmConfigMode){
			GridBagConstraints gbc_rdbtnRestConfVmdk = new GridBagConstraints();
			gbc_rdbtnRestConfVmdk.fill = 1;
			gbc_rdbtnRestConfVmdk.gridx = 1;
			gbc_rdbtnRestConfVmdk.gridy = 3;
			p1.add(rdbtnRestConfVmdk, gbc_rdbtnRestConfVmdk);			
		} else {
			GridBagConstraints gbc_rdbtnRestConfVmdkData = new GridBagConstraints();
			gbc_rdbtnRestConfVmdkData.gridwidth = 2;
			gbc_rdbtnRestConfVmdkData.fill = 1;
			gbc_rdbtnRestConfVmdkData.gridx = 1;
			gbc_rdbtnRestConfVmdkData.gridy = 4;
			p1.add(rdbtnRestConfVmdkData, gbc_rdbtnRestConfVmdkData);
		}
		
		if(!vmConfigMode){
			GridBagConstraints gbc_rdbtnRestConfVmdk = new GridBagConstraints();
			gbc_rdbtnRestConfVmdk.fill = 1;
			gbc_rdbtnRestConfVmdk.gridx = 1;
			gbc_rdbtnRestConfVmdk.gridy = 3;
			p1.add(rdbtnRestConfVmdk, gbc_rdbtnRestConfVmdk);
		}

		// South row holding the datastore label, the shared combo and the help icon.
		panelSouth = UIFactory.createJPanel();
		GridBagConstraints gbc_panelSouth = new GridBagConstraints();
		gbc_panelSouth.fill = GridBagConstraints.BOTH;
		gbc_panelSouth.gridwidth = 2;
		gbc_panelSouth.gridx = 0;
		gbc_panelSouth.gridy = 1;
		contentPanel.add(panelSouth, gbc_panelSouth);
		GridBagLayout gbl_panelSouth = new GridBagLayout();
		gbl_panelSouth.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_panelSouth.rowHeights = new int[] { 0, 0 };
		gbl_panelSouth.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_panelSouth.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelSouth.setLayout(gbl_panelSouth);

		// Starts disabled to match the combo; both are switched together by enableTargetDatastore.
		lblTargetDatastore = UIFactory.createSepLabel(I18n.get("VMRecoverOption.lblTargetDatastore.text"));
		lblTargetDatastore.setEnabled(false);
		GridBagConstraints gbc_lblTargetDatastore = new GridBagConstraints();
		gbc_lblTargetDatastore.fill = GridBagConstraints.BOTH;
		gbc_lblTargetDatastore.insets = new Insets(0, 0, 0, 5);
		gbc_lblTargetDatastore.gridx = 0;
		gbc_lblTargetDatastore.gridy = 0;
		panelSouth.add(lblTargetDatastore, gbc_lblTargetDatastore);
		GridBagConstraints gbc_cbTargetDatastore = new GridBagConstraints();
		gbc_cbTargetDatastore.fill = GridBagConstraints.BOTH;
		gbc_cbTargetDatastore.insets = new Insets(0, 0, 0, 5);
		gbc_cbTargetDatastore.gridx = 1;
		gbc_cbTargetDatastore.gridy = 0;
		// Adding the shared static combo here takes it from any earlier dialog that held it.
		panelSouth.add(getCBTargetDatastore(), gbc_cbTargetDatastore);

		LabelWithIcon = UIFactory.createLabelWithIcon();
		LabelWithIcon.setToolTipText(I18n.get("VMRecoverOption.Tooltip_lblTargetDatastore.text"));
		GridBagConstraints gbc_LabelWithIcon = new GridBagConstraints();
		gbc_LabelWithIcon.anchor = GridBagConstraints.WEST;
		gbc_LabelWithIcon.fill = GridBagConstraints.VERTICAL;
		gbc_LabelWithIcon.gridx = 2;
		gbc_LabelWithIcon.gridy = 0;
		panelSouth.add(LabelWithIcon, gbc_LabelWithIcon);


		{
			// Button bar on the dialog's south edge with Cancel and OK on the right; their actions
			// are wired later in registerListener.
			JPanel buttonPane = UIFactory.createJPanel();
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			buttonPane.setLayout(new BorderLayout(0, 0));
			{
				panelButtonEast = UIFactory.createJPanel();

				buttonPane.add(panelButtonEast, BorderLayout.EAST);
				{
					cancelButton = UIFactory.createCancelButton();
					panelButtonEast.add(cancelButton);
				}
				{
					okButton = UIFactory.createOkButton();
					panelButtonEast.add(okButton);
				}
			}
		}

		cancelButton.requestFocus();
	}

	/**
	 * Creates the east panel and its step check boxes on the first call and returns the same panel
	 * afterwards. The advanced box sits in row 0, the header in row 1 and the fifteen step boxes
	 * in rows 2 to 16. The panel starts hidden, and enableAdvancedRecoveryOptions changes only
	 * enabled state, not this visibility.
	 */
	public JPanel getPanelEast() {
		if (panelEast2 == null) {
			panelEast2 = UIFactory.createJPanel();
			GridBagLayout gbl_panelEast2 = new GridBagLayout();
			gbl_panelEast2.columnWidths = new int[] { 15, 0, 0 };
			gbl_panelEast2.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			gbl_panelEast2.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
			gbl_panelEast2.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
			panelEast2.setLayout(gbl_panelEast2);

			chckbxAdvancedRecoveryOptions = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.Label_Advanced_recovery_options"));
			GridBagConstraints gbc_chckbxAdvancedRecoveryOptions = new GridBagConstraints();
			gbc_chckbxAdvancedRecoveryOptions.fill = 1;
			gbc_chckbxAdvancedRecoveryOptions.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxAdvancedRecoveryOptions.gridx = 1;
			gbc_chckbxAdvancedRecoveryOptions.gridy = 0;
			panelEast2.add(chckbxAdvancedRecoveryOptions, gbc_chckbxAdvancedRecoveryOptions);
			// Advanced mode starts off, so the presets drive the step boxes until the user ticks
			// this box.
			chckbxAdvancedRecoveryOptions.setSelected(false);

			GridBagConstraints gbc_lblRecoveryOptions = new GridBagConstraints();
			gbc_lblRecoveryOptions.gridwidth = 2;
			gbc_lblRecoveryOptions.fill = GridBagConstraints.HORIZONTAL; 
			gbc_lblRecoveryOptions.insets = new Insets(0, 0, 5, 0);
			gbc_lblRecoveryOptions.gridx = 0;
			gbc_lblRecoveryOptions.gridy = 1;
			panelEast2.add(lblRecoveryOptions, gbc_lblRecoveryOptions);
			lblRecoveryOptions.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
			
			chckbxRest = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_rest"));
			GridBagConstraints gbc_chckbxRest = new GridBagConstraints();
			gbc_chckbxRest.fill = 1;
			gbc_chckbxRest.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxRest.gridx = 1;
			gbc_chckbxRest.gridy = 2;
			panelEast2.add(chckbxRest, gbc_chckbxRest);

			chckbxStopVm = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_stopVM"));
			GridBagConstraints gbc_chckbxStopVm = new GridBagConstraints();
			gbc_chckbxStopVm.fill = 1;
			gbc_chckbxStopVm.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxStopVm.gridx = 1;
			gbc_chckbxStopVm.gridy = 3;
			panelEast2.add(chckbxStopVm, gbc_chckbxStopVm);

			chckbxConf = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_conf"));
			GridBagConstraints gbc_chckbxConf = new GridBagConstraints();
			gbc_chckbxConf.fill = 1;
			gbc_chckbxConf.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxConf.gridx = 1;
			gbc_chckbxConf.gridy = 4;
			panelEast2.add(chckbxConf, gbc_chckbxConf);

			chckbxNvup = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_nvup"));
			GridBagConstraints gbc_chckbxNvup = new GridBagConstraints();
			gbc_chckbxNvup.fill = 1;
			gbc_chckbxNvup.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxNvup.gridx = 1;
			gbc_chckbxNvup.gridy = 5;
			panelEast2.add(chckbxNvup, gbc_chckbxNvup);

			chckbxVmdk = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_vmdk"));
			GridBagConstraints gbc_chckbxVmdk = new GridBagConstraints();
			gbc_chckbxVmdk.fill = 1;
			gbc_chckbxVmdk.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxVmdk.gridx = 1;
			gbc_chckbxVmdk.gridy = 6;
			panelEast2.add(chckbxVmdk, gbc_chckbxVmdk);

			chckbxAddVmdk = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_addvmdk"));
			GridBagConstraints gbc_chckbxAddVmdk = new GridBagConstraints();
			gbc_chckbxAddVmdk.fill = 1;
			gbc_chckbxAddVmdk.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxAddVmdk.gridx = 1;
			gbc_chckbxAddVmdk.gridy = 7;
			panelEast2.add(chckbxAddVmdk, gbc_chckbxAddVmdk);

			chckbxData = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_data"));
			GridBagConstraints gbc_chckbxData = new GridBagConstraints();
			gbc_chckbxData.fill = 1;
			gbc_chckbxData.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxData.gridx = 1;
			gbc_chckbxData.gridy = 8;
			panelEast2.add(chckbxData, gbc_chckbxData);

			chckbxStartVm = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_start"));
			GridBagConstraints gbc_chckbxStartVm = new GridBagConstraints();
			gbc_chckbxStartVm.fill = 1;
			gbc_chckbxStartVm.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxStartVm.gridx = 1;
			gbc_chckbxStartVm.gridy = 9;
			panelEast2.add(chckbxStartVm, gbc_chckbxStartVm);

			chckbxAttach = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_attach"));
			GridBagConstraints gbc_chckbxAttach = new GridBagConstraints();
			gbc_chckbxAttach.fill = 1;
			gbc_chckbxAttach.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxAttach.gridx = 1;
			gbc_chckbxAttach.gridy = 10;
			panelEast2.add(chckbxAttach, gbc_chckbxAttach);

			chckbxAttachReadOnly = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_attach_ro"));
			GridBagConstraints gbc_chckbxAttachReadOnly = new GridBagConstraints();
			gbc_chckbxAttachReadOnly.fill = 1;
			gbc_chckbxAttachReadOnly.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxAttachReadOnly.gridx = 1;
			gbc_chckbxAttachReadOnly.gridy = 11;
			panelEast2.add(chckbxAttachReadOnly, gbc_chckbxAttachReadOnly);

			chckbxCreateSnapshot = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_snap"));
			GridBagConstraints gbc_chckbxCreateSnapshot = new GridBagConstraints();
			gbc_chckbxCreateSnapshot.fill = 1;
			gbc_chckbxCreateSnapshot.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxCreateSnapshot.gridx = 1;
			gbc_chckbxCreateSnapshot.gridy = 12;
			panelEast2.add(chckbxCreateSnapshot, gbc_chckbxCreateSnapshot);

			chckbxRelocate = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_reloc"));
			GridBagConstraints gbc_chckbxRelocate = new GridBagConstraints();
			gbc_chckbxRelocate.fill = 1;
			gbc_chckbxRelocate.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxRelocate.gridx = 1;
			gbc_chckbxRelocate.gridy = 13;
			panelEast2.add(chckbxRelocate, gbc_chckbxRelocate);

			chckbxDeleteSnapshot = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_delsnap"));
			GridBagConstraints gbc_chckbxDeleteSnapshot = new GridBagConstraints();
			gbc_chckbxDeleteSnapshot.fill = 1;
			gbc_chckbxDeleteSnapshot.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxDeleteSnapshot.gridx = 1;
			gbc_chckbxDeleteSnapshot.gridy = 14;
			panelEast2.add(chckbxDeleteSnapshot, gbc_chckbxDeleteSnapshot);

			chckbxConsolidate = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_consolidate"));
			GridBagConstraints gbc_chckbxConsolidate = new GridBagConstraints();
			gbc_chckbxConsolidate.fill = 1;
			gbc_chckbxConsolidate.insets = new Insets(0, 0, 5, 0);
			gbc_chckbxConsolidate.gridx = 1;
			gbc_chckbxConsolidate.gridy = 15;
			panelEast2.add(chckbxConsolidate, gbc_chckbxConsolidate);

			chckbxDetach = UIFactory.createJCheckBox(I18n.get("VMRecoverOption.RMode_detach"));
			GridBagConstraints gbc_chckbxDetach = new GridBagConstraints();
			gbc_chckbxDetach.fill = 1;
			gbc_chckbxDetach.gridx = 1;
			gbc_chckbxDetach.gridy = 16;
			panelEast2.add(chckbxDetach, gbc_chckbxDetach);

			// Hidden until something outside this method makes it visible.
			panelEast2.setVisible(false);
		}
		return panelEast2;
	}

	/**
	 * Must run after getPanelEast and before any preset is selected, or the step boxes would not
	 * follow the preset selection.
	 */
	private void registerListener() {
		rdbtnRest.addItemListener(symItem);
		rdbtnRestData.addItemListener(symItem);
		rdbtnRestConf.addItemListener(symItem);
		rdbtnRestConfVmdk.addItemListener(symItem);
		rdbtnRestConfVmdkData.addItemListener(symItem);
		rdbtnConf.addItemListener(symItem);
		rdbtnConfVmdk.addItemListener(symItem);
		rdbtnConfVmdkData.addItemListener(symItem);
		rdbtnRestVmdk.addItemListener(symItem);
		rdbtnVmdk.addItemListener(symItem);
		rdbtnVmdkData.addItemListener(symItem);
		rdbtnRestAddvData.addItemListener(symItem);
		rdbtnAddvData.addItemListener(symItem);
		rdbtnStart.addItemListener(symItem);
		rdbtnRestAttachData.addItemListener(symItem);
		rdbtnConsolidate.addItemListener(symItem);
		rdbtnConsolidateWithoutReloc.addItemListener(symItem);
		rdbtnReloc.addItemListener(symItem);
		// Ticking relocate enables the datastore label and combo and unticking disables them;
		// SymItem's clearing step unticks relocate, which also fires this listener.
		chckbxRelocate.addItemListener(event -> enableTargetDatastore(event.getStateChange() == ItemEvent.SELECTED));
		// Toggles between preset mode and step mode; it fires both on user clicks and when
		// selectVMRecoverModeRB ticks or unticks the box.
		chckbxAdvancedRecoveryOptions.addItemListener(event -> {
			boolean selected = event.getStateChange() == ItemEvent.SELECTED; 
			enableAdvancedRecoveryOptions(selected);	
		});
		
		SymAction symAction = new SymAction();
		okButton.addActionListener(symAction);
		cancelButton.addActionListener(symAction);
	}

	/**
	 * Presets and step boxes are enabled inversely. In vmConfigMode the data presets and the data
	 * box are disabled afterwards, so they stay off in both modes; this step must come last or the
	 * two calls before it would re-enable them.
	 */
	protected void enableAdvancedRecoveryOptions(final boolean selected) {
		enableRecoverTemplates(!selected);
		enableRecoveryOptions(selected);
		if (vmConfigMode) {
			enableRecoverVMOptions(false);
		}
	}

	/**
	 * Disables step mode, then puts all eighteen presets in one ButtonGroup, so selecting one
	 * deselects the previous one. The instance recovery pane, relocate box and consolidate box are
	 * shown only when the wizard's raw VMDK check returns an empty result.
	 */
	private void customInitialization() {
		enableAdvancedRecoveryOptions(false);
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbtnRest);
		bg.add(rdbtnRestData);
		bg.add(rdbtnRestConf);
		bg.add(rdbtnRestConfVmdk);
		bg.add(rdbtnRestConfVmdkData);
		bg.add(rdbtnConf);
		bg.add(rdbtnConfVmdk);
		bg.add(rdbtnConfVmdkData);
		bg.add(rdbtnRestVmdk);
		bg.add(rdbtnVmdk);
		bg.add(rdbtnVmdkData);
		bg.add(rdbtnRestAddvData);
		bg.add(rdbtnAddvData);
		bg.add(rdbtnStart);
		bg.add(rdbtnRestAttachData);
		bg.add(rdbtnConsolidate);
		bg.add(rdbtnConsolidateWithoutReloc);
		bg.add(rdbtnReloc);
		setInstanceRecoveryVisible(_restoreWizard.checkIfRawVMDK().isEmpty());
	}

	/**
	 * The reply is set to OK only after validation passes. If validation fails the dialog stays
	 * open and is not disposed.
	 */
	public void okbutton_actionPerformed() {
		if (checkSelectedRecoverModes()) {
			reply = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * Returns true unless attach or attach read-only is ticked without conf; in that case the
	 * target VM must already exist, and if it does not an error message names it and the dialog
	 * stays open. For example the rest-attach-data preset ticks rest, attach and data but not
	 * conf, so it triggers this check, while the instance recovery presets tick conf and skip it.
	 */
	private boolean checkSelectedRecoverModes() {
		boolean retVal = true;
		if (((chckbxAttach.isSelected()
				|| chckbxAttachReadOnly.isSelected())
				&& !chckbxConf.isSelected()
				)) {
			retVal = _restoreWizard.isVMAlreadyExist();
			if (!retVal) {
				String vm = _restoreWizard.getTextFieldTargetVM().getText();
				String message = I18n.get("VMRecoverOption.Message_VM_not_exist_for_recover_P1", vm);
				String title = I18n.get("VMRecoverCombobox.Mode");
				JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
			}
		}
		return retVal;
	}

	/**
	 * Sets the reply explicitly so a dialog reused after an earlier OK still reports cancel.
	 */
	public void cancelButton_actionPerformed() {
		reply = JOptionPane.CANCEL_OPTION;
		dispose();
	}

	/**
	 * Sets every one of the fifteen step boxes to b; the advanced box is not touched. SymItem
	 * calls it with false to clear the previous preset before ticking the new one.
	 */
	public void setSelectedRelocationMode(final boolean b) {
		chckbxRest.setSelected(b);
		chckbxStopVm.setSelected(b);
		chckbxConf.setSelected(b);
		chckbxNvup.setSelected(b);
		chckbxVmdk.setSelected(b);
		chckbxAddVmdk.setSelected(b);
		chckbxData.setSelected(b);
		chckbxStartVm.setSelected(b);
		chckbxCreateSnapshot.setSelected(b);
		chckbxDeleteSnapshot.setSelected(b);
		chckbxRelocate.setSelected(b);
		chckbxConsolidate.setSelected(b);
		chckbxDetach.setSelected(b);
		chckbxAttach.setSelected(b);
		chckbxAttachReadOnly.setSelected(b);
	}

	/**
	 * Enables or disables all eighteen preset radio buttons together, hidden ones included.
	 */
	private void enableRecoverTemplates(final boolean b) {
		rdbtnRest.setEnabled(b);
		rdbtnRestData.setEnabled(b);
		rdbtnRestConf.setEnabled(b);
		rdbtnRestConfVmdk.setEnabled(b);
		rdbtnRestConfVmdkData.setEnabled(b);
		rdbtnConf.setEnabled(b);
		rdbtnConfVmdk.setEnabled(b);
		rdbtnConfVmdkData.setEnabled(b);
		rdbtnRestVmdk.setEnabled(b);
		rdbtnVmdk.setEnabled(b);
		rdbtnVmdkData.setEnabled(b);
		rdbtnRestAddvData.setEnabled(b);
		rdbtnAddvData.setEnabled(b);
		rdbtnStart.setEnabled(b);
		rdbtnRestAttachData.setEnabled(b);
		rdbtnConsolidate.setEnabled(b);
		rdbtnConsolidateWithoutReloc.setEnabled(b);
		rdbtnReloc.setEnabled(b);
	}

	/**
	 * The data box is disabled whatever b is, while the presets that restore data follow b.
	 */
	private void enableRecoverVMOptions(final boolean b) {
		chckbxData.setEnabled(false);
		rdbtnRestData.setEnabled(b);
		rdbtnRestConfVmdkData.setEnabled(b);
		rdbtnConfVmdkData.setEnabled(b);
		rdbtnVmdkData.setEnabled(b);
		rdbtnRestAddvData.setEnabled(b);
		rdbtnAddvData.setEnabled(b);
		rdbtnRestAttachData.setEnabled(b);
	}

	/**
	 * Enables or disables all fifteen step boxes together; the advanced box itself stays enabled
	 * so the user can switch back.
	 */
	private void enableRecoveryOptions(final boolean b) {
		chckbxRest.setEnabled(b);
		chckbxStopVm.setEnabled(b);
		chckbxConf.setEnabled(b);
		chckbxNvup.setEnabled(b);
		chckbxVmdk.setEnabled(b);
		chckbxAddVmdk.setEnabled(b);
		chckbxData.setEnabled(b);
		chckbxStartVm.setEnabled(b);
		chckbxCreateSnapshot.setEnabled(b);
		chckbxDeleteSnapshot.setEnabled(b);
		chckbxRelocate.setEnabled(b);
		chckbxConsolidate.setEnabled(b);
		chckbxDetach.setEnabled(b);
		chckbxAttach.setEnabled(b);
		chckbxAttachReadOnly.setEnabled(b);
	}

	/**
	 * Appends one token per ticked box in a fixed order, each followed by a dot, then strips the
	 * final dot. For example the restore-config-vmdk-data preset ticks rest, conf, vmdk and data,
	 * giving "rest.conf.vmdk.data". With nothing ticked the result is an empty string, never null.
	 */
	public String getRecoverMode() {
		String retVal = null;
		StringBuilder sb = new StringBuilder();
		if (chckbxRest.isSelected()) {
			sb.append(("rest.")); //$NON-NLS-1$
		}
		if (chckbxStopVm.isSelected()) {
			sb.append(("stop.")); //$NON-NLS-1$
		}
		if (chckbxConf.isSelected()) {
			sb.append(("conf.")); //$NON-NLS-1$
		}
		if (chckbxNvup.isSelected()) {
			sb.append(("nvup.")); //$NON-NLS-1$
		}
		if (chckbxVmdk.isSelected()) {
			sb.append(("vmdk.")); //$NON-NLS-1$
		}
		if (chckbxAddVmdk.isSelected()) {
			sb.append(("addvmdk.")); //$NON-NLS-1$
		}
		// attach and attach-ro-nfs are exclusive in the output, with attach taking precedence. Data
		// follows the attach step, so rdbtnRestAttachData's boxes yield "rest.attach.data".
		if (chckbxAttach.isSelected()) {
			sb.append(("attach.")); //$NON-NLS-1$
		} else if (chckbxAttachReadOnly.isSelected()) {
			sb.append("attach-ro-nfs.");
		}
		if (chckbxData.isSelected()) {
			sb.append(("data.")); //$NON-NLS-1$
		}
		if (chckbxCreateSnapshot.isSelected()) {
			sb.append(("snap.")); //$NON-NLS-1$
		}
		if (chckbxStartVm.isSelected()) {
			sb.append(("start.")); //$NON-NLS-1$
		}
		if (chckbxRelocate.isSelected()) {
			sb.append(("reloc.")); //$NON-NLS-1$
		}
		if (chckbxDeleteSnapshot.isSelected()) {
			sb.append(("delsnap.")); //$NON-NLS-1$
		}
		if (chckbxConsolidate.isSelected()) {
			sb.append(("consolidate.")); //$NON-NLS-1$
		}
		if (chckbxDetach.isSelected()) {
			sb.append(("detach.")); //$NON-NLS-1$
		}
		retVal = sb.toString();
		if (retVal.endsWith(".")) //$NON-NLS-1$
		{
			retVal = retVal.substring(0, retVal.length() - 1);
		}
		return retVal;
	}

	/**
	 * A null mode selects a default preset: restore-config-vmdk in vmConfigMode, otherwise
	 * restore-config-vmdk-data. Tokens are detected by substring, so "delsnap" also sets
	 * createSnapshot, and addvmdk and attach read-only are tested first because their strings
	 * contain "vmdk" and "attach".
	 */
	private void selectVMRecoverModeRB(final String vmRecoverMode) {
		if(vmRecoverMode == null) {
			if (vmConfigMode) {
				rdbtnRestConfVmdk.setSelected(true);
			} else {
				rdbtnRestConfVmdkData.setSelected(true);
			}
			return;
		}
		boolean rest = vmRecoverMode.contains("rest");
		boolean stopVM = vmRecoverMode.contains("stop");
		boolean conf = vmRecoverMode.contains("conf");
		boolean nvup = vmRecoverMode.contains("nvup");
		boolean data = vmRecoverMode.contains("data");
		boolean addVmdk = false;
		boolean vmdk = false;
		if (vmRecoverMode.contains("addvmdk")) {
			addVmdk = true;
		} else if (vmRecoverMode.contains("vmdk")) {
			vmdk = true;
		}
		boolean startVMAfterRestore = vmRecoverMode.contains("start");
		boolean attachRO = false;
		boolean attach = false;
		if(Strings.CS.containsAny(vmRecoverMode, "attach-ro-nfs", "attach-ro-nfs4", "attach-ro") ) {
			attachRO = true;
		} else if (vmRecoverMode.contains("attach")) {
			attach = true;
		}
		boolean createSnapshot = vmRecoverMode.contains("snap");
		boolean reloc = vmRecoverMode.contains("reloc");
		boolean delsnap = vmRecoverMode.contains("delsnap");
		boolean consolidate = vmRecoverMode.contains("consolidate");
		boolean detach = vmRecoverMode.contains("detach");

		// Resets to preset mode before matching, so a matched preset's selection fires SymItem and
		// fills the step boxes from scratch.
		chckbxAdvancedRecoveryOptions.setSelected(false);
		enableAdvancedRecoveryOptions(false);
		// Branches are tried in order and the first match wins. For example
		// "rest.conf.attach-ro-nfs.snap.start" sets rest, conf, attachRO, createSnapshot and
		// start; every earlier branch needs start false, stop true or nothing but start, so it
		// reaches the without-reloc branch.
		if (rest && !conf && !nvup && !vmdk && !data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnRest.setSelected(true);
		} else if (rest && !conf && !nvup && !vmdk && data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnRestData.setSelected(true);
		} else if (rest && conf && !nvup && !vmdk && !data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnRestConf.setSelected(true);
		} else if (rest && conf && !nvup && vmdk && !data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnRestConfVmdk.setSelected(true);
		} else if (rest && conf && !nvup && vmdk && data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnRestConfVmdkData.setSelected(true);
		} else if (!rest && conf && !nvup && !vmdk && !data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnConf.setSelected(true);
		} else if (!rest && conf && !nvup && vmdk && !data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnConfVmdk.setSelected(true);
		} else if (!rest && conf && !nvup && vmdk && data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnConfVmdkData.setSelected(true);
		} else if (rest && !conf && !nvup && vmdk && !data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnRestVmdk.setSelected(true);
		} else if (!rest && !conf && !nvup && vmdk && !data && !addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnVmdk.setSelected(true);
		} else if (!rest && !conf && !nvup && vmdk && data && !addVmdk && !startVMAfterRestore && !attach) {
			rdbtnVmdkData.setSelected(true);
		} else if (rest && !conf && !nvup && !vmdk && data && addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnRestAddvData.setSelected(true);
		} else if (!rest && !conf && !nvup && !vmdk && data && addVmdk && !startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnAddvData.setSelected(true);
		} else if (!rest && !conf && !nvup && !vmdk && !data && !addVmdk && startVMAfterRestore && !attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnStart.setSelected(true);
		} else if (rest && !conf && !nvup && !vmdk && data && !addVmdk && !startVMAfterRestore && attach && !createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnRestAttachData.setSelected(true);
		} else if (rest && stopVM && conf && !nvup && !vmdk && !data && !addVmdk && startVMAfterRestore && attach && createSnapshot && reloc && delsnap && !consolidate) {
			rdbtnConsolidate.setSelected(true);
		} else if (rest && stopVM && conf && !nvup && !vmdk && !data && !addVmdk && startVMAfterRestore && attachRO && createSnapshot && reloc && delsnap && consolidate) {
			rdbtnConsolidate.setSelected(true);
		} else if (rest && conf && !nvup && !vmdk && !data && !addVmdk && startVMAfterRestore && attachRO && createSnapshot && !reloc && !delsnap && !consolidate) {
			rdbtnConsolidateWithoutReloc.setSelected(true);
		} else {
			chckbxAdvancedRecoveryOptions.setSelected(true);
			if (rest) {
				chckbxRest.setSelected(true);
			}
			if (stopVM) {
				chckbxStopVm.setSelected(true);
			}
			if (conf) {
				chckbxConf.setSelected(true);
			}
			if (nvup) {
				chckbxNvup.setSelected(true);
			}
			if (vmdk) {
				chckbxVmdk.setSelected(true);
			}
			if (addVmdk) {
				chckbxAddVmdk.setSelected(true);
			}
			if (data) {
				chckbxData.setSelected(true);
			}
			if (startVMAfterRestore) {
				chckbxStartVm.setSelected(true);
			}
			if (createSnapshot) {
				chckbxCreateSnapshot.setSelected(true);
			}
			if (delsnap) {
				chckbxDeleteSnapshot.setSelected(true);
			}
			// Ticking relocate here fires its listener and enables the shared datastore combo.
			if (reloc) {
				chckbxRelocate.setSelected(true);
			}
			if (consolidate) {
				chckbxConsolidate.setSelected(true);
			}
			if (detach) {
				chckbxDetach.setSelected(true);
			}
			if (attach) {
				chckbxAttach.setSelected(true);
			}
			if (attachRO) {
				chckbxAttachReadOnly.setSelected(true);
			}
		}
	}

	/**
	 * CANCEL_OPTION unless OK passed validation; read it after the modal dialog returns.
	 */
	public int getReply() {
		return reply;
	}

	/**
	 * Static accessor for the shared combo, used by SymItem and getTargetDatastore.
	 */
	public static VMDatastoreCombobox getCBTargetDatastore() {
		return cbTargetDatastore;
	}

	/**
	 * Returns the selected datastore only while the combo is enabled, which follows the relocate
	 * box; otherwise null, so callers can tell that no datastore applies.
	 */
	public String getTargetDatastore() {
		String retVal = null;
		if (getCBTargetDatastore().isEnabled()) {
			retVal = (String) getCBTargetDatastore().getSelectedItem();
		}
		return retVal;
	}

	/**
	 * Enables the label and the shared combo together.
	 */
	private void enableTargetDatastore(final boolean b) {
		lblTargetDatastore.setEnabled(b);
		cbTargetDatastore.setEnabled(b);
	}

	/**
	 * Hides or shows the instance recovery pane and the relocate and consolidate boxes; hidden
	 * boxes can still be ticked by presets or by parsing and still appear in getRecoverMode.
	 */
	private void setInstanceRecoveryVisible(final boolean b) {
		collapsiblePane4.setVisible(b);
		chckbxRelocate.setVisible(b);
		chckbxConsolidate.setVisible(b);
	}

	/**
	 * Routes a button click by its source to the OK or Cancel handler; clicks from any other
	 * source are ignored.
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			Object object = e.getSource();
			if (object == okButton) {
				okbutton_actionPerformed();
			} else if (object == cancelButton) {
				cancelButton_actionPerformed();
			}
		}
	}

	/**
	 * Sets up the mutually exclusive selection of restore mode. Reflects the
	 * change on the Recovery Options check boxes.
	 */
	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent e) {
			// Only SELECTED events act; the DESELECTED event the ButtonGroup sends to the previous
			// preset is ignored, so each change clears and refills the boxes exactly once.
			Object object = e.getSource();
			boolean selected = e.getStateChange() == ItemEvent.SELECTED;
			if (selected) {
				// Clearing first makes the new preset replace the previous ticks rather than add
				// to them; unticking relocate here also disables the datastore combo until a
				// preset ticks it again.
				setSelectedRelocationMode(false);
				if (object == rdbtnRest) {
					chckbxRest.setSelected(true);
				} else if (object == rdbtnRestData) {
					chckbxRest.setSelected(true);
					chckbxData.setSelected(true);
				} else if (object == rdbtnRestConf) {
					chckbxRest.setSelected(true);
					chckbxConf.setSelected(true);
				} else if (object == rdbtnRestConfVmdk) {
					chckbxRest.setSelected(true);
					chckbxConf.setSelected(true);
					chckbxVmdk.setSelected(true);
				} else if (object == rdbtnRestConfVmdkData) {
					chckbxRest.setSelected(true);
					chckbxConf.setSelected(true);
					chckbxVmdk.setSelected(true);
					chckbxData.setSelected(true);
				} else if (object == rdbtnConf) {
					chckbxConf.setSelected(true);
				} else if (object == rdbtnConfVmdk) {
					chckbxConf.setSelected(true);
					chckbxVmdk.setSelected(true);
				} else if (object == rdbtnConfVmdkData) {
					chckbxConf.setSelected(true);
					chckbxVmdk.setSelected(true);
					chckbxData.setSelected(true);
				} else if (object == rdbtnRestVmdk) {
					chckbxRest.setSelected(true);
					chckbxVmdk.setSelected(true);
				} else if (object == rdbtnVmdk) {
					chckbxVmdk.setSelected(true);
				} else if (object == rdbtnVmdkData) {
					chckbxVmdk.setSelected(true);
					chckbxData.setSelected(true);
				} else if (object == rdbtnRestAddvData) {
					chckbxRest.setSelected(true);
					chckbxAddVmdk.setSelected(true);
					chckbxData.setSelected(true);
				} else if (object == rdbtnAddvData) {
					chckbxAddVmdk.setSelected(true);
					chckbxData.setSelected(true);
				} else if (object == rdbtnStart) {
					chckbxStartVm.setSelected(true);
				} else if (object == rdbtnRestAttachData) {
					chckbxRest.setSelected(true);
					chckbxAttach.setSelected(true);
					chckbxData.setSelected(true);
				} 
				else if (object == rdbtnReloc) {
					chckbxRest.setSelected(true);
					chckbxConf.setSelected(true);
					chckbxAttachReadOnly.setSelected(true);
					chckbxCreateSnapshot.setSelected(true);
					chckbxStartVm.setSelected(true);
					chckbxRelocate.setSelected(true);
					chckbxDeleteSnapshot.setSelected(true);
				} 
				else if (object == rdbtnConsolidate) {
					chckbxRest.setSelected(true);
					chckbxStopVm.setSelected(true);
					chckbxConf.setSelected(true);
					chckbxAttachReadOnly.setSelected(true);
					chckbxCreateSnapshot.setSelected(true);
					chckbxStartVm.setSelected(true);
					chckbxRelocate.setSelected(true);
					chckbxDeleteSnapshot.setSelected(true);
					chckbxConsolidate.setSelected(true);
					chckbxDetach.setSelected(true);
					// An empty datastore list only triggers an information message; the preset
					// stays selected and the boxes stay ticked.
					if (getCBTargetDatastore().getItemCount() <= 0) {
						JOptionPane.showMessageDialog(_restoreWizard.getRestoreWizardDialog(), I18n.get("VMRecoverOption.Tooltip_lblTargetDatastore.text"),
								I18n.get("VMRecoverOption.Title_Instance_recovery"), JOptionPane.INFORMATION_MESSAGE);
					}
				} else if (object == rdbtnConsolidateWithoutReloc) {
					chckbxRest.setSelected(true);
					chckbxConf.setSelected(true);
					chckbxAttachReadOnly.setSelected(true);
					chckbxCreateSnapshot.setSelected(true);
					chckbxStartVm.setSelected(true);
				}
				// The wizard's VM recover button is labelled with the instance recovery title for
				// the three instance recovery presets and with the restore options title for any
				// other preset.
				if (object == rdbtnConsolidateWithoutReloc || object == rdbtnConsolidate || object == rdbtnReloc) {
					_restoreWizard.getRWComponents().getBtnVMRecover().setText(I18n.get("VMRecoverOption.Title_Instance_recovery"));
				} else {
					_restoreWizard.getRWComponents().getBtnVMRecover().setText(I18n.get("VMRecoverOption.Title_Restore_VM_Options"));
				}
			}
		}
	}

}
