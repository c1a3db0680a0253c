/*
 * Builds a read-only form that shows the details of one restore result, with localized captions in
 * one grid column and uneditable values beside them in the next. The constructor lays everything
 * out once with GridBagLayout, then gives the message pane a text-field border. Value components
 * are created lazily by public getters, and the layout code calls each of them, so every component
 * exists and is placed once construction ends. Callers fill in values through those getters and
 * can reach most captions through the label getters.
 */
package de.dorrora.sesam.gui.client.results.restore;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Holds no result data of its own; every value shown lives in the Swing components it hands out.
 */
public class RestoreResultsPanel1 extends JPanel {

	private static final long serialVersionUID = -901540943442281499L;

	private SepLabel msgLabel;
	private SepLabel idLabel;
	private SepLabel savesetLabel;
	private SepLabel savesetUsedLabel;
	/**
	 * Despite its name, this caption shows the Label.User text and sits beside userTField.
	 */
	private SepLabel lbl_cntLabel;
	private SepLabel blocksLabel;
	private SepLabel fdi_typLabel;
	private SepLabel sms_flagLabel;
	private SepLabel modeLabel;
	private SepLabel label;
	/**
	 * These stay null until their getter first runs; initialize calls every getter, so none is
	 * null after the constructor returns.
	 */
	private JTextPane msgTPane;
	private JTextField idTField;
	private JTextField savesetTField;
	private JTextField savesetUsedTField;
	private JTextField userTField;
	private JTextField blocksTField;
	private JTextField restTypTField;
	private JTextField treeTypTField;
	private JTextField modeTField;
	private JScrollPane labelScrollPane;
	private JList<String> labelList;


	/**
	 * initialize creates and places all components first; customInit then restyles the message
	 * pane, which by then is already on the panel.
	 */
	public RestoreResultsPanel1() {
		initialize();
		customInit();
	}

	/**
	 * A fresh factory text field is made only to copy its border, so the message pane is framed
	 * like the fields above it; that field is never added to the panel.
	 */
	private void customInit() {
		JTextField f = UIFactory.createJTextField();
		getMsgTPane().setBorder(f.getBorder());
	}

	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a 10 px left margin, columns 1 and 2 hold captions and values, and column 3
		// is a 5 px right margin.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0, 5, 0 };
		// Rows 0, 6, 10 and 13 are 10 px spacers: row 6 splits the first five pairs from the
		// type/mode group, and row 10 splits that group from the list and message rows.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 10, 0, 0, 0, 10, 0, 0, 10, 0 };
		// Only column 2 has weight, so all extra width goes to the values while captions keep
		// their preferred width.
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		// Rows 11 and 12 each weigh 1.0, so extra height is split evenly between the label list
		// and the message pane; all other rows keep their preferred height.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 1.0,
				0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		// Each caption and its value share one gridy, with the caption at gridx 1 and the value at
		// gridx 2; insets of (0, 0, 5, 5) leave 5 px below and to the right of every cell.
		idLabel = UIFactory.createSepLabel(I18n.get("Label.Id")); //$NON-NLS-1$
		GridBagConstraints gbc_idLabel = new GridBagConstraints();
		gbc_idLabel.fill = GridBagConstraints.BOTH;
		gbc_idLabel.insets = new Insets(0, 0, 5, 5);
		gbc_idLabel.gridx = 1;
		gbc_idLabel.gridy = 1;
		add(idLabel, gbc_idLabel);
		GridBagConstraints gbc_idTField = new GridBagConstraints();
		gbc_idTField.fill = GridBagConstraints.BOTH;
		gbc_idTField.insets = new Insets(0, 0, 5, 5);
		gbc_idTField.gridx = 2;
		gbc_idTField.gridy = 1;
		add(getIdTField(), gbc_idTField);

