/*
 * Builds a media-state filter. Two grouped radio buttons choose between no state filter and
 * filtering by six state checkboxes. Choosing the off button disables all six checkboxes and
 * choosing the on button enables them, while ticking any checkbox selects the on button, which in
 * turn enables them all. The constructor runs initialize first, which builds the layout and,
 * through the lazy getters, every component. It then runs cuistomInit, which groups the radio
 * buttons and starts with the checkboxes disabled.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PanelMediaStatesVE
extends JPanel {

	private static final long serialVersionUID = -1947519385952447552L;
	
	/**
	 * Holds both radio buttons, so selecting one deselects the other.
	 */
	private ButtonGroup buttonGroupOnOff = null;

	private JRadioButton rbCheckFilterOff = null;

	private JRadioButton rbCheckFilterOn = null;
	
	private JCheckBox cbQueued = null;

	private JCheckBox cbActive = null;

	private JCheckBox cbSuccess = null;

	private JCheckBox cbCancelled = null;

	private JCheckBox cbMediaAccessFailed = null;

	private JCheckBox cbMediaActionFailed = null;

	private JPanel panelCheckFilter = null;
	
	private JPanel panelCheckboxes = null;
	
	private JPanel panelWhiteSpace = null;

	private JPanel panelDontCare = null;

	
	public PanelMediaStatesVE() {
		super();
		initialize();
		cuistomInit();
	}

	/**
	 * Groups the filter radio buttons and disables the state check boxes.
	 */
	private void cuistomInit() {
		// Off is already selected when it is added first, so it becomes the group's selection and
		// On starts unselected.
		getButtonGroupOnOff().add(getRbCheckFilterOff());
		getButtonGroupOnOff().add(getRbCheckFilterOn());
		// The off button was selected before its listener existed, so no event ran switchCbs. This
		// call gives the checkboxes the disabled state that matches it.
		switchCbs(false);
	}

  /**
   * This method initializes this
   * 
   * @return void
   */
  private void initialize() {
  	this.setSize(new Dimension(188, 187));
  	setLayout(new BorderLayout());
		
  	// The radio buttons go on top, an empty panel on the left indents the checkboxes, and the
  	// checkbox column fills the center.
  	add(getPanelCheckFilter(), BorderLayout.NORTH);
  	add(getPanelWhiteSpace(), BorderLayout.WEST);
  	add(getPanelCheckboxes(), BorderLayout.CENTER);
		
  }

	/**
	 * This method initializes buttonGroup
	 * 
	 * @return javax.swing.ButtonGroup
	 */
	private ButtonGroup getButtonGroupOnOff() {
		if (buttonGroupOnOff == null) {
			buttonGroupOnOff = new ButtonGroup();
		}
		return buttonGroupOnOff;
	}
	
	/**
	 * This method initializes rbCheckFilterOff
	 * 
	 * @return javax.swing.JRadioButton
	 */
	public JRadioButton getRbCheckFilterOff() {
		if (rbCheckFilterOff == null) {
			rbCheckFilterOff = new JRadioButton();
			
			// This selection happens before the listener below is registered, so it does not
			// trigger switchCbs.
			rbCheckFilterOff.setSelected(true);
			rbCheckFilterOff.setFont(new Font("Tahoma",
					Font.PLAIN, 11));
			rbCheckFilterOff.setText(LocalStrings
					.getString("PanelMediaStates.Filter_all_off")); //$NON-NLS-1$
			rbCheckFilterOff.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// A state change of 1 is ItemEvent.SELECTED. The DESELECTED event (2) this
					// button receives when On is chosen is ignored, so only the newly selected
					// button acts.
					if (e.getStateChange() == 1) {
						switchCbs(false);
					}
				}
			});
		}
		return rbCheckFilterOff;
	}
	
	/**
	 * This method initializes rbCheckFilterOn
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRbCheckFilterOn() {
		if (rbCheckFilterOn == null) {
			rbCheckFilterOn = new JRadioButton();
			
			rbCheckFilterOn.setFont(new Font("Tahoma",
					Font.PLAIN, 11));
			rbCheckFilterOn.setText(LocalStrings
					.getString("PanelMediaStates.Filter_all_on")); //$NON-NLS-1$
			rbCheckFilterOn.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// When On becomes selected, for example after a checkbox is ticked, all six
					// checkboxes are enabled. Deselection is ignored, as for the off button.
					if (e.getStateChange() == 1) {
						switchCbs(true);
					}
				}
			});
		}
		return rbCheckFilterOn;
	}
	
	/**
	 * Enables or disables the state check boxes.
	 * @param doEnable true to enable the check boxes
	 */
	protected void switchCbs(boolean doEnable) {
			getCbQueued().setEnabled(doEnable);
			getCbActive().setEnabled(doEnable);
			getCbSuccess().setEnabled(doEnable);
			getCbCancelled().setEnabled(doEnable);
			getCbMediaAccessFailed().setEnabled(doEnable);
			getCbMediaActionFailed().setEnabled(doEnable);
	}
	
  /**
	 * This method initializes cbQueued
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbQueued() {
		if (cbQueued == null) {
			cbQueued = new JCheckBox();
			cbQueued.setFont(new Font("Tahoma", Font.PLAIN,
					11));
			cbQueued.setText(LocalStrings
					.getString("TaskByStatusTable._In_queue")); //$NON-NLS-1$
			// While Off is chosen the boxes are disabled, but setSelected(true) from code still
			// fires this listener and switches the filter on.
			cbQueued.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Ticking this box selects On, which fires On's SELECTED event and enables
					// every checkbox. If On is already selected, no event fires and nothing else
					// changes. Unticking never switches back to Off.
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbQueued;
	}

	/**
	 * This method initializes cbActive
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbActive() {
		if (cbActive == null) {
			cbActive = new JCheckBox();
			cbActive.setFont(new Font("Tahoma", Font.PLAIN,
					11));
			cbActive.setText(LocalStrings
					.getString("TaskByStatusTable._Active")); //$NON-NLS-1$

			cbActive.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbActive;
	}
	
	/**
	 * This method initializes cbSuccess
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbSuccess() {
		if (cbSuccess == null) {
			cbSuccess = new JCheckBox();
			cbSuccess.setFont(new Font("Tahoma", Font.PLAIN,
					11));
			cbSuccess.setText(LocalStrings
					.getString("TaskByStatusTable._Successful")); //$NON-NLS-1$
			cbSuccess.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});

		}
		return cbSuccess;
	}

	/**
	 * This method initializes cbCancelled
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbCancelled() {
		if (cbCancelled == null) {
			cbCancelled = new JCheckBox();
			cbCancelled.setFont(new Font("Tahoma", Font.PLAIN,
					11));
			cbCancelled.setText(LocalStrings
					.getString("TaskByStatusTable._Cancelled")); //$NON-NLS-1$
			cbCancelled.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});

		}
		return cbCancelled;
	}

	/**
	 * This method initializes cbMediaAccessFailed
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbMediaAccessFailed() {
		if (cbMediaAccessFailed == null) {
			cbMediaAccessFailed = new JCheckBox();
			cbMediaAccessFailed.setFont(new Font("Tahoma", Font.PLAIN,
					11));
			cbMediaAccessFailed.setText(LocalStrings
					.getString("PanelMediaStates.Media_access_failed")); //$NON-NLS-1$
			cbMediaAccessFailed.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == 1) {
						// Same switch-on rule as every other state checkbox.
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});

		}
		return cbMediaAccessFailed;
	}

	/**
	 * This method initializes cbMediaActionFailed
	 * 
	 * @return javax.swing.JCheckBox
	 */
	public JCheckBox getCbMediaActionFailed() {
		if (cbMediaActionFailed == null) {
			cbMediaActionFailed = new JCheckBox();
			cbMediaActionFailed.setFont(new Font("Tahoma", Font.PLAIN,
					11));
			cbMediaActionFailed.setText(LocalStrings
					.getString("PanelMediaStates.Media_action_failed")); //$NON-NLS-1$
			cbMediaActionFailed.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbMediaActionFailed;
	}

	/**
	 * This method initializes panelCheckFilter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCheckFilter() {
		if (panelCheckFilter == null) {
			panelCheckFilter = new JPanel();
			// The panel is assigned before this line, so the nested getter call returns it as the
			// BoxLayout target. panelCheckboxes and panelDontCare use the same pattern.
			panelCheckFilter.setLayout(new BoxLayout(getPanelCheckFilter(),
					BoxLayout.Y_AXIS));
			panelCheckFilter.add(getRbCheckFilterOff(), null);
			panelCheckFilter.add(getRbCheckFilterOn(), null);
		}
		return panelCheckFilter;
	}
	
	/**
	 * This method initializes panelCheckboxes
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCheckboxes() {
		if (panelCheckboxes == null) {
			panelCheckboxes = new JPanel();
			panelCheckboxes.setLayout(new BoxLayout(getPanelCheckboxes(),
					BoxLayout.Y_AXIS));
			// The checkboxes sit in a nested vertical panel rather than directly in this one.
			panelCheckboxes.add(getPanelDontCare(), null);
		}
		return panelCheckboxes;
	}

	/**
	 * This method initializes panelWhiteSpace
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelWhiteSpace() {
		if (panelWhiteSpace == null) {
			panelWhiteSpace = new JPanel();
			// In the WEST position of a BorderLayout only the preferred width of 8 matters, and
			// that width sets the checkbox indent.
			panelWhiteSpace.setPreferredSize(new Dimension(8, 20));
		}
		return panelWhiteSpace;
	}

	/**
	 * This method initializes panelDontCare
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelDontCare() {
		if (panelDontCare == null) {
			panelDontCare = new JPanel();
			panelDontCare.setLayout(new BoxLayout(getPanelDontCare(),
					BoxLayout.Y_AXIS));
			// The order of adding sets the top-to-bottom order of the six boxes, from queued to
			// media action failed.
			panelDontCare.add(getCbQueued(), null);
			panelDontCare.add(getCbActive(), null);
			panelDontCare.add(getCbSuccess(), null);
			panelDontCare.add(getCbCancelled(), null);
			panelDontCare.add(getCbMediaAccessFailed(), null);
			panelDontCare.add(getCbMediaActionFailed(), null);
		}
		return panelDontCare;
	}

}
