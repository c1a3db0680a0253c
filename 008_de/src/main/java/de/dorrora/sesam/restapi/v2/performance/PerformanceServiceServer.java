/*
 * Adds start and stop to PerformanceService; the interface itself sets no order between them.
 */
package de.dorrora.sesam.restapi.v2.performance;

public interface PerformanceServiceServer extends PerformanceService {

	public void start();

	public void stop();
}
