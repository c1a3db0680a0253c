/*
 * Builds the encryption and compression section of a task dialog in a single GridBag grid. The
 * grid holds a crypt header, an encryption combo, a key-status field, new and repeat key password
 * fields, an HTML message pane, a save-key checkbox with an edit button, a compression header and
 * combo, and a remark area. The remark area uses the message component inherited from
 * AbstractMessagePanel. Two flags, set by showSingleFileRestoreNotSupported and
 * showCompressionInfo, are merged by updateMessage into the remark text; the remark header is
 * hidden while that text is blank. showCryptPanel, enableCryptPanel and updateEnablement switch
 * different groups of these components, and several inputs start disabled or hidden.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public class TDCryptCompPanel extends AbstractMessagePanel {

	private static final long serialVersionUID = 8168643146070951515L;

	private SectionHeaderLabel lblCrypt;
	private SectionHeaderLabel lblComp;
	private SectionHeaderLabel lblInfo;
	private JCheckBox cbCryptSavekeyFlag;
	private JComboBox<String> compressCB;
	private JComboBox<String> cryptCB;
	private JPasswordField cryptKey;
	private JPasswordField repeat;
	private JTextField cryptKeyIsSet;
	private SepLabel compressLabel;
	private SepLabel cryptKeyLabel;
	private SepLabel cryptLabel;
	private SepLabel infoLabel;
	private SepLabel repeatLabel;
	private JEditorPane lblMessage;
	private JButton btnEdit;
	/**
	 * Whether the remark includes the single-file-restore note; showSingleFileRestoreNotSupported
	 * forces it to false for BSR Windows backup types.
	 */
	private boolean singleFileRestoreNote;
	/**
	 * Whether the remark includes the compression note; it is combined with singleFileRestoreNote
	 * in updateMessage.
	 */
	private boolean compressionNote;

	/**
	 * Read only in showSingleFileRestoreNotSupported, to get the task type currently selected in
	 * the dialog's type combo.
	 */
	private final TaskDialog parent;

	public TDCryptCompPanel(TaskDialog parent) {
		// The assert runs only when assertions are enabled; otherwise a null parent goes unnoticed
		// until showSingleFileRestoreNotSupported dereferences it.
		assert parent != null;
		this.parent = parent;
		initialize();
	}

	@Override
	protected void initialize() {
		setMinimumSize(UIFactory.verifyDimension(new Dimension(480, 400)));
		BorderLayout borderLayout = new BorderLayout();
		setLayout(borderLayout);

		JPanel panel = UIFactory.createJPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 5 are 5-pixel margins, column 1 is a 15-pixel indent under the section
		// headers, column 2 holds labels and columns 3–4 hold inputs. Only column 3 has weight, so
		// it absorbs extra width. Rows 0 and 14 are 5-pixel margins, row 4 stays empty and row 11
		// is a 15-pixel gap before the remark header.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 0, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gridBagLayout);

		// Each section header starts at column 1 and spans four columns (1–4), so it sits left of
		// the indented labels in column 2.
		lblCrypt = UIFactory.createSectionHeaderLabel(I18n.get("TaskDialog.Border.Cryptography"));
		GridBagConstraints gbc_lblCrypt = new GridBagConstraints();
		gbc_lblCrypt.fill = GridBagConstraints.BOTH;
		gbc_lblCrypt.gridwidth = 4;
		gbc_lblCrypt.insets = new Insets(0, 0, 5, 5);
		gbc_lblCrypt.gridx = 1;
		gbc_lblCrypt.gridy = 1;
		panel.add(lblCrypt, gbc_lblCrypt);

		cryptLabel = UIFactory.createSepLabel(I18n.get("Label.Encryption"));
		GridBagConstraints gbc_cryptLabel = new GridBagConstraints();
		gbc_cryptLabel.fill = GridBagConstraints.BOTH;
		gbc_cryptLabel.insets = new Insets(0, 0, 5, 5);
		gbc_cryptLabel.gridx = 2;
		gbc_cryptLabel.gridy = 2;
		panel.add(cryptLabel, gbc_cryptLabel);

		GridBagConstraints gbc_cryptCB = new GridBagConstraints();
		gbc_cryptCB.fill = GridBagConstraints.BOTH;
		gbc_cryptCB.gridwidth = 2;
		gbc_cryptCB.insets = new Insets(0, 0, 5, 5);
		gbc_cryptCB.gridx = 3;
		gbc_cryptCB.gridy = 2;
		panel.add(getCryptCB(), gbc_cryptCB);
		infoLabel = UIFactory.createSepLabel(I18n.get("Label.Info"));
		GridBagConstraints gbc_infoLabel = new GridBagConstraints();
		gbc_infoLabel.fill = GridBagConstraints.BOTH;
		gbc_infoLabel.insets = new Insets(0, 0, 5, 5);
		gbc_infoLabel.gridx = 2;
		gbc_infoLabel.gridy = 3;
		panel.add(infoLabel, gbc_infoLabel);

		GridBagConstraints gbc_cryptKeyIsSet = new GridBagConstraints();
		gbc_cryptKeyIsSet.fill = GridBagConstraints.BOTH;
		gbc_cryptKeyIsSet.gridwidth = 2;
		gbc_cryptKeyIsSet.insets = new Insets(0, 0, 5, 5);
		gbc_cryptKeyIsSet.gridx = 3;
		gbc_cryptKeyIsSet.gridy = 3;
		panel.add(getCryptKeyIsSet(), gbc_cryptKeyIsSet);
		cryptKeyLabel = UIFactory.createSepLabel(I18n.get("Label.NewEncryptionKey"));
		// Hidden at first to match the password field, which getCryptKey creates invisible;
		// showCryptPanel later sets both together.
		cryptKeyLabel.setVisible(false);
		GridBagConstraints gbc_cryptKeyLabel = new GridBagConstraints();
		gbc_cryptKeyLabel.fill = GridBagConstraints.BOTH;
		gbc_cryptKeyLabel.insets = new Insets(0, 0, 5, 5);
		gbc_cryptKeyLabel.gridx = 2;
		gbc_cryptKeyLabel.gridy = 5;
		panel.add(cryptKeyLabel, gbc_cryptKeyLabel);

		GridBagConstraints gbc_cryptKey = new GridBagConstraints();
		gbc_cryptKey.fill = GridBagConstraints.BOTH;
		gbc_cryptKey.gridwidth = 2;
		gbc_cryptKey.insets = new Insets(0, 0, 5, 5);
		gbc_cryptKey.gridx = 3;
		gbc_cryptKey.gridy = 5;
		panel.add(getCryptKey(), gbc_cryptKey);
		repeatLabel = UIFactory.createSepLabel(I18n.get("Label.RepeatEncryptionKey"));
		// Hidden at first for the same reason as cryptKeyLabel: getRepeat creates its field
		// invisible.
		repeatLabel.setVisible(false);
		GridBagConstraints gbc_repeatLabel = new GridBagConstraints();
		gbc_repeatLabel.fill = GridBagConstraints.BOTH;
		gbc_repeatLabel.insets = new Insets(0, 0, 5, 5);
		gbc_repeatLabel.gridx = 2;
		gbc_repeatLabel.gridy = 6;
		panel.add(repeatLabel, gbc_repeatLabel);

		GridBagConstraints gbc_repeat = new GridBagConstraints();
		gbc_repeat.fill = GridBagConstraints.BOTH;
		gbc_repeat.gridwidth = 2;
		gbc_repeat.insets = new Insets(0, 0, 5, 5);
		gbc_repeat.gridx = 3;
		gbc_repeat.gridy = 6;
		panel.add(getRepeat(), gbc_repeat);

		// The HTML message pane sits under the key fields in row 7 with no label of its own,
		// spanning input columns 3–4.
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.BOTH;
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 3;
		gbc_lblMessage.gridy = 7;
		panel.add(getLblMessage(), gbc_lblMessage);

		GridBagConstraints gbc_cbCryptSavekeyFlag = new GridBagConstraints();
		gbc_cbCryptSavekeyFlag.fill = GridBagConstraints.BOTH;
		gbc_cbCryptSavekeyFlag.insets = new Insets(0, 0, 5, 5);
		gbc_cbCryptSavekeyFlag.gridx = 3;
		gbc_cbCryptSavekeyFlag.gridy = 8;
		panel.add(getCbCryptSavekeyFlag(), gbc_cbCryptSavekeyFlag);

		GridBagConstraints gbc_btnEdit = new GridBagConstraints();
		gbc_btnEdit.fill = GridBagConstraints.BOTH;
		gbc_btnEdit.insets = new Insets(0, 0, 5, 5);
		gbc_btnEdit.gridx = 4;
		gbc_btnEdit.gridy = 8;
		// The edit button shares row 8 with the save-key checkbox, in column 4 to its right.
		panel.add(getBtnEdit(), gbc_btnEdit);

		lblComp = UIFactory.createSectionHeaderLabel(I18n.get("Label.Compression"));
		GridBagConstraints gbc_lblComp = new GridBagConstraints();
		gbc_lblComp.fill = GridBagConstraints.BOTH;
		gbc_lblComp.gridwidth = 4;
		gbc_lblComp.insets = new Insets(0, 0, 5, 5);
		gbc_lblComp.gridx = 1;
		gbc_lblComp.gridy = 9;
		panel.add(lblComp, gbc_lblComp);

		compressLabel = UIFactory.createSepLabel(I18n.get("Label.Compression"));
		GridBagConstraints gbc_compressLabel = new GridBagConstraints();
		gbc_compressLabel.fill = GridBagConstraints.BOTH;
		gbc_compressLabel.insets = new Insets(0, 0, 5, 5);
		gbc_compressLabel.gridx = 2;
		gbc_compressLabel.gridy = 10;
		panel.add(compressLabel, gbc_compressLabel);

		GridBagConstraints gbc_compressCB = new GridBagConstraints();
		gbc_compressCB.fill = GridBagConstraints.BOTH;
		gbc_compressCB.gridwidth = 2;
		gbc_compressCB.insets = new Insets(0, 0, 5, 5);
		gbc_compressCB.gridx = 3;
		gbc_compressCB.gridy = 10;
		panel.add(getCompressCB(), gbc_compressCB);

		lblInfo = UIFactory.createSectionHeaderLabel(I18n.get("TaskDialog.Title.Remark"));
		GridBagConstraints gbc_lblInfo = new GridBagConstraints();
		gbc_lblInfo.fill = GridBagConstraints.BOTH;
		gbc_lblInfo.gridwidth = 4;
		gbc_lblInfo.insets = new Insets(0, 0, 5, 5);
		gbc_lblInfo.gridx = 1;
		gbc_lblInfo.gridy = 12;
		panel.add(lblInfo, gbc_lblInfo);

		// The inherited message component spans columns 2–4 in row 13, under the remark header;
		// updateMessage writes into it and toggles its visibility.
		GridBagConstraints gbc_messageComponent = new GridBagConstraints();
		gbc_messageComponent.fill = GridBagConstraints.BOTH;
		gbc_messageComponent.gridwidth = 3;
		gbc_messageComponent.insets = new Insets(0, 0, 5, 5);
		gbc_messageComponent.gridx = 2;
		gbc_messageComponent.gridy = 13;
		panel.add(getMessageComponent(), gbc_messageComponent);
	}

	/*
	 * @see de.dorrora.sesam.gui.client.panel.AbstractMessagePanel#getInitialMessageComponentRows()
	 */
	@Override
	protected int getInitialMessageComponentRows() {
		// The row count handed to AbstractMessagePanel for its message component; it does not
		// limit how much text updateMessage may set.
		return 5;
	}

	/*
	 * @see
	 * de.dorrora.sesam.gui.client.panel.AbstractMessagePanel#isMessageComponentTextPane()
	 */
	@Override
	protected boolean isMessageComponentTextPane() {
		return true;
	}

	public void showSingleFileRestoreNotSupported(boolean visible) {
		singleFileRestoreNote = visible;
		// getSelected may return null when no type is chosen; then the caller's flag stays
		// unchanged. A BSR Windows type overrides visible=true to false, so that note never
		// appears for it.
		TaskTypes type = parent.getTypeCB().getSelected();
		if (type != null && BackupType.BSR_WINDOWS.equals(type.getBackupType())) {
			singleFileRestoreNote = false;
		}
		updateMessage();
	}

	public void showCompressionInfo(boolean visible) {
		compressionNote = visible;
		updateMessage();
	}

	public void updateMessage() {
		StringBuilder sb = new StringBuilder();
		// Each note is wrapped to a line length taken from the current panel width. With both
		// flags true the text is note1 + "\n" + note2. With only compressionNote true, no leading
		// newline is added, because sb is still empty.
		if (singleFileRestoreNote) {
			sb.append(JXOptionPane.wrapText(I18n.get("TaskDialog.Label.SingleFileRestoreNotSupported"),
					calculateTextLengthByPanelWidth()));
		}
		if (compressionNote) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(JXOptionPane.wrapText(I18n.get("TaskDialog.Label.CompressionNotPossible"),
					calculateTextLengthByPanelWidth()));
		}
		// Trimming before the blank check means that text made only of whitespace or newlines also
		// hides the remark header. The message component then copies that visibility, so with both
		// flags false the whole remark section disappears.
		lblInfo.setVisible(StringUtils.isNotBlank(StringUtils.trim(sb.toString())));
		getMessageComponent().setVisible(lblInfo.isVisible());
		getMessageLabelComponent().setForeground(UIManager.getColor("Sesam.Color.Blue"));
		// The message is still set when it is empty, which clears any earlier remark text.
		setMessage(sb.toString(), null);
	}

	/**
	 * Changes the visibility of the encryption components to the given visibility.
	 *
	 * @param visible
	 *            The visibility for the encryption components.
	 */
	public void showCryptPanel(boolean visible) {
		// The edit button and the compression widgets are left as they are; only the encryption
		// header, labels, inputs, message pane and save-key checkbox change.
		lblCrypt.setVisible(visible);
		cryptLabel.setVisible(visible);
		getCryptCB().setVisible(visible);
		infoLabel.setVisible(visible);
		getCryptKeyIsSet().setVisible(visible);
		cryptKeyLabel.setVisible(visible);
		getCryptKey().setVisible(visible);
		repeatLabel.setVisible(visible);
		getRepeat().setVisible(visible);
		getLblMessage().setVisible(visible);
		getCbCryptSavekeyFlag().setVisible(visible);
	}

	/**
	 * Changes the enablement of the encryption components to the given enablement.
	 * The edit button gets the opposite enablement.
	 *
	 * @param enabled
	 *            The enablement for the encryption components.
	 */
	public void enableCryptPanel(boolean enabled) {
		cryptLabel.setEnabled(enabled);
		getCryptCB().setEnabled(enabled);
		infoLabel.setEnabled(enabled);
		getCryptKeyIsSet().setEnabled(enabled);
		cryptKeyLabel.setEnabled(enabled);
		getCryptKey().setEnabled(enabled);
		repeatLabel.setEnabled(enabled);
		getRepeat().setEnabled(enabled);
		getLblMessage().setEnabled(enabled);
		// Enabling the message pane re-asserts that it is read-only and gives it the label
		// background so it reads as a label. Disabling leaves the background unchanged.
		if(enabled){
			getLblMessage().setEditable(false);
			getLblMessage().setBackground(UIManager.getColor("Label.background"));
		}
		getCbCryptSavekeyFlag().setEnabled(enabled);
		// The edit button takes the inverse value: enabling the crypt fields disables it, and
		// disabling them enables it.
		getBtnEdit().setEnabled(!enabled);
	}

	/**
	 * @return the cryptCB
	 */
	JComboBox<String> getCryptCB() {
		if (cryptCB == null) {
			cryptCB = UIFactory.createJComboBox();
			cryptCB.setEnabled(false);
			// The dropdown lists at most three entries before it needs a scrollbar; the combo
			// starts disabled.
			cryptCB.setMaximumRowCount(3);
		}
		return cryptCB;
	}

	/**
	 * @return the cryptKeyIsSet
	 */
	JTextField getCryptKeyIsSet() {
		if (cryptKeyIsSet == null) {
			cryptKeyIsSet = UIFactory.createJTextField();
			// A non-opaque, read-only text field that acts as a display of key status rather than
			// an input.
			cryptKeyIsSet.setOpaque(false);
			cryptKeyIsSet.setEditable(false);
		}
		return cryptKeyIsSet;
	}

	/**
	 * @return the cryptKey
	 */
	JPasswordField getCryptKey() {
		if (cryptKey == null) {
			cryptKey = UIFactory.createJPasswordField();
			cryptKey.setEnabled(false);
			cryptKey.setEditable(false);
			// The password field starts hidden, disabled and read-only; showCryptPanel changes its
			// visibility and the enablement methods change its enabled state.
			cryptKey.setVisible(false);
		}
		return cryptKey;
	}

	/**
	 * @return the repeat
	 */
	JPasswordField getRepeat() {
		if (repeat == null) {
			repeat = UIFactory.createJPasswordField();
			repeat.setEnabled(false);
			// Same starting state as getCryptKey, so the two key fields behave as a pair.
			repeat.setEditable(false);
			repeat.setVisible(false);
		}
		return repeat;
	}

	/**
	 * @return the compressCB
	 */
	JComboBox<String> getCompressCB() {
		if (compressCB == null) {
			compressCB = UIFactory.createJComboBox();
			compressCB.setEnabled(false);
			compressCB.setMaximumRowCount(2);
		}
		return compressCB;
	}

	/**
	 * @return the repeatLabel
	 */
	public JLabel getRepeatLabel() {
		return repeatLabel;
	}

	/**
	 * @return the cryptKeyLabel
	 */
	public JLabel getCryptKeyLabel() {
		return cryptKeyLabel;
	}

	/**
	 * @return the compressLabel
	 */
	public JLabel getCompressLabel() {
		return compressLabel;
	}

	/**
	 * @return the cbCryptSavekeyFlag
	 */
	protected JCheckBox getCbCryptSavekeyFlag() {
		if (cbCryptSavekeyFlag == null) {
			cbCryptSavekeyFlag = UIFactory.createJCheckBox(I18n.get("TaskDialog.RbSaveCryptkeyFlag"));
			// The save-key checkbox starts selected.
			cbCryptSavekeyFlag.setSelected(true);
			cbCryptSavekeyFlag.setVisible(true);
		}
		return cbCryptSavekeyFlag;
	}

	/**
	 * @return the lblMessage
	 */
	public JEditorPane getLblMessage() {
		if (lblMessage == null) {
			lblMessage = UIFactory.createJEditorPane();
			// A 60-pixel minimum height keeps room for the HTML message inside the grid cell even
			// when the grid has little space.
			lblMessage.setMinimumSize(new Dimension(20,60));
			lblMessage.setContentType("text/html");
			lblMessage.setEditable(false);
			lblMessage.setBackground(UIManager.getColor("Label.background"));
		}
		return lblMessage;
	}

	/**
	 * @return the btnEdit
	 */
	public JButton getBtnEdit() {
		if (btnEdit == null) {
			btnEdit = UIFactory.createEditButton();
			// The button is created hidden, and none of this class's methods changes its
			// visibility.
			btnEdit.setVisible(false);
		}
		return btnEdit;
	}

	/**
	 * Unlike enableCryptPanel, the edit button here gets the same value as the other components
	 * rather than the opposite one. The compression label and combo, the remark header and the
	 * message component are also included, and the key-status field is forced read-only again.
	 */
	public void updateEnablement(boolean enabled) {
		cryptLabel.setEnabled(enabled);
		getCryptCB().setEnabled(enabled);
		infoLabel.setEnabled(enabled);
		getCryptKeyIsSet().setEnabled(enabled);
		getCryptKeyIsSet().setEditable(false);
		cryptKeyLabel.setEnabled(enabled);
		getCryptKey().setEnabled(enabled);
		repeatLabel.setEnabled(enabled);
		getRepeat().setEnabled(enabled);
		getLblMessage().setEnabled(enabled);
		getCbCryptSavekeyFlag().setEnabled(enabled);
				getBtnEdit().setEnabled(enabled);
		compressLabel.setEnabled(enabled);
		getCompressCB().setEnabled(enabled);
		lblInfo.setEnabled(enabled);
		getMessageComponent().setEnabled(enabled);
	}

}
