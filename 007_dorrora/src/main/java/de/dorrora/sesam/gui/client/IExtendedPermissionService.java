package de.dorrora.sesam.gui.client;

/**
 * Interface mit den nicht vom Serverinterface abgedeckten Methoden
 * des Permission Service's
 */
public interface IExtendedPermissionService {
	/**
	 * serverseitiges Verfuegbar-Setzen
	 */
	public abstract String isAvailable();
	
   	/**
   	 * Checkt, ob der LogonName Administrationsrechte hat
   	 * @param osUsername
   	 * @param hostname
   	 * @return	true, wenn Admin
   	 */
	public abstract boolean isAdmin(String osUsername, String hostname);

	/**
   	 * Checkt, ob der LogonName Operatorrechte hat
   	 * @param osUsername
   	 * @param hostname
   	 * @return	true, wenn Operator
   	 */
	public abstract boolean isOperator(String osUsername, String hostname);

	/**
	 * Gibt an, ob Restore erlaubt ist
   	 * @param osUsername
   	 * @param hostname
   	 * @return	true, wenn erlaubt, sonst false
	 */
	public abstract boolean isRestoreAllowed(String osUsername, String hostname);

	/**
	 * Liefert eine kommaseparierte Liste aller Clients, die fuer Login in
	 * Frage kommen. 
   	 * @param osUsername
   	 * @param hostname
	 */
	public abstract String getAllowedClients(String osUsername, String hostname);
	
	/**
	 * Gibt an, ob alle Clients sichtbar sein duerfen
	 * @return	true, wenn alle Clients sichtbar sein duerfen
	 */
	public abstract boolean isAllAllowed();
}
