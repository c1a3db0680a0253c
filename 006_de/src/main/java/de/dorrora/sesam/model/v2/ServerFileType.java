/*
 * Server file type; PROTOCOL is the only constant declared here.
 */
package de.dorrora.sesam.model.v2;

public enum ServerFileType {
   PROTOCOL
}
