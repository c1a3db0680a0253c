package de.dorrora.sesam.gui.common;

/**
 * A simple Class to measure execution times. <br>
 * The <code>Class</code> supports two timers.
 * 
 */
public final class StopWatch {

	/**
	 * Two JVM-wide timers with indexes 0 and 1. A timer that was never set reports time since the
	 * epoch.
	 */
	private static long[] startTime = { 0, 0 };

	private static int maxTimer = 1;

	public static void setTimer(int i) {

		// An index above maxTimer falls back to timer 0. A negative index throws
		// ArrayIndexOutOfBoundsException.
		if (i > maxTimer) {
			i = 0;
		}
		startTime[i] = System.currentTimeMillis();

	}

	public static String getExecTime(int i) {

		if (i > maxTimer) {
			i = 0;
		}
		StringBuffer s = new StringBuffer();
		long endTime = System.currentTimeMillis();
		long runTime = endTime - startTime[i];
		float runSeconds = 0;
		float runMilliSeconds = 0;

		runMilliSeconds = runTime;
		runSeconds = runMilliSeconds / 1000;

		// Above 9 s the result is in seconds: 12500 ms gives "12.5 s", and 9500 ms gives "9500.0
		// ms".
		if (runSeconds > 9) {
			s.append(String.valueOf(runSeconds));
			s.append(" s");
		} else {
			s.append(String.valueOf(runMilliSeconds));
			s.append(" ms");
		}

		return s.toString();
	}

	public static long getExecutionTime(int i) {

		if (i > maxTimer) {
			i = 0;
		}
		long endTime = System.currentTimeMillis();
		long runTime = endTime - startTime[i];

		return runTime;
	}

	/**
	 * Starts timer i anew: the name the newer callers (ArchiveDialog) use for setTimer.
	 */
	public static void reset(int i) {
		setTimer(i);
	}

	/**
	 * Milliseconds since timer i was started: the name the newer callers use for getExecutionTime.
	 */
	public static long current(int i) {
		return getExecutionTime(i);
	}

	/**
	 * Holds the CVS-ID.
	 * 
	 * @return
	 *         the CVS id of the module
	 */
	String getCVSId() {
		 return("$Id: StopWatch.java,v 1.6 2009/06/05 09:10:09 dev2 Exp $");
	}

	
}
