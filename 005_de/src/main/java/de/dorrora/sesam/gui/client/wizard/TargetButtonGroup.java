/*
 * Shows two radio buttons, one to restore to the original target path and one to restore to a new
 * target, stacked in a GridBagLayout column. Both are joined in one ButtonGroup, so only one can
 * be selected, and the original-target button starts selected. Because the getters create each
 * button only once, customInit adds to the group the very instances that initialize placed in the
 * panel.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel with radio buttons to restore either to the original target path
 * or to a new target.
 */
public class TargetButtonGroup extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JRadioButton toOriginalTargetRB = null;
	private JRadioButton toNewTargetRB = null;
	private ButtonGroup buttonGroupTarget = null;

	/**
	 * This is the default constructor
	 */
	public TargetButtonGroup()
	{
		super();
		initialize();
		customInit();
	}

	/**
	 * This method customize the new object.
	 */
	private void customInit()
	{
		// Putting both buttons in one ButtonGroup makes selecting one deselect the other. The
		// preselected original-target button therefore becomes the group's initial choice.
		this.getButtonGroupTarget().add(this.getToOriginalTargetRB());
		this.getButtonGroupTarget().add(this.getToNewTargetRB());
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize()
	{
		// Constraints for the new-target button in row 1. Both rows anchor WEST so the buttons
		// align on the left, and an ipady of -1 trims one pixel from each button's minimum height.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(0, 0, 0, 2);
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.ipadx = 50;
		gridBagConstraints1.ipady = -1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.gridx = 0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 2);
		gridBagConstraints.gridy = 0;
		// An ipadx of 17 here, against 50 for the second button, widens each button's minimum
		// width by that many pixels.
		gridBagConstraints.ipadx = 17;
		gridBagConstraints.ipady = -1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;

		this.setLayout(new GridBagLayout());
		this.setBounds(new java.awt.Rectangle(0,0,198,42));
		this.add(getToOriginalTargetRB(), gridBagConstraints);
		this.add(getToNewTargetRB(), gridBagConstraints1);
	}

	/**
	 * This method initializes toOriginalTargetRB
	 *
	 * @return JRadioButton
	 */
	JRadioButton getToOriginalTargetRB()
	{
		if (toOriginalTargetRB == null)
		{
			toOriginalTargetRB = new JRadioButton();
			// Setting opaque to false lets the panel's background show through the button.
			toOriginalTargetRB.setOpaque(false);
			toOriginalTargetRB.setSelected(true);
			toOriginalTargetRB.setText(RWStrings.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89"));
			toOriginalTargetRB.setFont(new java.awt.Font("Tahoma", 0, 11));
		}
		return toOriginalTargetRB;
	}

	/**
	 * This method initializes toNewTargetRB
	 *
	 * @return JRadioButton
	 */
	JRadioButton getToNewTargetRB()
	{
		if (toNewTargetRB == null)
		{
			toNewTargetRB = new JRadioButton();
			toNewTargetRB.setOpaque(false);
			toNewTargetRB.setText(RWStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91"));
			toNewTargetRB.setFont(new java.awt.Font("Tahoma", 0, 11));
		}
		return toNewTargetRB;
	}
	
	/**
	 * This method initializes buttonGroupTarget
	 *
	 * @return ButtonGroup
	 */
	private ButtonGroup getButtonGroupTarget()
	{
		if ( buttonGroupTarget == null )
			buttonGroupTarget = new ButtonGroup();
		
		return buttonGroupTarget;
	}
	

}
