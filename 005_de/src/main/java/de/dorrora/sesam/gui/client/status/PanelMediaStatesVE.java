/*
 * Builds a media-state filter panel. Two grouped radio buttons choose filter off or on, and six
 * state check boxes sit in a three-row, two-column grid below them. Choosing off disables all six
 * boxes and choosing on enables them. Selecting any box selects the on button, whose listener then
 * enables the boxes. The constructor runs initialize, which creates every control through its
 * getter, and then cuistomInit groups the radios and disables the boxes. The memory-filter button
 * is created on request but is not added by this class.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PanelMediaStatesVE extends JPanel {

    private static final long serialVersionUID = -1947519385952447552L;
    /**
     * The group makes the radios mutually exclusive. Selecting one sends a DESELECTED event to the
     * other.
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
    private JPanel panelCheckBoxes = null;
    private JideButton buttonMemFilter = null;
    /**
     * This is the default constructor
     */
    public PanelMediaStatesVE() {
	super();
	initialize();
	cuistomInit();
    }

    /**
     * The boxes must be disabled explicitly here. The off button was selected before its listener
     * was attached, so no SELECTED event has disabled them yet.
     */
    private void cuistomInit() {
	getButtonGroupOnOff().add(getRbCheckFilterOff());
	getButtonGroupOnOff().add(getRbCheckFilterOn());

	switchCbs(false);
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
	// The "fix" constraint keeps the radio panel at its preferred size along the layout axis.
	this.setLayout(new JideBoxLayout(this, 3, 1));
	this.add(getPanelCheckFilter(), "fix");
	this.add(getPanelCheckBoxes(), null);
    }



    /**
     * This method initializes buttonGroupOnOff	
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
	    // The off button starts selected, so the filter is off by default. Because the listener is
	    // added only afterwards, this first selection fires nothing.
	    rbCheckFilterOff.setSelected(true);
	    rbCheckFilterOff.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    rbCheckFilterOff.setText(LocalStrings.getString("PanelMediaStates.Filter_all_off"));
	    rbCheckFilterOff.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    // Only SELECTED is handled. The group also sends DESELECTED to the button that loses
		    // selection, and reacting to both would call switchCbs twice with opposite values.
		    if (e.getStateChange() == ItemEvent.SELECTED) {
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
    public JRadioButton getRbCheckFilterOn() {
	if (rbCheckFilterOn == null) {
	    rbCheckFilterOn = new JRadioButton();
	    rbCheckFilterOn.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    rbCheckFilterOn.setText(LocalStrings.getString("PanelMediaStates.Filter_all_on"));
	    rbCheckFilterOn.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    if (e.getStateChange() == ItemEvent.SELECTED) {
			switchCbs(true);
		    }
		}
	    });
	}
	return rbCheckFilterOn;
    }

    /**
     * All six state boxes are enabled or disabled together. Their checked marks stay as they are,
     * so choices survive switching off and back on.
     */
    protected void switchCbs(boolean enabled) {
	getCbQueued().setEnabled(enabled);
	getCbActive().setEnabled(enabled);
	getCbSuccess().setEnabled(enabled);
	getCbCancelled().setEnabled(enabled);
	getCbMediaAccessFailed().setEnabled(enabled);
	getCbMediaActionFailed().setEnabled(enabled);
    }

    /**
     * This method initializes cbQueued	
     * 	
     * @return javax.swing.JCheckBox	
     */
    public JCheckBox getCbQueued() {
	if (cbQueued == null) {
	    cbQueued = new JCheckBox();
	    cbQueued.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    cbQueued.setText(LocalStrings.getString("TaskByStatusTable._In_queue"));
	    cbQueued.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    // Checking a box implies the filter should be on. If a caller selects this box in code
		    // while off is chosen, the on button becomes selected and its listener enables all six
		    // boxes. Unchecking never switches the filter back off, even when no box remains
		    // checked.
		    if (e.getStateChange() == ItemEvent.SELECTED) {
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
	    cbActive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    cbActive.setText(LocalStrings.getString("TaskByStatusTable._Active"));
	    cbActive.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    if (e.getStateChange() == ItemEvent.SELECTED) {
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
	    cbSuccess.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    cbSuccess.setText(LocalStrings.getString("TaskByStatusTable._Successful"));
	    cbSuccess.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    if (e.getStateChange() == ItemEvent.SELECTED) {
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
	    cbCancelled.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    cbCancelled.setText(LocalStrings.getString("TaskByStatusTable._Cancelled"));
	    cbCancelled.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    if (e.getStateChange() == ItemEvent.SELECTED) {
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
	    cbMediaAccessFailed.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    // The tooltip carries the longer media-access text while the box shows only the short
	    // failed label.
	    cbMediaAccessFailed.setToolTipText(LocalStrings.getString("PanelMediaStates.Media_access_failed"));
	    cbMediaAccessFailed.setText(LocalStrings.getString("PanelMediaStates.Failed"));
	    cbMediaAccessFailed.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    if (e.getStateChange() == ItemEvent.SELECTED) {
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
	    cbMediaActionFailed.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    cbMediaActionFailed.setText(LocalStrings.getString("PanelMediaStates.Media_action_failed"));
	    cbMediaActionFailed.addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e) {
		    if (e.getStateChange() == ItemEvent.SELECTED) {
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
	    // The nested getPanelCheckFilter() call returns the field that was just assigned. The
	    // BoxLayout therefore targets this same panel, and there is no further recursion.
	    panelCheckFilter.setLayout(new BoxLayout(getPanelCheckFilter(), BoxLayout.Y_AXIS));
	    panelCheckFilter.add(getRbCheckFilterOff(), null);
	    panelCheckFilter.add(getRbCheckFilterOn(), null);
	}
	return panelCheckFilter;
    }

    /**
     * This method initializes panelCheckBoxes	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanelCheckBoxes() {
	if (panelCheckBoxes == null) {
	    // The grid fills row by row: queued and active first, then successful and cancelled, then
	    // the two failure boxes.
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.setRows(3);
	    gridLayout.setHgap(0);
	    gridLayout.setVgap(0);
	    gridLayout.setColumns(2);
	    panelCheckBoxes = new JPanel();
	    panelCheckBoxes.setLayout(gridLayout);
	    panelCheckBoxes.add(getCbQueued(), null);
	    panelCheckBoxes.add(getCbActive(), null);
	    panelCheckBoxes.add(getCbSuccess(), null);
	    panelCheckBoxes.add(getCbCancelled(), null);
	    panelCheckBoxes.add(getCbMediaAccessFailed(), null);
	    panelCheckBoxes.add(getCbMediaActionFailed(), null);
	}
	return panelCheckBoxes;
    }

    /**
     * This method initializes buttonMemFilter	
     * 	
     * @return com.jidesoft.swing.JideButton	
     */
    public JideButton getButtonMemFilter() {
	if (buttonMemFilter == null) {
	    buttonMemFilter = new JideButton();
	    // As in the config panel, the button has no border, no fill and white text, so it shows as
	    // plain text on its container's background.
	    buttonMemFilter.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	    buttonMemFilter.setBorderPainted(false);
	    buttonMemFilter.setOpaque(false);
	    buttonMemFilter.setForeground(Color.white);
	    buttonMemFilter.setButtonStyle(3);
	    buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));

	}
	return buttonMemFilter;
    }


}
