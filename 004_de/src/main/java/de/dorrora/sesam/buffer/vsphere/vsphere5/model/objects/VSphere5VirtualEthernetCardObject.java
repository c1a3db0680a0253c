/*
 * Represents one network adapter of a vSphere virtual machine as a buffer object, reading its
 * values on demand from the wrapped VirtualEthernetCard. getAdapter resolves the card, its
 * backing, the distributed-port backing and the host system given at construction. getName prefers
 * the distributed port group's name, which it looks up through the host's compute resource and
 * environment browser. It falls back to the device summary. The listing delegate builds one cached
 * LisInfo line in the same way as for disks, but with type fN and size 0.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.ConfigTarget;
import com.vmware.vim25.Description;
import com.vmware.vim25.DistributedVirtualPortgroupInfo;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.VirtualDeviceBackingInfo;
import com.vmware.vim25.VirtualEthernetCard;
import com.vmware.vim25.VirtualEthernetCardDistributedVirtualPortBackingInfo;
import com.vmware.vim25.mo.ComputeResource;
import com.vmware.vim25.mo.EnvironmentBrowser;
import com.vmware.vim25.mo.HostSystem;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualEthernetCardObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.model.core.browser.LisInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A network adapter attached to a virtual machine.
 */
public class VSphere5VirtualEthernetCardObject extends DefaultBufferObject implements IBufferVirtualEthernetCardObject {

    @JsonIgnore private static final long serialVersionUID = 2373856122029198044L;

    private final String vmName;
    private final String datacenter;

    /**
     * May be null. getName then skips the port group lookup and uses the device summary.
     */
    private final transient HostSystem hostSystem;