		savesetLabel = UIFactory.createSepLabel(I18n.get("Label.Backup")); //$NON-NLS-1$
		GridBagConstraints gbc_savesetLabel = new GridBagConstraints();
		gbc_savesetLabel.fill = GridBagConstraints.BOTH;
		gbc_savesetLabel.insets = new Insets(0, 0, 5, 5);
		gbc_savesetLabel.gridx = 1;
		gbc_savesetLabel.gridy = 2;
		add(savesetLabel, gbc_savesetLabel);
		GridBagConstraints gbc_savesetTField = new GridBagConstraints();
		gbc_savesetTField.fill = GridBagConstraints.BOTH;
		gbc_savesetTField.insets = new Insets(0, 0, 5, 5);
		gbc_savesetTField.gridx = 2;
		gbc_savesetTField.gridy = 2;
		add(getSavesetTField(), gbc_savesetTField);

		savesetUsedLabel = UIFactory.createSepLabel(I18n.get("Label.Saveset")); //$NON-NLS-1$
		GridBagConstraints gbc_savesetUsedLabel = new GridBagConstraints();
		gbc_savesetUsedLabel.fill = GridBagConstraints.BOTH;
		gbc_savesetUsedLabel.insets = new Insets(0, 0, 5, 5);
		gbc_savesetUsedLabel.gridx = 1;
		gbc_savesetUsedLabel.gridy = 3;
		add(savesetUsedLabel, gbc_savesetUsedLabel);
		GridBagConstraints gbc_savesetUsedTField = new GridBagConstraints();
		gbc_savesetUsedTField.fill = GridBagConstraints.BOTH;
		gbc_savesetUsedTField.insets = new Insets(0, 0, 5, 5);
		gbc_savesetUsedTField.gridx = 2;
		gbc_savesetUsedTField.gridy = 3;
		add(getSavesetUsedTField(), gbc_savesetUsedTField);

		lbl_cntLabel = UIFactory.createSepLabel(I18n.get("Label.User")); //$NON-NLS-1$
		GridBagConstraints gbc_lbl_cntLabel = new GridBagConstraints();
		gbc_lbl_cntLabel.fill = GridBagConstraints.BOTH;
		gbc_lbl_cntLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lbl_cntLabel.gridx = 1;
		gbc_lbl_cntLabel.gridy = 4;
		add(lbl_cntLabel, gbc_lbl_cntLabel);
		GridBagConstraints gbc_userTField = new GridBagConstraints();
		gbc_userTField.fill = GridBagConstraints.BOTH;
		gbc_userTField.insets = new Insets(0, 0, 5, 5);
		gbc_userTField.gridx = 2;
		gbc_userTField.gridy = 4;
		add(getUserTField(), gbc_userTField);

		// The caption key names a size in KB, and its value goes into blocksTField.
		blocksLabel = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.SizeKb")); //$NON-NLS-1$
		GridBagConstraints gbc_blocksLabel = new GridBagConstraints();
		gbc_blocksLabel.fill = GridBagConstraints.BOTH;
		gbc_blocksLabel.insets = new Insets(0, 0, 5, 5);
		gbc_blocksLabel.gridx = 1;
		gbc_blocksLabel.gridy = 5;
		add(blocksLabel, gbc_blocksLabel);
		GridBagConstraints gbc_blocksTField = new GridBagConstraints();
		gbc_blocksTField.fill = GridBagConstraints.BOTH;
		gbc_blocksTField.insets = new Insets(0, 0, 5, 5);
		gbc_blocksTField.gridx = 2;
		gbc_blocksTField.gridy = 5;
		add(getBlocksTField(), gbc_blocksTField);

