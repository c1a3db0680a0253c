/*
 * Represents one virtual disk of a vSphere virtual machine as a buffer object. Its values are read
 * on demand from the wrapped VirtualDisk and its backing. getAdapter is the hub: it returns the
 * stored VirtualDisk, derives the device backing from it, and narrows that to a file backing, and
 * every getter and the listing delegate go through it. The delegate turns the disk into a single
 * LisInfo listing line. The line's path is made of datacenter, VM name and root file name,
 * followed by the size and a comma-joined attribute list. The first non-blank result is cached for
 * later calls.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.Description;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualDeviceFileBackingInfo;
import com.vmware.vim25.VirtualDisk;
import com.vmware.vim25.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.VirtualDiskSparseVer2BackingInfo;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDiskObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VSphere5VirtualDiskObject extends DefaultBufferObject implements IBufferVirtualDiskObject {

    @JsonIgnore private static final long serialVersionUID = 3240482776943910454L;

    private final String vmName;
    private final String datacenter;

    /**
     * Taken as given from the constructor and may be null. The listing only includes it as bus_id
     * when it is non-blank.
     */
    @Getter
    private final String busId;

    /**
     * Kept per instance and handed out through getAdapter(IBufferLisInfoFactoryDelegate.class).
     * Its infoObj field holds the first listing built, so later calls skip all work.
     */
    @JsonIgnore private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
        private LisInfo infoObj = null;

        @Override
        public LisInfo makeLisInfoFromObject(Object object, String clientName) {
            String info = null;
            // Once infoObj is set, every later call returns it unchanged, whatever object or
            // clientName it is given. The clientName of the first successful call therefore stays
            // in the result.
            if (infoObj == null) {
                if (object instanceof VSphere5VirtualDiskObject) {
                    VSphere5VirtualDiskObject disk = (VSphere5VirtualDiskObject) object;
                    VirtualDisk virtualDisk = disk.getAdapter(VirtualDisk.class);
                    VirtualDeviceFileBackingInfo backingInfo = disk.getAdapter(VirtualDeviceFileBackingInfo.class);
                    // The stored names are unmasked before they go into the listing path, so the
                    // path shows the plain characters.
                    String datacenter = DefaultBufferUtils.unmaskCharactersInName(disk.datacenter);
                    String vmName = DefaultBufferUtils.unmaskCharactersInName(disk.vmName);
                    String name = DefaultBufferUtils.unmaskCharactersInName(disk.getFilename());
                    Long size = disk.getSize();
                    String description = disk.getDescription();
                    String busId = disk.getBusId();

                    String diskMode = null;
                    String changeId = null;
                    String diskUuid = null;
                    Boolean eagerlyScrub = null;
                    Boolean thinProvisioned = null;
                    Boolean write_through = null;

                    // Only the flat ver2 backing supplies the eagerly-scrub, thin-provisioned and
                    // write-through flags. For raw-mapping and sparse backings these stay null and
                    // are later printed as false. Any other backing type leaves all six values
                    // null.
                    if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
                        VirtualDiskFlatVer2BackingInfo bi = (VirtualDiskFlatVer2BackingInfo)backingInfo;
                        diskMode = bi.getDiskMode();
                        changeId = bi.getChangeId();
                        diskUuid = bi.getUuid();
                        eagerlyScrub = bi.isEagerlyScrub();
                        thinProvisioned = bi.isThinProvisioned();
                        write_through = bi.isWriteThrough();
                    } else if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
                        VirtualDiskRawDiskMappingVer1BackingInfo bi = (VirtualDiskRawDiskMappingVer1BackingInfo)backingInfo;
                        diskMode = bi.getDiskMode();
                        changeId = bi.getChangeId();
                        diskUuid = bi.getUuid();
                    } else if (backingInfo instanceof VirtualDiskSparseVer2BackingInfo) {
                        VirtualDiskSparseVer2BackingInfo bi = (VirtualDiskSparseVer2BackingInfo)backingInfo;
                        diskMode = bi.getDiskMode();
                        changeId = bi.getChangeId();
                        diskUuid = bi.getUuid();
                    }
                    final List<String> attributes = new ArrayList<>();
                    assert attributes != null;

                    if (StringUtils.isNotBlank(name)) attributes.add("filename=" + name);
                    if (StringUtils.isNotBlank(description)) attributes.add("description=" + description);
                    if (StringUtils.isNotBlank(diskMode)) {
                        attributes.add("diskmode=" + diskMode);
                        // Case-insensitive prefix test. For example, "independent_persistent"
                        // gives true and "persistent" gives false. The flag is only emitted when a
                        // disk mode exists.
                        attributes.add("independent_disk=" + (Strings.CI.startsWith(diskMode, "independent") ? Boolean.TRUE : Boolean.FALSE));
                    }
                    // These three flags are always added, so the list is never empty and infos
                    // below is never null.
                    attributes.add("eagerly_scrub=" + (eagerlyScrub != null ? eagerlyScrub : Boolean.FALSE));
                    attributes.add("thin_provisioned=" + (thinProvisioned != null ? thinProvisioned : Boolean.FALSE));
                    attributes.add("write_through=" + (write_through != null ? write_through : Boolean.FALSE));

                    if (StringUtils.isNotBlank(changeId)) attributes.add("change_id=" + changeId);
                    if (StringUtils.isNotBlank(diskUuid)) attributes.add("uuid=" + diskUuid);

                    if (StringUtils.isNotBlank(busId)) attributes.add("bus_id=" + busId);

                    if (virtualDisk != null) {
                        attributes.add("key=" + virtualDisk.getKey());
                        if (virtualDisk.getUnitNumber() != null) {
                            attributes.add("unitnumber="+virtualDisk.getUnitNumber());
                        }
                        if (virtualDisk.getControllerKey() != null) {
                            attributes.add("controllerkey="+virtualDisk.getControllerKey());
                        }
                    }
                    if (backingInfo != null) {
                        attributes.add("backing_type="+backingInfo.getClass().getSimpleName());
                    }
                    String infos = null;
                    if (CollectionUtils.isNotEmpty(attributes)) {
                        // The leading comma joins the attributes onto the size field. For example,
                        // "filename=a.vmdk" and "key=2000" become ",filename=a.vmdk,key=2000".
                        infos = "," + String.join(",", attributes);
                    }
                    // Without a file name and datacenter no line is built. info then stays null,
                    // no LisInfo is cached, and the next call tries again.
                    if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
                        // The size is passed as a String because MessageFormat would format a Long
                        // with grouping separators, turning 1024 into "1,024". A missing size
                        // prints as 0.
                        info = MessageFormat.format("\"/VMware vSphere:{0}/{1}/{2}\" fV - - - - {3} - {4}",
                                datacenter, vmName, name,
                                String.valueOf(size != null ? size : 0L), infos);
                    }
                }
            }
            if (StringUtils.isNotBlank(info)) {
                infoObj = new LisInfo("", info, clientName);
            }
            return infoObj;
        }
    };

    /**
     * <p>Constructor for VSphere5VirtualDiskObject.</p>
     *
     * @param virtualDisk a {@link com.vmware.vim25.VirtualDisk} object
     * @param datacenter a {@link java.lang.String} object
     * @param vmName a {@link java.lang.String} object
     * @param busId a {@link java.lang.String} object
     */
    public VSphere5VirtualDiskObject(VirtualDisk virtualDisk, String datacenter, String vmName, String busId) {
        // The identity is the vDiskId's id when it is present and non-blank; otherwise it is the
        // device key as text. For example, key 2000 with no vDiskId gives "2000".
        super(virtualDisk.getVDiskId() != null && StringUtils.isNotBlank(virtualDisk.getVDiskId().getId()) ? virtualDisk.getVDiskId().getId() : String.valueOf(virtualDisk.getKey()), virtualDisk);

        // These checks only run with assertions enabled. Otherwise blank names are accepted, and
        // only a blank datacenter then suppresses the listing line.
        assert StringUtils.isNotBlank(datacenter);
        this.datacenter = datacenter;
        assert StringUtils.isNotBlank(vmName);
        this.vmName = vmName;
        this.busId = busId;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getDescription()
     */
    /** {@inheritDoc} */
    @Override
    public String getDescription() {
        // The trimmed label is preferred, and the trimmed summary is used when the label is blank.
        // If both are blank, or the disk or its device info is missing, the result is null.
        String description = null;
        VirtualDisk disk = getAdapter(VirtualDisk.class);
        if (disk != null) {
            Description diskInfo = disk.getDeviceInfo();
            if (diskInfo != null) {
                String s = StringUtils.trim(diskInfo.getLabel());
                if (StringUtils.isBlank(s)) {
                    s = StringUtils.trim(diskInfo.getSummary());
                }
                if (StringUtils.isNotBlank(s)) {
                    description = s;
                }
            }
        }
        return description;
    }

    @Override
    public Integer getControllerKey() {
        VirtualDisk disk = getAdapter(VirtualDisk.class);
        return disk != null ? disk.getControllerKey() : null;
    }

    @Override
    public Integer getUnitNumber() {
        VirtualDisk disk = getAdapter(VirtualDisk.class);
        return disk != null ? disk.getUnitNumber() : null;
    }

    @Override
    public Boolean getConnected() {
        VirtualDisk disk = getAdapter(VirtualDisk.class);
        // A missing disk or connectable yields FALSE rather than null.
        return disk != null && disk.getConnectable() != null ? disk.getConnectable().isConnected() : Boolean.FALSE;
    }

    @Override
    public String getStatusMessage() {
        VirtualDisk disk = getAdapter(VirtualDisk.class);
        return disk != null && disk.getConnectable() != null ? disk.getConnectable().getStatus() : null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getFilename()
     */
    /** {@inheritDoc} */
    @Override
    public String getFilename() {
        // Flat ver2 and raw-mapping backings are followed up their parent chain to the topmost
        // ancestor, and that ancestor's file name is returned. Sparse and other file backings use
        // their own file name. With no file backing the result is null.
        VirtualDeviceFileBackingInfo backingInfo = getAdapter(VirtualDeviceFileBackingInfo.class);
        if (backingInfo instanceof VirtualDiskFlatVer2BackingInfo) {
            VirtualDiskFlatVer2BackingInfo bi = (VirtualDiskFlatVer2BackingInfo)backingInfo;
            for(;bi.getParent() != null; bi = bi.getParent());
            if (!backingInfo.equals(bi)) {
                backingInfo = bi;
            }
        } else if (backingInfo instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
            VirtualDiskRawDiskMappingVer1BackingInfo bi = (VirtualDiskRawDiskMappingVer1BackingInfo)backingInfo;
            for (;bi.getParent() != null; bi = bi.getParent());
            if (!backingInfo.equals(bi)) {
                backingInfo = bi;
            }
        }
        return backingInfo != null ? backingInfo.getFileName() : null;
    }

    @Override
    public Long getCapacity() {
        VirtualDisk disk = getAdapter(VirtualDisk.class);
        // Capacity comes straight from the device's byte count, while getSize below parses the
        // device summary text.
        return disk != null ? disk.getCapacityInBytes() : null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getSize()
     */
    /** {@inheritDoc} */
    @Override
    public Long getSize() {
        VirtualDisk disk = getAdapter(VirtualDisk.class);
        Long size = null;
        if (disk != null && disk.getDeviceInfo() != null && !StringUtils.isBlank(disk.getDeviceInfo().getSummary())) {
            // Every non-digit is stripped and the rest is read as kilobytes. For example,
            // "16,777,216 KB" becomes "16777216", giving 17179869184 bytes. A summary with no
            // digits leaves an empty string, which fails to parse and leaves size null.
            String sizeKB = disk.getDeviceInfo().getSummary().replaceAll("[^0-9]", "");
            try {
                size = Long.parseLong(sizeKB) * 1024;
            } catch (NumberFormatException e) {
            }
        }
        return size;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getAdapter(java.lang.Class)
     */
    /** {@inheritDoc} */
    @Override
    public <T> T getAdapter(Class<T> clazz) {
        // Each requested type is resolved from the one before it: VirtualDisk from the stored
        // object, the device backing from the disk, and the file backing from that backing. A
        // RuntimeException in this chain becomes null. A null result, or any other type, falls
        // through to the superclass.
        assert clazz != null;
        Object o = null;
        try {
            if (VirtualDisk.class.equals(clazz))
                o = getObject();
            else if (VirtualDeviceBackingInfo.class.equals(clazz)) {
                VirtualDisk disk = getAdapter(VirtualDisk.class);
                o = disk != null ? disk.getBacking() : null;
            }
            else if (VirtualDeviceFileBackingInfo.class.equals(clazz)) {
                VirtualDeviceBackingInfo backingInfo = getAdapter(VirtualDeviceBackingInfo.class);
                o = backingInfo instanceof VirtualDeviceFileBackingInfo ? backingInfo : null;
            } else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
                o = delegate;
            }
        } catch (RuntimeException e) {
            o = null;
        }
        return (o != null ? (T) o : super.getAdapter(clazz));
    }
}
