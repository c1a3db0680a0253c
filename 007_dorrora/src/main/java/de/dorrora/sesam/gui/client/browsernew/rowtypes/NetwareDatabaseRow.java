/*
 * Builds a non-file NetWare database row with the NSS icon, configured through the ParentRow
 * setters.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class NetwareDatabaseRow extends ParentRow {

	  public NetwareDatabaseRow(String val, String type, String n5, String path, String rmiData) {
		
	    super(type, val);
	    setFile(false);
	    setIcon(CliBroIcons.ICON_DBNSS);
		setDescription(n5);
		setPath(path);
		setRawData(rmiData);
	  }

}
