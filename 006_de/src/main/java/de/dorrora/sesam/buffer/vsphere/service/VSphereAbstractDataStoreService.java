/*
 * Lists and fetches vSphere datastores for the buffer layer. Each public method wraps its remote
 * work in an AbstractBufferCallable and hands it to execute, so the search and the logging happen
 * inside call(). Inside call(), the method searches remote objects with prefetched properties and
 * turns each Datastore result into a Datastore managed entity. It can then keep only datastores
 * mounted on one of the filter's hosts, and it logs a trace summary with the duration.
 * getDataStore and getDataStoreByName reuse listDataStores rather than searching on their own.
 */
package de.dorrora.sesam.buffer.vsphere.service;

import com.vmware.vim25.DatastoreHostMount;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.mo.Datastore;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.util.MorUtil;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferCallable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreMountObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.buffer.vsphere.model.VSphereRemoteObjectProperties;
import de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects.VSphere5DataStoreSummaryObject;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * <b>VSphereAbstractDataStoreService is the superclass of all single & batch
 * vSphere data store based operations.</b>
 * <p>
 * See {@link IBufferDataStoreService} for details.
 */
public abstract class VSphereAbstractDataStoreService extends VSphereAbstractService implements IBufferDataStoreService {

    /**
     * constructor of VSphereAbstractDataStoreService
     *
     * @param connection
     * @throws BufferException
     */
    public VSphereAbstractDataStoreService(IBufferConnection connection) throws BufferException {
        super(connection);
    }

