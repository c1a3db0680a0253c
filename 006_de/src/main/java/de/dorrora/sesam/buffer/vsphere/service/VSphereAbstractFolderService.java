/*
 * Lists and fetches vSphere folders for the buffer layer. Each public method builds an
 * AbstractBufferCallable that searches remote objects with prefetched properties, and hands it to
 * execute. Inside call(), each Folder result becomes a Folder managed entity, and any folder whose
 * parent is not itself a Folder is skipped. The methods then build names or summary objects and
 * log a trace summary with the duration. getFolder reuses listFolders with an id filter, so it
 * inherits the same exclusions.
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
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;

/**
 * <b>VSphereAbstractFolderService is the superclass of all single & batch vSphere
 * folder entities based operations.</b>
 * <p>
 * See {@link IBufferFolderService} for details.
 */
public abstract class VSphereAbstractFolderService extends VSphereAbstractService implements IBufferFolderService {

    /**
     * constructor of VSphereAbstractFolderService
     *
     * @param connection
     * @throws BufferException
     */
    public VSphereAbstractFolderService(IBufferConnection connection) throws BufferException {
        super(connection);
    }

    /**
     * Beware - The first dimension of array defines the search reference - only
     * one element ([0][]) is mandatory - so all other elements are subjects to
     * evaluate for identification of "correct" name
     */
    @Override
    protected String[][] doCreateRemoteObjectTypeInfoForSearch() {
        // listFolders takes this array through getRemoteObjectTypeInfoForSearch, so datacenters
        // come back alongside folders and are available for reference resolution; listFolderNames
        // searches only the folder name properties.
        return new String[][] { VSphereRemoteObjectProperties.FOLDER_PROPERTIES, VSphereRemoteObjectProperties.DATACENTER_PROPERTIES };
    }

    @Override
    public List<String> listFolderNames(IBufferFolderServiceFilter filter) throws BufferException {
        assert (getConnection() != null);
        assert (getConnection().getConnectable() != null);

        final String method = "listFolderNames";
        final long startTime = System.currentTimeMillis();

        // Unlike the datastore service, this service has no host filter; only references from the
        // filter narrow the search, and a null or empty list means no restriction.
        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        IBufferCallable<List<String>> callable = new AbstractBufferCallable<List<String>>(method, getConnection()) {
            @Override
            public List<String> call() throws Exception {

                List<String> namesList = null;

                List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractFolderService.this.getConnection(),
                        (morefs != null && !morefs.isEmpty()) ? morefs : null,
                        new String[][] { VSphereRemoteObjectProperties.FOLDER_NAME_PROPERTIES });

                if (CollectionUtils.isNotEmpty(objects)) {
                    namesList = objects.parallelStream()
                            .filter(s -> s.getPropSet() != null && s.getPropSet().size() > 0)
                            .map((s) -> {
                                try {
                                    // The name starts empty, so a folder without a String "name"
                                    // property maps to "" and is dropped by the isNotBlank filter.
                                    String name = "";
                                    ManagedObjectReference moref = s.getObj();
                                    assert moref != null;

                                    // An entity that cannot be created yields null, which the
                                    // blank filter also removes.
                                    Folder object = (Folder) MorUtil.createExactManagedEntity(VSphereAbstractFolderService.this.getConnection(), moref);
                                    if (object == null) {
                                        return null;
                                    }

                                    object.setPrefetchedProperties(s.getPropSet());
                                    // The check excludes more than the root folder: a folder whose
                                    // parent is a Datacenter, for example, is not a child of a
                                    // Folder and is skipped too. The "" returned here is removed
                                    // by the blank filter.
                                    if (object != null && (object.getParent() == null
                                            || !(object.getParent() instanceof Folder))) {
                                        // don't take "yourself" this is the former ESX server's internal root folder.
                                        // It has no parent and there are no siblings above (so no parent folder entity can be send)
                                        return name;
                                    }

                                    // The name is read straight from the prefetched properties
                                    // rather than from the entity. Values that are not Strings are
                                    // ignored, and if several "name" entries appear, the last one
                                    // wins.
                                    for (DynamicProperty property : s.getPropSet()) {
                                        // use only properties that really exist
                                        if (StringUtils.equals(property.getName(), "name")
                                                && property.getVal() instanceof String) {
                                            name = (String) property.getVal();
                                        }
                                    }

                                    // The name is unmasked before it is returned, so callers see
                                    // the display form.
                                    return DefaultBufferUtils.unmaskCharactersInName(name);
                                } catch (RuntimeException rex) {
                                    // A runtime error drops only this folder and is logged at
                                    // debug level, without a stack trace.
                                    VSphereAbstractFolderService.this.getLogger().debug(method, "FATAL Error: " + rex.getMessage());
                                    return null;
                                }
                            })
                            .filter(StringUtils::isNotBlank)
                            .collect(Collectors.toList());
                }

                long duration = System.currentTimeMillis() - startTime;

                StringBuilder sb = new StringBuilder();
                // The doubled quotes produce a literal quote in MessageFormat. The parenthesis
                // opened by the pattern is closed by the append of ")" further down, after the
                // optional parts.
                sb.append(MessageFormat.format("Successfully enumerated folder names of server ''{0}''. (Duration = {1}, count of folders matched = {2}",
                        VSphereAbstractFolderService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        (namesList != null) ? namesList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }

                // The matched names are appended only at TRACE, and an empty result shows as "[
                // ]".
                if (VSphereAbstractFolderService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
                    sb.append(", Matched folders = [ ");
                    if (namesList != null && !namesList.isEmpty()) {
                        sb.append(Joiner.on(", ").join(namesList));
                    }
                    sb.append(" ]");
                }

                sb.append(")");
                VSphereAbstractFolderService.this.getLogger().trace(method, sb.toString());

                // Returns null rather than an empty list when the search returned no objects.
                return namesList;
            }
        };

        return execute(callable);
    }

