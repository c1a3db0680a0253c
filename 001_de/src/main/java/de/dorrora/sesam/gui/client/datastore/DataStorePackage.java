/*
 * Non-instantiable holder whose get method returns this Package object.
 */
package de.dorrora.sesam.gui.client.datastore;

public final class DataStorePackage {
	
	private DataStorePackage() {
		
	}
	
	public static Package get() {
		return DataStorePackage.class.getPackage();
	}

}
