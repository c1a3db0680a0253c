/*
 * Reads and writes the accounts table through ServersDB connections and AccountsRow objects,
 * passing data as Account objects wrapped in DataInfo. Reads build SQL text and run it through
 * retrieve, which maps each row to an Account and closes its connection in finally. Writes go
 * through AccountsRow and are keyed by account name. save dispatches each record by its delete,
 * insert or update flag, while insertAccount and updateAccount are direct entry points. String
 * values placed in WHERE clauses pass through escape first.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *
 * This is the AccountHandler for dealing with the accounts table.
 *
 */

public class AccountsHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "accounts";

	public AccountsHandler() { }

	/**
	 * Escapes single quotes so the value can be embedded in a SQL string literal.
	 */
	private static String escape(String value) {
		// Doubling quotes turns O'Neil into O''Neil inside the literal. A null stays null, and
		// Java concatenation then puts the text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	private DataInfo retrieveAccounts() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY account_name");

		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);

		// The typed target array makes the raw Vector's toArray return a real Account[], so the
		// cast succeeds.
		Account[] infos = (Account[]) v.toArray(new Account[v.size()]);

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * Runs any query whose result has the accounts columns and maps every row to an Account. An
	 * SQLException is logged and rethrown as SQLQueryException carrying the query text. The result
	 * set, statement and connection are closed in finally on both paths.
	 */
	public Vector retrieve(String query, int traceLevel) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		Vector v = new Vector();

		ResultSet rs = null;

		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			Account info = null;

			while (rs.next()) {
				info = new Account();
				info.setAccountName(rs.getString("account_name"));
				info.setCustomer(rs.getString("customer"));
				info.setSender(rs.getString("smtp_email_address"));
				info.setSmtpServer(rs.getString("smtp_server"));
				info.setMailUsername(rs.getString("mail_username"));
				info.setMailPassword(rs.getString("mail_password"));
				info.setMailTo(rs.getString("mail_to"));
				info.setMailCc(rs.getString("mail_cc"));
				info.setMailBcc(rs.getString("mail_bcc"));
				info.setServiceLocation(rs.getString("service_location"));
				String smtpPort = "";
				// getInt returns 0 for SQL NULL, so a NULL, zero or negative port becomes an empty
				// string, while for example 25 becomes "25".
				int port = rs.getInt("smtp_port");
				if(port > 0) {
					smtpPort = String.valueOf(rs.getInt("smtp_port"));
				}
				info.setSmtpPort(smtpPort);
				info.setSslOptions(rs.getString("ssl_options"));

				// Remembering the loaded name lets updateAccount find the stored row after the
				// name has been edited.
				info.setOriginalAccountName(info.getAccountName());

				v.add(info);
			}

		} catch (SQLException ex) {
			sesamLogger.error("DB SQL Exception in AccountsHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return v;
	}
	/**
	 * Records are handled in order, and delete takes precedence over insert, then update. A record
	 * with none of these flags counts as successful. A failed record does not stop later ones, but
	 * it makes the overall result false. Each entry must be an Account, or the cast throws
	 * ClassCastException.
	 */
	public Boolean save(SesamTable infos[]) throws SQLException {
		boolean allSuccessful = true;

		for (int i = 0; i < infos.length; i++) {
			Account info = (Account) infos[i];

			boolean success = true;
			if (info.isDelete()) {
				success = doDelete(info).getFlag();
			} else if (info.isInsert()) {
				success = doInsert(info).getFlag();
			} else if (info.isUpdate()) {
				success = doUpdate(info).getFlag();
			}

			if (! success) {
				allSuccessful = false;
			}

		}

		return new Boolean(allSuccessful);
	}

	/*
	 * Problem! if table has no (restricted/primary) key, delete to
	 * verysimilar/identical rows results in deleting all as well!
	 */
	public DataInfo doDelete(SesamTable info) throws SQLException {
		AccountsRow row = new AccountsRow();
		// Every row with this account name is deleted, since the name is the only condition.
		row.addWhereCondition("account_name", ((Account) info).getAccountName());

		return row.deleteRow(null);
	}


	public DataInfo doInsert(SesamTable info) throws SQLException {
		AccountsRow row = new AccountsRow();
		row.setInfo((Account) info);
		row.addWhereCondition("account_name", ((Account) info).getAccountName());

		// The insert happens only when no row has this name. A duplicate gets a false flag with an
		// empty query and writes nothing.
		if (row.getRowCount() == 0) {
			return row.insertInfo();
		} else {
			return new DataInfo(false, new String());
		}
	}


	public DataInfo doUpdate(SesamTable info) throws SQLException {
		AccountsRow row = new AccountsRow();
		// Unlike doInsert, no WHERE condition is added before updateInfo is called.
		row.setInfo((Account) info);

		return row.updateInfo();
	}

	public Integer retrieveCount(String customer) throws SQLException {
		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		// If the query returns no row, the count stays 0.
		String query = "SELECT count(*) FROM accounts WHERE customer='" + escape(customer) + "'";
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (SQLException ex) {
			sesamLogger.error("DB SQL Exception in AccountsHandler.retrieveAccountsCount: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		return new Integer(count);
	}

	public void setDbConnection(ServersDB dbConnection) {
	}

	public DataInfo getAccounts() throws SQLException {
		return retrieveAccounts();
	}

	/**
	 * The names come from retrieveAccounts, so they arrive ordered by account_name. The Account[]
	 * payload is replaced by a String[] in the same DataInfo, so the recorded query is kept.
	 */
	public DataInfo getNamesFromAccounts() throws SQLException {
		Vector v = new Vector();

		DataInfo dataInfo = retrieveAccounts();

		Account[] accounts = (Account[]) dataInfo.getData();

		if (accounts != null) {
			for(int i = 0; i < accounts.length; i++) {
				Account account = accounts[i];
				v.add(account.getAccountName());
			}
		}

		String[] infos = (String[]) v.toArray(new String[v.size()]);

		dataInfo.setData(infos);

		return dataInfo;
	}



	public DataInfo getAccount(String accountName) throws SQLException {
		String query = "SELECT * FROM accounts WHERE account_name = '" + escape(accountName) + "'";
		int traceLevel = 2;
		Vector v = retrieve(query, traceLevel);

		Account info = new Account();
		try {
			// firstElement throws on an empty Vector, which is mapped to null below. If several
			// rows share the name, only the first is used.
			info = (Account) v.firstElement();
		}
		// empty recordset is ok, therefore we have to return 'null'
		catch (NoSuchElementException e) {
			info = null;
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(info);

		return dataInfo;
	}

	public DataInfo insertAccount(Account account) throws SQLException {
		AccountsRow row = new AccountsRow();
		row.setInfo(account);
		// Unlike doInsert, the row count is not checked here before inserting.
		row.addWhereCondition("account_name", account.getAccountName());

		// NEW account does not yet exist in table
		return row.insertInfo();
	}

	public DataInfo updateAccount(Account account) throws SQLException {
		DataInfo success = new DataInfo(false, new String()); // SQL-Query not yet created
		AccountsRow row = new AccountsRow();
		row.setInfo(account);
		// Matching on the original name lets a renamed account update its old row. If that row is
		// absent, the account is inserted instead.
		row.addWhereCondition("account_name", account.getOriginalAccountName());

		if (row.getRowCount() == 0) {
			// EXISTED account is not yet inserted into table -> insert it
			success = row.insertInfo();
		} else {
			success = row.updateInfo();
		}
		return success;
	}

	public DataInfo getSmptPortByAccount(String accountName) throws SQLException {
		// When no account matches, the data stays null. Otherwise it is replaced by the port
		// string, which is empty when no positive port is stored.
		DataInfo dataInfo = getAccount(accountName);

		Account account = (Account) dataInfo.getData();

		if (account != null) {
			String retValue = account.getSmtpPort();
			dataInfo.setData(retValue);
		}
		return dataInfo;
	}
}
