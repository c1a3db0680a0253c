/*
 * Keeps a migration panel's relative and absolute radio buttons in step with the inputs the user
 * touches. The constructor attaches itself to the based-on combo box, the two start and end
 * spinners, and the two date spinners. Changing the combo or either spinner selects the relative
 * radio button, while selecting a value in either date spinner selects the absolute one.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.migration.MigrationPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MigrationListener implements ActionListener, ChangeListener, ItemListener {

    MigrationPanel panel;

    public MigrationListener (MigrationPanel panel) {
        this.panel = panel;
        this.panel.getComboBoxBasedOn().addActionListener(this);
        this.panel.getSpinnerSichtagStart().addChangeListener(this);
        this.panel.getSpinnerSichtagEnd().addChangeListener(this);
        this.panel.getDateSpinnerBegin().addItemListener(this);
        this.panel.getDateSpinnerEnd().addItemListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.getRadioButtonRelSicherungstag().setSelected(true);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.getRadioButtonRelSicherungstag().setSelected(true);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events switch the radio button, so the matching deselection event from the
        // same change does nothing.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            panel.getRadioButtonAbsSicherungstag().setSelected(true);
        }
    }
}
