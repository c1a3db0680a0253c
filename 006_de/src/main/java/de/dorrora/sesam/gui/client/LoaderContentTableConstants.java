/*
 * These column indexes follow the header order that LoaderContentColumns builds.
 */
package de.dorrora.sesam.gui.client;

public class LoaderContentTableConstants {
	public static final int slotCol = 0;
	public static final int labelCol = 1;
	public static final int barcodeCol = 2;
}
