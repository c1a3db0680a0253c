/*
 * Defines seven protocol-type name constants and joins them into one comma-separated string.
 */
package de.dorrora.sesam.gui.common;

public class ProtocolTypes
{

  private final static String COMMA = ",";
  public final static String ALARM = "ProtocolAlarm";
  public final static String DISASTER = "ProtocolDisaster";
  public final static String ERROR = "ProtocolError";
  public final static String NOTIFY = "ProtocolNotify";
  public final static String RESTORE = "protocolRestore";
  public final static String SESAM = "ProtocolSesam";
  public final static String STATE = "ProtocolState";
  
  public ProtocolTypes()
  {
    super();
  }

  /**
   * Unlike OSTypes.getString, no comma follows the last entry, so the result ends in
   * "ProtocolState"; RESTORE begins with a lowercase "protocol", which an exact comparison must
   * match.
   */
  public static String getString(){
    StringBuffer sb = new StringBuffer();
    sb.append(ALARM).append(COMMA);
    sb.append(DISASTER).append(COMMA);
    sb.append(ERROR).append(COMMA);
    sb.append(NOTIFY).append(COMMA);
    sb.append(RESTORE).append(COMMA);
    sb.append(SESAM).append(COMMA);
    sb.append(STATE);
    return sb.toString();
  }
}
