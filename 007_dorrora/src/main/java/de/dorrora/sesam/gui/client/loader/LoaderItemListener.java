/*
 * Routes item events from the loader dialog's combo boxes to one handler per combo, each acting
 * only on SELECTED events. The handlers set the dialog's changed flag; the client handler sets it
 * only when it has to move the id combo. A client change realigns the id combo by index, a control
 * change makes the dialog switch its dependent fields, and choosing YES for autounload after
 * initialization asks for confirmation.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.JXOptionPane;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class LoaderItemListener implements ItemListener {
	
	LoaderDialogVE dialog;
	
	public LoaderItemListener(LoaderDialogVE dialog) {
		this.dialog = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		Object obj = e.getSource();
		// One instance can serve several combos, so the source is matched by identity against the
		// dialog's accessors.
		if (obj == dialog.getClientCB()) {
			clientCB_itemStateChanged(e);
		} else if (obj == dialog.getBarcodeCB()) {
			barcodeCB_itemStateChanged(e);
		} else if (obj == dialog.getCtrlCB()) {
			ctrlCB_itemStateChanged(e);
		} else if (obj == dialog.getAutounloadCB()) {
			autounloadCB_itemStateChanged(e);
		}
	}

	void clientCB_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			try {
				int clientCbIdx = dialog.getClientCB().getSelectedIndex();
				int clientCbIdIdx = dialog.getClientIDCB().getSelectedIndex();
				// Moves the id combo to the name's index only when the two differ; any exception,
				// such as an index the id list lacks, is ignored.
				if (clientCbIdx != clientCbIdIdx) {
					dialog.getClientIDCB().setSelectedIndex(clientCbIdx);
					dialog.changed = true;
				}
			} catch (Exception ex) {
			}
		}
	}

	void barcodeCB_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.changed = true;
		}
	}

	void ctrlCB_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.switchCtrlDependendFields();
			dialog.changed = true;
		}
	}

	void autounloadCB_itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			dialog.changed = true;
			// no advice while the dialog is still being filled, e.g. from DB
			JComboBox jcb = (JComboBox)e.getSource();
			String cbText = (String)jcb.getSelectedItem();
			// Asks only once init is true, so values set while the dialog is filled do not prompt.
			if (cbText.equals(dialog.YES) && dialog.init) {
				String message = LocalStrings.getString("LoaderDialog.Combobox_Yes_Dialog_advice1") + "\n";
				message += LocalStrings.getString("LoaderDialog.Combobox_Yes_Dialog_advice2") + "\n";
				message += LocalStrings.getString("LoaderDialog.Combobox_Yes_Dialog_advice3") + "\n\n";
				message += LocalStrings.getString("LoaderDialog.Combobox_Yes_Dialog_advice4");
				String title = LocalStrings.getString("LoaderDialog.Combobox_Yes_Dialog_advice_title");
				int answer = JXOptionPane.showOptionDialog(dialog, message, title);
				// Declining selects NO, which fires another SELECTED event that sets changed again
				// without a prompt.
				if (answer == JOptionPane.NO_OPTION) {
					jcb.setSelectedItem(dialog.NO);
				}
			}
		}
	}
}
