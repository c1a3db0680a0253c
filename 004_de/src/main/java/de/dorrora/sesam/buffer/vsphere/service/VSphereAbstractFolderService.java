/*
 * Looks up vSphere folders by searching the server for folder properties and turning each result
 * into a folder name or summary object. listFolderNames and listFolders each wrap the search in a
 * callable run through execute. Inside it, results are converted by a parallel stream on a private
 * ForkJoinPool of at most four threads, and the pool is shut down afterwards. Both skip folders
 * whose parent is missing or is not a Folder. getFolder and getFolderByTreePath call listFolders
 * from inside their own callables and pick a match from its result. Every method logs its elapsed
 * time at trace level.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.mo.Folder;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferFolderServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferFolderService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferFolderServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5FolderSummaryObject;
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
 * Left abstract; it adds folder lookups on top of the search and entity helpers of
 * VSphereAbstractService.
 */
public abstract class VSphereAbstractFolderService extends VSphereAbstractService implements IBufferFolderService {

	/**
	 * <p>
	 * Constructor for VSphereAbstractFolderService.
	 * </p>
	 *
	 * @param connection a {@link de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection} object
	 * @throws de.dorrora.sesam.buffer.core.exception.BufferException if any.
	 */
	public VSphereAbstractFolderService(final IBufferConnection connection) throws BufferException {
		super(connection);
	}

