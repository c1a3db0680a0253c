/*
 * Declares a single hook that supplies the attribute set for a print request.
 */
package de.dorrora.swing.print.interfaces;

import javax.print.attribute.PrintRequestAttributeSet;

public interface IPrintAttributesProvider {

	PrintRequestAttributeSet getPrintAttributes();
}
