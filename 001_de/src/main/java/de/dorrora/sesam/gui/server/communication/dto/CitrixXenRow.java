/*
 * A VM list row for Citrix Xen clients that serializes only the name to JSON and hides the other
 * VMRow getters from Jackson.
 */
package de.dorrora.sesam.gui.server.communication.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.core.dto.VMRow;

public class CitrixXenRow extends VMRow {

	/**
	 * The client name and line are passed unchanged to the VMRow constructor.
	 */
	public CitrixXenRow(String clientName, String line) {
		super(clientName, line);
	}

	/**
	 * @see de.dorrora.sesam.gui.server.communication.dto.VMRow#getName()
	 */
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * @see de.dorrora.sesam.gui.server.communication.dto.VMRow#getSize()
	 */
	@JsonIgnore
	@Override
	public Double getSize() {
		// Together with the getters for guest OS and host system, JsonIgnore keeps size out of
		// this row type's JSON.
		return size;
	}


	/**
	 * @see de.dorrora.sesam.gui.server.communication.dto.VMRow#getGuestOS()
	 */
	@JsonIgnore
	@Override
	public String getGuestOS() {
		return guestOS;
	}


	/**
	 * @see de.dorrora.sesam.gui.server.communication.dto.VMRow#getHostSystem()
	 */
	@JsonIgnore
	@Override
	public String getHostSystem() {
		return hostSystem;
	}

}
