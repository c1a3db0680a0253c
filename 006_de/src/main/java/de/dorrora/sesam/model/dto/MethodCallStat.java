/*
 * Mutable holder with public fields: a signature, a runtime and two counters.
 */
package de.dorrora.sesam.model.dto;

public class MethodCallStat {
    public String signature;
    public long runtime;
    public int success;
    public int failures;
}
