/*
 * Joins origin-server tracking with the mtime entity contract in one type.
 */
package de.dorrora.sesam.gui.common;

public interface MultiServerMtimeEntity<PK> extends MultiServer, MtimeEntity<PK> {
}
