/*
 * Pairs a trimmed syntax string with a composite key of operating system and command, held in a
 * SyntaxesKey. The operSystem and command accessors read and write that key directly, so getPK
 * always reflects them.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;

import java.io.Serializable;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Syntaxes implements MtimeEntity<SyntaxesKey>, Serializable {

	private static final long serialVersionUID = 5348360932303622832L;

	/**
	 * Final and created together with the object, so it is never null. getPK returns this same
	 * instance, so changes made through it also change getOperSystem and getCommand.
	 */
	@JsonIgnore
	private final SyntaxesKey pk = new SyntaxesKey();

	public String getOperSystem() {
		return pk.getOperSystem();
	}

	public void setOperSystem(String os) {
		pk.setOperSystem(os);
	}

	public String getCommand() {
		return pk.getCommand();
	}

	public void setCommand(String command) {
		pk.setCommand(command);
	}

	@NotNull
	@Length(max = 64)
	@Attributes(required = true)
	private String syntax;

	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	public String getSyntax() {
		return syntax;
	}

	public void setSyntax(String syntax) {
		// Trims surrounding whitespace, so " dir /s " is stored as "dir /s". Null stays null.
		this.syntax = syntax == null ? null : syntax.trim();
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	@JsonIgnore
	public SyntaxesKey getPK() {
		return pk;
	}

	public Syntaxes() {
	}
}
