package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferGuestOsObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.browser.LisInfo;

/**
 * Guest operating system of a virtual machine backed by a LisInfo entry: the name from "guest_os",
 * the host names from "hostnames" and the addresses from "ips". The family is not known.
 */
public class GenericGuestOsObject extends DefaultBufferObject implements IBufferGuestOsObject {

	@JsonIgnore
	private static final long	serialVersionUID	= 4150381402215376934L;

	public GenericGuestOsObject(final LisInfo vm) {
		super("guest-" + vm.hashCode(), vm);
	}

	@Override
	public String getFullName() {
		return getValue("guest_os");
	}

	@Override
	public String getFamily() {
		return null;
	}

	@Override
	public String getHostName() {
		return getValue("hostnames");
	}

	@Override
	public String getIpAddress() {
		return getValue("ips");
	}

	private String getValue(final String key) {
		LisInfo vm = getAdapter(LisInfo.class);
		return vm != null ? vm.getKeyValuePair(key) : null;
	}
}
