/*
 * Declares an empty public class with no fields or methods.
 */
package de.dorrora.sesam.gui.client.status;

public class ExtraFilterString {
}
