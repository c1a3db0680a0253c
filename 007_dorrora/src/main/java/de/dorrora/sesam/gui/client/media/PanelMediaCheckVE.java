/*
 * Builds a small filter panel for media readability checks: two radio buttons switch the filter
 * off or on, and eight checkboxes below choose which check states to filter by. Choosing "off"
 * disables every checkbox and choosing "on" enables them, both through switchCbs; checking any
 * checkbox in turn selects "on". Every component is created lazily by its getter and cached in a
 * field, so initialize builds the layout and cuistomInit then wires the radio group and the
 * starting disabled state onto those same instances. Public getters expose the "off" radio, the
 * eight checkboxes and a filter button.
 */
package de.dorrora.sesam.gui.client.media;

import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PanelMediaCheckVE extends JPanel {

	private static final long serialVersionUID = 6537020095406361374L;
	// GUI
	private ButtonGroup buttonGroupOnOff = null;
	/**
	 * The two radios are mutually exclusive only after cuistomInit adds both to buttonGroupOnOff.
	 */
	private JRadioButton rbCheckFilterOff = null;
	private JRadioButton rbCheckFilterOn = null;
	/**
	 * Each of the eight status checkboxes is enabled only while the "on" radio is selected, as set
	 * by switchCbs.
	 */
	private JCheckBox cbCheckNotDesired = null;
	private JCheckBox cbDeadlineNotReached = null;
	private JCheckBox cbCheckSuccessful = null;
	private JCheckBox cbCheckActive = null;
	private JCheckBox cbCheckNecessary = null;
	private JCheckBox cbCheckOverdue = null;
	private JCheckBox cbMediaWasNotAccessible = null;
	private JCheckBox cbMediaWasNotReadable = null;
	private JPanel panelCheckFilter = null;
	private JPanel panelCheckboxes = null;
	private JPanel panelWhiteSpace = null;
	private JPanel panelWatch = null;
	private JideButton buttonMemFilter;

	public PanelMediaCheckVE() {
		super();
		initialize();
		cuistomInit();
	}

	/**
	 * The "off" radio was selected at creation before its listener existed, so no event disabled
	 * the checkboxes; switchCbs(false) here sets that starting state explicitly.
	 */
	private void cuistomInit() {
		getButtonGroupOnOff().add(getRbCheckFilterOff());
		getButtonGroupOnOff().add(getRbCheckFilterOn());
		switchCbs(false);
	}

	private void initialize() {
		// Fixed size of 230 by 220; the radios go north, a 20-pixel spacer in the west slot
		// indents the checkbox column, and the checkboxes fill the center.
		this.setSize(230, 220);
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(230, 220));
		this.add(getPanelCheckFilter(), java.awt.BorderLayout.NORTH);
		this.add(getPanelWhiteSpace(), java.awt.BorderLayout.WEST);
		this.add(getPanelCheckboxes(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * Created on first use; both radios join this one group, so selecting one deselects the other.
	 */
	private ButtonGroup getButtonGroupOnOff() {
		if (buttonGroupOnOff == null) {
			buttonGroupOnOff = new ButtonGroup();
		}
		return buttonGroupOnOff;
	}

	public JRadioButton getRbCheckFilterOff() {
		if (rbCheckFilterOff == null) {
			rbCheckFilterOff = new JRadioButton();
			// Selected before the listener is attached, so this initial selection runs no handler.
			rbCheckFilterOff.setSelected(true);
			rbCheckFilterOff.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			rbCheckFilterOff.setText(LocalStrings.getString("PanelMediaCheck.Readability_Check_Filter_off"));
			rbCheckFilterOff.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// State change 1 is ItemEvent.SELECTED; the DESELECTED event that the group
					// sends to the other radio is ignored, so each switch calls switchCbs once.
					if (e.getStateChange() == 1) {
						switchCbs(false);
					}
				}
			});
		}
		return rbCheckFilterOff;
	}

	private JRadioButton getRbCheckFilterOn() {
		if (rbCheckFilterOn == null) {
			rbCheckFilterOn = new JRadioButton();
			rbCheckFilterOn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			rbCheckFilterOn.setText(LocalStrings.getString("PanelMediaCheck.Readability_Check_Filter_on"));
			rbCheckFilterOn.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Turning the filter on enables all eight checkboxes; their checked states are
					// kept unchanged in both directions.
					if (e.getStateChange() == 1) {
						switchCbs(true);
					}
				}
			});
		}
		return rbCheckFilterOn;
	}

	/**
	 * Sets the enabled flag of all eight checkboxes without touching whether they are checked;
	 * each getter creates its box on first use, so this works even before the layout holds them.
	 */
	protected void switchCbs(boolean b) {
		getCbCheckNotDesired().setEnabled(b);
		getCbDeadlineNotReached().setEnabled(b);
		getCbCheckSuccessful().setEnabled(b);
		getCbCheckActive().setEnabled(b);
		getCbCheckNecessary().setEnabled(b);
		getCbCheckOverdue().setEnabled(b);
		getCbMediaWasNotAccessible().setEnabled(b);
		getCbMediaWasNotReadable().setEnabled(b);
	}

	public JCheckBox getCbCheckNotDesired() {
		if (cbCheckNotDesired == null) {
			cbCheckNotDesired = new JCheckBox();
			cbCheckNotDesired.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbCheckNotDesired.setText(LocalStrings.getString("PanelMediaCheck.No_readability_check_desired"));
			cbCheckNotDesired.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// Checking a box forces the filter on; if "on" is already selected the call
					// changes nothing, and unchecking never switches the filter off. A box checked
					// from code while the filter is off therefore ends with the filter on and all
					// boxes enabled.
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbCheckNotDesired;
	}

	/**
	 * Same pattern as the other status boxes: created once, 11-point plain font, localized label,
	 * and a listener that forces the filter on when checked.
	 */
	public JCheckBox getCbDeadlineNotReached() {
		if (cbDeadlineNotReached == null) {
			cbDeadlineNotReached = new JCheckBox();
			cbDeadlineNotReached.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbDeadlineNotReached.setText(LocalStrings.getString("PanelMediaCheck.Deadline_for_the_check_not_reached"));
			cbDeadlineNotReached.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbDeadlineNotReached;
	}

	public JCheckBox getCbCheckSuccessful() {
		if (cbCheckSuccessful == null) {
			cbCheckSuccessful = new JCheckBox();
			cbCheckSuccessful.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbCheckSuccessful.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_successful"));
			cbCheckSuccessful.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbCheckSuccessful;
	}

	public JCheckBox getCbCheckActive() {
		if (cbCheckActive == null) {
			cbCheckActive = new JCheckBox();
			cbCheckActive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbCheckActive.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_active"));
			cbCheckActive.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbCheckActive;
	}

	public JCheckBox getCbCheckNecessary() {
		if (cbCheckNecessary == null) {
			cbCheckNecessary = new JCheckBox();
			cbCheckNecessary.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbCheckNecessary.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_needed"));
			cbCheckNecessary.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbCheckNecessary;
	}

	public JCheckBox getCbCheckOverdue() {
		if (cbCheckOverdue == null) {
			cbCheckOverdue = new JCheckBox();
			cbCheckOverdue.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbCheckOverdue.setText(LocalStrings.getString("PanelMediaCheck.Readability_check_overdue"));
			cbCheckOverdue.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbCheckOverdue;
	}

	public JCheckBox getCbMediaWasNotAccessible() {
		if (cbMediaWasNotAccessible == null) {
			cbMediaWasNotAccessible = new JCheckBox();
			cbMediaWasNotAccessible.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbMediaWasNotAccessible.setText(LocalStrings.getString("PanelMediaCheck.Media_was_not_accessible"));
			cbMediaWasNotAccessible.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbMediaWasNotAccessible;
	}

	public JCheckBox getCbMediaWasNotReadable() {
		if (cbMediaWasNotReadable == null) {
			cbMediaWasNotReadable = new JCheckBox();
			cbMediaWasNotReadable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			cbMediaWasNotReadable.setText(LocalStrings.getString("PanelMediaCheck.Media_was_not_readable"));
			cbMediaWasNotReadable.addItemListener(new java.awt.event.ItemListener() {
				@Override
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					if (e.getStateChange() == 1) {
						getRbCheckFilterOn().setSelected(true);
					}
				}
			});
		}
		return cbMediaWasNotReadable;
	}

	private JPanel getPanelCheckFilter() {
		if (panelCheckFilter == null) {
			panelCheckFilter = new JPanel();
			// getPanelCheckFilter() here returns the field assigned just above, so BoxLayout gets
			// this same panel as its target and the radios stack vertically.
			panelCheckFilter.setLayout(new BoxLayout(getPanelCheckFilter(), BoxLayout.Y_AXIS));
			panelCheckFilter.add(getRbCheckFilterOff(), null);
			panelCheckFilter.add(getRbCheckFilterOn(), null);
		}
		return panelCheckFilter;
	}

	private JPanel getPanelCheckboxes() {
		if (panelCheckboxes == null) {
			// A one-row grid with a single child makes the checkbox column stretch over the whole
			// center area.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			panelCheckboxes = new JPanel();
			panelCheckboxes.setLayout(gridLayout);
			panelCheckboxes.add(getPanelWatch(), null);
		}
		return panelCheckboxes;
	}

	private JPanel getPanelWhiteSpace() {
		if (panelWhiteSpace == null) {
			panelWhiteSpace = new JPanel();
			// In the WEST slot only the preferred width matters, giving the checkboxes a 20-pixel
			// indent below the radios.
			panelWhiteSpace.setPreferredSize(new Dimension(20, 20));
		}
		return panelWhiteSpace;
	}

	private JPanel getPanelWatch() {
		if (panelWatch == null) {
			panelWatch = new JPanel();
			// As in getPanelCheckFilter, the inner call returns the field already set, giving
			// BoxLayout its own target; the boxes stack top to bottom in the order added.
			panelWatch.setLayout(new BoxLayout(getPanelWatch(), BoxLayout.Y_AXIS));
			panelWatch.add(getCbCheckNotDesired(), null);
			panelWatch.add(getCbDeadlineNotReached(), null);
			panelWatch.add(getCbCheckSuccessful(), null);
			panelWatch.add(getCbCheckActive(), null);
			panelWatch.add(getCbCheckNecessary(), null);
			panelWatch.add(getCbCheckOverdue(), null);
			panelWatch.add(getCbMediaWasNotAccessible(), null);
			panelWatch.add(getCbMediaWasNotReadable(), null);
		}
		return panelWatch;
	}

	/**
	 * Built on first call and reused afterwards; initialize does not add it to this panel, and its
	 * label comes from the MediaFilterPanel entry of the localized strings.
	 */
	public JideButton getButtonMemFilter() {
		if (this.buttonMemFilter == null) {
			this.buttonMemFilter = new JideButton();
			this.buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
			this.buttonMemFilter.setBorderPainted(false);
			this.buttonMemFilter.setOpaque(false);
			this.buttonMemFilter.setForeground(Color.white);
			this.buttonMemFilter
					.setButtonStyle(3);
			this.buttonMemFilter.setText(LocalStrings
					.getString("MediaFilterPanel.Button_Mem_Filter"));
		}
		return this.buttonMemFilter;
	}

}
