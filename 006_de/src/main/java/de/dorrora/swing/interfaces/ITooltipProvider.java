/*
 * Declares one callback that computes the tooltip text for an element of type T.
 */
package de.dorrora.swing.interfaces;

/**
 * ITooltipProvider
 */
public interface ITooltipProvider<T> {

	String computeTooltip(final T elem);
}
