// Stand-in for JIDE's commercial com.jidesoft.combobox.DateSpinnerComboBox: a date combo box with a spinner beside the field
// that steps the date; the spinner and the combo box show the same date.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DateSpinnerComboBox extends DateComboBox {

    private JSpinner spinner;
    private boolean syncing;

    public DateSpinnerComboBox() {
        super();
        spinner = createSpinner();
        spinner.setEditor(new JSpinner.DateEditor(spinner, "dd"));
        spinner.setPreferredSize(new java.awt.Dimension(18, spinner.getPreferredSize().height));
        spinner.addChangeListener(e -> {
            if (!syncing) {
                syncing = true;
                try {
                    setDate((Date) spinner.getValue());
                }
                finally {
                    syncing = false;
                }
            }
        });
        addItemListener(e -> sync());
        if (getEditorComponent() != null) {
            getEditorComponent().add(spinner, BorderLayout.EAST);
        }
    }

    /** The spinner that steps the date by days. */
    protected JSpinner createSpinner() {
        return new JSpinner(new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH));
    }

    private void sync() {
        if (syncing || spinner == null || getDate() == null) {
            return;
        }
        syncing = true;
        try {
            spinner.setValue(getDate());
        }
        catch (IllegalArgumentException e) {
            // outside the spinner's range: the spinner keeps its value
        }
        finally {
            syncing = false;
        }
    }
}
