/*
 * Holds one syntax entry as three strings (os, command and syntax), original copies of os and
 * command, the inherited insert, update and delete marks, and an optional icon. Labels are
 * resolved once through LocalStrings at class load and reused as toString keys.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Syntax extends Markable implements Serializable {
	private static final long serialVersionUID = 5826182981820769711L;
	/**
	 * Null until setIcon is called; toString does not include it.
	 */
	private ImageIcon icon = null;

	/* column names */
	public static final String OS = LocalStrings.getString("OS");
	public static final String COMMAND 	= LocalStrings.getString("COMMAND");
	public static final String SYNTAX = LocalStrings.getString("SYNTAX");

	/* fields */
	private String os = "";
	private String command = "";
	private String syntax = "";
	/**
	 * Stored apart from os and command; setOs and setCommand leave these unchanged.
	 */
	private String originalOs = "";
	private String originalCommand = "";

public String getCommand() {
	return command;
}
public void setCommand(String command) {
	this.command = command;
}
public ImageIcon getIcon() {
	return icon;
}
public void setIcon(ImageIcon icon) {
	this.icon = icon;
}
public String getOriginalCommand() {
	return originalCommand;
}
public void setOriginalCommand(String originalCommand) {
	this.originalCommand = originalCommand;
}
public String getOriginalOs() {
	return originalOs;
}
public void setOriginalOs(String originalOs) {
	this.originalOs = originalOs;
}
public String getOs() {
	return os;
}
public void setOs(String os) {
	this.os = os;
}
public String getSyntax() {
	return syntax;
}
public void setSyntax(String syntax) {
	this.syntax = syntax;
}
	/**
	 * For example, os set to os1, command to cmd1, syntax to "cmd1 -a" and nothing else gives
	 * "Syntax(", the OS label, "=os1,", the COMMAND label, "=cmd1,", the SYNTAX label and "=cmd1
	 * -a,". Then come the ORIGINAL-prefixed pairs with empty values, and insert, update and delete
	 * as true or false.
	 */
	public String toString() {
		char equal = '=';
		char comma = ',';
		StringBuffer result = new StringBuffer();
		result.append("Syntax(");
		result.append(OS);
		result.append(equal);
		result.append(getOs());
		result.append(comma);
		result.append(COMMAND);
		result.append(equal);
		result.append(getCommand());
		result.append(comma);
		result.append(SYNTAX);
		result.append(equal);
		result.append(getSyntax());
		result.append(comma);
		result.append(ORIGINAL);
		result.append(OS);
		result.append(equal);
		result.append(getOriginalOs());
		result.append(comma);
		result.append(ORIGINAL);
		result.append(COMMAND);
		result.append(equal);
		result.append(getOriginalCommand());
		result.append(comma);
		result.append(INSERT);
		result.append(equal);
		result.append(isInsert());
		result.append(comma);
		result.append(UPDATE);
		result.append(equal);
		result.append(isUpdate());
		result.append(comma);
		result.append(DELETE);
		result.append(equal);
		result.append(isDelete());
		result.append(")");
		return result.toString();
	}
}