		// Row 7 starts the second group, after spacer row 6; fdi_typLabel captions restTypTField.
		fdi_typLabel = UIFactory.createSepLabel(I18n.get("Label.RestoreType")); //$NON-NLS-1$
		GridBagConstraints gbc_fdi_typLabel = new GridBagConstraints();
		gbc_fdi_typLabel.fill = GridBagConstraints.BOTH;
		gbc_fdi_typLabel.insets = new Insets(0, 0, 5, 5);
		gbc_fdi_typLabel.gridx = 1;
		gbc_fdi_typLabel.gridy = 7;
		add(fdi_typLabel, gbc_fdi_typLabel);
		GridBagConstraints gbc_restTypTField = new GridBagConstraints();
		gbc_restTypTField.fill = GridBagConstraints.BOTH;
		gbc_restTypTField.insets = new Insets(0, 0, 5, 5);
		gbc_restTypTField.gridx = 2;
		gbc_restTypTField.gridy = 7;
		add(getRestTypTField(), gbc_restTypTField);

		// sms_flagLabel carries the tree-type caption for treeTypTField.
		sms_flagLabel = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.TreeType")); //$NON-NLS-1$
		GridBagConstraints gbc_sms_flagLabel = new GridBagConstraints();
		gbc_sms_flagLabel.fill = GridBagConstraints.BOTH;
		gbc_sms_flagLabel.insets = new Insets(0, 0, 5, 5);
		gbc_sms_flagLabel.gridx = 1;
		gbc_sms_flagLabel.gridy = 8;
		add(sms_flagLabel, gbc_sms_flagLabel);
		GridBagConstraints gbc_treeTypTField = new GridBagConstraints();
		gbc_treeTypTField.fill = GridBagConstraints.BOTH;
		gbc_treeTypTField.insets = new Insets(0, 0, 5, 5);
		gbc_treeTypTField.gridx = 2;
		gbc_treeTypTField.gridy = 8;
		add(getTreeTypTField(), gbc_treeTypTField);

		modeLabel = UIFactory.createSepLabel(I18n.get("Label.Mode")); //$NON-NLS-1$
		GridBagConstraints gbc_modeLabel = new GridBagConstraints();
		gbc_modeLabel.fill = GridBagConstraints.BOTH;
		gbc_modeLabel.insets = new Insets(0, 0, 5, 5);
		gbc_modeLabel.gridx = 1;
		gbc_modeLabel.gridy = 9;
		add(modeLabel, gbc_modeLabel);
		GridBagConstraints gbc_modeTField = new GridBagConstraints();
		gbc_modeTField.fill = GridBagConstraints.BOTH;
		gbc_modeTField.insets = new Insets(0, 0, 5, 5);
		gbc_modeTField.gridx = 2;
		gbc_modeTField.gridy = 9;
		add(getModeTField(), gbc_modeTField);

	    label = UIFactory.createSepLabel(I18n.get("RestoreResultsDialog.Label.UsedLabels")); //$NON-NLS-1$
		GridBagConstraints gbc_label = new GridBagConstraints();
		// A NORTH anchor with HORIZONTAL fill keeps the caption at the top of row 11 while the
		// list beside it grows with that row's weight.
		gbc_label.anchor = GridBagConstraints.NORTH;
		gbc_label.fill = GridBagConstraints.HORIZONTAL;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 1;
		gbc_label.gridy = 11;
		add(label, gbc_label);
		GridBagConstraints gbc_labelScrollPane = new GridBagConstraints();
		gbc_labelScrollPane.fill = GridBagConstraints.BOTH;
		gbc_labelScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_labelScrollPane.gridx = 2;
		gbc_labelScrollPane.gridy = 11;
		// The list is added inside its scroll pane, not directly, so a long list of labels scrolls
		// instead of stretching the form.
		add(getLabelScrollPane(), gbc_labelScrollPane);

