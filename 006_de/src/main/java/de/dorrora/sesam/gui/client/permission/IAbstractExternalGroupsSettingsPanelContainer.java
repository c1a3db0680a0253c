/*
 * Host contract that gives an external-groups settings panel its OK button, RMI data access, and
 * both the current and the original ExternalGroups objects.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.ExternalGroups;

import javax.swing.JButton;

public interface IAbstractExternalGroupsSettingsPanelContainer {
	
	public JButton getOKButton();
	
	public RMIDataAccess getDataAccess();
	
	public ExternalGroups getExternalGroups();
	
	public ExternalGroups getOriginalGroups();

}
