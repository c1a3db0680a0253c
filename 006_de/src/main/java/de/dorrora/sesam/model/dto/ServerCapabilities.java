/*
 * Holds string keys that name server capabilities, such as the required Java level and support for
 * PDF export.
 */
package de.dorrora.sesam.model.dto;

public interface ServerCapabilities {

    final String requiresJava11 = "requireJava11";
    final String requiresJava17 = "requireJava17";
    final String requiresJava21 = "requireJava21";
    final String requiresJava25 = "requireJava25";

    String export2PdfSupported = "export2PdfSupported";
}
