/*
 * Renders list or combo entries holding short mode codes as their localized restore descriptions,
 * reusing one opaque label for every cell. Values are compared with equals against fixed strings,
 * so a null value or any code not listed leaves the text empty.
 */
package de.dorrora.sesam.gui.client.wizard.renderer;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RWStrings;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class RWTransactionCBRenderer extends JLabel implements ListCellRenderer {
    private static final long serialVersionUID = 4046585232820932127L;

    public RWTransactionCBRenderer() {
	this.setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
	    int index, boolean isSelected, boolean cellHasFocus) {
	// Colors are reset on every call because the same label is returned for every cell.
	if (isSelected) {
	    this.setForeground(list.getSelectionForeground());
	    this.setBackground(list.getSelectionBackground());
	} else {
	    this.setForeground(list.getForeground());
	    this.setBackground(list.getBackground());
	}

	// A new 11-point plain font is created on each call rather than taken from the list.
	this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));

	// Set the text.
	if (value == null)
	    this.setText("");
	else if (value.equals("r"))
	    this.setText(RWStrings
		    .getString("RestoreWizard.Auto_Recover_nach_Restore_712"));
	else if (value.equals("o"))
	    this.setText(RWStrings
		    .getString("RestoreWizard.Auto_Recover_und_Online_nach_Restore_714"));
	else if (value.equals("n"))
	    this.setText(RWStrings
		    .getString("RestoreWizard.kein_Recover_nach_Restore_716"));
	else if (value.equals("0"))
	    this.setText(RWStrings
		    .getString("RestoreWizard.offline_norecover_nostart"));
	else if (value.equals("2"))
	    this.setText(RWStrings
		    .getString("RestoreWizard.offline_recover_nostart"));
	else if (value.equals("6"))
	    this.setText(RWStrings
		    .getString("RestoreWizard.offline_recover_start"));
	else if (value.equals("1"))
	    this.setText(RWStrings.getString("RestoreWizard.online_norecover"));
	else if (value.equals("3"))
	    this.setText(RWStrings.getString("RestoreWizard.online_recover"));
	else
	    this.setText("");
	this.setOpaque(true);

	return this;
    }
}
