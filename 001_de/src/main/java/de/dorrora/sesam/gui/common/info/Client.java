/*
 * Holds one client as a set of strings for the GUI and converts it to and from the Clients model
 * object. toClient overwrites an instance from a Clients object, turning numbers, enums, booleans
 * and nested objects into text and missing values into empty strings; the static list converter
 * applies it to each element. toClients reverses this: empty strings become null, numeric text is
 * parsed, y/n and 1/0 become booleans, and location and operating system are wrapped in new
 * embedded objects. toString prints every field as key=value, using separator and qualifier
 * characters kept in instance fields that the two-argument toString replaces for all later calls.
 */
package de.dorrora.sesam.gui.common.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.tools.DtoCloneRule;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.NetProt;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.SesamVersion;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * <p>Diese Klasse repräsentiert einen Client.</p>
 */
@Deprecated
public class Client extends Markable implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -4202761315580275816L;
    /**
     * Image for this client; neither conversion reads or sets it.
     */
    private ImageIcon icon = null;

    // Bezeichner (Tabellenspalten etc.)
    public static final String CLIENT_ID         = LocalStrings.getString("CLIENT_ID");
    /**
     * Localised labels, read once at class load; toString uses them as keys, so its output depends
     * on the current locale.
     */
    public static final String NAME              = LocalStrings.getString("NAME");
    public static final String LOCATION          = LocalStrings.getString("LOCATION");
    public static final String OS                = LocalStrings.getString("OS");
    public static final String NET_PROT          = LocalStrings.getString("NET_PROT");
    public static final String MAC_ADDRESS     = LocalStrings.getString("MAC_ADDRESS");
    public static final String ACCESSMODE        = LocalStrings.getString("ACCESSMODE");
    public static final String COMMENT           = LocalStrings.getString("COMMENT");
    public static final String USER_COMMENT      = LocalStrings.getString("USER_COMMENT");
    public static final String PERMIT            = LocalStrings.getString("PERMIT");
    public static final String WOL_FLAG          = LocalStrings.getString("WOL_FLAG");
    public static final String USER_NAME         = LocalStrings.getString("USER_NAME");
    public static final String PASSWORD          = LocalStrings.getString("PASSWORD");
    public static final String ACCESS_OPTIONS    = LocalStrings.getString("ACCESS_OPTIONS");
    public static final String STPD_OPTIONS      = LocalStrings.getString("STPD_OPTIONS");
    public static final String STPD_PORT         = LocalStrings.getString("STPD_PORT");
    public static final String SBC_VERSION       = LocalStrings.getString("SBC_VERSION");
    public static final String SESAM_VERSION     = LocalStrings.getString("SESAM_VERSION");
    public static final String CORES             = LocalStrings.getString("CORES");
    public static final String DATA_MOVER        = LocalStrings.getString("DATA_MOVER");
    public static final String VM_HOST           = LocalStrings.getString("VM_HOST");
    public static final String VM_NAME           = LocalStrings.getString("VM_NAME");
    public static final String VM_SERVER_TYPE    = LocalStrings.getString("VM_SERVER_TYPE");
    public static final String SESAM_PASSWD      = LocalStrings.getString("SESAM_PASSWD");

    // Weitere Konstanten
    public static final int MAX_CLIENT_NAME_LENGTH = 64;
    public static final int MAX_USER_COMMENT_LENGTH = 255;

    // Private Membervariablen
    // Normal data
    private String clientId = "";
    /**
     * Every field starts as an empty string, and toClients treats empty as unset and maps it to
     * null. Setting a field to null instead makes toClients throw NullPointerException when it
     * calls equals on that field.
     */
    private String name = "";
    private String location = "";
    private String os = "";
    private String netProt = "";
    private String macAddress = "";
    private String accessmode = "";
    private String comment = "";
    private String userComment = "";
    private String permit = "";
    private String wolFlag = "";
    private String userName = "";
    private String password = "";
    private String accessOptions = "";
    private String stpdPort = "";
    private String stpdOptions = "";
    private String sbcVersion = "";
    private String sesamVersion = "";
    private String cores = "";
    private String dataMover = "";
    private String vmHost = "";
    private String vmName = "";
    private String vmServerType = "";
    private String sesamPasswd = "";
    // Join objects
    private String originalClientId = "";

    // Membervariablen für toString()
    private char separator = ',';
    /**
     * Separator and qualifier used by toString. They start as a comma and an equals sign and are
     * replaced by toString(char, char), which leaves them changed for every later call.
     */
    private char is = '=';

    // ***********************************************************************************************
    // Getter- und Setter-Methoden
    // ***********************************************************************************************

    // Normale Attribute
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

    /**
     * The alias id matches the property toClient reads through getId.
     */
    @DtoCloneRule(alias="id")
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getDataMover() {
        return dataMover;
    }

    public void setDataMover(String dataMover) {
        this.dataMover = dataMover;
    }

    public String getVmHost() {
        return vmHost;
    }

    public void setVmHost(String vmHost) {
        this.vmHost = vmHost;
    }

    public String getVmName() {
        return vmName;
    }

    public void setVmName(String vmName) {
        this.vmName = vmName;
    }

    public String getVmServerType() {
        return vmServerType;
    }

    public void setVmServerType(String vmServerType) {
        this.vmServerType = vmServerType;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon icon) {
         this.icon = icon;
    }

    public String getComment() {
        return comment;
    }

    /**
     * toClient fills this from the DTO's msg value, and toClients writes it back to msg.
     */
    @DtoCloneRule(alias="sepcomment")
    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserComment() {
        return userComment;
    }

    @DtoCloneRule(alias="usercomment")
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

    /**
     * Jackson skips this property, so the original id stays out of JSON. Neither conversion reads
     * or writes it.
     */
    @JsonIgnore
    public String getOriginalClientId() {
        return originalClientId;
    }

    public void setOriginalClientId(String clientId) {
        this.originalClientId = clientId;
    }

    public String getOs() {
        return os;
    }

    @DtoCloneRule(alias="operSystem")
    public void setOs(String os) {
        this.os = os;
    }

    /**
     * Jackson skips the password, and toString masks it as ***.
     */
    @JsonIgnore
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPermit() {
        return permit;
    }

    /**
     * The y and n values match the text toClient writes for true and false; toClients accepts only
     * these two exact strings.
     */
    @DtoCloneRule(valTrue="y", valFalse="n")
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

    public void setStpdPort(String stpdPort) {
        this.stpdPort = stpdPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSesamVersion(String sesamVersion) {
        this.sesamVersion = sesamVersion;
    }

    public String getSesamVersion() {
        return sesamVersion;
    }

    public void setCores(String cores) {
        this.cores = cores;
    }

    public String getCores() {
        return cores;
    }

    public void setSesamPasswd(String sesamPasswd) {
        this.sesamPasswd = sesamPasswd;
    }

    /**
     * Jackson skips this property. toClient always resets it to an empty string, and toClients
     * does not copy it into the DTO.
     */
    @JsonIgnore
    public String getSesamPasswd() {
        return sesamPasswd;
    }

    public String getWolFlag() {
        return wolFlag;
    }

    /**
     * The 1 and 0 values match the text toClient writes for true and false, the only two strings
     * toClients turns back into a boolean.
     */
    @DtoCloneRule(valTrue="1", valFalse="0")
    public void setWolFlag(String wolFlag) {
        this.wolFlag = wolFlag;
    }

    /**
     * @return Returns the macAddress.
     */
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * @param macAddress The macAddress to set.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }


    /**
     * this method presents this object as a sting
     * @return : this object presented as a string
     */
    public String toString() {
         // Lists every field, then the ORIGINAL label joined to the client id label with the
         // original id, then the insert, update and delete flags. With the default characters, a
         // client named x prints as ...,<name label>=x,...; the password always appears as ***
         // whatever it holds.
         StringBuffer sb = new StringBuffer();

         sb.append("Client(");
       sb.append(Client.CLIENT_ID);
       sb.append(is);
       sb.append(this.getClientId());
       sb.append(separator);
       sb.append(Client.NAME);
       sb.append(is);
       sb.append(this.getName());
       sb.append(separator);
       sb.append(Client.LOCATION);
       sb.append(is);
       sb.append(this.getLocation());
       sb.append(separator);
       sb.append(Client.OS);
       sb.append(is);
       sb.append(this.getOs());
       sb.append(separator);
       sb.append(Client.NET_PROT);
       sb.append(is);
       sb.append(this.getNetProt());
       sb.append(separator);
       sb.append(Client.ACCESSMODE);
       sb.append(is);
       sb.append(this.getAccessmode());
       sb.append(separator);
       sb.append(Client.COMMENT);
       sb.append(is);
       sb.append(this.getComment());
       sb.append(separator);
       sb.append(Client.USER_COMMENT);
       sb.append(is);
       sb.append(this.getUserComment());
       sb.append(separator);
       sb.append(Client.PERMIT);
       sb.append(is);
       sb.append(this.getPermit());
       sb.append(separator);
       sb.append(Client.USER_NAME);
       sb.append(is);
       sb.append(this.getUserName());
       sb.append(separator);
       sb.append(Client.PASSWORD);
       sb.append(is);
       sb.append("***");
       sb.append(separator);
       sb.append(Client.ACCESS_OPTIONS);
       sb.append(is);
       sb.append(this.getAccessOptions());
       sb.append(separator);
       sb.append(Client.STPD_OPTIONS);
       sb.append(is);
       sb.append(this.getStpdOptions());
       sb.append(separator);
       sb.append(Client.STPD_PORT);
       sb.append(is);
       sb.append(this.getStpdPort());
       sb.append(separator);
       sb.append(Client.SBC_VERSION);
       sb.append(is);
       sb.append(this.getSbcVersion());
       sb.append(separator);
       sb.append(Client.SESAM_VERSION);
       sb.append(is);
       sb.append(this.getSesamVersion());
       sb.append(separator);
       sb.append(Client.CORES);
       sb.append(is);
       sb.append(this.getCores());
       sb.append(separator);
       sb.append(Client.DATA_MOVER);
       sb.append(is);
       sb.append(this.getDataMover());
       sb.append(separator);
       sb.append(Client.VM_HOST);
       sb.append(is);
       sb.append(this.getVmHost());
       sb.append(separator);
       sb.append(Client.VM_NAME);
       sb.append(is);
       sb.append(this.getVmName());
       sb.append(separator);
       sb.append(Client.VM_SERVER_TYPE);
       sb.append(is);
       sb.append(this.getVmServerType());
       sb.append(separator);
       sb.append(Client.ORIGINAL);
       sb.append(Client.CLIENT_ID);
       sb.append(is);
       sb.append(this.getOriginalClientId());
       sb.append(separator);
       sb.append(Client.INSERT);
       sb.append(is);
       sb.append(this.isInsert());
       sb.append(separator);
       sb.append(Client.UPDATE);
       sb.append(is);
       sb.append(this.isUpdate());
       sb.append(separator);
       sb.append(Client.DELETE);
       sb.append(is);
       sb.append(this.isDelete());
       sb.append(")");

         return sb.toString();
    }

    /**
     * this method presents this object as a sting
     * @param separator : character which is used as a separator of column
     * @param is : character which is used as a qualifier character
     * @return : this object presented as a string
     */
    public String toString(char separator, char is) {
    // set the given separator and qualifier as class member
    this.separator = separator;
    // Both characters stay stored after this call, so a later plain toString uses them too, not
    // the comma and equals sign.
    this.is = is;

    // and delegate
    return this.toString();
    }

    /** Converts a Clients object to a Client object */
    public Client toClient(Clients dto) {
        // Overwrites this instance and returns it. The id and operating system of dto must be
        // non-null. Every other optional value that dto lacks is copied as an empty string.
        this.setClientId(dto.getId().toString());
        this.setName(emptyIfNull(dto.getName()));
        // Only the location's id is kept, as decimal text; toClients parses it back with
        // Long.valueOf into a new Locations. The operating system keeps only its name.
        this.setLocation(dto.getLocation() == null ? "" : dto.getLocation().getId().toString());
        this.setOs(emptyIfNull(dto.getOperSystem().getName()));
        // Enum values such as the network protocol and access mode are stored via toString, and
        // toClients reads them back with each type's fromString.
        this.setNetProt(dto.getNetProt() == null ? "" : dto.getNetProt().toString());
        this.setMacAddress(dto.getMacAddress() == null ? "" : dto.getMacAddress());
        this.setAccessmode(dto.getAccessmode() == null ? "" : dto.getAccessmode().toString());
        this.setComment(dto.getMsg() == null ? "" : dto.getMsg());
        this.setUserComment(dto.getUsercomment() == null ? "" : dto.getUsercomment());
        // Boolean to text: true gives "y", false gives "n", and null gives an empty string. The
        // wol flag below uses "1" and "0" the same way.
        this.setPermit(dto.getPermit() == null ? "" : dto.getPermit() ? "y" : "n");
        this.setWolFlag(dto.getWolFlag() == null ? "" : dto.getWolFlag() ? "1" : "0");
        this.setUserName(emptyIfNull(dto.getUserName()));
        this.setPassword(emptyIfNull(dto.getPassword()));
        this.setAccessOptions(emptyIfNull(dto.getAccessOptions()));
        this.setStpdOptions(emptyIfNull(dto.getStpdOptions()));
        // The port number becomes text, so 42 becomes "42", and toClients parses it back with
        // Long.valueOf.
        this.setStpdPort(dto.getStpdPort() == null ? "" : dto.getStpdPort().toString());
        this.setSbcVersion(dto.getSbcVersion() == null ? "" : dto.getSbcVersion());
        // The version object is kept as its toString text; toClients rebuilds it with new
        // SesamVersion.
        this.setSesamVersion( dto.getSesamVersion() == null ? "" : dto.getSesamVersion().toString());
        this.setCores(dto.getCores() == null ? "" : dto.getCores().toString());
        this.setDataMover(dto.getDataMover() == null ? "" : dto.getDataMover().toString());
        this.setVmHost(emptyIfNull(dto.getVmHost()));
        this.setVmName(emptyIfNull(dto.getVmName()));
        this.setVmServerType(dto.getVmServerType() == null ? "" : dto.getVmServerType().toString());
        // The sesam password is cleared on every conversion, whatever this instance held before.
        this.setSesamPasswd("");

        return this;
    }

    /**
     * Maps null to an empty string, so fields keep the empty-means-unset rule that toClients
     * checks.
     */
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    @SuppressWarnings("rawtypes")
    public static Client[] convertClientsListToClientArray(List<Clients> list) {
        Vector v = new Vector();
        for (Clients dto : list) {
            Client c = new Client();
            v.add(c.toClient(dto));
        }
        Client[] infos = (Client[]) (Client[]) v.toArray(new Client[v.size()]);

        return infos;
    }

    /** Converts a Client object to a Clients object */
    @SuppressWarnings("unused")
    public static Clients toClients(Client obj) {
        Clients dto = new Clients();

        // Plain
        dto.setId(obj.getClientId().equals("") ? null : Long.valueOf(obj.getClientId()));
        dto.setName(obj.getName().equals("") ? null : obj.getName());
        dto.setNetProt(obj.getNetProt().equals("") ? null : NetProt.fromString(obj.getNetProt()));
        dto.setMacAddress(obj.getMacAddress().equals("") ? null : obj.getMacAddress());
        dto.setAccessmode(obj.getAccessmode().equals("") ? null : AccessMode.fromString(obj.getAccessmode()));
        dto.setMsg(obj.getComment().equals("") ? null : obj.getComment());
        dto.setUsercomment(obj.getUserComment().equals("") ? null : obj.getUserComment());
        // Only exact lowercase matches count: "y" gives true, "n" gives false, and anything else,
        // including "" or "Y", gives null. The wol flag below works the same way with "1" and "0".
        if (obj.getPermit().equals("y")) {
            dto.setPermit(true);
        } else if (obj.getPermit().equals("n")) {
            dto.setPermit(false);
        } else {
            dto.setPermit(null);
        }
        if (obj.getWolFlag().equals("1")) {
            dto.setWolFlag(true);
        } else if (obj.getWolFlag().equals("0")) {
            dto.setWolFlag(false);
        } else {
            dto.setWolFlag(null);
        }
        dto.setUserName(obj.getUserName().equals("") ? null : obj.getUserName());
        // The password goes back to the DTO as stored, or as null when empty.
        dto.setPassword(obj.getPassword().equals("") ? null : obj.getPassword());
        dto.setAccessOptions(obj.getAccessOptions().equals("") ? null : obj.getAccessOptions());
        dto.setStpdOptions(obj.getStpdOptions().equals("") ? null : obj.getStpdOptions());
        dto.setStpdPort(obj.getStpdPort().equals("") ? null : Long.valueOf(obj.getStpdPort()));
        dto.setSbcVersion(obj.getSbcVersion().equals("") ? null : obj.getSbcVersion());
        // The converter is built from the text before the empty check, and it is passed on only
        // when the text is non-empty.
        SesamVersion sesamVersionConverter = new SesamVersion(obj.getSesamVersion());
        dto.setSesamVersion(obj.getSesamVersion().equals("") ? null : sesamVersionConverter);
        dto.setCores(obj.getCores().equals("") ? null : Long.valueOf(obj.getCores()));
        dto.setVmHost(obj.getVmHost().equals("") ? null : obj.getVmHost());
        dto.setVmName(obj.getVmName().equals("") ? null : obj.getVmName());
        dto.setVmServerType(obj.getVmServerType().equals("") ? null : VmServerType.fromString(obj.getVmServerType()));

        // Embedded
        Locations location = new Locations();
        // A Locations object is always set, even for an empty location, in which case its id stays
        // unset. The operating system below is handled the same way, using its name.
        if (!obj.getLocation().equals("")) {
            location.setId(Long.valueOf(obj.getLocation()));
        }
        dto.setLocation(location);

        OperSystems operSystem = new OperSystems();
        if (!obj.getOs().equals("")) {
            operSystem.setName(obj.getOs());
        }
        dto.setOperSystem(operSystem);

        // The data mover name passes through a throwaway Clients object. When the text is empty
        // the name is never set, so the DTO gets whatever name a new Clients holds, and only that
        // name string reaches the DTO.
        Clients dataMoverClient = new Clients();
        if (!obj.getDataMover().equals("")) {
            dataMoverClient.setName(obj.getDataMover());
        }
        dto.setDataMover(dataMoverClient.getName());

        return dto;
    }
}
