/*
 * A changeable entity with a Long primary key; it adds no members.
 */
package de.dorrora.sesam.model.interfaces;

public interface LongEntity extends ChangeableEntity<Long> {

}
