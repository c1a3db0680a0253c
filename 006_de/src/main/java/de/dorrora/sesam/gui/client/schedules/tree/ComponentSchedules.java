/*
 * Concrete schedules component that supplies only the title resource key and the
 * COMPONENT_SCHEDULES table type; everything else comes from ComponentSchedulesBase.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

public class ComponentSchedules extends ComponentSchedulesBase {

	private static final long serialVersionUID = -4079350378527254475L;

	public ComponentSchedules(final Window owner) {
		super(owner);
	}

	@Override
	protected String getComponentTitleKey() {
		return "ComponentSchedules.Title";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_SCHEDULES;
	}
}
