/*
 * Text replacer contract: searchString is matched, apply supplies the appended number, length
 * sizes the buffer.
 */
package de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2;

/**
 * Replacement function contract.
 *
 * @see de.dorrora.sesam.restapi.v2.licenses.impl.util.obfuscationV2.ObfuscationV2TextReplacer
 */
public interface StringReplacementFunction {

    Integer apply();
    int length();
    String searchString();
}
