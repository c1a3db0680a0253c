package de.dorrora.sesam.model.core.interfaces;

/**
 * Entity that keeps the id of the server it originates from.
 */
public interface MultiServer {

	/**
	 * Set the origin server for database entity.
	 *
	 * @param origin
	 *            - origin server id, which are related to entry in database.
	 */
	public void setOriginServer(String origin);

	/**
	 * Get the origin server id, which is related to database entity.
	 *
	 * @return The origin server id.
	 */
	public String getOriginServer();

}
