package de.dorrora.sesam.model.license.json;

import de.dorrora.sesam.model.license.dto.BackupClientsDto;
import de.dorrora.sesam.model.license.dto.ClientsDto;
import de.dorrora.sesam.model.license.utils.LicenseUtils;

import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Class for importing license data (clients)
 */

@Getter
@NoArgsConstructor
public class ClientsResult {

    private int configured = 0;

    private int used;

    private int max;

    private List<ClientsDto> clients;

    /**
     * Each constructor fills only one of clients and backupClients, so the other list stays null.
     */
    private List<BackupClientsDto> backupClients;

    /**
     * Constructor for clients
     *
     * @param clientsList list with clients information
     * @param clientUsed  the number of used licenses
     * @param clientMax   the licenses available
     * @param obfuscate   obfuscation flag
     */
    public ClientsResult(final List<ClientsDto> clientsList, final int clientUsed, final int clientMax, boolean obfuscate) {
        used = clientUsed;
        max = clientMax;
        if (clientsList != null) {
            if (obfuscate) {
                // Keeps the entry count but hides every name: the result is an immutable list
                // holding the same ClientsDto instance repeatedly.
                clients = Collections.nCopies(clientsList.size(), new ClientsDto("client-"));
            } else {
                clients = clientsList;
            }
            configured = clientsList.size();
        } else {
            clients = Collections.emptyList();
        }
    }

    /**
     * Constructor for backup clients
     *
     * @param backupClientsList list with backup clients information
     * @param clientUsed        the number of used licenses
     * @param clientMax         the licenses available
     * @param obfuscate         obfuscation flag
     */
    public ClientsResult(final List<BackupClientsDto> backupClientsList, final String clientUsed, final String clientMax, boolean obfuscate) {
        used = LicenseUtils.parseInt(clientUsed);
        max = LicenseUtils.parseInt(clientMax);
        if (backupClientsList != null) {
            if (obfuscate) {
                // Renames the caller's DTOs in place, so the list passed in is changed as well as
                // the one stored here.
                backupClientsList.forEach(b -> b.setName("client-"));
                backupClients = backupClientsList;
            } else {
                backupClients = backupClientsList;
            }
            configured = backupClientsList.size();
        } else {
            backupClients = Collections.emptyList();
        }
    }
}
