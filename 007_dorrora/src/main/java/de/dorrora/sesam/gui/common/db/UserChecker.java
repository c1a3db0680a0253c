/*
 * Reports whether a user name is longer than thirty characters; a null name throws
 * NullPointerException because its length is read directly.
 */
package de.dorrora.sesam.gui.common.db;

public class UserChecker {
	private final static int MAX_USERNAME_LENGTH = 30;
	
	public static boolean isUserNameTooLong(String userName) {
		boolean result = userName.length() > MAX_USERNAME_LENGTH;
		
		return result;
	}

}
