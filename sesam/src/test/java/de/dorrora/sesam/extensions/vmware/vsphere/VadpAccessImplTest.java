/*
 * Runs VadpAccessImpl as a separate JVM against the vCenter classes named by system properties,
 * with an inventory XML written into the temporary folder and with the stubs/bin tools first on
 * the PATH. canRun skips every test unless /etc/sesam2000.ini is readable, port 443 on loopback
 * can be bound and a decryption succeeds. The tests call run with the client's options and check
 * its exit code, its log and the files under store, ds1 and the inventory; fill first writes
 * seeded random bytes into a VM's flat disk file. cbtBackup records each task so that
 * removeChangeIds can delete that task's .D.cbt and .I.cbt files from the gv_rw_times folder
 * afterwards.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.standin.vcenter.StandInVimPort;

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
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the vSphere backup client (VadpAccessImpl) as its users do, as a process of its own, against the stand-in
 * vCenter of stubs (StandInVimPort, StandInApiProvider) with an inventory made here, and with the stand-ins of the
 * sesam tools in stubs/bin (sbc, sbc_com_interface) on the PATH. The sesam folders are those of the sm.ini that
 * /etc/sesam2000.ini names (conf/home-setup.sh); the vCenter's HTTPS file access listens on port 443 of localhost.
 */
class VadpAccessImplTest {

    /**
     * Listing and backup runs pass this after -a, while the restore passes its own option string
     * with the keys vcenter, server, datacenter, vm and vmx.
     */
    private static final String LOGIN = "server=localhost,user=admin,passwd=secret";
    /**
     * inventoryFile writes this to inventory.xml once per test folder; web01 has change tracking
     * on and a 2048 KB disk, and db01 sits in the folder linux.
     */
    private static final String INVENTORY = """
            <vcenter version="7.0.3" user="admin" password="secret">
              <datacenter name="DC1">
                <host name="esx1"/>
                <datastore name="ds1" path="ds1"/>
                <network name="VM Network"/>
                <vm name="web01" host="esx1" datastore="ds1" guestId="otherLinux64Guest" powerState="poweredOn" changeTracking="true">
                  <disk capacityKB="2048"/>
                  <nic network="VM Network"/>
                </vm>
                <folder name="linux">
                  <vm name="db01" host="esx1" datastore="ds1"><disk capacityKB="1024"/></vm>
                </folder>
              </datacenter>
            </vcenter>
            """;

    @TempDir
    Path dir;

    /** the tasks of the runs: the client keeps the change ids of a task's last backups in gv_rw_times */
    private final List<String> tasks = new ArrayList<>();

    /** The runs need the sesam folders, port 443 and a working password decryption of the vSphere login. */
    @BeforeEach
    void canRun() throws Exception {
        assumeTrue(Files.isReadable(Paths.get("/etc/sesam2000.ini")), "no /etc/sesam2000.ini: run conf/home-setup.sh first");
        // The socket is only a probe: it is closed at the end of the try, so the port is free
        // again when the client's process starts.
        try (ServerSocket s = new ServerSocket(443, 1, InetAddress.getLoopbackAddress())) {
            assumeTrue(s.isBound(), "port 443 of localhost is not free");
        } catch (java.io.IOException e) {
            assumeTrue(false, "port 443 of localhost cannot be opened: " + e.getMessage());
        }
        boolean decrypts;
        try {
            // A RuntimeException from decrypt marks decryption as unavailable, and the tests are
            // then skipped, not failed.
            EncryptUtils.getInstance().decrypt("secret");
            decrypts = true;
        } catch (RuntimeException e) {
            decrypts = false;
        }
        // The client's connect step refuses a blank password ("Missing named option 'passwd'"), and the vSphere login
        // decrypts every other one with EncryptUtils' own key, which this build cannot make.
        assumeTrue(decrypts, "EncryptUtils has no key (its salt is a placeholder) and the client refuses a blank password,"
                + " so the vSphere login fails");
    }

