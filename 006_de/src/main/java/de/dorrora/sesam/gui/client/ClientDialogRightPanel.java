/*
 * Builds the right-hand column of a client dialog as a GridBagLayout grid, with right-aligned
 * labels in column 1 and their input, display or choice components in columns 2 and 3. Each
 * component is made lazily by a getter that creates it on the first call and caches it in its
 * field. The constructor runs initialize once, which calls every getter and adds each result at a
 * fixed cell, so after construction every field is filled and each later getter call returns the
 * instance already shown in the panel. The scroll-pane getters call the getters of the text
 * components they wrap. The VM server type combo is filled with a fixed list and drawn by the
 * inner renderer.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.Platform;
import de.dorrora.sesam.model.type.VmServerType;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ClientDialogRightPanel extends JPanel {

	private static final long serialVersionUID = -5909724393268158285L;

	private JButton btnClearLastMessage;

	/**
	 * Despite its name, this is an HTML-capable editor pane set up to look like a label; it fills
	 * the last grid row below all the fields.
	 */
	private JEditorPane lblMessage;

	private JPasswordField tfClientPassword;
	private JPasswordField tfRepeatPassword;

	private JScrollPane interfaceScrollPane;
	private JScrollPane tfNotesScrollPane;
	private JScrollPane tfLastMessageScrollPane;

	private JTextArea tfNotes;
	private JTextArea tfLastMessage;
	private JTextField tfClientName;
	private JTextField tfLastAccess;
	private JTextField tfSesamVersion;

	private JTextPane interfaceTextPane;

	private SepComboBox<AccessMode> cbAccessMode;
	private SepComboBox<Clients> vmHostCB;
	private SepComboBox<Locations> cbLocation;
	private SepComboBox<OperSystems> cbOperatingSystem;
	private SepComboBox<Platform> cbPlatform;
	private SepComboBox<VmServerType> cbVMServerType;

	private SepLabel labelLocation;

	private SepLabel lblAccessMode;
	private SepLabel lblClientName;
	private SepLabel lblClientPassword;
	private SepLabel lblInterfaces;
	private SepLabel lblLastMessage;
	private SepLabel lblLastAccess;
	private SepLabel lblNotes;
	private SepLabel lblOperatingSystem;
	private SepLabel lblPlatform;
	private SepLabel lblRepeatPassword;
	private SepLabel lblSesamVersion;
	private SepLabel lblVMServerType;
	private SepLabel lblVmHost;
	private SepLabel lblVmName;

	/**
	 * Non-editable combo placed in row 13; its behaviour comes entirely from the VMNameCombobox
	 * type.
	 */
	private VMNameCombobox cbVmName;

	/**
	 * Everything is built here, so no component field is still null once the constructor returns.
	 */
	public ClientDialogRightPanel() {

		initialize();

	}

	private void initialize() {

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 4 are 10 px margins, column 1 holds labels, column 2 holds the fields, and
		// column 3 has a 22 px minimum because it holds the clear-message button in row 6; the
		// sixth entry is an empty trailing column.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 22, 10, 0 };
		// Row heights are minimums: rows 0 and 16 frame the grid, row 8 gives the notes area 47 px
		// and row 9 gives the interfaces area 75 px, while row 7 at 0 takes the height of its text
		// field.
		gridBagLayout.rowHeights = new int[] { 10, 23, 23, 23, 23, 23, 23, 0, 47, 75, 23, 23, 23, 22, 22, 22, 10, 0 };
		// Column 2 has weight 1.0, so nearly all extra width goes to the field column while labels
		// keep their preferred width.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		// Every real row has weight 0 and only the empty last row has Double.MIN_VALUE, so extra
		// height goes below the grid and the rows stay packed at the top instead of being centred.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		GridBagConstraints gbc_lblClientName = new GridBagConstraints();
		gbc_lblClientName.fill = GridBagConstraints.BOTH;
		// Every cell uses a 5 px gap below and to the right; only the last row drops the bottom
		// gap.
		gbc_lblClientName.insets = new Insets(0, 0, 5, 5);
		gbc_lblClientName.gridx = 1;
		gbc_lblClientName.gridy = 1;
		add(getLblClientName(), gbc_lblClientName);

		GridBagConstraints gbc_tfClientName = new GridBagConstraints();
		gbc_tfClientName.fill = GridBagConstraints.BOTH;
		gbc_tfClientName.insets = new Insets(0, 0, 5, 5);
		// Spanning columns 2 and 3 lines the field's right edge up with the clear button in row 6.
		gbc_tfClientName.gridwidth = 2;
		gbc_tfClientName.gridx = 2;
		gbc_tfClientName.gridy = 1;
		add(getTfClientName(), gbc_tfClientName);

		GridBagConstraints gbc_labelLocation = new GridBagConstraints();
		gbc_labelLocation.fill = GridBagConstraints.BOTH;
		gbc_labelLocation.insets = new Insets(0, 0, 5, 5);
		gbc_labelLocation.gridx = 1;
		gbc_labelLocation.gridy = 2;
		add(getLabelLocation(), gbc_labelLocation);

		GridBagConstraints gbc_cbLocation = new GridBagConstraints();
		// With horizontal fill and a NORTH anchor, the combo keeps its own preferred height and
		// sits at the top of its 23 px row; the other combos below use the same pattern.
		gbc_cbLocation.anchor = GridBagConstraints.NORTH;
		gbc_cbLocation.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbLocation.insets = new Insets(0, 0, 5, 5);
		gbc_cbLocation.gridwidth = 2;
		gbc_cbLocation.gridx = 2;
		gbc_cbLocation.gridy = 2;
		add(getCbLocation(), gbc_cbLocation);

		GridBagConstraints gbc_lblPlatform = new GridBagConstraints();
		gbc_lblPlatform.fill = GridBagConstraints.BOTH;
		gbc_lblPlatform.insets = new Insets(0, 0, 5, 5);
		gbc_lblPlatform.gridx = 1;
		gbc_lblPlatform.gridy = 3;
		add(getLblPlatform(), gbc_lblPlatform);

		GridBagConstraints gbc_cbPlatform = new GridBagConstraints();
		gbc_cbPlatform.anchor = GridBagConstraints.NORTH;
		gbc_cbPlatform.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbPlatform.insets = new Insets(0, 0, 5, 5);
		gbc_cbPlatform.gridwidth = 2;
		gbc_cbPlatform.gridx = 2;
		gbc_cbPlatform.gridy = 3;
		add(getCbPlatform(), gbc_cbPlatform);

		GridBagConstraints gbc_lblOperatingSystem = new GridBagConstraints();
		gbc_lblOperatingSystem.fill = GridBagConstraints.BOTH;
		gbc_lblOperatingSystem.insets = new Insets(0, 0, 5, 5);
		gbc_lblOperatingSystem.gridx = 1;
		gbc_lblOperatingSystem.gridy = 4;
		add(getLblOperatingSystem(), gbc_lblOperatingSystem);

		GridBagConstraints gbc_cbOperatingSystem = new GridBagConstraints();
		gbc_cbOperatingSystem.anchor = GridBagConstraints.NORTH;
		gbc_cbOperatingSystem.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbOperatingSystem.insets = new Insets(0, 0, 5, 5);
		gbc_cbOperatingSystem.gridwidth = 2;
		gbc_cbOperatingSystem.gridx = 2;
		gbc_cbOperatingSystem.gridy = 4;
		add(getCbOperatingSystem(), gbc_cbOperatingSystem);

		GridBagConstraints gbc_lblAccessMode = new GridBagConstraints();
		gbc_lblAccessMode.fill = GridBagConstraints.BOTH;
		gbc_lblAccessMode.insets = new Insets(0, 0, 5, 5);
		gbc_lblAccessMode.gridx = 1;
		gbc_lblAccessMode.gridy = 5;
		add(getLblAccessMode(), gbc_lblAccessMode);

		GridBagConstraints gbc_cbAccessMode = new GridBagConstraints();
		gbc_cbAccessMode.anchor = GridBagConstraints.NORTH;
		gbc_cbAccessMode.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbAccessMode.insets = new Insets(0, 0, 5, 5);
		gbc_cbAccessMode.gridwidth = 2;
		gbc_cbAccessMode.gridx = 2;
		gbc_cbAccessMode.gridy = 5;
		add(getCbAccessMode(), gbc_cbAccessMode);

		GridBagConstraints gbc_lblLastMessage = new GridBagConstraints();
		gbc_lblLastMessage.fill = GridBagConstraints.BOTH;
		gbc_lblLastMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblLastMessage.gridx = 1;
		gbc_lblLastMessage.gridy = 6;
		add(getLblLastMessage(), gbc_lblLastMessage);

		GridBagConstraints gbc_tfLastMessageScrollPane = new GridBagConstraints();
		gbc_tfLastMessageScrollPane.fill = GridBagConstraints.BOTH;
		gbc_tfLastMessageScrollPane.insets = new Insets(0, 0, 5, 5);
		// This scroll pane spans only column 2, leaving column 3 free for the clear button added
		// next in the same row.
		gbc_tfLastMessageScrollPane.gridwidth = 1;
		gbc_tfLastMessageScrollPane.gridx = 2;
		gbc_tfLastMessageScrollPane.gridy = 6;
		add(getTfLastMessageScrollPane(), gbc_tfLastMessageScrollPane);

		GridBagConstraints gbc_btnClearLastMessage = new GridBagConstraints();
		gbc_btnClearLastMessage.fill = GridBagConstraints.BOTH;
		gbc_btnClearLastMessage.insets = new Insets(0, 0, 5, 5);
		gbc_btnClearLastMessage.gridx = 3;
		gbc_btnClearLastMessage.gridy = 6;
		add(getBtnClearLastMessage(), gbc_btnClearLastMessage);

		GridBagConstraints gbc_lblLastAccess = new GridBagConstraints();
		// Unlike the other labels, this one has no fill and is pushed right by the EAST anchor, so
		// it keeps its preferred size inside the cell.
		gbc_lblLastAccess.anchor = GridBagConstraints.EAST;
		gbc_lblLastAccess.insets = new Insets(0, 0, 5, 5);
		gbc_lblLastAccess.gridx = 1;
		gbc_lblLastAccess.gridy = 7;
		add(getLblLastAccess(), gbc_lblLastAccess);

		GridBagConstraints gbc_tfLastAccess = new GridBagConstraints();
		gbc_tfLastAccess.gridwidth = 2;
		gbc_tfLastAccess.insets = new Insets(0, 0, 5, 5);
		gbc_tfLastAccess.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfLastAccess.gridx = 2;
		gbc_tfLastAccess.gridy = 7;
		add(getTfLastAccess(), gbc_tfLastAccess);

		GridBagConstraints gbc_lblNotes = new GridBagConstraints();
		// Anchoring to NORTH keeps the notes label level with the top line of the 47 px notes area
		// instead of its vertical centre.
		gbc_lblNotes.anchor = GridBagConstraints.NORTH;
		gbc_lblNotes.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblNotes.insets = new Insets(0, 0, 5, 5);
		gbc_lblNotes.gridx = 1;
		gbc_lblNotes.gridy = 8;
		add(getLblNotes(), gbc_lblNotes);

		GridBagConstraints gbc_tfNotesScrollPane = new GridBagConstraints();
		gbc_tfNotesScrollPane.fill = GridBagConstraints.BOTH;
		gbc_tfNotesScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_tfNotesScrollPane.gridwidth = 2;
		gbc_tfNotesScrollPane.gridx = 2;
		gbc_tfNotesScrollPane.gridy = 8;
		add(getTfNotesScrollPane(), gbc_tfNotesScrollPane);

		GridBagConstraints gbc_lblInterfaces = new GridBagConstraints();
		// Same top alignment as the notes label, here against the 75 px interfaces area.
		gbc_lblInterfaces.anchor = GridBagConstraints.NORTH;
		gbc_lblInterfaces.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblInterfaces.insets = new Insets(0, 0, 5, 5);
		gbc_lblInterfaces.gridx = 1;
		gbc_lblInterfaces.gridy = 9;
		add(getLblInterfaces(), gbc_lblInterfaces);

		GridBagConstraints gbc_interfaceScrollPane = new GridBagConstraints();
		gbc_interfaceScrollPane.fill = GridBagConstraints.BOTH;
		gbc_interfaceScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_interfaceScrollPane.gridwidth = 2;
		gbc_interfaceScrollPane.gridx = 2;
		gbc_interfaceScrollPane.gridy = 9;
		add(getInterfaceScrollPane(), gbc_interfaceScrollPane);

		GridBagConstraints gbc_lblSesamVersion = new GridBagConstraints();
		gbc_lblSesamVersion.fill = GridBagConstraints.BOTH;
		gbc_lblSesamVersion.insets = new Insets(0, 0, 5, 5);
		gbc_lblSesamVersion.gridx = 1;
		gbc_lblSesamVersion.gridy = 10;
		add(getLblSesamVersion(), gbc_lblSesamVersion);

		GridBagConstraints gbc_tfSesamVersion = new GridBagConstraints();
		gbc_tfSesamVersion.fill = GridBagConstraints.BOTH;
		gbc_tfSesamVersion.insets = new Insets(0, 0, 5, 5);
		gbc_tfSesamVersion.gridwidth = 2;
		gbc_tfSesamVersion.gridx = 2;
		gbc_tfSesamVersion.gridy = 10;
		add(getTfSesamVersion(), gbc_tfSesamVersion);

		GridBagConstraints gbc_lblVMServerType = new GridBagConstraints();
		gbc_lblVMServerType.fill = GridBagConstraints.BOTH;
		gbc_lblVMServerType.insets = new Insets(0, 0, 5, 5);
		gbc_lblVMServerType.gridx = 1;
		gbc_lblVMServerType.gridy = 11;
		add(getLblVMServerType(), gbc_lblVMServerType);

		GridBagConstraints gbc_cbVMServerType = new GridBagConstraints();
		gbc_cbVMServerType.anchor = GridBagConstraints.NORTH;
		gbc_cbVMServerType.fill = GridBagConstraints.HORIZONTAL;
		gbc_cbVMServerType.insets = new Insets(0, 0, 5, 5);
		gbc_cbVMServerType.gridwidth = 2;
		gbc_cbVMServerType.gridx = 2;
		gbc_cbVMServerType.gridy = 11;
		add(getCbVMServerType(), gbc_cbVMServerType);

		GridBagConstraints gbc_lblVmHost = new GridBagConstraints();
		gbc_lblVmHost.fill = GridBagConstraints.BOTH;
		gbc_lblVmHost.insets = new Insets(0, 0, 5, 5);
		gbc_lblVmHost.gridx = 1;
		gbc_lblVmHost.gridy = 12;
		add(getLblVmHost(), gbc_lblVmHost);

		GridBagConstraints gbc_vmHostCB = new GridBagConstraints();
		gbc_vmHostCB.anchor = GridBagConstraints.NORTH;
		gbc_vmHostCB.fill = GridBagConstraints.HORIZONTAL;
		gbc_vmHostCB.insets = new Insets(0, 0, 5, 5);
		gbc_vmHostCB.gridwidth = 2;
		gbc_vmHostCB.gridx = 2;
		gbc_vmHostCB.gridy = 12;
		add(getVmHostCB(), gbc_vmHostCB);

		GridBagConstraints gbc_lblVmName = new GridBagConstraints();
		gbc_lblVmName.fill = GridBagConstraints.BOTH;
		gbc_lblVmName.insets = new Insets(0, 0, 5, 5);
		gbc_lblVmName.gridx = 1;
		gbc_lblVmName.gridy = 13;
		add(getLblVmName(), gbc_lblVmName);

		GridBagConstraints gbc_cbVmName = new GridBagConstraints();
		// This combo fills its cell in both directions, unlike the other combos, which only fill
		// horizontally.
		gbc_cbVmName.fill = GridBagConstraints.BOTH;
		gbc_cbVmName.insets = new Insets(0, 0, 5, 5);
		gbc_cbVmName.gridwidth = 2;
		gbc_cbVmName.gridx = 2;
		gbc_cbVmName.gridy = 13;
		add(getCbVmName(), gbc_cbVmName);

		GridBagConstraints gbc_lblClientPassword = new GridBagConstraints();
		gbc_lblClientPassword.fill = GridBagConstraints.BOTH;
		gbc_lblClientPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblClientPassword.gridx = 1;
		gbc_lblClientPassword.gridy = 14;
		add(getLblClientPassword(), gbc_lblClientPassword);

		GridBagConstraints gbc_tfClientPassword = new GridBagConstraints();
		gbc_tfClientPassword.fill = GridBagConstraints.BOTH;
		gbc_tfClientPassword.insets = new Insets(0, 0, 5, 5);
		gbc_tfClientPassword.gridwidth = 2;
		gbc_tfClientPassword.gridx = 2;
		gbc_tfClientPassword.gridy = 14;
		add(getTfClientPassword(), gbc_tfClientPassword);

		GridBagConstraints gbc_lblRepeatPassword = new GridBagConstraints();
		gbc_lblRepeatPassword.fill = GridBagConstraints.BOTH;
		gbc_lblRepeatPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblRepeatPassword.gridx = 1;
		gbc_lblRepeatPassword.gridy = 15;
		add(getLblRepeatPassword(), gbc_lblRepeatPassword);

		GridBagConstraints gbc_tfRepeatPassword = new GridBagConstraints();
		gbc_tfRepeatPassword.fill = GridBagConstraints.BOTH;
		gbc_tfRepeatPassword.insets = new Insets(0, 0, 5, 5);
		gbc_tfRepeatPassword.gridwidth = 2;
		gbc_tfRepeatPassword.gridx = 2;
		gbc_tfRepeatPassword.gridy = 15;
		add(getTfRepeatPassword(), gbc_tfRepeatPassword);

		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		// No bottom inset because row 16 is the last used row; the pane spans columns 2 and 3 with
		// no label in column 1.
		gbc_lblMessage.insets = new Insets(0, 0, 0, 5);
		gbc_lblMessage.fill = GridBagConstraints.BOTH;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.gridx = 2;
		gbc_lblMessage.gridy = 16;
		add(getLblMessage(), gbc_lblMessage);
	}

	/**
	 * Label getters return the SepLabel field typed as a JLabel; most of them set localized text,
	 * right alignment so the text sits against the field column, and the shared SepFont font.
	 */
	JLabel getLblClientName() {
		if (lblClientName == null) {
			lblClientName = new SepLabel();
			lblClientName.setText(I18n.get("Label.Name"));
			lblClientName.setHorizontalAlignment(SwingConstants.RIGHT);
			lblClientName.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblClientName;
	}

	JTextField getTfClientName() {
		if (tfClientName == null) {
			tfClientName = new JTextField();
			tfClientName.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The document caps length at ClientDialogMainPanel.MAX_CLIENT_NAME_LENGTH and is
			// given a pattern matching any character other than ASCII letters, digits, underscore,
			// dot and hyphen; for example "host_01.lan" has no matching character while "host 01"
			// matches at the space.
			tfClientName.setDocument(new LimitedStringControlDocument(ClientDialogMainPanel.MAX_CLIENT_NAME_LENGTH, 0,
					"[^a-zA-Z0-9_\\.-]"));
		}
		return tfClientName;
	}

	/*
	 * Label Location
	 */
	JLabel getLabelLocation() {
		if (labelLocation == null) {
			labelLocation = new SepLabel();
			labelLocation.setText(I18n.get("Label.Location"));
			labelLocation.setHorizontalAlignment(SwingConstants.RIGHT);
			labelLocation.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return labelLocation;
	}

	/*
	 * Combo Location
	 */
	SepComboBox<Locations> getCbLocation() {
		if (cbLocation == null) {
			// Built with a string argument, like the VM server type combo; the other combos use
			// the no-argument constructor.
			cbLocation = new SepComboBox<>("ClientDialogMainPanel_Locations");
		}
		return cbLocation;
	}

	/*
	 * Label Platform
	 */
	JLabel getLblPlatform() {
		if (lblPlatform == null) {
			lblPlatform = new SepLabel();
			lblPlatform.setText(I18n.get("ClientNew.Label.Platform"));
			lblPlatform.setHorizontalAlignment(SwingConstants.RIGHT);
			lblPlatform.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblPlatform;
	}

	/*
	 * Combo Platform
	 */
	SepComboBox<Platform> getCbPlatform() {
		if (cbPlatform == null) {
			cbPlatform = new SepComboBox<>();
		}
		return cbPlatform;
	}

	/*
	 * Label Operating System
	 */
	JLabel getLblOperatingSystem() {
		if (lblOperatingSystem == null) {
			lblOperatingSystem = new SepLabel();
			lblOperatingSystem.setText(I18n.get("Label.OperatingSystem"));
			lblOperatingSystem.setHorizontalAlignment(SwingConstants.RIGHT);
			lblOperatingSystem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblOperatingSystem;
	}

	/*
	 * combo Operating System
	 */
	SepComboBox<OperSystems> getCbOperatingSystem() {
		if (cbOperatingSystem == null) {
			cbOperatingSystem = new SepComboBox<>();
		}
		return cbOperatingSystem;
	}

	/*
	 * Label AccessMode
	 */
	JLabel getLblAccessMode() {
		if (lblAccessMode == null) {
			lblAccessMode = new SepLabel();
			// Unlike the neighbouring labels, the text is a fixed literal rather than an I18n
			// lookup, and no font is set, so it keeps whatever the SepLabel constructor gives it.
			lblAccessMode.setText("Access Mode");
			lblAccessMode.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblAccessMode;
	}

	/*
	 * combo AccessMode
	 */
	SepComboBox<AccessMode> getCbAccessMode() {
		if (cbAccessMode == null) {
			cbAccessMode = new SepComboBox<>();
		}
		return cbAccessMode;
	}

	/*
	 * Label Last system Message
	 */
	JLabel getLblLastMessage() {
		if (lblLastMessage == null) {
			lblLastMessage = new SepLabel();
			lblLastMessage.setText(I18n.get("ClientDialog.Label.LastMessage"));
			lblLastMessage.setHorizontalAlignment(SwingConstants.RIGHT);
			lblLastMessage.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblLastMessage;
	}

	JTextArea getTfLastMessage() {
		if (tfLastMessage == null) {
			tfLastMessage = new JTextArea();
			// Word wrapping makes the area follow the scroll pane's width, so long messages break
			// between words and only scroll vertically.
			tfLastMessage.setLineWrap(true);
			tfLastMessage.setWrapStyleWord(true);
		}
		return tfLastMessage;
	}

	/*
	 * Clear last Message
	 */
	JButton getBtnClearLastMessage() {
		if (btnClearLastMessage == null) {
			btnClearLastMessage = new JButton();
			// Only the tooltip is set here; no text, icon or action listener is attached in this
			// getter.
			btnClearLastMessage.setToolTipText(I18n.get("ClientDialog.Button.ClearLastSystemMessage"));
		}
		return btnClearLastMessage;
	}

	/*
	 * LastAccess
	 */
	JLabel getLblLastAccess() {
		if (lblLastAccess == null) {
			lblLastAccess = new SepLabel();
			lblLastAccess.setText(I18n.get("ClientDialog.Label.LastAccess"));
			lblLastAccess.setHorizontalAlignment(SwingConstants.RIGHT);
			lblLastAccess.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblLastAccess;
	}

	JTextField getTfLastAccess() {
		if (tfLastAccess == null) {
			tfLastAccess = new JTextField();
			// Read-only: the field shows a value set from elsewhere and cannot be typed into.
			tfLastAccess.setEditable(false);
		}
		return tfLastAccess;
	}

	/*
	 * Notes
	 */
	JLabel getLblNotes() {
		if (lblNotes == null) {
			lblNotes = new SepLabel();
			lblNotes.setText(I18n.get("ClientDialog.Label.Notes"));
			lblNotes.setHorizontalAlignment(SwingConstants.RIGHT);
			lblNotes.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblNotes;
	}

	JTextArea getTfNotes() {
		if (tfNotes == null) {
			// No line wrapping is enabled, unlike the last-message area, so long note lines scroll
			// horizontally inside their scroll pane.
			tfNotes = new JTextArea();
		}
		return tfNotes;
	}

	/*
	 * Interfaces
	 */
	JLabel getLblInterfaces() {
		if (lblInterfaces == null) {
			lblInterfaces = new SepLabel();
			lblInterfaces.setText(I18n.get("Label.Interfaces"));
			lblInterfaces.setHorizontalAlignment(SwingConstants.RIGHT);
			lblInterfaces.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblInterfaces;
	}

	JScrollPane getInterfaceScrollPane() {
		if (interfaceScrollPane == null) {
			interfaceScrollPane = new JScrollPane();
			// Keeping the vertical bar always visible stops the text pane's usable width from
			// changing once content grows past the 75 px row.
			interfaceScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			// Calling this getter also creates the text pane, so getInterfaceTextPane afterwards
			// returns the instance shown in this viewport.
			interfaceScrollPane.setViewportView(getInterfaceTextPane());
		}
		return interfaceScrollPane;
	}

	/*
	 * Sesam Version
	 */
	JLabel getLblSesamVersion() {
		if (lblSesamVersion == null) {
			lblSesamVersion = new SepLabel();
			lblSesamVersion.setText(I18n.get("ClientDialog.Label.SesamVersion"));
			lblSesamVersion.setHorizontalAlignment(SwingConstants.RIGHT);
			lblSesamVersion.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblSesamVersion;
	}

	JTextField getTfSesamVersion() {
		if (tfSesamVersion == null) {
			tfSesamVersion = new JTextField();
			// Read-only, like the last-access field.
			tfSesamVersion.setEditable(false);
		}
		return tfSesamVersion;
	}

	/*
	 * VM Server Type
	 */
	JLabel getLblVMServerType() {
		if (lblVMServerType == null) {
			// The label text comes from an I18n key passed to the constructor rather than from
			// setText.
			lblVMServerType = new SepLabel(I18n.get("ClientDialog.Checkbox.VmServerType"));
			lblVMServerType.setHorizontalAlignment(SwingConstants.RIGHT);
			lblVMServerType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblVMServerType;
	}

	SepComboBox<VmServerType> getCbVMServerType() {
		if (cbVMServerType == null) {
			cbVMServerType = new SepComboBox<>("ClientDialogMainPanel_VMServerType");
			cbVMServerType.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// The model is reached through the combo so the items and the renderer apply to the
			// same combo instance.
			LabelComboBoxModel<VmServerType> vmServerTypeModel = cbVMServerType.model();
			// The comparator is cleared before any value goes in, and each value is inserted at an
			// explicit index from 0 to 4; adding or reordering values means adjusting these
			// indexes.
			vmServerTypeModel.setComparator(null);
			vmServerTypeModel.add(0, VmServerType.NONE);
			vmServerTypeModel.add(1, VmServerType.V_CENTER);
			vmServerTypeModel.add(2, VmServerType.HYPER_V_SERVER);
			vmServerTypeModel.add(3, VmServerType.HYPER_V_CLUSTER);
			vmServerTypeModel.add(4, VmServerType.RHEV);
			// The combo holds VmServerType values, and the renderer is declared for them too.
			// It matches RHEV by its toString() text.
			cbVMServerType.setRenderer(new VMServerTypeCBCellRenderer());
		}
		return cbVMServerType;
	}

	/**
	 * One renderer instance, itself a JLabel, is reused for every cell, so each call must reset
	 * colours and text instead of relying on what the previous cell left behind.
	 */
	class VMServerTypeCBCellRenderer extends JLabel implements ListCellRenderer<VmServerType> {

		private static final long serialVersionUID = 1615805482328590333L;

		/**
		 * Swing also calls this for the closed combo's own display, with index -1; the code here
		 * does not use index or cellHasFocus.
		 */
		@Override
		public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, VmServerType value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// Colours come from the list on each call, so a selected row takes the list's
			// selection colours and every other row takes its normal colours.
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			} else {
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			}
			// A null value gives null text and so an empty cell; any other value shows its
			// toString() text.
			String text = value == null ? null : value.toString();
			setText(text);
			// Only RHEV gets a fixed display string: RHEV shows "RHV-Management-Server", while
			// V_CENTER, for example, keeps its own toString() text.
			if (VmServerType.RHEV.toString().equals(text)) {
				setText("RHV-Management-Server");
			}
			// JLabel is not opaque by default; without this the background colours set above would
			// not be painted.
			setOpaque(true);
			return this;
		}

	}

	/*
	 * VM Host Cb
	 */
	JLabel getLblVmHost() {
		if (lblVmHost == null) {
			lblVmHost = new SepLabel();
			lblVmHost.setText(I18n.get("ClientDialog.Label.VmHost"));
			// Like the access mode label, no font is set here, so it keeps the SepLabel default.
			lblVmHost.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblVmHost;
	}

	SepComboBox<Clients> getVmHostCB() {
		if (vmHostCB == null) {
			vmHostCB = new SepComboBox<>();
			// Not editable, so the user can only pick one of the entries in the model.
			vmHostCB.setEditable(false);
		}
		return vmHostCB;
	}

	/*
	 * VM Name Cb
	 */
	JLabel getLblVmName() {
		if (lblVmName == null) {
			lblVmName = new SepLabel();
			lblVmName.setText(I18n.get("ClientDialog.Label.VmName"));
			// No font is set, as with the VM host label.
			lblVmName.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return lblVmName;
	}

	VMNameCombobox getCbVmName() {
		if (cbVmName == null) {
			cbVmName = new VMNameCombobox();
			// Not editable, so a VM name can only be chosen from the combo's entries.
			cbVmName.setEditable(false);
		}
		return cbVmName;
	}

	/*
	 * Client Password
	 */
	JLabel getLblClientPassword() {
		if (lblClientPassword == null) {
			lblClientPassword = new SepLabel();
			lblClientPassword.setText(I18n.get("ClientDialog.Label.ClientPasswordOpt"));
			lblClientPassword.setHorizontalAlignment(SwingConstants.RIGHT);
			lblClientPassword.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblClientPassword;
	}

	JPasswordField getTfClientPassword() {
		if (tfClientPassword == null) {
			// This field and the repeat field below are independent; nothing in this panel
			// compares their contents.
			tfClientPassword = new JPasswordField();
		}
		return tfClientPassword;
	}

	/*
	 * Repeat Password
	 */
	JLabel getLblRepeatPassword() {
		if (lblRepeatPassword == null) {
			lblRepeatPassword = new SepLabel();
			lblRepeatPassword.setText(I18n.get("ClientDialog.Label.RepeatPassword"));
			lblRepeatPassword.setHorizontalAlignment(SwingConstants.RIGHT);
			lblRepeatPassword.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return lblRepeatPassword;
	}

	JPasswordField getTfRepeatPassword() {
		if (tfRepeatPassword == null) {
			tfRepeatPassword = new JPasswordField();
		}
		return tfRepeatPassword;
	}

	/**
	 * Created on demand either here or through getInterfaceScrollPane, whichever is called first;
	 * both return the same pane.
	 */
	JTextPane getInterfaceTextPane() {
		if (interfaceTextPane == null) {
			interfaceTextPane = new JTextPane();
		}
		return interfaceTextPane;
	}

	/**
	 * Private, unlike the other scroll-pane getters; it wraps the notes area returned by
	 * getTfNotes.
	 */
	private JScrollPane getTfNotesScrollPane() {
		if (tfNotesScrollPane == null) {
			tfNotesScrollPane = new JScrollPane();
			tfNotesScrollPane.setViewportView(getTfNotes());
		}
		return tfNotesScrollPane;
	}

	JScrollPane getTfLastMessageScrollPane() {
		if (tfLastMessageScrollPane == null) {
			tfLastMessageScrollPane = new JScrollPane();
			// Wraps the same text area that getTfLastMessage returns, creating it if needed.
			tfLastMessageScrollPane.setViewportView(getTfLastMessage());
		}
		return tfLastMessageScrollPane;
	}

	/**
	 * Protected, so subclasses can reach the message pane as well as code in this package.
	 */
	protected JEditorPane getLblMessage() {
		if (lblMessage == null) {
			lblMessage = new JEditorPane();
			// The 200 x 27 minimum keeps the message area from collapsing even though row 16 asks
			// for only 10 px.
			lblMessage.setMinimumSize(new Dimension(200, 27));
			lblMessage.setMargin(new Insets(0, 0, 0, 0));
			// The HTML content type makes later setText calls render markup instead of showing
			// tags literally.
			lblMessage.setContentType("text/html");
			lblMessage.setEditable(false);
			// Taking the label background from UIManager makes the non-editable pane blend in like
			// a JLabel rather than look like an input field.
			lblMessage.setBackground(UIManager.getColor("Label.background"));
		}
		return lblMessage;
	}

}
