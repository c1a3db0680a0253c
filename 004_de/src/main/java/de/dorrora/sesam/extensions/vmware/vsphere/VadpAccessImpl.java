/*
 * Runs MainImpl with this class's loader as the thread's context class loader. The previous loader
 * is put back afterwards, even when mainImpl throws.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.vadp.core.MainImpl;

import java.util.concurrent.ForkJoinPool;

public final class VadpAccessImpl {

    public static void main(final String[] args) throws Exception {
        // Saved so the finally block can restore the caller's loader.
        final ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            // initialize the common pool before the context class loader is switched
            ForkJoinPool.commonPool();
            Thread.currentThread().setContextClassLoader(VadpAccessImpl.class.getClassLoader());
            MainImpl vadpMainImpl = new MainImpl();
            vadpMainImpl.mainImpl(args);
        } finally {
            Thread.currentThread().setContextClassLoader(originalClassLoader);
        }
    }
}