    /**
     * Handed out through getAdapter(IBufferLisInfoFactoryDelegate.class). Its infoObj field caches
     * the first listing that is built.
     */
    @JsonIgnore private final transient IBufferLisInfoFactoryDelegate delegate = new IBufferLisInfoFactoryDelegate() {
        private LisInfo infoObj = null;

        @Override
        public LisInfo makeLisInfoFromObject(Object object, String clientName) {
            String info = null;
            // After the first non-blank result, every call returns the cached LisInfo, ignoring
            // the object and clientName passed in later.
            if (infoObj == null) {
                if (object instanceof VSphere5VirtualEthernetCardObject) {
                    VSphere5VirtualEthernetCardObject card = (VSphere5VirtualEthernetCardObject) object;
                    assert card != null;
                    String datacenter = DefaultBufferUtils.unmaskCharactersInName(card.datacenter);
                    String vmName = DefaultBufferUtils.unmaskCharactersInName(card.vmName);
                    // getName can query the vSphere server through queryConfigTarget, so building
                    // this listing may involve a remote call.
                    String name = DefaultBufferUtils.unmaskCharactersInName(card.getName());

                    final List<String> attributes = new ArrayList<>();
                    assert attributes != null;
                    // The device key is always added first, so the attribute list is never empty
                    // and infos always starts with a comma.
                    attributes.add("key=" + card.getId());

                    if (StringUtils.isNotBlank(card.getDescription())) attributes.add("description=" + card.getDescription());
                    if (StringUtils.isNotBlank(card.getAddressType())) attributes.add("addressType=" + card.getAddressType());
                    if (StringUtils.isNotBlank(card.getMacAddress())) attributes.add("mac_address=" + card.getMacAddress());
                    // Always emitted, printed as false when the value is unknown.
                    attributes.add("wake_on_lan=" + (card.getWakeOnLanEnabled() != null ? card.getWakeOnLanEnabled() : Boolean.FALSE));
                    if (card.getUnitNumber() != null) {
                        attributes.add("unitnumber="+card.getUnitNumber());
                    }
                    if (card.getControllerKey() != null) {
                        attributes.add("controllerkey="+card.getControllerKey());
                    }
                    String infos = null;
                    if (CollectionUtils.isNotEmpty(attributes)) {
                        infos = "," + String.join(",", attributes);
                    }
                    // A blank port group or summary name, or a blank datacenter, produces no line.
                    // Nothing is cached and the next call retries.
                    if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(datacenter)) {
                        // Network adapters have no size, so the size field is fixed at "0". The
                        // string form keeps MessageFormat from number-formatting it.
                        info = MessageFormat.format("\"/VMware vSphere:{0}/{1}/{2}\" fN - - - - {3} - {4}",
                                datacenter, vmName, name,
                                String.valueOf(0L), infos);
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
     * <p>Constructor for VSphere5VirtualEthernetCardObject.</p>
     *
     * @param ethernetCard a {@link com.vmware.vim25.VirtualEthernetCard} object
     * @param datacenter a {@link java.lang.String} object
     * @param vmName a {@link java.lang.String} object
     * @param hostSystem a {@link com.vmware.vim25.mo.HostSystem} object
     */
    public VSphere5VirtualEthernetCardObject(
            VirtualEthernetCard ethernetCard,
            String datacenter,
            String vmName,
            HostSystem hostSystem) {
        // The device key serves as the identity, so two cards with the same key share an id.
        super(String.valueOf(ethernetCard.getKey()), ethernetCard);
        assert StringUtils.isNotBlank(datacenter);
        this.datacenter = datacenter;
        assert StringUtils.isNotBlank(vmName);
        this.vmName = vmName;
        this.hostSystem = hostSystem;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getName()
     */
    /** {@inheritDoc} */
    @Override
    public String getName() {
        String name = null;
        // Only distributed-port backings lead to a port group lookup. For other backings this
        // adapter returns through the superclass, and a null result skips the lookup.
        VirtualEthernetCardDistributedVirtualPortBackingInfo backingInfo = getAdapter(VirtualEthernetCardDistributedVirtualPortBackingInfo.class);
        if (backingInfo != null) {
            String key = backingInfo.getPort().getPortgroupKey();
            // HostSystem resolves to the field passed to the constructor. A null host skips the
            // remote lookup.
            if (StringUtils.isNotBlank(key) && getAdapter(HostSystem.class) != null) {
                name = getPortGroupName(key, getAdapter(HostSystem.class));
            }
        }
        // Used when no port group name was found or the lookup returned a blank name.
        if (StringUtils.isBlank(name)) {
            VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
            if (ethernetCard != null) {
                Description deviceInfo = ethernetCard.getDeviceInfo();
                if (deviceInfo != null) {
                    name = deviceInfo.getSummary();
                }
            }
        }
        return name;
    }

    /**
     * <p>getPortGroupName.</p>
     *
     * @param portgroupKey a {@link java.lang.String} object
     * @param host a {@link com.vmware.vim25.mo.HostSystem} object
     * @return a {@link java.lang.String} object
     */
    private String getPortGroupName(String portgroupKey, HostSystem host) {
        assert StringUtils.isNotBlank(portgroupKey);
        assert host != null;
        try {
            // The host's parent is cast to ComputeResource, whose environment browser reports the
            // configuration target for this host.
            ComputeResource computeResource = (ComputeResource) host.getParent();
            EnvironmentBrowser envBrowser = computeResource != null ? computeResource.getEnvironmentBrowser() : null;
            ConfigTarget configTarget = envBrowser != null ? envBrowser.queryConfigTarget(host) : null;

            // A host without a configuration target or without distributed port groups gives null,
            // and getName then falls back to the summary.
            if (configTarget == null || configTarget.getDistributedVirtualPortgroup() == null) {
                return null;
            }

            List<DistributedVirtualPortgroupInfo> hostDistributedVirtualPortgroupInfo = configTarget
                    .getDistributedVirtualPortgroup();
            if (hostDistributedVirtualPortgroupInfo != null) {
                for (DistributedVirtualPortgroupInfo portgroupInfo : hostDistributedVirtualPortgroupInfo) {
                    // Keys are compared ignoring case, and the first matching group's name is
                    // returned. If no group matches, the result is null.
                    if (portgroupInfo.getPortgroupKey().equalsIgnoreCase(portgroupKey)) {
                        return portgroupInfo.getPortgroupName();
                    }
                }
            }
        } catch (RuntimeFaultFaultMsg e) {
            return null;
        }

        return null;
    }

    /**
     * <p>getPosition.</p>
     *
     * @return a {@link java.lang.Integer} object
     */
    @Override
    public Integer getPosition() {
        // The number is taken from the label, or from the summary when the label is blank. For
        // example, "Network adapter 2" becomes "2", giving 2. A label with no digits gives null.
        Integer pos = null;
        String label = null;

        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        if (ethernetCard != null) {
            Description deviceInfo = ethernetCard.getDeviceInfo();
            if (deviceInfo != null) {
                label = deviceInfo.getLabel();
                if (StringUtils.isBlank(label)) {
                    label = deviceInfo.getSummary();
                }
            }
        }
        if (StringUtils.isNotBlank(label)) {
            // All digits in the text are concatenated. For example, "Adapter 1 on 10" gives 110.
            String position = label.replaceAll("[^0-9]", "");
            if (StringUtils.isNotBlank(position) && position.matches("[0-9]+")) {
                pos = Integer.parseInt(position);
            }
        }
        return pos;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getDescription()
     */
    /** {@inheritDoc} */
    @Override
    public String getDescription() {
        // The trimmed label is preferred and the trimmed summary is the fallback. If both are
        // blank or the device info is missing, the result is null.
        String description = null;

        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        if (ethernetCard != null) {
            Description deviceInfo = ethernetCard.getDeviceInfo();
            if (deviceInfo != null) {
                String s = StringUtils.trim(deviceInfo.getLabel());
                if (StringUtils.isBlank(s)) {
                    s = StringUtils.trim(deviceInfo.getSummary());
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
        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        return ethernetCard != null ? ethernetCard.getControllerKey() : null;
    }

    @Override
    public Integer getUnitNumber() {
        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        return ethernetCard != null ? ethernetCard.getUnitNumber() : null;
    }

    @Override
    public Boolean getConnected() {
        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        // A missing card or connectable yields FALSE rather than null.
        return ethernetCard != null && ethernetCard.getConnectable() != null ? ethernetCard.getConnectable().isConnected() : Boolean.FALSE;
    }

    @Override
    public String getStatusMessage() {
        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        return ethernetCard != null && ethernetCard.getConnectable() != null ? ethernetCard.getConnectable().getStatus() : null;
    }

    @Override
    public String getAddressType() {
        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        return ethernetCard != null ? ethernetCard.getAddressType() : null;
    }

    @Override
    public String getMacAddress() {
        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        return ethernetCard != null ? ethernetCard.getMacAddress() : null;
    }

    @Override
    public Boolean getWakeOnLanEnabled() {
        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        // Null from the card is reported as FALSE, so callers always get a definite value.
        return ethernetCard != null && ethernetCard.isWakeOnLanEnabled() != null ? ethernetCard.isWakeOnLanEnabled() : Boolean.FALSE;
    }

    @Override
    public String getExternalId() {
        VirtualEthernetCard ethernetCard = getAdapter(VirtualEthernetCard.class);
        return ethernetCard != null ? ethernetCard.getExternalId() : null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getAdapter(java.lang.Class)
     */
    /** {@inheritDoc} */
    @Override
    public <T> T getAdapter(Class<T> clazz) {
        // Each requested type is resolved from the one before it: the card from the stored object,
        // the device backing from the card, and the distributed-port backing from that backing.
        // HostSystem and the delegate come from fields. A RuntimeException here becomes null. A
        // null result, or any other type, is passed to the superclass.
        assert clazz != null;
        Object o = null;
        try {
            if (VirtualEthernetCard.class.equals(clazz))
                o = getObject();
            else if (VirtualDeviceBackingInfo.class.equals(clazz)) {
                VirtualEthernetCard card = getAdapter(VirtualEthernetCard.class);
                o = card != null ? card.getBacking() : null;
            }
            else if (VirtualEthernetCardDistributedVirtualPortBackingInfo.class.equals(clazz)) {
                VirtualDeviceBackingInfo backingInfo = getAdapter(VirtualDeviceBackingInfo.class);
                o = backingInfo instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo ? backingInfo : null;
            }
            else if (HostSystem.class.equals(clazz))
                o = hostSystem;
            else if (IBufferLisInfoFactoryDelegate.class.equals(clazz)) {
                o = delegate;
            }
        } catch (RuntimeException e) {
            o = null;
        }
        return (o != null ? (T) o : super.getAdapter(clazz));
    }
}
