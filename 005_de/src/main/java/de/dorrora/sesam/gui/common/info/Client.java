/*
 * Holds the editable data of one client as string fields, each starting empty, with a plain getter
 * and setter per field and no checks on the values. The public constants are key names looked up
 * through LocalStrings. toString uses them as the keys of its key-value text, and getPropertyList
 * uses them as identifiers and fallback labels of the MapBasedProperty entries it builds. toString
 * output depends on two mutable characters, the pair separator and the assignment sign, which
 * toString(char, char) replaces for this instance and leaves in effect for later calls. The mark
 * flags and the ORIGINAL, INSERT, UPDATE and DELETE keys that toString writes are not declared
 * here and come from the Markable supertype.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * <b><em>Client</em></b> is a class to dynamically store informations of a client.
 * <br><em>Client</em> provides only getter and setter-Methods to store these informations.
 */
public class Client extends Markable implements Serializable {

  /**
   * Fixed serialization id, so streams written before a compatible change of the fields can still
   * be read, while changing it makes them unreadable. No field here is transient, so the icon and
   * both separator characters are written to the stream too.
   */
  private static final long serialVersionUID = -4202761315580275816L;

  // This is an icon that can be presented for this client
  private ImageIcon icon = null;

  // Properties
  public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID");//$NON-NLS-1$

  /**
   * Like CLIENT_ID above, each key is resolved once through LocalStrings, when the class is
   * initialized. Later changes to what LocalStrings returns do not reach these constants.
   */
  public static final String NAME = LocalStrings.getString("NAME");//$NON-NLS-1$

  public static final String LOCATION = LocalStrings.getString("LOCATION");//$NON-NLS-1$

  public static final String OS = LocalStrings.getString("OS");//$NON-NLS-1$

  public static final String NET_PROT = LocalStrings.getString("NET_PROT");//$NON-NLS-1$

  /**
   * Together with WOL_FLAG and SESAM_PASSWD, this key is neither written by toString nor turned
   * into a property by getPropertyList.
   */
  public static final String MAC_ADDRESS = LocalStrings.getString("MAC_ADDRESS");//$NON-NLS-1$

  public static final String ACCESSMODE = LocalStrings.getString("ACCESSMODE");//$NON-NLS-1$

  public static final String COMMENT = LocalStrings.getString("COMMENT");//$NON-NLS-1$

  public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT");//$NON-NLS-1$

  /**
   * PERMIT, COMMENT and PASSWORD appear in toString but are not among the properties
   * getPropertyList builds.
   */
  public static final String PERMIT = LocalStrings.getString("PERMIT");//$NON-NLS-1$

  public static final String WOL_FLAG = LocalStrings.getString("WOL_FLAG");//$NON-NLS-1$

  public static final String USER_NAME = LocalStrings.getString("USER_NAME");//$NON-NLS-1$

  public static final String PASSWORD = LocalStrings.getString("PASSWORD");//$NON-NLS-1$

  public static final String ACCESS_OPTIONS = LocalStrings.getString("ACCESS_OPTIONS");//$NON-NLS-1$

  public static final String STPD_OPTIONS = LocalStrings.getString("STPD_OPTIONS");//$NON-NLS-1$

  public static final String STPD_PORT = LocalStrings.getString("STPD_PORT");//$NON-NLS-1$

  public static final String SBC_VERSION = LocalStrings.getString("SBC_VERSION");//$NON-NLS-1$

  public static final String SESAM_VERSION = LocalStrings.getString("SESAM_VERSION");//$NON-NLS-1$

  public static final String CORES = LocalStrings.getString("CORES");//$NON-NLS-1$

  public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER");//$NON-NLS-1$

  public static final String VM_HOST = LocalStrings.getString("VM_HOST");//$NON-NLS-1$

  public static final String VM_NAME = LocalStrings.getString("VM_NAME");//$NON-NLS-1$

  public static final String VM_SERVER_TYPE = LocalStrings.getString("VM_SERVER_TYPE");//$NON-NLS-1$

  public static final String SESAM_PASSWD = LocalStrings.getString("SESAM_PASSWD");//$NON-NLS-1$

