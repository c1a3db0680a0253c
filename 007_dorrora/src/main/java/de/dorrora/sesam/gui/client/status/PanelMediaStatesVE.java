/*
 * Builds a filter panel for media states: two mutually exclusive radio buttons choose between no
 * state filtering and filtering by six status checkboxes laid out in a three-by-two grid. The
 * constructor first lays out the panels, which creates every control lazily through its getter. It
 * then groups the radio buttons and disables the checkboxes to match the preselected "off" button.
 * Selecting "off" disables all six checkboxes, selecting "on" enables them, and checking any
 * checkbox in turn selects "on". Callers read the controls through the public getters, and the
 * hyperlink-style button is created on request but not added to this panel.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PanelMediaStatesVE extends JPanel {

  private static final long serialVersionUID = -1947519385952447552L;

  /**
   * Makes the two radio buttons exclusive; it is filled in cuistomInit, not in its getter.
   */
  private javax.swing.ButtonGroup buttonGroupOnOff = null;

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
    // initialize must run first: adding the panels calls every getter, so all controls exist
    // before cuistomInit groups them and disables the checkboxes.
    initialize();
    cuistomInit();
  }

  private void cuistomInit() {
    getButtonGroupOnOff().add(getRbCheckFilterOff());
    getButtonGroupOnOff().add(getRbCheckFilterOn());

    // The off button was selected before its listener was attached, so no SELECTED event fired for
    // it; this call brings the checkboxes to the disabled state that the preselection implies.
    switchCbs(false);
  }

  /**
   * This method initializes this
   * 
   * @return void
   */
  private void initialize() {
    // Vertical layout with a 1-pixel gap; the FIX constraint keeps the radio panel at its
    // preferred size, while the checkbox panel is added without a constraint.
    this.setLayout(new JideBoxLayout(this, BoxLayout.PAGE_AXIS, 1));
    this.add(getPanelCheckFilter(), JideBoxLayout.FIX);
    this.add(getPanelCheckBoxes(), null);
  }

  /**
   * This method initializes buttonGroupOnOff
   * 
   * @return javax.swing.ButtonGroup
   */
  private javax.swing.ButtonGroup getButtonGroupOnOff() {
    if (buttonGroupOnOff == null) {
      buttonGroupOnOff = new javax.swing.ButtonGroup();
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
      // Preselected before the listener below exists and before grouping, so the ButtonGroup
      // starts with "off" selected and no event is sent.
      rbCheckFilterOff.setSelected(true);
      rbCheckFilterOff.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      rbCheckFilterOff.setText(LocalStrings.getString("PanelMediaStates.Filter_all_off"));
      rbCheckFilterOff.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent e) {
          // Only SELECTED is handled: switching between the grouped buttons also sends DESELECTED
          // to the other one, which must not flip the checkboxes back.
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
      rbCheckFilterOn.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      rbCheckFilterOn.setText(LocalStrings.getString("PanelMediaStates.Filter_all_on"));
      rbCheckFilterOn.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            switchCbs(true);
          }
        }
      });
    }
    return rbCheckFilterOn;
  }

  /**
   * Enables or disables all six checkboxes together; their checked states are kept, so re-enabling
   * shows the earlier choices again.
   */
  protected void switchCbs(final boolean b) {
    getCbQueued().setEnabled(b);
    getCbActive().setEnabled(b);
    getCbSuccess().setEnabled(b);
    getCbCancelled().setEnabled(b);
    getCbMediaAccessFailed().setEnabled(b);
    getCbMediaActionFailed().setEnabled(b);
  }

  /**
   * This method initializes cbQueued
   * 
   * @return javax.swing.JCheckBox
   */
  public JCheckBox getCbQueued() {
    if (cbQueued == null) {
      cbQueued = new JCheckBox();
      cbQueued.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      cbQueued.setText(LocalStrings.getString("TaskByStatusTable._In_queue"));
      cbQueued.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent e) {
          // Checking a box forces "on"; through the ButtonGroup this deselects "off", and the "on"
          // listener then enables all checkboxes. Disabled boxes can't be clicked, so this mostly
          // matters when a caller checks a box from code while "off" is active. Unchecking does
          // nothing, so "on" stays selected even with no box checked.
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
      cbActive.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      cbActive.setText(LocalStrings.getString("TaskByStatusTable._Active"));
      cbActive.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            // Same rule as the queued checkbox: checking it selects "on".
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
      cbSuccess.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      cbSuccess.setText(LocalStrings.getString("TaskByStatusTable._Successful"));
      cbSuccess.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent e) {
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
      cbCancelled.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      cbCancelled.setText(LocalStrings.getString("TaskByStatusTable._Cancelled"));
      cbCancelled.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent e) {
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
      cbMediaAccessFailed.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      // The tooltip carries the longer description while the visible label stays short.
      cbMediaAccessFailed.setToolTipText(LocalStrings.getString("PanelMediaStates.Media_access_failed"));
      cbMediaAccessFailed.setText(LocalStrings.getString("PanelMediaStates.Failed"));
      cbMediaAccessFailed.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent e) {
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
      cbMediaActionFailed.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      cbMediaActionFailed.setText(LocalStrings.getString("PanelMediaStates.Media_action_failed"));
      cbMediaActionFailed.addItemListener(new java.awt.event.ItemListener() {
        @Override
        public void itemStateChanged(final java.awt.event.ItemEvent e) {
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
      // The nested getPanelCheckFilter() call returns the panel just assigned, since the field is
      // no longer null.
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
      java.awt.GridLayout gridLayout = new java.awt.GridLayout();
      // 3 rows by 2 columns hold the six checkboxes in row-major order: queued and active,
      // successful and cancelled, access failed and action failed.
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
    // Created on the first call only; this panel does not add it, so it appears only where a
    // caller places it.
    if (buttonMemFilter == null) {
      buttonMemFilter = new JideButton();
      buttonMemFilter.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, java.awt.Font.PLAIN, 11));
      buttonMemFilter.setBorderPainted(false);
      buttonMemFilter.setOpaque(false);
      buttonMemFilter.setForeground(java.awt.Color.white);
      buttonMemFilter.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
      buttonMemFilter.setText(LocalStrings.getString("TaskByStatus.Button_Mem_Filter"));
    }
    return buttonMemFilter;
  }

}
