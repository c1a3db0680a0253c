/*
 * Plain delete panel that only passes its owning dialog to AbstractDeletePanel.
 */
package de.dorrora.sesam.gui.client.dialogs.delete;

public class DeletePanel extends AbstractDeletePanel {

	private static final long serialVersionUID = 928230728455764335L;

	public DeletePanel(AbstractDeleteDialog<?> container) {
		super(container);
	}

}