  // Constants
  public static final int MAX_CLIENT_NAME_LENGTH = 64;
  /**
   * Together with MAX_CLIENT_NAME_LENGTH above, these are length limits that no setter in this
   * class checks, so a longer name or user comment is stored exactly as given.
   */
  public static final int MAX_USER_COMMENT_LENGTH = 255;

  /**
   * Every field starts as the empty string, so a fresh Client prints each key with nothing after
   * the assignment sign and yields properties with empty values. A setter given null replaces
   * that, and toString then writes the four characters null for it.
   */
  private String clientId = "";//$NON-NLS-1$

  private String name = "";//$NON-NLS-1$

  private String location = "";//$NON-NLS-1$

  private String os = "";//$NON-NLS-1$

  private String netProt = "";//$NON-NLS-1$

  private String macAddress = "";//$NON-NLS-1$

  private String accessmode = "";//$NON-NLS-1$

  private String comment = "";//$NON-NLS-1$

  private String userComment = "";//$NON-NLS-1$

  private String permit = "";//$NON-NLS-1$

  private String wolFlag = "";//$NON-NLS-1$

  private String userName = "";//$NON-NLS-1$

  /**
   * Stored as given; toString masks it only when it is non-empty, and getPropertyList leaves it
   * out.
   */
  private String password = "";//$NON-NLS-1$

  private String accessOptions = "";//$NON-NLS-1$

  private String stpdOptions = "";//$NON-NLS-1$

  private String stpdPort = "";//$NON-NLS-1$

  private String sbcVersion = "";//$NON-NLS-1$

  private String sesamVersion = "";//$NON-NLS-1$

  private String cores = "";//$NON-NLS-1$

  private String dataMover = "";//$NON-NLS-1$

  private String vmHost = "";//$NON-NLS-1$

  private String vmName = "";//$NON-NLS-1$

  private String vmServerType = "";//$NON-NLS-1$

  /**
   * Kept apart from password; neither toString nor getPropertyList reads it, so in this class it
   * is reached only through its getter.
   */
  private String sesamPasswd = "";//$NON-NLS-1$

  /**
   * Independent of clientId: setClientId does not touch it, and toString prints it under the
   * ORIGINAL prefix glued directly to the CLIENT_ID key.
   */
  private String originalClientId = "";//$NON-NLS-1$

  // Separators
  private char separator = ',';

  /**
   * Together with separator above, this is instance state, not a constant: the defaults ','
   * between pairs and '=' between key and value hold until toString(char, char) overwrites them.
   */
  private char is = '=';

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

  /**
   * @return the vmHost
   */
  public String getVmHost() {
    return vmHost;
  }

  /**
   * @param vmHost
   *          the vmHost to set
   */
  public void setVmHost(String vmHost) {
    this.vmHost = vmHost;
  }

  /**
   * @return the vmName
   */
  public String getVmName() {
    return vmName;
  }

  /**
   * @param vmName
   *          the vmName to set
   */
  public void setVmName(String vmName) {
    this.vmName = vmName;
  }

  /**
   * @return the vmServerType
   */
  public String getVmServerType() {
    return vmServerType;
  }

  /**
   * @param vmServerType
   *          the vmServerType to set
   */
  public void setVmServerType(String vmServerType) {
    this.vmServerType = vmServerType;
  }

  public ImageIcon getIcon() {
    return icon;
  }

