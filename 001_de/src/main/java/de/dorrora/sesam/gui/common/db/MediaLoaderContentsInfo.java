package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;

/**
 * Serializable holder for one medium of a pool with its place in a loader (media joined with loader_contents) and the statement that read it. Every field starts as null.
 */
public class MediaLoaderContentsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	String label = null;
	String loader = null;
	String object = null;
	String number = null;
	String statement = null;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLoader() {
		return loader;
	}

	public void setLoader(String loader) {
		this.loader = loader;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStatement() {
		return statement;
	}

	public void setStatement(String statement) {
		this.statement = statement;
	}

}
