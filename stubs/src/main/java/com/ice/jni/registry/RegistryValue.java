// Stand-in for com.ice.jni.registry.RegistryValue of the ICE JNI registry library (not served by Maven Central), which
// reads the Windows registry. There is no Windows registry on this system: no value exists. Written from this project's
// callers.
package com.ice.jni.registry;

public abstract class RegistryValue {

	protected RegistryValue() {
	}
}
