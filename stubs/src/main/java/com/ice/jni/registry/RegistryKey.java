// Stand-in for com.ice.jni.registry.RegistryKey of the ICE JNI registry library (not served by Maven Central), which
// reads the Windows registry. There is no Windows registry on this system: no key exists; a key would have neither
// subkeys nor values. Written from this project's callers.
package com.ice.jni.registry;

import java.util.Collections;
import java.util.Enumeration;

public class RegistryKey {

	public static final int ACCESS_READ = 1;

	private RegistryKey() {
	}

	RegistryKey openSubKey(String keyName, int access) {
		return null;
	}

	public RegistryValue getValue(String valueName) throws NoSuchValueException, RegistryException {
		throw new NoSuchValueException(valueName);
	}

	public int getNumberSubkeys() {
		return 0;
	}

	public int getNumberValues() {
		return 0;
	}

	public Enumeration<String> keyElements() {
		return Collections.emptyEnumeration();
	}

	public Enumeration<String> valueElements() {
		return Collections.emptyEnumeration();
	}
}
