package de.dorrora.sesam.model.core.interfaces;

/**
 * Implementations here may return null or an empty label.
 */
public interface IDisplayLabelProvider {

    /**
     * This interface is used for objects that have a clear display name
     * that may differ from its technical name, i.e. a comboBox label
     * that differs from the selected value's display name
     *
     * @return
     */
    String getDisplayLabel();

}