		msgLabel = UIFactory.createSepLabel(I18n.get("Label.Message")); //$NON-NLS-1$
		msgLabel.setText(I18n.get("Label.Message")); //$NON-NLS-1$
		GridBagConstraints gbc_msgLabel = new GridBagConstraints();
		// Same top-anchored caption layout as the list row, because the message pane in row 12 can
		// also grow tall.
		gbc_msgLabel.anchor = GridBagConstraints.NORTH;
		gbc_msgLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_msgLabel.insets = new Insets(0, 0, 5, 5);
		gbc_msgLabel.gridx = 1;
		gbc_msgLabel.gridy = 12;
		add(msgLabel, gbc_msgLabel);
		GridBagConstraints gbc_msgTPane = new GridBagConstraints();
		gbc_msgTPane.insets = new Insets(0, 0, 5, 5);
		gbc_msgTPane.fill = GridBagConstraints.BOTH;
		gbc_msgTPane.gridx = 2;
		gbc_msgTPane.gridy = 12;
		add(getMsgTPane(), gbc_msgTPane);
	}

	/**
	 * Every value getter works this way: create through UIFactory on the first call, make it
	 * read-only, and cache it in the field. Later calls return the same instance, so text set by
	 * callers lands on the component that is on screen.
	 */
	public JTextPane getMsgTPane() {
		if (msgTPane == null) {
			msgTPane = UIFactory.createJTextPane();
			msgTPane.setEditable(false);
		}
		return msgTPane;
	}

	public JTextField getIdTField() {
		if (idTField == null) {
			idTField = UIFactory.createJTextField();
			idTField.setEditable(false);
		}
		return idTField;
	}

	public JTextField getSavesetTField() {
		if (savesetTField == null) {
			savesetTField = UIFactory.createJTextField();
			savesetTField.setEditable(false);
		}
		return savesetTField;
	}

	public JTextField getSavesetUsedTField() {
		if (savesetUsedTField == null) {
			savesetUsedTField = UIFactory.createJTextField();
			savesetUsedTField.setEditable(false);
		}
		return savesetUsedTField;
	}

	public JTextField getUserTField() {
		if (userTField == null) {
			userTField = UIFactory.createJTextField();
			userTField.setEditable(false);
		}
		return userTField;
	}

	public JTextField getBlocksTField() {
		if (blocksTField == null) {
			blocksTField = UIFactory.createJTextField();
			blocksTField.setEditable(false);
		}
		return blocksTField;
	}

	public JTextField getRestTypTField() {
		if (restTypTField == null) {
			restTypTField = UIFactory.createJTextField();
			restTypTField.setEditable(false);
		}
		return restTypTField;
	}

	public JTextField getTreeTypTField() {
		if (treeTypTField == null) {
			treeTypTField = UIFactory.createJTextField();
			treeTypTField.setEditable(false);
		}
		return treeTypTField;
	}

	public JTextField getModeTField() {
		if (modeTField == null) {
			modeTField = UIFactory.createJTextField();
			modeTField.setEditable(false);
		}
		return modeTField;
	}

	/**
	 * Private because callers only need the list. Building the pane also builds the list through
	 * getLabelList, so both exist before the pane is added.
	 */
	private JScrollPane getLabelScrollPane() {
		if (labelScrollPane == null) {
			labelScrollPane = UIFactory.createJScrollPane();
			labelScrollPane.setViewportView(getLabelList());
		}
		return labelScrollPane;
	}

	public JList<String> getLabelList() {
		if (labelList == null) {
			labelList = UIFactory.createJList();
			// Seven visible rows set the list's preferred height, which the scroll pane reports to
			// the layout as its preferred size for row 11.
			labelList.setVisibleRowCount(7);
		}
		return labelList;
	}

	/**
	 * Caption getters are plain reads with no lazy creation. They return the SepLabel fields typed
	 * as JLabel, and each field is assigned once in initialize.
	 */
	public JLabel getBlocksLabel() {
		return blocksLabel;
	}

	public JLabel getFdi_typLabel() {
		return fdi_typLabel;
	}

	public JLabel getLabel() {
		return label;
	}

	public JLabel getLbl_cntLabel() {
		return lbl_cntLabel;
	}

	public JLabel getModeLabel() {
		return modeLabel;
	}

	public JLabel getMsgLabel() {
		return msgLabel;
	}

	public JLabel getSavesetLabel() {
		return savesetLabel;
	}

	public JLabel getSms_flagLabel() {
		return sms_flagLabel;
	}
}
