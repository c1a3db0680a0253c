/*
 * Server-side interface that adds nothing to the statistics service contract.
 */
package de.dorrora.sesam.restapi.v2.statistics;

public interface StatisticsServiceServer extends StatisticsService {
}
