/*
 * Specialises the credentials panel for operating-system accounts. It reports the type "Generic",
 * drops the hostname, store-name and path inputs, shows a two-row info area with a bold message,
 * and maps its access-name and secret labels to the shared user and password keys. fillModel runs
 * the superclass first, then writes the chosen credential id and uuid onto either the
 * OS-credential or the plain credential reference of the entity, whichever it implements. It
 * reports a change when either value differs from the original.
 */
package de.dorrora.sesam.gui.client.panel.credentials;

import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.interfaces.IOsCredentialsProvider;

import java.util.Objects;

import org.apache.commons.lang3.Strings;

@SuppressWarnings("javadoc")
public abstract class AbstractOsAccessPanel extends AbstractCredentialsPanel {

	private static final long serialVersionUID = 9080736386793045702L;

	/**
	 * Value returned by getCredentialsType for every OS-access panel.
	 */
	private static final String CREDENTIALS_TYPE = "Generic";

	public AbstractOsAccessPanel(ICredentialsPanelContainer container) {
		super(container);
	}

	@Override
	public String getCredentialsType() {
		return CREDENTIALS_TYPE;
	}

	@Override
	protected boolean hasCbHostname() {
		return false;
	}

	@Override
	protected boolean hasTfStoreName() {
		return false;
	}

	@Override
	protected boolean hasTfPath() {
		return false;
	}

	@Override
	protected String fixAccessName(String accessName) {
		return Strings.CS.replace(accessName, "\\", "/");
	}

	@Override
	protected boolean hasTaInfo() {
		return true;
	}

	@Override
	protected int getInitialInfoAreasRows() {
		return 2;
	}

	@Override
	protected boolean isMessageComponentFontBold() {
		return true;
	}

	@Override
	protected String getI18nMappedKey(String key) {
		// Keys are built from the runtime subclass's simple name, so every subclass maps its own
		// AccessName, Secret and VerifySecret labels to Label.User, Label.Password and
		// Label.VerifyPassword. Its message keys fall back to the shared AbstractOsAccessPanel
		// texts. Any other key goes to the superclass.
		if (Strings.CS.equals(key, getClass().getSimpleName() + ".Label.AccessName")) {
			return "Label.User";
		} else if (Strings.CS.equals(key, getClass().getSimpleName() + ".Label.Secret")) {
			return "Label.Password";
		} else if (Strings.CS.equals(key, getClass().getSimpleName() + ".Label.VerifySecret")) {
			return "Label.VerifyPassword";
		} else if (Strings.CS.equals(key, getClass().getSimpleName() + ".Text.MismatchSecret")) {
			return "AbstractOsAccessPanel.Text.MismatchSecret";
		} else if (Strings.CS.equals(key, getClass().getSimpleName() + ".Text.PleaseEnterAccessName")) {
			return "AbstractOsAccessPanel.Text.PleaseEnterAccessName";
		} else if (Strings.CS.equals(key, getClass().getSimpleName() + ".Text.PleaseEnterSecret")) {
			return "AbstractOsAccessPanel.Text.PleaseEnterSecret";
		}
		return super.getI18nMappedKey(key);
	}

	@Override
	public boolean fillModel(IEntity<?> entity, IEntity<?> original) {
		boolean changed = super.fillModel(entity, original);
		// Where an object implements both interfaces, IOsCredentialsProvider is tested first and
		// wins, on both the original and the entity.
		if ((entity instanceof ICredentialsProvider) || (entity instanceof IOsCredentialsProvider)) {
			Long dsOSCredentialId = null;
			String dsOSCredentialUuid = null;
			if (original instanceof IOsCredentialsProvider) {
				dsOSCredentialId = ((IOsCredentialsProvider) original).getOsCredentialId();
				dsOSCredentialUuid = ((IOsCredentialsProvider) original).getOsCredentialUuid();
			} else if (original instanceof ICredentialsProvider) {
				dsOSCredentialId = ((ICredentialsProvider) original).getCredentialId();
				dsOSCredentialUuid = ((ICredentialsProvider) original).getCredentialUuid();
			}
			// The entity first gets the original's id and uuid, so the checks below start from the
			// stored reference.
			if (entity instanceof IOsCredentialsProvider) {
				((IOsCredentialsProvider) entity).setOsCredentialId(dsOSCredentialId);
				((IOsCredentialsProvider) entity).setOsCredentialUuid(dsOSCredentialUuid);
			} else if (entity instanceof ICredentialsProvider) {
				((ICredentialsProvider) entity).setCredentialId(dsOSCredentialId);
				((ICredentialsProvider) entity).setCredentialUuid(dsOSCredentialUuid);
			}
			Long id = getSelectedCredentialsId();
			// The uuid survives only when the selected id equals the stored one. For example,
			// stored id 5 with uuid "u" and a selection of 8 gives id 8, uuid null and changed
			// true.
			String uuid = Objects.equals(dsOSCredentialId, id) ? dsOSCredentialUuid : null;
			// Null-safe inequality test, equal in effect to !Objects.equals(dsOSCredentialId, id).
			if ((dsOSCredentialId == null && id != null) || (dsOSCredentialId != null && id == null)
					|| (dsOSCredentialId != null && !dsOSCredentialId.equals(id))) {
				if (entity instanceof IOsCredentialsProvider) {
					((IOsCredentialsProvider) entity).setOsCredentialId(id);
				} else if (entity instanceof ICredentialsProvider) {
					((ICredentialsProvider) entity).setCredentialId(id);
				}
				changed |= true;
			}
			// The same null-safe test for the uuid, which also turns true when a new selection has
			// cleared it to null.
			if ((dsOSCredentialUuid == null && uuid != null) || (dsOSCredentialUuid != null && uuid == null)
					|| (dsOSCredentialUuid != null && !dsOSCredentialUuid.equals(uuid))) {
				if (entity instanceof IOsCredentialsProvider) {
					((IOsCredentialsProvider) entity).setOsCredentialUuid(uuid);
				} else if (entity instanceof ICredentialsProvider) {
					((ICredentialsProvider) entity).setCredentialUuid(uuid);
				}
				changed |= true;
			}
		}
		return changed;
	}

}
