package de.dorrora.sesam.model;

import de.dorrora.sesam.model.interfaces.Entity;

/**
 * Entity with a primary key of type Long that can also be set.
 */
public interface LongEntity extends Entity<Long> {

	/**
	 * Implementations store the key here that getPK then returns.
	 */
	public void setPK(Long id);

}
