/*
 * Builds a one-row panel for filtering media by a relative number of days: a check box turns the
 * filter on, a spinner picks one of two localized phrases, a number spinner picks the day count,
 * and a label follows. The constructor runs initialize() to create and place the widgets through
 * their lazy getters. It then runs customInit() to disable both spinners and give the count
 * spinner its range. The check box listener enables and disables the spinners, and property
 * listeners go to a separate support object created on demand.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.SpinnerCircularListModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Die Klasse FilterRelPanel aggregiert die JComponenten zusammen zur Filterung nach relativen Datumsangaben
 */
public class FilterRelPanel extends JPanel {
  private static final long serialVersionUID = 1L;

 /**
  * Holds the two localized phrases; it is created in getJSpinner() and disabled until the check
  * box is ticked.
  */
 private JSpinner             jSpinner                   = null;

 private JCheckBox            checkBoxActive             = null;

 private PropertyChangeSupport changes                   = null;

 private JLabel               labelDays                  = null;

 /**
  * Day count spinner; customInit() replaces its default model with one limited to 0 through 999.
  */
 private JSpinner             numberSpinner              = null;

  /**
   * This is the default constructor
   */
  public FilterRelPanel() {
    super();
    initialize();
    customInit();
  }

  /**
   * Diese Methode initialisiert diese
   * 
   * @return void
   */
  private void initialize() {
    labelDays = new JLabel();
    labelDays.setText(LocalStrings.getString("FilterRelPanel.Days"));
    labelDays.setPreferredSize(new Dimension(40, 22));
    labelDays.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
    this.setSize(290, 28);
    // Left-aligned flow with 2-pixel gaps places the widgets left to right in the order added
    // below: check box, phrase spinner, count spinner, days label.
    this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    this.setPreferredSize(new Dimension(290, 28));
    this.add(getCheckBoxActive(), null);
    this.add(getJSpinner(), null);
    this.add(getNumberSpinner(), null);
    this.add(labelDays, null);
  }

  /**
   * Runs after initialize(), so the getters return the spinners already placed in the panel rather
   * than new, unplaced ones.
   */
  private void customInit() {
    getJSpinner().setEnabled(false);
    // Start 0, minimum 0, maximum 999, step 1: one click up from 998 gives 999, and a further
    // click leaves 999 because the model offers no next value past its maximum.
    SpinnerNumberModel numberModel = new SpinnerNumberModel(0, 0, 999, 1);
    getNumberSpinner().setModel(numberModel);
    getNumberSpinner().setEnabled(false);
  }

  /**
   * This method initializes jSpinner
   * 
   * @return javax.swing.JSpinner
   */
  /* package */JSpinner getJSpinner() {
    if (jSpinner == null) {
      SpinnerCircularListModel spinnerModel = new SpinnerCircularListModel(new String[] {
          LocalStrings.getString("FilterRelPanel.Will_be_free_in"), LocalStrings.getString("FilterRelPanel.Free_until") });
      jSpinner = new JSpinner(spinnerModel);
      jSpinner.setPreferredSize(new Dimension(160, 22));
      jSpinner.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
    }
    return jSpinner;
  }

  /**
   * This method initializes checkBoxActive
   * 
   * @return javax.swing.JCheckBox
   */
  /* package */JCheckBox getCheckBoxActive() {
    if (checkBoxActive == null) {
      checkBoxActive = new JCheckBox();
      checkBoxActive.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
      // Both spinners follow the box on every selection change, so unticking disables them again
      // while they keep their last values.
      checkBoxActive.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          getJSpinner().setEnabled(checkBoxActive.isSelected());
          getNumberSpinner().setEnabled(checkBoxActive.isSelected());
        }
      });
    }
    return checkBoxActive;
  }

  @Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
    // Listeners land in the support from getChanges(), not in the list JComponent keeps for its
    // own bound properties, so they hear only events fired through that support.
    getChanges().addPropertyChangeListener(l);
  }

  @Override
	public void removePropertyChangeListener(PropertyChangeListener l) {
    getChanges().removePropertyChangeListener(l);
  }

  /**
   * @return the changes
   */
  public PropertyChangeSupport getChanges() {
    // Created on first use, with this panel as the event source.
    if (changes == null) {
      changes = new PropertyChangeSupport(this);
    }
    return changes;
  }

  /**
   * This method initializes numberSpinner
   * 
   * @return javax.swing.JSpinner
   */
  /* package */JSpinner getNumberSpinner() {
    if (numberSpinner == null) {
      // Gets a default number model here; customInit() later swaps in the bounded one on this same
      // instance.
      numberSpinner = new JSpinner();
      numberSpinner.setPreferredSize(new java.awt.Dimension(48, 22));
    }
    return numberSpinner;
  }
}
