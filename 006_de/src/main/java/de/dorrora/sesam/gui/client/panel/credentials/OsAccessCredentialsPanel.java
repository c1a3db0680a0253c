/*
 * OS-access panel whose prompt wording depends on whether the parent's entity is a Locations. It
 * shows its message in a text pane and maps its header label to a shared key.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.event.WindowEvent;

import org.apache.commons.lang3.Strings;

public class OsAccessCredentialsPanel extends AbstractOsAccessPanel {

	/**
	 * <code>serialVersionUID</code>
	 */
	private static final long serialVersionUID = 1270820022859375459L;

	public OsAccessCredentialsPanel(final ICredentialsPanelContainer parentContainer) {
		super(parentContainer);
	}

	@Override
	public void doOpenAction(final WindowEvent e) {
		super.doOpenAction(e);
		// Without a parent there is no entity, so the prompt takes the non-Locations form.
		final IEntity<?> entity = (getParentContainer() != null ? ((ICredentialsPanelContainer) getParentContainer()).getEntity() : null);
		// Passes 1 for a Locations entity and 0 for anything else, null included, as the message
		// argument.
		setDefaultMessage(getI18nText("OsAccessCredentialsPanel.Text.PleaseEnterCredentials", entity instanceof Locations ? 1 : 0), ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
		getTaInfo().setText(getI18nText("NetworkBrowserCredentialsPanel.Text.Info1"));
	}

	@Override
	protected boolean isMessageComponentTextPane() {
		return true;
	}

	@Override
	protected String getI18nMappedKey(final String key) {
		// Uses the runtime class name, so a subclass needs its own "<Name>.Label.Header" key to
		// get the shared "Label.OsAccess" text.
		if (Strings.CS.equals(key, this.getClass().getSimpleName() + ".Label.Header")) {
			return "Label.OsAccess";
		}
		return super.getI18nMappedKey(key);
	}
}
