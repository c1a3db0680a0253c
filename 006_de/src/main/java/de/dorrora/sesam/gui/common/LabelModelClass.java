package de.dorrora.sesam.gui.common;

/**
 * Interface for model classes that provide a display label.
 */
public interface LabelModelClass {

    /**
     * Return the label for the data when displaying it in a table or in a tree
     */
    public String getDisplayLabel();
}
