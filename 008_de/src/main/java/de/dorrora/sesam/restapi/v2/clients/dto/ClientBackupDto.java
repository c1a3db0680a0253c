/*
 * Mutable holder pairing a client name and OS with a backup type.
 */
package de.dorrora.sesam.restapi.v2.clients.dto;

import de.dorrora.sesam.model.type.BackupType;

public class ClientBackupDto {

    private String client;
    private String clientOs;
    private BackupType backupType;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public ClientBackupDto() {
    }

    /**
     * Sets only client and backup type; clientOs stays null until setClientOs is called.
     */
    public ClientBackupDto(String client, BackupType backupType) {
        this.client = client;
        this.backupType = backupType;
    }

    public String getClient() {
        return this.client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClientOs() {
        return this.clientOs;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public BackupType getBackupType() {
        return this.backupType;
    }

    public void setBackupType(BackupType backupType) {
        this.backupType = backupType;
    }
}
