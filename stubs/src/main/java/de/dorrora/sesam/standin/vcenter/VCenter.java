// Part of the stand-in vCenter: the server state over one inventory (sessions, tasks, container views, import
// leases, pending property collector results) and the operations that read and change the inventory. StandInVimPort
// hands the calls of the web service port to it. One instance per inventory file in a JVM.

package de.dorrora.sesam.standin.vcenter;

import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.DiskChangeExtent;
import com.vmware.vim25.DiskChangeInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.Event;
import com.vmware.vim25.HttpNfcLeaseInfo;
import com.vmware.vim25.HttpNfcLeaseState;
import com.vmware.vim25.InvalidProperty;
import com.vmware.vim25.LocalizedMethodFault;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.TaskInfo;
import com.vmware.vim25.TaskInfoState;
import com.vmware.vim25.TraversalSpec;
import com.vmware.vim25.VmEvent;
import com.vmware.vim25.VmMessageErrorEvent;
import com.vmware.vim25.VmMessageEvent;
import com.vmware.vim25.VmMessageWarningEvent;

import de.dorrora.sesam.standin.vcenter.Inventory.ComputeResource;
import de.dorrora.sesam.standin.vcenter.Inventory.Datacenter;
import de.dorrora.sesam.standin.vcenter.Inventory.Device;
import de.dorrora.sesam.standin.vcenter.Inventory.Entity;
import de.dorrora.sesam.standin.vcenter.Inventory.Folder;
import de.dorrora.sesam.standin.vcenter.Inventory.ResourcePool;
import de.dorrora.sesam.standin.vcenter.Inventory.Snapshot;
import de.dorrora.sesam.standin.vcenter.Inventory.Vm;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.OffsetDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

final class VCenter {

    /** a fault of an operation: the fault type ("InvalidState", "FileFault", ...) and its message */
    static final class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        final String faultType;

