/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package de.dorrora.sesam.cli.server.model;

public interface BinaryFileUpload {
}
