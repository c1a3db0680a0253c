/*
 * Enumerates and looks up vSphere host systems over a buffer connection, returning plain names,
 * summary objects or a single host. Each public method wraps its remote work in an
 * AbstractBufferCallable handed to execute, and times it from method entry so the trace log
 * reports the full duration. The name-based methods fetch only name properties, while
 * listHostSystems fetches the wider property set, prefetches referenced objects into a map and
 * builds summaries in a bounded ForkJoinPool. getHostSystem and getHostSystemByName both reuse
 * listHostSystems with a single-host filter, so their results follow its filtering and error
 * handling.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5HostSystemSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * abstract implementation of VSpheres's host system service
 */
public abstract class VSphereAbstractHostSystemService extends VSphereAbstractService implements IBufferHostSystemService {

	/**
	 * Hands the connection to the base service; every method here reads it back through
	 * getConnection() and asserts that it and its connectable are present.
	 */
	public VSphereAbstractHostSystemService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	@Override
	protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
		// Six property lists, one per managed object type: host system first, followed by compute
		// resource, datacenter, datastore, folder and virtual machine.
		return new String[][] { VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
			VSphereRemoteObjectProperties.COMPUTERESOURCE_PROPERTIES,
			VSphereRemoteObjectProperties.DATACENTER_PROPERTIES,
			VSphereRemoteObjectProperties.DATASTORE_PROPERTIES,
			VSphereRemoteObjectProperties.FOLDER_PROPERTIES,
			VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES
		};
	}

	@Override
	public List<String> listHostSystemNames(final IBufferHostSystemServiceFilter filter) throws BufferException {
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;

		final String method = "listHostSystemNames";
		final long startTime = System.currentTimeMillis();

		// The reference list is resolved outside the callable, so the anonymous class captures it
		// as an effectively final local.
		final List<ManagedObjectReference> morefs = this.getMorefsFromFilter(filter);

		final IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>("listHostSystemNames", this.getConnection()) {

			@Override
			public List<String> call() throws Exception {
				// Stays null when the search finds nothing, so in that case the caller gets null
				// rather than an empty list.
				List<String> namesList = null;

				/* here's our object information for all the hosts */
				final List<ObjectContent> objects = VSphereAbstractHostSystemService.this.searchForRemoteObjectsWithProperties(
					VSphereAbstractHostSystemService.this.getConnection(),
					morefs != null && !morefs.isEmpty() ? morefs : null,
					new String[][] {
						VSphereRemoteObjectProperties.HOSTSYSTEM_NAME_PROPERTIES
				});

				// The search above passes null instead of an empty reference list, so an empty
				// filter result searches all hosts rather than none, and it requests only the name
				// property lists.
				if (CollectionUtils.isNotEmpty(objects)) {
					final int processors = Runtime.getRuntime().availableProcessors();
					// The pool size is capped at four: 8 processors give 4 threads, 2 processors
					// give 2. Running the parallel stream from a task submitted to this pool keeps
					// its work off the common pool.
					final ForkJoinPool forkPool = new ForkJoinPool(Math.min(processors, 4));
					assert forkPool != null;
					try {
						// get() blocks until the stream finishes, and a failure inside it leaves
						// call() as an ExecutionException. For each object the last 'name'
						// property holding a String wins; a missing or non-String name leaves an
						// empty string, which the blank filter drops after unmasking.
						namesList = forkPool.submit(() -> objects.parallelStream()
							.filter(s -> CollectionUtils.isNotEmpty(s.getPropSet()))
							.map(s -> {
								String name = "";
								for (final DynamicProperty property : s.getPropSet()) {
									if (Strings.CS.equals(property.getName(), "name")) {
										if (property.getVal() instanceof String) {
											name = (String) property.getVal();
										}
									}
								}
								return DefaultBufferUtils.unmaskCharactersInName(name);
							})
							.filter(StringUtils::isNotBlank)
							.collect(Collectors.toList())).get();
					} finally {
						// Shut down in finally so the pool's threads are released even when get()
						// throws.
						forkPool.shutdown();
					}
				}

				// Measured from method entry, so the duration also covers resolving the filter
				// before execute runs the callable.
				final long duration = System.currentTimeMillis() - startTime;

				final StringBuilder sb = new StringBuilder();

				// The opening parenthesis in this message is closed by the final append below,
				// after the optional filter marker and host list.
				sb.append(MessageFormat.format("Successfully enumerated host system names of server ''{0}''. (Duration = {1}, count of hosts matched = {2}",
					VSphereAbstractHostSystemService.this.getConnection().getConnectable().getServerName(),
					DurationFormatUtils.formatDurationHMS(duration),
					namesList != null ? namesList.size() : 0));

				if (filter != null) {
					sb.append(" (filtered)");
				}

				// Host names are joined only at TRACE level; with an empty result the list still
				// renders, as '[  ]'.
				if (VSphereAbstractHostSystemService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
					sb.append(", Matched hosts = [ ");
					if (namesList != null && !namesList.isEmpty()) {
						sb.append(Joiner.on(", ").join(namesList));
					}
					sb.append(" ]");
				}

				sb.append(")");

				VSphereAbstractHostSystemService.this.getLogger().trace(method, sb.toString());

				return namesList;
			}
		};

		return this.execute(callable);
	}

	@Override
	public List<IBufferHostSystemSummaryObject> listHostSystems(final IBufferHostSystemServiceFilter filter) throws BufferException {
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;

		final String method = "listHostSystems";
		final long startTime = System.currentTimeMillis();

		final List<ManagedObjectReference> morefs = this.getMorefsFromFilter(filter);

		final IBufferCallable<List<IBufferHostSystemSummaryObject>> callable = new AbstractBufferCallable<List<IBufferHostSystemSummaryObject>>(
			"listHostSystems", this.getConnection()) {

			@Override
			public List<IBufferHostSystemSummaryObject> call() throws Exception {
				List<IBufferHostSystemSummaryObject> summaryObjectList = null;
				// Computed before the local prefetch map below shadows the captured reference
				// list. After that point morefs means the map, and this flag tells
				// fillPrefetchedObjects whether the search was restricted to given hosts.
				final boolean filtered = CollectionUtils.isNotEmpty(morefs);
				/* here's our object information for all the hosts */
				final List<ObjectContent> objects = VSphereAbstractHostSystemService.this.searchForRemoteObjectsWithProperties(
					VSphereAbstractHostSystemService.this.getConnection(),
					filtered ? morefs : null,
					VSphereAbstractHostSystemService.this.getRemoteObjectTypeInfoForSearch());

				// The search requests every type from getRemoteObjectTypeInfoForSearch, so objects
				// can hold non-host entries; they feed the prefetch map and are then dropped by
				// the type filter below.
				if (CollectionUtils.isNotEmpty(objects)) {
					/* here's a map with all referenced objects prefetched */
					final HashMap<String, ManagedEntity> morefs = new HashMap<>();
					// The map is filled completely before the pool starts; afterwards it is only
					// passed to fillPrefetchedObjects from the worker threads.
					VSphereAbstractHostSystemService.this.fillMapWithReferencedObjects(
						VSphereAbstractHostSystemService.this.getConnection(),
						morefs,
						objects);

					final int processors = Runtime.getRuntime().availableProcessors();
					final ForkJoinPool forkPool = new ForkJoinPool(Math.min(processors, 4));
					assert forkPool != null;
					try {
						// Keeps only entries whose reference type is exactly 'HostSystem' and that
						// carry properties, so the HostSystem cast and the asserts inside map
						// hold.
						summaryObjectList = forkPool.submit(() -> objects.parallelStream()
							.filter(s -> s.getObj() != null
								&& Strings.CS.equalsAny(s.getObj().getType(), "HostSystem")
								&& CollectionUtils.isNotEmpty(s.getPropSet()))
							.map(s -> {
								try {
									final ManagedObjectReference moref = s.getObj();
									assert moref != null;
									assert Strings.CS.equalsAny(s.getObj().getType(), "HostSystem");

									final List<DynamicProperty> properties = s.getPropSet();
									assert properties != null;
									assert CollectionUtils.isNotEmpty(properties);

									// The entity is built from the connection and reference, then
									// given the properties the search already returned.
									final HostSystem object = (HostSystem) MorUtil.createExactManagedEntity(
										VSphereAbstractHostSystemService.this.getConnection(), moref);
									if (object != null) {
										object.setPrefetchedProperties(properties);

										// The summary id is the reference value, the same string
										// getHostSystemByName passes to withHost for its second
										// lookup.
										final IBufferHostSystemSummaryObject o = new VSphere5HostSystemSummaryObject(
											moref.getValue(),
											object,
											VSphereAbstractHostSystemService.this.getConnection().getConnectable().getServerName(),
											VSphereAbstractHostSystemService.this.fillPrefetchedObjects(
												VSphereAbstractHostSystemService.this.getConnection(),
												morefs,
												properties,
												filtered));
										assert o != null;
										return o;
									} else {
										// A null entity yields null, which the nonNull filter
										// below removes.
										return null;
									}

								} catch (final RuntimeException e) {
									// A RuntimeException on one host is logged at debug and only
									// that host is dropped, so the rest of the list is still
									// returned.
									VSphereAbstractHostSystemService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
									return null;
								}
							})
							.filter(Objects::nonNull)
							.collect(Collectors.toList())).get();
					} finally {
						forkPool.shutdown();
					}
				}

				final long duration = System.currentTimeMillis() - startTime;


				final StringBuilder sb = new StringBuilder();

				sb.append(MessageFormat.format("Successfully enumerated host systems of server ''{0}''. (Duration = {1}, count of hosts matched = {2}",
					VSphereAbstractHostSystemService.this.getConnection().getConnectable().getServerName(),
					DurationFormatUtils.formatDurationHMS(duration),
					summaryObjectList != null ? summaryObjectList.size() : 0));

				if (filter != null) {
					sb.append(" (filtered)");
				}

				// Unlike listHostSystemNames, the host list is appended only when it is non-empty,
				// using each summary's name.
				if (VSphereAbstractHostSystemService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
					if (summaryObjectList != null && !summaryObjectList.isEmpty()) {
						sb.append(", Matched hosts = [ ");
						sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
						sb.append(" ]");
					}
				}

				sb.append(")");

				VSphereAbstractHostSystemService.this.getLogger().trace(method, sb.toString());

				return summaryObjectList;
			}
		};

		return this.execute(callable);
	}

	@Override
	public IBufferHostSystemObject getHostSystem(final String id) throws BufferException {
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;
		assert StringUtils.isNotBlank(id);

		final String method = "getHostSystem";
		final long startTime = System.currentTimeMillis();

		final IBufferCallable<IBufferHostSystemObject> callable = new AbstractBufferCallable<IBufferHostSystemObject>("getHostSystem", this.getConnection()) {

			@Override
			public IBufferHostSystemObject call() throws Exception {
				IBufferHostSystemObject resultObj = null;

				// Looks up the id through a single-host filter on listHostSystems, which runs its
				// own callable through execute from within this one.
				final IBufferHostSystemServiceFilter filter = DefaultBufferHostSystemServiceFilter.builder().withHost(id).build();

				final List<IBufferHostSystemSummaryObject> candidates = VSphereAbstractHostSystemService.this.listHostSystems(filter);
				if (CollectionUtils.isNotEmpty(candidates)) {
					// Only the first candidate is used; the result stays null when nothing matched
					// or the candidate is null.
					final IBufferHostSystemSummaryObject obj = candidates.get(0);
					if (obj != null) {
						// Adapts the summary to the full host object type.
						resultObj = obj.getAdapter(IBufferHostSystemObject.class);
					}
				}

				final long duration = System.currentTimeMillis() - startTime;

				// Logged even when no host was found; the message then still reports the requested
				// id.
				final String sb = MessageFormat.format(
					"Successfully fetched host system properties from server ''{0}''. (Duration = {1}, Host system ID = {2})",
					VSphereAbstractHostSystemService.this.getConnection().getConnectable().getServerName(),
					DurationFormatUtils.formatDurationHMS(duration),
					id);

				VSphereAbstractHostSystemService.this.getLogger().trace(method, sb);

				return resultObj;
			}
		};

		return this.execute(callable);
	}

	@Override
	public IBufferHostSystemSummaryObject getHostSystemByName(final IBufferHostSystemServiceFilter filter, final String name) throws BufferException {
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;

		final String method = "getHostSystemByName";
		final long startTime = System.currentTimeMillis();

		final List<ManagedObjectReference> morefs = this.getMorefsFromFilter(filter);

		final IBufferCallable<IBufferHostSystemSummaryObject> callable = new AbstractBufferCallable<IBufferHostSystemSummaryObject>("getHostSystemByName", this.getConnection()) {

			@Override
			public IBufferHostSystemSummaryObject call() throws Exception {
				// Two passes: first a search of name properties only to find the reference, then
				// listHostSystems for the full summary of that one host.
				IBufferHostSystemSummaryObject hostObj = null;

				/* here's our object information for all the hosts */
				final List<ObjectContent> objects = VSphereAbstractHostSystemService.this.searchForRemoteObjectsWithProperties(
					VSphereAbstractHostSystemService.this.getConnection(),
					morefs != null && !morefs.isEmpty() ? morefs : null,
					new String[][] {
						VSphereRemoteObjectProperties.HOSTSYSTEM_NAME_PROPERTIES
				});

				if (CollectionUtils.isNotEmpty(objects)) {
					ManagedObjectReference moref = null;
					for (final ObjectContent o : objects) {
						if (o == null || CollectionUtils.isEmpty(o.getPropSet())) {
							continue;
						}
						// Same extraction as in listHostSystemNames: the last String 'name'
						// property wins, and an empty string remains when there is none.
						String candidate = "";
						for (final DynamicProperty property : o.getPropSet()) {
							if (Strings.CS.equals(property.getName(), "name")) {
								if (property.getVal() instanceof String) {
									candidate = (String) property.getVal();
								}
							}
						}
						candidate = DefaultBufferUtils.unmaskCharactersInName(candidate);
						// Case-sensitive match against the given name and its unmasked form. The
						// first match wins and later hosts with the same name are ignored.
						if (Strings.CS.equalsAny(candidate, name, DefaultBufferUtils.unmaskCharactersInName(name))) {
							moref = o.getObj();
							break;
						}
					}

					if (moref != null) {
						// This local filter shadows the parameter, which was already used above to
						// resolve the reference list.
						final IBufferHostSystemServiceFilter filter = DefaultBufferHostSystemServiceFilter.builder().withHost(moref.getValue()).build();

						final List<IBufferHostSystemSummaryObject> candidates = VSphereAbstractHostSystemService.this.listHostSystems(filter);
						// Null is returned if the name matched no host or if the second lookup
						// found nothing.
						if (CollectionUtils.isNotEmpty(candidates)) {
							hostObj = candidates.get(0);
						}
					}
				}

				final long duration = System.currentTimeMillis() - startTime;

				VSphereAbstractHostSystemService.this.getLogger().trace(method, MessageFormat.format(
					"Successfully fetched host system with name ''{0}'' from server ''{1}''. (Duration = {2})",
					name,
					VSphereAbstractHostSystemService.this.getConnection().getConnectable().getServerName(),
					DurationFormatUtils.formatDurationHMS(duration)));

				return hostObj;
			}
		};

		return this.execute(callable);
	}
	
}
