/*
 * Marker interface that adds no members to the keyed entity contract.
 */
package de.dorrora.sesam.model.core.interfaces;

public interface IAclEntity<PK> extends IEntity<PK> {

}
