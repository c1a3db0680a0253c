/*
 * Contract for types that supply help text for list parameters.
 */
package de.dorrora.sesam.model.core.interfaces;

public interface IListParameterHelpProvider {
    public String listHelpParam();
}
