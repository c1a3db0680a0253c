/*
 * Wraps a vSphere GuestInfo as a guest operating system buffer object, exposing full name, family,
 * host name and IP address from the guest data. The VM's config info is kept only as a fallback
 * source for the full name.
 */
package de.dorrora.sesam.buffer.vsphere.vsphere5.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.GuestInfo;
import com.vmware.vim25.VirtualMachineConfigInfo;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;

import org.apache.commons.lang3.StringUtils;

public class VSphere5GuestOsObject extends DefaultBufferObject implements IBufferGuestOsObject {
	
	private static final long serialVersionUID = 2829559225309849127L;

	/**
	 * Optional; used only when the guest reports no full name, and excluded from JSON output.
	 */
	@JsonIgnore
	private final VirtualMachineConfigInfo config;
	
	public VSphere5GuestOsObject(GuestInfo os, VirtualMachineConfigInfo config) {
		// The id is the guest id when non-blank, otherwise "guest-" plus the GuestInfo hash code;
		// os must be non-null because it is read before the superclass runs.
		super(StringUtils.isNotBlank(os.getGuestId()) ?  os.getGuestId() : "guest-" + String.valueOf(os.hashCode()), os);
		this.config = config;
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject#getFullName()
	 */
	@Override
	public String getFullName() {
	
		GuestInfo os = getAdapter(GuestInfo.class);
		String osName = os != null ? os.getGuestFullName() : null;
		// A blank guest-reported name falls back to the config's guest full name, when config was
		// supplied.
		if (StringUtils.isBlank(osName) && config != null) {
			osName = config.getGuestFullName();
		}
		
		return osName;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject#getFamily()
	 */
	@Override
	public String getFamily() {

		GuestInfo os = getAdapter(GuestInfo.class);
		return os != null && os.getGuestFamily() != null ? os.getGuestFamily() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject#getHostName()
	 */
	@Override
	public String getHostName() {

		GuestInfo os = getAdapter(GuestInfo.class);
		return os != null ? os.getHostName() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject#getIpAddress()
	 */
	@Override
	public String getIpAddress() {

		GuestInfo os = getAdapter(GuestInfo.class);
		return os != null ? os.getIpAddress() : null;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.buffer.core.model.DefaultBufferObject#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> clazz) {

		assert(clazz != null);

		Object o = null;
		try {
			
			// Only GuestInfo is resolved here; every other type, or a swallowed runtime failure,
			// goes to the superclass.
			if (GuestInfo.class.equals(clazz)) {
				o = getObject();
			}
		}
		catch (RuntimeException e) {}
		
		return o != null ? (T)o : super.getAdapter(clazz);
	}
}
