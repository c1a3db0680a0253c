package de.dorrora.sesam.gui.common;

import java.util.Random;

/**
 * Random test values (used by the test panel gui.client.message.TestSmsChannelPanel).
 */
public class RandomValues {

	private static final Random random = new Random();

	/**
	 * @return a number from min to max, both included
	 */
	public static int getRndInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * @return a string of the given length of characters taken at random from chars
	 */
	public static String getRndString(String chars, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