    @Override
    public List<IBufferFolderSummaryObject> listFolders(IBufferFolderServiceFilter filter) throws BufferException {
        assert (getConnection() != null);
        assert (getConnection().getConnectable() != null);

        final String method = "listFolders";
        final long startTime = System.currentTimeMillis();

        final List<ManagedObjectReference> morefs = getMorefsFromFilter(filter);

        IBufferCallable<List<IBufferFolderSummaryObject>> callable = new AbstractBufferCallable<List<IBufferFolderSummaryObject>>(
                method, getConnection()) {
            @Override
            public List<IBufferFolderSummaryObject> call() throws Exception {

                List<IBufferFolderSummaryObject> summaryObjectList = null;

                // Asks for every type in the search type array, so the referenced datacenters are
                // available to fillMapWithReferencedObjects.
                List<ObjectContent> objects = searchForRemoteObjectsWithProperties(VSphereAbstractFolderService.this.getConnection(),
                        (morefs != null && !morefs.isEmpty()) ? morefs : null,
                        getRemoteObjectTypeInfoForSearch());

                if (CollectionUtils.isNotEmpty(objects)) {
                    // This local map hides the captured morefs list and serves only to resolve
                    // references while the summary objects are built.
                    HashMap<String, ManagedEntity> morefs = new HashMap<>();
                    fillMapWithReferencedObjects(VSphereAbstractFolderService.this.getConnection(), morefs, objects);

                    // Only objects of type "Folder" become results; datacenter entries serve only
                    // to fill the map.
                    summaryObjectList = objects.parallelStream()
                            .filter(s -> s.getObj() != null
                                    && StringUtils.equalsAny(s.getObj().getType(), "Folder")
                                    && s.getPropSet() != null && s.getPropSet().size() > 0)
                            .map((s) -> {
                                try {
                                    ManagedObjectReference moref = s.getObj();
                                    assert moref != null;
                                    assert StringUtils.equalsAny(s.getObj().getType(), "Folder");

                                    List<DynamicProperty> properties = s.getPropSet();
                                    assert properties != null;
                                    assert properties.size() > 0;

                                    Folder object = (Folder) MorUtil.createExactManagedEntity(VSphereAbstractFolderService.this.getConnection(), moref);
                                    if (object == null) {
                                        return null;
                                    }
                                    object.setPrefetchedProperties(properties);
                                    // The same parent rule as in listFolderNames applies, but here
                                    // a rejected folder returns null, which the nonNull filter
                                    // removes.
                                    if (object != null && (object.getParent() == null
                                            || !(object.getParent() instanceof Folder))) {
                                        // don't take "yourself" this is the former ESX server's internal root folder.
                                        // It has no parent and there are no siblings above (so no parent folder entity can be send)
                                        return null;
                                    }

                                    // The summary object is keyed by the moref value and receives
                                    // the entity together with its resolved referenced objects.
                                    VSphere5FolderSummaryObject o = new VSphere5FolderSummaryObject(moref.getValue(),
                                            object, fillPrefetchedObjects(VSphereAbstractFolderService.this.getConnection(), morefs, properties));

                                    assert o != null;
                                    return o;
                                } catch (RuntimeException rex) {
                                    // A runtime error drops only this folder; it is logged at
                                    // debug level and the remaining folders are still returned.
                                    VSphereAbstractFolderService.this.getLogger().debug(method, "FATAL Error: " + rex.getMessage());
                                    return null;
                                }
                            })
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
                }

                long duration = System.currentTimeMillis() - startTime;

                StringBuilder sb = new StringBuilder();
                sb.append(MessageFormat.format("Successfully enumerated folders of server ''{0}''. (Duration = {1}, count of folders matched = {2}",
                        VSphereAbstractFolderService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        (summaryObjectList != null) ? summaryObjectList.size() : 0));
                if (filter != null) {
                    sb.append(" (filtered)");
                }

                // The bracketed list is added only when at least one folder matched.
                if (VSphereAbstractFolderService.this.getLogger().isEnabled(SepLogLevel.TRACE)) {
                    if (summaryObjectList != null && !summaryObjectList.isEmpty()) {
                        sb.append(", Matched folders = [ ");

                        sb.append(Joiner.on(", ").join(
                                summaryObjectList.stream().map(INamedEntity::getName).iterator()));

                        sb.append(" ]");
                    }
                }

                sb.append(")");
                VSphereAbstractFolderService.this.getLogger().trace(method, sb.toString());

                // Returns null rather than an empty list when nothing was found.
                return summaryObjectList;
            }
        };

        return execute(callable);
    }

