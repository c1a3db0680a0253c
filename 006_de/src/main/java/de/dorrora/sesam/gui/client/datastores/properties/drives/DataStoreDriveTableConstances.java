/*
 * Declares an empty class with no fields or methods.
 */
package de.dorrora.sesam.gui.client.datastores.properties.drives;

public class DataStoreDriveTableConstances {

}
