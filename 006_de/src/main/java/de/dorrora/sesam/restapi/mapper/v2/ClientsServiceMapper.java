/*
 * MyBatis queries that list clients taken from results and the backup types per client.
 */
package de.dorrora.sesam.restapi.mapper.v2;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.restapi.v2.clients.dto.ClientBackupDto;

import java.util.List;

public interface ClientsServiceMapper {
	
	List<Clients> getClientsFromResults();
	
	List<ClientBackupDto> getBackupTypesForClient();
	
}
