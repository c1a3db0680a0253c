/*
 * Holds templates for the data volume, storage, client-count and feature-flag sections of the
 * license report. Placeholders written as ${name:-default} use the text after ":-" when no value
 * is given, so counts print as 0 or 0.0 instead of staying blank. The block templates wrap a
 * substituted list in braces, and the ClientsUnlic and ClientsLic variants give alternative
 * wordings of the client count line.
 */
package de.dorrora.sesam.model.license.string;

public interface StorageVolumeString {
	/**
	 * The closing brace follows the value directly, so it lands on its own line only if
	 * ${dataSizeByTasks} ends with a line break; Storage works the same way.
	 */
	public static final String FrontsideBackupTasks = "FrontSide / Backup Task\n{\n${dataSizeByTasks}}\n";
	public static final String FrontsideLevel3 = "FrontSide Level L3\n{\n${L3TotalDataSize:-0.0}       (total)\n}\n";
	public static final String FrontsideLevel2 = "FrontSide Level L2\n{\n${L2TotalDataSize:-0.0}       (total)\n}\n";
	public static final String Storage = "Storage Overview\n{\n${dataSizeByStorage}}\n";
	/**
	 * These three fixed lines carry no placeholders and each ends with a line break, so they can
	 * be listed one after another.
	 */
	public static final String OneButtonDisasterRecovery = "- \"One Button Disaster Recovery\"\n";
	public static final String EncryptionDisabled = "- Encryption of save sets is not allowed\n";
	public static final String AutomaticMediaCheck = "- Automatic Media Read Check is enabled\n";
	public static final String ClientsHeader = "Clients:\n\n";
	public static final String ClientsUnlic = " ${clients:-0} Backup Clients + ${vm_clients:-0} 'File Option' Clients ==> ${num_clients:-0} Clients\n";
	/**
	 * Has no trailing line break, unlike ClientsUnlic and ClientsLic, so the caller decides what
	 * ends this line.
	 */
	public static final String ClientsUnlic2 = " ${num_clients_used:-0} of ${num_clients:-0} Clients (${backupClientsCountUnlic:-0} Backup Clients + ${nonBackupClientsCountUnlic:-0} Clients, ${configuredClients:-0} configured - ${lockedClients:-0} locked)";
	public static final String ClientsUnlic3 = " ${backupClientsCountUnlic:-0} of ${clients:-0}  Backup Clients\n${backupClientsUnlic:-0}${nonBackupClientsUnlic:-0}";
	public static final String ClientsLic = " ${unlimitedClients:-0} of unlimited Clients (${backupClientsCount:-0} Backup Clients + ${clientsCount:-0} Clients, ${configuredClients:-0} configured - ${lockedClients:-0} locked)\n";
	/**
	 * Same layout as ClientsLic but with a finite total from ${num_clients}, and no trailing line
	 * break.
	 */
	public static final String ClientsLicOne = " ${unlimitedClients:-0} of ${num_clients:-0} Clients (${backupClientsCount:-0} Backup Clients + ${clientsCount:-0} Clients, ${configuredClients:-0} configured - ${lockedClients:-0} locked)";
	public static final String Ndmp = "${ndmp}";
	public static final String NetAppClients = "${netApp}";
}
