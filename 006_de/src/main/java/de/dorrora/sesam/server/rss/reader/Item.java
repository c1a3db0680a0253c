/*
 * Holds one feed entry as plain fields with Lombok accessors, linked back to the channel it
 * belongs to.
 */
package de.dorrora.sesam.server.rss.reader;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.Setter;

/**
 * Klasse die einen RSS Feed-Eintrag darstellt.
 */

@Getter
@Setter
public class Item extends AbstractSerializableObject {

	/** SerialVersionUID. */
	private static final long serialVersionUID = 1315667095984140507L;
	private String title;
	private String description;
	private String link;
	private String author;
	private String category;
	private String guid;
	/**
	 * Lombok names this getter isPermaLink() and the setter setPermaLink().
	 */
	private boolean isPermaLink;
	private String pubDate;
	private Channel channel;
}
