/*
 * Server-side interface that extends PerformanceService without adding any members.
 */
package de.dorrora.sesam.restapi.v2.performance;

public interface PerformanceServiceServer extends PerformanceService {

}
