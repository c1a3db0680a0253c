/*
 * Lists, looks up and checks for virtual machines on a vSphere server for the buffer layer,
 * running each remote query inside an AbstractBufferCallable passed to execute. Both list methods
 * fetch ObjectContent records through searchForRemoteObjectsWithProperties, limited to the
 * filter's morefs when there are any. They wrap each record as a VirtualMachine with prefetched
 * properties, drop entries that fail the UUID, host, resource pool and vApp filters, and map the
 * rest in parallel on a ForkJoinPool of at most four threads. The single-VM lookups resolve an id
 * or name to a moref first and then call listVirtualMachines again with a filter on that moref.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualMachineConfigInfo;
import com.vmware.vim25.mo.Datacenter;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ResourcePool;
import com.vmware.vim25.mo.VirtualMachine;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5VirtualMachineSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.regex.ISharedRegex;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
 * Base VM service for vSphere; concrete subclasses supply the rest of the abstract service
 * contract, and all remote work here goes through the inherited connection.
 */
public abstract class VSphereAbstractVirtualMachineService extends VSphereAbstractService
		implements IBufferVirtualMachineService {

	/**
	 * The connection is handed to the superclass, which may throw BufferException; this class
	 * keeps no fields of its own.
	 */
	public VSphereAbstractVirtualMachineService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	@Override
	protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
		// Property sets for eight object types are requested together, so one search returns the
		// VMs and the containers they reference. listVirtualMachines sorts these out by object
		// type.
		return new String[][] { 
			VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES, 
			VSphereRemoteObjectProperties.COMPUTERESOURCE_PROPERTIES, 
			VSphereRemoteObjectProperties.DATACENTER_PROPERTIES,
			VSphereRemoteObjectProperties.DATASTORE_PROPERTIES, 
			VSphereRemoteObjectProperties.FOLDER_PROPERTIES, 
			VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
			VSphereRemoteObjectProperties.RESOURCEPOOL_PROPERTIES, 
			VSphereRemoteObjectProperties.VIRTUALAPP_PROPERTIES 
		};
	}

	/**
	 * Returns unmasked names of the VMs that pass the filter, skipping templates, in no fixed
	 * order because of the parallel stream. A null filter disables every check, and an empty
	 * result is an empty list, never null.
	 */
	@Override
	public List<String> listVirtualMachineNames(final IBufferVirtualMachineServiceFilter filter)
			throws BufferException {
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;

		// Used both as the callable's name and as the logging tag.
		final String method = "listVirtualMachineNames";
		// Taken before the callable runs, so the logged duration also covers queueing inside
		// execute.
		final long startTime = System.currentTimeMillis();

		// Filter sets are read once, outside the callable, so every worker thread sees the same
		// values. A null filter leaves all four sets null, and CollectionUtils.isNotEmpty then
		// skips every check.
		final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;
		final Set<String> parentResPoolsToMatch = filter != null ? filterNullValues(filter.getParentResourcePools())
				: null;
		final Set<String> parentVAppsToMatch = filter != null ? filterNullValues(filter.getParentVirtualApps()) : null;
		final Set<String> uuidsToMatch = filter != null ? filterNullValues(filter.getVmUuids()) : null;

		// Fetch a list of morefs from filter
		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

		final IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method,
				getConnection()) {
			@Override
			public List<String> call() throws Exception {
				List<String> namesList = null;

				// Only the small VIRTUALMACHINE_NAME_PROPERTIES set is fetched, and the search
				// runs unrestricted when the filter gives no morefs.
				final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractVirtualMachineService.this.getConnection(),
						(morefs != null && !morefs.isEmpty()) ? morefs : null,
						new String[][] { VSphereRemoteObjectProperties.VIRTUALMACHINE_NAME_PROPERTIES });

				// With no objects the pool is never created, and namesList stays null until the
				// final empty-list return.
				if (CollectionUtils.isNotEmpty(objects)) {
					// Process the objects in parallel using a limited pool.
					final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
					// The pool size is the smaller of the CPU count and 4, e.g. 8 cores give 4
					// threads and 2 cores give 2. Submitting the stream to this pool keeps the
					// parallel work off the common pool.
					assert forkPool != null;
					try {
						// get() blocks until all records are mapped. An exception escaping the
						// stream is rethrown wrapped in ExecutionException and leaves call().
						namesList = forkPool
								.submit(() -> objects.parallelStream()
										.filter(s -> (s.getObj() != null) && CollectionUtils.isNotEmpty(s.getPropSet()))
										.map(s -> {
											try {
												final ManagedObjectReference moref = s.getObj();
												assert moref != null;
												final List<DynamicProperty> properties = s.getPropSet();
												assert CollectionUtils.isNotEmpty(properties);

												// The entity is built from the moref, and the
												// prefetched properties let getConfig, getRuntime
												// and getName read the data already fetched.
												final VirtualMachine obj = (VirtualMachine) MorUtil
														.createExactManagedEntity(VSphereAbstractVirtualMachineService.this.getConnection(), moref);
												if (obj != null) {
													// Set prefetched properties
													obj.setPrefetchedProperties(properties);
												}

												final VirtualMachineConfigInfo config = obj != null ? obj.getConfig() : null;

												// Filter templates
												if (obj == null || (config != null && config.isTemplate())) {
													// Templates and unresolvable objects become an empty
													// string, which the isNotBlank filter after the map
													// drops, the same as a null return.
													return "";
												}

												// verify uuid
												if (CollectionUtils.isNotEmpty(uuidsToMatch)) {
													// A VM without a config or with a blank UUID never
													// matches a non-empty UUID filter.
													final String uuid = (obj.getConfig() != null)
															? obj.getConfig().getUuid()
															: null;
													if (StringUtils.isBlank(uuid)
															|| (StringUtils.isNotBlank(uuid)
																	&& !CollectionUtils.containsAny(uuidsToMatch, uuid))) {
														return null;
													}
												}

												// verify hosts
												if (CollectionUtils.isNotEmpty(hostsToMatch)) {
													// The host check compares the moref value of
													// runtime.host. A missing host excludes the VM,
													// while a blank host value passes because only
													// non-blank values are compared.
													final ManagedObjectReference host = (obj.getRuntime() != null)
															? obj.getRuntime().getHost()
															: null;
													if (host == null
															|| (StringUtils.isNotBlank(host.getValue())
																	&& !CollectionUtils.containsAny(hostsToMatch,
																			host.getValue()))) {
														return "";
													}
												}

												// verify pools
												if (CollectionUtils.isNotEmpty(parentResPoolsToMatch)) {
													// A failed resource pool lookup leaves parentResPool
													// null, so the VM is then handled as having no pool.
													ResourcePool parentResPool = null;
													try {
														parentResPool = obj.getResourcePool();
													} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
														// .. safely ignore this kind of exception
													}

													// A filter holding only "unset" inverts the test:
													// only VMs with no parent pool are kept. E.g.
													// {"unset"} keeps a VM whose pool is null, while
													// {"unset", "resgroup-1"} treats "unset" as an
													// ordinary value.
													if ((CollectionUtils.size(parentResPoolsToMatch) == 1)
															&& CollectionUtils.containsAny(parentResPoolsToMatch,
																	"unset")) {
														if ((parentResPool != null)
																&& (parentResPool.getMor() != null)) {
															return "";
														}
													} else {
														// In the normal case the VM needs a pool whose moref
														// value is in the set. A blank moref value passes,
														// because only non-blank values are compared.
														if (parentResPool == null
																|| parentResPool.getMor() == null
																|| (StringUtils
																		.isNotBlank(
																				parentResPool.getMor().getValue())
																		&& !CollectionUtils.containsAny(
																				parentResPoolsToMatch,
																				parentResPool.getMor()
																						.getValue()))) {
															return "";
														}
													}
												}

												// verify parent v-apps
												if (CollectionUtils.isNotEmpty(parentVAppsToMatch)) {
													// Same "unset" rule as for resource pools, applied
													// to the parent vApp entity.
													final ManagedEntity parentVApp = obj.getParentVApp();

													if ((CollectionUtils.size(parentVAppsToMatch) == 1)
															&& CollectionUtils.containsAny(parentVAppsToMatch,
																	"unset")) {
														if ((parentVApp != null) && (parentVApp.getMor() != null)) {
															return "";
														}
													} else {
														if (parentVApp == null
																|| parentVApp.getMor() == null
																|| (StringUtils
																		.isNotBlank(
																				parentVApp.getMor().getValue())
																		&& !CollectionUtils.containsAny(
																				parentVAppsToMatch,
																				parentVApp.getMor().getValue()))) {
															return "";
														}
													}
												}

												// finally return the vm name
												return DefaultBufferUtils.unmaskCharactersInName(obj.getName());
											} catch (final RuntimeException e) {
												// A runtime failure on one VM is logged at debug
												// level and turns into null, which the later filter
												// drops, so one bad record does not fail the whole
												// list.
												VSphereAbstractVirtualMachineService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
												return null;
											}
										}).filter(StringUtils::isNotBlank)
										.collect(Collectors.toList()))
								.get();
					} finally {
						// The pool is created per call, so it is shut down even when get() throws,
						// or its worker threads would stay alive.
						forkPool.shutdown();
					}
				}

				// formatDurationHMS renders, e.g., 1500 ms as 00:00:01.500.
				final long duration = System.currentTimeMillis() - startTime;
				final StringBuilder sb = new StringBuilder();
				// MessageFormat needs doubled single quotes to print literal quotes around the
				// server name.
				sb.append(MessageFormat.format(
						"Successfully enumerated virtual machine names of server ''{0}''. (Duration = {1}, count of VMs matched = {2}",
						VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
						(namesList != null) ? namesList.size() : 0));
				// Marks the count as filtered whenever a filter object was passed, even if all its
				// sets are empty.
				if (filter != null) {
					sb.append(" (filtered)");
				}
				// The full name list is joined only when TRACE is enabled, keeping large
				// inventories out of normal logs.
				if (VSphereAbstractVirtualMachineService.this.getLogger().isEnabled(SepLogLevel.TRACE) && (namesList != null) && !namesList.isEmpty()) {
					sb.append(", Matched VMs = [ ");
					sb.append(Joiner.on(", ").join(namesList));
					sb.append(" ]");
				}
				sb.append(")");
				VSphereAbstractVirtualMachineService.this.getLogger().debug(method, sb.toString());
				return (namesList != null) ? namesList : Collections.emptyList();
			}
		};

		// execute runs the callable on the connection and returns its result or reports its
		// failure as BufferException.
		return execute(callable);
	}

	@Override
	public List<IBufferVirtualMachineSummaryObject> listVirtualMachines(final IBufferVirtualMachineServiceFilter filter)
			throws BufferException {
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;

		final String method = "listVirtualMachines";
		final long startTime = System.currentTimeMillis();

		final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;
		final Set<String> parentResPoolsToMatch = filter != null ? filterNullValues(filter.getParentResourcePools())
				: null;
		final Set<String> parentVAppsToMatch = filter != null ? filterNullValues(filter.getParentVirtualApps()) : null;
		final Set<String> uuidsToMatch = filter != null ? filterNullValues(filter.getVmUuids()) : null;

		// Fetch a list of morefs from filter
		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

		// Same filtering as listVirtualMachineNames, but each match becomes a
		// VSphere5VirtualMachineSummaryObject carrying the VM, the resolved referenced entities
		// and the tag names. Templates are not filtered out here.
		final IBufferCallable<List<IBufferVirtualMachineSummaryObject>> callable = new AbstractBufferCallable<List<IBufferVirtualMachineSummaryObject>>(
				method, getConnection()) {
			@Override
			public List<IBufferVirtualMachineSummaryObject> call() throws Exception {
				List<IBufferVirtualMachineSummaryObject> summaryObjectList = null;

				// Whether morefs restrict the search also decides how fillPrefetchedObjects
				// resolves the references for each VM.
				final boolean filtered = CollectionUtils.isNotEmpty(morefs);

				// Uses the full multi-type property set, so the result mixes VMs with hosts,
				// folders, pools and other containers.
				final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractVirtualMachineService.this.getConnection(),
						filtered ? morefs : null, getRemoteObjectTypeInfoForSearch());

				// The referenced entities are collected once, before the parallel stage, and are
				// then only read from the shared HashMap by the workers.
				if (CollectionUtils.isNotEmpty(objects)) {

					// Create a map of referenced objects (to be reused for all VMs)
					final HashMap<String, ManagedEntity> referencedObjects = new HashMap<>();

					// Fill the map with the referenced ManagedEntities
					fillMapWithReferencedObjects(VSphereAbstractVirtualMachineService.this.getConnection(), referencedObjects, objects);

					// Process the objects in parallel using a limited pool.
					final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
					assert forkPool != null;
					try {
						// Only ObjectContent entries of type VirtualMachine with properties go on;
						// the other types were only needed to fill the referenced-object map.
						summaryObjectList = forkPool
								.submit(() -> objects.parallelStream()
										.filter(s -> ((s.getObj() != null)
												&& Strings.CS.equalsAny(s.getObj().getType(), "VirtualMachine"))
												&& CollectionUtils.isNotEmpty(s.getPropSet()))
										.map(s -> {
											try {
												final ManagedObjectReference moref = s.getObj();
												assert moref != null;
												assert Strings.CS.equalsAny(s.getObj().getType(), "VirtualMachine");

												final List<DynamicProperty> properties = s.getPropSet();
												assert CollectionUtils.isNotEmpty(properties);

												final VirtualMachine object = (VirtualMachine) MorUtil
														.createExactManagedEntity(VSphereAbstractVirtualMachineService.this.getConnection(), moref);
												// Unlike listVirtualMachineNames, a VM that cannot
												// be created is dropped at once through a null
												// return.
												if (object == null) {
													return null;
												}
												// Set prefetched properties
												object.setPrefetchedProperties(properties);

												// verify uuid
												if (CollectionUtils.isNotEmpty(uuidsToMatch)) {
													// Filters match listVirtualMachineNames, except that
													// every rejection here returns null, which
													// Objects::nonNull removes.
													final String uuid = (object.getConfig() != null)
															? object.getConfig().getUuid()
															: null;
													if (StringUtils.isBlank(uuid)
															|| (StringUtils.isNotBlank(uuid)
																	&& !CollectionUtils.containsAny(uuidsToMatch, uuid))) {
														return null;
													}
												}

												// verify host
												if (CollectionUtils.isNotEmpty(hostsToMatch)) {
													final ManagedObjectReference host = (object.getRuntime() != null)
															? object.getRuntime().getHost()
															: null;
													if (host == null
															|| (StringUtils.isNotBlank(host.getValue())
																	&& !CollectionUtils.containsAny(hostsToMatch,
																			host.getValue()))) {
														return null;
													}
												}

												// verify rp
												if (CollectionUtils.isNotEmpty(parentResPoolsToMatch)) {
													ResourcePool parentResPool = null;
													try {
														parentResPool = object.getResourcePool();
													} catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg e) {
														// .. safely ignore this kind of exception
													}

													if ((CollectionUtils.size(parentResPoolsToMatch) == 1)
															&& CollectionUtils.containsAny(parentResPoolsToMatch,
																	"unset")) {
														if ((parentResPool != null)
																&& (parentResPool.getMor() != null)) {
															return null;
														}
													} else {
														if (parentResPool == null
																|| parentResPool.getMor() == null
																|| (StringUtils
																		.isNotBlank(
																				parentResPool.getMor().getValue())
																		&& !CollectionUtils.containsAny(
																				parentResPoolsToMatch,
																				parentResPool.getMor()
																						.getValue()))) {
															return null;
														}
													}
												}

												// verify v-app
												if (CollectionUtils.isNotEmpty(parentVAppsToMatch)) {
													final ManagedEntity parentVApp = object.getParentVApp();

													if ((CollectionUtils.size(parentVAppsToMatch) == 1)
															&& CollectionUtils.containsAny(parentVAppsToMatch,
																	"unset")) {
														if ((parentVApp != null) && (parentVApp.getMor() != null)) {
															return null;
														}
													} else {
														if (parentVApp == null
																|| parentVApp.getMor() == null
																|| (StringUtils
																		.isNotBlank(
																				parentVApp.getMor().getValue())
																		&& !CollectionUtils.containsAny(
																				parentVAppsToMatch,
																				parentVApp.getMor().getValue()))) {
															return null;
														}
													}
												}

												// Tags are loaded per VM inside the worker thread.
												// Blank tag names are dropped, and tagNames stays
												// null when the VM has no tags.
												Set<String> tagNames = null;
												// Try to load tags
												final List<IBufferTagObject> tags = getTagsOfMoref(moref);
												if (CollectionUtils.isNotEmpty(tags)) {
													tagNames = tags.stream().map(INamedEntity::getName)
															.filter(StringUtils::isNotBlank).collect(Collectors.toSet());
												}

												// and return the vm summary data
												final IBufferVirtualMachineSummaryObject o = new VSphere5VirtualMachineSummaryObject(
														moref.getValue(), object,
														VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(),
														fillPrefetchedObjects(VSphereAbstractVirtualMachineService.this.getConnection(), referencedObjects,
																properties, filtered),
														tagNames);
												// The summary takes the moref value as its id, plus
												// the server name and the prefetched objects for
												// this VM's properties.
												assert o != null;
												return o;
											} catch (final RuntimeException e) {
												// Per-VM failures, including a failing tag lookup,
												// are logged at debug level and remove only that VM
												// from the result.
												VSphereAbstractVirtualMachineService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
												return null;
											}
										})
										.filter(Objects::nonNull).collect(Collectors.toList()))
								.get();
					} finally {
						// Shut down in finally so a failed get() does not leave the pool's threads
						// running.
						forkPool.shutdown();
					}
				}

				// CollectionUtils.size treats a null list as 0, so the count is 0 when no objects
				// were found.
				final long duration = System.currentTimeMillis() - startTime;
				final StringBuilder sb = new StringBuilder();
				sb.append(MessageFormat.format(
						"Successfully enumerated virtual machines of server ''{0}''. (Duration = {1}, count of VMs matched = {2}",
						VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
						CollectionUtils.size(summaryObjectList)));
				if (filter != null) {
					sb.append(" (filtered)");
				}
				if (VSphereAbstractVirtualMachineService.this.getLogger().isEnabled(SepLogLevel.TRACE) && CollectionUtils.isNotEmpty(summaryObjectList)) {
					sb.append(", Matched VMs = [ ");
					sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
					sb.append(" ]");
				}
				sb.append(")");
				// Inside a VADP context the summary is logged at debug level, otherwise at info
				// level.
				if (isVadpContext()) {
					VSphereAbstractVirtualMachineService.this.getLogger().debug(method, sb.toString());
				} else {
					VSphereAbstractVirtualMachineService.this.getLogger().info(method, sb.toString());
				}
				// Returns null rather than an empty list when the search found no objects at all.
				return summaryObjectList;
			}
		};

		return execute(callable);
	}

	/**
	 * Looks up one VM by moref value or UUID through listVirtualMachines and adapts the first
	 * match to IBufferVirtualMachineObject. Returns null when nothing matches.
	 */
	@Override
	public IBufferVirtualMachineObject getVirtualMachine(final String id) throws BufferException {
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;
		assert StringUtils.isNotBlank(id);

		final String method = "getVirtualMachine";
		final long startTime = System.currentTimeMillis();

		final IBufferCallable<IBufferVirtualMachineObject> callable = new AbstractBufferCallable<IBufferVirtualMachineObject>(
				method, getConnection()) {
			@Override
			public IBufferVirtualMachineObject call() throws Exception {

				IBufferVirtualMachineObject resultObj = null;
				// An id that matches ISharedRegex.UUID_REGEX is used as a UUID filter; any other
				// id is treated as a VM moref value.
				final boolean isUuid = (StringUtils.isNotBlank(id) && ISharedRegex.UUID_REGEX.matcher(id).matches());

				// Create a filter to fetch the VirtualMachine
				final IBufferVirtualMachineServiceFilter filter = DefaultBufferVirtualMachineServiceFilter.builder()
						.withVm(StringUtils.isNotBlank(id) && !isUuid ? id : null).withVmUuid(isUuid ? id : null).build();
				// This nested call starts its own callable and parallel pool from inside this
				// callable.
				final List<IBufferVirtualMachineSummaryObject> candidates = listVirtualMachines(filter);

				if (CollectionUtils.isNotEmpty(candidates)) {
					// Only the first candidate is used; with a UUID filter several VMs could share
					// the UUID, and the order comes from the parallel stream.
					final IBufferVirtualMachineSummaryObject obj = candidates.get(0);
					if (obj != null) {
						// getAdapter may return null if the summary cannot supply a full VM
						// object, and then null is returned.
						resultObj = obj.getAdapter(IBufferVirtualMachineObject.class);
					}
				}

				final long duration = System.currentTimeMillis() - startTime;
				final String sb = MessageFormat.format(
						"Successfully fetched virtual machine properties from server ''{0}''. (Duration = {1}, Virtual machine ID = {2})",
						VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
						id);
				// Logged at trace level, also when no VM was found.
				VSphereAbstractVirtualMachineService.this.getLogger().trace(method, sb);
				return resultObj;
			}
		};

		return execute(callable);
	}

	/**
	 * Finds a VM whose name or config.uuid equals the given name, optionally within the filter's
	 * morefs, and returns its full summary or null.
	 */
	@Override
	public IBufferVirtualMachineSummaryObject getVirtualMachineByName(
			final IBufferVirtualMachineServiceFilter filter, final String name) throws BufferException {
		assert this.getConnection() != null;
		assert this.getConnection().getConnectable() != null;

		final String method = "getVirtualMachineByName";
		final long startTime = System.currentTimeMillis();
		
		// Fetch a list of morefs from filter
		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);
		
		final IBufferCallable<IBufferVirtualMachineSummaryObject> callable = new AbstractBufferCallable<IBufferVirtualMachineSummaryObject>(
				method, getConnection()) {
			@Override
			public IBufferVirtualMachineSummaryObject call() throws Exception {
				IBufferVirtualMachineSummaryObject dcObj = null;

				// The reduced property set is enough here because only name and config.uuid are
				// read.
				final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractVirtualMachineService.this.getConnection(),
						(morefs != null && !morefs.isEmpty()) ? morefs : null,
						new String[][] { VSphereRemoteObjectProperties.VIRTUALMACHINE_NAME_PROPERTIES_REDUCED });

				if (CollectionUtils.isNotEmpty(objects)) {
					// Search for the expected virtual machine by name or UUID
					ManagedObjectReference moref = null;
					// The loop stops at the first record whose name or UUID matches, so with
					// duplicate names the search order decides which VM is returned.
					for (final ObjectContent o : objects) {
						if ((o == null) || CollectionUtils.isEmpty(o.getPropSet())) {
							continue;
						}
						// Empty defaults keep the comparisons below free of null checks when a
						// property is missing or not a String.
						String candidate = "";
						String candidateUuid = "";
						for (final DynamicProperty property : o.getPropSet()) {
							if (Strings.CS.equals(property.getName(), "name") && (property.getVal() instanceof String)) {
								candidate = (String) property.getVal();
							}
							if (Strings.CS.equals(property.getName(), "config.uuid")
									&& (property.getVal() instanceof String)) {
								candidateUuid = (String) property.getVal();
							}
						}
						// Stored names are unmasked before comparing, and the given name is also
						// tried unmasked, so either spelling of the name matches.
						candidate = DefaultBufferUtils.unmaskCharactersInName(candidate);
						// A UUID match is case-sensitive and uses the given name as is.
						if (Strings.CS.equalsAny(candidate, name, DefaultBufferUtils.unmaskCharactersInName(name))
								|| Strings.CS.equalsAny(candidateUuid, name)) {
							moref = o.getObj();
							break;
						}
					}

					// The second listVirtualMachines call runs only for a match and narrows the
					// search to that one moref value.
					if (moref != null) {
						// Create a filter to fetch the VirtualMachine
						final IBufferVirtualMachineServiceFilter filter = DefaultBufferVirtualMachineServiceFilter.builder()
								.withVm(moref.getValue()).build();
						final List<IBufferVirtualMachineSummaryObject> candidates = listVirtualMachines(filter);

						if (CollectionUtils.isNotEmpty(candidates)) {
							// A VM that matched by name can still be missing from the second
							// result, for example when its record fails there, and then null is
							// returned.
							dcObj = candidates.get(0);
						}
					}
				}

				final long duration = System.currentTimeMillis() - startTime;
				VSphereAbstractVirtualMachineService.this.getLogger().trace(method, MessageFormat.format(
						"Successfully fetched virtual machine with name ''{0}'' from server ''{1}''. (Duration = {2})",
						name, VSphereAbstractVirtualMachineService.this.getConnection().getConnectable().getServerName(),
						DurationFormatUtils.formatDurationHMS(duration)));
				return dcObj;
			}
		};

		return execute(callable);
	}

	/**
	 * Returns TRUE only when every given name exists as a VirtualMachine by name or id within the
	 * datacenters, and FALSE for a null or empty list.
	 */
	@Override
	public Boolean getVirtualMachinesExistByName(
			final List<String> datacenters,
			final List<String> names) throws BufferException {
		
		if (CollectionUtils.isEmpty(names)) {
			return Boolean.FALSE;
		}
		
		// A null or empty datacenter list resolves to null, which leaves the existence check
		// unrestricted.
		final List<ManagedObjectReference> morefs = resolveDatacenters(datacenters);
		
		// A name counts as missing when the lookup returns false or throws; an exception keeps
		// match true, so a failed lookup makes the whole result FALSE.
		final Set<String> missing = names.stream().filter(n -> {boolean match = true; 
			try {
				match = !getRemoteObjectExistByNameOrId(getConnection(), morefs, "VirtualMachine", n);
			} catch (Exception e) {
			}
			return match;
		}).collect(Collectors.toSet());
		
		// Duplicate names collapse in the set; only whether any name is missing matters.
		return CollectionUtils.isEmpty(missing);
	}
	
	/**
	 * Maps datacenter names to their morefs through the IBufferDataCenterService, skipping names
	 * that do not resolve and duplicate morefs.
	 */
	private List<ManagedObjectReference> resolveDatacenters(final List<String> datacenters) throws BufferException {
		if (CollectionUtils.isEmpty(datacenters)) {
			return null;
		}
		final List<ManagedObjectReference> morefs = new ArrayList<>();
		
		// Without a datacenter service nothing resolves, and the method returns null, so the
		// search is not limited to any datacenter.
		final IBufferDataCenterService dcService = getService(IBufferDataCenterService.class);
		if (dcService != null) {
			for (final String name : datacenters) {
				// A null filter is passed, so each name is looked up across the whole server.
				final IBufferDataCenterSummaryObject dcObj = dcService.getDataCenterByName(null, name);

				// getAdapter is called twice; the first call only checks that a Datacenter can be
				// obtained.
				if ((dcObj != null) && (dcObj.getAdapter(Datacenter.class) != null)) {
					final Datacenter dc = dcObj.getAdapter(Datacenter.class);
					// contains relies on ManagedObjectReference equality to keep each datacenter
					// only once.
					if (dc.getMor() != null && !morefs.contains(dc.getMor())) {
						morefs.add(dc.getMor());
					}
				}
			}
		}
		// Returns null instead of an empty list, e.g. when every name fails to resolve, so callers
		// search without a datacenter limit.
		return CollectionUtils.isNotEmpty(morefs) ? morefs : null;
	}
}
