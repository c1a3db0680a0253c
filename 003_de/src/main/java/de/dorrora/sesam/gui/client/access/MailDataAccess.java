/*
 * Client-side access to mail accounts and to per-user default values through a DataService backed
 * by CajoDataAccess. Each method builds a new CajoDataAccess from the current dbConnection, makes
 * one remote call, and unwraps the reply with getData cast to the expected type or with getFlag.
 * NullPointerException and SQLException are logged and turned into null, false or 0, so callers
 * must check return values rather than catch exceptions. A reply of the wrong type still raises
 * ClassCastException.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.gui.client.DataService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.common.info.Default;

import java.sql.SQLException;

public class MailDataAccess {

    /**
     * Connection used for every service object this class creates; swapping it with
     * setServerConnection affects only later calls.
     */
    private LocalDBConns dbConnection;
    /**
     * Static client logger shared by all instances; each caught failure is logged with class and
     * method name.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    public MailDataAccess(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * Returns null on failure, not an empty array, so callers must check for null before
     * iterating.
     */
    public Account[] getAccounts() {
        Account[] result = null;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Account[]) trans.getAccounts().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getAccounts: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getAccounts: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the names array from the reply, or null when the reply is null or the query throws
     * SQLException.
     */
    public String[] getNamesFromAccounts() {
        String[] result = null;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String[]) trans.getNamesFromAccounts().getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromAccounts: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getNamesFromAccounts: " + e.getMessage());
        }
        return result;
    }

    /**
     * False both when the server's flag is unset and when the call fails, so the caller cannot
     * tell the two apart.
     */
    public boolean deleteAccount(String accountName) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.deleteAccount(accountName).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".deleteAccount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".deleteAccount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the Account from the reply data, or null if that data is null or the call fails.
     */
    public Account getAccount(String accountName) {
        Account result = null;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Account) trans.getAccount(accountName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getAccount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getAccount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Null reply data makes unboxing on the cast line throw NullPointerException, which is caught,
     * so the method returns 0; data of another type throws ClassCastException, which is not
     * caught.
     */
    public int getAccountCount(String accountName) {
        int result = 0;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (Integer) trans.getAccountCount(accountName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getAccountCount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getAccountCount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Nothing here checks whether the account already exists; callers choose between insertAccount
     * and updateAccount.
     */
    public boolean insertAccount(Account account) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.insertAccount(account).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".insertAccount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".insertAccount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Result is the reply's flag; a null reply or SQLException gives false.
     */
    public boolean updateAccount(Account account) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateAccount(account).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateAccount: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateAccount: " + e.getMessage());
        }
        return result;
    }

    /**
     * Looks up a default by key and user name; null means null reply data, a null reply or an
     * SQLException, so a missing default and a failed call look alike.
     */
    public String getDefaultsValue(String key, String userName) {
        String result = null;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = (String) trans.getDefaultsValue(key, userName).getData();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".getDefaultsValue: " + e.getMessage());
        }
        return result;
    }

    /**
     * Callers choose between insertDefault and updateDefault; no existence check is made here.
     */
    public boolean insertDefault(Default info) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.insertDefault(info).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".insertDefault: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".insertDefault: " + e.getMessage());
        }
        return result;
    }

    /**
     * Result is the reply's flag, or false when the reply is null or the update throws
     * SQLException.
     */
    public boolean updateDefault(Default info) {
        boolean result = false;

        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            result = trans.updateDefault(info).getFlag();
        } catch (NullPointerException e) {
            sesamLogger.error(getClass().getName() + ".updateDefault: " + e.getMessage());
        } catch (SQLException e) {
            sesamLogger.error(getClass().getName() + ".updateDefault: " + e.getMessage());
        }
        return result;
    }

}
