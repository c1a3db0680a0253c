/*
 * Three levels in declared order, so ordinal() and compareTo rank BASIC lowest and EXPERT highest.
 */
package de.dorrora.sesam.gui.common;

public enum ExpertModes {
    BASIC, ADVANCED, EXPERT;
}
