package de.dorrora.sesam.model.core.interfaces;

/**
 * Combines the origin-server contract and the mtime entity contract in one type.
 */
public interface MultiServerMtimeEntity<PK> extends MultiServer, MtimeEntity<PK> {

}
