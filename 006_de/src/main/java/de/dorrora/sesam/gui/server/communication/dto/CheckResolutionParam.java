/*
 * A parameter object that carries only a name, empty by default.
 */
package de.dorrora.sesam.gui.server.communication.dto;

public class CheckResolutionParam {

	public CheckResolutionParam() {
		super();
	}

	public String name = "";

}
