/*
 * Derives a memory view from a virtual machine's LisInfo record, with an id built from that
 * record's hash code. Only the size is read from the record; the hot-add settings stay null.
 */
package de.dorrora.sesam.buffer.generic.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferMemoryObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObject;
import de.dorrora.sesam.model.core.browser.LisInfo;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

public class GenericMemoryObject extends DefaultBufferObject implements IBufferMemoryObject {

	@JsonIgnore
	private static final long	serialVersionUID	= 8866506698943554046L;

	public GenericMemoryObject(final LisInfo vm) {
		// A null record throws here, because hashCode is called on it.
		super("memory-" + vm.hashCode(), vm);
	}

	@Override
	@JsonIgnore
	@NonNull
	public String getId() {
		return super.getId();
	}

	@Override
	public Long getSizeMiB() {
		LisInfo vm = getAdapter(LisInfo.class);
		String s = vm != null ? vm.getKeyValuePair("total_memory") : null;
		if(StringUtils.isNotBlank(s)) {
			try {
				// Long.decode also accepts hex written with 0x or #, and reads a leading 0 as
				// octal. The value is divided by 1024 twice with truncation, so 8589934592 gives
				// 8192 and 1048575 gives 0.
				return Long.decode(s) / 1024 / 1024;
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public Boolean getHotAddEnabled() {
		return null;
	}

	@Override
	public Long getHotAddIncrementSizeMiB() {
		return null;
	}

	@Override
	public Long getHotAddLimitMiB() {
		return null;
	}

}
