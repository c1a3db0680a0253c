/*
 * Reads and writes rows of the accounts table. Queries build an SQL string and run it through
 * retrieve, which maps each result row onto an Account and then closes the result set, statement
 * and connection. Writes go through an AccountsRow, which composes the INSERT, UPDATE or DELETE.
 * Because each query closes the connection, getDbConnection opens a new one whenever the cached
 * one is null or closed. Text placed into SQL here goes through AccountsRow.escapeSql, and each
 * Account read back records its original name so a later update can find the row after a rename.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.Vector;

public class AccountsHandler {
	private SesamLogger sesamLogger = SesamLogger.getInstance();
	/**
	 * Cached connection, replaced by getDbConnection once closed; setDbConnection lets a caller
	 * supply one.
	 */
	private ServersDBConnection dbConnection;

    private static final String TABLE_NAME = "accounts";

    /**
	 * retrieveAccounts()
	 *
	 * Reads all default account information from the DB and returns an array
	 * containing these accounts
	 *
	 * @return Account[]
	 * @throws SQLException
	 */
	private Account[] retrieveAccounts() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY account_name");

		final int traceLevel = 2;

		final Vector v = retrieve(query.toString(), traceLevel);
		// An empty table gives a zero-length array, not null.
		final Account[] infos = (Account[]) v.toArray(new Account[v.size()]);
		return infos;
	}

    /**
     * Runs any SELECT on accounts and maps each row by column name, so the query must return all
     * ten columns read below; rows keep the query's order.
     */
    public Vector retrieve(String query, int traceLevel) throws SQLException {
        Vector v = new Vector();
		// The statement comes from the getter, which reopens a connection that an earlier call
		// closed.
		final Statement st = getDbConnection().getConnectionStatement();

        ResultSet rs;
        Account info;
        try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
            rs = st.executeQuery(query.toString());
            while (rs.next()) {
                info = new Account();
                info.setAccountName(rs.getString("account_name"));
                info.setKunde(rs.getString("kunde"));
                info.setSmtpEmailAddress(rs.getString("smtp_email_address"));
                info.setSmtpServer(rs.getString("smtp_server"));
                info.setMailUsername(rs.getString("mail_username"));
                info.setMailPassword(rs.getString("mail_password"));
                info.setMailTo(rs.getString("mail_to"));
                info.setMailCc(rs.getString("mail_cc"));
                info.setMailBcc(rs.getString("mail_bcc"));
                info.setServiceLocation(rs.getString("service_location"));
                // Keeps the name as loaded; updateInfo and updateAccount use it as the key, so
                // changing the account name still updates the old row.
                info.setOriginalAccountName(info.getAccountName());
                v.add(info);
            }
            rs.close();
            st.close();
            // Closing here is why the next call through getDbConnection opens a new connection.
            getDbConnection().close();
			return v;
		} catch (SQLException ex) {
			sesamLogger.error("DB SQL Exception in AccountsHandler.retrieve: " + ex.getMessage());
			// The exception is logged and rethrown unchanged.
			throw ex;
		}
    }

    /**
     * Applies each row's pending change, checking delete before insert before update, so a row
     * with several flags runs only the first, and a row with none counts as success. All rows are
     * tried even after a failure; e.g. three rows where only the insert fails give false.
     */
    public Boolean save( SesamTable[] infos ) throws SQLException {
        boolean allSuccessful = true;
        for( int i = 0; i < infos.length; i++ ) {
            // Every element must be an Account, or the cast throws ClassCastException.
            Account info = (Account) infos[ i ];
            boolean success = true;

            if( info.isDelete() ) {
                success = doDelete( info );
            } else if( info.isInsert() ) {
                success = doInsert( info );
            } else if( info.isUpdate() ) {
                success = doUpdate( info );
            }

            if( !success ) {
                allSuccessful = false;
            }
        }

        return new Boolean( allSuccessful );
    }

    public boolean doDelete( SesamTable info ) throws SQLException {
        AccountsRow row = new AccountsRow( getDbConnection() );
        // Deletes by the current account name, not the original one.
        row.addWhereCondition( "account_name", ((Account) info).getAccountName() );
        return row.deleteRow();
    }

    public boolean doInsert( SesamTable info ) throws SQLException {
        AccountsRow row = new AccountsRow( getDbConnection() );
        row.setInfo( (Account) info );
        row.addWhereCondition( "account_name", ((Account) info).getAccountName() );
        // A nonzero row count for this name means the account exists, so false is returned instead
        // of inserting a duplicate.
        if( row.getRowCount() == 0 ) {
            return row.insertInfo();
        } else {
            return false;
        }
    }

    public boolean doUpdate( SesamTable info ) throws SQLException {
        AccountsRow row = new AccountsRow( getDbConnection() );
        // No where condition is added here; updateInfo builds its own WHERE from the original
        // account name.
        row.setInfo( (Account) info );
        return row.updateInfo();
    }

    public Integer retrieveCount( String kunde ) throws SQLException {
        // Counts the accounts with one kunde value; escapeSql doubles any quote in kunde so it
        // stays inside the literal.
        String query = "SELECT count(*) FROM accounts WHERE kunde='" + AccountsRow.escapeSql( kunde ) + "'";
        final Statement st = getDbConnection().getConnectionStatement();

        int count = 0;
        ResultSet rs;
        try {
			sesamLogger.info("DB SQL Executing: '" + query + "'");
            rs = st.executeQuery( query );
            // count(*) gives a single row; count stays 0 only if none comes back.
            if( rs.next() ) {
                count = rs.getInt( 1 );
            }
            rs.close();
            st.close();
            getDbConnection().close();
		} catch (SQLException ex) {
			sesamLogger.error("DB SQL Exception in AccountsHandler.retrieveAccountsCount: " + ex.getMessage());
			throw ex;
		}
        return new Integer( count );
    }

    public ServersDBConnection getDbConnection() {
    	// If creating the connection throws, the stack trace is printed and the previous field
    	// value, possibly null or closed, is returned.
    	if(dbConnection == null || dbConnection.isClosed()) {
    		try {
				dbConnection = new ServersDBConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
    	}
		return dbConnection;
	}

	public void setDbConnection(ServersDBConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

    /**
     * Gets all accounts, ordered by account name
     *
     * @return array of Account objects containing the account information
     * @exception SQLException
     */
    public Account[] getAccounts() throws SQLException {
        return retrieveAccounts();
    }

    /**
     * getNamesFromAccounts()
     *
     * Retrieves all account names from the DB and returns an array with these
     * names
     *
     * @return String[]
     * @throws SQLException
     */
    public String[] getNamesFromAccounts() throws SQLException {
    	Vector v = new Vector();
    	// Names come back in account_name order, because retrieveAccounts sorts by it.
    	Account[] accounts = retrieveAccounts();
    	if (accounts != null) {
			for (int i = 0; i < accounts.length; i++) {
				Account account = accounts[i];
				v.add(account.getAccountName());
			}
		}
        String[] infos = (String[]) v.toArray(new String[v.size()]);
        return infos;
    }

    /**
     * getAccount()
     *
     * Retrieves from DB the account information for the name parameter and
     * returns it as an Account object, or null if there is none.
     *
     * @return Account
     * @throws SQLException
     */
    public Account getAccount(String accountName) throws SQLException {
        // build query to get information about the account
        String query = "SELECT * FROM accounts WHERE account_name = '" + AccountsRow.escapeSql(accountName) + "'";

        final int traceLevel = 2;

        // The name is matched exactly, and only the first row found is returned.
        final Vector v = retrieve(query, traceLevel);
        Account info = new Account();
        try {
            // firstElement throws NoSuchElementException on an empty vector, which is turned into
            // a null result.
            info = (Account) v.firstElement();
        } catch (NoSuchElementException e) {
            return null;
        }
        return info;
    }

    /**
     * insertAccount()
     *
     * Inserts new account information from the parameter account into the DB.
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean insertAccount(Account account) throws SQLException {
        // Same existence check as doInsert: an existing name returns false without writing.
        AccountsRow row = new AccountsRow(getDbConnection());
        row.setInfo(account);
        row.addWhereCondition("account_name", account.getAccountName());
        if (row.getRowCount() == 0) {
            return row.insertInfo();
        } else {
            return false;
        }
    }

    /**
     * updateAccount()
     *
     * Updates the DB entry for the parameter account, or inserts it if it
     * does not exist yet.
     *
     * @return boolean
     * @throws SQLException
     */
    public boolean updateAccount(Account account) throws SQLException {
        boolean success = false;
        AccountsRow row = new AccountsRow(getDbConnection());
        row.setInfo(account);
        // Looks up by the original name: no match inserts the account as new, and a match updates
        // it. Because the SET clause also writes account_name, an original "alpha" with name
        // "beta" renames that row to "beta".
        row.addWhereCondition("account_name", account.getOriginalAccountName());
        if (row.getRowCount() == 0) {
            success = (row.insertInfo());
        } else {
            success = row.updateInfo();
        }
        return success;
    }
}
