/*
 * Builds the main property panel of a client dialog as one GridBagLayout grid: section headers,
 * field labels, fields, separators and the backup-lock checkbox, each in a fixed cell. Every
 * component is created lazily by its getter and cached in a field, and the constructor's layout
 * pass calls those getters, so every component exists once construction returns. The
 * virtual-machine and virtualization-server rows start hidden and disabled.
 * setVirtualClientConfigEnabled, setVirtualizationServerTypeEnabled and
 * setVirtualizationServerConfigEnabled switch them on or off. reconfigureVmServerType replaces the
 * server-type choices to suit a given OperSystems. The client-name length limit is read once, at
 * class load, from an annotation on the Clients model.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.status.MemoryStatusBarItem;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.components.SepComboBoxNew;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;
import de.dorrora.swing.table.combobox.VMNameCombobox;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ClientDialogMainPanel extends JPanel {
	private static final long serialVersionUID = 5047845558498882639L;
    // Maximum lengths are taken from the OVal @Length constraints of the model, defaulting to 255.
    public static final int MAX_CLIENT_NAME_LENGTH;
	/**
	 * Both limits are fixed when the class loads and shared by every panel instance; only
	 * MAX_CLIENT_NAME_LENGTH is applied in this class, to the client-name field's document.
	 */
	public static final int MAX_USER_COMMENT_LENGTH;
    static {
        // 255 is the fallback kept when the reflective lookup throws NoSuchFieldException or
        // SecurityException, because the assignment of l.max() is then skipped.
        int length = 255;
        try {
            final Field f = Clients.class.getDeclaredField("name");
            final Length l = f.getAnnotation(Length.class);
            // With the annotation present, its max element replaces the fallback, so a change to
            // the model's constraint changes the field limit without touching this class.
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
            // --> Nothing to do at this point.
        }
        MAX_CLIENT_NAME_LENGTH = length;
        // Resets the fallback before the second lookup; without this, a failed lookup of
        // "usercomment" would keep the name limit read just above instead of 255.
        length = 255;
        try {
            final Field f = Clients.class.getDeclaredField("usercomment");
            final Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
        	// --> Nothing to do at this point.
        }
        // Assigned exactly once after the try, as a static final field must be; the same pattern
        // as the name limit, with its own fallback.
        MAX_USER_COMMENT_LENGTH = length;
    }

	/**
	 * Every component field stays null until its getter first runs; initialize calls the getter of
	 * each one, directly or through the scroll pane that wraps it, so all are built during
	 * construction.
	 */
	private JButton btnClearLastMessage;
	private JCheckBox cbLockedForBackups;
	private JCheckBox cbVirtualClient;
	private JCheckBox cbVirtualizationServer;
	private JCheckBox cbDoNotUpdate;
	private JCheckBox cbWithSesamClient;
	private JScrollPane interfaceScrollPane;
	private JScrollPane tfNotesScrollPane;
	private JScrollPane tfLastMessageScrollPane;
	private JTextArea tfNotes;
	private JTextArea tfLastMessage;
	private JTextField tfClientName;
	private JTextField tfLastAccess;
	private JTextField tfSesamVersion;
	private JTextPane interfaceTextPane;
	private JTextField tfSbcVersion;
	private SepComboBoxNew<AccessMode> cbAccessMode;
	private SepComboBoxNew<Clients> virtualizationServerCB;
	private SepComboBoxNew<Locations> cbLocation;
	private SepComboBoxNew<OperSystems> cbOperatingSystem;
	private SepComboBox<VmServerType> cbVirtualizationServerType;
	private JComboBox<String> cbPlatform;
	private VMNameCombobox virtualMachineCB;

	/**
	 * Label fields are SepLabel, but most of their getters return JLabel; only getLblSbcVersion
	 * exposes the SepLabel type.
	 */
	private SepLabel labelLocation;
	private SepLabel lblAccessMode;
	private SepLabel lblClientName;
	private SepLabel lblInterfaces;
	private SepLabel lblLastMessage;
	private SepLabel lblLastAccess;
	private SepLabel lblNotes;
	private SepLabel lblOperatingSystem;
	private SepLabel lblPlatform;
	private SepLabel lblSesamVersion;
	private SepLabel lblVirtualizationServerType;
	private SepLabel lblVirtualizationServerName;
	private SepLabel lblVirtualMachineName;
	private SepLabel lblSbcVersion;
	private SepLabel lblVirtualMachine;
	private SepLabel lblVirtualizationServer;

	/**
	 * Layout must come first: customInit reaches the clear button through its getter, which by
	 * then returns the instance already placed in the grid.
	 */
	public ClientDialogMainPanel() {
		initialize();
		customInit();
	}

	/**
	 * Gives the clear-last-message button its only visual, the garbage-collection icon taken from
	 * a fresh JIDE MemoryStatusBarItem, since the button is created with empty text.
	 */
	private void customInit() {
		getBtnClearLastMessage().setIcon(new MemoryStatusBarItem().getGcIcon());
	}

	/**
	 * Places every component by explicit gridx and gridy, with one GridBagConstraints object per
	 * component. The column and row arrays below fix the number of tracks, so a new row or column
	 * needs an entry in each matching array.
	 */
	private void initialize() {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Ten entries give columns 0 to 8 plus a trailing zero-width track. Columns 0 and 8 (5 px)
		// are outer margins. Column 1 (15 px) is the indent that section headers start in and
		// field labels skip. Column 3 has a 30 px minimum.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 30, 0, 0, 0, 0, 5, 0 };
		// Rows 0 to 24 plus a trailing track. Row 0 (5 px) and row 24 (10 px) pad the top and
		// bottom. Rows 18 (notes, 47 px) and 19 (interfaces, 75 px) get fixed minimum heights for
		// the multi-line areas.
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 47, 75, 0, 0, 0, 0, 10, 0 };
		// Only columns 4 and 6 take extra width, sharing it equally; they lie inside every field
		// that spans columns 3 to 7, so those fields stretch with the dialog. The Double.MIN_VALUE
		// on the trailing track follows the usual GridBagLayout convention of weighting that extra
		// column.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		// All row weights are zero, so extra vertical space is not given to any row and the rows
		// keep their preferred heights at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		final SectionHeaderLabel lblHeader = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties"));
		final GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		// Section headers start in column 1 and span 7 columns (1 to 7), so they sit one indent
		// left of the field labels in column 2.
		gbc_lblNewLabel.gridwidth = 7;
		gbc_lblNewLabel.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 1;
		add(lblHeader, gbc_lblNewLabel);
		// Field labels sit in column 2; the matching field normally starts in column 3 and spans 5
		// columns (3 to 7), ending at the right margin.
		final GridBagConstraints gbc_lblClientName = new GridBagConstraints();
		gbc_lblClientName.fill = GridBagConstraints.BOTH;
		gbc_lblClientName.insets = new Insets(0, 0, 5, 5);
		gbc_lblClientName.gridx = 2;
		gbc_lblClientName.gridy = 2;
		add(getLblClientName(), gbc_lblClientName);

		final GridBagConstraints gbc_tfClientName = new GridBagConstraints();
		gbc_tfClientName.fill = GridBagConstraints.BOTH;
		gbc_tfClientName.insets = new Insets(0, 0, 5, 5);
		gbc_tfClientName.gridwidth = 5;
		gbc_tfClientName.gridx = 3;
		gbc_tfClientName.gridy = 2;
		add(getTfClientName(), gbc_tfClientName);

		final GridBagConstraints gbc_labelLocation = new GridBagConstraints();
		gbc_labelLocation.fill = GridBagConstraints.BOTH;
		gbc_labelLocation.insets = new Insets(0, 0, 5, 5);
		gbc_labelLocation.gridx = 2;
		gbc_labelLocation.gridy = 3;
		add(getLabelLocation(), gbc_labelLocation);
		final GridBagConstraints gbc_cbLocation = new GridBagConstraints();
		gbc_cbLocation.fill = GridBagConstraints.BOTH;
		gbc_cbLocation.insets = new Insets(0, 0, 5, 5);
		gbc_cbLocation.gridwidth = 5;
		gbc_cbLocation.gridx = 3;
		gbc_cbLocation.gridy = 3;
		add(getCbLocation(), gbc_cbLocation);

		// Separators span columns 2 to 7, aligned with the labels rather than with the section
		// header; the same pattern repeats at rows 8, 11 and 14.
		final GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.fill = GridBagConstraints.BOTH;
		gbc_separator.gridwidth = 6;
		gbc_separator.insets = new Insets(0, 0, 5, 5);
		gbc_separator.gridx = 2;
		gbc_separator.gridy = 4;
		add(UIFactory.createJSeparatorEx(), gbc_separator);

		final GridBagConstraints gbc_lblVirtualMachine = new GridBagConstraints();
		gbc_lblVirtualMachine.fill = GridBagConstraints.BOTH;
		gbc_lblVirtualMachine.insets = new Insets(0, 0, 5, 5);
		gbc_lblVirtualMachine.gridx = 2;
		gbc_lblVirtualMachine.gridy = 5;
		add(getLblVirtualMachine(), gbc_lblVirtualMachine);

		// The virtual-client checkbox takes only column 3, leaving columns 4 and 5 on the same row
		// to the with-Sesam-client checkbox.
		final GridBagConstraints gbc_CBVirtualClient = new GridBagConstraints();
		gbc_CBVirtualClient.insets = new Insets(0, 0, 5, 5);
		gbc_CBVirtualClient.fill = GridBagConstraints.BOTH;
		gbc_CBVirtualClient.gridx = 3;
		gbc_CBVirtualClient.gridy = 5;
		add(getCbVirtualClient(), gbc_CBVirtualClient);

		final GridBagConstraints gbc_cbWithSesamClient = new GridBagConstraints();
		gbc_cbWithSesamClient.gridwidth = 2;
		gbc_cbWithSesamClient.fill = GridBagConstraints.BOTH;
		gbc_cbWithSesamClient.insets = new Insets(0, 0, 5, 5);
		gbc_cbWithSesamClient.gridx = 4;
		gbc_cbWithSesamClient.gridy = 5;
		add(getCbWithSesamClient(), gbc_cbWithSesamClient);

		// The server-name and VM-name rows (6 and 7) are laid out permanently; their components
		// start invisible, and setVirtualClientConfigEnabled shows or hides them.
		final GridBagConstraints gbc_lblVmHost = new GridBagConstraints();
		gbc_lblVmHost.fill = GridBagConstraints.BOTH;
		gbc_lblVmHost.insets = new Insets(0, 0, 5, 5);
		gbc_lblVmHost.gridx = 2;
		gbc_lblVmHost.gridy = 6;
		add(getLblVirtualizationServerName(), gbc_lblVmHost);
		final GridBagConstraints gbc_vmHostCB = new GridBagConstraints();
		gbc_vmHostCB.fill = GridBagConstraints.BOTH;
		gbc_vmHostCB.insets = new Insets(0, 0, 5, 5);
		gbc_vmHostCB.gridwidth = 5;
		gbc_vmHostCB.gridx = 3;
		gbc_vmHostCB.gridy = 6;
		add(getVirtualizationServerCB(), gbc_vmHostCB);

		final GridBagConstraints gbc_lblVmName = new GridBagConstraints();
		gbc_lblVmName.fill = GridBagConstraints.BOTH;
		gbc_lblVmName.insets = new Insets(0, 0, 5, 5);
		gbc_lblVmName.gridx = 2;
		gbc_lblVmName.gridy = 7;
		add(getLblVirtualMachineName(), gbc_lblVmName);
		final GridBagConstraints gbc_cbVmName = new GridBagConstraints();
		gbc_cbVmName.fill = GridBagConstraints.BOTH;
		gbc_cbVmName.insets = new Insets(0, 0, 5, 5);
		gbc_cbVmName.gridwidth = 5;
		gbc_cbVmName.gridx = 3;
		gbc_cbVmName.gridy = 7;
		add(getVirtualMachineCB(), gbc_cbVmName);

		final GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.BOTH;
		gbc_separator_1.gridwidth = 6;
		gbc_separator_1.insets = new Insets(0, 0, 5, 5);
		gbc_separator_1.gridx = 2;
		gbc_separator_1.gridy = 8;
		add(UIFactory.createJSeparatorEx(), gbc_separator_1);

		final GridBagConstraints gbc_lblPlatform = new GridBagConstraints();
		gbc_lblPlatform.fill = GridBagConstraints.BOTH;
		gbc_lblPlatform.insets = new Insets(0, 0, 5, 5);
		gbc_lblPlatform.gridx = 2;
		gbc_lblPlatform.gridy = 9;
		add(getLblPlatform(), gbc_lblPlatform);
		final GridBagConstraints gbc_cbPlatform = new GridBagConstraints();
		gbc_cbPlatform.fill = GridBagConstraints.BOTH;
		gbc_cbPlatform.insets = new Insets(0, 0, 5, 5);
		gbc_cbPlatform.gridwidth = 5;
		gbc_cbPlatform.gridx = 3;
		gbc_cbPlatform.gridy = 9;
		add(getCbPlatform(), gbc_cbPlatform);

		final GridBagConstraints gbc_lblOperatingSystem = new GridBagConstraints();
		gbc_lblOperatingSystem.fill = GridBagConstraints.BOTH;
		gbc_lblOperatingSystem.insets = new Insets(0, 0, 5, 5);
		gbc_lblOperatingSystem.gridx = 2;
		gbc_lblOperatingSystem.gridy = 10;
		add(getLblOperatingSystem(), gbc_lblOperatingSystem);
		final GridBagConstraints gbc_cbOperatingSystem = new GridBagConstraints();
		gbc_cbOperatingSystem.fill = GridBagConstraints.BOTH;
		gbc_cbOperatingSystem.insets = new Insets(0, 0, 5, 5);
		gbc_cbOperatingSystem.gridwidth = 5;
		gbc_cbOperatingSystem.gridx = 3;
		gbc_cbOperatingSystem.gridy = 10;
		add(getCbOperatingSystem(), gbc_cbOperatingSystem);

		final GridBagConstraints gbc_separator_2 = new GridBagConstraints();
		gbc_separator_2.fill = GridBagConstraints.BOTH;
		gbc_separator_2.gridwidth = 6;
		gbc_separator_2.insets = new Insets(0, 0, 5, 5);
		gbc_separator_2.gridx = 2;
		gbc_separator_2.gridy = 11;
		add(UIFactory.createJSeparatorEx(), gbc_separator_2);

		final GridBagConstraints gbc_lblVirtualizationServer = new GridBagConstraints();
		gbc_lblVirtualizationServer.fill = GridBagConstraints.BOTH;
		gbc_lblVirtualizationServer.insets = new Insets(0, 0, 5, 5);
		gbc_lblVirtualizationServer.gridx = 2;
		gbc_lblVirtualizationServer.gridy = 12;
		add(getLblVirtualizationServer(), gbc_lblVirtualizationServer);
		final GridBagConstraints gbc_cbVirtualizationServer = new GridBagConstraints();
		gbc_cbVirtualizationServer.insets = new Insets(0, 0, 5, 5);
		gbc_cbVirtualizationServer.fill = GridBagConstraints.BOTH;
		gbc_cbVirtualizationServer.gridx = 3;
		gbc_cbVirtualizationServer.gridy = 12;
		add(getCbVirtualizationServer(), gbc_cbVirtualizationServer);

		// The server-type row (13) is hidden at start; setVirtualizationServerConfigEnabled
		// controls its visibility separately from its enabled state.
		final GridBagConstraints gbc_lblVMServerType = new GridBagConstraints();
		gbc_lblVMServerType.fill = GridBagConstraints.BOTH;
		gbc_lblVMServerType.insets = new Insets(0, 0, 5, 5);
		gbc_lblVMServerType.gridx = 2;
		gbc_lblVMServerType.gridy = 13;
		add(getLblVirtualizationServerType(), gbc_lblVMServerType);
		final GridBagConstraints gbc_cbVMServerType = new GridBagConstraints();
		gbc_cbVMServerType.fill = GridBagConstraints.BOTH;
		gbc_cbVMServerType.insets = new Insets(0, 0, 5, 5);
		gbc_cbVMServerType.gridwidth = 5;
		gbc_cbVMServerType.gridx = 3;
		gbc_cbVMServerType.gridy = 13;
		add(getCbVirtualizationServerType(), gbc_cbVMServerType);

		final GridBagConstraints gbc_separator_3 = new GridBagConstraints();
		gbc_separator_3.fill = GridBagConstraints.BOTH;
		gbc_separator_3.gridwidth = 6;
		gbc_separator_3.insets = new Insets(0, 0, 5, 5);
		gbc_separator_3.gridx = 2;
		gbc_separator_3.gridy = 14;
		add(UIFactory.createJSeparatorEx(), gbc_separator_3);

		final GridBagConstraints gbc_lblAccessMode = new GridBagConstraints();
		gbc_lblAccessMode.fill = GridBagConstraints.BOTH;
		gbc_lblAccessMode.insets = new Insets(0, 0, 5, 5);
		gbc_lblAccessMode.gridx = 2;
		gbc_lblAccessMode.gridy = 15;
		add(getLblAccessMode(), gbc_lblAccessMode);
		final GridBagConstraints gbc_cbAccessMode = new GridBagConstraints();
		gbc_cbAccessMode.fill = GridBagConstraints.BOTH;
		gbc_cbAccessMode.insets = new Insets(0, 0, 5, 5);
		gbc_cbAccessMode.gridwidth = 5;
		gbc_cbAccessMode.gridx = 3;
		gbc_cbAccessMode.gridy = 15;
		add(getCbAccessMode(), gbc_cbAccessMode);

		final GridBagConstraints gbc_lblLastMessage = new GridBagConstraints();
		gbc_lblLastMessage.fill = GridBagConstraints.BOTH;
		gbc_lblLastMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblLastMessage.gridx = 2;
		gbc_lblLastMessage.gridy = 16;
		add(getLblLastMessage(), gbc_lblLastMessage);
		final GridBagConstraints gbc_tfLastMessageScrollPane = new GridBagConstraints();
		gbc_tfLastMessageScrollPane.fill = GridBagConstraints.BOTH;
		gbc_tfLastMessageScrollPane.insets = new Insets(0, 0, 5, 5);
		// Spans only 4 columns (3 to 6) so that column 7 on row 16 stays free for the clear-button
		// panel placed below.
		gbc_tfLastMessageScrollPane.gridwidth = 4;
		gbc_tfLastMessageScrollPane.gridx = 3;
		gbc_tfLastMessageScrollPane.gridy = 16;
		add(getTfLastMessageScrollPane(), gbc_tfLastMessageScrollPane);

		// The button gets its own one-cell panel whose row and column weights are 1.0; with fill
		// BOTH and 5 px insets, the button fills that panel's cell apart from the margin.
		final JPanel btnClearLastMessagePanel = UIFactory.createJPanel();
		final GridBagLayout gbl_btnClearLastMessagePanel = new GridBagLayout();
		gbl_btnClearLastMessagePanel.columnWidths = new int[]{0, 0};
		gbl_btnClearLastMessagePanel.rowHeights = new int[]{0, 0};
		gbl_btnClearLastMessagePanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_btnClearLastMessagePanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		btnClearLastMessagePanel.setLayout(gbl_btnClearLastMessagePanel);
		final GridBagConstraints gbc_btnClearLastMessage = new GridBagConstraints();
		gbc_btnClearLastMessage.insets = new Insets(5, 5, 5, 5);
		gbc_btnClearLastMessage.anchor = GridBagConstraints.CENTER;
		gbc_btnClearLastMessage.fill = GridBagConstraints.BOTH;
		gbc_btnClearLastMessage.gridx = 0;
		gbc_btnClearLastMessage.gridy = 0;
		btnClearLastMessagePanel.add(getBtnClearLastMessage(), gbc_btnClearLastMessage);

		final GridBagConstraints gbc_btnClearLastMessagePanel = new GridBagConstraints();
		gbc_btnClearLastMessagePanel.fill = GridBagConstraints.BOTH;
		gbc_btnClearLastMessagePanel.insets = new Insets(0, 0, 5, 5);
		// Column 7 of row 16, to the right of the last-message area.
		gbc_btnClearLastMessagePanel.gridx = 7;
		gbc_btnClearLastMessagePanel.gridy = 16;
		add(btnClearLastMessagePanel, gbc_btnClearLastMessagePanel);

		final GridBagConstraints gbc_lblLastAccess = new GridBagConstraints();
		gbc_lblLastAccess.fill = GridBagConstraints.BOTH;
		gbc_lblLastAccess.insets = new Insets(0, 0, 5, 5);
		gbc_lblLastAccess.gridx = 2;
		gbc_lblLastAccess.gridy = 17;
		add(getLblLastAccess(), gbc_lblLastAccess);

		final GridBagConstraints gbc_tfLastAccess = new GridBagConstraints();
		gbc_tfLastAccess.gridwidth = 5;
		gbc_tfLastAccess.insets = new Insets(0, 0, 5, 5);
		gbc_tfLastAccess.fill = GridBagConstraints.BOTH;
		gbc_tfLastAccess.gridx = 3;
		gbc_tfLastAccess.gridy = 17;
		add(getTfLastAccess(), gbc_tfLastAccess);

		final GridBagConstraints gbc_lblNotes = new GridBagConstraints();
		gbc_lblNotes.fill = GridBagConstraints.BOTH;
		gbc_lblNotes.insets = new Insets(0, 0, 5, 5);
		gbc_lblNotes.gridx = 2;
		gbc_lblNotes.gridy = 18;
		add(getLblNotes(), gbc_lblNotes);
		final GridBagConstraints gbc_tfNotesScrollPane = new GridBagConstraints();
		gbc_tfNotesScrollPane.fill = GridBagConstraints.BOTH;
		gbc_tfNotesScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_tfNotesScrollPane.gridwidth = 5;
		gbc_tfNotesScrollPane.gridx = 3;
		gbc_tfNotesScrollPane.gridy = 18;
		add(getTfNotesScrollPane(), gbc_tfNotesScrollPane);

		final GridBagConstraints gbc_lblInterfaces = new GridBagConstraints();
		// Because fill is BOTH the label fills its cell, so the label's own TOP vertical
		// alignment, set in its getter, is what keeps the text at the top beside the tall
		// interfaces area.
		gbc_lblInterfaces.anchor = GridBagConstraints.NORTH;
		gbc_lblInterfaces.fill = GridBagConstraints.BOTH;
		gbc_lblInterfaces.insets = new Insets(0, 0, 5, 5);
		gbc_lblInterfaces.gridx = 2;
		gbc_lblInterfaces.gridy = 19;
		add(getLblInterfaces(), gbc_lblInterfaces);
		final GridBagConstraints gbc_interfaceScrollPane = new GridBagConstraints();
		gbc_interfaceScrollPane.fill = GridBagConstraints.BOTH;
		gbc_interfaceScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_interfaceScrollPane.gridwidth = 5;
		gbc_interfaceScrollPane.gridx = 3;
		gbc_interfaceScrollPane.gridy = 19;
		add(getInterfaceScrollPane(), gbc_interfaceScrollPane);

		final GridBagConstraints gbc_lblSesamVersion = new GridBagConstraints();
		gbc_lblSesamVersion.fill = GridBagConstraints.BOTH;
		gbc_lblSesamVersion.insets = new Insets(0, 0, 5, 5);
		gbc_lblSesamVersion.gridx = 2;
		gbc_lblSesamVersion.gridy = 20;
		add(getLblSesamVersion(), gbc_lblSesamVersion);

		// The Sesam version field spans only columns 3 and 4, so the SBC version label and field
		// fit on the same row.
		final GridBagConstraints gbc_tfSesamVersion = new GridBagConstraints();
		gbc_tfSesamVersion.gridwidth = 2;
		gbc_tfSesamVersion.fill = GridBagConstraints.BOTH;
		gbc_tfSesamVersion.insets = new Insets(0, 0, 5, 5);
		gbc_tfSesamVersion.gridx = 3;
		gbc_tfSesamVersion.gridy = 20;
		add(getTfSesamVersion(), gbc_tfSesamVersion);

		// Anchored EAST with vertical fill only, so the label hugs the right edge of column 5 next
		// to its field in columns 6 and 7.
		final GridBagConstraints gbc_SbcVersionLabel = new GridBagConstraints();
		gbc_SbcVersionLabel.anchor = GridBagConstraints.EAST;
		gbc_SbcVersionLabel.fill = GridBagConstraints.VERTICAL;
		gbc_SbcVersionLabel.insets = new Insets(0, 0, 5, 5);
		gbc_SbcVersionLabel.gridx = 5;
		gbc_SbcVersionLabel.gridy = 20;
		add(getLblSbcVersion(), gbc_SbcVersionLabel);

		final GridBagConstraints gbc_SbcVersionTF = new GridBagConstraints();
		gbc_SbcVersionTF.gridwidth = 2;
		gbc_SbcVersionTF.fill = GridBagConstraints.BOTH;
		gbc_SbcVersionTF.insets = new Insets(0, 0, 5, 5);
		gbc_SbcVersionTF.gridx = 6;
		gbc_SbcVersionTF.gridy = 20;
		add(getTfSbcVersion(), gbc_SbcVersionTF);

		// Spans columns 3 to 5; it is laid out even when its getter has made it invisible.
		final GridBagConstraints gbc_CBDoNotUpdate = new GridBagConstraints();
		gbc_CBDoNotUpdate.gridwidth = 3;
		gbc_CBDoNotUpdate.insets = new Insets(0, 0, 5, 5);
		gbc_CBDoNotUpdate.fill = GridBagConstraints.BOTH;
		gbc_CBDoNotUpdate.gridx = 3;
		gbc_CBDoNotUpdate.gridy = 21;
		add(getCbDoNotUpdate(), gbc_CBDoNotUpdate);

		// Second section header, same span as the first, introducing the backup-lock checkbox in
		// row 23.
		final SectionHeaderLabel lblLocked = UIFactory.createSectionHeaderLabel(I18n.get("ClientDialog.Label.LockClientForBackup"));
		final GridBagConstraints gbc_lblLocked = new GridBagConstraints();
		gbc_lblLocked.gridwidth = 7;
		gbc_lblLocked.fill = GridBagConstraints.BOTH;
		gbc_lblLocked.insets = new Insets(0, 0, 5, 5);
		gbc_lblLocked.gridx = 1;
		gbc_lblLocked.gridy = 22;
		add(lblLocked, gbc_lblLocked);

		final GridBagConstraints gbc_CBLockedForBackups = new GridBagConstraints();
		gbc_CBLockedForBackups.gridwidth = 3;
		gbc_CBLockedForBackups.fill = GridBagConstraints.BOTH;
		gbc_CBLockedForBackups.insets = new Insets(0, 0, 5, 5);
		gbc_CBLockedForBackups.gridx = 3;
		gbc_CBLockedForBackups.gridy = 23;
		add(getCbLockedForBackups(), gbc_CBLockedForBackups);
	}

	/**
	 * Enables or disables the virtualization-server label and checkbox. It then sets the
	 * server-type row's visibility from the checkbox's current state and its enabled state from
	 * the argument. Example: with the checkbox unticked, calling with true leaves the type row
	 * hidden but enabled.
	 */
	public void setVirtualizationServerTypeEnabled(final boolean enabled) {
		getLblVirtualizationServer().setEnabled(enabled);
		getCbVirtualizationServer().setEnabled(enabled);
		setVirtualizationServerConfigEnabled(getCbVirtualizationServer().isSelected(), enabled);
	}

	public JLabel getLblClientName() {
		if (lblClientName == null) {
			lblClientName = UIFactory.createSepLabel(I18n.get("Label.NameOrAddress"));
		}
		return lblClientName;
	}
	/**
	 * The document is given the name limit read at class load, 0, and a character-class pattern
	 * that matches every character other than ASCII letters, digits, underscore, dot, colon and
	 * hyphen.
	 */
	public JTextField getTfClientName() {
		if (tfClientName == null) {
			tfClientName = UIFactory.createJTextField();
			tfClientName.setDocument(new LimitedStringControlDocument(MAX_CLIENT_NAME_LENGTH, 0, "[^a-zA-Z0-9_\\.:-]"));
		}
		return tfClientName;
	}
	public JLabel getLabelLocation() {
		if (labelLocation == null) {
			labelLocation = UIFactory.createSepLabel(I18n.get("Label.Location"));
		}
		return labelLocation;
	}
	public SepComboBoxNew<Locations> getCbLocation() {
		if (cbLocation == null) {
			cbLocation = UIFactory.createSepComboBoxNew();
		}
		return cbLocation;
	}
	public JLabel getLblPlatform() {
		if (lblPlatform == null) {
			lblPlatform = UIFactory.createSepLabel(I18n.get("ClientNew.Label.Platform"));
		}
		return lblPlatform;
	}
	public JComboBox<String> getCbPlatform() {
		if (cbPlatform == null) {
			cbPlatform = UIFactory.createJComboBox();
		}
		return cbPlatform;
	}
	public JLabel getLblOperatingSystem() {
		if (lblOperatingSystem == null) {
			lblOperatingSystem = UIFactory.createSepLabel(I18n.get("Label.OperatingSystem"));
		}
		return lblOperatingSystem;
	}
	public SepComboBoxNew<OperSystems> getCbOperatingSystem() {
		if (cbOperatingSystem == null) {
			cbOperatingSystem = UIFactory.createSepComboBoxNew();
		}
		return cbOperatingSystem;
	}
	public JLabel getLblAccessMode() {
		if (lblAccessMode == null) {
			lblAccessMode = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.AccessMode"));
		}
		return lblAccessMode;
	}
	public SepComboBoxNew<AccessMode> getCbAccessMode() {
		if (cbAccessMode == null) {
			cbAccessMode = UIFactory.createSepComboBoxNew();
		}
		return cbAccessMode;
	}

	/**
	 * TOP alignment keeps the label text level with the first line of the three-row area next to
	 * it instead of centred.
	 */
	public JLabel getLblLastMessage() {
		if (lblLastMessage == null) {
			lblLastMessage = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.LastMessage"));
			lblLastMessage.setVerticalAlignment(SwingConstants.TOP);
		}
		return lblLastMessage;
	}
	/**
	 * Read-only and wrapped at word boundaries; three rows set its preferred height inside the
	 * scroll pane.
	 */
	public JTextArea getTfLastMessage() {
		if (tfLastMessage == null) {
			tfLastMessage = UIFactory.createJTextArea();
			tfLastMessage.setLineWrap(true);
			tfLastMessage.setWrapStyleWord(true);
			tfLastMessage.setEditable(false);
			tfLastMessage.setRows(3);
		}
		return tfLastMessage;
	}
	/**
	 * Created with empty text because customInit supplies the icon; the tooltip is the only text
	 * describing the action.
	 */
	public JButton getBtnClearLastMessage() {
		if (btnClearLastMessage == null) {
			btnClearLastMessage = UIFactory.createJButton("");
			btnClearLastMessage.setToolTipText(I18n.get("ClientDialog.Button.ClearLastSystemMessage"));
			// A null minimum size makes Swing compute the minimum from the button's UI again,
			// dropping any fixed minimum the factory may have set.
			btnClearLastMessage.setMinimumSize(null);
		}
		return btnClearLastMessage;
	}

	public JLabel getLblLastAccess() {
		if (lblLastAccess == null) {
			lblLastAccess = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.LastAccess"));
		}
		return lblLastAccess;
	}
	public JTextField getTfLastAccess() {
		if (tfLastAccess == null) {
			tfLastAccess = UIFactory.createJTextField();
			tfLastAccess.setEditable(false);
		}
		return tfLastAccess;
	}

	public JLabel getLblNotes() {
		if (lblNotes == null) {
			lblNotes = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.Notes"));
			lblNotes.setVerticalAlignment(SwingConstants.TOP);
		}
		return lblNotes;
	}
	public JTextArea getTfNotes() {
		if (tfNotes == null) {
			tfNotes = UIFactory.createJTextArea();
		}
		return tfNotes;
	}

	public JLabel getLblInterfaces() {
		if (lblInterfaces == null) {
			lblInterfaces = UIFactory.createSepLabel(I18n.get("Label.Interfaces"));
			lblInterfaces.setVerticalAlignment(SwingConstants.TOP);
		}
		return lblInterfaces;
	}
	/**
	 * The vertical scrollbar is always shown, so the interfaces area keeps the same width whether
	 * its text fits or not.
	 */
	public JScrollPane getInterfaceScrollPane() {
		if (interfaceScrollPane == null) {
			interfaceScrollPane = UIFactory.createJScrollPane();
			interfaceScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			interfaceScrollPane.setViewportView(getInterfaceTextPane());
		}
		return interfaceScrollPane;
	}
	public JLabel getLblSesamVersion() {
		if (lblSesamVersion == null) {
			lblSesamVersion = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.SesamVersion"));
		}
		return lblSesamVersion;
	}
	public JTextField getTfSesamVersion() {
		if (tfSesamVersion == null) {
			tfSesamVersion = UIFactory.createJTextField();
			tfSesamVersion.setEditable(false);
		}
		return tfSesamVersion;
	}

	public JLabel getLblVirtualizationServerType() {
		if (lblVirtualizationServerType == null) {
			lblVirtualizationServerType = UIFactory.createSepLabel(I18n.get("Label.VirtualizationServerType"));
			lblVirtualizationServerType.setEnabled(false);
			lblVirtualizationServerType.setVisible(false);
		}
		return lblVirtualizationServerType;
	}
	/**
	 * Starts non-editable, disabled and hidden, matching its label;
	 * setVirtualizationServerConfigEnabled changes the last two.
	 */
	public SepComboBox<VmServerType> getCbVirtualizationServerType() {
		if (cbVirtualizationServerType == null) {
			cbVirtualizationServerType = UIFactory.createSepComboBox();
			cbVirtualizationServerType.setEditable(false);
			cbVirtualizationServerType.setEnabled(false);
			cbVirtualizationServerType.setVisible(false);
			// The model's comparator is cleared before the elements go in, so the twelve types
			// below are not reordered by a comparator. This full list stands until
			// reconfigureVmServerType replaces it.
			final LabelComboBoxModel<VmServerType> model = cbVirtualizationServerType.model();
			model.setComparator(null);
			model.addElement(VmServerType.CITRIX_HYPERVISOR);
			model.addElement(VmServerType.ESX_SERVER);
			model.addElement(VmServerType.HYPER_V_SERVER);
			model.addElement(VmServerType.HYPER_V_CLUSTER);
			model.addElement(VmServerType.KVM_SERVER);
			model.addElement(VmServerType.NUTANIX);
			model.addElement(VmServerType.OPENNEBULA_SERVER);
			model.addElement(VmServerType.ORACLE_VM_SERVER);
			model.addElement(VmServerType.PROXMOX);
			model.addElement(VmServerType.RHV);
			model.addElement(VmServerType.V_CENTER);
			model.addElement(VmServerType.VIRTUOZZO);

			// Every entry is drawn with the renderer defined below instead of the combo box's
			// default.
			cbVirtualizationServerType.setRenderer(new VMServerTypeCBCellRenderer());
		}
		return cbVirtualizationServerType;
	}
	/**
	 * Replaces the server-type choices with those matching an operating system's type and
	 * platform. Checks run in order, and the first match wins: OS type CITRIX_XENSERVER, then OS
	 * type ESX_SERVER, then platform WINDOWS, LINUX or UNIX, and HYPERVISOR.
	 */
	public void reconfigureVmServerType(final OperSystems os) {
		// Returns before clearing anything, so a null OS, a null type or a blank platform leaves
		// the current list exactly as it was.
		if (os == null || os.getType() == null || StringUtils.isBlank(os.getPlatform())) {
			return;
		}
		final LabelComboBoxModel<VmServerType> model = getCbVirtualizationServerType().model();
		assert model != null;
		// From here the list is rebuilt from empty. A platform matching no branch, such as
		// "SOLARIS" or lower-case "windows" (comparisons are case-sensitive), leaves the list
		// empty.
		model.removeAllElements();
		// The type checks come before any platform check, so an OS of type ESX_SERVER on platform
		// "LINUX" yields only ESX_SERVER.
		if (OperatingSystemType.CITRIX_XENSERVER.equals(os.getType())) {
			model.addElement(VmServerType.CITRIX_HYPERVISOR);
		} else if (OperatingSystemType.ESX_SERVER.equals(os.getType())) {
				model.addElement(VmServerType.ESX_SERVER);
		} else if (Strings.CS.equals(os.getPlatform(), "WINDOWS")) {
			model.addElement(VmServerType.HYPER_V_SERVER);
			model.addElement(VmServerType.HYPER_V_CLUSTER);
			model.addElement(VmServerType.V_CENTER);
		} else if (Strings.CS.equalsAny(os.getPlatform(), "LINUX", "UNIX")) {
			// UNIX shares the LINUX list but gets CITRIX_HYPERVISOR and ESX_SERVER first. Example:
			// platform "UNIX" with a type that is neither of the two checked above gives ten
			// entries, LINUX gives eight.
			if (Strings.CS.equals(os.getPlatform(), "UNIX")) {
				model.addElement(VmServerType.CITRIX_HYPERVISOR);
				model.addElement(VmServerType.ESX_SERVER);
			}
			model.addElement(VmServerType.KVM_SERVER);
			model.addElement(VmServerType.NUTANIX);
			model.addElement(VmServerType.ORACLE_VM_SERVER);
			model.addElement(VmServerType.OPENNEBULA_SERVER);
			model.addElement(VmServerType.PROXMOX);
			model.addElement(VmServerType.RHV);
			model.addElement(VmServerType.V_CENTER);
			model.addElement(VmServerType.VIRTUOZZO);
		} else if (Strings.CS.equals(os.getPlatform(), "HYPERVISOR")) {
			model.addElement(VmServerType.CITRIX_HYPERVISOR);
			model.addElement(VmServerType.AZURE);
			model.addElement(VmServerType.NUTANIX);
			model.addElement(VmServerType.V_CENTER);
		}
	}
	/**
	 * One JLabel instance serves as the stamp for every cell; each call reconfigures and returns
	 * the same object.
	 */
	private static class VMServerTypeCBCellRenderer extends JLabel implements
			ListCellRenderer<String> {
		private static final long serialVersionUID = 1615805482328590333L;

		@Override
		public Component getListCellRendererComponent(JList list, String value, int index, boolean isSelected, boolean cellHasFocus) {
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());

			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}

			setText(value);
			// JLabel is transparent by default; without setOpaque(true) the background colours set
			// above would not be painted.
			setOpaque(true);

			return this;
		}
	}
	/**
	 * Visibility and enabled state are set independently for the server-type label and combo box.
	 * A caller can therefore show the row while keeping it disabled, as
	 * setVirtualizationServerTypeEnabled does.
	 */
	public void setVirtualizationServerConfigEnabled(boolean visible, boolean enabled) {
		getLblVirtualizationServerType().setEnabled(enabled);
		getLblVirtualizationServerType().setVisible(visible);
		getCbVirtualizationServerType().setEnabled(enabled);
		getCbVirtualizationServerType().setVisible(visible);
	}

	/**
	 * Package-private; it is the viewport view installed by getInterfaceScrollPane, so the first
	 * call to either getter creates it.
	 */
	JTextPane getInterfaceTextPane() {
		if (interfaceTextPane == null) {
			interfaceTextPane = UIFactory.createJTextPane(true);
		}
		return interfaceTextPane;
	}
	/**
	 * Private because only initialize needs it; the notes area itself is reached through the
	 * public getTfNotes.
	 */
	private JScrollPane getTfNotesScrollPane() {
		if (tfNotesScrollPane == null) {
			tfNotesScrollPane = UIFactory.createJScrollPane();
			tfNotesScrollPane.setViewportView(getTfNotes());
		}
		return tfNotesScrollPane;
	}
	/**
	 * Wraps the read-only last-message area; it is created when initialize places it in row 16.
	 */
	JScrollPane getTfLastMessageScrollPane() {
		if (tfLastMessageScrollPane == null) {
			tfLastMessageScrollPane = UIFactory.createJScrollPane();
			tfLastMessageScrollPane.setViewportView(getTfLastMessage());
		}
		return tfLastMessageScrollPane;
	}
	SepLabel getLblSbcVersion() {
		if (lblSbcVersion == null) {
			lblSbcVersion = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.SbcVersion"));
		}
		return lblSbcVersion;
	}
	JTextField getTfSbcVersion() {
		if (tfSbcVersion == null) {
			tfSbcVersion = UIFactory.createJTextField();
			tfSbcVersion.setEditable(false);
		}
		return tfSbcVersion;
	}
	/**
	 * The border is removed so the checkbox lines up with the other fields in column 3; its
	 * tooltip explains the label text.
	 */
	JCheckBox getCbLockedForBackups() {
		if (cbLockedForBackups == null) {
			cbLockedForBackups = UIFactory.createJCheckBox(I18n.get("Label.ExecutionOff"));
			cbLockedForBackups.setToolTipText(I18n.get("ClientDialog.Message.ExecutionOff"));
			cbLockedForBackups.setBorder(null);
		}
		return cbLockedForBackups;
	}

	public JLabel getLblVirtualMachine() {
		if (lblVirtualMachine == null) {
			lblVirtualMachine = UIFactory.createSepLabel(I18n.get("Label.VirtualMachine"));
		}
		return lblVirtualMachine;
	}
	public JCheckBox getCbVirtualClient() {
		if (cbVirtualClient == null) {
			cbVirtualClient = UIFactory.createJCheckBox();
			cbVirtualClient.setBorder(null);
		}
		return cbVirtualClient;
	}
	public JLabel getLblVirtualizationServer() {
		if (lblVirtualizationServer == null) {
			lblVirtualizationServer = UIFactory.createSepLabel(I18n.get("Label.VirtualizationServer"));
		}
		return lblVirtualizationServer;
	}
	public JCheckBox getCbVirtualizationServer() {
		if (cbVirtualizationServer == null) {
			cbVirtualizationServer = UIFactory.createJCheckBox();
			cbVirtualizationServer.setBorder(null);
		}
		return cbVirtualizationServer;
	}
	/**
	 * The text is placed before the box and the whole control is aligned to the trailing edge of
	 * columns 4 and 5, so the box sits at the far right.
	 */
	public JCheckBox getCbWithSesamClient() {
		if (cbWithSesamClient == null) {
			cbWithSesamClient = UIFactory
					.createJCheckBox(I18n.get("Label.WithSesamClient"));
			cbWithSesamClient.setHorizontalAlignment(SwingConstants.TRAILING);
			cbWithSesamClient.setHorizontalTextPosition(SwingConstants.LEADING);
			// Hidden and disabled until setVirtualClientConfigEnabled turns the virtual-client
			// rows on for a client that is not a virtualization server.
			cbWithSesamClient.setEnabled(false);
			cbWithSesamClient.setVisible(false);
		}
		return cbWithSesamClient;
	}
	public JLabel getLblVirtualizationServerName() {
		if (lblVirtualizationServerName == null) {
			lblVirtualizationServerName = UIFactory
					.createSepLabel(I18n.get("Label.VirtualizationServerName"));
			lblVirtualizationServerName.setEnabled(false);
			lblVirtualizationServerName.setVisible(false);
		}
		return lblVirtualizationServerName;
	}
	/**
	 * Starts non-editable, disabled and hidden; setVirtualClientConfigEnabled toggles it and
	 * clears its selection.
	 */
	public SepComboBoxNew<Clients> getVirtualizationServerCB() {
		if (virtualizationServerCB == null) {
			virtualizationServerCB = UIFactory.createSepComboBoxNew(new Clients(""), Clients.sorter());
			virtualizationServerCB.setEditable(false);
			virtualizationServerCB.setEnabled(false);
			virtualizationServerCB.setVisible(false);
		}
		return virtualizationServerCB;
	}
	public JLabel getLblVirtualMachineName() {
		if (lblVirtualMachineName == null) {
			lblVirtualMachineName = UIFactory
					.createSepLabel(I18n.get("Label.VirtualMachineName"));
			lblVirtualMachineName.setEnabled(false);
			lblVirtualMachineName.setVisible(false);
		}
		return lblVirtualMachineName;
	}
	/**
	 * Stretches to fit and starts non-editable, disabled and hidden; its selection is reset by
	 * setVirtualClientConfigEnabled.
	 */
	public VMNameCombobox getVirtualMachineCB() {
		if (virtualMachineCB == null) {
			virtualMachineCB = new VMNameCombobox();
			virtualMachineCB.setStretchToFit(true);
			virtualMachineCB.setEditable(false);
			virtualMachineCB.setEnabled(false);
			virtualMachineCB.setVisible(false);
		}
		return virtualMachineCB;
	}
	/**
	 * Shows or hides the server-name and VM-name rows together and clears both selections on every
	 * call, whether enabling or disabling.
	 */
	public void setVirtualClientConfigEnabled(boolean enabled, boolean isVirtualizationServer) {
		// The with-Sesam-client checkbox appears only for an enabled virtual client that is not
		// itself a virtualization server. Example: enabled true and isVirtualizationServer true
		// hides it.
		getCbWithSesamClient().setEnabled(enabled && !isVirtualizationServer);
		getCbWithSesamClient().setVisible(enabled && !isVirtualizationServer);
		// A virtualization server also gets the checkbox unticked, so a value ticked earlier
		// cannot stay set while hidden; with isVirtualizationServer false its state is kept.
		if (isVirtualizationServer) {
			getCbWithSesamClient().setSelected(false);
		}
		getLblVirtualizationServerName().setEnabled(enabled);
		getLblVirtualizationServerName().setVisible(enabled);
		getVirtualizationServerCB().setEnabled(enabled);
		getVirtualizationServerCB().setVisible(enabled);
		// Selections are reset even when enabling, so the virtualization server and VM name must
		// be picked again after each call.
		getVirtualizationServerCB().setSelected(null);
		getLblVirtualMachineName().setEnabled(enabled);
		getLblVirtualMachineName().setVisible(enabled);
		getVirtualMachineCB().setEnabled(enabled);
		getVirtualMachineCB().setVisible(enabled);
		getVirtualMachineCB().setSelectedItem(null);
	}

	/**
	 * Visibility depends on the admin permission reported by LocalGuiSettings when the checkbox is
	 * first created, which happens during construction. A later change of permission does not show
	 * or hide it.
	 */
	public JCheckBox getCbDoNotUpdate() {
		if (cbDoNotUpdate == null) {
			cbDoNotUpdate = UIFactory
					.createJCheckBox(I18n.get("ClientDialog.Checkbox.DoNotUpdate"));
			cbDoNotUpdate.setVisible(LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN));
			cbDoNotUpdate.setBorder(null);
		}
		return cbDoNotUpdate;
	}
}
