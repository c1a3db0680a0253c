/*
 * Exposes the domain entity that a holder, such as a tree-table row, wraps.
 */
package de.dorrora.swing.treetable.interfaces;

import de.dorrora.sesam.model.core.interfaces.IEntity;

public interface IEntityContainer
{

    IEntity<?> getEntity();

}
