/*
 * Holds the data of one command event as string fields that start empty, with plain getters and
 * setters and no checks on the values. Its public key constants, resolved once through the client
 * package's LocalStrings, label the pairs in toString and identify the properties from
 * getPropertyList. toString depends on mutable separator characters that toString(char, char)
 * replaces and leaves in effect for later calls. It also appends the ORIGINAL prefix and the
 * INSERT, UPDATE and DELETE flags inherited from Markable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * <b><em>CommandEvent</em></b> is a class to dynamically store informations of a
 * command event.<br><em>CommandEvent</em>
 * provides only getter and setter-Methods to store these informations.
 */
public class CommandEvent extends Markable implements Serializable {

  /**
   * Fixed serialization id; no field is transient, so icon, type, originalSchedule and both
   * separator characters are serialized too.
   */
  private static final long serialVersionUID = -4726725532021199237L;

  // This is an icon that can be presented for this command event
  private ImageIcon icon = null;

  /**
   * These keys come from de.dorrora.sesam.gui.client.LocalStrings, not the common one, so
   * USER_NAME here and USER_NAME in Client are separate lookups.
   */
  public static final String ID = LocalStrings.getString("ID");//$NON-NLS-1$

  public static final String OBJECT = LocalStrings.getString("OBJECT");//$NON-NLS-1$

  public static final String SCHEDULE = LocalStrings.getString("SCHEDULE");//$NON-NLS-1$

  public static final String PRIORITY = LocalStrings.getString("PRIORITY");//$NON-NLS-1$

  public static final String SUPPRESS = LocalStrings.getString("SUPPRESS");//$NON-NLS-1$

  public static final String OWNER = LocalStrings.getString("OWNER");//$NON-NLS-1$

  /**
   * TYPE and FOLLOW_UP name fields that toString does not write and getPropertyList does not list.
   */
  public static final String TYPE = LocalStrings.getString("TYPE");//$NON-NLS-1$

  public static final String HOST = LocalStrings.getString("HOST");//$NON-NLS-1$

  public static final String USER_NAME = LocalStrings.getString("USER_NAME");//$NON-NLS-1$

  public static final String COMMAND = LocalStrings.getString("COMMAND");//$NON-NLS-1$

  public static final String OPTIONS = LocalStrings.getString("OPTIONS");//$NON-NLS-1$

  public static final String FOLLOW_UP = LocalStrings.getString("FOLLOW_UP");//$NON-NLS-1$

  /**
   * All fields start empty; a null passed to a setter is printed by toString as the text null.
   */
  private String id = "";//$NON-NLS-1$

  private String object = "";//$NON-NLS-1$

  private String schedule = "";//$NON-NLS-1$

  private String priority = "";//$NON-NLS-1$

  private String suppress = "";//$NON-NLS-1$

  private String owner = "";//$NON-NLS-1$

  private String host = "";//$NON-NLS-1$

  private String userName = "";//$NON-NLS-1$

  private String command = "";//$NON-NLS-1$

  private String options = "";//$NON-NLS-1$

  private String followUp = "";//$NON-NLS-1$

  /**
   * originalId and originalSchedule are not kept in step with id and schedule by the setters, and
   * only originalId is written by toString.
   */
  private String originalId = "";//$NON-NLS-1$

  private String originalSchedule = "";//$NON-NLS-1$

  // Separators
  private char is = '=';

  /**
   * Together with is above, this is instance state changed by toString(char, char) and kept for
   * later calls.
   */
  private char separator = ',';

  public String getCommand() {
    return command;
  }

