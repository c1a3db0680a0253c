/*
 * Holds the connection details of one server as text fields (address, RMI and control ports, and
 * database port, name, alias and type), each starting empty, with getters, setters and a display
 * icon. toString writes these as localized label=value pairs in a fixed order, then the original
 * name and the insert, update and delete states inherited through Markable. Labels come from the
 * LocalStrings class in the client package rather than the common one. Ports stay strings, so
 * nothing here checks that they are numeric.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Supplies its own icon field for SesamTable, hiding the interface constant of the same name.
 */
public class Server extends Markable implements Serializable, SesamTable {

	/**
	 * Explicit UID; serialized instances stay readable only while this value is unchanged.
	 */
	private static final long serialVersionUID = -1493862390185655301L;

	private ImageIcon icon = null;

	public static final String NAME = LocalStrings.getString("NAME");
	public static final String OS = LocalStrings.getString("OS");
	public static final String IP_ADDRESS = LocalStrings.getString("IP_ADDRESS");
	public static final String RMI_PORT = LocalStrings.getString("RMI_PORT");
	public static final String CTRL_PORT = LocalStrings.getString("CTRL_PORT");
	public static final String DB_PORT = LocalStrings.getString("DB_PORT");
	public static final String DB_NAME = LocalStrings.getString("DB_NAME");
	public static final String DB_ALIAS = LocalStrings.getString("DB_ALIAS");
	public static final String DB_TYPE = LocalStrings.getString("DB_TYPE");
	public static final String CONNECT = LocalStrings.getString("CONNECT");

	public static final String KOMMENT = LocalStrings.getString("KOMMENT");

	/**
	 * Empty defaults make toString print an empty value after '=' for unset fields; a null passed
	 * to a setter is printed as the word null.
	 */
	private String name = "";

	private String os = "";

	private String ipAddress = "";

	private String rmiPort = "";

	private String ctrlPort = "";

	private String dbPort = "";

	private String dbName = "";

	private String dbAlias = "";

	private String dbType = "";

	private String connect = "";

	private String komment = "";

	/**
	 * Changed only through setOriginalName; setName does not update it.
	 */
	private String originalName = "";

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getCtrlPort() {
		return ctrlPort;
	}

	public void setCtrlPort(String ctrlPort) {
		this.ctrlPort = ctrlPort;
	}

	public String getDbAlias() {
		return dbAlias;
	}

	public void setDbAlias(String dbAlias) {
		this.dbAlias = dbAlias;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbPort() {
		return dbPort;
	}

	public void setDbPort(String dbPort) {
		this.dbPort = dbPort;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getKomment() {
		return komment;
	}

	public void setKomment(String komment) {
		this.komment = komment;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getRmiPort() {
		return rmiPort;
	}

	public void setRmiPort(String rmiPort) {
		this.rmiPort = rmiPort;
	}

	/**
	 * Example: with name srv1, RMI port 1099 and all else empty, the output starts with Server(,
	 * the NAME label, =srv1, a comma, the OS label and =, and later contains the RMI_PORT label
	 * followed by =1099. The comment field is not included.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();

		sb.append("Server(");
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(comma);
		sb.append(OS);
		sb.append(is);
		sb.append(getOs());
		sb.append(comma);
		sb.append(IP_ADDRESS);
		sb.append(is);
		sb.append(getIpAddress());
		sb.append(comma);
		sb.append(RMI_PORT);
		sb.append(is);
		sb.append(getRmiPort());
		sb.append(comma);
		sb.append(CTRL_PORT);
		sb.append(is);
		sb.append(getCtrlPort());
		sb.append(comma);
		sb.append(DB_PORT);
		sb.append(is);
		sb.append(getDbPort());
		sb.append(comma);
		sb.append(DB_NAME);
		sb.append(is);
		sb.append(getDbName());
		sb.append(comma);
		sb.append(DB_ALIAS);
		sb.append(is);
		sb.append(getDbAlias());
		sb.append(comma);
		sb.append(DB_TYPE);
		sb.append(is);
		sb.append(getDbType());
		sb.append(comma);
		sb.append(CONNECT);
		sb.append(is);
		sb.append(getConnect());
		sb.append(comma);
		sb.append(KOMMENT);
		sb.append(is);
		sb.append(getKomment());
		sb.append(comma);
		// ORIGINAL and NAME are run together with no separator to form the key for the original
		// name.
		sb.append(ORIGINAL);
		sb.append(NAME);
		sb.append(is);
		sb.append(getOriginalName());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Separate from komment: only komment appears in toString under the KOMMENT label, and nothing
	 * in this class copies one field to the other.
	 */
	private String comment = "";

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
