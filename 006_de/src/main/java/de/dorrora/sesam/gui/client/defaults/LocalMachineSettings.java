/*
 * Holds per-user client settings that are read from and written back to the data layer as
 * key/value Defaults rows, keyed by the operating-system user name. The constructor stores the
 * user and loads the settings at once. update() fetches every Defaults row for that user and keeps
 * only the use_extern_mailer entry, and reload() clears the timestamp so that a fetch always
 * happens. setExternMailer() saves a change as "1" or "0", which toBool reads back as true or
 * false.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Defaults;

import java.util.List;

public class LocalMachineSettings {
	private long TTL = 200000; // updates maximal every 3.3 minutes
	private LocalDBConns dbConnection;
	/**
	 * -1 means never loaded: -1 + 200000 is below any real clock value, so the first update()
	 * always fetches.
	 */
	private long timestamp = -1;
	private String user;
	/**
	 * Stays true when the user's rows hold no use_extern_mailer entry.
	 */
	private Boolean externMailer = true;

	public LocalMachineSettings(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		user = System.getProperty("user.name");
		update();
	}

	public void reload() {
		timestamp = -1;
		update();
	}

	private void update() {
		// With no user name there is nothing to query, so externMailer keeps its current value.
		if (user == null) {
			return;
		}
		// Example: after a fetch at time T, a call made before T + 200000 ms skips the fetch.
		if (timestamp + TTL < System.currentTimeMillis()) {
			timestamp = System.currentTimeMillis();
			List<Defaults> defaults = getDataAccess().getDefaults(user);
			for (Defaults def : defaults) {
				if (def.getKey() == null) {
					continue;
				}
				if (def.getKey().equals("use_extern_mailer")) {
					externMailer = toBool(def.getValue());
				}
			}
		}
	}

	private boolean toBool (String value) {
		if (value == null || value.isEmpty()) {
			return false;
		} else {
			// Only the first character counts, so "1", "true", "True" and "yes" give true, while
			// "0", "false" and "Y" give false.
			return value.charAt(0) == '1' || value.charAt(0) == 't' || value.charAt(0) == 'T' || value.charAt(0) == 'y';
		}
	}

	private Long getKey(String key) {
		int pos = key.lastIndexOf('_');
		return Long.parseLong(key.substring(pos + 1));
	}

	@SuppressWarnings("unused")
	private int toInt (String value) {
		if (value == null) {
			return -1;
		} else {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException nfe) {
				return -1;
			}
		}
	}

	@SuppressWarnings("unused")
	private long toLong (String value) {
		if (value == null) {
			return -1;
		} else {
			try {
				return Long.parseLong(value);
			} catch (NumberFormatException nfe) {
				return -1;
			}
		}
	}

	@SuppressWarnings("unused")
	private void write(String key, Number value) {
		write(key,value.toString());
	}

	@SuppressWarnings("unused")
	private void write(String key, Boolean value) {
		write(key,value.toString());
	}

	private void write(String key, String value) {
		Defaults def = new Defaults();
		def.setKey(key);
		def.setValue(value);
		def.setUserName(user);
		getDataAccess().persistDefault(def);
	}

	private void write1(String key, Boolean value) {
		write(key, value ? "1" : "0");
	}

	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

	public Boolean getExternMailer() {
		return externMailer;
	}

	public void setExternMailer(Boolean externMailer) {
		// The row is written only when the value actually changes, but the field is assigned
		// either way.
		if (!externMailer.equals(this.externMailer)) {
			write1("use_extern_mailer",externMailer);
		}
		this.externMailer = externMailer;
	}
}
