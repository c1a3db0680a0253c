/*
 * Holds two string key constants; interface fields are implicitly public, static and final.
 */
package de.dorrora.sesam.vadp.core.interfaces;

public interface IExecutorConstants {
    String SBC_COM_INTERFACE = "sbc_com_interface";
    String SM_MOUNT = "sm_mount";
}
