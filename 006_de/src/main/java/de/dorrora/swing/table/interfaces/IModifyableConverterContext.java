/*
 * Declares a model that accepts a converter context for one row.
 */
package de.dorrora.swing.table.interfaces;

import com.jidesoft.converter.ConverterContext;

public interface IModifyableConverterContext {
    void setConverterAt(final int rowIndex, final ConverterContext context);
}
