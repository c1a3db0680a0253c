/*
 * Declares an empty public class with no fields or methods.
 */
package de.dorrora.sesam.gui.client.datastore;

public class DataStoreDriveTableConstances {
}
