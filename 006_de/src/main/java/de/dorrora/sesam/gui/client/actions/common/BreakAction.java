/*
 * Lets admin and backup users cancel what runs on the servers behind the selected client entries,
 * after a confirmation. onSelectionChanged offers the action only when every selected entity is a
 * Clients record with id 0 and the user holds one of those roles. actionPerformed sets a wait
 * cursor and starts a separate thread that asks for confirmation and gathers the distinct server
 * names of the selected objects' connections. That thread then sends one cancel request per name
 * through the owner's server connection and resets the cursor when done.
 */
package de.dorrora.sesam.gui.client.actions.common;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.v2.clients.filter.CancelClientFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class BreakAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	/**
	 * Konstruktor von {@link BreakAction}
	 * 
	 * @param owner
	 */
	public BreakAction(final DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.common.break";
	}

	@Override
	protected void initialize() {
		this.setLabel(I18n.get("Button.Break"));
		this.setIcon(ImageRegistry.getInstance().getImageIcon("cancel"));
		this.setMnemonic(KeyEvent.VK_A);
	}

	@Override
	protected void onSelectionChanged(final IEntity<?>[] entities, final Object[] selected) {
		boolean visible = true;
		boolean enabled = true;
		// An empty entity array skips the loop, so the action stays visible and enabled; a single
		// entity that is not a Clients record, or whose id is not 0, hides it for the whole
		// selection.
		for (IEntity<?> entity : entities) {
			if (!(entity instanceof Clients)) {
				visible = false;
				enabled = false;
				break;
			}
			Clients e = (Clients)entity;
			if (!Long.valueOf(0).equals(e.getId()) || (!this.isAdminUser() && !this.isBackupUser())) {
				visible = false;
				enabled = false;
				break;
			}
		}

		this.setVisible(visible);
		this.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		final DockableCenterPanel<?, ?> owner = getOwner();
		assert owner != null;
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Thread t = new Thread(new Runnable() {

			/* (non-Javadoc)
			 * @see java.lang.Runnable#run()
			 */
			@Override
			public void run() {
				try {
					String message = I18n.get("BreakAction.Message.CancelRunningMessages");
					String titel = I18n.get("BreakAction.Title.CancelRunningMessages");
					Object[] options = {I18n.get("Button.Ok"), I18n.get("Button.Cancel")};
					// The options array puts OK at index 0, which matches YES_OPTION, and Cancel
					// is passed as the initial value; any other reply ends the run without
					// cancelling anything.
					int reply = JXOptionPane.showOptionDialog(null, message, titel, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
							null, options, I18n.get("Button.Cancel"));

					if (reply == JOptionPane.YES_OPTION) {
						// The contains check removes duplicates: objects whose connections report
						// servers s1, s1 and s2 produce two cancel calls, not three.
						List<String> serverNames = new ArrayList<>();
						Object[] selected = getSelectedObjects();
						if (selected != null && selected.length > 0) {
							for (Object o : selected) {
								LocalDBConns c = getConnectionForObject(o);
								if (c != null && !serverNames.contains(c.getServerName())) {
									serverNames.add(c.getServerName());
								}
							}
						}
						if (!serverNames.isEmpty()) {
							LocalDBConns connection = owner.getServerConnection();
							assert connection != null;
							for (String serverName : serverNames) {
								// Each server name is passed as the client id of the filter, and
								// every request goes through the owner's own connection. A
								// ServiceException from one request skips the remaining ones and
								// goes to ExceptionHandler.
								connection.getAccess().getClientsService().cancel(CancelClientFilter.builder().withClientId(serverName).build());
							}
						}
					}
				} catch (ServiceException e) {
					ExceptionHandler.handleException(e);
				} finally {
					// Runs on the worker thread after the dialog and all requests, so the wait
					// cursor stays until the whole operation has finished or failed.
					owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
		t.start();
	}
}
