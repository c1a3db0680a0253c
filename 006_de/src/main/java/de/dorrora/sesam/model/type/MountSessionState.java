package de.dorrora.sesam.model.type;

/**
 * The state of a saveset mount session.
 */
public enum MountSessionState {
    INITIAL,
    MOUNTING,
    MOUNTED,
    UMOUNTING,
    ERROR
}
