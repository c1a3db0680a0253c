/*
 * Maps a content-type string to a response format and that format's Restlet media type.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import org.restlet.data.MediaType;

public enum RestletResponseType {
	JSON ("json",MediaType.APPLICATION_JSON),
	XML ("xml", MediaType.TEXT_XML),
	HTML ("html", MediaType.TEXT_HTML);

	private String name;
	private MediaType mediaType;
	RestletResponseType(final String name, final MediaType mediaType) {
		this.name = name;
		this.mediaType = mediaType;
	}
	/**
	 * Returns the first constant, in the order JSON, XML, HTML, whose short name occurs in
	 * contentType, else HTML. Example: "application/json; charset=UTF-8" gives JSON. contentType
	 * must be non-null.
	 */
	public static RestletResponseType identify(final String contentType) {
		for (RestletResponseType t : values()) {
			if (contentType.contains(t.name))
				return t;
		}
		return HTML;
	}
	public MediaType getMediaType() {
		return mediaType;
	}

}
