/*
 * Asks the server to update the UI server component on selected client entities.
 * onSelectionChanged shows the action only to admin users when every selected entity is a Clients
 * with id 0, and disables it in several per-client cases. actionPerformed builds a confirmation
 * dialog with a force option, then sends one ClientUpdateDto per eligible client through that
 * client's connection. The wait cursor covers the whole run and is reset in a finally block.
 */
package de.dorrora.sesam.gui.client.actions.topology;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.actions.AbstractEntityAction;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.UpdateState;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class UpdateUiServerAction extends AbstractEntityAction {

	private static final long serialVersionUID = -5076547010397692128L;

	public UpdateUiServerAction(DockableCenterPanel<?, ?> owner) {
		super(owner);
	}

	@Override
	public String getActionID() {
		return "action.topology.update.ui.server";
	}

	@Override
	protected void initialize() {
		setLabel(I18n.get("Button.UpdateUiServer"));
		setIcon(ImageRegistry.getInstance().getOverlayImageIcon("client",
				new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.UPDATE }));
		setMnemonic(KeyEvent.VK_I);
	}

	@Override
	protected void onSelectionChanged(IEntity<?>[] entities, Object[] selected) {
		boolean visible = true;
		boolean enabled = true;

		// Non-admins get a hidden action, so the loop below is skipped entirely.
		if (!isAdminUser()) {
			visible = false;
			enabled = false;
		}

		if (visible && enabled) {
			// The loop stops at the first entity that clears a flag. Some cases hide the action,
			// while others only disable it and keep it visible.
			for (IEntity<?> entity : entities) {
				if (!(entity instanceof Clients)) {
					visible = false;
					enabled = false;
					break;
				} else {
					Clients c = (Clients) entity;
					if (!Long.valueOf(0).equals(c.getId())) {
						visible = false;
						enabled = false;
						break;
					} else {
						// Proxy and virtual clients disable the action only when selected alone.
						// In a multi-selection they stay eligible here and are skipped later in
						// actionPerformed.
						if (entities.length == 1) {
							if (AccessMode.PROXY.equals(c.getAccessmode())
									|| AccessMode.VIRTUAL.equals(c.getAccessmode())) {
								enabled = false;
								break;
							}
						}
						// A null access state is treated the same as state 1.
						if (c.getAccessState() == null || c.getAccessState().intValue() == 1) {
							enabled = false;
							break;
						}

						// A client with no sesam version and version number 0 hides the action
						// when it is the only selection. Among two such clients, the action stays
						// visible but disabled.
						if (enabled && (c.getSesamVersion() == null && Long.valueOf(0).equals(c.getVersionNumber()))) {
							if (entities.length == 1) {
								visible = false;
								enabled = false;
								break;
							}
							enabled = false;
							break;
						}
						UpdateState state = c.getComputedUpdateState();
						if (UpdateState.IN_PROGRESS.equals(state) || UpdateState.QUEUED.equals(state)) {
							enabled = false;
							break;
						}
					}
				}
			}
		}

		setVisible(visible);
		setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DockableCenterPanel<?, ?> owner = getOwner();

		assert owner != null;

		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {

			Object[] selected = getSelectedObjects();
			// An empty or null selection does nothing, but the finally block still restores the
			// cursor.
			if (selected != null && selected.length > 0) {
				StringBuilder sb = new StringBuilder();

				sb.append(JXOptionPane.wrapText(I18n.get("UpdateUiServerAction.Message.AbortInfo", selected.length)));
				sb.append("\n\n");

				// The key suffix is "Multi" or "Single", and the name always comes from the first
				// selected object.
				sb.append(JXOptionPane.wrapText(I18n.get("UpdateUiServerAction.Message."
						+ ((selected.length > 1) ? "Multi" : "Single"), ((Clients) getEntityForObject(selected[0])).getName())));

				String forceOption = I18n.get("UpdateUiServerAction.Option.Force");
				// The asserts below expect a message panel followed by the checkbox-like button
				// for the force option.
				Component[] components = JXOptionPane.replaceMessage(sb.toString(), false, forceOption);
				assert components != null;
				assert components.length == 2;

				assert components[0] instanceof JPanel;
				assert components[1] instanceof AbstractButton;

				// Force is preselected only for a single client that is already NEWER or
				// UP_TO_DATE. For multiple clients the button keeps its default state.
				if (selected.length == 1) {
					Clients c = (Clients) getEntityForObject(selected[0]);
					assert c != null;
					UpdateState state = c.getComputedUpdateState();
					((AbstractButton) components[1]).setSelected(
							UpdateState.NEWER.equals(state) || UpdateState.UP_TO_DATE.equals(state));
				}

				int answer = JXOptionPane.showConfirmDialog(owner.getParentFrame(), components[0], getLabel(),
						JOptionPane.YES_NO_OPTION);
				// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so a Yes answer passes
				// this test.
				if (answer == JOptionPane.OK_OPTION) {

					boolean force = ((AbstractButton) components[1]).isSelected();

					for (Object o : selected) {
						LocalDBConns connection = getConnectionForObject(o);
						String clientName = null;
						IEntity<?> entity = getEntityForObject(o);
						if (entity instanceof Clients) {
							Clients c = (Clients) entity;
							clientName = c.getName();
							if (AccessMode.PROXY.equals(c.getAccessmode()) || AccessMode.VIRTUAL.equals(c.getAccessmode())) {
								continue;
							}
						}
						// Objects without a nonblank client name or a connection are skipped
						// silently.
						if (StringUtils.isNotBlank(clientName) && connection != null) {
							ClientUpdateDto dto = new ClientUpdateDto();
							dto.setClientName(clientName);
							dto.setUiserver(Boolean.TRUE);
							dto.setForce(force);
							String downloadUrl = DefaultsAccess.getDefaultDownloadUrl(connection);
							// The URL field is set only when a nonblank default download URL
							// exists for that connection.
							if (StringUtils.isNotBlank(downloadUrl)) {
								dto.setUrl(downloadUrl);
							}
							try {
								connection.getAccess().getClientsService().updateClient(dto);
							} catch (ServiceException ex) {
								ExceptionHandler.handleException(ex);
								// The first ServiceException is reported and ends the loop, so any
								// later clients get no update request.
								break;
							}
						}
					}
				}
			}

		} finally {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
