/*
 * Maps a task's BackupType to its 16-pixel task-type icon, optionally combined with the
 * MIGRATION_LEFT overlay. The single static method turns the type into an icon name through a
 * switch and asks the shared ImageRegistry instance for the overlaid icon. Types the switch does
 * not name yield null instead of an icon.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public class TaskTypeUtils {

	/**
	 * Returns the icon for the given {@link BackupType} in conjunction with the
	 * migration status
	 * 
	 * @param backupType
	 *            the {@link BackupType}
	 * @param isMigration
	 *            Flag whether the task is used for migration or not
	 * @return the Icon or <code>null</code> if the type is not known
	 */
	public static Icon getIconForBackupType(BackupType backupType, boolean isMigration) {
		// Stays null for any type not listed in the switch, and the final blank check turns that
		// into a null result.
		String iconName = null;
		// Checked before the switch, because switching on a null enum value throws a
		// NullPointerException.
		if (backupType == null) {
			return null;
		}
		// The overlay depends only on isMigration and never on the type, so every type gets the
		// same migration marker.
		OverlayImageDescriptor overlay = isMigration ? DefaultOverlayImageDescriptors.MIGRATION_LEFT : null;
		switch (backupType) {
		case ABAS:
			iconName = "abas";
			break;
		case BSR_WINDOWS:
			iconName = "sep_bsr";
			break;
		case LINUX_BSR:
			iconName = "tux";
			break;
		case CITRIX_XEN_SERVER:
			iconName = "citrix";
			break;
		case CYRUS_IMAP:
			iconName = "cyrus";
			break;
		case DB2_UDB:
			iconName = "db2_udb";
			break;
		case DOVECOT_IMAP:
			iconName = "dovecot";
			break;
		case COURIER_IMAP:
			iconName = "courier_imap";
			break;
		case EDIRECTORY:
			iconName = "novell_edirectory";
			break;
		// Falls through so that all five Exchange variants share one icon name.
		case EXCHANGE_SERVER_DAG:
		case EXCHANGE_SERVER_5_X:
		case EXCHANGE_SERVER_2003:
		case EXCHANGE_SERVER_2010:
		case EXCHANGE_SERVER_2007_2010:
			iconName = "exchange";
			break;
		case EXCHANGE_SERVER_SINGLE_MAILBOX:
			iconName = "outlook";
			break;
		case GROUPWISE:
			iconName = "groupwise";
			break;
		case HYPERV:
			iconName = "hyper_v_tasktype";
			break;
		case IFOLDER:
			iconName = "ifolder";
			break;
		case INFORMIX:
			iconName = "informix";
			break;
		case INGRES:
			iconName = "ingres";
			break;
		case JIRA:
			iconName = "jira";
			break;
		case KOPANO:
			iconName = "kopano";
			break;
		case KVM_QEMU:
			iconName = "kvm";
			break;
		case LOTUS_NOTES:
			iconName = "lotus";
			break;
		case MS_SQL_SERVER:
			iconName = "ms_sql_server";
			break;
		case MAX_DB:
			iconName = "maxdb";
			break;
		case MARATHON_EVERRUN:
			iconName = "marathon";
			break;
		case MY_SQL:
			iconName = "mysql";
			break;
		case NDMP:
			iconName = "ndmp";
			break;
		case NET_APP:
			iconName = "net_app";
			break;
		// Names go to the registry exactly as written, including mixed-case ones such as this one.
		case NUTANIX:
			iconName = "Nutanix_X";
			break;
		case NSS_FILE_SYSTEM:
			iconName = "micro_focus";
			break;
		// Shares the icon name used for EDIRECTORY above.
		case OES_NOVELL_DIRECTORY:
			iconName = "novell_edirectory";
			break;
		case ORACLE:
			iconName = "oracle";
			break;
		case OPEN_EXCHANGE_SERVER:
			iconName = "ox";
			break;
		case OPEN_LDAP:
			iconName = "openldap";
			break;
		case OPEN_NEBULA:
			iconName = "opennebula";
			break;
		case PATH:
			iconName = "path";
			break;
		case POSTGRESQL:
			iconName = "postgres";
			break;
		case PROXMOX:
			iconName = "Proxmox_X";
			break;
		case RHEV:
			iconName = "rhev";
			break;
		case SAP_ASE:
			iconName = "sap_ase";
			break;
		case SAP_R3:
			iconName = "sap";
			break;
		case SAP_HANA:
			iconName = "sap_hana";
			break;
		case SCALIX:
			iconName = "scalix";
			break;
		case SHAREPOINT_SERVER:
			iconName = "share_point";
			break;
		case SHAREPOINT_SITES:
			iconName = "share_point_site";
			break;
		case SUSE_LINUX_OPENEXCHANGE_SERVER:
			iconName = "slox";
			break;
		// SYSTEM_RECOVERY and SYSTEM_STATE map to the same name.
		case SYSTEM_RECOVERY:
			iconName = "system_state";
			break;
		case SYSTEM_STATE:
			iconName = "system_state";
			break;
		case VM_WARE_VSPHERE:
			iconName = "vmware";
			break;
		case ZARAFA:
			iconName = "zarafa";
			break;
		default:
		}
		// For example, (MY_SQL, true) sets "mysql" and asks the registry for it at size 16 with
		// MIGRATION_LEFT, while (MY_SQL, false) passes a null overlay. A type that reaches default
		// leaves iconName null, so isNotBlank is false and null is returned without calling the
		// registry.
		return StringUtils.isNotBlank(iconName) ? ImageRegistry.getInstance().getOverlayImageIcon(iconName, 16, overlay) : null;
	}
	
	
	
}
