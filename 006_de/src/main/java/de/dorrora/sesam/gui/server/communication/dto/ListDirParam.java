/*
 * Directory listing parameters; strings start empty and recursive starts false.
 */
package de.dorrora.sesam.gui.server.communication.dto;

public class ListDirParam {
	public String taskType = "";
	public String dataCenter = "";
	public String path = "";
	public boolean recursive = false;
}
