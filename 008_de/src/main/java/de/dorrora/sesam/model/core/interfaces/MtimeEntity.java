/*
 * Adds a modification time to the ACL entity contract.
 */
package de.dorrora.sesam.model.core.interfaces;

import de.dorrora.sesam.model.core.interfaces.IAclEntity;

import java.util.Date;

public interface MtimeEntity<PK> extends IAclEntity<PK> {
	
	Date getMtime();

}
