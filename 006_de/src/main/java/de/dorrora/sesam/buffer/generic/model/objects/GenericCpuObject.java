package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCpuObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.browser.LisInfo;

import org.apache.commons.lang3.StringUtils;

/**
 * CPU of a virtual machine backed by a LisInfo entry: the count from "cpu_cores" and the cores per
 * socket from "cpu_cores_per_socket". Hot add and hot remove are not known.
 */
public class GenericCpuObject extends DefaultBufferObject implements IBufferCpuObject {

	@JsonIgnore
	private static final long	serialVersionUID	= -3519230617962401727L;

	public GenericCpuObject(final LisInfo vm) {
		super("cpu-" + vm.hashCode(), vm);
	}

	@Override
	public Long getCount() {
		return toLong("cpu_cores");
	}

	@Override
	public Long getCoresPerSocket() {
		return toLong("cpu_cores_per_socket");
	}

	@Override
	public Boolean getHotAddEnabled() {
		return null;
	}

	@Override
	public Boolean getHotRemoveEnabled() {
		return null;
	}

	private Long toLong(final String key) {
		LisInfo vm = getAdapter(LisInfo.class);
		String s = vm != null ? vm.getKeyValuePair(key) : null;
		if (StringUtils.isNotBlank(s)) {
			try {
				return Long.decode(s);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
