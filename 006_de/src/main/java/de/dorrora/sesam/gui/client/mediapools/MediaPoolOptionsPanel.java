/*
 * Builds a fixed form of media-management option checkboxes beside an icon. A BorderLayout puts an
 * icon column on the west and a GridBagLayout grid holding a title, a separator and indented
 * checkboxes in the center. Every widget is made in the constructor through lazy getters, so every
 * field is non-null once construction ends and the protected getters return the same instances
 * that are on screen. The close-on-init heading, its two checkboxes and the second separator start
 * hidden, while the end-of-life and spare boxes start selected.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.common.text.I18n;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class MediaPoolOptionsPanel extends JPanel {

	private static final long serialVersionUID = 2158013856919093878L;
	private JPanel iconPanel;
	private JLabel lblIcon;
	private JCheckBox cbAcceptEmpty;
	private JCheckBox cbAcceptEol;
	private JCheckBox cbAcceptOther;
	private JCheckBox cbAcceptSpare;
	private JCheckBox cbAllowMove;
	private JCheckBox cbCloseOnInit;
	private JCheckBox cbCloseOnInitGroup;
	private JLabel lblCloseOnInitGroup;

	public MediaPoolOptionsPanel() {
		initialize();
	}
	
	private void initialize() {
		// setSize only gives an initial size; the preferred size a parent layout uses is computed
		// from the two child panels.
		setSize(480, 300);
		BorderLayout borderLayout = new BorderLayout();
		// A 5 px horizontal gap separates the icon column from the options grid.
		borderLayout.setHgap(5);
		setLayout(borderLayout);
		
		iconPanel = new JPanel();
		add(iconPanel, BorderLayout.WEST);
		// A one-cell grid. The extra trailing column and row with Double.MIN_VALUE weight take any
		// leftover space, so the icon stays at the top-left behind its 10 px insets.
		GridBagLayout gbl_iconPanel = new GridBagLayout();
		gbl_iconPanel.columnWidths = new int[]{0, 0};
		gbl_iconPanel.rowHeights = new int[]{0, 0};
		gbl_iconPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_iconPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		iconPanel.setLayout(gbl_iconPanel);
		
		lblIcon = new JLabel();
		lblIcon.setIcon(SesamIconsFactory.getImageIcon("/images/mediapooldialog.gif"));
		lblIcon.setBorder(null);
		// Guarded so that a null icon leaves the label at its default sizes instead of throwing on
		// getIconWidth.
		if (lblIcon.getIcon() != null) {
			// Minimum and maximum are both pinned to the image size, so the layout neither
			// stretches nor shrinks the picture; for example, a 48x48 image stays 48x48.
			Dimension d = new Dimension(lblIcon.getIcon().getIconWidth(), lblIcon.getIcon().getIconHeight());
			lblIcon.setMaximumSize(d);
			lblIcon.setMinimumSize(d);
		}
		GridBagConstraints gbc_icon = new GridBagConstraints();
		gbc_icon.insets = new Insets(10, 10, 0, 0);
		gbc_icon.fill = GridBagConstraints.BOTH;
		gbc_icon.gridx = 0;
		gbc_icon.gridy = 0;
		iconPanel.add(lblIcon, gbc_icon);
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Columns 0 and 2 are 10 px margins around content column 1, which has a 355 px minimum.
		// Its weight of 1.0 is the only real weight, so it takes all extra width.
		gridBagLayout.columnWidths = new int[]{10, 355, 10, 0};
		// Rows 1 to 11 hold widgets sized by their content, and rows 0 and 12 are 10 px top and
		// bottom margins. The final Double.MIN_VALUE row weight is the only nonzero one, so all
		// spare height collects below the options and they stay packed at the top.
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gridBagLayout);
		
		final JLabel lblNewLabel = new JLabel();
		lblNewLabel.setText(I18n.get("MediaPoolDialog.Title.MediaManagementOptions")); //$NON-NLS-1$
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.fill = GridBagConstraints.BOTH;
		// Every widget sits in column 1 with gridy 1 through 11 in display order. Inserting an
		// option means shifting the later gridy values and lengthening the rowHeights and
		// rowWeights arrays.
		gbc_lblNewLabel.insets = new Insets(5, 0, 5, 5);
		gbc_lblNewLabel.gridx = 1;
		gbc_lblNewLabel.gridy = 1;
		panel.add(lblNewLabel, gbc_lblNewLabel);
		
		final JSeparator separator1 = new JSeparator();
		GridBagConstraints gbc_separator1 = new GridBagConstraints();
		gbc_separator1.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator1.insets = new Insets(0, 0, 5, 5);
		gbc_separator1.gridx = 1;
		gbc_separator1.gridy = 2;
		panel.add(separator1, gbc_separator1);
		
		GridBagConstraints gbc_cbAcceptEmpty = new GridBagConstraints();
		gbc_cbAcceptEmpty.fill = GridBagConstraints.BOTH;
		// The 24 px left inset indents each checkbox under the unindented heading and separators.
		gbc_cbAcceptEmpty.insets = new Insets(0, 24, 5, 5);
		gbc_cbAcceptEmpty.gridx = 1;
		gbc_cbAcceptEmpty.gridy = 3;
		panel.add(getCbAcceptEmpty(), gbc_cbAcceptEmpty);
		
		GridBagConstraints gbc_cbAcceptEol = new GridBagConstraints();
		gbc_cbAcceptEol.fill = GridBagConstraints.BOTH;
		gbc_cbAcceptEol.insets = new Insets(0, 24, 5, 5);
		gbc_cbAcceptEol.gridx = 1;
		gbc_cbAcceptEol.gridy = 4;
		panel.add(getCbAcceptEol(), gbc_cbAcceptEol);
		
		GridBagConstraints gbc_cbAcceptSpare = new GridBagConstraints();
		gbc_cbAcceptSpare.fill = GridBagConstraints.BOTH;
		gbc_cbAcceptSpare.insets = new Insets(0, 24, 5, 5);
		gbc_cbAcceptSpare.gridx = 1;
		gbc_cbAcceptSpare.gridy = 5;
		panel.add(getCbAcceptSpare(), gbc_cbAcceptSpare);
		
		GridBagConstraints gbc_cbAcceptOther = new GridBagConstraints();
		gbc_cbAcceptOther.fill = GridBagConstraints.BOTH;
		gbc_cbAcceptOther.insets = new Insets(0, 24, 5, 5);
		gbc_cbAcceptOther.gridx = 1;
		gbc_cbAcceptOther.gridy = 6;
		panel.add(getCbAcceptOther(), gbc_cbAcceptOther);
		
		GridBagConstraints gbc_cbAllowMove = new GridBagConstraints();
		gbc_cbAllowMove.fill = GridBagConstraints.BOTH;
		gbc_cbAllowMove.insets = new Insets(0, 24, 5, 5);
		gbc_cbAllowMove.gridx = 1;
		gbc_cbAllowMove.gridy = 7;
		panel.add(getCbAllowMove(), gbc_cbAllowMove);
		
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.fill = GridBagConstraints.BOTH;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 1;
		gbc_lblNewLabel_1.gridy = 8;
		panel.add(getLblCloseOnInitGroup(), gbc_lblNewLabel_1);
		
		final JSeparator separator2 = new JSeparator();
		// Hidden like the close-on-init heading and checkboxes. GridBagLayout gives invisible
		// components no space, so rows 8 to 11 collapse to nothing until they are shown.
		separator2.setVisible(false);
		GridBagConstraints gbc_separator2 = new GridBagConstraints();
		gbc_separator2.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator2.insets = new Insets(0, 0, 5, 5);
		gbc_separator2.gridx = 1;
		gbc_separator2.gridy = 9;
		panel.add(separator2, gbc_separator2);
		
		GridBagConstraints gbc_cbCloseOnInit = new GridBagConstraints();
		gbc_cbCloseOnInit.fill = GridBagConstraints.BOTH;
		gbc_cbCloseOnInit.insets = new Insets(0, 24, 5, 5);
		gbc_cbCloseOnInit.gridx = 1;
		gbc_cbCloseOnInit.gridy = 10;
		panel.add(getCbCloseOnInit(), gbc_cbCloseOnInit);
		
		GridBagConstraints gbc_cbCloseOnInitGroup = new GridBagConstraints();
		gbc_cbCloseOnInitGroup.fill = GridBagConstraints.BOTH;
		gbc_cbCloseOnInitGroup.anchor = GridBagConstraints.WEST;
		gbc_cbCloseOnInitGroup.insets = new Insets(0, 24, 5, 5);
		gbc_cbCloseOnInitGroup.gridx = 1;
		gbc_cbCloseOnInitGroup.gridy = 11;
		panel.add(getCbCloseOnInitGroup(), gbc_cbCloseOnInitGroup);
	}

	/**
	 * A lazy getter. initialize calls it, so after construction it returns the box already in the
	 * grid. This box starts unselected.
	 */
	protected JCheckBox getCbAcceptEmpty() {
		if (cbAcceptEmpty == null) {
			cbAcceptEmpty = new JCheckBox(I18n.get("MediaManagDialog.acceptEmptyCBoxText"));
			cbAcceptEmpty.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return cbAcceptEmpty;
	}

	/**
	 * Starts selected, as does the spare box. The empty, other, move and close boxes start
	 * unselected.
	 */
	protected JCheckBox getCbAcceptEol() {
		if (cbAcceptEol == null) {
			cbAcceptEol = new JCheckBox(I18n.get("MediaManagDialog.acceptEOLCBoxText"));
			cbAcceptEol.setHorizontalAlignment(SwingConstants.LEFT);
			cbAcceptEol.setSelected(true);
		}
		return cbAcceptEol;
	}

	protected JCheckBox getCbAcceptSpare() {
		if (cbAcceptSpare == null) {
			cbAcceptSpare = new JCheckBox(I18n.get("MediaManagDialog.acceptSpareCBoxText"));
			cbAcceptSpare.setHorizontalAlignment(SwingConstants.LEFT);
			cbAcceptSpare.setSelected(true);
		}
		return cbAcceptSpare;
	}

	protected JCheckBox getCbAcceptOther() {
		if (cbAcceptOther == null) {
			cbAcceptOther = new JCheckBox(I18n.get("MediaManagDialog.acceptOther"));
			cbAcceptOther.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return cbAcceptOther;
	}
	
	protected JCheckBox getCbAllowMove() {
		if (cbAllowMove == null) {
			cbAllowMove = new JCheckBox(I18n.get("MediaManagDialog.allowMove"));
			cbAllowMove.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return cbAllowMove;
	}
	
	/**
	 * Created hidden. Calling setVisible(true) through this getter shows the box in row 10.
	 */
	protected JCheckBox getCbCloseOnInit() {
		if (cbCloseOnInit == null) {
			cbCloseOnInit = new JCheckBox(I18n.get("MediaManagDialog.closeOnInit"));
			cbCloseOnInit.setVisible(false);
		}
		return cbCloseOnInit;
	}

	protected JCheckBox getCbCloseOnInitGroup() {
		if (cbCloseOnInitGroup == null) {
			cbCloseOnInitGroup = new JCheckBox(I18n.get("MediaManagDialog.closeOnInitGroup"));
			cbCloseOnInitGroup.setVisible(false);
		}
		return cbCloseOnInitGroup;
	}
	
	/**
	 * This getter is private, unlike the checkbox getters, so only this class can change the
	 * heading's visibility.
	 */
	private JLabel getLblCloseOnInitGroup() {
		if (lblCloseOnInitGroup == null) {
			lblCloseOnInitGroup = new JLabel();
			lblCloseOnInitGroup.setText(I18n.get("MediaPoolDialog.Title.CloseOptions")); //$NON-NLS-1$
			lblCloseOnInitGroup.setVisible(false);
		}
		return lblCloseOnInitGroup;
	}
}
