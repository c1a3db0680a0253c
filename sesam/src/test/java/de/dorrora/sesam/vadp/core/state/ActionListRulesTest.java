package de.dorrora.sesam.vadp.core.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.options.OptionsHandler;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import java.util.List;

import org.junit.jupiter.api.Test;

/** How sbc_vadp_ng turns its options into the action list and run settings (RuntimeConfiguration.initialize). */
class ActionListRulesTest {

    /** Aliases become step names keeping their "=days", which the snapshot settings take; start waits for power on. */
    @Test
    void expandsAliasesAndImpliedSteps() throws Exception {
        RuntimeConfiguration c = configure("-A", "crea.backup.alld=7.start");
        assertEquals(List.of("snap", "backup", "delsnap=7", "start", "check=powerState=on[wait#timeout=15]"), c.getActions());
        assertTrue(c.getSnapshotConfiguration().isDeleteAllSnapshots());
        assertEquals(7, c.getSnapshotConfiguration().getDeleteAllSnapshotsByDays());

        // ".." holds the default backup sequence, stop waits for power off, nodeletebefore keeps snapshot deletion on
        c = configure("-A", "nodeletebefore..stop");
        assertEquals(List.of("_", "alld", "snap", "backup", "delsnap", "stop", "check=powerState=off[wait#timeout=15]"), c.getActions());
        assertTrue(c.getSnapshotConfiguration().isDeleteSnapshot());
        assertFalse(c.getSnapshotConfiguration().isDeleteBeforeBackup());

        // delete-before is a setting that needs a snapshot step, its days come from the option
        c = configure("-A", "delb=3.backup");
        assertEquals(List.of("snap", "backup"), c.getActions());
        assertTrue(c.getSnapshotConfiguration().isDeleteBeforeBackup());
        assertEquals(3, c.getSnapshotConfiguration().getDeleteAllSnapshotsByDaysBeforeBackup());
    }

    /** -a snap=... puts "snap" before the backup step and switches deletion; an unknown value stops the run. */
    @Test
    void appliesTheSnapshotParameter() throws Exception {
        RuntimeConfiguration c = configure("-A", "start.backup", "-a", "snap=crea.nodelete");
        assertEquals(List.of("start", "check=powerState=on[wait#timeout=15]", "snap", "backup"), c.getActions());
        assertFalse(c.getSnapshotConfiguration().isDeleteSnapshot());
        assertThrows(ExecutionException.class, () -> configure("-A", "backup", "-a", "snap=bogus"));
    }

    /** Login names map to canonical keys, bare names are flags, the backup type names mode, datacenter and VM. */
    @Test
    void readsLoginAndBackupType() throws Exception {
        RuntimeConfiguration c = configure("-D", "-l", "COPY", "-a", "server=vc1,user=admin,passwd=secret,ifcbt=yes,over,rollback=0",
                "vsphere+cbt://DC1/web01");
        assertEquals(List.of("listInventory"), c.getActions());
        assertEquals("vc1", c.getServer());
        assertEquals("admin", c.getUsername());
        assertEquals("secret", c.getPassword());
        assertEquals("1", c.getNamedParameter().get("ifcbt"));
        assertTrue(c.isOverwrite() && c.isSkipRollback() && c.isEnableBlockTrackingForFull());
        assertEquals(VsphereModeType.VSPHERE_CBT, c.getVsphereMode());
        assertEquals("DC1", c.getDatacenter());
        assertEquals("web01", c.getVirtualMachine());
        // a COPY level runs as FULL in CBT mode
        assertEquals(LevelType.FULL, c.getBackupLevel());
        assertThrows(ExecutionException.class, () -> configure("-D", "vsphere+main://DC1/web01"));
    }

    /** A key that ends in another key's name keeps its own value, and a repeated key keeps its last value as written. */
    @Test
    void keepsConnectParamKeysApart() throws Exception {
        RuntimeConfiguration c = configure("-D", "-a", "os_password=a,password=b", "vsphere+cbt://DC1/web01");
        assertTrue(c.getConnectParams().startsWith("os_passwd=a,passwd=b,"), c.getConnectParams());
        c = configure("-D", "-a", "user=a,user=b$1", "vsphere+cbt://DC1/web01");
        assertTrue(c.getConnectParams().startsWith("user=b$1,"), c.getConnectParams());
    }

    private static RuntimeConfiguration configure(String... args) throws Exception {
        assertEquals(0, OptionsHandler.parse(args));
        RuntimeConfiguration c = new RuntimeConfiguration(new RuntimePaths());
        c.initialize();
        return c;
    }
}
