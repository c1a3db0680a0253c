package de.dorrora.sesam.restapi.util;

/**
 * Retry state is per thread. Each new statement id restarts the count.
 */
public class RetryCounter {

	/**
	 * How many times have we retried the current SQL statement
	 */
	static final ThreadLocal<Integer> localRetry = new ThreadLocal<>();

	/**
	 * Which statement is stored
	 */
	static final ThreadLocal<String> localRetryName = new ThreadLocal<>();

	private static long retryCounter = 0;

	public static final int MAX_RETRY = 10;

	public static void reset() {
		localRetry.set(0);
	}

	/**
	 * Sleeps one second on every call. With MAX_RETRY 10, the first ten calls for an id return
	 * true and the eleventh returns false.
	 */
	public static boolean retryCount(String id) {
		Integer count = localRetry.get();
		if (count == null) {
			count = 0;
		}
		if (!id.equals(localRetryName.get())) {
			// new sql expression
			reset();
			localRetryName.set(id);
			count = 0;
		}

		retryCounter++;
		if (retryCounter > Long.MAX_VALUE - 1) {
			retryCounter = 0;
		}

		System.out.println(
				"Database busy. Retry " + count + " of " + MAX_RETRY + " last statement. (total retries: " + retryCounter + ")");

		// we sleep one second between every retry
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
		}
		localRetry.set(count + 1);
		// this method returns true as long the retry count was not
		// satisfied
		return count < MAX_RETRY;
	}
}
