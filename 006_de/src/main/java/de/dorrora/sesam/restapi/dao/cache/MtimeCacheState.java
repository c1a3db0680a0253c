/*
 * Mutable pair of table name and last known modification time, shared by reference.
 */
package de.dorrora.sesam.restapi.dao.cache;

import java.util.Date;

public class MtimeCacheState {
	public String name;
	public Date mtime;
}
