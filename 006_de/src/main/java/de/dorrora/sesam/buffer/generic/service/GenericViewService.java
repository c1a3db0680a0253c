/*
 * Answers browse requests for a view, either by browsing the connected entity through the external
 * browser service or, when the filter asks for virtual machines only, by turning the virtual
 * machine service's listing into LisInfo entries. Both paths pass every entry through
 * fixParentPath, which sets backup type, client prefix flag and forced parent path in place
 * against the filter's path, and then through the shared static BrowserItemFilterDelegate. An
 * empty outcome comes back as null from both paths.
 */
package de.dorrora.sesam.buffer.generic.service;

import de.dorrora.sesam.buffer.core.browser.BrowserItemFilterDelegate;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferItemFilterDelegate;
import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferViewService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.model.core.browser.BrowserPathDetails;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.filter.BrowserFilter;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.types.BackupType;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class GenericViewService extends GenericAbstractService
        implements IBufferViewService {

    /**
     * Static, so one delegate instance is shared by every GenericViewService and every thread
     * using them.
     */
    private static final IBufferItemFilterDelegate filterDelegate = new BrowserItemFilterDelegate();

    public GenericViewService(final IBufferConnection connection) throws BufferException {
        super(connection);
    }

    /**
     * Looks the connectable adapter up twice and returns null when there is none.
     */
    protected final String getServerName() {
        return getAdapter(IBufferConnectable.class) != null ? getAdapter(IBufferConnectable.class).getServerName() : null;
    }

    /**
     * Mutates the given LisInfo and returns the same object; the path must be non-blank. Example:
     * client "c1" and path "/c1" strip to "", so step 5 only acts through an existing forced
     * parent path.
     */
    private LisInfo fixParentPath(final LisInfo info, final BackupType backupType, final String path, final boolean prefixWithClient) {
        assert info != null;
        assert StringUtils.isNotBlank(path);
        info.setPrefixWithClient(prefixWithClient);
        // 1. set backup type (if needed)
        if (backupType != null && info.getBackupType() == null) {
            info.setBackupType(backupType);
        }
        // 2. strip client name (if needed) from path (top-level)
        String p = path;
        // Only a leading "/" plus the client name is removed, so "/c1/sub" becomes "/sub".
        if (StringUtils.isNotBlank(info.getClientName()) && Strings.CS.startsWith(p, "/" + info.getClientName())) {
            p = Strings.CS.removeStart(p, "/" + info.getClientName());
        }
        // 3. strip special values from path (top-level)
        if (Strings.CS.equals(p, "hypervisor")) {
            p = "";
        }
        // 4. make calculated path relative (top-level)
        if (info.getBackupType() != null && Strings.CS.startsWith(p, info.getBackupType().getTypeName() + ":")) {
            p = Strings.CS.removeStart(p, info.getBackupType().getTypeName() + ":");
        }
        // 5. set parent path if needed
        if ((StringUtils.isNotBlank(p) && !Strings.CS.startsWith(info.getPath(), p))
                || (info.getForcedParentPath() != null && !Strings.CS.equals(info.getForcedParentPath(), p))) {
            // If the info path already starts with p the forced parent is cleared, otherwise p
            // becomes it: p "vms" with path "other/x" sets "vms". A blank p only gets here through
            // the second clause, and since a non-null path always starts with "" the value is then
            // cleared.
            info.setForcedParentPath(Strings.CS.startsWith(info.getPath(), p) ? null : p);
        }
        return info;
    }

    @Override
    public List<LisInfo> browse(final BrowserPathDetails details, final BrowserFilter filter) {
        assert details != null;
        assert filter != null;
        // A null flag counts as false and takes the default browse.
        if (Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly())) {
            return handleListVirtualMachines(details, filter);
        } else {
            return browseViewDefault(details, filter);
        }
    }

    protected List<LisInfo> browseViewDefault(BrowserPathDetails details, BrowserFilter filter) {
        assert details != null;
        assert filter != null;
        List<LisInfo> items = null;
        final IBufferExternalBrowserService service = getService(IBufferExternalBrowserService.class);
        if (service != null) {
            final IBrowsableEntity entity = getAdapter(IBrowsableEntity.class);
            assert entity != null;
            BrowserFilter f = null;
            // The external browse receives a filter only when recursive or VM-only is TRUE, and
            // then only those two flags; otherwise null is passed. The caller's full filter is
            // applied locally afterwards by filterDelegate.
            if (filter != null && (Boolean.TRUE.equals(filter.getRecursive()) || Boolean.TRUE.equals(filter.getIncludeVirtualMachinesOnly()))) {
                f = BrowserFilter.builder().withIncludeVirtualMachinesOnly(filter.getIncludeVirtualMachinesOnly()).withRecursive(filter.getRecursive()).build();
            }
            List<LisInfo> candidates = service.browse(entity, normalizeBrowserPathDetails(entity, details), f);
            if (CollectionUtils.isNotEmpty(candidates)) {
                items = candidates.stream()
                        .map(o -> fixParentPath(o, details.getBackupType(), filter.getPath(), Boolean.TRUE.equals(filter.getPrefixWithClient())))
                        .collect(Collectors.toList());
            }
        }
        // Filter the final list of LisInfo (if needed)
        if (CollectionUtils.isNotEmpty(items)) {
            items = filterDelegate.filterItems(items, filter);
        }
        // Null rather than an empty list, matching handleListVirtualMachines.
        return CollectionUtils.isNotEmpty(items) ? items : null;
    }

    protected List<LisInfo> handleListVirtualMachines(final BrowserPathDetails details, final BrowserFilter filter) {
        assert details != null;
        assert filter != null;
        List<LisInfo> items = null;
        final IBufferVirtualMachineService service = getService(IBufferVirtualMachineService.class);
        if (service != null) {
            List<IBufferVirtualMachineSummaryObject> objects = null;
            try {
                // A default filter is used, so the browse filter narrows the result only later
                // through filterDelegate.
                objects = service.listVirtualMachines(DefaultBufferVirtualMachineServiceFilter.builder().build());
            } catch (BufferException e) {
                // ignore
            }
            // After a BufferException objects stays null, makeLisInfoFromList returns an empty
            // list, and the method ends with the same null it gives when no virtual machines
            // exist.
            items = makeLisInfoFromList(objects, details, filter);
        }
        // Filter the final list of LisInfo (if needed)
        if (CollectionUtils.isNotEmpty(items)) {
            items = filterDelegate.filterItems(items, filter);
        }
        return CollectionUtils.isNotEmpty(items) ? items : null;
    }

    /**
     * Objects lacking a LisInfo factory adapter and null factory results are dropped; the rest get
     * the server name and go through fixParentPath. Returns an empty list, not null, when nothing
     * remains.
     */
    protected final List<LisInfo> makeLisInfoFromList(final List<? extends IBufferObject> objects,
                                                      final BrowserPathDetails details, final BrowserFilter filter) {
        assert details != null;
        assert filter != null;
        List<LisInfo> items = null;
        if (CollectionUtils.isNotEmpty(objects)) {
            items = objects.stream()
                    .filter(o -> o.getAdapter(IBufferLisInfoFactoryDelegate.class) != null)
                    .map(o -> o.getAdapter(IBufferLisInfoFactoryDelegate.class).makeLisInfoFromObject(o, getServerName()))
                    .filter(Objects::nonNull)
                    .map(o -> fixParentPath(o, details.getBackupType(), filter.getPath(), Boolean.TRUE.equals(filter.getPrefixWithClient())))
                    .collect(Collectors.toList());
        }
        return CollectionUtils.isNotEmpty(items) ? items : Collections.emptyList();
    }

    @Override
    public List<String> listTaskSources() {
        // List.of() is immutable, so callers cannot add to it.
        return List.of();
    }

}
