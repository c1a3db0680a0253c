// Stand-in vCenter as a program of its own (no vCenter is rebuilt here): serves one inventory file (see Inventory) on
// https://localhost/sdk (VimSoapAnswerer, for the clients on the vijava library: sbc_vadp / VMACCESS) and its
// datastore files on https://localhost/folder/... (DatastoreHttpServer), until it is stopped (Ctrl-C, kill).
//
//   java -cp stubs/target/classes de.dorrora.sesam.standin.vcenter.StandInVCenter <inventory.xml>
//
// Without an argument the inventory is the one of the system property "sesam.vcenter.inventory" (or the environment
// variable SESAM_VCENTER_INVENTORY); the system property "sesam.vcenter.https.port" changes the port (443).

package de.dorrora.sesam.standin.vcenter;

public final class StandInVCenter {

    private StandInVCenter() {
    }

    public static void main(final String[] args) throws InterruptedException {
        if (args.length > 0) {
            System.setProperty(Inventory.FILE_PROPERTY, args[0]);
        }
        final VCenter vc;
        try {
            vc = VCenter.get();
            if (!DatastoreHttpServer.start(vc)) {
                throw new IllegalStateException("port " + Integer.getInteger(DatastoreHttpServer.PORT_PROPERTY, 443)
                        + " of localhost is in use");
            }
        } catch (final RuntimeException e) {
            System.err.println("stand-in vCenter: " + e.getMessage());
            System.exit(1);
            return;
        }
        System.out.println("stand-in vCenter: serving " + vc.inventory.file + " on https://localhost:"
                + Integer.getInteger(DatastoreHttpServer.PORT_PROPERTY, 443) + "/sdk until stopped");
        Thread.currentThread().join();
    }
}
