/*
 * Parameters naming a datacenter, VM and type; each starts empty.
 */
package de.dorrora.sesam.gui.server.communication.dto;

public class ResetCBTParam {
	public String datacenter = "";
	public String vm = "";
	public String type = "";
}
