/*
 * Wraps a VirtualMachineSnapshotTree node as a snapshot summary buffer object, exposing its name,
 * id, description, creation time and power state. Every getter fetches the node through
 * getAdapter, which returns the wrapped object, and each getter yields null when the node is
 * missing.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.VirtualMachineSnapshotTree;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.util.Date;

/**
 * Big data object of a vSphere snapshotSummaryObject.
 */
public class VSphere5SnapshotSummaryObject extends DefaultBufferObject implements IBufferSnapshotSummaryObject {

    @JsonIgnore
    private static final long serialVersionUID = 1255483505823062436L;

    public VSphere5SnapshotSummaryObject(final String id, final VirtualMachineSnapshotTree snapshot) {
        super(id, snapshot);
    }

    @Override
    public String getName() {
        VirtualMachineSnapshotTree snapshot = getAdapter(VirtualMachineSnapshotTree.class);
        return snapshot != null
            ? snapshot.getName()
            : null;
    }

    @Override
    public Integer getInternalId() {
        VirtualMachineSnapshotTree snapshot = getAdapter(VirtualMachineSnapshotTree.class);
        // The tree's id is boxed into an Integer; the result is null only when no snapshot is
        // wrapped.
        return snapshot != null
            ? snapshot.getId()
            : null;
    }

    @Override
    public String getDescription() {
        VirtualMachineSnapshotTree snapshot = getAdapter(VirtualMachineSnapshotTree.class);
        return snapshot != null
            ? snapshot.getDescription()
            : null;
    }

    @Override
    public Date getCreationTime() {
        VirtualMachineSnapshotTree snapshot = getAdapter(VirtualMachineSnapshotTree.class);
        // The XML calendar time is converted through GregorianCalendar to a Date for the same
        // instant; a missing time gives null.
        return snapshot != null && snapshot.getCreateTime() != null
            ? snapshot.getCreateTime().toGregorianCalendar().getTime()
            : null;
    }

    @Override
    public PowerStateType getPowerState() {
        VirtualMachineSnapshotTree snapshot = getAdapter(VirtualMachineSnapshotTree.class);
        // The vSphere power state is mapped by its string form through PowerStateType.fromString,
        // so the result depends on how that method reads the text.
        return snapshot != null && snapshot.getState() != null
            ? PowerStateType.fromString(snapshot.getState().toString())
            : null;
    }

    @Override
    public <T> T getAdapter(final Class<T> clazz) {
        assert clazz != null;
        Object o = null;
        try {
            // Only the snapshot tree class is answered here; other types, or a RuntimeException
            // from getObject, fall through to the superclass adapter.
            if (VirtualMachineSnapshotTree.class.equals(clazz)) {
                o = getObject();
            }
        } catch (RuntimeException e) {
            // ignore
        }
        return o != null ? (T) o : super.getAdapter(clazz);
    }

}
