/*
 * Holds one shared RemoteAccessNew instance in a public, mutable static field.
 */
package de.dorrora.sesam.exec.core.impl;

public class StaticRemoteAccessInstanceHolder {

	public static RemoteAccessNew remoteAccessInstance;

}
