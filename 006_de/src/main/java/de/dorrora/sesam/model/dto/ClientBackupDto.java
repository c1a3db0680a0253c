/*
 * Pairs a client with a backup type as a mutable transfer object. The no-argument constructor
 * leaves both fields null, to be filled through the setters.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.type.BackupType;

public class ClientBackupDto {

    private Clients client;

    private BackupType backupType;

    public ClientBackupDto() {

    }

    public ClientBackupDto(Clients client, BackupType backupType) {
        this.client = client;
        this.backupType = backupType;
    }

    public Clients getClient() {
        return client;
    }

    public void setClient(Clients client) {
        this.client = client;
    }

    public BackupType getBackupType() {
        return backupType;
    }

    public void setBackupType(BackupType backupType) {
        this.backupType = backupType;
    }
}
