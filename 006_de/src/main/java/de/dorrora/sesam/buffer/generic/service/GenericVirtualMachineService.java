/*
 * Lists the virtual machines found by browsing the connection's browsable entity, either as bare
 * names or as summary objects, and answers single lookups and existence checks from those lists.
 * Both list methods build a callable that gets the entity adapter and the external browser
 * service, browses from normalized path details, keeps only items with a non-blank name and type
 * "dv" or "fv", and logs the count and duration. The lookup and existence methods run a full
 * listing on every call, so nothing is cached between calls.
 */
package de.dorrora.sesam.buffer.generic.service;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.generic.model.objects.GenericVirtualMachineSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.utils.BrowseableEntityUtils;

import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

public class GenericVirtualMachineService extends GenericAbstractService implements IBufferVirtualMachineService {

	public GenericVirtualMachineService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	@Override
	public List<String> listVirtualMachineNames(final IBufferVirtualMachineServiceFilter filter) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		final String method = "listVirtualMachineNames";
		// The start time is taken before execute runs the callable, so the logged duration also
		// covers any time spent before call starts, not just the browse.
		final long startTime = System.currentTimeMillis();

		// All the work runs inside a callable passed to execute at the end; it reaches the outer
		// service's connection, logger and adapters through GenericVirtualMachineService.this.
		final IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method, getConnection()) {
			@Override
			public List<String> call() throws Exception {
				List<String> namesList = null;

				IBrowsableEntity entity = GenericVirtualMachineService.this.getAdapter(IBrowsableEntity.class);
				assert entity != null;

				var service = (IBufferExternalBrowserService) GenericVirtualMachineService.this.getService(IBufferExternalBrowserService.class);
				assert service != null;

				// create path details object
				var details = new BrowserPathDetails();
				assert details != null;

				var items = service.browse(entity, GenericVirtualMachineService.this.normalizeBrowserPathDetails(entity, details), null);
				// A null or empty browse result leaves namesList null, which the return statement
				// turns into an empty list.
				if (CollectionUtils.isNotEmpty(items)) {
					// For example, if details holds the path "/dc1/" after normalization, the item
					// "/dc1/web01" becomes "web01", while a name that does not start with that
					// path is kept unchanged.
					namesList = items.stream()
							// name must not be empty
							.filter(s -> StringUtils.isNotBlank(s.getName()))
							// only allow directly virtual machines to be browsed, nothing else...
							.filter(s -> Strings.CS.equalsAny(s.getType(), "dv", "fv"))
							// remove the browse path from the virtual machine name
							.map(s -> Strings.CS.removeStart(s.getName(), details.getPath())).collect(Collectors.toList());
				}

				final long duration = System.currentTimeMillis() - startTime;

				final StringBuilder sb = new StringBuilder();
				// The parenthesis opened here is closed only by the ")" appended after the
				// optional filter and trace parts, so those parts land inside it; the doubled
				// quotes are MessageFormat's escape for literal single quotes around the server
				// name.
				sb.append(MessageFormat.format("Successfully enumerated virtual machine names of server ''{0}''. (Duration = {1}, count of VMs matched = {2}"
						,GenericVirtualMachineService.this.getConnection().getConnectable().getServerName()
						,DurationFormatUtils.formatDurationHMS(duration)
						,namesList != null ? namesList.size() : 0));
				if (filter != null)  {
					sb.append(" (filtered)");
				}

				// some more logging only if log level is trace and vm list not empty
				if (GenericVirtualMachineService.this.getLogger().isEnabled(SepLogLevel.TRACE) && namesList != null && !namesList.isEmpty())  {
					sb.append(", Matched VMs = [ ");
					sb.append(Joiner.on(", ").join(namesList));
					sb.append(" ]");
				}
				sb.append(")");
				GenericVirtualMachineService.this.getLogger().debug(method, sb.toString());

				// Callers always receive a list and never null.
				return namesList != null ? namesList : Collections.emptyList();
			}
		};

		return execute(callable);
	}

	@Override
	public List<IBufferVirtualMachineSummaryObject> listVirtualMachines(final IBufferVirtualMachineServiceFilter filter) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		final String method = "listVirtualMachines";
		final long startTime = System.currentTimeMillis();

		final IBufferCallable<List<IBufferVirtualMachineSummaryObject>> callable = new AbstractBufferCallable<List<IBufferVirtualMachineSummaryObject>>(method, getConnection()) {
			@Override
			public List<IBufferVirtualMachineSummaryObject> call() throws Exception {
				List<IBufferVirtualMachineSummaryObject> summaryObjectList = null;

				IBrowsableEntity entity = GenericVirtualMachineService.this.getAdapter(IBrowsableEntity.class);
				assert entity != null;

				IBufferExternalBrowserService service = (IBufferExternalBrowserService) GenericVirtualMachineService.this.getService(IBufferExternalBrowserService.class);
				assert service != null;

				// create path details object
				var details = new BrowserPathDetails();
				assert details != null;

				var items = service.browse(entity, GenericVirtualMachineService.this.normalizeBrowserPathDetails(entity, details), null);

				// The backup type is worked out once per listing and shared by every summary
				// object built below.
				var backupType = BrowseableEntityUtils.getBackupTypeForEntity(entity);
				if(CollectionUtils.isNotEmpty(items)) {
					summaryObjectList = items.stream()
							// name must not be empty
							.filter(s -> StringUtils.isNotBlank(s.getName()))
							// only allow directly virtual machines to be browsed, nothing else...
							.filter(s -> Strings.CS.equalsAny(s.getType(), "dv", "fv"))
							.map(s -> new GenericVirtualMachineSummaryObject(StringUtils.isNotBlank(s.getKeyValuePair("uuid")) ? s.getKeyValuePair("uuid") : UUID.nameUUIDFromBytes(s.getName().getBytes(StandardCharsets.UTF_8)).toString(), s, entity.getName(), backupType))
							.collect(Collectors.toList());
				}

				final long duration = System.currentTimeMillis() - startTime;

				final StringBuilder sb = new StringBuilder();
				sb.append(MessageFormat.format("Successfully enumerated virtual machines of server ''{0}''. (Duration = {1}, count of VMs matched = {2}"
						,GenericVirtualMachineService.this.getConnection().getConnectable().getServerName()
						,DurationFormatUtils.formatDurationHMS(duration)
						,summaryObjectList != null ? summaryObjectList.size() : 0));
				if (filter != null)  {
					sb.append(" (filtered)");
				}

				// some more logging only if log level is trace and vm list not empty
				if (GenericVirtualMachineService.this.getLogger().isEnabled(SepLogLevel.TRACE) && CollectionUtils.isNotEmpty(summaryObjectList))  {
					sb.append(", Matched VMs = [ ");
					sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
					sb.append(" ]");
				}
				sb.append(")");
				// This result is logged at info level, while the names listing logs at debug.
				GenericVirtualMachineService.this.getLogger().info(method, sb.toString());

				return summaryObjectList != null ? summaryObjectList : Collections.emptyList();
			}
		};
		return execute(callable);
	}

	@Override
	public IBufferVirtualMachineObject getVirtualMachine(final String id) throws BufferException {
		// Lists all virtual machines with no filter and then looks up the id; a missing match
		// gives null, and a match is returned as its IBufferVirtualMachineObject adapter.
		IBufferVirtualMachineSummaryObject vm = findFirstById(listVirtualMachines(null), id);
		return vm != null ? vm.getAdapter(IBufferVirtualMachineObject.class) : null;
	}

	@Override
	public IBufferVirtualMachineSummaryObject getVirtualMachineByName(final IBufferVirtualMachineServiceFilter filter, final String name) throws BufferException {
		// Performs a new listing on each call and returns whatever findFirstByName picks from it.
		return findFirstByName(listVirtualMachines(filter), name);
	}

	@Override
	public Boolean getVirtualMachinesExistByName(final List<String> datacenters, final List<String> names) throws BufferException {
		// A null or empty names list answers FALSE rather than the true that containsAll would
		// give for an empty list.
		if (CollectionUtils.isEmpty(names)) return Boolean.FALSE;
		// TRUE only when every requested name is among the browsed names after the path is
		// stripped: listed ["web01", "db01"] with names ["web01"] gives TRUE, while ["web01",
		// "app01"] gives FALSE.
		return CollectionUtils.containsAll(listVirtualMachineNames(null), names);
	}

}