    @Override
    public IBufferFolderObject getFolder(String id) throws BufferException {
        assert (getConnection() != null);
        assert (getConnection().getConnectable() != null);
        assert (StringUtils.isNotBlank(id));

        final String method = "getFolder";
        final long startTime = System.currentTimeMillis();

        IBufferCallable<IBufferFolderObject> callable = new AbstractBufferCallable<IBufferFolderObject>(
                method, getConnection()) {
            @Override
            public IBufferFolderObject call() throws Exception {

                IBufferFolderObject resultObj = null;

                // Goes through listFolders, which runs its own callable through execute from
                // inside this one. A folder that listFolders skips because of its parent yields
                // null here even when the id exists.
                IBufferFolderServiceFilter filter = DefaultBufferFolderServiceFilter.builder().withFolder(id)
                        .build();
                List<IBufferFolderSummaryObject> candidates = listFolders(filter);
                if (CollectionUtils.isNotEmpty(candidates)) {
                    // Only the first candidate is adapted to the full folder object. The result is
                    // null when there are no candidates, and also when the adapter returns null.
                    IBufferFolderSummaryObject obj = candidates.get(0);
                    if (obj != null) {
                        resultObj = obj.getAdapter(IBufferFolderObject.class);
                    }
                }

                // The duration includes the nested listFolders run.
                long duration = System.currentTimeMillis() - startTime;

                String sb = MessageFormat.format(
                        "Successfully fetched folder properties from server ''{0}''. (Duration = {1}, Folder ID = {2})",
                        VSphereAbstractFolderService.this.getConnection().getConnectable().getServerName(),
                        DurationFormatUtils.formatDurationHMS(duration),
                        id);
                VSphereAbstractFolderService.this.getLogger().trace(method, sb);

                return resultObj;
            }
        };

        return execute(callable);
    }

}
