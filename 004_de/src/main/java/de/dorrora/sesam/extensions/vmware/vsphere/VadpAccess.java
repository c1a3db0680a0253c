/*
 * Launcher entry point that hands its arguments to JarLoader to start VADPACCESS.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.loader.JarLoader;

public class VadpAccess {

    public static void main(final String[] args) {
        JarLoader.loadApplication(JarLoader.ApplicationID.VADPACCESS, args);
    }

}
