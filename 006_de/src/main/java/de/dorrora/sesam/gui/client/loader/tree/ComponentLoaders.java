/*
 * Concrete component loaders window that supplies only its title key and the COMPONENT_LOADERS
 * table type; every table part is built by ComponentLoadersBase.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

public class ComponentLoaders extends ComponentLoadersBase {
	private static final long serialVersionUID = 1214721323466594528L;

	public ComponentLoaders(Window owner) {
		super(owner);
	}

    @Override
    protected String getComponentTitleKey() {
        return "ComponentLoaders.Title";
    }

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_LOADERS;
	}

}
