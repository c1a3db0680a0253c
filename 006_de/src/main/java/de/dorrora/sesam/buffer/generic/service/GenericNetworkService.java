/*
 * Lists the networks of the connected server by browsing its browsable entity through the external
 * browser service and keeping only entries whose type code is "fN". Both list methods build an
 * AbstractBufferCallable that browses, maps the entries and writes a trace line, then return what
 * the inherited execute gives back. getNetwork searches a fresh unfiltered network listing, so
 * every lookup repeats the browse.
 */
package de.dorrora.sesam.buffer.generic.service;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
import de.dorrora.sesam.buffer.generic.model.objects.GenericNetworkSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

public class GenericNetworkService extends GenericAbstractService
        implements IBufferNetworkService {

    public GenericNetworkService(final IBufferConnection connection) throws BufferException {
        super(connection);
    }

    @Override
    public List<String> listNetworkNames(final IBufferNetworkServiceFilter filter) throws BufferException {
        // Checked only with assertions enabled; otherwise a missing connection passes this point.
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;
        final String method = "listNetworkNames";
        // Captured outside the callable, so the logged duration also covers any delay before
        // execute runs call().
        final long startTime = System.currentTimeMillis();
        final IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method, getConnection()) {

            @Override
            public List<String> call() throws Exception {
                // Null marks "no browse results" and is replaced by an empty list when returning.
                List<String> namesList = null;
                final IBrowsableEntity entity = GenericNetworkService.this.getAdapter(IBrowsableEntity.class);
                assert entity != null;
                final IBufferExternalBrowserService service = GenericNetworkService.this.getService(IBufferExternalBrowserService.class);
                assert service != null;
                final BrowserPathDetails details = new BrowserPathDetails();
                assert details != null;
                // An empty BrowserPathDetails, normalized for the entity, is browsed with a null
                // filter; its path is read again when the names are mapped.
                final List<LisInfo> items = service.browse(entity, GenericNetworkService.this.normalizeBrowserPathDetails(entity, details), null);
                final BackupType type = BrowseableEntityUtils.getBackupTypeForEntity(entity);
                if (CollectionUtils.isNotEmpty(items)) {
                    // Blank names go first, then only the exact, case-sensitive type "fN" stays,
                    // and each name loses a leading details.getPath(); a name such as "/lan1" with
                    // path "/" becomes "lan1", one without that prefix stays unchanged.
                    namesList = items.stream()
                            .filter(s -> StringUtils.isNotBlank(s.getName()))
                            .filter(s -> Strings.CS.equalsAny(s.getType(), "fN"))
                            .map(s -> Strings.CS.removeStart(s.getName(), details.getPath()))
                            .collect(Collectors.toList());
                }
                // Formatted as hours, minutes, seconds and milliseconds, e.g. 250 ms gives
                // 00:00:00.250.
                final long duration = System.currentTimeMillis() - startTime;
                final StringBuilder sb = new StringBuilder();
                // The doubled quotes put literal quotes around the server name; the parenthesis
                // left open here is closed after the optional "(filtered)" and name list are
                // appended.
                sb.append(MessageFormat.format("Successfully enumerated network names of server ''{0}''. (Duration = {1}, count of networks matched = {2}",
                        GenericNetworkService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
                        namesList != null ? namesList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }
                // Names are joined only when TRACE is enabled and at least one network matched,
                // keeping the join off other log levels.
                if (GenericNetworkService.this.getLogger().isEnabled(SepLogLevel.TRACE) && namesList != null && !namesList.isEmpty()) {
                    sb.append(", Matched networks = [ ");
                    sb.append(Joiner.on(", ").join(namesList));
                    sb.append(" ]");
                }
                sb.append(")");
                GenericNetworkService.this.getLogger().trace(method, sb.toString());
                // An empty result is the immutable Collections.emptyList(), never null.
                return namesList != null ? namesList : Collections.emptyList();
            }

        };
        return execute(callable);

    }

    @Override
    public List<IBufferNetworkSummaryObject> listNetworks(final IBufferNetworkServiceFilter filter)
            throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;
        final String method = "listNetworks";
        final long startTime = System.currentTimeMillis();
        final IBufferCallable<List<IBufferNetworkSummaryObject>> callable
                = new AbstractBufferCallable<List<IBufferNetworkSummaryObject>>(method, getConnection()) {

            @Override
            public List<IBufferNetworkSummaryObject> call() throws Exception {
                // Null until a non-empty browse result has been mapped.
                List<IBufferNetworkSummaryObject> summaryObjectList = null;
                final IBrowsableEntity entity = GenericNetworkService.this.getAdapter(IBrowsableEntity.class);
                assert entity != null;
                final IBufferExternalBrowserService service = GenericNetworkService.this.getService(IBufferExternalBrowserService.class);
                assert service != null;
                final BrowserPathDetails details = new BrowserPathDetails();
                assert details != null;
                final List<LisInfo> items = service.browse(entity, GenericNetworkService.this.normalizeBrowserPathDetails(entity, details), null);
                // May be null; then the path below is used without stripping.
                final BackupType type = BrowseableEntityUtils.getBackupTypeForEntity(entity);
                if (CollectionUtils.isNotEmpty(items)) {
                    // Unlike listNetworkNames, the summary's first argument comes from the entry's
                    // path, not its name, stripped of the type's string form plus a colon when a
                    // type exists; the raw LisInfo, entity name and type travel with it.
                    summaryObjectList = items.stream()
                            .filter(s -> StringUtils.isNotBlank(s.getName()))
                            .filter(s -> Strings.CS.equalsAny(s.getType(), "fN"))
                            .map(s -> new GenericNetworkSummaryObject((type != null) ? Strings.CS.removeStart(s.getPath(), type + ":") : s.getPath(), s, entity.getName(), type))
                            .collect(Collectors.toList());
                }
                final long duration = System.currentTimeMillis() - startTime;
                final StringBuilder sb = new StringBuilder();
                sb.append(MessageFormat.format("Successfully enumerated networks of server ''{0}''. (Duration = {1}, count of networks matched = {2}",
                        GenericNetworkService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
                        summaryObjectList != null ? summaryObjectList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }
                // Names in the trace come from each summary's getName, after mapping.
                if (GenericNetworkService.this.getLogger().isEnabled(SepLogLevel.TRACE) && CollectionUtils.isNotEmpty(summaryObjectList)) {
                    sb.append(", Matched networks = [ ");
                    sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
                    sb.append(" ]");
                }
                sb.append(")");
                GenericNetworkService.this.getLogger().trace(method, sb.toString());
                // Callers get an immutable empty list when nothing matched.
                return summaryObjectList != null ? summaryObjectList : Collections.emptyList();
            }

        };
        return execute(callable);
    }

    @Override
    public IBufferNetworkObject getNetwork(final String id) throws BufferException {
        // The unfiltered listing is searched by id; a miss returns null, otherwise the summary is
        // adapted to the full network object.
        final IBufferNetworkSummaryObject o = findFirstById(listNetworks(null), id);
        return o != null ? o.getAdapter(IBufferNetworkObject.class) : null;
    }

}
