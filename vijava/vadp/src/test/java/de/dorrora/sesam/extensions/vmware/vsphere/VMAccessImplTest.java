/*
 * Each test runs VMAccessImpl as a separate java process through run, which captures its exit code
 * and merged output in a Result. The class-wide setup starts one StandInVCenter process before any
 * test and stops it after all of them. All tests share the static temp folder, its inventory copy
 * and its store folder, so what one test adds, such as the web01r VM, stays for the tests that
 * follow. Saveset names are built from System.nanoTime, so runs in the shared store don't collide.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.dorrora.sesam.standin.vcenter.StandInVCenter;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the older vSphere backup client (VMACCESS, VMAccessImpl on the vijava library) as its users do, as a process
 * of its own, against the stand-in vCenter of stubs (StandInVCenter, a process
 * serving https://localhost/sdk on port 443) over a copy of the example inventory conf/vcenter-inventory.xml, with the
 * stand-ins of the sesam tools in stubs/bin (sm_rexec, sbc, sbc_com_interface) on the PATH. The sesam folders are those
 * of the sm.ini that /etc/sesam2000.ini names (conf/home-setup.sh).
 */
class VMAccessImplTest {

    private static final String LOGIN = "server=localhost,username=admin,password=secret";

    private static Path dir;
    private static Path inventory;
    private static Process vcenter;

    /** The runs need the sesam folders and port 443 of localhost for the stand-in, which is started here. */
    @BeforeAll
    static void startStandIn() throws Exception {
        // assumeTrue skips the whole class instead of failing it when the sesam setup is missing.
        assumeTrue(Files.isReadable(Paths.get("/etc/sesam2000.ini")), "no /etc/sesam2000.ini: run conf/home-setup.sh first");
        // Binding port 443 on loopback for a moment checks that it is free; try-with-resources
        // closes the socket again before StandInVCenter binds the port.
        try (ServerSocket s = new ServerSocket(443, 1, InetAddress.getLoopbackAddress())) {
            assumeTrue(s.isBound(), "port 443 of localhost is not free");
        } catch (java.io.IOException e) {
            // A bind error, whether the port is in use or not permitted, also skips the class
            // rather than failing it.
            assumeTrue(false, "port 443 of localhost cannot be opened: " + e.getMessage());
        }
        // The temp folder holds the inventory copy, the StandInVCenter log, the log of each run
        // and the backup store.
        dir = Files.createTempDirectory("vmaccess");
        inventory = dir.resolve("inventory.xml");
        // The inventory is copied so that changes made during the runs, such as snapshots and
        // restored VMs, never reach conf/vcenter-inventory.xml.
        Files.copy(root().resolve("conf").resolve("vcenter-inventory.xml"), inventory);
        Path log = dir.resolve("vcenter.log");
        // StandInVCenter gets its own code location as classpath and the inventory copy as its
        // argument; stdout and stderr both go to vcenter.log, which is then polled.
        vcenter = new ProcessBuilder(java(), "-cp", stubsClasses().toString(), StandInVCenter.class.getName(), inventory.toString())
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
        // The loop polls every 100 ms, at most 600 times (about 60 s), and ends early once the
        // process exits or logs "serving".
        for (int i = 0; i < 600 && vcenter.isAlive() && !Files.readString(log).contains("serving"); i++) {
            Thread.sleep(100);
        }
        // Whether the process died or timed out, the assertion fails and shows the whole log.
        assertTrue(Files.readString(log).contains("serving"), "the stand-in vCenter does not start: " + Files.readString(log));
    }

    @AfterAll
    static void stopStandIn() throws Exception {
        // vcenter stays null when an assumption skipped the setup before the process was started.
        if (vcenter != null) {
            vcenter.destroy();
            // destroy asks the process to end, and the bounded wait keeps the teardown from
            // hanging.
            vcenter.waitFor(30, TimeUnit.SECONDS);
        }
    }

