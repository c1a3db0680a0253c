/*
 * Lays out a wizard page as a GridBagLayout of child panels and exposes their controls through
 * delegating getters. Each child panel is created lazily on first request and cached in its field,
 * so every getter returns the same instance that initialize placed in the grid. Row 2 holds either
 * the target path panel or the target mail panel. A mouse click on the one shown calls the swap
 * method that removes it and adds the other in the same cell. Controls of the hidden panel stay
 * reachable through the same getters, since those getters work whether or not the panel is
 * displayed.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CenterPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private CBPanel cBPanel = null;

	private TargetPathPanel targetPathPanel = null;
	private FlexiPanel flexiPanel = null;
	private JTextField r2TextField = null;
	private ActionButtonGroupPanel actionButtonGroupPanel = null;
	private UsedMediaPanel usedMediaPanel = null;
	private TargetMailPanel targetMailPanel = null;

	public CenterPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		// Grid plan: row 0 holds the action button group across both columns. Row 1 puts the
		// combo-box panel in column 0 beside the used-media panel in column 1. Row 2 holds the
		// target path panel across both columns, row 3 the blue text field, and row 4 the flexi
		// panel with a 12-pixel bottom inset.
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.insets = new Insets(2, 2, 12, 3);
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 4;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.gridwidth = 2;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 3;
		// Adds 582 pixels to the text field's minimum width, and weightx 1.0 lets this row take
		// extra horizontal space when the panel is wider.
		gridBagConstraints4.ipadx = 582;
		gridBagConstraints4.ipady = 3;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.insets = new Insets(0, 4, 1, 5);
		// Must match getGridBagConstraints3, which rebuilds the same values each time the target
		// panels are swapped.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(0, 2, 0, 3);
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.gridwidth = 2;
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(1, 42, 0, 21);
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.ipady = 3;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.gridx = 1;
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(1, 32, 1, 42);
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipady = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridx = 0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 0, 3);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridwidth = 2;

		this.setLayout(new GridBagLayout());
		this.setBounds(new Rectangle(0, 0, 595, 380));
		this.add(getActionButtonGroupPanel(), gridBagConstraints);
		this.add(getCBPanel(), gridBagConstraints1);
		this.add(getUsedMediaPanel(), gridBagConstraints2);
		// Only the path panel is added here; the mail panel is not added until showTargetMailPanel
		// runs.
		this.add(getTargetPathPanel(), gridBagConstraints3);
		this.add(getR2TextField(), gridBagConstraints4);
		this.add(getFlexiPanel(), gridBagConstraints5);
	}
	/**
	 * Switches row 2 back to the path panel. Removing the mail panel has no effect if it is not
	 * currently a child, and getTargetMailPanel creates it hidden if it never existed. validate
	 * then lays out the panel again so the added child gets its bounds.
	 */
	public void showTargetPathPanel () {
		remove(getTargetMailPanel());
		getTargetMailPanel().setVisible(false);
		add (getTargetPathPanel(), getGridBagConstraints3());
		getTargetPathPanel().setVisible(true);
		this.validate();
	}

	/**
	 * Mirror of showTargetPathPanel, triggered by a click on the path panel. Adding with the row-2
	 * constraints puts the mail panel in the cell the path panel just left.
	 */
	public void showTargetMailPanel () {
		remove(getTargetPathPanel());
		getTargetPathPanel().setVisible(false);
		add (getTargetMailPanel(), getGridBagConstraints3());
		getTargetMailPanel().setVisible(true);
		this.validate();
	}

	/**
	 * Returns a fresh object with the same values as gridBagConstraints3 in initialize. Changing
	 * one without the other would put a swapped-in panel in a different cell than the original.
	 */
	private GridBagConstraints getGridBagConstraints3() {
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.insets = new Insets(0, 2, 0, 3);
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.gridwidth = 2;
		return gridBagConstraints3;
	}

	/**
	 * Each accessor below forwards to a child panel's getter and creates that child through its
	 * lazy getter if it does not exist yet.
	 */
	JRadioButton getCompleteRB() {
		return getActionButtonGroupPanel().getCompleteRB();
	}

	JRadioButton getNotCompleteRB() {
		return getActionButtonGroupPanel().getNotCompleteRB();
	}

	JRadioButton getDiskinfoRB() {
		return getActionButtonGroupPanel().getDiskinfoRB();
	}

	JTextField getRTaskTextField() {
		return getActionButtonGroupPanel().getRTaskTextField();
	}

	private CBPanel getCBPanel() {
		if (cBPanel == null) {
			cBPanel = new CBPanel();
		}
		return cBPanel;
	}

	JComboBox getRestoreDriveCB() {
		return getCBPanel().getRestoreDriveCB();
	}

	JComboBox getInterfaceCB() {
		return getCBPanel().getInterfaceCB();
	}

	JComboBox getTargetIDCB() {
		return getCBPanel().getTargetIDCB();
	}

	JComboBox getTargetNodeCB() {
		return getCBPanel().getTargetNodeCB();
	}

	JButton getMemButton() {
		return getCBPanel().getMemButton();
	}

	/**
	 * Created on first call with a click listener that switches row 2 to the mail panel.
	 */
	TargetPathPanel getTargetPathPanel() {
		if (targetPathPanel == null) {
			targetPathPanel = new TargetPathPanel();
			targetPathPanel.addMouseListener(new MouseAdapter() {
				public void mouseClicked (MouseEvent e) {
					showTargetMailPanel();
				}
			});
		}
		return targetPathPanel;
	}
	public JRadioButton getToOriginalTargetRB () {
		return getTargetPathPanel().getToOriginalTargetRB();
	}
	public JRadioButton getToNewTargetRB (){
		return getTargetPathPanel ().getToNewTargetRB();
	}
	public JCheckBox getFolderCB (){
		return getTargetPathPanel ().getFolderCB();
	}
	public JTextField getRestorePath (){
		return getTargetPathPanel ().getRestorePath();
	}
	/**
	 * The mail getters create the mail panel if needed even while it is not in the layout, so its
	 * controls can be read and set while hidden.
	 */
	public JRadioButton getNewMailUserRB () {
		return getTargetMailPanel().getNewMailUserRB();
	}
	public JTextField getNewMailUser () {
		return getTargetMailPanel().getNewMailUser();
	}
	public JRadioButton getOriginalMailFolderRB () {
		return getTargetMailPanel().getOriginalMailFolderRB();
	}
	public JRadioButton getNewMailFolderRB () {
		return getTargetMailPanel().getNewMailFolderRB();
	}
	public JTextField getNewMailFolder () {
		return getTargetMailPanel().getNewMailFolder();
	}

	private FlexiPanel getFlexiPanel() {
		if (flexiPanel == null) {
			flexiPanel = new FlexiPanel();
		}
		return flexiPanel;
	}

	public JCheckBox getGenerationCB () {
		return getFlexiPanel ().getGenerationCB();
	}

	public JComboBox getOverCB () {
		return getFlexiPanel().getOverCB();
	}
	public JComboBox getTransactionCB () {
		return getFlexiPanel().getTransactionCB();
	}

	JComboBox getUsedMediaCB () {
		return getUsedMediaPanel().getUsedMediaCB();
	}

	JButton getExpertButton () {
		return getUsedMediaPanel().getExpertButton();
	}

	/**
	 * Created on first call with blue 11-point Tahoma text and cached like the child panels.
	 */
	JTextField getR2TextField() {
		if (r2TextField == null) {
			r2TextField = new JTextField();
			r2TextField.setForeground(Color.blue);
			r2TextField.setFont(new Font("Tahoma", 0, 11));
		}
		return r2TextField;
	}
	public JButton getCliBroButton () {
		return getTargetPathPanel ().getCliBroButton();
	}
	public TargetButtonGroup getTargetButtonGroup () {
		return getTargetPathPanel ().getTargetButtonGroup();
	}
	public JRadioButton getOriginalMailUserRB () {
		return getTargetMailPanel().getOriginalMailUserRB();
	}

	/**
	 * This method initializes actionButtonGroupPanel
	 *
	 * @return de.dorrora.sesam.gui.client.wizard.ActionButtonGroupPanel
	 */
	private ActionButtonGroupPanel getActionButtonGroupPanel() {
		if (actionButtonGroupPanel == null) {
			actionButtonGroupPanel = new ActionButtonGroupPanel();
		}
		return actionButtonGroupPanel;
	}

	/**
	 * This method initializes usedMediaPanel
	 *
	 * @return de.dorrora.sesam.gui.client.wizard.UsedMediaPanel
	 */
	private UsedMediaPanel getUsedMediaPanel() {
		if (usedMediaPanel == null) {
			usedMediaPanel = new UsedMediaPanel();
		}
		return usedMediaPanel;
	}

	/**
	 * This method initializes targetMailPanel
	 *
	 * @return de.dorrora.sesam.gui.client.wizard.TargetMailPanel
	 */
	private TargetMailPanel getTargetMailPanel() {
		// Starts hidden, so isTargetMailPanelVisible reports false until showTargetMailPanel shows
		// it. Its click listener swaps row 2 back to the path panel.
		if (targetMailPanel == null) {
			targetMailPanel = new TargetMailPanel();
			targetMailPanel.setVisible(false);
			targetMailPanel.addMouseListener(new MouseAdapter() {
				public void mouseClicked (MouseEvent e) {
					showTargetPathPanel();
				}
			});
		}
		return targetMailPanel;
	}
	public JPanel getMailFolderButtonGroup () {
		return getTargetMailPanel ().getMailFolderButtonGroup();
	}
	public JPanel getMailUserButtonGroup () {
		return getTargetMailPanel ().getMailUserButtonGroup();
	}
	public TreeStructurePanel getTreeStructurePanel () {
		return getTargetPathPanel ().getTreeStructurePanel();
	}
	public RestorePathPanel getRestorePathPanel () {
		return getTargetPathPanel().getRestorePathPanel();
	}
	/**
	 * Checks the field first so asking for visibility never creates the mail panel; before it
	 * exists the answer is false.
	 */
	public boolean isTargetMailPanelVisible () {
		if (targetMailPanel == null) {
			return false;
		}
		else {
			return getTargetMailPanel().isVisible();
		}
	}

}  //  @jve:decl-index=0:visual-constraint="24,9"
