package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.CalendarDialog;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.swing.SpinnerCircularListModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Panel for filters regarding end of lockage
 */
public class FilterEOLPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private javax.swing.JSpinner jSpinner = null;
    private JTextField textFieldDate = null;
    private JButton buttonDate = null;
    private JCheckBox checkBoxActive = null;
    private PropertyChangeSupport changes = null;

    /**
     * Constructor for FilterEOLPanel
     */
    public FilterEOLPanel() {
        initialize();
        customInit();
    }

    /** This method initializes this
     *
     * @return void
     */
    private void initialize() {
        this.setSize(290, 28);
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        this.setPreferredSize(new Dimension(290, 28));
        // FlowLayout places these left to right in the order added.
        this.add(getCheckBoxActive(), null);
        this.add(getJSpinner(), null);
        this.add(getTextFieldDate(), null);
        this.add(getButtonDate(), null);
    }


    /**
     * Initialize custom components and values
     */
    private void customInit() {
    	ImageLoader imageLoader = new ImageLoader();
        Image arrowdown = Toolkit.getDefaultToolkit().getImage(
                imageLoader.getURL("images/arrowdown.gif"));
        getButtonDate().setIcon(new ImageIcon(arrowdown));
        // The controls start disabled to match the unchecked checkbox; only the checkbox listener
        // enables them.
        getJSpinner().setEnabled(false);
        getTextFieldDate().setEnabled(false);
        getButtonDate().setEnabled(false);
    }

    /** This method initializes jSpinner
     *
     * @return javax.swing.JSpinner
     */
    JSpinner getJSpinner() {
        if (this.jSpinner == null)  {
            // The spinner offers two localized modes, "free from" and "locked until".
            SpinnerCircularListModel listModel  = new SpinnerCircularListModel(
                    new String[]{LocalStrings.getString("FilterEOLPanel.Free_from"),
                    		LocalStrings.getString("FilterEOLPanel.Locked_until")});
            jSpinner = new JSpinner(listModel);
            jSpinner.setPreferredSize(new Dimension(160, 22));
            jSpinner.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        }
        return jSpinner;
    }

    /** This method initializes textFieldDate
     *
     * @return javax.swing.JTextField
     */
    JTextField getTextFieldDate() {
        if (textFieldDate == null)  {
            textFieldDate = new JTextField();
            // The initial text is the localized word for today, not a formatted date, so readers
            // of this field must accept it.
            textFieldDate.setText(LocalStrings.getString("FilterEOLPanel.Today"));
            textFieldDate.setPreferredSize(new Dimension(72, 22));
        }
        return textFieldDate;
    }

    /** This method initializes buttonDate
     *
     * @return javax.swing.JButton
     */
    private JButton getButtonDate() {
        if (buttonDate == null)  {
            buttonDate = new JButton();
            buttonDate.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
            buttonDate.setPreferredSize(new Dimension(22, 22));
            buttonDate.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    buttonDate_actionPerformed(e);
                }
            });
        }
        return buttonDate;
    }

    /**
     * Opens the calendar chooser for selecting the date
     * @param e The generating action event
     */
    protected void buttonDate_actionPerformed(ActionEvent e) {
        // Computes where the calendar dialog opens, just below the date field.
        Component comp = getTextFieldDate();
        int x = 0;
        int y = 0;
        // The panel must sit inside a SepFrame or FilterFrame; otherwise getParent eventually
        // returns null and this loop throws NullPointerException.
        Component root = this;
        while ((root instanceof SepFrame) == false
        		 && (root instanceof FilterFrame) == false) {
            root = root.getParent();
        }
        // Sums the offsets from the field up to that frame. Example: field at x=100 in a panel at
        // x=300 in a frame at x=50 gives x=450.
        while (comp != root) {
            x += comp.getLocation().x;
            y += comp.getLocation().y;
            comp = comp.getParent();
        }
        x += comp.getLocation().x;
        // The extra 21 pixels drop the dialog just under the field, which is 22 pixels high.
        y += comp.getLocation().y + 21;
        CalendarDialog dlg = null;
        dlg = new CalendarDialog(Globals.getParent(), this, "", LocalStrings.getString("ScheduleDialog.Dialog_Calendar"), x, y);
        dlg.show();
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
                    // The spinner, date field and button are enabled together whenever the
                    // checkbox is selected.
                    getJSpinner().setEnabled(checkBoxActive.isSelected());
                    getTextFieldDate().setEnabled(checkBoxActive.isSelected());
                    getButtonDate().setEnabled(checkBoxActive.isSelected());
                }
            });
        }
        return checkBoxActive;
    }

    /**
     * Update text field with corresponding date
     * @param whichField The field name
     * @param timestamp The corresponding timestamp
     */
    public void updateTextField(String whichField, String timestamp) {
        //  Get old date as String
        String before = getTextFieldDate().getText();

        //  Set new date
        getTextFieldDate().setText(timestamp);

        //  Inform all listeners
        getChanges().firePropertyChange("date_changed", before, timestamp);
    }

    /**
     * Add a property change listener to this object
     * @param l The property change listener
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Listeners go to this panel's own support object, not JComponent's, so they get only what
        // is fired through getChanges, such as "date_changed".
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
        // Created lazily on first use by a listener registration or the date update.
        if (changes == null) {
            changes = new PropertyChangeSupport(this);
        }
        return changes;
    }
}
