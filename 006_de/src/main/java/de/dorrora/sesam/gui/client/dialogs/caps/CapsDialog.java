/*
 * Shows a modal dialog in which the user picks a data center from CapsDialogPanel. It returns the
 * text of the chosen entry after ": " as the URL, or null when cancelled or when no entry is
 * selected.
 */
package de.dorrora.sesam.gui.client.dialogs.caps;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.AbstractDialog;

import java.awt.Dimension;
import java.awt.Window;

import org.apache.commons.lang3.StringUtils;

public class CapsDialog extends AbstractDialog<CapsDialogPanel> {

	private static final long serialVersionUID = -6392593925150004078L;

	public CapsDialog(Window owner, LocalDBConns connection) {
		super(owner, connection);
	}

	@Override
	protected boolean isCreateDialogModal() {
		return true;
	}

	@Override
	protected String getDialogTitle() {
		return I18n.get("CapsDialog.Title");
	}

	@Override
	protected CapsDialogPanel doCreateContentPanel() {
		// getConnection already works here because AbstractDialog stores the connection before
		// calling this hook, and CapsDialogPanel asserts it is non-null.
		return new CapsDialogPanel(getConnection());
	}

	@Override
	protected Dimension getDefaultMinimumSize() {
		return new Dimension(400, 200);
	}

	public final String getURL() {
		if (isCancelled()) {
			return null;
		}
		// For an item of the form "name: address" the result is the address; an item without ": "
		// yields an empty string.
		if (getContentPanel().getCbDatacenter().getSelectedIndex() >= 0 && !StringUtils.isBlank(getContentPanel().getCbDatacenter().getItemAt(getContentPanel().getCbDatacenter().getSelectedIndex()))) {
			return StringUtils.substringAfter(getContentPanel().getCbDatacenter().getItemAt(getContentPanel().getCbDatacenter().getSelectedIndex()), ": ");
		}
		return null;
	}
}