  public void setCommand(String command) {
    this.command = command;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  /**
   * The event type column ("X" for an immediate run) of the older clients and GUI servers (003).
   */
  private String type = "";//$NON-NLS-1$

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public ImageIcon getIcon() {
    return icon;
  }

  public void setIcon(ImageIcon icon) {
    this.icon = icon;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getObject() {
    return object;
  }

  public void setObject(String object) {
    this.object = object;
  }

  public String getOriginalId() {
    return originalId;
  }

  public void setOriginalId(String originalId) {
    this.originalId = originalId;
  }

  public String getOriginalSchedule() {
    return originalSchedule;
  }

  public void setOriginalSchedule(String originalSchedule) {
    this.originalSchedule = originalSchedule;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getPriority() {
    return priority;
  }

  public void setPriority(String priority) {
    this.priority = priority;
  }

  public String getSchedule() {
    return schedule;
  }

  public void setSchedule(String schedule) {
    this.schedule = schedule;
  }

  public String getSuppress() {
    return suppress;
  }

  public void setSuppress(String suppress) {
    this.suppress = suppress;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String user_name) {
    this.userName = user_name;
  }

  public void setOptions(String options) {
    this.options = options;
  }

  public String getOptions() {
    return options;
  }

  public String getFollowUp() {
    return followUp;
  }

  public void setFollowUp(String followUp) {
    this.followUp = followUp;
  }

  @Override
  public String toString() {
    // Writes "CommandEvent(", then key, assignment sign and value for id, object, schedule,
    // priority, suppress, owner, host, user name, command and options, then the original id and
    // the three mark flags, then ")". Type, follow-up, original schedule and icon are left out.
    // With the defaults and id "5", the output starts "CommandEvent(" + ID + "=5," + OBJECT +
    // "=,". Values are appended unescaped.
    StringBuffer sb = new StringBuffer();
    sb.append("CommandEvent("); //$NON-NLS-1$
    sb.append(ID);
    sb.append(is);
    sb.append(getId());
    sb.append(separator);
    sb.append(OBJECT);
    sb.append(is);
    sb.append(getObject());
    sb.append(separator);
    sb.append(SCHEDULE);
    sb.append(is);
    sb.append(getSchedule());
    sb.append(separator);
    sb.append(PRIORITY);
    sb.append(is);
    sb.append(getPriority());
    sb.append(separator);
    sb.append(SUPPRESS);
    sb.append(is);
    sb.append(getSuppress());
    sb.append(separator);
    sb.append(OWNER);
    sb.append(is);
    sb.append(getOwner());
    sb.append(separator);
    sb.append(HOST);
    sb.append(is);
    sb.append(getHost());
    sb.append(separator);
    sb.append(USER_NAME);
    sb.append(is);
    sb.append(getUserName());
    sb.append(separator);
    sb.append(COMMAND);
    sb.append(is);
    sb.append(getCommand());
    sb.append(separator);
    sb.append(OPTIONS);
    sb.append(is);
    sb.append(getOptions());
    sb.append(separator);
    sb.append(ORIGINAL);
    // ORIGINAL and ID are joined with nothing in between and form a single key.
    sb.append(ID);
    sb.append(is);
    sb.append(getOriginalId());
    sb.append(separator);
    sb.append(INSERT);
    sb.append(is);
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
   * Overwrites the instance separators before printing, so the change lasts: after toString('|',
   * ':'), a plain toString() also uses '|' and ':'.
   */
  public String toString(char separator, char is) {
    this.separator = separator;
    this.is = is;
    return toString();
  }

  public ArrayList getPropertyList() {
    // Only id, object and schedule become properties, all in the command event category, each
    // labelled with its key constant when the label text is empty. The typed list is returned
    // through a raw ArrayList return type.
    ArrayList<MapBasedProperty> result = new ArrayList<>();
    String category;
    MapBasedProperty property;

    String description = LocalStrings.getString("COMMAND_DESCRIPTION_ID");//$NON-NLS-1$
    String label = LocalStrings.getString("COMMAND_LABEL_ID");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? ID : label, getId(), ID, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_COMMAND_EVENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);
    
    description = LocalStrings.getString("COMMAND_DESCRIPTION_OBJECT");//$NON-NLS-1$
    label = LocalStrings.getString("COMMAND_LABEL_OBJECT");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? OBJECT : label, getObject(), OBJECT, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_COMMAND_EVENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);
    
    description = LocalStrings.getString("COMMAND_DESCRIPTION_SCHEDULE");//$NON-NLS-1$
    label = LocalStrings.getString("COMMAND_LABEL_SCHEDULE");//$NON-NLS-1$
    property = new MapBasedProperty(label.isEmpty() ? SCHEDULE : label, getSchedule(), SCHEDULE, description, String.class);
    category = LocalStrings.getString("PROPERTY_CATEGORY_COMMAND_EVENT");//$NON-NLS-1$
    property.setCategory(category);
    result.add(property);
    
    return result;
  }
}
