/*
 * Builds a non-file mailbox row whose mod path is the client name cut at its first dot. The
 * constructor sets it once, and setClientName can change it later.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbExchchangeServerSingleMailboxRow extends ParentRow {

    private String _clientName = null;

    public DbExchchangeServerSingleMailboxRow(String name, String type, String description, String clientName, String path,
                                              String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_EXCHANGE_SERVER_SINGLE_MAILBOX;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "Exchange Server Single Mailbox";
        setClientName(clientName);
    }

    /**
     * clientName must be non-null, because contains throws on null. For example, "host.domain.tld"
     * is stored as "host", and ".x" becomes an empty string.
     */
    public void setClientName(String clientName) {
        if (clientName.contains(".")) {
            int index = clientName.indexOf(".");
            clientName = clientName.substring(0, index);
        }
        _clientName = clientName;
    }

    @Override
    public String getModPath() {
        return this._clientName;
    }

}
