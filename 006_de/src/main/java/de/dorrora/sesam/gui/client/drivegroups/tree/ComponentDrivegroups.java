/*
 * Turns the drive group base component into a concrete one by returning a fixed title key and tree
 * table type from the base class's overridden hooks; the constructor only passes the owner window
 * up.
 */
package de.dorrora.sesam.gui.client.drivegroups.tree;

import de.dorrora.sesam.gui.client.status.TableTypeConstants;

import java.awt.Window;

/**
 * A dockable component to display drive groups and their drives information.
 */
public class ComponentDrivegroups extends ComponentDrivegroupsBase {

    public ComponentDrivegroups(Window owner) {
	super(owner);
    }

    private static final long serialVersionUID = 2667645002802069498L;

    @Override
    protected String getComponentTitleKey() {
	return "ComponentDrivegroups.Title";
    }

    @Override
    protected TableTypeConstants.TableType getTreeTableType() {
	// Returns the same constant on every call, so each instance reports the drive groups table
	// type.
	return TableTypeConstants.TableType.COMPONENT_DRIVEGROUPS;
    }

}
