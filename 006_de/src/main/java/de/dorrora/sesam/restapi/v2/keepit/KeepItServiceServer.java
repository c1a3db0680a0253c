package de.dorrora.sesam.restapi.v2.keepit;

/**
 * The KeepIt service provides access to the KeepIt objects. KeepIt is the result of executing a configured KeepIt task. The ID of a KeepIt is the ID of the save set created by the KeepIt task execution.
 *
 */
public interface KeepItServiceServer extends KeepItService {

}
