/*
 * Lists the host systems of the connected server by browsing its browsable entity through the
 * external browser service and keeping only entries whose type code is "dH" or "fH". Each list
 * method wraps the browse, mapping and trace logging in an AbstractBufferCallable and returns what
 * the inherited execute yields for it. The two lookup methods call listHostSystems afresh on every
 * call and search its result, so a lookup repeats the whole browse.
 */
package de.dorrora.sesam.buffer.generic.service;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.generic.model.objects.GenericHostSystemSummaryObject;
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

public class GenericHostSystemService extends GenericAbstractService
        implements IBufferHostSystemService {

    public GenericHostSystemService(final IBufferConnection connection) throws BufferException {
        super(connection);
    }

    @Override
    public List<String> listHostSystemNames(final IBufferHostSystemServiceFilter filter) throws BufferException {
        // These asserts only run when the JVM has assertions enabled; without them a missing
        // connection is not caught here.
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;
        final String method = "listHostSystemNames";
        // The start time is taken before the callable is built, so the logged duration runs from
        // here until the names have been mapped inside call(), including any wait before execute
        // invokes call().
        final long startTime = System.currentTimeMillis();
        final IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method, getConnection()) {

            @Override
            public List<String> call() throws Exception {
                // Stays null when the browse returned nothing, and is turned into an empty list
                // only at the return.
                List<String> namesList = null;
                final IBrowsableEntity entity = GenericHostSystemService.this.getAdapter(IBrowsableEntity.class);
                assert entity != null;
                final IBufferExternalBrowserService service = GenericHostSystemService.this.getService(IBufferExternalBrowserService.class);
                assert service != null;
                final BrowserPathDetails details = new BrowserPathDetails();
                assert details != null;
                // A new BrowserPathDetails is passed through normalizeBrowserPathDetails for this
                // entity and browsed with a null filter; the same details object is read again
                // below for its path.
                final List<LisInfo> items = service.browse(entity, GenericHostSystemService.this.normalizeBrowserPathDetails(entity, details), null);
                if (CollectionUtils.isNotEmpty(items)) {
                    // Blank names are dropped first, then only entries whose type equals "dH" or
                    // "fH" exactly (case-sensitive) stay. Each name loses a leading
                    // details.getPath(): with path "/" the name "/web01" becomes "web01", while a
                    // name not starting with the path is kept whole.
                    namesList = items.stream().filter(s -> StringUtils.isNotBlank(s.getName()))
                            .filter(s -> Strings.CS.equalsAny(s.getType(), "dH", "fH"))
                            .map(s -> Strings.CS.removeStart(s.getName(), details.getPath())).collect(Collectors.toList());
                }
                // formatDurationHMS prints hours, minutes, seconds and milliseconds, so 1500 ms
                // appears as 00:00:01.500.
                final long duration = System.currentTimeMillis() - startTime;
                final StringBuilder sb = new StringBuilder();
                // The doubled quotes are MessageFormat's escape for a literal quote around the
                // server name. The parenthesis opened here stays open for the optional parts and
                // is closed at the end, e.g. "... count of hosts matched = 2 (filtered), Matched
                // hosts = [ web01, db01 ])". MessageFormat groups large counts by locale, so 1234
                // may print as "1,234".
                sb.append(MessageFormat.format(
                        "Successfully enumerated host system names of server ''{0}''. (Duration = {1}, count of hosts matched = {2}",
                        GenericHostSystemService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
                        namesList != null ? namesList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }
                // The names are joined only at TRACE level, so the join cost is not paid
                // otherwise; the null and empty checks keep "[  ]" out of the message.
                if (GenericHostSystemService.this.getLogger().isEnabled(SepLogLevel.TRACE) && namesList != null && !namesList.isEmpty()) {
                    sb.append(", Matched hosts = [ ");
                    sb.append(Joiner.on(", ").join(namesList));
                    sb.append(" ]");
                }
                sb.append(")");
                GenericHostSystemService.this.getLogger().trace(method, sb.toString());
                // Collections.emptyList() is immutable, so callers must not add to an empty
                // result.
                return namesList != null ? namesList : Collections.emptyList();
            }

        };
        return execute(callable);

    }

    @Override
    public List<IBufferHostSystemSummaryObject> listHostSystems(final IBufferHostSystemServiceFilter filter)
            throws BufferException {
        assert getConnection() != null;
        assert getConnection().getConnectable() != null;
        final String method = "listHostSystems";
        final long startTime = System.currentTimeMillis();
        final IBufferCallable<List<IBufferHostSystemSummaryObject>> callable
                = new AbstractBufferCallable<List<IBufferHostSystemSummaryObject>>(method, getConnection()) {

            @Override
            public List<IBufferHostSystemSummaryObject> call() throws Exception {
                // Null here means no matching entries and becomes an empty list at the return.
                List<IBufferHostSystemSummaryObject> summaryObjectList = null;
                final IBrowsableEntity entity = GenericHostSystemService.this.getAdapter(IBrowsableEntity.class);
                assert entity != null;
                final IBufferExternalBrowserService service = GenericHostSystemService.this.getService(IBufferExternalBrowserService.class);
                assert service != null;
                final BrowserPathDetails details = new BrowserPathDetails();
                assert details != null;
                final List<LisInfo> items = service.browse(entity, GenericHostSystemService.this.normalizeBrowserPathDetails(entity, details), null);
                // The backup type may be null; it decides below whether names are stripped at all.
                final BackupType type = BrowseableEntityUtils.getBackupTypeForEntity(entity);
                if (CollectionUtils.isNotEmpty(items)) {
                    // Same two filters as listHostSystemNames, but the prefix removed is the
                    // type's string form plus a colon rather than the browse path; with a null
                    // type the raw name is used. Each summary also keeps the source LisInfo, the
                    // entity's name and the type.
                    summaryObjectList = items.stream().filter(s -> StringUtils.isNotBlank(s.getName()))
                            .filter(s -> Strings.CS.equalsAny(s.getType(), "dH", "fH"))
                            .map(s -> new GenericHostSystemSummaryObject(
                            (type != null) ? Strings.CS.removeStart(s.getName(), type + ":") : s.getName(), s, entity.getName(), type))
                            .collect(Collectors.toList());
                }
                final long duration = System.currentTimeMillis() - startTime;
                final StringBuilder sb = new StringBuilder();
                sb.append(MessageFormat.format(
                        "Successfully enumerated host systems of server ''{0}''. (Duration = {1}, count of hosts matched = {2}",
                        GenericHostSystemService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
                        summaryObjectList != null ? summaryObjectList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }
                // The joined names come from each summary's getName, not from the raw LisInfo
                // names.
                if (GenericHostSystemService.this.getLogger().isEnabled(SepLogLevel.TRACE) && CollectionUtils.isNotEmpty(summaryObjectList)) {
                    sb.append(", Matched hosts = [ ");
                    sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
                    sb.append(" ]");
                }
                sb.append(")");
                GenericHostSystemService.this.getLogger().trace(method, sb.toString());
                return summaryObjectList != null ? summaryObjectList : Collections.emptyList();
            }

        };
        return execute(callable);
    }

    @Override
    public IBufferHostSystemObject getHostSystem(final String id) throws BufferException {
        // A null filter is passed so the id is searched in the complete host list.
        final IBufferHostSystemSummaryObject o = findFirstById(listHostSystems(null), id);
        // The summary is adapted to the full host system object; an unknown id yields null rather
        // than an exception.
        return o != null ? o.getAdapter(IBufferHostSystemObject.class) : null;
    }

    @Override
    public IBufferHostSystemSummaryObject getHostSystemByName(final IBufferHostSystemServiceFilter filter,
            final String name) throws BufferException {
        // Unlike getHostSystem, the caller's filter is handed on to listHostSystems before
        // searching by name.
        return findFirstByName(listHostSystems(filter), name);
    }

}
