/*
 * Compares server inventory counts with license limits before the GUI adds a client or loader or
 * changes archive slots. Each public check stores the parent window and connection. It then reads
 * an InventoryDto through a lazily created RMIDataAccess and records the used and licensed counts
 * in fields. showSlotLicenseExeededDialog later reads those fields, so it reports the numbers of
 * the most recent check.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.dto.InventoryDto;
import de.dorrora.swing.JXOptionPane;

import javax.swing.JFrame;

public class ComponentLicCheck {
	/**
	 * These fragments are resolved once per instance and joined by licenseAllowsNew. Each c/l pair
	 * supplies the client or the loader wording.
	 */
	private final String message1 = LocalStrings.getString("ComponentLicCheck.All_available_licenses_in_use");
	private final String message2 = LocalStrings.getString("ComponentLicCheck.Number_of_licenses");

	private final String message3c = LocalStrings.getString("ComponentLicCheck.Number_of_clients");
	private final String message3l = LocalStrings.getString("ComponentLicCheck.Number_of_loaders");

	private final String message4 = LocalStrings.getString("ComponentLicCheck.For_more_licenses");

	private final String message5c = LocalStrings.getString("ComponentLicCheck.License_check_new_client");
	private final String message5l = LocalStrings.getString("ComponentLicCheck.License_check_new_loader");

	LocalDBConns		 dbConnection = null;
	JFrame				 parent		  = null;
	private RMIDataAccess dataAccess   = null;
	/**
	 * Results of the last check. The value -1 means no check has run on this instance yet.
	 */
	private int			 used		   = -1;
	private int			 licensed	   = -1;

	/**
	 * Stores the connection but does not clear a cached dataAccess. A later call with another
	 * connection therefore still queries through the first one; only setServerConnection clears
	 * it.
	 */
	public boolean licenseAllowsNewClient(JFrame parent, LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		this.parent = parent;
		return licenseAllowsNew("clients");
	}

	public boolean licenseAllowsNewLoader(JFrame parent, LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		this.parent = parent;
		return licenseAllowsNew("loaders");
	}

	/**
	 * Unlike the client and loader checks, equality passes here (used 10, licensed 10 returns
	 * true), and no dialog is shown. A caller can follow a false result with
	 * showSlotLicenseExeededDialog.
	 */
	public boolean licenseAllowsArchiveAdjustment(JFrame parent, LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		this.parent = parent;
		final InventoryDto inventory = getDataAccess().getInventory();
		used = inventory.getUsedSlots();
		licensed = inventory.getLicensedSlots();
		return used <= licensed;
	}

	/**
	 * A new item needs a free license, so used 5 of licensed 5 fails. A type other than "loaders"
	 * or "clients" leaves both counts at 0, so the check also fails, with an empty label and
	 * title.
	 */
	private boolean licenseAllowsNew(String type) {
		final InventoryDto inventory = getDataAccess().getInventory();
		used = 0;
		licensed = 0;
		String message3 = "";
		String message5 = "";
		if (type.equals("loaders")) {
			used = inventory.getRealHwLoaders();
			licensed = inventory.getLicensedLoaders();
			message3 = message3l;
			message5 = message5l;
		} else if (type.equals("clients")) {
			used = inventory.getUsedClients();
			licensed = inventory.getLicensedClients();
			message3 = message3c;
			message5 = message5c;
		}
		if (used >= licensed) {
			// Without a parent window the check still returns false, just without a message.
			if (parent != null)
				JXOptionPane.showMessageDialog(parent, message1 + message2 + licensed + "\n" + message3 + used + "\n\n" + message4, message5, JXOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * The numbers come from getLicensed and getUsed, so this must follow a licenseAllows* call.
	 * Nothing is shown when parent is null.
	 */
	public void showSlotLicenseExeededDialog(Frame parent) {
		final StringBuffer sb = new StringBuffer();
		sb.append(LocalStrings.getString("ComponentLicCheck.The_action_cannot_be_executed"));
		sb.append("\n");
		sb.append("\n");
		sb.append(LocalStrings.getString("ComponentLicCheck.Number_of_licensed_slots_"));
		sb.append(getLicensed());
		sb.append("\n");
		sb.append(LocalStrings.getString("ComponentLicCheck.Number_of_slots_in_use_"));
		sb.append(getUsed());
		sb.append("\n");
		sb.append("\n");
		sb.append(LocalStrings.getString("ComponentLicCheck.Workaround"));

		sb.append("\n");
		sb.append("\n");
		sb.append(LocalStrings.getString("ComponentLicCheck.Reduce_slots"));
		sb.append("\n");
		sb.append(LocalStrings.getString("ComponentLicCheck.Or"));
		sb.append("\n");
		sb.append(LocalStrings.getString("ComponentLicCheck.Obtain_a_license"));
		sb.append("\n");
		final String title = LocalStrings.getString("ComponentLicCheck.Cannot_execute_inventory");
		if (parent != null)
			JXOptionPane.showMessageDialog(parent, sb.toString(), title, JXOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Built once from the current connection and reused until setDataAccess(null) or
	 * setServerConnection clears it.
	 */
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	/**
	 * @param dataAccess
	 *            The dataAccess to set.
	 */
	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	public int getUsed() {
		return used;
	}

	public int getLicensed() {
		return licensed;
	}
}
