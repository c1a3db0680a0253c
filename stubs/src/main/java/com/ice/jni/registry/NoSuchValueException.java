// Stand-in for com.ice.jni.registry.NoSuchValueException of the ICE JNI registry library (not served by Maven Central),
// which reads the Windows registry. There is no Windows registry on this system: every value asked for is missing.
// Written from this project's callers.
package com.ice.jni.registry;

public class NoSuchValueException extends RegistryException {

	private static final long serialVersionUID = 1L;

	/** the code Windows gives for a missing value (ERROR_FILE_NOT_FOUND) */
	private static final int NOT_FOUND = 2;

	public NoSuchValueException(String valueName) {
		super("no value " + valueName, NOT_FOUND);
	}
}
