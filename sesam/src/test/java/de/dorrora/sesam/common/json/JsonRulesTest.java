package de.dorrora.sesam.common.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;

import org.junit.jupiter.api.Test;

/** The JSON rules the REST bodies rest on: the shared mapper of JsonUtil and the backup type names. */
class JsonRulesTest {

    /** Single quotes and unknown properties pass, dates are human dates, backup types are read by name. */
    @Test
    void readsRequestBodies() throws Exception {
        Tasks t = JsonUtil.read("{'name':'t1','backupType':'hyper-v','unknown':1,'mtime':'2010-12-24 23:59:59'}", Tasks.class);
        assertEquals("t1", t.getName());
        assertEquals(BackupType.HYPERV, t.getBackupType());
        assertEquals(HumanDate.toDate("2010-12-24 23:59:59"), t.getMtime());
    }

    /** Null and empty values, and the type NONE (written as ""), are left out. */
    @Test
    void writesOnlyNonEmptyValues() throws Exception {
        Tasks t = new Tasks("t1");
        t.setUsercomment("");
        t.setBackupType(BackupType.NONE);
        String json = JsonUtil.writeString(t);
        assertTrue(json.contains("\"name\":\"t1\""), json);
        assertFalse(json.contains("usercomment") || json.contains("backupType") || json.contains("null"), json);
        assertEquals("\"VMware vSphere\"", JsonUtil.writeString(BackupType.VM_WARE_VSPHERE));
    }

    /** Short forms, display names in any case and contained names find a type; anything else is NONE. */
    @Test
    void looksUpBackupTypes() {
        assertEquals(BackupType.KVM_QEMU, BackupType.fromString("kvm"));
        assertEquals(BackupType.VM_WARE_VSPHERE, BackupType.fromString("vmware VSPHERE"));
        assertEquals(BackupType.EXCHANGE_SERVER_2007_2010, BackupType.fromString("Exchange Server 2010 SP1"));
        assertEquals(BackupType.POSTGRESQL, BackupType.fromString("PostgreSQL 15"));
        assertEquals(BackupType.NONE, BackupType.fromString(null));
        assertEquals("", BackupType.NONE.toString());
    }
}
