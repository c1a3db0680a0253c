/*
 * Lists and fetches vSphere networks and distributed port groups for a buffer connection.
 * listNetworkNames and listNetworks each turn the filter into managed object references and host
 * IDs, search the remote inventory, and then map the results in parallel on a pool of at most four
 * threads. Networks whose hosts do not overlap the requested hosts are dropped. Each operation
 * runs inside a callable passed to execute. getNetwork builds a single-network filter, delegates
 * to listNetworks and adapts the first match.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.Network;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5NetworkSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.text.MessageFormat;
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
 * Abstract, so concrete subclasses inherit the three network operations and the search type info
 * declared here.
 */
public abstract class VSphereAbstractNetworkService extends VSphereAbstractService implements IBufferNetworkService {

	/**
	 * Constructor
	 * 
	 * @param connection
	 * @throws BufferException
	 */
	public VSphereAbstractNetworkService(IBufferConnection connection) throws BufferException {
		super(connection);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorrora.sesam.buffer.vsphere.service.VSphereAbstractService#
	 * doCreateRemoteObjectTypeInfoForSearch()
	 */
	@Override
	protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
		// Returns the property groups of five remote object types, with networks first; each inner
		// array is one constant from VSphereRemoteObjectProperties.
		return new String[][] { VSphereRemoteObjectProperties.NETWORK_PROPERTIES,
				VSphereRemoteObjectProperties.DATACENTER_PROPERTIES,
				VSphereRemoteObjectProperties.FOLDER_PROPERTIES,
				VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
				VSphereRemoteObjectProperties.VIRTUALMACHINE_PROPERTIES };

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService#
	 * listNetworkNames(de.dorrora.sesam.buffer.core.interfaces.model.filter.
	 * IBufferNetworkServiceFilter)
	 */
	@Override
	public List<String> listNetworkNames(IBufferNetworkServiceFilter filter) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		final String method = "listNetworkNames";

		final long startTime = System.currentTimeMillis();

		// Computed before the callable so the lambda can capture it; a null filter yields null,
		// which, like an empty set, switches off the host check in the mapper.
		final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;

		// An empty result is treated like null in the search below, so no filter references means
		// searching all networks.
		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

		// The callable body does not run here; execute runs it and returns its result.
		IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>("listNetworkNames",
				getConnection()) {

			@Override
			public List<String> call() throws Exception {

				List<String> namesList = null;

				// Fetches only the name property group, a smaller request than the full type info
				// used by listNetworks.
				List<ObjectContent> objects = searchForRemoteObjectsWithProperties(
						VSphereAbstractNetworkService.this.getConnection(),
						morefs != null && !morefs.isEmpty() ? morefs : null,
						new String[][] { VSphereRemoteObjectProperties.NETWORK_NAME_PROPERTIES });

				if (CollectionUtils.isNotEmpty(objects)) {

					@SuppressWarnings("resource")
					ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
					assert forkPool != null;

					try {

						// Submitting the parallel stream from inside this pool makes its work run
						// on the pool's threads rather than the common pool; get() blocks until
						// all elements are mapped, and a failure surfaces as an ExecutionException
						// thrown out of call().
						namesList = forkPool.submit(() -> objects.parallelStream()
								.filter(s -> CollectionUtils.isNotEmpty(s.getPropSet())).map(s -> {

									try {
										ManagedObjectReference moref = s.getObj();
										assert moref != null;

										List<DynamicProperty> properties = s.getPropSet();
										assert properties != null;
										assert CollectionUtils.isNotEmpty(properties);

										// A null entity maps to the empty string, which the
										// isNotBlank filter later removes.
										Network object = (Network) MorUtil.createExactManagedEntity(
												VSphereAbstractNetworkService.this.getConnection(), moref);
										if (object == null) {
											return "";
										}

										// Attaches the fetched property set to the entity before
										// getHosts and getName are called on it.
										object.setPrefetchedProperties(properties);

										// Host check: with hostsToMatch {"host-10"}, a network on
										// {"host-12", "host-10"} is kept, while one on {"host-12"}
										// or on no hosts returns "" and is dropped.
										if (CollectionUtils.isNotEmpty(hostsToMatch)) {
											List<HostSystem> candidates = object.getHosts();

											Set<String> hosts = null;
											if (CollectionUtils.isNotEmpty(candidates)) {
												hosts = candidates.stream()
														.filter(h -> h.getMor() != null
																&& StringUtils.isNotBlank(h.getMor().getValue()))
														.map(h -> h.getMor().getValue()).collect(Collectors.toSet());
											}

											if (CollectionUtils.isEmpty(hosts)
													|| !CollectionUtils.containsAny(hostsToMatch, hosts)) {
												return "";
											}
										}

										// The returned name passes through
										// DefaultBufferUtils.unmaskCharactersInName.
										return DefaultBufferUtils.unmaskCharactersInName(object.getName());

									} catch (RuntimeException e) {
										// A runtime failure on one network is logged at debug and
										// only that network is skipped, so the rest of the list
										// still comes back.
										VSphereAbstractNetworkService.this.getLogger().debug(method,
												"FATAL Error: " + e.getMessage());
									}

									// This point is reached only after a caught exception;
									// isNotBlank drops the null together with the "" markers.
									return null;

								}).filter(StringUtils::isNotBlank).collect(Collectors.toList())).get();

					} finally {

						forkPool.shutdown();
					}
				}

				// startTime was taken when listNetworkNames was entered, so the duration also
				// covers the time before execute started the callable.
				long duration = System.currentTimeMillis() - startTime;

				StringBuilder sb = new StringBuilder();

				sb.append(MessageFormat.format(
						"Successfully enumerated network names of server ''{0}''. (Duration = {1}, count of networks matched = {2}",
						VSphereAbstractNetworkService.this.getConnection().getConnectable().getServerName(),
						DurationFormatUtils.formatDurationHMS(duration),
						(namesList != null ? namesList.size() : 0)));

				if (filter != null) {
					sb.append(" (filtered)");
				}

				// The matched names are added only when TRACE is enabled, and then the brackets
				// appear even for an empty list.
				if (VSphereAbstractNetworkService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
					sb.append(", Matched networks = [ ");
					if (namesList != null && !namesList.isEmpty()) {
						sb.append(Joiner.on(", ").join(namesList));
					}
					sb.append(" ]");
				}
				sb.append(")");

				VSphereAbstractNetworkService.this.getLogger().trace(method, sb.toString());

				return namesList;
			}
		};

		// The caller receives null, not an empty list, when the search returns no objects.
		return execute(callable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService#
	 * listNetworks(de.dorrora.sesam.buffer.core.interfaces.model.filter.
	 * IBufferNetworkServiceFilter)
	 */
	@Override
	public List<IBufferNetworkSummaryObject> listNetworks(IBufferNetworkServiceFilter filter) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		final String method = "listNetworks";

		final long startTime = System.currentTimeMillis();

		final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;

		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

		IBufferCallable<List<IBufferNetworkSummaryObject>> callable = new AbstractBufferCallable<List<IBufferNetworkSummaryObject>>(
				"listNetworks", getConnection()) {

			@Override
			public List<IBufferNetworkSummaryObject> call() throws Exception {

				List<IBufferNetworkSummaryObject> summaryObjectList = null;

				// The flag decides whether the search is narrowed and is also passed on to
				// fillPrefetchedObjects.
				final boolean filtered = CollectionUtils.isNotEmpty(morefs);

				// Searches with the full type info, so the results can hold objects other than
				// networks; the type filter below removes them.
				List<ObjectContent> objects = searchForRemoteObjectsWithProperties(
						VSphereAbstractNetworkService.this.getConnection(), filtered ? morefs : null,
						getRemoteObjectTypeInfoForSearch());

				// Cache referenced objects
				if (CollectionUtils.isNotEmpty(objects)) {

					// Shadows the outer morefs list. The map is filled once from all returned
					// objects before the parallel stream reads it through fillPrefetchedObjects.
					HashMap<String, ManagedEntity> morefs = new HashMap<>();
					fillMapWithReferencedObjects(VSphereAbstractNetworkService.this.getConnection(), morefs, objects);

					@SuppressWarnings("resource")
					ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
					assert forkPool != null;

					try {

						// Keeps only objects of type Network or DistributedVirtualPortgroup that
						// have properties.
						summaryObjectList = forkPool.submit(() -> objects.parallelStream()
								.filter(s -> s.getObj() != null
										&& Strings.CS.equalsAny(s.getObj().getType(), "Network",
												"DistributedVirtualPortgroup")
										&& CollectionUtils.isNotEmpty(s.getPropSet()))
								.map(s -> {

									try {
										ManagedObjectReference moref = s.getObj();
										assert moref != null;
										assert Strings.CS.equalsAny(s.getObj().getType(), "Network",
												"DistributedVirtualPortgroup");

										List<DynamicProperty> properties = s.getPropSet();
										assert properties != null;
										assert CollectionUtils.isNotEmpty(properties);

										Network object = (Network) MorUtil.createExactManagedEntity(
												VSphereAbstractNetworkService.this.getConnection(), moref);
										// Null results here and below are removed by the
										// Objects::nonNull filter.
										if (object == null) {
											return null;
										}

										object.setPrefetchedProperties(properties);

										if (CollectionUtils.isNotEmpty(hostsToMatch)) {
											List<HostSystem> candidates = object.getHosts();

											Set<String> hosts = null;
											if (CollectionUtils.isNotEmpty(candidates)) {
												hosts = candidates.stream()
														.filter(h -> h.getMor() != null
																&& StringUtils.isNotBlank(h.getMor().getValue()))
														.map(h -> h.getMor().getValue()).collect(Collectors.toSet());
											}

											if (CollectionUtils.isEmpty(hosts)
													|| !CollectionUtils.containsAny(hostsToMatch, hosts)) {
												return null;
											}
										}

										// The summary's ID is the moref value; the third argument
										// resolves the referenced objects through the cached map.
										IBufferNetworkSummaryObject o = new VSphere5NetworkSummaryObject(
												moref.getValue(), object,
												fillPrefetchedObjects(VSphereAbstractNetworkService.this.getConnection(),
														morefs, properties, filtered));
										assert o != null;

										return o;

									} catch (RuntimeException e) {
										VSphereAbstractNetworkService.this.getLogger().debug(method,
												"FATAL Error: " + e.getMessage());
									}

									return null;

								}).filter(Objects::nonNull).collect(Collectors.toList())).get();

					} finally {

						forkPool.shutdown();
					}
				}

				long duration = System.currentTimeMillis() - startTime;

				StringBuilder sb = new StringBuilder();

				sb.append(MessageFormat.format(
						"Successfully enumerated networks of server ''{0}''. (Duration = {1}, count of networks matched = {2}",
						VSphereAbstractNetworkService.this.getConnection().getConnectable().getServerName(),
						DurationFormatUtils.formatDurationHMS(duration),
						(summaryObjectList != null ? summaryObjectList.size() : 0)));

				if (filter != null) {
					sb.append(" (filtered)");
				}

				// Unlike listNetworkNames, the bracketed list is appended only when there is at
				// least one match.
				if (VSphereAbstractNetworkService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
					if (summaryObjectList != null && !summaryObjectList.isEmpty()) {
						sb.append(", Matched networks = [ ");
						sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
						sb.append(" ]");
					}
				}
				sb.append(")");

				VSphereAbstractNetworkService.this.getLogger().trace(method, sb.toString());

				return summaryObjectList;
			}
		};

		return execute(callable);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService#
	 * getNetwork(java.lang.String)
	 */
	@Override
	public IBufferNetworkObject getNetwork(String id) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;
		// The ID must be non-blank; this is checked only when assertions are enabled.
		assert StringUtils.isNotBlank(id);

		final String method = "getNetwork";

		final long startTime = System.currentTimeMillis();

		IBufferCallable<IBufferNetworkObject> callable = new AbstractBufferCallable<IBufferNetworkObject>(
				"getNetwork", getConnection()) {

			@Override
			public IBufferNetworkObject call() throws Exception {

				IBufferNetworkObject resultObj = null;

				// A filter holding only this network ID, which listNetworks turns into morefs
				// through getMorefsFromFilter.
				IBufferNetworkServiceFilter filter = DefaultBufferNetworkServiceFilter.builder().withNetwork(id)
						.build();

				// listNetworks runs its own callable through execute, nested inside this one.
				List<IBufferNetworkSummaryObject> candidates = VSphereAbstractNetworkService.this.listNetworks(filter);
				if (CollectionUtils.isNotEmpty(candidates)) {
					// Only the first candidate is used; if it is null or cannot be adapted, the
					// result stays null.
					IBufferNetworkSummaryObject obj = candidates.get(0);
					if (obj != null) {
						resultObj = obj.getAdapter(IBufferNetworkObject.class);
					}
				}

				// The duration includes the nested listNetworks call.
				long duration = System.currentTimeMillis() - startTime;

				String sb = MessageFormat.format(
						"Successfully fetched network properties from server ''{0}''. (Duration = {1}, Network ID = {2})",
						VSphereAbstractNetworkService.this.getConnection().getConnectable().getServerName(),
						DurationFormatUtils.formatDurationHMS(duration), id);

				// Logged at trace whether or not a network was found.
				VSphereAbstractNetworkService.this.getLogger().trace(method, sb);

				return resultObj;
			}
		};

		return execute(callable);
	}
}
