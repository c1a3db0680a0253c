/*
 * Server-side marker of the migration task contract, adding no members.
 */
package de.dorrora.sesam.restapi.v2.migrationtasks;

public interface MigrationTasksServiceServer extends MigrationTasksService {

}
