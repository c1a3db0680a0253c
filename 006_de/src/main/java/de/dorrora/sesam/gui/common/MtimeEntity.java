package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.core.interfaces.IAclEntity;

import java.util.Date;

/**
 * Modelo de datos con mtime.
 *
 * @param <PK> La clase de la clave primaria.
 */
public interface MtimeEntity<PK> extends IAclEntity<PK> {

	/**
	 * Last-modification timestamp, typed as a mutable java.util.Date.
	 */
	Date getMtime();
}
