package de.dorrora.sesam.gui.client.vmtasks;

import com.jidesoft.grid.IFilterableTableModel;

/**
 * Diese Klasse stellt eine Tabellenzeile mit Vcenter-Server, Anzahl der gefundenen VM und einem Indikator dar, 
 * ob alle VM selektiert werden sollen
 * 
 *
 */
public final class VMSummaryDto {
	/** Der Servername des Vcenter */
	private String server;
	/** Soll für diesen Vcenter alle VM selektiert werden? */
	private boolean selectAll;
	/** Das ChildModell mit den VM-Daten */
	private IFilterableTableModel childModel;

	/**
	 * Getter für server
	 * @return the server
	 */
	public String getServer() {
		// The parent column "server" in getParentTableColumns uses the same name as this property.
		return server;
	}

	/**
	 * Setter für server
	 * @param server the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Getter für selectAll
	 * @return the selectAll
	 */
	public boolean getSelectAll() {
		return selectAll;
	}

	/**
	 * Setter für selectAll
	 * @param selectAll the selectAll to set
	 */
	public void setSelectAll(boolean selectAll) {
		// The parent column "selectAll" uses the same name and is edited through a checkbox.
		this.selectAll = selectAll;
	}

	/**
	 * Getter für childModel
	 * @return the childModel
	 */
	public IFilterableTableModel getChildModel() {
		return childModel;
	}

	/**
	 * Setter für childModel
	 * @param childModel the childModel to set
	 */
	public void setChildModel(IFilterableTableModel childModel) {
		// This model holds the VM rows for this server. It stays null until it is set.
		this.childModel = childModel;
	}
}
