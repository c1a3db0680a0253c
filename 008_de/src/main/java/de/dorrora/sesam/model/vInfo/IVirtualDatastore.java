/*
 * Getters for a virtual datastore's name, capacity, free amount and access mode.
 */
package de.dorrora.sesam.model.vInfo;

public interface IVirtualDatastore {

	String getName();

	Double getCapacity();

	Double getFree();

	String getAccessMode();

}