	/** {@inheritDoc} */
	@Override
	protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
		// Folders and datacenters are both searched, but listFolders keeps only results of type
		// Folder, so datacenter entries never become summary objects themselves.
		return new String[][] { VSphereRemoteObjectProperties.FOLDER_PROPERTIES,
			VSphereRemoteObjectProperties.DATACENTER_PROPERTIES };
	}

	/** {@inheritDoc} */
	@Override
	public List<String> listFolderNames(final IBufferFolderServiceFilter filter) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		final String method = "listFolderNames";
		// Taken before the callable is built, so the logged duration also covers resolving the
		// filter and any wait before execute runs the callable.
		long startTime = System.currentTimeMillis();

		// Resolved outside the callable; a null or empty list later means an unrestricted search
		// over the whole server.
		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

		final IBufferCallable<List<String>> callable = new AbstractBufferCallable<>(method, getConnection()) {
			@Override
			public List<String> call() throws Exception {

				List<String> namesList = null;
				// Only the name properties are fetched here, which is all the name extraction
				// below reads.
				final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractFolderService.this.getConnection(), ((morefs != null) && !morefs.isEmpty()) ? morefs : null,
					new String[][] { VSphereRemoteObjectProperties.FOLDER_NAME_PROPERTIES });
				if (CollectionUtils.isNotEmpty(objects)) {

					// Pool size is the core count capped at four, e.g. 8 cores give 4 threads and
					// 2 cores give 2. Submitting the parallel stream to this pool makes it run
					// here rather than in the common pool, and get() blocks until the list is
					// complete.
					final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
					assert forkPool != null;

					try {
						namesList = forkPool.submit(() ->
						objects.parallelStream()
							.filter(s -> CollectionUtils.isNotEmpty(s
								.getPropSet()))
							.map(s -> {
								try {
									// Stays empty if no String "name" property is found, and the
									// isNotBlank filter below then drops the entry, just as it
									// drops the null results.
									String name = "";
									final ManagedObjectReference moref = s.getObj();
									assert moref != null;
									final Folder object = (Folder) MorUtil.createExactManagedEntity(VSphereAbstractFolderService.this.getConnection(), moref);
									if (object == null) {
										return null;
									}

									// Set before getParent so the entity carries the properties
									// the search already returned.
									object.setPrefetchedProperties(s.getPropSet());
									// Folders with no parent, or whose parent is not a Folder
									// (such as the top folders under a datacenter), yield an empty
									// name and so are left out of the result.
									if ((object != null) && ((object.getParent() == null) || !(object.getParent() instanceof Folder))) {
										return name;
									}

									// If several "name" properties match, the last one wins.
									for (final DynamicProperty property : s.getPropSet()) {
										if (Strings.CS.equals(property.getName(), "name") && (property.getVal() instanceof String)) {
											name = (String) property.getVal();
										}
									}

									return DefaultBufferUtils.unmaskCharactersInName(name);
								} catch (final RuntimeException e) {
									// A runtime failure on one object only drops that object, so
									// the caller gets a shorter list rather than an exception.
									VSphereAbstractFolderService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
									return null;
								}
							})
							.filter(StringUtils::isNotBlank)
							.collect(Collectors.toList()))
						.get();

					} finally {
						// In finally so the pool threads are released even when get() throws.
						forkPool.shutdown();
					}
				}

				// namesList is still null here when the search found nothing, so the log counts 0
				// and callers receive null rather than an empty list.
				final long duration = System.currentTimeMillis() - startTime;
				final StringBuilder sb = new StringBuilder()
					.append(MessageFormat.format("Successfully enumerated folder names of server ''{0}''. (Duration = {1}, count of folders matched = {2}",
						VSphereAbstractFolderService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
						namesList != null ? namesList.size() : 0));
				// Marked as filtered whenever a filter was passed, even if it resolved to no
				// morefs and the search ran unrestricted.
				if (filter != null) {
					sb.append(" (filtered)");
				}

				// The name list is only joined when TRACE is enabled; the trace call below runs
				// either way.
				if (VSphereAbstractFolderService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
					sb.append(", Matched folders = [ ");
					if ((namesList != null) && !namesList.isEmpty()) {
						sb.append(Joiner.on(", ").join(namesList));
					}
					sb.append(" ]");
				}
				sb.append(")");
				VSphereAbstractFolderService.this.getLogger().trace(method, sb.toString());

				return namesList;
			}
		};

		return execute(callable);
	}

	/** {@inheritDoc} */
	@Override
	public List<IBufferFolderSummaryObject> listFolders(final IBufferFolderServiceFilter filter) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;

		final String method = "listFolders";
		long startTime = System.currentTimeMillis();

		final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

		final IBufferCallable<List<IBufferFolderSummaryObject>> callable = new AbstractBufferCallable<>(method, getConnection()) {
			@Override
			public List<IBufferFolderSummaryObject> call() throws Exception {

				List<IBufferFolderSummaryObject> summaryObjectList = null;

				// Also passed to fillPrefetchedObjects, so it knows whether the search was
				// restricted to the filter's morefs.
				boolean filtered = CollectionUtils.isNotEmpty(morefs);
				final List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractFolderService.this.getConnection(),
					filtered ? morefs : null, getRemoteObjectTypeInfoForSearch());
				if (CollectionUtils.isNotEmpty(objects)) {

					// Filled once from all search results before the parallel stream starts, then
					// handed to every fillPrefetchedObjects call made by the worker threads.
					final HashMap<String, ManagedEntity> referencedObjects = new HashMap<>();
					fillMapWithReferencedObjects(VSphereAbstractFolderService.this.getConnection(), referencedObjects, objects);

					final ForkJoinPool forkPool = new ForkJoinPool(Math.min(Runtime.getRuntime().availableProcessors(), 4));
					assert forkPool != null;

					try {
						summaryObjectList = forkPool.submit(() ->
						objects.parallelStream()
							.filter(s -> s.getObj() != null && Strings.CS.equalsAny(s.getObj().getType(), "Folder")
								&& CollectionUtils.isNotEmpty(s.getPropSet()))
							.map(s -> {
								try {
									final ManagedObjectReference moref = s.getObj();
									assert moref != null;
									assert Strings.CS.equalsAny(s.getObj().getType(), "Folder");
									final List<DynamicProperty> properties = s.getPropSet();
									assert properties != null;
									assert CollectionUtils.isNotEmpty(properties);
									final Folder object = (Folder) MorUtil.createExactManagedEntity(VSphereAbstractFolderService.this.getConnection(), moref);
									if (object == null) {
										return null;
									}
									object.setPrefetchedProperties(properties);

									// Unlike listFolderNames, such folders return null here, which
									// the nonNull filter removes.
									if ((object != null) && ((object.getParent() == null) || !(object.getParent() instanceof Folder))) {
										return null;
									}

									// The moref value serves as the summary object's ID, which is
									// what getFolder passes back in through its filter.
									IBufferFolderSummaryObject o =  new VSphere5FolderSummaryObject(moref.getValue(), object, fillPrefetchedObjects(VSphereAbstractFolderService.this.getConnection(), referencedObjects, properties, filtered));
									assert o != null;
									return o;

								} catch (final RuntimeException e) {
									// As in listFolderNames, a runtime failure drops only this
									// object.
									VSphereAbstractFolderService.this.getLogger().debug(method, "FATAL Error: " + e.getMessage());
									return null;
								}
							})
							.filter(Objects::nonNull)
							.collect(Collectors.toList()))
						.get();

					} finally {
						forkPool.shutdown();
					}
				}

				final long duration = System.currentTimeMillis() - startTime;
				final StringBuilder sb = new StringBuilder()
					.append(MessageFormat.format("Successfully enumerated folders of server ''{0}''. (Duration = {1}, count of folders matched = {2}",
						VSphereAbstractFolderService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
						summaryObjectList != null ? summaryObjectList.size() : 0));
				if (filter != null) {
					sb.append(" (filtered)");
				}

				// Unlike listFolderNames, the bracketed list is added only when at least one
				// folder matched.
				if (VSphereAbstractFolderService.this.getLogger().isEnabled(SepLogLevel.TRACE) && (summaryObjectList != null) && !summaryObjectList.isEmpty()) {
					sb.append(", Matched folders = [ ");
					sb.append(Joiner.on(", ").join(summaryObjectList.stream().map(INamedEntity::getName).iterator()));
					sb.append(" ]");
				}

				sb.append(")");
				VSphereAbstractFolderService.this.getLogger().trace(method, sb.toString());

				return summaryObjectList;
			}
		};

		return execute(callable);
	}

	/** {@inheritDoc} */
	@Override
	public IBufferFolderObject getFolder(final String id) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;
		assert StringUtils.isNotBlank(id);

		final String method = "getFolder";
		long startTime = System.currentTimeMillis();

		final IBufferCallable<IBufferFolderObject> callable = new AbstractBufferCallable<>(method, getConnection()) {
			@Override
			public IBufferFolderObject call() throws Exception {

				IBufferFolderObject resultObj = null;
				// The filter restricts listFolders to this ID; listFolders then runs through its
				// own execute call inside this callable.
				IBufferFolderServiceFilter filter = DefaultBufferFolderServiceFilter.builder().withFolder(id).build();
				List<IBufferFolderSummaryObject> candidates = listFolders(filter);
				if ((candidates != null) && !candidates.isEmpty()) {
					// Only the first candidate is used; if getAdapter cannot supply an
					// IBufferFolderObject, the result stays null.
					IBufferFolderSummaryObject obj = candidates.get(0);
					if (obj != null) {
						resultObj = obj.getAdapter(IBufferFolderObject.class);
					}
				}

				final long duration = System.currentTimeMillis() - startTime;
				final String message = MessageFormat.format("Successfully fetched folder properties from server ''{0}''. (Duration = {1}, Folder ID = {2})",
					VSphereAbstractFolderService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
					id);
				VSphereAbstractFolderService.this.getLogger().trace(method, message);

				return resultObj;
			}
		};

		return execute(callable);
	}

	/** {@inheritDoc} */
	@Override
	public IBufferFolderObject getFolderByTreePath(final String path) throws BufferException {
		assert getConnection() != null;
		assert getConnection().getConnectable() != null;
		assert StringUtils.isNotBlank(path);

		final String method = "getFolderByTreePath";
		long startTime = System.currentTimeMillis();

		final IBufferCallable<IBufferFolderObject> callable = new AbstractBufferCallable<>(method, getConnection()) {
			@Override
			public IBufferFolderObject call() throws Exception {

				IBufferFolderObject resultObj = null;
				// Lists every folder without a filter and compares tree paths one by one, so the
				// cost grows with the number of folders on the server.
				List<IBufferFolderSummaryObject> candidates = listFolders(null);
				if ((candidates != null) && !candidates.isEmpty()) {
					for (IBufferFolderSummaryObject candidate : candidates) {
						// Exact, case-sensitive match, and the first match wins; folders that
						// listFolders leaves out can never be found this way.
						if (Strings.CS.equals(candidate.getTreePath(), path)) {
							resultObj = candidate.getAdapter(IBufferFolderObject.class);
							break;
						}
					}
				}

				final long duration = System.currentTimeMillis() - startTime;
				final String message = MessageFormat.format("Successfully fetched folder properties from server ''{0}''. (Duration = {1}, Folder tree path = {2})",
					VSphereAbstractFolderService.this.getConnection().getConnectable().getServerName(), DurationFormatUtils.formatDurationHMS(duration),
					path);
				VSphereAbstractFolderService.this.getLogger().trace(method, message);

				// Null when no folder has the given tree path.
				return resultObj;
			}
		};

		return execute(callable);
	}

}
