/*
 * Changeable entity contract with its key type fixed to Long.
 */
package de.dorrora.sesam.model.interfaces;

import de.dorrora.sesam.model.core.interfaces.IChangeableEntity;

public interface ILongEntity extends IChangeableEntity<Long> {

}
