package de.dorrora.sesam.restapi.service;

/**
 * Server side of StatisticService, adding a way to start the drive performance polling thread.
 */
public interface StatisticServiceServer extends StatisticService {

	/**
	 * start the thread to fetch drive performance
	 */
	void startPerfFetcher();

}
