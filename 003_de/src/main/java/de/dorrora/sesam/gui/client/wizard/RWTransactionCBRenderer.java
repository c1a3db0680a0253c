/*
 * Renders list or combo box entries by turning a one-character code string into a localized label
 * from RWStrings, with colours taken from the list; null and unknown codes show empty text.
 */
package de.dorrora.sesam.gui.client.wizard;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class RWTransactionCBRenderer extends JLabel implements ListCellRenderer {

	private static final long serialVersionUID = 1L;

	public RWTransactionCBRenderer() {
		setOpaque(true);
	}

	public Component getListCellRendererComponent(final JList list, Object value, final int index,
			final boolean isSelected, final boolean cellHasFocus) {
		// One label instance paints every row, so both branches must set both colours or the
		// previous row's colours would remain.
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		}
		else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}
		setFont(new Font("Tahoma", java.awt.Font.PLAIN, 11));

		// Matching uses value.equals, so only String values hit a code; a Character such as 'r'
		// falls through to empty text.
		if (value == null) {
			setText("");
		}
		else if (value.equals("r")) {
			// A missing bundle key shows as the key between exclamation marks rather than failing.
			setText(RWStrings.getString("RestoreWizard.Auto_Recover_nach_Restore_712"));
		}
		else if (value.equals("o")) {
			setText(RWStrings.getString("RestoreWizard.Auto_Recover_und_Online_nach_Restore_714"));
		}
		else if (value.equals("n")) {
			setText(RWStrings.getString("RestoreWizard.kein_Recover_nach_Restore_716"));
		}
		else if (value.equals("0")) {
			setText(RWStrings.getString("RestoreWizard.offline_norecover_nostart"));
		}
		else if (value.equals("2")) {
			setText(RWStrings.getString("RestoreWizard.offline_recover_nostart"));
		}
		else if (value.equals("6")) {
			setText(RWStrings.getString("RestoreWizard.offline_recover_start"));
		}
		else if (value.equals("1")) {
			setText(RWStrings.getString("RestoreWizard.online_norecover"));
		}
		else if (value.equals("3")) {
			setText(RWStrings.getString("RestoreWizard.online_recover"));
		}
		else {
			setText("");
		}
		setOpaque(true);

		return this;
	}
}
