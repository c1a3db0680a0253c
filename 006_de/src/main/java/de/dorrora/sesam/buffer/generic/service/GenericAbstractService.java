/*
 * Shared base for the generic buffer services. Initialization refuses a connection that offers no
 * external browser adapter, and getAdapter forwards requests for that browser to the connection.
 * normalizeBrowserPathDetails prepares browse requests so that their path carries the backup type
 * prefix.
 */
package de.dorrora.sesam.buffer.generic.service;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferExternalBrowser;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.service.AbstractBufferService;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class GenericAbstractService extends AbstractBufferService {

    public GenericAbstractService(final IBufferConnection connection) throws BufferException {
        super(connection);
    }

    @Override
    protected void onInitialize(final IBufferConnection connection) throws BufferException {
        assert connection != null;
        // Used only in the error message; it falls back to "unknown" when there is no connectable
        // or its server name is blank.
        final String serverName = connection.getConnectable() != null
                && StringUtils.isNotBlank(connection.getConnectable().getServerName())
                        ? connection.getConnectable().getServerName()
                        : "unknown";
        final IBufferExternalBrowser browser = connection.getAdapter(IBufferExternalBrowser.class);
        // The check runs before super.onInitialize, so a connection without a browser fails before
        // the base service is initialized.
        if (browser == null) {
            throw new BufferException("Invalid connection state (server '" + serverName + "'). External browser ('sm_sho') service instance not available.");
        }
        assert browser != null;
        super.onInitialize(connection);
    }

    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        assert clazz != null;
        T o = null;
        if (IBufferExternalBrowser.class.equals(clazz)) {
            // The browser comes from the connection, not from this service; if the connection
            // returns null, the superclass is asked.
            o = getConnection().getAdapter(clazz);
        }
        return o != null ? o : super.getAdapter(clazz);
    }

    /**
     * Sets the client of the given details and prefixes the path with the
     * backup type indicator (e.g. {@code ONE:}, {@code KVM:}, {@code AZURE:}).
     *
     * @return The normalized {@code details}.
     */
    protected BrowserPathDetails normalizeBrowserPathDetails(final IBrowsableEntity entity, final BrowserPathDetails details) {
        assert entity != null;
        assert details != null;

        details.setClient(entity.getName());
        final BackupType type = details.getBackupType() != null ? details.getBackupType() : BrowseableEntityUtils.getBackupTypeForEntity(entity);
        // A blank path or a bare "/" becomes "", so OPEN_NEBULA gets exactly "ONE:". Any other
        // path is trimmed and keeps a prefix it already has.
        final String path = StringUtils.isNotBlank(details.getPath()) && !Strings.CI.equalsAny(details.getPath(), "/") ? StringUtils.trim(details.getPath())
                : "";
        if (BackupType.OPEN_NEBULA.equals(type)) {
            details.setPath(Strings.CS.startsWith(path, "ONE:") ? path : "ONE:" + path);
        } else if (BackupType.KVM_QEMU.equals(type)) {
            details.setPath(Strings.CS.startsWith(path, "KVM:") ? path : "KVM:" + path);
        } else if (BackupType.AZURE_VM.equals(type)) {
            details.setPath(Strings.CS.startsWith(path, "AZURE:") ? path : "AZURE:" + path);
        } else {
            // Here the check is against the type name without a colon, and a path already starting
            // with it is left alone. For a type printing as X, "" becomes "X:"; with no type, an
            // empty path becomes "/".
            details.setPath(type != null && !Strings.CS.startsWith(path, type.toString()) ? type + ":" + path : StringUtils.isNotBlank(path) ? path : "/");
        }
        return details;
    }

}