    @Test
    void listsTheVirtualMachines() throws Exception {
        // -D lists the VMs under the given path; each entry is expected as a quoted full path
        // together with a MOREF.
        Result r = run("-D", "-a", LOGIN, "/VMware vSphere:/DC1");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("\"/VMware vSphere:DC1/web01\"") && r.out.contains("MOREF=vm-"), r.out);
        assertTrue(r.out.contains("\"/VMware vSphere:DC1/db01\""), r.out);
        // an empty path lists every VM; the password, under a key in capitals too, is not logged
        r = run("-D", "-a", "server=localhost,username=admin,Password=secret", "");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("\"/VMware vSphere:DC1/web01\"") && r.out.contains("\"/VMware vSphere:DC1/db01\""), r.out);
        assertFalse(r.out.contains("secret"), r.out);
    }

    @Test
    void backsUpAVirtualMachine() throws Exception {
        String saveset = "S" + System.nanoTime();
        // ",dm=localhost" is appended to the shared login for the backup.
        Result r = run("-b", "-C", "client1", "-S", "localhost", "-d", "DISK1", "-i", "t1,ses=" + saveset, "-j", "t" + saveset,
                "-l", "FULL", "-s", saveset, "-t", "L1", "-a", LOGIN + ",dm=localhost", "DC1/web01");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("Backup of saveset " + saveset + " completed successfully"), r.out);
        // SESAM_SBC_STORE, set in run, places the store at dir/store, where the saveset's
        // disk0.data must be non-empty.
        assertTrue(Files.size(dir.resolve("store").resolve(saveset).resolve("disk0.data")) > 0, r.out);
        // The StandInVCenter keeps its state in the inventory copy, so this check shows that the
        // snapshot is gone once the backup finishes.
        assertFalse(Files.readString(inventory).contains("<snapshot"), "the backup snapshot is removed");
    }

    @Test
    void restoresAVirtualMachineAsANewOne() throws Exception {
        String saveset = "S" + System.nanoTime();
        byte[] data = ("data of " + saveset).getBytes(StandardCharsets.US_ASCII);
        // A marker built from the saveset name is written at offset 4096 of web01's flat disk in
        // the datastore folder under dir, so the restore can be checked byte for byte.
        try (RandomAccessFile disk = new RandomAccessFile(dir.resolve("ds1/web01/web01-flat.vmdk").toFile(), "rw")) {
            disk.seek(4096);
            disk.write(data);
        }
        // The backup comes first so that the marker is inside the saveset being restored.
        Result b = run("-b", "-C", "client1", "-S", "localhost", "-d", "DISK1", "-i", "t1,ses=" + saveset, "-j", "t" + saveset,
                "-l", "FULL", "-s", saveset, "-t", "L1", "-a", LOGIN + ",dm=localhost", "DC1/web01");
        assertEquals(0, b.exit, b.out);
        // The restore is written into a new VM web01r on [ds1], and the test then checks that
        // web01r's flat disk holds the same marker at the same offset.
        Result r = run("-r", "-C", "client1", "-S", "localhost", "-d", "DISK1", "-i", "t1,ses=" + saveset, "-j", "r" + saveset,
                "-l", "FULL", "-s", saveset, "-t", "L1", "-R", "[ds1]", "-a", "vcenter=localhost,server=esx1,username=admin,"
                        + "password=secret,dm=localhost,datacenter=DC1,vm=web01@web01r,vmx=[ds1] web01/web01.vmx", "DC1/web01r");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("VM operation completed successfully"), r.out);
        byte[] restored = new byte[data.length];
        try (RandomAccessFile disk = new RandomAccessFile(dir.resolve("ds1/web01r/web01r-flat.vmdk").toFile(), "r")) {
            disk.seek(4096);
            disk.readFully(restored);
        }
        assertArrayEquals(data, restored, r.out);
        // The listing must now contain web01r, and web01r stays in the shared inventory.
        Result l = run("-D", "-a", LOGIN, "/VMware vSphere:/DC1");
        assertTrue(l.out.contains("\"/VMware vSphere:DC1/web01r\""), l.out);
    }

    @Test
    void failsForAnUnknownVirtualMachine() throws Exception {
        String saveset = "S" + System.nanoTime();
        Result r = run("-b", "-C", "client1", "-S", "localhost", "-d", "DISK1", "-i", "t1,ses=" + saveset, "-j", "t" + saveset,
                "-l", "FULL", "-s", saveset, "-t", "L1", "-a", LOGIN + ",dm=localhost", "DC1/nosuchvm");
        // An unknown VM is expected to end with exit code 2 and a message naming the VM.
        assertEquals(2, r.exit, r.out);
        assertTrue(r.out.contains("VM 'nosuchvm' does not exist"), r.out);
    }

    // ---- helpers

    private static final class Result {
        /**
         * exit is the process's exit code, and out is the full text of its stdout and stderr
         * merged.
         */
        final int exit;
        final String out;

        Result(int exit, String out) {
            this.exit = exit;
            this.out = out;
        }
    }

    /** Runs the client as "java -cp ... VMAccessImpl <args>", pointed at the stand-ins. */
    private static Result run(String... args) throws Exception {
        // target is the folder above VMAccessImpl's code location, for example target/classes
        // gives target; target/classpath.txt lists the dependencies and is trimmed to drop its
        // trailing newline.
        Path target = Paths.get(VMAccessImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        String cp = target.resolve("classes") + File.pathSeparator
                + Files.readString(target.resolve("classpath.txt"), StandardCharsets.UTF_8).trim();
        Path stubsBin = root().resolve("stubs").resolve("bin");
        List<String> cmd = new ArrayList<>(List.of(java(), "-cp", cp, VMAccessImpl.class.getName()));
        cmd.addAll(Arrays.asList(args));
        Path log = Files.createTempFile(dir, "run", ".log");
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile());
        // Putting stubs/bin first on PATH makes sm_rexec, sbc and sbc_com_interface resolve to the
        // stubs before any installed tools.
        pb.environment().put("PATH", stubsBin + File.pathSeparator + System.getenv("PATH"));
        // These three variables give the stubs their classpath, the store folder and the inventory
        // copy.
        pb.environment().put("SESAM_STUBS_CP", stubsClasses().toString());
        pb.environment().put("SESAM_SBC_STORE", dir.resolve("store").toString());
        pb.environment().put("SESAM_VCENTER_INVENTORY", inventory.toString());
        Process p = pb.start();
        // After 180 s the process is killed forcibly and waited for, because exitValue throws
        // IllegalThreadStateException while the process is still alive.
        if (!p.waitFor(180, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            p.waitFor();
        }
        // The log is read only after the process has ended, so it is complete.
        return new Result(p.exitValue(), Files.readString(log));
    }

    /** the project's folder (the module's is vijava/vadp) */
    private static Path root() {
        // With basedir at /p/vijava/vadp, the two getParent calls give /p.
        return Paths.get(System.getProperty("basedir", ".")).toAbsolutePath().getParent().getParent();
    }

    private static Path stubsClasses() throws Exception {
        // The code location of StandInVCenter serves as the classpath of its process and is also
        // passed to the stubs.
        return Paths.get(StandInVCenter.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    }

    private static String java() {
        // The java binary of the running JVM, so each child process runs on the same JDK.
        return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    }
}
