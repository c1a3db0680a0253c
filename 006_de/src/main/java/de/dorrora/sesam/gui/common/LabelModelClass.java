package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

/**
 * Interface for model classes that provide a display label.
 */
public interface LabelModelClass extends IDisplayLabelProvider {

    /**
     * Return the label for the data when displaying it in a table or in a tree
     */
    public String getDisplayLabel();
}
