/*
 * Draws list or combo-box cells whose values are short code strings. Each known code becomes a
 * localized restore-wizard text from I18n, and anything else becomes an empty label. Cells use the
 * list's own colors and the SepFont default font.
 */
package de.dorrora.sesam.gui.client.wizard.renderer;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.common.text.I18n;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class RWTransactionCBRenderer extends JLabel implements ListCellRenderer {

    private static final long serialVersionUID = 4046585232820932127L;

    public RWTransactionCBRenderer() {
	// Opaque so that the background color set for each cell is actually painted.
	setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	// The same label is returned for every cell, so its colors are set again on each call;
	// otherwise a previous cell's selection look would carry over.
	if (isSelected) {
	    setForeground(list.getSelectionForeground());
	    setBackground(list.getSelectionBackground());
	} else {
	    setForeground(list.getForeground());
	    setBackground(list.getBackground());
	}

	setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

	// Null and unknown codes both yield empty text. Because matching uses equals against String
	// literals, only String values can match a code.
	if (value == null) {
	    setText("");
	} else if (value.equals("r")) {
	    setText(I18n.get("RestoreWizard.Auto_Recover_nach_Restore"));
	} else if (value.equals("o")) {
	    setText(I18n.get("RestoreWizard.Auto_Recover_und_Online_nach_Restore"));
	} else if (value.equals("n")) {
	    setText(I18n.get("RestoreWizard.kein_Recover_nach_Restore"));
	} else if (value.equals("0")) {
	    setText(I18n.get("RestoreWizard.offline_norecover_nostart"));
	} else if (value.equals("2")) {
	    setText(I18n.get("RestoreWizard.offline_recover_nostart"));
	} else if (value.equals("6")) {
	    setText(I18n.get("RestoreWizard.offline_recover_start"));
	} else if (value.equals("1")) {
	    setText(I18n.get("RestoreWizard.online_norecover"));
	} else if (value.equals("3")) {
	    setText(I18n.get("RestoreWizard.online_recover"));
	} else {
	    setText("");
	}

	setOpaque(true);

	return this;
    }

}
