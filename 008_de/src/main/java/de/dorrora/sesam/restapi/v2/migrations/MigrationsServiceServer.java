/*
 * Server-side subtype of the migrations service that adds no members.
 */
package de.dorrora.sesam.restapi.v2.migrations;

public interface MigrationsServiceServer extends MigrationsService {

}
