/*
 * Fixed set of five level constants with no behavior attached.
 */
package de.dorrora.sesam.vadp.core.types;

public enum LevelType {
	FULL, DIFF, INCR, COPY, SEL
}
