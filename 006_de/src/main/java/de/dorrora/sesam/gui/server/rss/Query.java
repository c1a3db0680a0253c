package de.dorrora.sesam.gui.server.rss;

/**
 * Get Information about the query that lead to the Feed.
 */
 public interface Query {

	/**
	 * 
	 * @return the title of the query
	 */
	 String getTitle();
	/**
	 * 
	 * @return the Link associated with the query
	 */
	String getLink();
	/**
	 * 
	 * @return 	The description to query. May contain HTML.
	 */
	String getDescription();
	/**
	 * 
	 * @return 	The name of the query
	 */
	String getName();
  }
