/*
 * Server-side extension of the licenses service that adds fixed lists of backup type names,
 * grouped into tiers, plus a license pre-check with no REST annotation. The lists are built from
 * BackupType.getTypeName() when the interface is initialised.
 */
package de.dorrora.sesam.restapi.v2.licenses;

import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.restapi.exception.ServiceException;

public interface LicensesServiceServer extends LicensesService {
	/**
	 * Nineteen type names forming the L2 group; like every field here it is implicitly public
	 * static final as an interface field.
	 */
	public static final String[] BACKUP_TYPES_L2 = new String[] { BackupType.JIRA.getTypeName(), BackupType.COURIER_IMAP.getTypeName(),
			BackupType.CYRUS_IMAP.getTypeName(), BackupType.DOVECOT_IMAP.getTypeName(), BackupType.MS_SQL_SERVER.getTypeName(),
			BackupType.SHAREPOINT_SERVER.getTypeName(), BackupType.SHAREPOINT_SITES.getTypeName(), BackupType.EXCHANGE_SERVER_2003.getTypeName(),
			BackupType.EXCHANGE_SERVER_2007_2010.getTypeName(), BackupType.EXCHANGE_SERVER_2010.getTypeName(),
			BackupType.EXCHANGE_SERVER_5_X.getTypeName(), BackupType.EXCHANGE_SERVER_DAG.getTypeName(),
			BackupType.EXCHANGE_SERVER_SINGLE_MAILBOX.getTypeName(), BackupType.MY_SQL.getTypeName(), BackupType.GROUPWISE.getTypeName(),
			BackupType.OPEN_LDAP.getTypeName(), BackupType.POSTGRESQL.getTypeName(), BackupType.SCALIX.getTypeName(),
			BackupType.ZARAFA.getTypeName() };

	/**
	 * Nine L3 type names; the final PROXMOX entry also appears in MSP_UNIT_BACKUP_TYPES_VIRT.
	 */
	public static final String[] BACKUP_TYPES_L3 = new String[] { BackupType.DB2_UDB.getTypeName(), BackupType.LOTUS_NOTES.getTypeName(),
			BackupType.INFORMIX.getTypeName(), BackupType.ORACLE.getTypeName(), BackupType.SAP_ASE.getTypeName(),
			BackupType.SAP_HANA.getTypeName(), BackupType.SAP_R3.getTypeName(), BackupType.MAX_DB.getTypeName(),
			BackupType.PROXMOX.getTypeName() };

	/**
	 * The VIRT group of eight type names, which shares its PROXMOX entry with BACKUP_TYPES_L3.
	 */
	public static final String[] MSP_UNIT_BACKUP_TYPES_VIRT = new String[] { BackupType.CITRIX_XEN_SERVER.getTypeName(),
			BackupType.ESX_SERVER.getTypeName(), BackupType.VM_WARE_VSPHERE.getTypeName(), BackupType.HYPERV.getTypeName(),
			BackupType.KVM_QEMU.getTypeName(), BackupType.OPEN_NEBULA.getTypeName(), BackupType.PROXMOX.getTypeName(), BackupType.RHEV.getTypeName() };

	/**
	 * The same first eight names as BACKUP_TYPES_L3, in the same order, without its final PROXMOX
	 * entry.
	 */
	public static final String[] MSP_UNIT_BACKUP_TYPES_L3 = new String[] { BackupType.DB2_UDB.getTypeName(), BackupType.LOTUS_NOTES.getTypeName(),
			BackupType.INFORMIX.getTypeName(), BackupType.ORACLE.getTypeName(), BackupType.SAP_ASE.getTypeName(),
			BackupType.SAP_HANA.getTypeName(), BackupType.SAP_R3.getTypeName(), BackupType.MAX_DB.getTypeName() };

	/**
	 * Unlike the REST methods, this carries no RestMethod annotation; it returns a Boolean for the
	 * given license string.
	 */
	Boolean precheckLicense(String license) throws ServiceException;
}
