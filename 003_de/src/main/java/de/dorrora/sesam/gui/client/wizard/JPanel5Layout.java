/*
 * Builds a fixed-size restore-settings panel for a wizard step: a thin strip on top and an
 * absolutely positioned center area below it. The constructors run initialize(), which pulls the
 * two top-level panels through their lazy getters. Each lazy getter builds its component once,
 * caches it in its field and returns that same instance afterwards, so asking for a component
 * again does not build a second copy. Most nested containers use a null layout, so every child is
 * placed only by the pixel bounds set in its getter. No listeners or data loading happen here; the
 * combo boxes start empty.
 */
package de.dorrora.sesam.gui.client.wizard;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The components are private fields that begin as null, and their getters fill them in on first
 * use. Labels that have no getter of their own are created inside the getter of the container that
 * holds them.
 */
public class JPanel5Layout extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel upperPanel5 = null;
	private JPanel centerPanel = null;
	private JScrollPane JScrollPane51 = null;
	private JButtonGroupPanel actionButtonGroupPanel = null;
	private JRadioButton completeRB = null;
	private JRadioButton notCompleteRB = null;
	private JRadioButton diskinfoRB = null;
	private JPanel cBPanel = null;
	private JLabel driveForRestoreLabel = null;
	private JComboBox restoreDriveCB = null;
	private JLabel interfaceLabel = null;
	private JComboBox interfaceCB = null;
	private JLabel targetNodeLabel = null;
	private JComboBox targetNodeCB = null;
	private JButton memButton = null;
	private JComboBox targetIDCB = null;
	private JPanel targetPanel = null;
	private JPanel flexiPanel = null;
	private JLabel usedMediaLabel = null;
	private JComboBox usedMediaCB = null;
	private JButton expertButton = null;
	private JButtonGroupPanel JButtonGroupPanel1 = null;
	private JRadioButton toNewTargetRB = null;
	private JRadioButton toOriginalTargetRB = null;
	private JLabel rTaskNameLabel = null;
	private JTextField rTaskTextField = null;
	private JTextField restorePath = null;

	/**
	 * This is the default constructor
	 */
	public JPanel5Layout() {
		super();
		initialize();
	}

	/**
	 * Whichever constructor is used, initialize() runs afterwards and installs a BorderLayout, so
	 * any LayoutManager passed to the super constructor is replaced.
	 */
	public JPanel5Layout(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
		initialize();
	}

	public JPanel5Layout(LayoutManager layout) {
		super(layout);
		initialize();
	}

	public JPanel5Layout(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// The order matters: the layout must be set before the add calls below, because those use
		// BorderLayout position constraints.
		this.setLayout(new BorderLayout());
		// The height of 350 matches the north strip's preferred height of 27 plus the center
		// panel's preferred height of 323.
		this.setSize(new Dimension(595, 350));
		this.add(getUpperPanel5(), BorderLayout.NORTH);
		this.add(getCenterPanel(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes upperPanel5
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getUpperPanel5() {
		if (upperPanel5 == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			// The left and right insets total 592, so at the panel's 595-pixel width the scroll
			// pane's cell is about 3 pixels wide. Its height is the 27-pixel preferred height
			// minus 10 for the top and bottom insets, which leaves 17.
			gridBagConstraints.insets = new Insets(5, 296, 5, 296);
			upperPanel5 = new JPanel();
			upperPanel5.setLayout(new GridBagLayout());
			upperPanel5.setPreferredSize(new Dimension(595, 27));
			upperPanel5.add(getJScrollPane51(), gridBagConstraints);
		}
		return upperPanel5;
	}

	/**
	 * This method initializes centerPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCenterPanel() {
		if (centerPanel == null) {
			// The label is built here and not in a getter of its own, so it exists only after the
			// first call to getCenterPanel.
			usedMediaLabel = new JLabel();
			usedMediaLabel.setBounds(new Rectangle(348, 77, 188, 24));
			usedMediaLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			usedMediaLabel.setText("benutzte Medien | Barcode");
			centerPanel = new JPanel();
			// With a null layout the preferred size below does not place the children. Each child
			// appears only if its getter set a location and a size; a child with no size stays at
			// 0 by 0 and cannot be seen.
			centerPanel.setLayout(null);
			centerPanel.setPreferredSize(new Dimension(595, 323));
			centerPanel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			// Each getter builds and positions its component, so adding a child only attaches it.
			// Swing removes a component from its old parent when it is added to another, so
			// reusing a getter's result in a second container would move the component.
			centerPanel.add(getActionButtonGroupPanel(), null);
			centerPanel.add(getCBPanel(), null);
			centerPanel.add(getTargetPanel(), null);
			centerPanel.add(getFlexiPanel(), null);
			centerPanel.add(usedMediaLabel, null);
			centerPanel.add(getUsedMediaCB(), null);
			centerPanel.add(getExpertButton(), null);
		}
		return centerPanel;
	}

	/**
	 * This method initializes JScrollPane51
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane51() {
		if (JScrollPane51 == null) {
			JScrollPane51 = new JScrollPane();
			JScrollPane51.setPreferredSize(new Dimension(595, 27));
		}
		return JScrollPane51;
	}

	/**
	 * This method initializes actionButtonGroupPanel
	 * 
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	private JButtonGroupPanel getActionButtonGroupPanel() {
		if (actionButtonGroupPanel == null) {
			rTaskNameLabel = new JLabel();
			rTaskNameLabel.setText("Name");
			// The label is given a location and, further down, a size, because its parent uses a
			// null layout and a preferred size alone would leave it at 0 by 0.
			rTaskNameLabel.setLocation(new Point(261, 21));
			rTaskNameLabel.setPreferredSize(new Dimension(50, 16));
			rTaskNameLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			rTaskNameLabel.setSize(new Dimension(50, 16));
			actionButtonGroupPanel = new JButtonGroupPanel();
			// Inside the titled border, the radio buttons sit in two rows at y 21 and y 42. Each
			// row is 21 pixels high, so the second row ends at 63, inside the 70-pixel panel
			// height.
			actionButtonGroupPanel.setLayout(null);
			actionButtonGroupPanel.setLocation(new Point(30, 4));
			actionButtonGroupPanel.setPreferredSize(new Dimension(534, 70));
			actionButtonGroupPanel.setSize(new Dimension(534, 70));
			actionButtonGroupPanel.setBorder(BorderFactory.createTitledBorder(null, "Auswahl der Rücksicherung", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.PLAIN, 12), Color.black));
			actionButtonGroupPanel.add(getCompleteRB(), null);
			actionButtonGroupPanel.add(getNotCompleteRB(), null);
			actionButtonGroupPanel.add(getDiskinfoRB(), null);
			actionButtonGroupPanel.add(rTaskNameLabel, null);
			actionButtonGroupPanel.add(getRTaskTextField(), null);
		}
		return actionButtonGroupPanel;
	}

	/**
	 * This method initializes completeRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getCompleteRB() {
		if (completeRB == null) {
			completeRB = new JRadioButton();
			completeRB.setPreferredSize(new Dimension(249, 21));
			completeRB.setLocation(new Point(11, 21));
			completeRB.setText("des kompletten Sicherungssatzes");
			// Marks this option as selected when the panel first appears; the other two radio
			// buttons start unselected.
			completeRB.setSelected(true);
			completeRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
			completeRB.setSize(new Dimension(249, 21));
		}
		return completeRB;
	}

	/**
	 * This method initializes notCompleteRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getNotCompleteRB() {
		if (notCompleteRB == null) {
			notCompleteRB = new JRadioButton();
			notCompleteRB.setText("laut zusammengestellter Liste");
			notCompleteRB.setBounds(new Rectangle(11, 42, 249, 21));
			notCompleteRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return notCompleteRB;
	}

	/**
	 * This method initializes diskinfoRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getDiskinfoRB() {
		if (diskinfoRB == null) {
			diskinfoRB = new JRadioButton();
			diskinfoRB.setText("disk_info Desaster Recovery");
			// The x value of 261 places this button in a second column, beside the one at x 11 and
			// below the Name label that is also at x 261.
			diskinfoRB.setBounds(new Rectangle(261, 42, 250, 21));
			diskinfoRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return diskinfoRB;
	}

	/**
	 * This method initializes cBPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCBPanel() {
		if (cBPanel == null) {
			targetNodeLabel = new JLabel();
			// The three labels stack at y 0, 25 and 50 in a left column 80 pixels wide. The combo
			// boxes at x 95 line up with them on the same rows.
			targetNodeLabel.setBounds(new Rectangle(5, 50, 80, 24));
			targetNodeLabel.setPreferredSize(new Dimension(80, 24));
			targetNodeLabel.setText("Zielknoten");
			targetNodeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			interfaceLabel = new JLabel();
			interfaceLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			interfaceLabel.setSize(new Dimension(80, 24));
			interfaceLabel.setLocation(new Point(5, 25));
			interfaceLabel.setPreferredSize(new Dimension(80, 24));
			interfaceLabel.setText("Interface");
			driveForRestoreLabel = new JLabel();
			driveForRestoreLabel.setBounds(new Rectangle(5, 0, 80, 24));
			driveForRestoreLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
			driveForRestoreLabel.setText("Laufwerk");
			cBPanel = new JPanel();
			cBPanel.setLayout(null);
			// At x 79 and 267 pixels wide, this panel ends at x 346, just left of the media
			// controls, which start at x 348 in the center panel.
			cBPanel.setBounds(new Rectangle(79, 77, 267, 73));
			cBPanel.add(driveForRestoreLabel, null);
			cBPanel.add(getRestoreDriveCB(), null);
			cBPanel.add(interfaceLabel, null);
			cBPanel.add(getInterfaceCB(), null);
			cBPanel.add(targetNodeLabel, null);
			cBPanel.add(getTargetNodeCB(), null);
			cBPanel.add(getMemButton(), null);
			cBPanel.add(getTargetIDCB(), null);
		}
		return cBPanel;
	}

	/**
	 * This method initializes restoreDriveCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getRestoreDriveCB() {
		if (restoreDriveCB == null) {
			restoreDriveCB = new JComboBox();
			restoreDriveCB.setBounds(new Rectangle(95, 0, 132, 24));
			// The drop-down list shows up to 7 entries before it needs to scroll; the other combo
			// boxes here use the same limit.
			restoreDriveCB.setMaximumRowCount(7);
			restoreDriveCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return restoreDriveCB;
	}

	/**
	 * This method initializes interfaceCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getInterfaceCB() {
		if (interfaceCB == null) {
			interfaceCB = new JComboBox();
			interfaceCB.setBounds(new Rectangle(95, 25, 132, 24));
			interfaceCB.setMaximumRowCount(7);
			interfaceCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return interfaceCB;
	}

	/**
	 * This method initializes targetNodeCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getTargetNodeCB() {
		if (targetNodeCB == null) {
			targetNodeCB = new JComboBox();
			targetNodeCB.setBounds(new Rectangle(95, 50, 132, 24));
			targetNodeCB.setMaximumRowCount(7);
			targetNodeCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return targetNodeCB;
	}

	/**
	 * This method initializes memButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMemButton() {
		if (memButton == null) {
			memButton = new JButton();
			// The button is 22 pixels square and has no text, only a tooltip. It sits at x 231,
			// next to the drive combo box, which ends at 95 + 132 = 227.
			memButton.setBounds(new Rectangle(231, 0, 22, 22));
			memButton.setToolTipText("als Standard Laufwerk definieren");
		}
		return memButton;
	}

	/**
	 * This method initializes targetIDCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getTargetIDCB() {
		if (targetIDCB == null) {
			targetIDCB = new JComboBox();
			// This 24-pixel-wide combo box shares the row at y 50 with targetNodeCB and sits just
			// to its right.
			targetIDCB.setBounds(new Rectangle(231, 50, 24, 24));
		}
		return targetIDCB;
	}

	/**
	 * This method initializes targetPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTargetPanel() {
		if (targetPanel == null) {
			// No font is passed here; the title font is set on the next line with setTitleFont.
			TitledBorder titledBorder = BorderFactory.createTitledBorder(null, "Ziel", TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null);
			titledBorder.setTitleFont(new Font("SansSerif", Font.PLAIN, 12));
			targetPanel = new JPanel();
			targetPanel.setLayout(null);
			targetPanel.setBounds(new Rectangle(30, 149, 534, 97));
			targetPanel.setBorder(titledBorder);
			targetPanel.add(getJButtonGroupPanel1(), null);
			targetPanel.add(getRestorePath(), null);
		}
		return targetPanel;
	}

	/**
	 * This method initializes flexiPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getFlexiPanel() {
		if (flexiPanel == null) {
			flexiPanel = new JPanel();
			flexiPanel.setLayout(new GridLayout(3, 1, 0, 0));
			// In the center panel, this three-row strip spans y 245 to 317, which fits inside the
			// 323-pixel preferred height.
			flexiPanel.setBounds(new Rectangle(110, 245, 400, 72));
			// GridLayout(3, 1) fills rows in the order the children are added, so the transaction
			// box takes the top row, overCB the middle and the checkbox the bottom. Each row is 72
			// / 3 = 24 pixels high.
			flexiPanel.add(getTransactionCB(), null);
			flexiPanel.add(getOverCB(), null);
			flexiPanel.add(getGenerationCB(), null);
		}
		return flexiPanel;
	}

	/**
	 * This method initializes usedMediaCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getUsedMediaCB() {
		if (usedMediaCB == null) {
			usedMediaCB = new JComboBox();
			// The combo box sits directly below usedMediaLabel: the label ends at 77 + 24 = 101
			// and this box starts at 102. The expert button below it starts at 127.
			usedMediaCB.setBounds(new Rectangle(348, 102, 188, 24));
			usedMediaCB.setMaximumRowCount(7);
			usedMediaCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		return usedMediaCB;
	}

	/**
	 * This method initializes expertButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getExpertButton() {
		if (expertButton == null) {
			expertButton = new JButton();
			expertButton.setBounds(new Rectangle(348, 127, 188, 22));
			expertButton.setFont(new Font("SansSerif", Font.PLAIN, 12));
			expertButton.setText("Experte...");
		}
		return expertButton;
	}

	/**
	 * This method initializes JButtonGroupPanel1
	 * 
	 * @return com.symantec.itools.javax.swing.JButtonGroupPanel
	 */
	private JButtonGroupPanel getJButtonGroupPanel1() {
		if (JButtonGroupPanel1 == null) {
			JButtonGroupPanel1 = new JButtonGroupPanel();
			JButtonGroupPanel1.setLayout(null);
			// The two radio buttons inside are each 21 pixels high, at y 0 and y 21, so together
			// they fill the 42-pixel height exactly. The group ends at y 63, where the restore
			// path field begins.
			JButtonGroupPanel1.setBounds(new Rectangle(61, 21, 230, 42));
			JButtonGroupPanel1.setPreferredSize(new Dimension(230, 42));
			JButtonGroupPanel1.add(getToOriginalTargetRB(), null);
			JButtonGroupPanel1.add(getToNewTargetRB(), null);
		}
		return JButtonGroupPanel1;
	}

	/**
	 * This method initializes toNewTargetRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getToNewTargetRB() {
		if (toNewTargetRB == null) {
			toNewTargetRB = new JRadioButton();
			toNewTargetRB.setText("neues Rücksicherungsziel");
			toNewTargetRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
			toNewTargetRB.setBounds(new Rectangle(0, 21, 230, 21));
			// Non-opaque, so the button does not paint its own background over the group panel
			// behind it.
			toNewTargetRB.setOpaque(false);
		}
		return toNewTargetRB;
	}

	/**
	 * This method initializes toOriginalTargetRB
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getToOriginalTargetRB() {
		if (toOriginalTargetRB == null) {
			toOriginalTargetRB = new JRadioButton();
			toOriginalTargetRB.setFont(new Font("SansSerif", Font.PLAIN, 12));
			toOriginalTargetRB.setBounds(new Rectangle(0, 0, 230, 21));
			toOriginalTargetRB.setText("auf Original-Zielpfad rücksichern");
		}
		return toOriginalTargetRB;
	}

	/**
	 * This method initializes rTaskTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getRTaskTextField() {
		if (rTaskTextField == null) {
			rTaskTextField = new JTextField();
			// The field starts at x 328, right of the Name label, which spans x 261 to 311. At y
			// 19 and 20 pixels high, it shares the top row with the label at y 21.
			rTaskTextField.setBounds(new Rectangle(328, 19, 181, 20));
		}
		return rTaskTextField;
	}

	/**
	 * This method initializes restorePath
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getRestorePath() {
		if (restorePath == null) {
			restorePath = new JTextField();
			// The field starts at y 63, where the radio button group above it ends, and is 380
			// pixels wide starting at x 80.
			restorePath.setBounds(new Rectangle(80, 63, 380, 24));
		}
		return restorePath;
	}

	/**
	 * These fields are declared below the getters, but Java runs field initializers before the
	 * constructor body. They are therefore still null when initialize() first reaches their
	 * getters.
	 */
	private JCheckBox generationCB = null;
	private JComboBox overCB = null;

	/**
	 * This method initializes generationCB
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getGenerationCB() {
		if (generationCB == null) {
			generationCB = new JCheckBox();
			generationCB.setText("wiederherstellen_ab_letztem_Full");
			generationCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
			// The preferred size has no effect once the checkbox is in flexiPanel, because
			// GridLayout stretches every cell to a third of the panel: 400 by 24.
			generationCB.setPreferredSize(new Dimension(400, 24));
		}
		return generationCB;
	}

	/**
	 * This method initializes overCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getOverCB() {
		if (overCB == null) {
			// The combo box gets no bounds or font of its own; the GridLayout of flexiPanel sizes
			// it to fill its row.
			overCB = new JComboBox();
		}
		return overCB;
	}

	private JComboBox transactionCB = null;

	/**
	 * This method initializes transactionCB
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getTransactionCB() {
		if (transactionCB == null) {
			// Like overCB, the combo box starts empty and is sized only by flexiPanel's grid,
			// where it takes the top row.
			transactionCB = new JComboBox();
		}
		return transactionCB;
	}
}
