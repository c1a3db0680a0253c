/*
 * Supplies the buffer manager with its settings and with one connection object per virtualization
 * host. Settings are read from system defaults through DefaultsDaoServer when the object is built
 * and again on every getter call, so edits to the stored defaults apply without a restart. A
 * stored value changes a setting only if it is all decimal digits, and thread and retry counts
 * must also be at least 1. getBufferConnectables reconciles the cache clients2connectables against
 * the current host list. It reuses cached connectables, replaces those whose credentials changed
 * and closes those whose host vanished. Closed connectables are returned alongside live ones.
 */
package de.dorrora.sesam.server.buffer;

import de.dorrora.sesam.buffer.core.AbstractBufferManagerDataProvider;
import de.dorrora.sesam.buffer.core.DefaultBufferManagerSettings;
import de.dorrora.sesam.buffer.core.DefaultBufferSettings;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectable;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManagerSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.v2.clients.ClientsServiceServer;
import de.dorrora.sesam.restapi.v2.vms.utils.VirtualMachinesServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DefaultBufferManagerDataProvider extends AbstractBufferManagerDataProvider {

    //#region Members

    private static final String BUFFER_REFRESH_TIME_IN_SECONDS = "gui.buffer.refresh_time_in_seconds";

    /**
     * Each key is looked up as a system default, and its value is applied only if it is a
     * non-blank run of decimal digits.
     */
    private static final String BUFFER_MAX_EXEC_THREADS = "gui.buffer.max_exec_threads";
    private static final String BUFFER_MAX_EXEC_SM_SHO_THREADS = "gui.buffer.max_exec_sm_sho_threads";

    private static final String BUFFER_RETRY_SLEEP_TIME_IN_SECONDS = "gui.buffer.retry_sleep_time_in_seconds";
    private static final String BUFFER_MAX_RETRY_COUNTS = "gui.buffer.max_retry_counts";

    private final DefaultBufferManagerSettings bufferManagerSettings;

    private final DefaultBufferConnectionSettings bufferConnectionSettings;

    /**
     * Connectables are created lazily by getConnectable and pruned by getBufferConnectables, and
     * lookups depend on how Clients implements equals and hashCode.
     */
    private final Map<Clients, IBufferConnectable> clients2connectables =
            new HashMap<>();

    @Getter(AccessLevel.PROTECTED)
    private final DaoAccessor daos;

    //#endregion

    //#region Constructors

    @Autowired
    public DefaultBufferManagerDataProvider(final DaoAccessor daos) {
        super();
        assert daos != null;
        this.daos = daos;
        bufferManagerSettings = new DefaultBufferManagerSettings();
        assert bufferManagerSettings != null;
        // If no DefaultsDaoServer is available, both settings objects keep their built-in values.
        refreshConfiguration(bufferManagerSettings);

        bufferConnectionSettings = new DefaultBufferConnectionSettings();
        assert bufferConnectionSettings != null;
        refreshConfiguration(bufferConnectionSettings);

        clients2connectables.clear();
    }

    //#endregion

    //#region Abstracts

    @Override
    public IBufferManagerSettings getBufferManagerSettings() {
        assert bufferManagerSettings != null;
        // The settings are re-read on every call, so the same object is returned with any changed
        // values applied.
        refreshConfiguration(bufferManagerSettings);
        return bufferManagerSettings;
    }

    private void refreshConfiguration(final DefaultBufferManagerSettings bufferManagerSettings) {
        assert bufferManagerSettings != null;
        assert daos != null;
        final DefaultsDaoServer defaultsDao = daos.getService(DefaultsDaoServer.class);
        // Each lookup is independent, and a ServiceException on one key leaves that setting
        // unchanged without affecting the others.
        if (defaultsDao != null) {
            String defaultValue = null;

            try {
                defaultValue = defaultsDao.getSystemDefault(BUFFER_REFRESH_TIME_IN_SECONDS);
            } catch (ServiceException e) { /* IGNORE */ }
            // The pattern rejects signs and spaces, so "30" is applied while "-5" or " 30" is
            // ignored. The refresh time has no lower bound, so "0" is accepted.
            if (StringUtils.isNotBlank(defaultValue)
                    && defaultValue.matches("[0-9]+")) {
                final int v = Integer.parseInt(defaultValue);
                if (v != bufferManagerSettings.getRefreshTimeInSeconds()) {
                    bufferManagerSettings.setRefreshTimeInSeconds(v);
                }
            }

            // The value is cleared so that a failed lookup is not mistaken for the previous key's
            // value.
            defaultValue = null;
            try {
                defaultValue = defaultsDao.getSystemDefault(BUFFER_MAX_EXEC_THREADS);
            } catch (ServiceException e) { /* IGNORE */ }
            IBufferSettings bufferSettings = bufferManagerSettings.getBufferSettings();
            // Buffer settings are created when absent so the thread limit has a place to go. Only
            // a DefaultBufferSettings instance can take the new value.
            if (bufferSettings == null) {
                bufferSettings = new DefaultBufferSettings();
                bufferManagerSettings.setBufferSettings(bufferSettings);
            }
            assert bufferSettings != null;
            if (StringUtils.isNotBlank(defaultValue)
                    && defaultValue.matches("[0-9]+")) {
                final int v = Integer.parseInt(defaultValue);
                // With v >= 1, a stored "0" leaves the current thread count in place.
                if (v >= 1
                        && v != bufferSettings.getMaxExecutionThreads()
                        && bufferSettings instanceof DefaultBufferSettings) {
                    ((DefaultBufferSettings) bufferSettings).setMaxExecutionThreads(v);
                }
            }

        }
    }

    private void refreshConfiguration(final DefaultBufferConnectionSettings bufferConnectionSettings) {
        assert bufferConnectionSettings != null;
        assert daos != null;
        final DefaultsDaoServer defaultsDao = daos.getService(DefaultsDaoServer.class);
        if (defaultsDao != null) {
            String defaultValue = null;
            try {
                defaultValue = defaultsDao.getSystemDefault(BUFFER_RETRY_SLEEP_TIME_IN_SECONDS);
            } catch (ServiceException e) { /* IGNORE */ }
            if (StringUtils.isNotBlank(defaultValue)
                    && defaultValue.matches("[0-9]+")) {
                final int v = Integer.parseInt(defaultValue);
                if (v != bufferConnectionSettings.getRetrySleepTimeInSeconds()) {
                    // The retry sleep time is stored as a long, so the parsed int is widened.
                    bufferConnectionSettings.setRetrySleepTimeInSeconds((long) v);
                }
            }

            defaultValue = null;
            try {
                defaultValue = defaultsDao.getSystemDefault(BUFFER_MAX_RETRY_COUNTS);
            } catch (ServiceException e) { /* IGNORE */ }
            if (StringUtils.isNotBlank(defaultValue)
                    && defaultValue.matches("[0-9]+")) {
                final int v = Integer.parseInt(defaultValue);
                // As with the thread limits, a retry count of 0 is ignored.
                if (v >= 1
                        && v != bufferConnectionSettings.getMaxRetryCount()) {
                    bufferConnectionSettings.setMaxRetryCount(v);
                }
            }

            defaultValue = null;
            try {
                defaultValue = defaultsDao.getSystemDefault(BUFFER_MAX_EXEC_SM_SHO_THREADS);
            } catch (ServiceException e) { /* IGNORE */ }
            if (StringUtils.isNotBlank(defaultValue)
                    && defaultValue.matches("[0-9]+")) {
                final int v = Integer.parseInt(defaultValue);
                if (v >= 1
                        && v != bufferConnectionSettings.getMaxSmShoExecutionThreads()) {
                    bufferConnectionSettings.setMaxSmShoExecutionThreads(v);
                }
            }

        }
    }

    @Override
    public IBufferConnectable[] getBufferConnectables() {
        final List<IBufferConnectable> connectables = new ArrayList<>();
        // Connection settings are refreshed first, so connectables created by getConnectable in
        // this call see the current retry and thread values.
        refreshConfiguration(bufferConnectionSettings);

        // If the lookup fails, the cached clients stand in for the host list, so no cached
        // connectable is closed or evicted below.
        List<Clients> clients = null;
        try {
            clients = getDaos()
                    .getService(ClientsServiceServer.class)
                    .getVirtualizationHosts();
        } catch (ServiceException e) {
            clients = new ArrayList<>(clients2connectables.keySet());
        }

        // This list starts with every cached host. Each host still returned is struck off, which
        // leaves the hosts that disappeared.
        final List<Clients> toRemove = new ArrayList<>(clients2connectables.keySet());

        // A null or empty host list builds nothing, so every cached connectable falls through to
        // toRemove and is closed.
        if (clients != null && !clients.isEmpty()) {
            for (final Clients client : clients) {

                IBufferConnectable connectable = getConnectable(client);
                // The contains check skips a duplicate host entry, which gets the same cached
                // instance.
                if (connectable != null
                        && !connectables.contains(connectable)) {

                    // Credentials are compared case-sensitively and null-safely. On a mismatch the
                    // stale connectable is evicted, closed and added to the result, and
                    // getConnectable then builds a new one from the new credentials, so both
                    // appear in the array.
                    if (!Strings.CS.equals(client.getUserName(), connectable.getPrinciple()) ||
                            !Strings.CS.equals(client.getPassword(), connectable.getSecret())) {
                        clients2connectables.remove(client);
                        if (connectable instanceof DefaultBufferConnectable) {
                            ((DefaultBufferConnectable) connectable).setClosed(true);
                        }
                        connectables.add(connectable);
                        connectable = getConnectable(client);
                    }

                    connectables.add(connectable);

                    // A host is struck off only when it yields a connectable. A host whose
                    // connectable could not be created stays in toRemove, but it has no cache
                    // entry to close.
                    toRemove.remove(client);

                }

            }
        }

        if (!toRemove.isEmpty()) {
            for (final Clients client : toRemove) {
                // The vanished host is evicted and its connectable closed, but it is still
                // included in the result.
                final IBufferConnectable connectable = clients2connectables.remove(client);
                if (connectable instanceof DefaultBufferConnectable) {
                    ((DefaultBufferConnectable) connectable).setClosed(true);
                }
                if (connectable != null) {
                    if (!connectables.contains(connectable)) {
                        connectables.add(connectable);
                    }
                }
            }
        }

        // An empty result is returned as null, not as an empty array.
        return !connectables.isEmpty() ? connectables.toArray(new IBufferConnectable[0]) : null;
    }

    //#endregion

    //#region Getters and Setters

    public final IBufferConnectable getConnectable(final Clients client) {
        // getConnectable is cache-or-create. A null from makeConnectable is not cached, so the
        // next call tries again.
        assert client != null;
        IBufferConnectable connectable = clients2connectables.get(client);
        if (connectable == null) {
            connectable = VirtualMachinesServiceUtils.makeConnectable(client, bufferConnectionSettings);
            if (connectable != null) {
                clients2connectables.put(client, connectable);
            }
        }
        return connectable;
    }

    //#endregion

}