    /**
     * Beware - The first dimension of array defines the search reference - only
     * one element ([0][]) is mandatory - so all other elements are subjects to
     * evaluate for identification of "correct" name
     */
    @Override
    protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
        // listDataStores uses this array through getRemoteObjectTypeInfoForSearch, so the search
        // also returns related datacenter, folder, host and VM objects for reference resolution;
        // listDataStoreNames ignores it and asks only for the datastore name properties.
        return new String[][] { VSphereRemoteObjectProperties.DATASTORE_PROPERTIES, VSphereRemoteObjectProperties.DATACENTER_PROPERTIES,
                VSphereRemoteObjectProperties.FOLDER_PROPERTIES, VSphereRemoteObjectProperties.HOSTSYSTEM_PROPERTIES,
                VSphereRemoteObjectProperties.VIRTUALMACHINE_NAME_PROPERTIES };
    }

    @Override
    public List<String> listDataStoreNames(IBufferDataStoreServiceFilter filter) throws BufferException {
        assert (getConnection() != null);
        assert (getConnection().getConnectable() != null);

        final String method = "listDataStoreNames";
        final long startTime = System.currentTimeMillis();

        // Read from the filter before the callable is built, so the lambda captures a final value;
        // it is null without a filter, and a null or empty set switches off the host check further
        // down.
        final Set<String> hostsToMatch = (filter != null) ? filterNullValues(filter.getHosts()) : null;
        // A null or empty result is passed to the search as null, so the search is then not
        // limited to specific references.
        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        // The startTime captured above is outside the callable, so the logged duration also counts
        // any wait before execute actually runs call().
        IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method, getConnection()) {
            @Override
            public List<String> call() throws Exception {

                List<String> namesList = null;

                List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractDataStoreService.this.getConnection(),
                        (morefs != null && !morefs.isEmpty()) ? morefs : null,
                        new String[][] { VSphereRemoteObjectProperties.DATASTORE_NAME_PROPERTIES });

                if (CollectionUtils.isNotEmpty(objects)) {
                    // Each result maps to a name, to "" when rejected, or to null after a runtime
                    // error; the isNotBlank filter drops both of the latter, and collecting an
                    // ordered parallel stream keeps the search order.
                    namesList = objects.parallelStream()
                            .filter(s -> s.getPropSet() != null && s.getPropSet().size() > 0)
                            .map((s) -> {
                                try {
                                    ManagedObjectReference moref = s.getObj();
                                    assert moref != null;

                                    List<DynamicProperty> properties = s.getPropSet();
                                    assert properties != null;
                                    assert properties.size() > 0;

                                    // The search result's properties are attached to the entity
                                    // before getHost and getName are read from it; an entity that
                                    // cannot be created yields "" and is dropped.
                                    Datastore object = (Datastore) MorUtil.createExactManagedEntity(VSphereAbstractDataStoreService.this.getConnection(), moref);
                                    if (object == null) {
                                        return "";
                                    }
                                    object.setPrefetchedProperties(properties);

                                    // The datastore is kept only if one of its mount keys equals a
                                    // requested host. For example, hosts {host-10} with mounts
                                    // keyed host-10 and host-12 keep the datastore, while a
                                    // datastore with no mounts is dropped. The comparison uses the
                                    // mount key values, so filter hosts match only in that form.
                                    if (CollectionUtils.isNotEmpty(hostsToMatch)) {
                                        List<DatastoreHostMount> mounts = object.getHost();
                                        Set<String> hosts = null;
                                        if (CollectionUtils.isNotEmpty(mounts)) {
                                            hosts = mounts.stream()
                                                    .filter(m -> m.getKey() != null && StringUtils.isNotBlank(m.getKey().getValue()))
                                                    .map(m -> m.getKey().getValue()).collect(Collectors.toSet());
                                        }

                                        if (CollectionUtils.isEmpty(hosts) || !CollectionUtils.containsAny(hostsToMatch, hosts)) {
                                            return "";
                                        }
                                    }

                                    // The name is unmasked before it is returned, so callers see
                                    // the display form rather than the stored form.
                                    return DefaultBufferUtils.unmaskCharactersInName(object.getName());
                                } catch (RuntimeException rex) {
                                    VSphereAbstractDataStoreService.this.getLogger().debug(method, "FATAL Error: " + rex.getMessage());
                                    return null;
                                }
                            })
                            .filter(StringUtils::isNotBlank)
                            .collect(Collectors.toList());
                }

                long duration = System.currentTimeMillis() - startTime;

                StringBuilder sb = new StringBuilder();
                // The doubled quotes are MessageFormat's escape for a literal quote. The
                // parenthesis opened in this pattern stays open so that the optional parts can be
                // appended, and the append of ")" further down closes it.
                sb.append(MessageFormat.format(
                        "Successfully enumerated data store names of server ''{0}''. (Duration = {1}, count of data stores matched = {2}",
                        VSphereAbstractDataStoreService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        (namesList != null) ? namesList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }

                // The matched names are appended only at TRACE; an empty result then shows as "[
                // ]".
                if (VSphereAbstractDataStoreService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
                    sb.append(", Matched data stores = [ ");
                    if (namesList != null && !namesList.isEmpty()) {
                        sb.append(Joiner.on(", ").join(namesList));
                    }
                    sb.append(" ]");
                }

                sb.append(")");
                VSphereAbstractDataStoreService.this.getLogger().trace(method, sb.toString());

                // Returns null rather than an empty list when the search found no objects.
                return namesList;
            }
        };

        return execute(callable);
    }

    @Override
    public List<IBufferDataStoreSummaryObject> listDataStores(IBufferDataStoreServiceFilter filter) throws BufferException {
        assert (getConnection() != null);
        assert (getConnection().getConnectable() != null);

        final String method = "listDataStores";
        final long startTime = System.currentTimeMillis();

        final Set<String> hostsToMatch = (filter != null) ? filterNullValues(filter.getHosts()) : null;
        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        IBufferCallable<List<IBufferDataStoreSummaryObject>> callable = new AbstractBufferCallable<List<IBufferDataStoreSummaryObject>>(
                method, getConnection()) {
            @Override
            public List<IBufferDataStoreSummaryObject> call() throws Exception {

                List<IBufferDataStoreSummaryObject> summaryObjectList = null;

                // Unlike listDataStoreNames, this search asks for every type in the search type
                // array, because the summary objects need the referenced entities.
                List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractDataStoreService.this.getConnection(),
                        (morefs != null && !morefs.isEmpty()) ? morefs : null,
                        getRemoteObjectTypeInfoForSearch());

                if (CollectionUtils.isNotEmpty(objects)) {
                    // This local map hides the captured morefs list. It is filled from all
                    // returned objects and lets fillPrefetchedObjects resolve references found in
                    // a datastore's properties.
                    HashMap<String, ManagedEntity> morefs = new HashMap<>();
                    fillMapWithReferencedObjects(VSphereAbstractDataStoreService.this.getConnection(), morefs, objects);

                    // Only objects of type "Datastore" become results; the datacenter, folder,
                    // host and VM entries serve only to fill the map above.
                    summaryObjectList = objects.parallelStream()
                            .filter(s -> s.getObj() != null
                                    && StringUtils.equalsAny(s.getObj().getType(), "Datastore")
                                    && s.getPropSet() != null && s.getPropSet().size() > 0)
                            .map((s) -> {
                                try {
                                    ManagedObjectReference moref = s.getObj();
                                    assert moref != null;
                                    assert StringUtils.equalsAny(s.getObj().getType(), "Datastore");

                                    List<DynamicProperty> properties = s.getPropSet();
                                    assert properties != null;
                                    assert properties.size() > 0;

                                    Datastore object = (Datastore) MorUtil.createExactManagedEntity(VSphereAbstractDataStoreService.this.getConnection(), moref);
                                    if (object == null) {
                                        return null;
                                    }
                                    object.setPrefetchedProperties(properties);

                                    // The summary object is keyed by the moref value and receives
                                    // the entity together with its resolved referenced objects.
                                    VSphere5DataStoreSummaryObject o = new VSphere5DataStoreSummaryObject(moref.getValue(),
                                            object, fillPrefetchedObjects(VSphereAbstractDataStoreService.this.getConnection(), morefs, properties));

                                    assert o != null;

                                    // Here the host match uses each mount object's getHostSystem
                                    // string, whereas listDataStoreNames compares raw mount key
                                    // values. A datastore without mounts, or with no host in
                                    // common with the filter, becomes null and is removed.
                                    if (CollectionUtils.isNotEmpty(hostsToMatch)) {
                                        Set<IBufferDataStoreMountObject> mounts = o.getMounts();
                                        Set<String> hosts = (CollectionUtils.isNotEmpty(mounts)) ? mounts.stream()
                                                .map(IBufferDataStoreMountObject::getHostSystem)
                                                .filter(StringUtils::isNotBlank)
                                                .collect(Collectors.toSet())
                                                : null;

                                        if (CollectionUtils.isEmpty(hosts) || !CollectionUtils.containsAny(hostsToMatch, hosts)) {
                                            o = null;
                                        }
                                    }

                                    return o;
                                } catch (RuntimeException rex) {
                                    // A runtime error drops only this datastore; besides the debug
                                    // log, the stack trace is also printed.
                                    VSphereAbstractDataStoreService.this.getLogger().debug(method, "FATAL Error: " + rex.getMessage());
                                    rex.printStackTrace();
                                    return null;
                                }
                            })
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
                }

                long duration = System.currentTimeMillis() - startTime;

                StringBuilder sb = new StringBuilder();
                sb.append(MessageFormat.format(
                        "Successfully enumerated data stores of server ''{0}''. (Duration = {1}, count of data stores matched = {2}",
                        VSphereAbstractDataStoreService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        (summaryObjectList != null) ? summaryObjectList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }

                // Unlike listDataStoreNames, the bracketed list is added only when at least one
                // datastore matched.
                if (VSphereAbstractDataStoreService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
                    if (summaryObjectList != null && !summaryObjectList.isEmpty()) {
                        sb.append(", Matched data stores = [ ");

                        sb.append(Joiner.on(", ").join(
                                summaryObjectList.stream().map(INamedEntity::getName).iterator()));

                        sb.append(" ]");
                    }
                }

                sb.append(")");
                VSphereAbstractDataStoreService.this.getLogger().trace(method, sb.toString());

                // Returns null rather than an empty list when the search returned nothing.
                return summaryObjectList;
            }
        };

        return execute(callable);
    }

    @Override
    public IBufferDataStoreObject getDataStore(String id) throws BufferException {
        assert (getConnection() != null);
        assert (getConnection().getConnectable() != null);
        assert (StringUtils.isNotBlank(id));

        final String method = "getDataStore";
        final long startTime = System.currentTimeMillis();

        IBufferCallable<IBufferDataStoreObject> callable = new AbstractBufferCallable<IBufferDataStoreObject>(
                method, getConnection()) {
            @Override
            public IBufferDataStoreObject call() throws Exception {

                IBufferDataStoreObject resultObj = null;

                // listDataStores is called from inside this callable and submits its own callable
                // through execute, so the lookup is a nested execution.
                IBufferDataStoreServiceFilter filter = DefaultBufferDataStoreServiceFilter.builder().withDatastore(id)
                        .build();
                List<IBufferDataStoreSummaryObject> candidates = listDataStores(filter);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    // Only the first candidate is used and adapted to the full object. The result
                    // is null when nothing matched, and also when the adapter returns null.
                    IBufferDataStoreSummaryObject obj = candidates.get(0);
                    if (obj != null) {
                        resultObj = obj.getAdapter(IBufferDataStoreObject.class);
                    }
                }

                // The duration includes the nested listDataStores run.
                long duration = System.currentTimeMillis() - startTime;

                String sb = MessageFormat.format(
                        "Successfully fetched datastore properties from server ''{0}''. (Duration = {1}, Datastore ID = {2})",
                        VSphereAbstractDataStoreService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        id);
                VSphereAbstractDataStoreService.this.getLogger().trace(method, sb);

                return resultObj;
            }
        };

        return execute(callable);
    }

    @Override
    public IBufferDataStoreSummaryObject getDataStoreByName(IBufferDataStoreServiceFilter filter, String name)
            throws BufferException {
        // No callable of its own: the listing goes through listDataStores, and findFirstByName
        // then picks the match from the returned list.
        return findFirstByName(listDataStores(filter), name);
    }

}