  /**
   * Stored by reference; the icon is neither printed by toString nor offered as a property.
   */
  public void setIcon(ImageIcon icon) {
    this.icon = icon;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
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

  public String getSesamPasswd() {
    return sesamPasswd;
  }

  public String getWolFlag() {
    return wolFlag;
  }

  public void setWolFlag(String wolFlag) {
    this.wolFlag = wolFlag;
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  @Override
  public String toString() {
    // Builds "Client(" followed by key, assignment character and value for each field, separated
    // by the separator, then ")". With the defaults, clientId "7" and name "host1" give "Client("
    // + CLIENT_ID + "=7," + NAME + "=host1,..." Values other than the password, which is masked,
    // are appended as they are, so a value that
    // contains ',' or '=' is not marked off from the surrounding pairs.
    StringBuffer sb = new StringBuffer();
    sb.append("Client("); //$NON-NLS-1$
    sb.append(CLIENT_ID);
    sb.append(is);
    sb.append(getClientId());
    sb.append(separator);
    sb.append(NAME);
    sb.append(is);
    sb.append(getName());
    sb.append(separator);
    sb.append(LOCATION);
    sb.append(is);
    sb.append(getLocation());
    sb.append(separator);
    sb.append(OS);
    sb.append(is);
    sb.append(getOs());
    sb.append(separator);
    sb.append(NET_PROT);
    sb.append(is);
    sb.append(getNetProt());
    sb.append(separator);
    sb.append(ACCESSMODE);
    sb.append(is);
    sb.append(getAccessmode());
    sb.append(separator);
    sb.append(COMMENT);
    sb.append(is);
    sb.append(getComment());
    sb.append(separator);
    sb.append(USER_COMMENT);
    sb.append(is);
    sb.append(getUserComment());
    sb.append(separator);
    sb.append(PERMIT);
    sb.append(is);
    sb.append(getPermit());
    sb.append(separator);
    sb.append(USER_NAME);
    sb.append(is);
    sb.append(getUserName());
    sb.append(separator);
    sb.append(PASSWORD);
    sb.append(is);
    // Null and empty passwords pass through unchanged, so null prints as the text null and empty
    // prints nothing after the assignment sign. Any other value, even a single character, becomes
    // exactly four asterisks, which also hides its length.
    sb.append(getPassword() == null || getPassword().isEmpty() ? getPassword() : "****"); //$NON-NLS-1$
    sb.append(separator);
    sb.append(ACCESS_OPTIONS);
    sb.append(is);
    sb.append(getAccessOptions());
    sb.append(separator);
    sb.append(STPD_OPTIONS);
    sb.append(is);
    sb.append(getStpdOptions());
    sb.append(separator);
    sb.append(STPD_PORT);
    sb.append(is);
    sb.append(getStpdPort());
    sb.append(separator);
    sb.append(SBC_VERSION);
    sb.append(is);
    sb.append(getSbcVersion());
    sb.append(separator);
    sb.append(SESAM_VERSION);
    sb.append(is);
    sb.append(getSesamVersion());
    sb.append(separator);
    sb.append(CORES);
    sb.append(is);
    sb.append(getCores());
    sb.append(separator);
    sb.append(DATA_MOVER);
    sb.append(is);
    sb.append(getDataMover());
    sb.append(separator);
    sb.append(VM_HOST);
    sb.append(is);
    sb.append(getVmHost());
    sb.append(separator);
    sb.append(VM_NAME);
    sb.append(is);
    sb.append(getVmName());
    sb.append(separator);
    sb.append(VM_SERVER_TYPE);
    sb.append(is);
    sb.append(getVmServerType());
    sb.append(separator);
    // No separator or assignment sign between ORIGINAL and CLIENT_ID: the two constants are
    // concatenated into one key for the original id.
    sb.append(ORIGINAL);
    sb.append(CLIENT_ID);
    sb.append(is);
    sb.append(getOriginalClientId());
    sb.append(separator);
    sb.append(INSERT);
    sb.append(is);
    // The three mark flags follow in their text form; after the DELETE pair no separator is
    // written, and the closing parenthesis follows directly.
    sb.append(isInsert());
    sb.append(separator);
    sb.append(UPDATE);
    sb.append(is);
    sb.append(isUpdate());
    sb.append(separator);
    sb.append(DELETE);
    sb.append(is);
    sb.append(isDelete());
    sb.append(")"); // $NON-NLS-1$
    return sb.toString();
  }

  /**
   * Assigns the two characters to the instance fields before delegating, and they are not restored
   * afterward. For example, toString(';', ':') gives "Client(" + CLIENT_ID + ":7;" and so on, and
   * a later plain toString() on this object still uses ';' and ':'.
   */
  public String toString(char separator, char is) {
    this.separator = separator;
    this.is = is;
    return toString();
  }

  /**
   * Generate a standardized Collection of {@link MapBasedProperty}s
   * 
   * @return the list of properties of this client
   */
  public ArrayList getPropertyList() {
    // Builds 18 properties in a fixed order, starting with location rather than the id, each by
    // the same steps. It reads a description and a label from LocalStrings, falls back to the key
    // constant when the label is empty, and creates a MapBasedProperty from label, current value,
    // key, description and String.class. It then sets the category and appends the property.
    // Password, comment, permit, MAC address, WOL flag, sesamPasswd and originalClientId get no
    // entry.
    ArrayList result = new ArrayList();
    String category;
    MapBasedProperty property;
    String description = LocalStrings.getString("CLIENT_DESCRIPTION_LOCATION");//$NON-NLS-1$
    String label = LocalStrings.getString("CLIENT_LABEL_LOCATION");//$NON-NLS-1$
    // An empty label text falls back to the key constant: with CLIENT_LABEL_LOCATION empty, the
    // property is labelled with LOCATION. The constant is passed as the third argument either way.
    property = new MapBasedProperty(label.isEmpty() ? LOCATION : label, getLocation(), LOCATION, description, String.class);
    // The category text is looked up anew for each property; the client category also covers id,
    // name, OS, network protocol, cores and data mover.
    category = LocalStrings.getString("PROPERTY_CATEGORY_CLIENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_ID");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_ID");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? CLIENT_ID : label, getClientId(), CLIENT_ID, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_CLIENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_NAME");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_NAME");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? NAME : label, getName(), NAME, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_CLIENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_OS");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_OS");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? OS : label, getOs(), OS, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_CLIENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    // User name and user comment form the user category.
    description = LocalStrings.getString("CLIENT_DESCRIPTION_USER_NAME");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_USER_NAME");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? USER_NAME : label, getUserName(), USER_NAME, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_USER");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_USER_COMMENT");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_USER_COMMENT");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? USER_COMMENT : label, getUserComment(), USER_COMMENT, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_USER");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    // Access mode and access options form the access category.
    description = LocalStrings.getString("CLIENT_DESCRIPTION_ACCESSMODE");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_ACCESSMODE");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? ACCESSMODE : label, getAccessmode(), ACCESSMODE, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_ACCESS");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_ACCESS_OPTIONS");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_ACCESS_OPTIONS");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? ACCESS_OPTIONS : label, getAccessOptions(), ACCESS_OPTIONS, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_ACCESS");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    // Network protocol goes back to the client category, so entries of one category are not all
    // adjacent in the list.
    description = LocalStrings.getString("CLIENT_DESCRIPTION_NET_PROT");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_NET_PROT");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? NET_PROT : label, getNetProt(), NET_PROT, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_CLIENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    // VM host, VM name and VM server type form the VM category.
    description = LocalStrings.getString("CLIENT_DESCRIPTION_VM_HOST");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_VM_HOST");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? VM_HOST : label, getVmHost(), VM_HOST, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_VM");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_VM_NAME");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_VM_NAME");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? VM_NAME : label, getVmName(), VM_NAME, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_VM");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_VM_SERVER_TYPE");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_VM_SERVER_TYPE");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? VM_SERVER_TYPE : label, getVmServerType(), VM_SERVER_TYPE, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_VM");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    // SBC and SESAM versions form the version category.
    description = LocalStrings.getString("CLIENT_DESCRIPTION_SBC_VERSION");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_SBC_VERSION");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? SBC_VERSION : label, getSbcVersion(), SBC_VERSION, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_VERSION");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_SESAM_VERSION");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_SESAM_VERSION");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? SESAM_VERSION : label, getSesamVersion(), SESAM_VERSION, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_VERSION");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    // Cores and data mover go to the client category again.
    description = LocalStrings.getString("CLIENT_DESCRIPTION_CORES");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_CORES");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? CORES : label, getCores(), CORES, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_CLIENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_DATA_MOVER");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_DATA_MOVER");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? DATA_MOVER : label, getDataMover(), DATA_MOVER, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_CLIENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    // STPD options and STPD port close the list in the STPD category.
    description = LocalStrings.getString("CLIENT_DESCRIPTION_STPD_OPTIONS");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_STPD_OPTIONS");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? STPD_OPTIONS : label, getStpdOptions(), STPD_OPTIONS, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_STPD");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    description = LocalStrings.getString("CLIENT_DESCRIPTION_STPD_PORT");//$NON-NLS-1$
    label = LocalStrings.getString("CLIENT_LABEL_STPD_PORT");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? STPD_PORT : label, getStpdPort(), STPD_PORT, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_STPD");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);

    // A new raw ArrayList is built on each call, so a caller adding or removing entries does not
    // change this Client or later results.
    return result;
  }
}
