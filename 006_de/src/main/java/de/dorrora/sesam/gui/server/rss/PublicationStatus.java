package de.dorrora.sesam.gui.server.rss;

/**
 * Statuses of publications
 *
 */
public class PublicationStatus {

	/**
	 * published status, set to null
	 */
	public static final String PUBLISHED = null;

  }