        Fault(final String faultType, final String message) {
            super(message);
            this.faultType = faultType;
        }
    }

    /** a task: the operations that vSphere runs as tasks end before the task reference is returned */
    static final class TaskRecord {
        final String id;
        final String name;
        final ManagedObjectReference entity;
        TaskInfoState state = TaskInfoState.RUNNING;
        Object result;
        Fault error;

        TaskRecord(final String id, final String name, final ManagedObjectReference entity) {
            this.id = id;
            this.name = name;
            this.entity = entity;
        }

        synchronized TaskInfo info() {
            final TaskInfo info = new TaskInfo();
            info.setState(state);
            info.setResult(result);
            info.setProgress(state == TaskInfoState.SUCCESS ? 100 : 0);
            info.setEntity(entity);
            if (error != null) {
                final LocalizedMethodFault f = new LocalizedMethodFault();
                f.setLocalizedMessage(error.getMessage());
                info.setError(f);
            }
            return info;
        }
    }

    /** an import lease (HttpNfcLease): the import has made its VM when the lease is returned, so it is ready at once */
    static final class LeaseRecord {
        final String id;
        final HttpNfcLeaseInfo info;
        HttpNfcLeaseState state = HttpNfcLeaseState.READY;
        int progress;

        LeaseRecord(final String id, final HttpNfcLeaseInfo info) {
            this.id = id;
            this.info = info;
        }
    }

    static final class ViewRecord {
        final String id;
        final Entity container;
        final List<String> types;
        final boolean recursive;

        ViewRecord(final String id, final Entity container, final List<String> types, final boolean recursive) {
            this.id = id;
            this.container = container;
            this.types = types;
            this.recursive = recursive;
        }
    }

    /** an operation that runs as a task; it returns the task's result */
    interface TaskBody {
        Object run() throws Fault, IOException;
    }

    private static final Map<Path, VCenter> INSTANCES = new HashMap<>();
    private static final List<String> SERVICES = List.of("ServiceInstance", "PropertyCollector", "ViewManager",
            "SessionManager", "CustomFieldsManager", "EventManager", "FileManager", "VirtualDiskManager", "OvfManager",
            "GuestOperationsManager", "GuestProcessManager", "GuestFileManager", "DatastoreNamespaceManager");

    final Inventory inventory;
    final ObjectProperties properties = new ObjectProperties(this);
    private final Map<String, TaskRecord> tasks = new LinkedHashMap<>();
    private final Map<String, ViewRecord> views = new HashMap<>();
    private final Map<String, LeaseRecord> leases = new HashMap<>();
    private final Map<String, Deque<ObjectContent>> pending = new HashMap<>();
    private final AtomicInteger counter = new AtomicInteger(1);
    final Set<String> sessions = new HashSet<>();

    private VCenter(final Inventory inventory) {
        this.inventory = inventory;
    }

    static synchronized VCenter get() {
        final Inventory inventory = Inventory.get();
        return INSTANCES.computeIfAbsent(inventory.file, p -> new VCenter(inventory));
    }

    static ManagedObjectReference mor(final String type, final String value) {
        final ManagedObjectReference mor = new ManagedObjectReference();
        mor.setType(type);
        mor.setValue(value);
        return mor;
    }

    ServiceContent serviceContent() {
        // Only these references and the about info are set; the ServiceContent of a real vCenter
        // also names further managers, such as TaskManager, SearchIndex and PerformanceManager,
        // and those stay null here.
        final ServiceContent sc = new ServiceContent();
        sc.setRootFolder(mor("Folder", inventory.rootFolder.id));
        sc.setPropertyCollector(mor("PropertyCollector", "propertyCollector"));
        sc.setViewManager(mor("ViewManager", "ViewManager"));
        sc.setAbout(properties.about(inventory.version, inventory.build, inventory.apiType));
        sc.setSessionManager(mor("SessionManager", "SessionManager"));
        sc.setCustomFieldsManager(mor("CustomFieldsManager", "CustomFieldsManager"));
        sc.setEventManager(mor("EventManager", "EventManager"));
        sc.setFileManager(mor("FileManager", "FileManager"));
        sc.setVirtualDiskManager(mor("VirtualDiskManager", "virtualDiskManager"));
        sc.setOvfManager(mor("OvfManager", "OvfManager"));
        sc.setGuestOperationsManager(mor("GuestOperationsManager", "guestOperationsManager"));
        sc.setDatastoreNamespaceManager(mor("DatastoreNamespaceManager", "DatastoreNamespaceManager"));
        return sc;
    }

    // ---- references

    /**
     * The object a reference names: an inventory entity, a snapshot, a task, a view, or the reference itself for a
     * service object.
     *
     * @throws Fault ManagedObjectNotFound when there is no such object
     */
    Object resolve(final ManagedObjectReference mor) throws Fault {
        if (mor == null || mor.getValue() == null) {
            throw new Fault("ManagedObjectNotFound", "The object reference is empty.");
        }
        final String v = mor.getValue();
        final Entity e = inventory.find(v);
        if (e != null && e.type.equals(mor.getType())) {
            return e;
        }
        final Snapshot s = inventory.snapshots.get(v);
        if (s != null && "VirtualMachineSnapshot".equals(mor.getType())) {
            return s;
        }
        synchronized (this) {
            if (tasks.containsKey(v) && "Task".equals(mor.getType())) {
                return tasks.get(v);
            }
            if (views.containsKey(v) && "ContainerView".equals(mor.getType())) {
                return views.get(v);
            }
            if (leases.containsKey(v) && "HttpNfcLease".equals(mor.getType())) {
                return leases.get(v);
            }
        }
        if (SERVICES.contains(mor.getType())) {
            return mor;
        }
        if (List.of("HostDatastoreBrowser", "HostDatastoreSystem").contains(mor.getType()) && v.indexOf('-') > 0
                && inventory.find(v.substring(v.indexOf('-') + 1)) != null) {
            return mor;
        }
        throw new Fault("ManagedObjectNotFound", "The object '" + mor.getType() + ":" + v + "' has already been deleted or has not been completely created");
    }

    <T> T resolve(final ManagedObjectReference mor, final Class<T> clazz) throws Fault {
        final Object o = resolve(mor);
        if (!clazz.isInstance(o)) {
            throw new Fault("InvalidArgument", "The object '" + mor.getType() + ":" + mor.getValue() + "' is no " + clazz.getSimpleName() + ".");
        }
        return clazz.cast(o);
    }

    static String typeOf(final ManagedObjectReference mor, final Object obj) {
        if (obj instanceof Entity) {
            return ((Entity) obj).type;
        }
        return mor.getType();
    }

    // ---- tasks

    /** Runs the operation as a task; the task is listed (running) while the operation runs. */
    ManagedObjectReference runTask(final String name, final ManagedObjectReference entity, final TaskBody body) {
        final TaskRecord t = new TaskRecord("task-" + counter.getAndIncrement(), name, entity);
        synchronized (this) {
            tasks.put(t.id, t);
        }
        Object result = null;
        Fault error = null;
        try {
            result = body.run();
        } catch (final Fault f) {
            error = f;
        } catch (final IOException | RuntimeException e) {
            error = new Fault("SystemError", e.getMessage() != null ? e.getMessage() : e.toString());
        }
        synchronized (t) {
            t.result = result;
            t.error = error;
            t.state = error == null ? TaskInfoState.SUCCESS : TaskInfoState.ERROR;
        }
        return mor("Task", t.id);
    }

    void cancelTask(final ManagedObjectReference task) throws Fault {
        final TaskRecord t = resolve(task, TaskRecord.class);
        synchronized (t) {
            if (t.state == TaskInfoState.SUCCESS || t.state == TaskInfoState.ERROR) {
                throw new Fault("InvalidState", "The task has already ended.");
            }
        }
        // This never cancels anything: a task that has not ended gets NotSupported, whereas
        // vSphere's CancelTask cancels a running task that is cancelable.
        throw new Fault("NotSupported", "The task cannot be cancelled.");
    }

    // ---- import leases

    synchronized ManagedObjectReference newLease(final HttpNfcLeaseInfo info) {
        final LeaseRecord l = new LeaseRecord("lease-" + counter.getAndIncrement(), info);
        info.setLease(mor("HttpNfcLease", l.id));
        leases.put(l.id, l);
        return info.getLease();
    }

    /** Records the progress of a ready lease (percent), or completes it (percent null). */
    void leaseProgress(final ManagedObjectReference lease, final Integer percent) throws Fault {
        final LeaseRecord l = resolve(lease, LeaseRecord.class);
        synchronized (l) {
            if (l.state != HttpNfcLeaseState.READY) {
                throw new Fault("InvalidState", "The lease is not ready: " + l.state + ".");
            }
            if (percent == null) {
                l.state = HttpNfcLeaseState.DONE;
                l.progress = 100;
            } else if (percent < 0 || percent > 100) {
                throw new Fault("InvalidArgument", "The progress " + percent + " is no percentage.");
            } else {
                l.progress = percent;
            }
        }
    }

    // ---- views

    synchronized ManagedObjectReference createContainerView(final ManagedObjectReference container, final List<String> types,
            final boolean recursive) throws Fault {
        final Entity e = resolve(container, Entity.class);
        final ViewRecord v = new ViewRecord("session[" + UUID.randomUUID() + "]" + counter.getAndIncrement(), e,
                types != null ? new ArrayList<>(types) : List.of(), recursive);
        views.put(v.id, v);
        return mor("ContainerView", v.id);
    }

    synchronized void destroyView(final ManagedObjectReference view) throws Fault {
        resolve(view, ViewRecord.class);
        views.remove(view.getValue());
    }

    List<Entity> viewContent(final ViewRecord v) {
        final List<Entity> list = new ArrayList<>();
        final Deque<Entity> todo = new ArrayDeque<>(children(v.container));
        final Set<Entity> seen = new HashSet<>();
        while (!todo.isEmpty()) {
            final Entity e = todo.poll();
            if (!seen.add(e)) {
                continue;
            }
            boolean match = v.types.isEmpty();
            for (final String t : v.types) {
                match |= ObjectProperties.isA(e.type, t);
            }
            if (match) {
                list.add(e);
            }
            if (v.recursive) {
                todo.addAll(children(e));
            }
        }
        return list;
    }

    private static List<Entity> children(final Entity e) {
        final List<Entity> list = new ArrayList<>();
        if (e instanceof Folder) {
            list.addAll(((Folder) e).children);
        } else if (e instanceof Datacenter) {
            final Datacenter dc = (Datacenter) e;
            list.addAll(List.of(dc.vmFolder, dc.hostFolder, dc.datastoreFolder, dc.networkFolder));
        } else if (e instanceof ComputeResource) {
            list.addAll(((ComputeResource) e).hosts);
            list.add(((ComputeResource) e).rootPool);
        } else if (e instanceof ResourcePool) {
            list.addAll(((ResourcePool) e).pools);
            list.addAll(((ResourcePool) e).vms);
        }
        return list;
    }

    // ---- property collector

    /**
     * Collects the objects the filter specs reach and the asked properties of each; more objects than
     * options.maxObjects are handed out in pages through a token.
     */
    RetrieveResult retrieve(final List<PropertyFilterSpec> specs, final RetrieveOptions options) throws Fault {
        final Deque<ObjectContent> contents = new ArrayDeque<>();
        synchronized (inventory) {
            for (final PropertyFilterSpec spec : specs) {
                contents.addAll(collect(spec));
            }
        }
        return page(contents, options != null ? options.getMaxObjects() : null);
    }

    synchronized RetrieveResult continueRetrieve(final String token) throws Fault {
        final Deque<ObjectContent> contents = pending.remove(token);
        if (contents == null) {
            throw new Fault("InvalidArgument", "Unknown token " + token + ".");
        }
        return page(contents, null);
    }

    synchronized void cancelRetrieve(final String token) {
        pending.remove(token);
    }

    private synchronized RetrieveResult page(final Deque<ObjectContent> contents, final Integer maxObjects) {
        if (contents.isEmpty()) {
            return null;
        }
        final RetrieveResult result = new RetrieveResult();
        final int max = maxObjects != null && maxObjects > 0 ? maxObjects : 100;
        while (!contents.isEmpty() && result.getObjects().size() < max) {
            result.getObjects().add(contents.poll());
        }
        if (!contents.isEmpty()) {
            final String token = String.valueOf(counter.getAndIncrement());
            pending.put(token, contents);
            result.setToken(token);
        }
        return result;
    }

    private List<ObjectContent> collect(final PropertyFilterSpec spec) throws Fault {
        // the objects reached, in the order reached
        final Map<String, Object[]> reached = new LinkedHashMap<>();
        for (final ObjectSpec os : spec.getObjectSet()) {
            final Map<String, TraversalSpec> named = new HashMap<>();
            collectNamed(os.getSelectSet(), named, new HashSet<>());
            final Object root = resolve(os.getObj());
            visit(os.getObj(), root, !Boolean.TRUE.equals(os.isSkip()), os.getSelectSet(), named, reached, new HashSet<>());
        }
        final List<ObjectContent> result = new ArrayList<>();
        for (final Object[] r : reached.values()) {
            final ManagedObjectReference mor = (ManagedObjectReference) r[0];
            final Object obj = r[1];
            final String type = typeOf(mor, obj);
            final List<String> paths = new ArrayList<>();
            boolean matched = false;
            for (final PropertySpec ps : spec.getPropSet()) {
                if (!ObjectProperties.isA(type, ps.getType())) {
                    continue;
                }
                matched = true;
                final List<String> names = Boolean.TRUE.equals(ps.isAll()) ? properties.names(mor, obj) : ps.getPathSet();
                for (final String n : names) {
                    if (!paths.contains(n)) {
                        paths.add(n);
                    }
                }
            }
            if (!matched) {
                continue;
            }
            final ObjectContent oc = new ObjectContent();
            oc.setObj(mor);
            for (final String path : paths) {
                final Object value;
                try {
                    value = properties.get(mor, obj, path);
                } catch (final ObjectProperties.UnknownProperty e) {
                    throw new Fault("InvalidProperty", path);
                }
                if (value != null) {
                    final DynamicProperty dp = new DynamicProperty();
                    dp.setName(path);
                    dp.setVal(value);
                    oc.getPropSet().add(dp);
                }
            }
            result.add(oc);
        }
        return result;
    }

    private static void collectNamed(final List<SelectionSpec> selectSet, final Map<String, TraversalSpec> named,
            final Set<SelectionSpec> seen) {
        for (final SelectionSpec s : selectSet) {
            if (s instanceof TraversalSpec && seen.add(s)) {
                if (s.getName() != null) {
                    named.put(s.getName(), (TraversalSpec) s);
                }
                collectNamed(((TraversalSpec) s).getSelectSet(), named, seen);
            }
        }
    }

    private void visit(final ManagedObjectReference mor, final Object obj, final boolean include,
            final List<SelectionSpec> selectSet, final Map<String, TraversalSpec> named, final Map<String, Object[]> reached,
            final Set<String> done) throws Fault {
        final String key = mor.getType() + ":" + mor.getValue();
        if (include) {
            reached.putIfAbsent(key, new Object[] { mor, obj });
        }
        final String type = typeOf(mor, obj);
        for (final SelectionSpec s : selectSet) {
            final TraversalSpec ts = s instanceof TraversalSpec ? (TraversalSpec) s : named.get(s.getName());
            if (ts == null || !ObjectProperties.isA(type, ts.getType())) {
                continue;
            }
            if (!done.add(key + "/" + (ts.getName() != null ? ts.getName() : System.identityHashCode(ts)))) {
                continue;
            }
            final Object value;
            try {
                value = properties.get(mor, obj, ts.getPath());
            } catch (final ObjectProperties.UnknownProperty e) {
                throw new Fault("InvalidProperty", ts.getPath());
            }
            for (final ManagedObjectReference child : references(value)) {
                final Object childObj;
                try {
                    childObj = resolve(child);
                } catch (final Fault f) {
                    continue;
                }
                visit(child, childObj, !Boolean.TRUE.equals(ts.isSkip()), ts.getSelectSet(), named, reached, done);
            }
        }
    }

    private static List<ManagedObjectReference> references(final Object value) {
        final List<ManagedObjectReference> list = new ArrayList<>();
        if (value instanceof ManagedObjectReference) {
            list.add((ManagedObjectReference) value);
        } else if (value instanceof ArrayOfManagedObjectReference) {
            list.addAll(((ArrayOfManagedObjectReference) value).getManagedObjectReference());
        } else if (value instanceof List) {
            for (final Object o : (List<?>) value) {
                if (o instanceof ManagedObjectReference) {
                    list.add((ManagedObjectReference) o);
                }
            }
        }
        return list;
    }

    static InvalidProperty invalidProperty(final String name) {
        final InvalidProperty p = new InvalidProperty();
        p.setName(name);
        return p;
    }

    // ---- saving

    void save() {
        inventory.save();
    }

    Path file(final Datacenter dc, final String datastorePath) throws Fault {
        final Path p = inventory.resolve(dc, datastorePath);
        if (p == null) {
            throw new Fault("FileNotFound", "File " + datastorePath + " was not found");
        }
        return p;
    }

    // ---- events

    /**
     * Posts an event: the server's event log is the file "events.log" beside the inventory, one line per event (time,
     * severity, entity, text).
     */
    void postEvent(final Event event) throws Fault, IOException {
        String severity = "info";
        String message = null;
        if (event instanceof VmMessageErrorEvent) {
            severity = "error";
            message = ((VmMessageErrorEvent) event).getMessage();
        } else if (event instanceof VmMessageWarningEvent) {
            severity = "warning";
            message = ((VmMessageWarningEvent) event).getMessage();
        } else if (event instanceof VmMessageEvent) {
            message = ((VmMessageEvent) event).getMessage();
        }
        Entity entity = null;
        if (event instanceof VmEvent && ((VmEvent) event).getVm() != null) {
            entity = resolve(((VmEvent) event).getVm().getVm(), Entity.class);
        }
        if (message == null) {
            throw new Fault("InvalidEvent", "The event has no message.");
        }
        logEvent(severity, entity, message);
    }

    void logUserEvent(final ManagedObjectReference entityRef, final String message) throws Fault, IOException {
        logEvent("user", resolve(entityRef, Entity.class), message);
    }

    private synchronized void logEvent(final String severity, final Entity entity, final String message) throws IOException {
        final String line = OffsetDateTime.now() + "\t" + severity + "\t" + (entity != null ? entity.type + ":" + entity.id + " " + entity.name : "")
                + "\t" + message.replace('\n', ' ') + "\n";
        Files.writeString(inventory.file.resolveSibling("events.log"), line, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // ---- changed block tracking

    DiskChangeInfo queryChangedDiskAreas(final ManagedObjectReference vmRef, final ManagedObjectReference snapshotRef,
            final int deviceKey, final long startOffset, final String changeId) throws Fault, IOException {
        final Vm vm = resolve(vmRef, Vm.class);
        if (snapshotRef == null) {
            throw new Fault("InvalidArgument", "A snapshot is required to query changed disk areas.");
        }
        final Snapshot s = resolve(snapshotRef, Snapshot.class);
        if (s.vm != vm) {
            throw new Fault("InvalidArgument", "The snapshot does not belong to the virtual machine.");
        }
        if (!s.config.changeTracking) {
            throw new Fault("FileFault", "Change tracking is not enabled for the virtual machine at the snapshot.");
        }
        final Device d = s.config.getDevice(deviceKey);
        if (d == null || !d.isDisk()) {
            throw new Fault("InvalidArgument", "The virtual machine has no disk with key " + deviceKey + ".");
        }
        if (d.changeId == null) {
            throw new Fault("FileFault", "The disk has no change tracking information at the snapshot.");
        }
        final long capacity = d.capacityKB * 1024L;
        if (startOffset < 0 || startOffset > capacity) {
            throw new Fault("InvalidArgument", "The start offset " + startOffset + " lies outside the disk.");
        }
        final Path flat = Inventory.flatFile(file(vm.getDatacenter(), d.fileName));
        final List<long[]> areas;
        try {
            areas = ChangeTracking.changedAreas(flat, changeId, d.changeId, capacity);
        } catch (final IllegalArgumentException e) {
            throw new Fault("FileFault", "Error caused by file " + d.fileName + ": " + e.getMessage());
        }
        final DiskChangeInfo info = new DiskChangeInfo();
        info.setStartOffset(startOffset);
        info.setLength(capacity - startOffset);
        for (final long[] a : areas) {
            final long end = a[0] + a[1];
            if (end <= startOffset) {
                continue;
            }
            final DiskChangeExtent x = new DiskChangeExtent();
            x.setStart(Math.max(a[0], startOffset));
            x.setLength(end - x.getStart());
            info.getChangedArea().add(x);
        }
        return info;
    }
}
