// Stand-in for com.ice.jni.registry.RegStringValue of the ICE JNI registry library (not served by Maven Central), which
// reads the Windows registry. There is no Windows registry on this system: no value exists. Written from this project's
// callers.
package com.ice.jni.registry;

public class RegStringValue extends RegistryValue {

	private final String data;

	public RegStringValue(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
