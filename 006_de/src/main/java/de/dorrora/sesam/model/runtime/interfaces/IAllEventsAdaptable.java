package de.dorrora.sesam.model.runtime.interfaces;

import de.dorrora.sesam.model.AllEvents;

/**
 * Marks event entities that can copy their values into an {@link AllEvents} entry.
 */
public interface IAllEventsAdaptable {
    void fill(AllEvents event);
}
