/*
 * Declares a public interface with no constants or methods.
 */
package de.dorrora.sesam.gui.common.defaults;

public interface IDefaultDefaultsKeyNames {
}
