/*
 * Counts calls per "dao#name" key in a static map: a positive startTime records a success and adds
 * the elapsed milliseconds, anything else records a failure.
 */
package de.dorrora.sesam.gui.server.communication;

import java.util.HashMap;

public class StatisticsHandler {
	
	public static class Stat
	{
		public String signature;
		public long runtime;
		public int success;
		public int failures;
	}
	
	private static HashMap<String, Stat> stats=new HashMap<String, StatisticsHandler.Stat>();
	
	public static void stat(String dao, String name, long startTime)
	{
		String combined=dao+"#"+name;
		Stat stat = stats.get(combined);
		
		if ( stat==null)
		{
			stat=new Stat();
			stat.signature=combined;
			stats.put(combined, stat);						
		}
		if ( startTime > 0)
		{
			// Example: startTime 1000 and a current time of 1250 add 250 ms.
			stat.runtime+=System.currentTimeMillis()-startTime;
			stat.success++;
		}
		else
			stat.failures++;
	}

	/**
	 * Returns the live map itself.
	 */
	public static HashMap<String, Stat> get() {
		return stats;
	}
}
