/*
 * Loads one row of the accounts table into string fields (account name, customer, SMTP and mail
 * settings, service location) through a JDBC prepared statement. The connection sits in a static
 * field, so every instance shares it. The LocalDBConns constructor must run first to set it.
 * getAccount or getDefaultAccount then fills the fields, and the getters read them back. A missing
 * row or an SQL error reaches the caller as AccountNotFoundException.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.AccountNotFoundException;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

class AccountData {
	protected String account_name;
	protected String kunde;
	protected String smtp_email_address;
	protected String smtp_server;
	protected String mail_username;
	protected String mail_password;
	protected String mail_to;
	protected String mail_cc;
	protected String mail_bcc;
	protected String service_location;
	
	/**
	 * Static, so each call to the LocalDBConns constructor replaces the connection for all
	 * instances, while the no-argument constructor leaves it as it was.
	 */
	static LocalDBConns dbConnection;
	
	/**
	 * Starts every field as an empty string so the getters return "" rather than null until an
	 * account is loaded.
	 */
	public AccountData() {
		account_name = "";
		kunde = "";
		smtp_email_address = "";
		smtp_server = "";
		mail_username = "";
		mail_password = "";
		mail_to = "";
		mail_cc = "";
		mail_bcc = "";
		service_location = "";
	}
	
	/**
	 * Only the shared connection is set here, so every field of this instance stays null until
	 * getAccount succeeds.
	 */
	public AccountData(LocalDBConns dbConn) {
		dbConnection = dbConn;
	}


	/**
	 * Passing null drops the WHERE clause, so the first row the database returns becomes the
	 * account; the query has no ORDER BY, so which row that is depends on the database.
	 */
	public void getDefaultAccount()
		throws AccountNotFoundException {
			
		getAccount(null);
	}
	
	
	/**
	 * For example, getAccount("x") runs "SELECT * FROM accounts WHERE account_name=?" with "x"
	 * bound. If no row matches, the fields keep their previous values and AccountNotFoundException
	 * is thrown.
	 */
	public void getAccount(
		String account)
		throws AccountNotFoundException {
	
		ResultSet rs = null;
		// The statement is used only to reach its Connection, on which the prepared statement is
		// created.
		Statement st = dbConnection.getDBConnectionStatement();
		StringBuffer sb = new StringBuffer();
	
		sb.append("SELECT * FROM accounts");
		if (account != null) {
			sb.append(" WHERE account_name=?");
		}
		String query = sb.toString();
	
		try {
			if (Trace.actLevel >= 6)
				System.out.println("Executing Query : '" + query + "'");
	
			// account name is bound as parameter, not concatenated into the SQL
			PreparedStatement ps = st.getConnection().prepareStatement(query);
			if (account != null)
				ps.setString(1, account);
			rs = ps.executeQuery();
			// Only the first matching row is read; any further rows with the same name are
			// ignored.
			if (! rs.next()) {
				// Closed here because the throw leaves the try block before the close at its end.
				ps.close();
				throw new AccountNotFoundException("given account not found in table accounts");
			}
				
			// getString returns null for an SQL NULL column, so a loaded field can be null even
			// though the no-argument constructor starts it at "".
			this.account_name         = rs.getString("account_name");
			this.kunde                = rs.getString("kunde");
			this.smtp_email_address   = rs.getString("smtp_email_address");
			this.smtp_server          = rs.getString("smtp_server");
			this.mail_username        = rs.getString("mail_username");
			this.mail_password        = rs.getString("mail_password");
			this.mail_to              = rs.getString("mail_to");
			this.mail_cc              = rs.getString("mail_cc");
			this.mail_bcc             = rs.getString("mail_bcc");
			this.service_location     = rs.getString("service_location");
			ps.close();
		}
		catch (SQLException ex) {
			// An SQLException is traced and passed to the caller as AccountNotFoundException.
			if (Trace.actLevel >= 1)
				System.out.println("SQLException: " + ex.getMessage());
			throw new AccountNotFoundException("table accounts could not be read: " + ex.getMessage());
		}
	
	}


	public String getAccount_name() {
		return account_name;
	}

	public String getKunde() {
			return kunde;
	}
	
	public String getMail_bcc() {
		return mail_bcc;
	}

	public String getMail_cc() {
		return mail_cc;
	}
	
	public String getMail_password() {
		return mail_password;
	}
	
	public String getMail_to() {
		return mail_to;
	}

	public String getMail_username() {
		return mail_username;
	}

	public String getService_location() {
		return service_location;
	}

	public String getSmtp_email_address() {
		return smtp_email_address;
	}

	public String getSmtp_server() {
		return smtp_server;
	}

}
