// Stand-in for com.ice.jni.registry.RegistryException of the ICE JNI registry library (not served by Maven Central),
// which reads the Windows registry. There is no Windows registry on this system: its calls report not found. Written
// from this project's callers.
package com.ice.jni.registry;

public class RegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public RegistryException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
