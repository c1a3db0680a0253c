/*
 * Stores one client record as sixteen strings plus an icon, each read and written through plain
 * getters and setters with no checks. An originalClientId is kept next to clientId and changes
 * only through its own setter. toString lists every text field in declaration order, then the
 * ORIGINAL-prefixed old id and the inherited insert, update and delete flags, as one labelled
 * line.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Client extends Markable implements Serializable
{

    /**
     * Fixed identifier; changing it makes previously serialized Client objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = -4202761315580275816L;
    /**
     * The icon is serialized with the object since the field is not transient. It is null until
     * setIcon and is left out of toString.
     */
    private ImageIcon icon = null;
    /**
     * Labels are looked up once at class initialization and become the keys that toString prints
     * before each '='.
     */
    public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");
    public static final String NAME = LocalStrings.getString("NAME");
    public static final String LOCATION = LocalStrings.getString("LOCATION");
    public static final String OS = LocalStrings.getString("OS");
    public static final String NET_PROT = LocalStrings.getString("NET_PROT");
    public static final String ACCESSMODE = LocalStrings.getString("ACCESSMODE");
    public static final String KOMMENT = LocalStrings.getString("KOMMENT");
    public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT");
    public static final String PERMIT = LocalStrings.getString("PERMIT");
    public static final String USER_NAME = LocalStrings.getString("USER_NAME");
    public static final String PASSWORD = LocalStrings.getString("PASSWORD");
    public static final String ACCESS_OPTIONS = LocalStrings.getString("ACCESS_OPTIONS");
    public static final String STPD_OPTIONS = LocalStrings.getString("STPD_OPTIONS");
    public static final String STPD_PORT = LocalStrings.getString("STPD_PORT");
    public static final String SBC_VERSION = LocalStrings.getString("SBC_VERSION");
    public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");
	
    //Attributes
    private String clientId = "";
    /**
     * Every text field defaults to "", so getters on a new Client return "" and never null unless
     * a setter was handed null.
     */
    private String name = "";
    private String location = "";
    private String os = "";
    private String netProt = "";
    private String accessmode = "";
    private String komment = "";
    private String userComment = "";
    private String permit = "";
    private String userName = "";
    private String password = "";
    private String accessOptions = "";
    private String stpdOptions = "";
    private String stpdPort = "";
    private String sbcVersion = "";
    private String dataMover = "";
    /**
     * setClientId leaves this field untouched, so it keeps whatever setOriginalClientId last
     * stored, or "" if that setter was never called.
     */
    private String originalClientId = "";
	
    public String getAccessmode() {
        return accessmode;
    }
    public void setAccessmode(String accessmode) {
        this.accessmode = accessmode;
    }
    public String getAccessOptions() {
        return accessOptions;
    }
    public void setAccessOptions(String accessOptions) {
        this.accessOptions = accessOptions;
    }
    public String getClientId() {
        return clientId;
    }
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    public String getDataMover() {
        return dataMover;
    }
    public void setDataMover(String dataMover) {
        this.dataMover = dataMover;
    }
    public ImageIcon getIcon() {
        return icon;
    }
    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }
    /**
     * komment and userComment are separate fields with separate labels. Setting one never changes
     * the other, and toString prints both.
     */
    public String getKomment() {
        return komment;
    }
    public void setKomment(String komment) {
        this.komment = komment;
    }
    public String getUserComment() {
        return userComment;
    }
    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getNetProt() {
        return netProt;
    }
    public void setNetProt(String netProt) {
        this.netProt = netProt;
    }
    public String getOriginalClientId() {
        return originalClientId;
    }
    public void setOriginalClientId(String originalClientId) {
        this.originalClientId = originalClientId;
    }
    public String getOs() {
        return os;
    }
    public void setOs(String os) {
        this.os = os;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getPermit() {
        return permit;
    }
    public void setPermit(String permit) {
        this.permit = permit;
    }
    public String getSbcVersion() {
        return sbcVersion;
    }
    public void setSbcVersion(String sbcVersion) {
        this.sbcVersion = sbcVersion;
    }
    public String getStpdOptions() {
        return stpdOptions;
    }
    public void setStpdOptions(String stpdOptions) {
        this.stpdOptions = stpdOptions;
    }
    public String getStpdPort() {
        return stpdPort;
    }
    /**
     * stpdPort is a string, so nothing here checks that it is a number; a value such as "abc" is
     * stored as is.
     */
    public void setStpdPort(String stpdPort) {
        this.stpdPort = stpdPort;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    /**
     * Builds "Client(" followed by label=value pairs for the sixteen text fields, each ending in a
     * comma, then the ORIGINAL-prefixed old id and the three flags. With clientId "7" under a
     * label C, the text begins "Client(C=7,". Values are appended unescaped, so one containing ','
     * or '=' blurs the pair boundaries.
     */
    public String toString(){
        final char is = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();
        sb.append("Client(");sb.append(CLIENT_ID);sb.append(is);sb.append(getClientId());sb.append(comma);
        sb.append(NAME);sb.append(is);sb.append(getName());sb.append(comma);
        sb.append(LOCATION);sb.append(is);sb.append(getLocation());sb.append(comma);
        sb.append(OS);sb.append(is);sb.append(getOs());sb.append(comma);
        sb.append(NET_PROT);sb.append(is);sb.append(getNetProt());sb.append(comma);
        sb.append(ACCESSMODE);sb.append(is);sb.append(getAccessmode());sb.append(comma);
        sb.append(KOMMENT);sb.append(is);sb.append(getKomment());sb.append(comma);
        sb.append(USER_COMMENT);sb.append(is);sb.append(getUserComment());sb.append(comma);
        sb.append(PERMIT);sb.append(is);sb.append(getPermit());sb.append(comma);
        sb.append(USER_NAME);sb.append(is);sb.append(getUserName());sb.append(comma);
        sb.append(PASSWORD);sb.append(is);sb.append(getPassword());sb.append(comma);
        sb.append(ACCESS_OPTIONS);sb.append(is);sb.append(getAccessOptions());sb.append(comma);
        sb.append(STPD_OPTIONS);sb.append(is);sb.append(getStpdOptions());sb.append(comma);
        sb.append(STPD_PORT);sb.append(is);sb.append(getStpdPort());sb.append(comma);
        sb.append(SBC_VERSION);sb.append(is);sb.append(getSbcVersion());sb.append(comma);
        sb.append(DATA_MOVER);sb.append(is);sb.append(getDataMover());sb.append(comma);
	
        // ORIGINAL is joined directly to the CLIENT_ID label, giving a key that differs from the
        // current id's key only by the prefix.
        sb.append(ORIGINAL);sb.append(CLIENT_ID);sb.append(is);sb.append(getOriginalClientId());sb.append(comma);
        
        sb.append(INSERT);sb.append(is);sb.append(isInsert());sb.append(comma);
        sb.append(UPDATE);sb.append(is);sb.append(isUpdate());sb.append(comma);
        // The delete flag is the last pair, so no comma comes before ")".
        sb.append(DELETE);sb.append(is);sb.append(isDelete());
        sb.append(")");
        return sb.toString();
    }
}