    @Test
    void listsTheInventory() throws Exception {
        // -D lists the inventory; the names are expected indented by four spaces below their
        // heading.
        Result r = run("-D", "-a", LOGIN);
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("Datacenters:") && r.out.contains("    DC1"), r.out);
        assertTrue(r.out.contains("    ds1") && r.out.contains("    VM Network"), r.out);
        assertTrue(r.out.contains("    db01") && r.out.contains("    web01"), r.out);
    }

    @Test
    void backsUpAVirtualMachine() throws Exception {
        // The disk is filled before the run, and the returned bytes are the whole flat file, which
        // the saveset's disk0.data must match byte for byte.
        byte[] disk = fill("web01", 100_000, 300_000);
        // nanoTime keeps the saveset and job names different from run to run.
        String saveset = "S" + System.nanoTime();
        Result r = run("-b", "-C", "client1", "-S", "localhost", "-d", "DISK1", "-i", "t1,ses=" + saveset, "-j", "t" + saveset,
                "-l", "FULL", "-s", saveset, "-t", "L1", "-a", LOGIN, "vsphere://DC1/web01");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("successfully created"), r.out);
        assertArrayEquals(disk, Files.readAllBytes(dir.resolve("store").resolve(saveset).resolve("disk0.data")));
        assertTrue(Files.isRegularFile(dir.resolve("store").resolve(saveset).resolve("config").resolve("web01.vmx")));
        // The inventory file is read back after the run; having no snapshot element means the
        // client removed the snapshot it made.
        assertFalse(inventory().contains("<snapshot"), "the backup snapshot is removed");
    }

    @Test
    void backsUpChangedBlocks() throws Exception {
        fill("web01", 100_000, 300_000);
        String task = "t" + System.nanoTime();
        assertEquals(0, cbtBackup(task, task + "F", "FULL").exit);
        // Worked example with 64 KiB blocks (65536 bytes): the bytes 1500000 to 1569999 lie in
        // block 22, which starts at 22 * 65536 = 1441792, and in block 23, which ends at 1572863.
        // Two blocks are 131072 bytes, so the expected disk0.map holds that offset and that
        // length.
        fill("web01", 1_500_000, 70_000);
        Result r = cbtBackup(task, task + "I", "INCR");
        assertEquals(0, r.exit, r.out);
        // only the two 64 KiB blocks that hold the changed bytes
        assertEquals("1441792 131072", Files.readString(dir.resolve("store").resolve(task + "I").resolve("disk0.map")).trim());
    }

    @Test
    void restoresAVirtualMachine() throws Exception {
        byte[] disk = fill("web01", 100_000, 300_000);
        String task = "t" + System.nanoTime();
        assertEquals(0, cbtBackup(task, task + "F", "FULL").exit);
        // Restores the task's full saveset as a new VM web01r through -R [ds1]; the restored flat
        // disk must equal the filled one.
        Result r = run("-r", "-C", "client1", "-S", "localhost", "-d", "DISK1", "-i", task + ",ses=" + task + "F", "-j", "R" + task,
                "-l", "FULL", "-s", task + "F", "-t", "L1", "-R", "[ds1]",
                "-a", "vcenter=localhost,server=esx1,user=admin,passwd=secret,datacenter=DC1,vm=web01@web01r,vmx=[ds1] web01/web01.vmx",
                "vsphere+cbt://DC1/web01r");
        assertEquals(0, r.exit, r.out);
        assertTrue(inventory().contains("name=\"web01r\""), "the restored VM is registered");
        assertArrayEquals(disk, Files.readAllBytes(dir.resolve("ds1").resolve("web01r").resolve("web01r-flat.vmdk")));
    }

    @Test
    void runsACustomActionList() throws Exception {
        String saveset = "S" + System.nanoTime();
        // -A runs the dot-separated actions in turn; the log must show the snapshot listing and
        // the text "backup" followed by the saveset.
        Result r = run("-A", "crea.list.dele", "-s", saveset, "-j", "t" + saveset, "-a", LOGIN, "vsphere://DC1/web01");
        assertEquals(0, r.exit, r.out);
        assertTrue(r.out.contains("List snapshots") && r.out.contains("backup " + saveset), r.out);
        assertFalse(inventory().contains("<snapshot"), "the snapshot is deleted");
    }

    @Test
    void failsForAnUnknownVirtualMachine() throws Exception {
        String saveset = "S" + System.nanoTime();
        Result r = run("-b", "-C", "client1", "-S", "localhost", "-d", "DISK1", "-i", "t1,ses=" + saveset, "-j", "t" + saveset,
                "-l", "FULL", "-s", saveset, "-t", "L1", "-a", LOGIN, "vsphere+cbt://DC1/nosuchvm");
        // Exit code 2 and the lookup message are expected when the VM name is not in the
        // inventory.
        assertEquals(2, r.exit, r.out);
        assertTrue(r.out.contains("Failed to lookup virtual machine with name 'nosuchvm'"), r.out);
    }

    @AfterEach
    void removeChangeIds() throws Exception {
        // Only runs made through cbtBackup record tasks, so the other tests leave nothing here to
        // remove.
        if (tasks.isEmpty()) {
            return;
        }
        Path times = null;
        for (String line : Files.readAllLines(Paths.get("/etc/sesam2000.ini"))) {
            if (line.startsWith("SM_INI=")) {
                // substring(7) drops the prefix SM_INI= and substring(12) drops the prefix
                // gv_rw_times=; if the named sm.ini has several gv_rw_times lines, the last one
                // wins.
                for (String l : Files.readAllLines(Paths.get(line.substring(7).trim()))) {
                    if (l.startsWith("gv_rw_times=")) {
                        times = Paths.get(l.substring(12).trim());
                    }
                }
            }
        }
        // For each recorded task, the files <task>.D.cbt and <task>.I.cbt are deleted if present.
        for (String task : tasks) {
            for (String level : List.of("D", "I")) {
                Files.deleteIfExists(times.resolve(task + "." + level + ".cbt"));
            }
        }
    }

    // ---- helpers

    private static final class Result {
        final int exit;
        final String out;

        Result(int exit, String out) {
            this.exit = exit;
            this.out = out;
        }
    }

    /**
     * Records the task for removeChangeIds, then backs up web01 by the vsphere+cbt URL with the
     * task as both the -j job and the -i task, so the FULL and INCR runs of one task use the same
     * task's change ids.
     */
    private Result cbtBackup(String task, String saveset, String level) throws Exception {
        tasks.add(task);
        return run("-b", "-C", "client1", "-S", "localhost", "-d", "DISK1", "-i", task + ",ses=" + saveset, "-j", task, "-l", level,
                "-s", saveset, "-t", "L1", "-a", LOGIN, "vsphere+cbt://DC1/web01");
    }

    /** Writes random bytes into the VM's disk (its data file in the datastore folder) and returns the whole disk. */
    private byte[] fill(String vm, long offset, int length) throws Exception {
        // Writes the inventory first if needed; when the VM's folder in ds1 is missing, a listing
        // run is made and must succeed before the file is opened.
        inventoryFile();
        if (!Files.exists(dir.resolve("ds1").resolve(vm))) {
            assertEquals(0, run("-D", "-a", LOGIN).exit);
        }
        byte[] b = new byte[length];
        // Seeding with the offset gives the same bytes on every run for the same offset.
        new Random(offset).nextBytes(b);
        // Mode rw creates the flat file if it is absent, and the write grows it to offset plus
        // length if it is shorter.
        try (RandomAccessFile f = new RandomAccessFile(dir.resolve("ds1").resolve(vm).resolve(vm + "-flat.vmdk").toFile(), "rw")) {
            f.seek(offset);
            f.write(b);
        }
        return Files.readAllBytes(dir.resolve("ds1").resolve(vm).resolve(vm + "-flat.vmdk"));
    }

    private Path inventoryFile() throws Exception {
        Path inventory = dir.resolve("inventory.xml");
        if (!Files.exists(inventory)) {
            Files.writeString(inventory, INVENTORY);
        }
        return inventory;
    }

    private String inventory() throws Exception {
        return Files.readString(inventoryFile());
    }

    /** Runs the client as "java -cp ... VadpAccessImpl <args>", pointed at the stand-ins. */
    private Result run(String... args) throws Exception {
        // The test classes' location is taken as a folder whose parent holds classes and
        // classpath.txt; together they make up the child's class path.
        Path target = Paths.get(VadpAccessImplTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        String cp = target.resolve("classes") + File.pathSeparator
                + Files.readString(target.resolve("classpath.txt"), StandardCharsets.UTF_8).trim();
        Path stubsClasses = Paths.get(StandInVimPort.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // stubs/bin is looked up beside the module folder given by basedir, or beside the working
        // directory if that property is unset.
        Path stubsBin = Paths.get(System.getProperty("basedir", ".")).toAbsolutePath().getParent().resolve("stubs").resolve("bin");
        List<String> cmd = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dsesam.vim.port=de.dorrora.sesam.standin.vcenter.StandInVimPort",
                "-Dsesam.vapi.provider=de.dorrora.sesam.standin.vcenter.StandInApiProvider",
                "-cp", cp, VadpAccessImpl.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Output and errors go to out.log in the test folder, replaced on each run, and are read
        // back once the process has ended or been killed after 180 seconds.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(dir.resolve("out.log").toFile());
        pb.environment().put("PATH", stubsBin + File.pathSeparator + System.getenv("PATH"));
        // These variables pass the stub class folder, the store folder and the inventory file to
        // the child and to the tools it starts.
        pb.environment().put("SESAM_STUBS_CP", stubsClasses.toString());
        pb.environment().put("SESAM_SBC_STORE", dir.resolve("store").toString());
        pb.environment().put("SESAM_VCENTER_INVENTORY", inventoryFile().toString());
        Process p = pb.start();
        if (!p.waitFor(180, TimeUnit.SECONDS)) {
            p.destroyForcibly();
        }
        return new Result(p.exitValue(), Files.readString(dir.resolve("out.log")));
    }
}
