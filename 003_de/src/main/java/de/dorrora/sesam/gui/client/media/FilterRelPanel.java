/*
 * Builds one filter row: a checkbox, a spinner that chooses between two localized relative-date
 * wordings, a day-count spinner limited to 0 to 999, and a days label. Both spinners start
 * disabled and follow the checkbox state through its listener. Property change listeners are kept
 * in a lazily created PropertyChangeSupport owned by this panel, not in the component's own
 * listener list.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;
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
 * Panel for filters regarding end of lockage
 */
public class FilterRelPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private javax.swing.JSpinner jSpinner = null;
    private JCheckBox checkBoxActive = null;
    private PropertyChangeSupport changes = null;
    private JLabel labelDays = null;
    private JSpinner numberSpinner = null;

    /**
     * Constructor for FilterRelPanel
     */
    public FilterRelPanel() {
        initialize();
        customInit();
    }


    /** This method initializes this
     *
     * @return void
     */
    private void initialize() {
        // labelDays is created here rather than by a getter, so it must exist before it is added
        // at the end of this method.
        labelDays = new JLabel();
        labelDays.setText(LocalStrings.getString("FilterRelPanel.Days"));
        labelDays.setPreferredSize(new java.awt.Dimension(40,22));
        labelDays.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        this.setSize(290, 28);
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.setPreferredSize(new Dimension(290, 28));
        // FlowLayout places the controls left to right, with 2-pixel gaps, in the order they are
        // added.
        this.add(getCheckBoxActive(), null);
        this.add(getJSpinner(), null);
        this.add(getNumberSpinner(), null);
        this.add(labelDays, null);
    }


    /**
     * Initialize custom components and values
     */
    private void customInit() {
        getJSpinner().setEnabled(false);
        // This replaces the default unbounded model that the spinner received when
        // getNumberSpinner built it. The new model starts at 0, steps by 1 and stays between 0 and
        // 999 days.
        SpinnerNumberModel model = new SpinnerNumberModel(0, 0, 999, 1);
        getNumberSpinner().setModel(model);
        // The spinner is disabled to match the initially unselected checkbox; it is enabled only
        // by the checkbox listener.
        getNumberSpinner().setEnabled(false);
    }

    /** This method initializes jSpinner
     *
     * @return javax.swing.JSpinner
     */
    JSpinner getJSpinner() {
        if (this.jSpinner == null)  {
            SpinnerCircularListModel listModel  = new SpinnerCircularListModel(
                    new String[]{LocalStrings.getString("FilterRelPanel.Will_be_free_in"),
                    		LocalStrings.getString("FilterRelPanel.Free_until")});
            jSpinner = new JSpinner(listModel);
            jSpinner.setPreferredSize(new Dimension(160, 22));
            jSpinner.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));

        }
        return jSpinner;
    }

    /** This method initializes checkBoxActive
     *
     * @return javax.swing.JCheckBox
     */
    JCheckBox getCheckBoxActive() {
        if (checkBoxActive == null) {
            checkBoxActive = new JCheckBox();
            checkBoxActive.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
            checkBoxActive.addItemListener(new java.awt.event.ItemListener() {
                @Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // Each state change copies isSelected to both spinners. Selecting enables
                    // them, and clearing disables them, including the clear forced by the sibling
                    // panel in FilterPanelVE.
                    getJSpinner().setEnabled(checkBoxActive.isSelected());
                    getNumberSpinner().setEnabled(checkBoxActive.isSelected());
                }
            });
        }
        return checkBoxActive;
    }

    /**
     * Add a property change listener to this object
     * @param l The property change listener
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Listeners go to the panel's own PropertyChangeSupport, not the JComponent list, so they
        // receive only events fired through getChanges.
        getChanges().addPropertyChangeListener(l);
    }

    /**
     * Remove a property change listener from this object
     * @param l The property change listener
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        getChanges().removePropertyChangeListener(l);
    }

    /**
     * Get (and create) the PropertyChangeSupport object for firing
     * property changes
     * @return The corresponding PropertyChangeSupport object
     */
    public PropertyChangeSupport getChanges() {
        // The support object is created on first use, so adding, removing and firing all share one
        // instance.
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
    JSpinner getNumberSpinner() {
        if (numberSpinner == null)        {
            numberSpinner = new JSpinner();
            numberSpinner.setPreferredSize(new Dimension(48, 22));
        }
        return numberSpinner;
    }
}
