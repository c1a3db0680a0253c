/*
 * Lists the data stores of the connected entity by browsing its root through the external browser
 * service. Both list methods wrap the work in an AbstractBufferCallable run by execute and build a
 * normalized BrowserPathDetails. They keep entries of type dD or fD that have a non-blank name and
 * log a trace line with the count and duration. getDataStore and getDataStoreByName fetch the full
 * list on each call and pick one entry from it.
 */
package de.dorrora.sesam.buffer.generic.service;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.buffer.generic.model.objects.GenericDataStoreSummaryObject;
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

public class GenericDataStoreService extends GenericAbstractService implements IBufferDataStoreService {

    public GenericDataStoreService(final IBufferConnection connection) throws BufferException {
	super(connection);
    }

    @Override
    public List<String> listDataStoreNames(final IBufferDataStoreServiceFilter filter) throws BufferException {
	assert getConnection() != null;
	assert getConnection().getConnectable() != null;
	final String method = "listDataStoreNames";

	// Taken before execute, so the logged duration also covers any time spent before the callable
	// starts.
	final long startTime = System.currentTimeMillis();

	@SuppressWarnings("nls")
	final IBufferCallable<List<String>> callable = new AbstractBufferCallable<>("listDataStoreNames", getConnection()) {

	    @SuppressWarnings("nls")
	    @Override
	    public List<String> call() throws Exception {
		List<String> namesList = null;
		final IBrowsableEntity entity = GenericDataStoreService.this.getAdapter(IBrowsableEntity.class);
		assert entity != null;
		final IBufferExternalBrowserService service = (IBufferExternalBrowserService) GenericDataStoreService.this.getService(IBufferExternalBrowserService.class);
		assert service != null;
		final BrowserPathDetails details = new BrowserPathDetails();
		assert details != null;
		// normalizeBrowserPathDetails sets the client and a prefixed path on details itself, so
		// details.getPath() afterwards holds the browsed path used below.
		final List<LisInfo> items = service.browse(entity, normalizeBrowserPathDetails(entity, details), null);
		final BackupType backupType = BrowseableEntityUtils.getBackupTypeForEntity(entity);

		if (CollectionUtils.isNotEmpty(items)) {
		    namesList = items.stream()
			    .filter(s -> StringUtils.isNotBlank(s.getName()))
			    .filter(s -> Strings.CS.equalsAny(s.getType(), "dD", "fD"))
			    .map(s -> Strings.CS.removeStart(s.getName(), details.getPath()))
			    .collect(Collectors.toList());
		}
		final long duration = System.currentTimeMillis() - startTime;
		final StringBuilder sb = new StringBuilder();
		// Doubled single quotes in MessageFormat print one literal quote around the server name,
		// and formatDurationHMS shows 1500 ms as 00:00:01.500. The opening parenthesis is closed
		// by the append at the end.
		sb.append(MessageFormat.format("Successfully enumerated data store names of server ''{0}''. (Duration = {1}, count of data stores matched = {2}",
			GenericDataStoreService.this.getConnection().getConnectable().getServerName(),
			DurationFormatUtils.formatDurationHMS(duration),
			namesList != null ? namesList.size() : 0));

		if (filter != null) {
		    sb.append(" (filtered)");
		}
		// The matched names are listed only when TRACE is enabled and at least one entry matched,
		// which keeps the message short otherwise.
		if (GenericDataStoreService.this.getLogger().isEnabled(SepLogLevel.TRACE) && namesList != null && !namesList.isEmpty()) {
		    sb.append(", Matched data stores = [ ");
		    sb.append(Joiner.on(", ").join(namesList));
		    sb.append(" ]");
		}
		sb.append(")");

		GenericDataStoreService.this.getLogger().trace(method, sb.toString());

		// An empty list is returned instead of null when nothing was browsed or matched.
		return namesList != null ? namesList : Collections.emptyList();
	    }
	};
	return execute(callable);
    }

    @Override
    public List<IBufferDataStoreSummaryObject> listDataStores(final IBufferDataStoreServiceFilter filter) throws BufferException {
	assert getConnection() != null;
	assert getConnection().getConnectable() != null;
	final String method = "listDataStores";

	final long startTime = System.currentTimeMillis();

	@SuppressWarnings("nls")
	final IBufferCallable<List<IBufferDataStoreSummaryObject>> callable = new AbstractBufferCallable<>("listDataStores", getConnection()) {

	    @SuppressWarnings("nls")
	    @Override
	    public List<IBufferDataStoreSummaryObject> call() throws Exception {
		List<IBufferDataStoreSummaryObject> summaryObjectList = null;
		final IBrowsableEntity entity = GenericDataStoreService.this.getAdapter(IBrowsableEntity.class);
		assert entity != null;
		final IBufferExternalBrowserService service = (IBufferExternalBrowserService) GenericDataStoreService.this.getService(IBufferExternalBrowserService.class);
		assert service != null;
		final BrowserPathDetails details = new BrowserPathDetails();
		assert details != null;
		final List<LisInfo> items = service.browse(entity, normalizeBrowserPathDetails(entity, details), null);
		final BackupType backupType = BrowseableEntityUtils.getBackupTypeForEntity(entity);

		if (CollectionUtils.isNotEmpty(items)) {
		    summaryObjectList = items.stream()
			    .filter(s -> StringUtils.isNotBlank(s.getName()))
			    .filter(s -> Strings.CS.equalsAny(s.getType(), "dD", "fD"))
			    .map(s -> new GenericDataStoreSummaryObject(
				    backupType != null ? Strings.CS.removeStart(s.getPath(), backupType + ":") : s.getPath(),
					    s, entity.getName(), backupType))
			    .collect(Collectors.toList());
		}
		final long duration = System.currentTimeMillis() - startTime;
		final StringBuilder sb = new StringBuilder();
		sb.append(MessageFormat.format("Successfully enumerated data stores of server ''{0}''. (Duration = {1}, count of data stores matched = {2}",
			GenericDataStoreService.this.getConnection().getConnectable().getServerName(),
			DurationFormatUtils.formatDurationHMS(duration),
			summaryObjectList != null ? summaryObjectList.size() : 0));

		if (filter != null) {
		    sb.append(" (filtered)");
		}
		if (GenericDataStoreService.this.getLogger().isEnabled(SepLogLevel.TRACE) && CollectionUtils.isNotEmpty(summaryObjectList)) {
		    sb.append(", Matched data stores = [ ");
		    // Only the names go into the log, taken from the summary objects built above.
		    sb.append(Joiner.on(", ").join(summaryObjectList.stream()
			    .map(INamedEntity::getName)
			    .iterator()));
		    sb.append(" ]");
		}
		sb.append(")");

		GenericDataStoreService.this.getLogger().trace(method, sb.toString());

		return summaryObjectList != null ? summaryObjectList : Collections.emptyList();
	    }
	};
	return execute(callable);
    }

    @Override
    public IBufferDataStoreObject getDataStore(final String id) throws BufferException {
	// Lists without a filter and looks for the id. It returns null when no entry matches;
	// otherwise the summary is adapted to the full data store object.
	final IBufferDataStoreSummaryObject o = findFirstById(listDataStores(null), id);
	return o != null ? o.getAdapter(IBufferDataStoreObject.class) : null;
    }

    @Override
    public IBufferDataStoreSummaryObject getDataStoreByName(final IBufferDataStoreServiceFilter filter, final String name) throws BufferException {
	// Lists with the given filter and returns the first summary with that name, as decided by
	// findFirstByName.
	return findFirstByName(listDataStores(filter), name);
    }

}
