/*
 * Mutable value holder with public fields and no behaviour; variable and template start as null
 * explicitly, and the remaining fields keep Java's defaults until a caller assigns them.
 */
package de.dorrora.sesam.gui.server.communication.render;

import com.fasterxml.jackson.databind.JsonNode;

import de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet;

public class PagePart {
	public String field;
	public String method;
	public Object variable=null;
	public byte[]	template = null;
	public BaseRestlet restlet;
	public JsonNode restletParam;
	public String[] restletGetParam;
}
