/*
 * Names the protocol kinds as string constants and joins them in getString.
 */
package de.dorrora.sesam.gui.common;

public class ProtocolTypes {

	private static final String COMMA = ",";
	public static final String ALARM = "ProtocolAlarm";
	public static final String DISASTER = "ProtocolDisaster";
	public static final String ERROR = "ProtocolError";
	public static final String NOTIFY = "ProtocolNotify";
	public static final String RESTORE = "protocolRestore";
	public static final String SESAM = "ProtocolSesam";
	public static final String STATE = "ProtocolState";

	/**
	 * Joins the seven names with commas between them only, so unlike OSTypes.getString the result
	 * has no trailing comma.
	 */
	public static String getString() {
		StringBuffer sb = new StringBuffer();
		sb.append(ALARM);
		sb.append(COMMA);
		sb.append(DISASTER);
		sb.append(COMMA);
		sb.append(ERROR);
		sb.append(COMMA);
		sb.append(NOTIFY);
		sb.append(COMMA);
		sb.append(RESTORE);
		sb.append(COMMA);
		sb.append(SESAM);
		sb.append(COMMA);
		sb.append(STATE);
		return sb.toString();
	}
}
