/*
 * Wraps a vim25 VirtualDevice as a buffer object whose id is the device key. Its description,
 * controller key, unit number and connection state are read back through getAdapter.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.Description;
import com.vmware.vim25.VirtualDevice;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualDeviceObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VSphere5VirtualDeviceObject extends DefaultBufferObject implements IBufferVirtualDeviceObject {

	@JsonIgnore
	private static final long serialVersionUID = 2829559225309849127L;

	public VSphere5VirtualDeviceObject(VirtualDevice device) {
		// The int key becomes the id, so key 2000 gives id "2000". A null device throws
		// NullPointerException here.
		super(String.valueOf(device.getKey()), device);
	}

	@Override
	public String getDescription() {
		String description = null;
		VirtualDevice device = getAdapter(VirtualDevice.class);
		if (device != null) {
			Description deviceInfo = device.getDeviceInfo();
			if (deviceInfo != null) {
				// A blank label falls back to the summary. A label equal to the summary
				// (case-sensitive, after trimming) is used alone. Otherwise the result is "label
				// (summary)", so label "Hard disk 1" with summary "16 GB" gives "Hard disk 1 (16
				// GB)".
				String s = StringUtils.trim(deviceInfo.getLabel());
				if (StringUtils.isBlank(s)) {
					s = StringUtils.trim(deviceInfo.getSummary());
				} else if (!Strings.CS.equals(s, StringUtils.trim(deviceInfo.getSummary()))) {
					s += " (" + StringUtils.trim(deviceInfo.getSummary()) + ")";
				}
				// A result that is still blank gives null rather than an empty string.
				if (StringUtils.isNotBlank(s)) {
					description = s;
				}
			}
		}
		return description;
	}

	@Override
	public Integer getControllerKey() {
		VirtualDevice device = getAdapter(VirtualDevice.class);
		return device != null ? device.getControllerKey() : null;
	}

	@Override
	public Integer getUnitNumber() {
		VirtualDevice device = getAdapter(VirtualDevice.class);
		return device != null ? device.getUnitNumber() : null;
	}

	@Override
	public Boolean getConnected() {
		VirtualDevice device = getAdapter(VirtualDevice.class);
		// Without connectable info this reports FALSE, while getStatusMessage returns null in the
		// same case.
		return device != null && device.getConnectable() != null ? device.getConnectable().isConnected() : Boolean.FALSE;
	}

	@Override
	public String getStatusMessage() {
		VirtualDevice device = getAdapter(VirtualDevice.class);
		return device != null && device.getConnectable() != null ? device.getConnectable().getStatus() : null;
	}

	@Override
	public <T> T getAdapter(Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		try {
			// Only VirtualDevice is resolved here. Other classes, a null object or a
			// RuntimeException fall through to the base class adapter.
			if (VirtualDevice.class.equals(clazz)) {
				o = getObject();
			}
		} catch (RuntimeException e) { }
		return o != null ? (T) o : super.getAdapter(clazz);
	}
}
