package de.dorrora.sesam.gui.client;

import de.dorrora.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.Trace;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class VersionClipper {

	private VersionClipper() {
	}

	/**
	 * Diese Methode besorgt (für alle verfügbaren Server außer dem GUI-Server)
	 * die aktuelle Version der von uns benutzen Datenbank und cliped sie global
	 * (Festhalten auf der Stelle).
	 */

	static void clipDBVersions(){
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		for(int i=0; i<anz; i++){
			String serverName = (String)serverNameCBModel.elementAt(i);
			if (serverName.compareTo(Frame.argMasterServer)!=0){
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				if (dbConnection == null) continue;
				String dbVersion = getDBVersion(dbConnection);
				Globals.clip(serverName + "_DBVersion", dbVersion);
				if (Trace.actLevel >= 7) {
					System.out.println("VersionClipper.clipDBVersions: clip "
							+ serverName + " DBVersion='"
							+ Globals.getClipped(serverName + "_DBVersion") + "'");
				}
			}
		}
	}

	/**
	 * Diese Methode besorgt für einen x-beliebigen verfügbaren Server, die
	 * aktuelle Version der von uns benutzen Datenbank und cliped sie global
	 * (Festhalten auf der Stelle).
	 * @param serverName Name des Servers, dessen DB-Version gecheckt werden soll.
	 */

	static void clipDBVersion(String serverName){
		LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
		if (dbConnection != null){
			String dbVersion = getDBVersion(dbConnection);
			Globals.clip(serverName + "_DBVersion", dbVersion);
			if (Trace.actLevel >= 7) {
				System.out.println("VersionClipper.clipDBVersion: clip "
						+ serverName + " DBVersion='"
						+ Globals.getClipped(serverName + "_DBVersion") + "'");
			}
		}
	}

	/**
	 * Diese Methode besorgt für einen x-beliebigen verfügbaren Server, die
	 * aktuelle Version der von uns benutzen Datenbank.
	 *
	 * @param dbConnection Connection des Servers, dessen DB-Version gecheckt werden soll.
	 * @return DB version as String
	 */

	static String getDBVersion(LocalDBConns dbConnection){
		String dbVersion = "1.7";
		Statement st = dbConnection.getDBConnectionStatement();
		ResultSet rs = null;
		String query = "SELECT count(user_name) FROM clients";
		try{
			rs = st.executeQuery(query);
			dbVersion="2.4";
			System.out.println("set dbVersion to " + dbVersion);
		} catch(SQLException ex){
			if(Trace.actLevel >= 7){
				System.out.println("SQLException: " + ex.getMessage());
			}
		}

		System.out.println("Sesam DB version for server "+dbConnection.getServerName()+" is " + dbVersion);
		return dbVersion;
	}


	String getCVSId() {
		return "$Id: VersionClipper.java,v 1.7 2005/06/30 08:50:18 builder Exp $";
	} // getCVSId


}
