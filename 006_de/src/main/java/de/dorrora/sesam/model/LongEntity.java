package de.dorrora.sesam.model;

/**
 * Entity with a primary key of type Long that can also be set.
 */
public interface LongEntity extends Entity<Long> {

	/**
	 * Implementations store the key here that getPK then returns.
	 */
	public void setPK(Long id);

}
