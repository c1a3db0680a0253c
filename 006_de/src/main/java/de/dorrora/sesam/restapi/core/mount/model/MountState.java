package de.dorrora.sesam.restapi.core.mount.model;

/**
 * State of a mount session, in the order a session passes through them; ERROR ends a failed mount.
 */
public enum MountState {

	INITIAL,

	MOUNTING,

	MOUNTED,

	UMOUNTING,

	ERROR
}
