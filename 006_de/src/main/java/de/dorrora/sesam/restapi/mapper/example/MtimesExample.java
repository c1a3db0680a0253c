/*
 * Adds no filters of its own; only the inherited mtime filters apply.
 */
package de.dorrora.sesam.restapi.mapper.example;

public class MtimesExample extends MtimeExample {

}
