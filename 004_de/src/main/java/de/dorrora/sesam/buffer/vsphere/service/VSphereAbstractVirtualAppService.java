/*
 * Lists and looks up vSphere virtual applications for the buffer layer. Each public method first
 * turns the filter into managed object references that narrow the remote search, then wraps the
 * remote work in an AbstractBufferCallable passed to execute. The two list methods fetch
 * properties for the candidate objects and resolve referenced entities into a map shared by all
 * workers. They then check the parent-pool, parent-vApp and host criteria per object on a
 * ForkJoinPool of at most four threads. getVirtualApp and getVirtualAppByName reuse
 * listVirtualApps with a filter naming a single vApp, so their results go through the same
 * filtering and summary construction.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualApp;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5VirtualAppSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * The VMware vSphere implementation of the interface for services related to
 * virtual applications.
 *
 * @see IBufferVirtualAppService
 * @see VSphereAbstractService
 *
 */
public abstract class VSphereAbstractVirtualAppService extends VSphereAbstractService implements IBufferVirtualAppService {

	/**
	 * Initializes a new instance (with connection)
	 *
	 * @param connection
	 *            A valid connection to the vSphere server
	 * @throws BufferException
	 *
	 */
	public VSphereAbstractVirtualAppService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	/**
	 * Supplies the property groups to request per object type when searching: virtual applications
	 * first, then eight further inventory types (compute resources, datacenters, datastores,
	 * folders, hosts, networks, resource pools and virtual machines).
	 */
	@Override
	protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
		return new String[][] {
				VSphereRemoteObjectProperties.VIRTUALAPP_PROPERTIES,
				VSphereRemoteObjectProperties.COMPUTERESOURCE_PROPERTIES,
				VSphereRemoteObjectProperties.DATACENTER_PROPERTIES,
				VSphereRemoteObjectProperties.DATASTORE_PROPERTIES,
				VSphereRemoteObjectProperties.FOLDER_PROPERTIES,
				VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
				VSphereRemoteObjectProperties.NETWORK_PROPERTIES,
				VSphereRemoteObjectProperties.RESOURCEPOOL_PROPERTIES,
				VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES
		};

	}

	/**
	 * Returns the unmasked names of the virtual applications that pass all filter criteria. It
	 * requests only the name property groups of vApps and resource pools, not the full set used by
	 * listVirtualApps. A vApp that is excluded or whose processing fails adds no entry, and when
	 * the search finds no objects at all the result is null rather than an empty list.
	 */
	@Override
	public List<String> listVirtualAppNames(final IBufferVirtualAppServiceFilter filter) throws BufferException {

		assert (this.getConnection() != null);
		assert (this.getConnection().getConnectable() != null);

		String method = "listVirtualAppNames";
		long startTime = System.currentTimeMillis();

		// Null entries are dropped from each criterion set. With a null filter all three sets stay
		// null, which CollectionUtils.isNotEmpty treats as no criterion, so every vApp passes that
		// check.
		final Set<String> parentResPoolsToMatch = (filter != null) ? filterNullValues(filter.getParentResourcePools()) : null;
		final Set<String> parentVAppsToMatch = (filter != null) ? filterNullValues(filter.getParentVirtualApps()) : null;
		final Set<String> hostsToMatch = (filter != null) ? filterNullValues(filter.getHosts()) : null;

		// walk through all specified filters and find some matching MOREFs to reduce
		// the queries to the minimum amount
		final List<ManagedObjectReference> morefs = this.getMorefsFromFilter(filter);

		// The callable captures the criterion sets, the morefs and startTime, so the logged
		// duration also includes the moref lookup done before execute.
		IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>("listVirtualAppNames", this.getConnection()) {

			@Override
			public List<String> call() throws Exception {

				List<String> namesList = null;

				// search for virtual applications and some of their properties
				List<ObjectContent> objects = VSphereAbstractVirtualAppService.this.searchForRemoteObjectsWithProperties(
						VSphereAbstractVirtualAppService.this.getConnection(),
						((morefs != null && !morefs.isEmpty()) ? morefs : null),
						new String[][] { VSphereRemoteObjectProperties.VIRTUALAPP_NAME_PROPERTIES,
								VSphereRemoteObjectProperties.RESOURCEPOOL_NAME_PROPERTIES });

				// An empty or null search result skips the reference map, the thread pool and all
				// filtering.
				if (CollectionUtils.isNotEmpty(objects)) {

					// fill the map of the mos which will be referenced from the virtual
					// applications...
					HashMap<String, ManagedEntity> referencedObjects = new HashMap<>();
					// Filled once from the search result and then shared by all parallel lambdas,
					// which pass it to the resource-pool and host lookups.
					VSphereAbstractVirtualAppService.this.fillMapWithReferencedObjects(VSphereAbstractVirtualAppService.this.getConnection(),
							referencedObjects, objects);

					int processors = Runtime.getRuntime().availableProcessors();
					// Running the parallel stream inside submit on this pool makes it use this
					// pool's threads rather than the common pool. The parallelism is the processor
					// count capped at four: 8 processors give 4 threads, 2 processors give 2.
					ForkJoinPool forkPool = new ForkJoinPool(Math.min(processors, 4)); // at most 4 threads
					assert (forkPool != null);

					try {

						// get() blocks until the stream has collected, and an exception escaping
						// the stream surfaces from call() as an ExecutionException. Objects that
						// are not of type VirtualApp or carry no properties are dropped before
						// mapping.
						namesList = forkPool.submit(() -> objects.parallelStream().filter(s -> {
							// filter out invalid data
								return ((s.getObj() != null)
										&& (Strings.CS.equalsAny(s.getObj().getType(), "VirtualApp"))
										&& (CollectionUtils.isNotEmpty(s.getPropSet())));
							}).map(s -> {
								// Each element maps to a name, or to an empty string when the vApp
								// is excluded. The later isNotBlank filter removes those empty
								// strings and also the null returned on a RuntimeException, so
								// exclusion and failure look alike to the caller.
								try {

									ManagedObjectReference moref = s.getObj();
									assert (moref != null);
									assert (Strings.CS.equalsAny(s.getObj().getType(), "VirtualApp"));

									List<DynamicProperty> properties = s.getPropSet();
									assert (properties != null);
									assert (CollectionUtils.isNotEmpty(properties));

									// create an instance of the virtual application
									VirtualApp object = (VirtualApp) MorUtil
											.createExactManagedEntity(VSphereAbstractVirtualAppService.this.getConnection(), moref);

									// A null entity is handled like a filter mismatch.
									if (object == null) {
										return "";
									}

									// set the pre-fetched properties
									object.setPrefetchedProperties(properties);

									// If filtered by (parent) resource pool filter it here...
									if (CollectionUtils.isNotEmpty(parentResPoolsToMatch)) {

										// get the parent resource pool of this virtual application
										ResourcePool parentResPool = null;
										// A lookup fault leaves parentResPool null. In 'unset'
										// mode that keeps the vApp; in id mode it drops it.
										try {
											parentResPool = getResourcePoolOfManagedEntity(VSphereAbstractVirtualAppService.this.getConnection(),
													object, true, referencedObjects);
										} catch (RemoteException | InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
											// ignored, the parent resource pool stays unknown
										}

										// A set holding exactly the one value 'unset' selects
										// vApps without a parent resource pool. Any other set is
										// read as pool ids; with {"unset", "rp-1"} the size is 2,
										// so 'unset' is then compared as an ordinary id.
										if ((CollectionUtils.size(parentResPoolsToMatch) == 1)
												&& (CollectionUtils.containsAny(parentResPoolsToMatch, "unset"))) {

											if ((parentResPool == null)
													|| (parentResPool.getMor() == null)) {
												// filter matches
											} else {
												// no match -> exclude this entry
												return "";
											}

										} else {

											// In id mode a vApp is dropped when the parent pool or
											// its reference is missing, or when its id is
											// non-blank and not in the set. A parent whose
											// reference value is blank passes. Example: with set
											// {"rp-1"}, parent rp-1 keeps the vApp and parent rp-2
											// drops it.
											if ((parentResPool == null)
													|| (parentResPool.getMor() == null)
													|| ((StringUtils.isNotBlank(parentResPool.getMor().getValue()))
															&& (!CollectionUtils.containsAny(parentResPoolsToMatch,
																	parentResPool.getMor().getValue())))) {
												// no match -> exclude this entry
												return "";
											}

										}

									}

									// If filtered by (parent) vapp filter it here...
									if (CollectionUtils.isNotEmpty(parentVAppsToMatch)) {

										// get the parent vApp of this virtual application
										ManagedEntity parentVApp = object.getParentVApp();

										// Same two modes as the pool check, applied to
										// getParentVApp(): {"unset"} keeps only vApps with no
										// parent vApp; otherwise the parent vApp's id must be in
										// the set.
										if ((CollectionUtils.size(parentVAppsToMatch) == 1)
												&& (CollectionUtils.containsAny(parentVAppsToMatch, "unset"))) {

											if ((parentVApp == null)
													|| (parentVApp.getMor() == null)) {
												// filter matches
											} else {
												// no match -> exclude this entry
												return "";
											}

										} else {

											// A missing parent vApp excludes the entry in id mode,
											// whereas in 'unset' mode it is the only case that
											// passes.
											if ((parentVApp == null)
													|| (parentVApp.getMor() == null)
													|| ((StringUtils.isNotBlank(parentVApp.getMor().getValue()))
															&& (!CollectionUtils.containsAny(parentVAppsToMatch,
																	parentVApp.getMor().getValue())))) {
												// no match -> exclude this entry
												return "";
											}

										}

									}

									// If filtered by host filter it here...
									if (CollectionUtils.isNotEmpty(hostsToMatch)) {

										List<HostSystem> hosts = null;
										try {
											hosts = getHostSystemsOfManagedEntity(VSphereAbstractVirtualAppService.this.getConnection(),
													object, referencedObjects);
										} catch (RemoteException e) {
											// ignored, the hosts stay unknown
										}

										// 'unset' mode: the vApp is kept only if none of its hosts
										// has a managed object reference. The first host that has
										// one excludes it.
										if ((CollectionUtils.size(hostsToMatch) == 1)
												&& (CollectionUtils.containsAny(hostsToMatch, "unset"))) {

											for (HostSystem host : hosts) {
												if ((host != null)
														&& (host.getMor() != null)) {
													// no match -> exclude this entry
													return "";
												}
											}
											// filter matches

										} else {

											// check whether there is a host in the list that matches
											boolean hostMatched = false;

											// Id mode: the vApp passes when at least one host id
											// is in the set, e.g. hosts [host-1, host-2] with set
											// {"host-2"} match. The loop keeps scanning after a
											// hit, which does not change the outcome.
											for (HostSystem host : hosts) {
												if ((host != null)
														&& (host.getMor() != null)
														&& (StringUtils.isNotBlank(host.getMor().getValue()))
														&& (CollectionUtils.containsAny(hostsToMatch, host.getMor().getValue()))) {
													hostMatched = true;
												}
											}

											if (!hostMatched) {
												// no match -> exclude this entry
												return "";
											}

										}

									}

									// return the virtual application name
									return DefaultBufferUtils.unmaskCharactersInName(object.getName());

								} catch (RuntimeException e) {
									// A failure on one vApp is logged at debug level and yields
									// null. The isNotBlank filter drops that null, so one bad
									// object does not abort the listing.
									VSphereAbstractVirtualAppService.this.getLogger().debug(method,
											String.format("FATAL Error: %s", e.getMessage()));
									return null;
								}
							})
							.filter(StringUtils::isNotBlank)
							.collect(Collectors.toList()))
							.get();

					} finally {
						// Called in finally, so the pool's threads are released whether or not
						// get() threw. Each call creates its own pool.
						forkPool.shutdown();
					}

				}

				// Measured from the start of the method, so it covers the moref lookup, the remote
				// search, the reference map and the filtering.
				long duration = System.currentTimeMillis() - startTime;

				StringBuilder sb = new StringBuilder();
				// The doubled single quotes make MessageFormat print literal quotes around the
				// server name. The parenthesis opened in this message is closed by the final
				// append, after the optional parts.
				sb.append(MessageFormat.format(
						"Successfully enumerated virtual application names of server ''{0}''. (Duration = {1}, count of virtual applications matched = {2}",
						VSphereAbstractVirtualAppService.this.getConnection().getConnectable().getServerName(),
						org.apache.commons.lang3.time.DurationFormatUtils.formatDurationHMS(duration),
						namesList != null ? namesList.size() : 0));
				// Marks any call with a non-null filter, even one whose criteria are all empty.
				if (filter != null) {
					sb.append(" (filtered)");
				}
				// Names are listed only when TRACE is enabled, and the brackets are printed even
				// for an empty result.
				if (VSphereAbstractVirtualAppService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
					sb.append(", Matched virtual applications = [ ");
					if (namesList != null && !namesList.isEmpty()) {
						sb.append(Joiner.on(", ").join(namesList));
					}
					sb.append(" ]");
				}
				sb.append(")");
				VSphereAbstractVirtualAppService.this.getLogger().trace(method, sb.toString());

				// null when the search found no objects, otherwise a list that may be empty.
				return namesList;
			}

		};

		// All remote work happens inside call(), which runs through execute for this connection.
		return this.execute(callable);
	}

	/**
	 * Builds summary objects for the virtual applications that pass the filter. It applies the
	 * same criteria as listVirtualAppNames but requests the full property groups from
	 * getRemoteObjectTypeInfoForSearch. Each kept vApp becomes a VSphere5VirtualAppSummaryObject
	 * built from its moref value, the entity and the prefetched referenced objects. Like the names
	 * variant, it returns null when the search finds no objects.
	 */
	@Override
	public List<IBufferVirtualAppSummaryObject> listVirtualApps(final IBufferVirtualAppServiceFilter filter) throws BufferException {

		assert (this.getConnection() != null);
		assert (this.getConnection().getConnectable() != null);

		String method = "listVirtualApps";
		long startTime = System.currentTimeMillis();

		final Set<String> parentResPoolsToMatch = (filter != null) ? filterNullValues(filter.getParentResourcePools()) : null;
		final Set<String> parentVAppsToMatch = (filter != null) ? filterNullValues(filter.getParentVirtualApps()) : null;
		final Set<String> hostsToMatch = (filter != null) ? filterNullValues(filter.getHosts()) : null;

		// walk through all specified filters and find some matching MOREFs to reduce
		// the queries to the minimum amount
		final List<ManagedObjectReference> morefs = this.getMorefsFromFilter(filter);

		IBufferCallable<List<IBufferVirtualAppSummaryObject>> callable = new AbstractBufferCallable<List<IBufferVirtualAppSummaryObject>>(
				"listVirtualApps", this.getConnection()) {

			@Override
			public List<IBufferVirtualAppSummaryObject> call() throws Exception {

				List<IBufferVirtualAppSummaryObject> summaryObjectList = null;

				// Records whether the morefs narrow the search. It selects the search scope and is
				// also passed to fillPrefetchedObjects for every summary.
				boolean filtered = CollectionUtils.isNotEmpty(morefs);

				// search for virtual applications and some of their properties
				List<ObjectContent> objects = VSphereAbstractVirtualAppService.this.searchForRemoteObjectsWithProperties(
						VSphereAbstractVirtualAppService.this.getConnection(), (filtered ? morefs : null),
						VSphereAbstractVirtualAppService.this.getRemoteObjectTypeInfoForSearch());

				if (CollectionUtils.isNotEmpty(objects)) {

					// fill the map of the mos which will be referenced from the virtual
					// applications...
					HashMap<String, ManagedEntity> referencedObjects = new HashMap<>();
					// The same kind of shared reference map as in listVirtualAppNames. Here it
					// feeds both the filter lookups and fillPrefetchedObjects.
					VSphereAbstractVirtualAppService.this.fillMapWithReferencedObjects(VSphereAbstractVirtualAppService.this.getConnection(),
							referencedObjects, objects);

					int processors = Runtime.getRuntime().availableProcessors();
					// Capped at four threads, as in listVirtualAppNames.
					ForkJoinPool forkPool = new ForkJoinPool(Math.min(processors, 4)); // at most 4 threads
					assert (forkPool != null);

					try {

						// Entries map to a summary or to null. Objects::nonNull then removes
						// exclusions, null entities and failed entries alike.
						summaryObjectList = forkPool.submit(() -> objects.parallelStream().filter(s -> {
							// filter out invalid data
								return ((s.getObj() != null)
										&& (Strings.CS.equalsAny(s.getObj().getType(), "VirtualApp"))
										&& (CollectionUtils.isNotEmpty(s.getPropSet())));
							}).map(s -> {
								try {
									IBufferVirtualAppSummaryObject o = null;

									ManagedObjectReference moref = s.getObj();
									assert (moref != null);
									assert (Strings.CS.equalsAny(s.getObj().getType(), "VirtualApp"));

									List<DynamicProperty> properties = s.getPropSet();
									assert (properties != null);
									assert (CollectionUtils.isNotEmpty(properties));

									// create an instance of the virtual application
									VirtualApp object = (VirtualApp) MorUtil
											.createExactManagedEntity(VSphereAbstractVirtualAppService.this.getConnection(), moref);

									// Here exclusion is signalled by null instead of the empty
									// string used in the names listing.
									if (object == null) {
										return null;
									}

									// set the pre-fetched properties
									object.setPrefetchedProperties(properties);

									// If filtered by (parent) resource pool filter it here...
									if (CollectionUtils.isNotEmpty(parentResPoolsToMatch)) {

										// get the parent resource pool of this virtual application
										ResourcePool parentResPool = null;
										try {
											parentResPool = getResourcePoolOfManagedEntity(VSphereAbstractVirtualAppService.this.getConnection(),
													object, true, referencedObjects);
										} catch (RemoteException | InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
											// ignored, the parent resource pool stays unknown
										}

										// {"unset"} alone keeps only vApps without a parent pool.
										// Any other content is a set of pool ids that must contain
										// the parent's non-blank id.
										if ((CollectionUtils.size(parentResPoolsToMatch) == 1)
												&& (CollectionUtils.containsAny(parentResPoolsToMatch, "unset"))) {

											if ((parentResPool == null)
													|| (parentResPool.getMor() == null)) {
												// filter matches
											} else {
												// no match -> exclude this entry
												return null;
											}

										} else {

											if ((parentResPool == null)
													|| (parentResPool.getMor() == null)
													|| ((StringUtils.isNotBlank(parentResPool.getMor().getValue()))
															&& (!CollectionUtils.containsAny(parentResPoolsToMatch,
																	parentResPool.getMor().getValue())))) {
												// no match -> exclude this virtual application
												return null;
											}

										}

									}

									// If filtered by (parent) vapp filter it here...
									if (CollectionUtils.isNotEmpty(parentVAppsToMatch)) {

										// get the parent vApp of this virtual application
										ManagedEntity parentVApp = object.getParentVApp();

										// Parent vApp check, with the same 'unset' versus id
										// semantics as the pool check above.
										if ((CollectionUtils.size(parentVAppsToMatch) == 1)
												&& (CollectionUtils.containsAny(parentVAppsToMatch, "unset"))) {

											if ((parentVApp == null)
													|| (parentVApp.getMor() == null)) {
												// filter matches
											} else {
												// no match -> exclude this virtual application
												return null;
											}

										} else {

											if ((parentVApp == null)
													|| (parentVApp.getMor() == null)
													|| ((StringUtils.isNotBlank(parentVApp.getMor().getValue()))
															&& (!CollectionUtils.containsAny(parentVAppsToMatch,
																	parentVApp.getMor().getValue())))) {
												// no match -> exclude this virtual application
												return null;
											}

										}

									}

									// If filtered by host filter it here...
									if (CollectionUtils.isNotEmpty(hostsToMatch)) {

										List<HostSystem> hosts = null;
										try {
											hosts = getHostSystemsOfManagedEntity(VSphereAbstractVirtualAppService.this.getConnection(),
													object, referencedObjects);
										} catch (RemoteException e) {
											// ignored, the hosts stay unknown
										}

										// Host check: {"unset"} rejects a vApp as soon as one host
										// with a reference is found. Otherwise at least one host
										// id must be in the set.
										if ((CollectionUtils.size(hostsToMatch) == 1)
												&& (CollectionUtils.containsAny(hostsToMatch, "unset"))) {

											for (HostSystem host : hosts) {
												if ((host != null)
														&& (host.getMor() != null)) {
													// no match -> exclude this entry
													return null;
												}
											}
											// filter matches

										} else {

											// check whether there is a host in the list that matches
											boolean hostMatched = false;

											for (HostSystem host : hosts) {
												if ((host != null)
														&& (host.getMor() != null)
														&& (StringUtils.isNotBlank(host.getMor().getValue()))
														&& (CollectionUtils.containsAny(hostsToMatch, host.getMor().getValue()))) {
													hostMatched = true;
												}
											}

											if (!hostMatched) {
												// no match -> exclude this entry
												return null;
											}

										}

									}

									// If we get here, the virtual application matches all custom filters...

									// Create the virtual application summary object...
									o = new VSphere5VirtualAppSummaryObject(
											moref.getValue(),
											object,
											fillPrefetchedObjects(VSphereAbstractVirtualAppService.this.getConnection(), referencedObjects,
													properties, filtered));
									assert (o != null);

									return o;

								} catch (RuntimeException e) {
									// A RuntimeException on one element is logged at debug level
									// and yields null, so the remaining vApps are still returned.
									VSphereAbstractVirtualAppService.this.getLogger().debug(method,
											String.format("FATAL Error: %s", e.getMessage()));
									return null;
								}
							})
							.filter(Objects::nonNull)
							.collect(Collectors.toList()))
							.get();

					} finally {
						// Released in finally, also when get() fails or is interrupted.
						forkPool.shutdown();
					}

				}

				long duration = System.currentTimeMillis() - startTime;

				StringBuilder sb = new StringBuilder();
				sb.append(MessageFormat.format(
						"Successfully enumerated virtual applications of server ''{0}''. (Duration = {1}, count of virtual applications matched = {2}",
						VSphereAbstractVirtualAppService.this.getConnection().getConnectable().getServerName(),
						org.apache.commons.lang3.time.DurationFormatUtils.formatDurationHMS(duration),
						summaryObjectList != null ? summaryObjectList.size() : 0));
				// Same message layout as the names listing.
				if (filter != null) {
					sb.append(" (filtered)");
				}
				// Unlike the names variant, the bracketed list is left out entirely when nothing
				// matched. The names come from INamedEntity.getName of each summary.
				if (VSphereAbstractVirtualAppService.this.getLogger().isEnabled(SepLogLevel.TRACE)
						&& summaryObjectList != null && !summaryObjectList.isEmpty()) {
					sb.append(", Matched virtual applications = [ ");
					sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
					sb.append(" ]");
				}
				sb.append(")");
				VSphereAbstractVirtualAppService.this.getLogger().trace(method, sb.toString());

				return summaryObjectList;
			}

		};

		return this.execute(callable);
	}

	/**
	 * Looks up one virtual application by its managed object reference value. It runs
	 * listVirtualApps with a filter naming only that vApp and adapts the first summary to
	 * IBufferVirtualAppObject. Returns null when nothing matches or the adapter yields null; a
	 * non-blank id is checked only by assertion.
	 */
	@Override
	public IBufferVirtualAppObject getVirtualApp(final String id) throws BufferException {
		assert (this.getConnection() != null);
		assert (this.getConnection().getConnectable() != null);
		assert (StringUtils.isNotBlank(id));

		String method = "getVirtualApp";
		long startTime = System.currentTimeMillis();

		IBufferCallable<IBufferVirtualAppObject> callable = new AbstractBufferCallable<IBufferVirtualAppObject>("getVirtualApp",
				this.getConnection()) {

			@Override
			public IBufferVirtualAppObject call() throws Exception {

				IBufferVirtualAppObject resultObj = null;

				IBufferVirtualAppServiceFilter filter = DefaultBufferVirtualAppServiceFilter.builder().withVirtualApp(id).build();
				// listVirtualApps runs its own callable through execute, nested inside this one.
				List<IBufferVirtualAppSummaryObject> candidates = VSphereAbstractVirtualAppService.this.listVirtualApps(filter);
				if (CollectionUtils.isNotEmpty(candidates)) {
					// Only the first candidate is used; any further candidates are ignored.
					IBufferVirtualAppSummaryObject obj = candidates.get(0);
					if (obj != null) {
						resultObj = obj.getAdapter(IBufferVirtualAppObject.class);
					}
				}

				long duration = System.currentTimeMillis() - startTime;
				String sb = MessageFormat.format(
						"Successfully fetched virtual application properties from server ''{0}''. (Duration = {1}, Virtual App ID = {2})",
						VSphereAbstractVirtualAppService.this.getConnection().getConnectable().getServerName(),
						org.apache.commons.lang3.time.DurationFormatUtils.formatDurationHMS(duration),
						id);
				VSphereAbstractVirtualAppService.this.getLogger().trace("getVirtualApp", sb);

				return resultObj;
			}

		};

		return this.execute(callable);
	}

	/**
	 * Finds a virtual application by display name in two passes. A search fetching only name
	 * properties picks the matching object, then listVirtualApps is run for that object's id to
	 * build the full summary. The given filter only narrows the first search through its morefs.
	 * Its parent and host criteria are not applied here, because the second pass uses a new filter
	 * built from the found id.
	 */
	@Override
	public IBufferVirtualAppSummaryObject getVirtualAppByName(final IBufferVirtualAppServiceFilter filter, final String name)
			throws BufferException {

		assert (this.getConnection() != null);
		assert (this.getConnection().getConnectable() != null);

		String method = "getVirtualAppByName";
		long startTime = System.currentTimeMillis();

		// walk through all specified filters and find some matching MOREFs to reduce
		// the queries to the minimum amount
		List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

		IBufferCallable<IBufferVirtualAppSummaryObject> callable = new AbstractBufferCallable<IBufferVirtualAppSummaryObject>(
				"getVirtualAppByName", this.getConnection()) {

			@Override
			public IBufferVirtualAppSummaryObject call() throws Exception {

				IBufferVirtualAppSummaryObject vAppObj = null;

				// search for virtual applications and their names
				List<ObjectContent> objects = VSphereAbstractVirtualAppService.this.searchForRemoteObjectsWithProperties(
						VSphereAbstractVirtualAppService.this.getConnection(),
						((morefs != null && !morefs.isEmpty()) ? morefs : null),
						new String[][] { VSphereRemoteObjectProperties.VIRTUALAPP_NAME_PROPERTIES });

				if (CollectionUtils.isNotEmpty(objects)) {

					ManagedObjectReference moref = null;

					// Objects are scanned in search order; null entries and entries without
					// properties are skipped.
					for (ObjectContent o : objects) {

						if ((o == null)
								|| (CollectionUtils.isEmpty(o.getPropSet()))) {
							continue;
						}

						// Starts empty, so an object without a String 'name' property gives an
						// empty candidate. If several 'name' properties are present, the last one
						// wins.
						String candidate = "";
						for (DynamicProperty property : o.getPropSet()) {
							if ((Strings.CS.equals(property.getName(), "name"))
									&& (property.getVal() instanceof String)) {
								candidate = (String) property.getVal();
							}
						}

						candidate = DefaultBufferUtils.unmaskCharactersInName(candidate);

						// The unmasked remote name is compared with the requested name both as
						// given and in unmasked form. The first matching object wins.
						if (Strings.CS.equalsAny(candidate, name, DefaultBufferUtils.unmaskCharactersInName(name))) {
							moref = o.getObj();
							break;
						}

					}

					// Without a match vAppObj stays null, and the method returns null.
					if (moref != null) {
						// This new local filter shadows the parameter and names only the found
						// vApp. listVirtualApps then builds the full summary through its own
						// callable.
						IBufferVirtualAppServiceFilter filter = DefaultBufferVirtualAppServiceFilter.builder()
								.withVirtualApp(moref.getValue()).build();
						List<IBufferVirtualAppSummaryObject> candidates = VSphereAbstractVirtualAppService.this.listVirtualApps(filter);
						if (CollectionUtils.isNotEmpty(candidates)) {
							vAppObj = candidates.get(0);
						}
					}

				}

				long duration = System.currentTimeMillis() - startTime;

				// The duration covers the moref lookup, the name search and the nested
				// listVirtualApps call.
				VSphereAbstractVirtualAppService.this.getLogger().trace(method, MessageFormat.format(
						"Successfully fetched virtual application with name ''{0}'' from server ''{1}''. (Duration = {2})",
						name,
						VSphereAbstractVirtualAppService.this.getConnection().getConnectable().getServerName(),
						org.apache.commons.lang3.time.DurationFormatUtils.formatDurationHMS(duration)));

				return vAppObj;
			}

		};

		// The name search and the second lookup both happen inside call(), run through execute.
		return this.execute(callable);
	}

}
