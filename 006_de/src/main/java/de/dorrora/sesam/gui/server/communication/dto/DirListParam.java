/*
 * Plain parameter bundle of five names, each starting as an empty string.
 */
package de.dorrora.sesam.gui.server.communication.dto;

public class DirListParam {

	public String name = "";
	public String clientName = "";
	public String datastoreName = "";
	public String taskGroupName = "";
	public String scheduleName = "";

}
