/*
 * Lists and looks up vSphere cluster compute resources for a buffer connection. Each public method
 * captures its inputs, builds an AbstractBufferCallable and hands it to execute, which returns the
 * callable's result. Inside the callable, searchForRemoteObjectsWithProperties queries the server,
 * limited to the filter's managed object references when the filter supplies any. The results are
 * mapped in parallel on a small private ForkJoinPool. A cluster can also be kept only when one of
 * its hosts is named in the filter. getCluster and getClusterByName do not build summaries
 * themselves: they call listClusters with a filter for one cluster and take its first result.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.mo.ClusterComputeResource;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferClusterServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferClusterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferClusterService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferClusterServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5ClusterSummaryObject;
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
 * Concrete subclasses supply the rest of the VSphereAbstractService contract; this class adds only
 * the cluster operations.
 */
public abstract class VSphereAbstractClusterService extends VSphereAbstractService implements IBufferClusterService {

	/**
	 * Passes the connection to the base service; any BufferException from the base constructor
	 * propagates unchanged.
	 */
	public VSphereAbstractClusterService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	/**
	 * Property sets for seven object types: cluster, datacenter, datastore, folder, host system,
	 * network and resource pool.
	 */
	@Override
	protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
		return new String[][] { VSphereRemoteObjectProperties.CLUSTERCOMPUTERESOURCE_PROPERTIES,
				VSphereRemoteObjectProperties.DATACENTER_PROPERTIES, VSphereRemoteObjectProperties.DATASTORE_PROPERTIES,
				VSphereRemoteObjectProperties.FOLDER_PROPERTIES, VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
				VSphereRemoteObjectProperties.NETWORK_PROPERTIES, VSphereRemoteObjectProperties.RESOURCEPOOL_PROPERTIES };
	}

	@Override
	public List<String> listClusterNames(final IBufferClusterServiceFilter filter) throws BufferException {
		// Preconditions -----------------------------------------------
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		// Constants ---------------------------------------------------
		@SuppressWarnings("unused")
		String method = "listClusterNames";
		// The start time is taken before execute, so the logged duration also covers any time
		// spent inside execute before call runs.
		long startTime = System.currentTimeMillis();

		// Variables ---------------------------------------------------
		final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;
		// A null or empty list is passed on as null, so the search is not narrowed to particular
		// objects.
		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);
		IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>("listClusterNames",
				getConnection()) {

			@Override
			public List<String> call() throws Exception {
				// Variables -------------------------------------------------
				List<String> namesList = null;

				// Search for Objects
				List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractClusterService.this.getConnection(),
						(morefs != null) && !morefs.isEmpty() ? morefs : null,
						new String[][] { VSphereRemoteObjectProperties.CLUSTERCOMPUTERESOURCE_NAME_PROPERTIES });

				// Fetch retrieved objects and convert them to our required objects.
				if (CollectionUtils.isNotEmpty(objects)) {
					// Use sub-pools of parallel streams executed with ForkJoinPool
					ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
					assert forkPool != null;
					try {
						// Running the parallel stream inside a task submitted to this pool keeps
						// its work on at most min(processors, 4) threads instead of the common
						// pool. For example, 16 processors give 4 workers and 2 processors give 2.
						// get blocks until every object is mapped.
						namesList = forkPool
								.submit(() -> objects
										.parallelStream().filter(s -> CollectionUtils.isNotEmpty(s.getPropSet())).map(s -> {

											try {
												// Obtain ManageObjectReference
												ManagedObjectReference moref = s.getObj();
												assert moref != null;

												// Obtain the properties of the object
												List<DynamicProperty> properties = s.getPropSet();
												assert properties != null;
												assert CollectionUtils.isNotEmpty(properties);

												// Build the object
												ClusterComputeResource object = (ClusterComputeResource) MorUtil
														.createExactManagedEntity(VSphereAbstractClusterService.this.getConnection(), moref);
												// An entity that cannot be created becomes an empty
												// string, which the isNotBlank filter below removes
												// from the result.
												if (object == null) {
													return "";
												}

												// The entity receives the properties already fetched
												// by the search before its name and hosts are read.
												object.setPrefetchedProperties(properties);

												// If hostsToMatch is given we have to match the hosts contained within the cluster with all cluster fetching...
												if (CollectionUtils.isNotEmpty(hostsToMatch)) {
													// The cluster's hosts are reduced to their non-blank
													// moref values. For example, with hostsToMatch
													// {host-10}, a cluster with hosts {host-7, host-10}
													// is kept. A cluster with only host-7, or with no
													// hosts, is dropped.
													List<HostSystem> candidates = object.getHosts();
													Set<String> hosts = null;
													if (CollectionUtils.isNotEmpty(candidates)) {
														hosts = candidates.stream()
																.filter((m) -> (m.getMor() != null) && StringUtils.isNotBlank(m.getMor().getValue()))
																.map((m) -> m.getMor().getValue()).collect(Collectors.toSet());
													}
													if (CollectionUtils.isEmpty(hosts) || !CollectionUtils.containsAny(hostsToMatch, hosts)) {
														return "";
													}
												}

												// The name returned by the server is unmasked before
												// it is added to the list.
												return DefaultBufferUtils.unmaskCharactersInName(object.getName());
											} catch (RuntimeException e) {
												// A runtime failure on one object is logged at debug
												// level and yields null, which the isNotBlank filter
												// drops, so one bad object does not fail the whole
												// listing.
												VSphereAbstractClusterService.this.getLogger().debug("listClusterNames", "FATAL Error: " + e.getMessage());
												return null;
											}
										}).filter(StringUtils::isNotBlank).collect(Collectors.toList()))
								.get();
					} finally {
						// The pool is shut down in finally, so its threads are released even when
						// get throws.
						forkPool.shutdown();
					}
				}

				long duration = System.currentTimeMillis() - startTime;
				StringBuilder sb = new StringBuilder();
				sb.append(MessageFormat.format(
						"Successfully enumerated cluster names of server ''{0}''. (Duration = {1}, count of clusters matched = {2}",
						VSphereAbstractClusterService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
						namesList != null ? namesList.size() : 0));
				if (filter != null) {
					sb.append(" (filtered)");
				}
				// Names are appended only at TRACE level; under TRACE the brackets are written
				// even when nothing matched.
				if (VSphereAbstractClusterService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
					sb.append(", Matched clusters = [ ");
					if ((namesList != null) && !namesList.isEmpty()) {
						sb.append(Joiner.on(", ").join(namesList));
					}
					sb.append(" ]");
				}
				// Closes the parenthesis opened by "(Duration" in the format pattern.
				sb.append(")");

				VSphereAbstractClusterService.this.getLogger().trace("listClusterNames", sb.toString());

				return namesList;
			}
		};
		// The result stays null, not an empty list, when the search returns no objects.
		return execute(callable);
	}

	@Override
	public List<IBufferClusterSummaryObject> listClusters(final IBufferClusterServiceFilter filter)
			throws BufferException {
		// Preconditions -----------------------------------------------
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		// Constants ---------------------------------------------------
		@SuppressWarnings("unused")
		String method = "listClusters";
		long startTime = System.currentTimeMillis();

		// Variables ---------------------------------------------------
		final Set<String> hostsToMatch = filter != null ? filterNullValues(filter.getHosts()) : null;
		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);
		IBufferCallable<List<IBufferClusterSummaryObject>> callable = new AbstractBufferCallable<List<IBufferClusterSummaryObject>>("listClusters",
				getConnection()) {

			@Override
			public List<IBufferClusterSummaryObject> call() throws Exception {
				// Variables -------------------------------------------------
				List<IBufferClusterSummaryObject> summaryObjectList = null;
				// filtered controls both whether the search is narrowed to the filter's references
				// and how fillPrefetchedObjects resolves each cluster's related objects.
				boolean filtered = CollectionUtils.isNotEmpty(morefs);

				// Search for Objects
				List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractClusterService.this.getConnection(),
						filtered ? morefs : null, getRemoteObjectTypeInfoForSearch());

				// Fetch retrieved objects and convert them to our required objects.
				if (CollectionUtils.isNotEmpty(objects)) {
					// Build a map of all referenced objects, used to fill the prefetched objects of each cluster
					HashMap<String, ManagedEntity> morefs = new HashMap<>();
					// This local map hides the outer morefs list inside the if block. It is filled
					// once from all search results before the parallel mapping starts, and each
					// worker only reads from it afterwards.
					fillMapWithReferencedObjects(VSphereAbstractClusterService.this.getConnection(), morefs, objects);

					// Use sub-pools of parallel streams executed with ForkJoinPool
					ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
					assert forkPool != null;
					try {
						// The search returns seven object types, so only ClusterComputeResource
						// entries that carry properties are turned into summaries.
						summaryObjectList = forkPool
								.submit(() -> objects
										.parallelStream()
										.filter(s -> (s.getObj() != null) && Strings.CS.equalsAny(s.getObj().getType(), "ClusterComputeResource")
												&& CollectionUtils.isNotEmpty(s.getPropSet()))
										.map(s -> {
											try {
												// Obtain ManageObjectReference
												ManagedObjectReference moref = s.getObj();
												assert moref != null;
												assert Strings.CS.equalsAny(s.getObj().getType(), "ClusterComputeResource");

												// Obtain the properties of the object
												List<DynamicProperty> properties = s.getPropSet();
												assert properties != null;
												assert CollectionUtils.isNotEmpty(properties);

												// Build the object
												ClusterComputeResource object = (ClusterComputeResource) MorUtil
														.createExactManagedEntity(VSphereAbstractClusterService.this.getConnection(), moref);
												// Unlike listClusterNames, rejected or failed
												// entries become null here and are removed by the
												// nonNull filter.
												if (object == null) {
													return null;
												}

												object.setPrefetchedProperties(properties);

												// If hostsToMatch is given we have to match the hosts contained within the cluster with all cluster fetching...
												if (CollectionUtils.isNotEmpty(hostsToMatch)) {
													List<HostSystem> candidates = object.getHosts();
													Set<String> hosts = null;
													if (CollectionUtils.isNotEmpty(candidates)) {
														hosts = candidates.stream()
																.filter(h -> (h.getMor() != null) && StringUtils.isNotBlank(h.getMor().getValue()))
																.map(h -> h.getMor().getValue()).collect(Collectors.toSet());
													}
													if (CollectionUtils.isEmpty(hosts) || !CollectionUtils.containsAny(hostsToMatch, hosts)) {
														return null;
													}
												}

												// Build the summary object
												IBufferClusterSummaryObject o = new VSphere5ClusterSummaryObject(moref.getValue(), object,
														VSphereAbstractClusterService.this.getConnection().getConnectable().getServerName(),
														fillPrefetchedObjects(VSphereAbstractClusterService.this.getConnection(), morefs, properties, filtered));

												// Each summary gets the moref value as its id, the
												// entity, the server name, and the related objects
												// looked up for this cluster's properties in the
												// shared map.
												assert o != null;
												return o;
											} catch (RuntimeException e) {
												VSphereAbstractClusterService.this.getLogger().debug("listClusters", "FATAL Error: " + e.getMessage());
												return null;
											}
										}).filter(Objects::nonNull).collect(Collectors.toList()))
								.get();
					} finally {
						forkPool.shutdown();
					}
				}

				long duration = System.currentTimeMillis() - startTime;
				StringBuilder sb = new StringBuilder();
				sb.append(MessageFormat.format(
						"Successfully enumerated cluster of server ''{0}''. (Duration = {1}, count of clusters matched = {2}",
						VSphereAbstractClusterService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
						summaryObjectList != null ? summaryObjectList.size() : 0));
				if (filter != null) {
					sb.append(" (filtered)");
				}
				// Names are added only at TRACE level and only when at least one cluster matched.
				// Otherwise the bracket section is left out.
				if (VSphereAbstractClusterService.this.getLogger().isEnabled(SepLogLevel.TRACE) && (summaryObjectList != null) && !summaryObjectList.isEmpty()) {
					sb.append(", Matched cluster = [ ");
					sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
					sb.append(" ]");
				}
				sb.append(")");

				VSphereAbstractClusterService.this.getLogger().trace("listClusters", sb.toString());

				// Null when the search found nothing; an empty list when objects were found but
				// none passed the type, property or host checks.
				return summaryObjectList;
			}
		};
		return execute(callable);
	}

	@Override
	public IBufferClusterObject getCluster(final String id) throws BufferException {
		// Preconditions -----------------------------------------------
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;
		// The id is used as a cluster filter value, the same kind of value getClusterByName passes
		// as a moref value.
		assert StringUtils.isNotBlank(id);

		// Constants ---------------------------------------------------
		@SuppressWarnings("unused")
		String method = "getCluster";
		long startTime = System.currentTimeMillis();

		IBufferCallable<IBufferClusterObject> callable = new AbstractBufferCallable<IBufferClusterObject>("getCluster",
				getConnection()) {

			@Override
			public IBufferClusterObject call() throws Exception {
				// Variables -------------------------------------------------
				IBufferClusterObject resultObj = null;

				// Get cluster list and return the first cluster matching our id ...
				IBufferClusterServiceFilter filter = DefaultBufferClusterServiceFilter.builder().withCluster(id).build();
				// listClusters runs its own callable through execute and does the full multi-type
				// search, limited to this id.
				List<IBufferClusterSummaryObject> candidates = listClusters(filter);
				if (CollectionUtils.isNotEmpty(candidates)) {
					// Only the first summary is used; any further matches are ignored.
					IBufferClusterSummaryObject obj = candidates.get(0);
					if (obj != null) {
						// The summary is converted to the full cluster object through its adapter.
						// If no summary is found, the result stays null.
						resultObj = obj.getAdapter(IBufferClusterObject.class);
					}
				}

				long duration = System.currentTimeMillis() - startTime;
				String sb = MessageFormat.format(
						"Successfully fetched cluster properties from server ''{0}''. (Duration = {1}, Cluster ID = {2})",
						VSphereAbstractClusterService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration), id);

				VSphereAbstractClusterService.this.getLogger().trace("getCluster", sb);

				return resultObj;
			}
		};
		return execute(callable);
	}

	@Override
	public IBufferClusterSummaryObject getClusterByName(final IBufferClusterServiceFilter filter, final String name)
			throws BufferException {
		// Preconditions -----------------------------------------------
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		// Constants ---------------------------------------------------
		@SuppressWarnings("unused")
		String method = "getClusterByName";
		long startTime = System.currentTimeMillis();
		// The filter's references limit the name search in the same way as in listClusterNames; no
		// host matching is done here.
		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

		IBufferCallable<IBufferClusterSummaryObject> callable = new AbstractBufferCallable<IBufferClusterSummaryObject>("getClusterByName",
				getConnection()) {

			@Override
			public IBufferClusterSummaryObject call() throws Exception {
				// Variables -------------------------------------------------
				IBufferClusterSummaryObject clusterObj = null;

				// Fetch all cluster names...
				List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractClusterService.this.getConnection(),
						(morefs != null) && !morefs.isEmpty() ? morefs : null,
						new String[][] { VSphereRemoteObjectProperties.CLUSTERCOMPUTERESOURCE_NAME_PROPERTIES });
				if (CollectionUtils.isNotEmpty(objects)) {
					ManagedObjectReference moref = null;

					for (ObjectContent o : objects) {
						// Entries without properties are skipped, because they carry no name to
						// compare.
						if ((o == null) || CollectionUtils.isEmpty(o.getPropSet())) {
							continue;
						}

						String candidate = "";
						// When several name properties are present, the last String value wins.
						for (DynamicProperty property : o.getPropSet()) {
							if (Strings.CS.equals(property.getName(), "name") && (property.getVal() instanceof String)) {
								candidate = (String) property.getVal();
							}
						}
						candidate = DefaultBufferUtils.unmaskCharactersInName(candidate);
						// The unmasked name is compared with both the plain and the unmasked form of
						// the requested name. The first match ends the loop.
						if (Strings.CS.equalsAny(candidate, name, DefaultBufferUtils.unmaskCharactersInName(name))) {
							moref = o.getObj();
							break;
						}
					}

					// If we found a cluster, list the clusters again using the moref ID as filter
					if (moref != null) {
						// The first search fetched only name properties, so the matching moref
						// value is used to list the cluster again and build a complete summary
						// with its related objects.
						IBufferClusterServiceFilter filter = DefaultBufferClusterServiceFilter.builder().withCluster(moref.getValue()).build();
						List<IBufferClusterSummaryObject> candidates = listClusters(filter);
						if (CollectionUtils.isNotEmpty(candidates)) {
							// With a moref filter, listClusters is expected to return just this
							// cluster, and its first entry is taken.
							clusterObj = candidates.get(0);
						}
					}
				}

				// The success message is logged even when no cluster matched, in which case the
				// result is null.
				long duration = System.currentTimeMillis() - startTime;
				VSphereAbstractClusterService.this.getLogger().trace("getClusterByName",
						MessageFormat.format(
								"Successfully fetched cluster with name ''{0}'' from server ''{1}''. (Duration = {2})",
								name, VSphereAbstractClusterService.this.getConnection().getConnectable().getServerName(),
								DurationFormatUtils.formatDurationHMS(duration)));

				return clusterObj;
			}
		};
		return execute(callable);
	}
}
