/*
 * Holds one command-syntax entry of operating system, command and syntax text, together with the
 * operating system and command as they were before editing. toSyntax copies the three columns from
 * a Syntaxes model object, and convertSyntaxesListToSyntaxArray applies it to every element of a
 * list. Neither of them touches the originals or the edit flags. toString prints the current
 * columns, then each original prefixed by ORIGINAL, then the inherited insert, update and delete
 * flags.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.Syntaxes;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Syntax extends Markable implements Serializable {
	
	private static final long serialVersionUID = 5826182981820769711L;
	private ImageIcon icon = null;

	public static final String OS		= LocalStrings.getString("OS");
	public static final String COMMAND	= LocalStrings.getString("COMMAND");
	public static final String SYNTAX	= LocalStrings.getString("SYNTAX");
	
	private	String	os		 			= "";
	private	String	command				= "";
	private	String	syntax				= "";
	
	/**
	 * toSyntax does not fill these, so after conversion they stay empty until they are set
	 * explicitly.
	 */
	private String	originalOs			= "";
	private String	originalCommand		= "";
	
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
	
	@Override
	public String toString() {
		final char is		= '=';
		final char comma	= ',';
		StringBuffer sb = new StringBuffer();
		sb.append("Syntax(");							
		sb.append(OS);									//1.Spalte
		sb.append(is);
		sb.append(getOs());
		sb.append(comma);
		sb.append(COMMAND);								//2.Spalte
		sb.append(is);
		sb.append(getCommand());
		sb.append(comma);
		sb.append(SYNTAX);								//3.Spalte
		sb.append(is);
		sb.append(getSyntax());
		sb.append(comma);
		// original...
		sb.append(ORIGINAL);
		sb.append(OS);
		sb.append(is);
		sb.append(getOriginalOs());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(COMMAND);
		sb.append(is);
		sb.append(getOriginalCommand());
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
	 * Each DTO value is converted with toString, so a null operating system, command or syntax
	 * throws NullPointerException. The method returns this, so it can be chained on new Syntax().
	 */
	public Syntax toSyntax(Syntaxes dto) {
		setOs(dto.getOperSystem().toString());
		setCommand(dto.getCommand().toString());
		setSyntax(dto.getSyntax().toString());
		return this;
	}
	
	/**
	 * Keeps list order: a list of two DTOs yields a two-element array in the same order. An empty
	 * list yields an empty array, and a null list throws NullPointerException at the loop.
	 */
	public static Syntax[] convertSyntaxesListToSyntaxArray(List<Syntaxes> list) {
		Vector<Syntax> v = new Vector<>();
		for(Syntaxes dto : list) {
			Syntax c = new Syntax();
			v.add(c.toSyntax(dto));
		}
		Syntax[] infos = v.toArray(new Syntax[v.size()]);
		return infos;
	}	
	
	
}
