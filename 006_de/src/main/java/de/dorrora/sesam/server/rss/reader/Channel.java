/*
 * Holds the metadata of a feed's channel as plain fields; Lombok generates a getter and setter for
 * each.
 */
package de.dorrora.sesam.server.rss.reader;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.Setter;

/**
 * Klasse die den Hauptkanal darstellt.
 */
@Getter
@Setter
public class Channel extends AbstractSerializableObject {

	/** SerialVersionUID. */
	private static final long serialVersionUID = -660671138605926318L;
	private String title;
	private String description;
	private String language;
	private String link;
	private String copyright;
	private String generator;
	/**
	 * Stored as raw text, not parsed into a date.
	 */
	private String lastBuildDate;
}
