/*
 * Builds a Swing panel showing further media properties: error count, error delta, use count, next
 * media, the last message with a clear button, and a user comment. The constructor first runs
 * initialize, which adds the components to a GridBagLayout through their getters. It then runs
 * customInit, which gives the clear button its icon. Every getter creates its component once and
 * caches it in a field, so repeated calls return one instance. Several getters also mark their
 * fields read-only.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.status.MemoryStatusBarItem;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.SepLabel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MediaDialogPanel2 extends JPanel {
	private static final long serialVersionUID = -1644267655306157776L;

	private JButton clearButton;
	private JTextField duplFlag;
	private JTextField error;
	private JTextField errorDelta;
	private JTextField folgekass;
	private JTextField kommentar;
	private JTextField useCount;
	private JTextField userCommentTF;
	private final SectionHeaderLabel lblProperties = UIFactory.createSectionHeaderLabel(I18n.get("Label.Properties")
			+ " 2");
	private final SepLabel userCommentLabel = UIFactory.createSepLabel(I18n.get("Label.UserComment"));
	private final SepLabel bemerkungLabel = UIFactory.createSepLabel(I18n.get("ClientDialog.Label.LastMessage"));
	private final SepLabel errorDeltaLabel = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.ErrorDelta"));
	private final SepLabel errorLabel = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.ErrorCount"));
	private final SepLabel folgekassLabel = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.NextMedia"));
	private final SepLabel useCountLabel = UIFactory.createSepLabel(I18n.get("MediaDialog.Label.UseCount"));

	/**
	 * Create the panel.
	 */
	public MediaDialogPanel2() {
		// initialize runs before customInit, so customInit finds the clear button already created
		// and placed, and only sets the icon on that instance.
		initialize();
		customInit();
	}

	private void customInit() {
		// The button is created with empty text, so this icon from a JIDE MemoryStatusBarItem,
		// together with the tooltip, is all the button shows.
		getClearButton().setIcon(new MemoryStatusBarItem().getGcIcon());
	}

	/**
	 * Labels go in column 2 and values in column 3, with most values spanning into column 4. Rows
	 * 2 and 3 hold no components and have zero minimum height, so they take no space.
	 */
	private void initialize() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0, 1 and 5 are fixed 10-pixel margins. Only column 3 has weight 1.0, so it takes
		// nearly all the extra width.
		gridBagLayout.columnWidths = new int[] { 10, 10, 0, 0, 0, 10, 0 };
		// Row 0 is a 10-pixel top margin, and row 9, which holds the user comment, has a minimum
		// height of 5 pixels.
		gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		// Only the tiny trailing row weight is nonzero, so extra height collects below the last
		// row and the rows stay at the top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		GridBagConstraints gbc_lblProperties_1 = new GridBagConstraints();
		gbc_lblProperties_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblProperties_1.gridwidth = 4;
		gbc_lblProperties_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblProperties_1.gridx = 1;
		gbc_lblProperties_1.gridy = 1;
		add(lblProperties, gbc_lblProperties_1);
		GridBagConstraints gbc_errorLabel = new GridBagConstraints();
		gbc_errorLabel.fill = GridBagConstraints.BOTH;
		gbc_errorLabel.insets = new Insets(0, 0, 5, 5);
		gbc_errorLabel.gridx = 2;
		gbc_errorLabel.gridy = 4;
		add(errorLabel, gbc_errorLabel);
		GridBagConstraints gbc_error = new GridBagConstraints();
		gbc_error.fill = GridBagConstraints.BOTH;
		gbc_error.insets = new Insets(0, 0, 5, 5);
		gbc_error.gridwidth = 2;
		gbc_error.gridx = 3;
		gbc_error.gridy = 4;
		add(getError(), gbc_error);
		GridBagConstraints gbc_errorDeltaLabel = new GridBagConstraints();
		gbc_errorDeltaLabel.fill = GridBagConstraints.BOTH;
		gbc_errorDeltaLabel.insets = new Insets(0, 0, 5, 5);
		gbc_errorDeltaLabel.gridx = 2;
		gbc_errorDeltaLabel.gridy = 5;
		add(errorDeltaLabel, gbc_errorDeltaLabel);
		GridBagConstraints gbc_errorDelta = new GridBagConstraints();
		gbc_errorDelta.fill = GridBagConstraints.BOTH;
		gbc_errorDelta.insets = new Insets(0, 0, 5, 5);
		gbc_errorDelta.gridwidth = 2;
		gbc_errorDelta.gridx = 3;
		gbc_errorDelta.gridy = 5;
		add(getErrorDelta(), gbc_errorDelta);
		GridBagConstraints gbc_useCountLabel = new GridBagConstraints();
		gbc_useCountLabel.fill = GridBagConstraints.BOTH;
		// The use count and next media rows use a 20-pixel bottom inset, which sets them apart
		// from the message rows below.
		gbc_useCountLabel.insets = new Insets(0, 0, 20, 5);
		gbc_useCountLabel.gridx = 2;
		gbc_useCountLabel.gridy = 6;
		add(useCountLabel, gbc_useCountLabel);
		GridBagConstraints gbc_useCount = new GridBagConstraints();
		gbc_useCount.fill = GridBagConstraints.BOTH;
		gbc_useCount.insets = new Insets(0, 0, 20, 5);
		gbc_useCount.gridwidth = 2;
		gbc_useCount.gridx = 3;
		gbc_useCount.gridy = 6;
		add(getUseCount(), gbc_useCount);
		GridBagConstraints gbc_folgekassLabel = new GridBagConstraints();
		gbc_folgekassLabel.fill = GridBagConstraints.BOTH;
		gbc_folgekassLabel.insets = new Insets(0, 0, 20, 5);
		gbc_folgekassLabel.gridx = 2;
		gbc_folgekassLabel.gridy = 7;
		add(folgekassLabel, gbc_folgekassLabel);
		GridBagConstraints gbc_folgekass = new GridBagConstraints();
		gbc_folgekass.fill = GridBagConstraints.BOTH;
		gbc_folgekass.insets = new Insets(0, 0, 20, 5);
		gbc_folgekass.gridwidth = 2;
		gbc_folgekass.gridx = 3;
		gbc_folgekass.gridy = 7;
		add(getFolgekass(), gbc_folgekass);
		GridBagConstraints gbc_bemerkungLabel = new GridBagConstraints();
		gbc_bemerkungLabel.fill = GridBagConstraints.BOTH;
		gbc_bemerkungLabel.insets = new Insets(0, 0, 5, 5);
		gbc_bemerkungLabel.gridx = 2;
		gbc_bemerkungLabel.gridy = 8;
		add(bemerkungLabel, gbc_bemerkungLabel);
		// The last message field occupies only column 3, leaving column 4 to the clear button
		// beside it.
		GridBagConstraints gbc_kommentar = new GridBagConstraints();
		gbc_kommentar.fill = GridBagConstraints.BOTH;
		gbc_kommentar.insets = new Insets(0, 0, 5, 5);
		gbc_kommentar.gridx = 3;
		gbc_kommentar.gridy = 8;
		add(getKommentar(), gbc_kommentar);
		GridBagConstraints gbc_clearButton = new GridBagConstraints();
		gbc_clearButton.fill = GridBagConstraints.BOTH;
		gbc_clearButton.insets = new Insets(0, 0, 5, 5);
		gbc_clearButton.gridx = 4;
		gbc_clearButton.gridy = 8;
		add(getClearButton(), gbc_clearButton);
		GridBagConstraints gbc_UserCommentLabel = new GridBagConstraints();
		gbc_UserCommentLabel.fill = GridBagConstraints.BOTH;
		gbc_UserCommentLabel.insets = new Insets(0, 0, 5, 5);
		gbc_UserCommentLabel.gridx = 2;
		gbc_UserCommentLabel.gridy = 9;
		add(userCommentLabel, gbc_UserCommentLabel);
		GridBagConstraints gbc_userCommentTF = new GridBagConstraints();
		gbc_userCommentTF.insets = new Insets(0, 0, 5, 5);
		gbc_userCommentTF.fill = GridBagConstraints.BOTH;
		gbc_userCommentTF.gridwidth = 2;
		gbc_userCommentTF.gridx = 3;
		gbc_userCommentTF.gridy = 9;
		add(getUserCommentTF(), gbc_userCommentTF);
	}

	/**
	 * @return the error
	 */
	JTextField getError() {
		// Creates the error count field on the first call and keeps it editable, unlike the use
		// count, next media and last message fields, which are made read-only.
		if (error == null) {
			error = UIFactory.createJTextField();
			error.setEditable(true);
		}
		return error;
	}

	/**
	 * @return the errorDelta
	 */
	JTextField getErrorDelta() {
		// The error delta field is likewise left editable.
		if (errorDelta == null) {
			errorDelta = UIFactory.createJTextField();
			errorDelta.setEditable(true);
		}
		return errorDelta;
	}

	/**
	 * @return the useCount
	 */
	JTextField getUseCount() {
		if (useCount == null) {
			useCount = UIFactory.createJTextField();
			useCount.setEditable(false);
		}
		return useCount;
	}

	/**
	 * @return the duplFlag
	 */
	JTextField getDuplFlag() {
		// Created only when first requested; later calls return the cached read-only field.
		if (duplFlag == null) {
			duplFlag = UIFactory.createJTextField();
			duplFlag.setEditable(false);
		}
		return duplFlag;
	}

	/**
	 * @return the kommentar
	 */
	JTextField getKommentar() {
		// The last message field is read-only, so its text changes only through code.
		if (kommentar == null) {
			kommentar = UIFactory.createJTextField();
			kommentar.setEditable(false);
		}
		return kommentar;
	}

	/**
	 * @return the userCommentTF
	 */
	JTextField getUserCommentTF() {
		// The user comment field keeps whatever editability UIFactory gives it, since no
		// setEditable call is made here.
		if (userCommentTF == null) {
			userCommentTF = UIFactory.createJTextField();
		}
		return userCommentTF;
	}

	/**
	 * @return the clearButton
	 */
	JButton getClearButton() {
		// The button is created with empty text; customInit adds its icon later, and the tooltip
		// names its purpose.
		if (clearButton == null) {
			clearButton = UIFactory.createJButton("");
			clearButton.setToolTipText(I18n.get("ClientDialog.Button.ClearLastSystemMessage"));
		}
		return clearButton;
	}

	/**
	 * @return the folgekass
	 */
	JTextField getFolgekass() {
		// The next media field is created once and is read-only, like the use count above it.
		if (folgekass == null) {
			folgekass = UIFactory.createJTextField();
			folgekass.setEditable(false);
		}
		return folgekass;
	}
}
