/*
 * Compares counts from the inventory returned by the data access with licensed limits, once for
 * adding a hardware loader and once for slots in use. Each check first stores the parent window
 * and connection it is given, on which getDataAccess depends. used and licensed keep the counts of
 * the last inventory read, -1 before any, and showSlotLicenseExeededDialog reports them, so it
 * belongs after a check.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.swing.JXOptionPane;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Checks if number of phys. loaders is permitted by license
 *
 */
public class LoaderLicenseCheck {

	private final String message1 = I18n.get("ComponentLicCheck.AllAvailableLicensesInUse");
	private final String message2 = I18n.get("ComponentLicCheck.NumberOfLicenses");
	private final String message3l = I18n.get("ComponentLicCheck.NumberOfLoaders");
	private final String message4 = I18n.get("ComponentLicCheck.ForMoreLicenses");
	private final String message5l = I18n.get("ComponentLicCheck.LicenseCheckNewLoader");

	LocalDBConns dbConnection;
	Window parent;

    private int used  = -1;
    private int licensed  = -1;


    public boolean licenseAllowsNewLoader(Window parent, LocalDBConns dbConnection) {
    	this.dbConnection = dbConnection;
    	this.parent = parent;
		return licenseAllowsNew("loaders");
	}

	public boolean licenseAllowsArchiveAdjustment(Window parent, LocalDBConns dbConnection) {
    	this.dbConnection = dbConnection;
    	this.parent = parent;
		final InventoryDto inventory = getDataAccess().getInventory();
		// A null inventory fails the check and leaves used and licensed at their earlier values.
		if (inventory==null)
			return false;
		else {
			used = inventory.getUsedSlots();
			licensed = inventory.getLicensedSlots();
			// Equal counts pass: 10 used of 10 licensed slots returns true, 11 of 10 returns
			// false, with no dialog here.
			return used <= licensed;
		}
	}

	private boolean licenseAllowsNew (String type) {
		final InventoryDto inventory = getDataAccess().getInventory();
		if (inventory==null)
			return false;
	else {
		used = inventory.getRealHwLoaders();
		licensed = inventory.getLicensedLoaders();
		// Adding needs room for one more, so reaching the limit already fails: 2 real loaders with
		// 2 licensed returns false and, given a parent, shows both counts.
		if (used>=licensed) {
			if (parent!=null)
				JXOptionPane.showMessageDialog(parent, message1
					+ message2 + licensed + "\n"
					+ message3l + used + "\n\n"
					+ message4, message5l, JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else
			return true;
		}
	}

	public void showSlotLicenseExeededDialog(Window parent) {
		String title = I18n.get("ComponentLicCheck.CannotExecuteInventory");
		if (parent!=null)
			JXOptionPane.showMessageDialog(parent, I18n.get("ComponentLicence.Check", getLicensed(), getUsed()), title,JOptionPane.ERROR_MESSAGE);
	}

	public RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	public int getUsed() {
		return used;
	}

	public int getLicensed() {
		return licensed;
	}


}
