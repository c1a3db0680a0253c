/*
 * VMRow subclass parsed from one line for Citrix Xen listings; size, guest OS and host system are
 * excluded from Jackson JSON output, leaving the name serialized.
 */
package de.dorrora.sesam.server.communication.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.core.dto.VMRow;

public class CitrixXenRow extends VMRow {
	public CitrixXenRow(String clientName, String line) {
		super(clientName, line);
	}

	@Override
	public String getName() {
		return name;
	}

	@JsonIgnore
	@Override
	public Double getSize() {
		return size;
	}

	@JsonIgnore
	@Override
	public String getGuestOS() {
		return guestOS;
	}

	@JsonIgnore
	@Override
	public String getHostSystem() {
		return hostSystem;
	}
}
