// Stand-in for com.ice.jni.registry.Registry of the ICE JNI registry library (not served by Maven Central), which reads
// the Windows registry. There is no Windows registry on this system: no top level key is found, so callers take their
// not-found path. Written from this project's callers.
package com.ice.jni.registry;

public class Registry {

	private Registry() {
	}

	/**
	 * @return the top level key of the given name (such as HKEY_LOCAL_MACHINE), or null if there is none
	 */
	public static RegistryKey getTopLevelKey(String name) {
		return null;
	}

	/**
	 * @return the subkey of the given path below the key, opened with the given access, or null if there is none
	 */
	public static RegistryKey openSubKeyVerbose(RegistryKey topKey, String keyName, int access) {
		return topKey.openSubKey(keyName, access);
	}
}
