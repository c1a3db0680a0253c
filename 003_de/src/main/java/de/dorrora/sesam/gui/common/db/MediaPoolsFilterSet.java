/*
 * Serializable set of three raw Vectors (pools, loader, eol) used as filter criteria, with plain
 * accessors. toString prints each one through Vector.toString, for example "[a, b]", or "null"
 * when a field is null.
 */
package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;
import java.util.Vector;

public class MediaPoolsFilterSet implements Serializable {
	private static final long serialVersionUID = -2073445290549771465L;
	
	/**
	 * The no-argument constructor keeps these empty vectors. The three-argument constructor
	 * replaces them with whatever it is passed, null included.
	 */
	Vector pools = new Vector();
	Vector loader = new Vector();
	Vector eol = new Vector();

	public MediaPoolsFilterSet() {
		super();
	}
	public MediaPoolsFilterSet(Vector pools, Vector loader, Vector eom) {
		setPools(pools);
		setLoader(loader);
		// The third constructor argument, named eom, is stored as eol.
		setEol(eom);
	}
	public Vector getEol() {
		return eol;
	}
	public void setEol(Vector eol) {
		this.eol = eol;
	}
	public Vector getLoader() {
		return loader;
	}
	public void setLoader(Vector loader) {
		this.loader = loader;
	}
	public Vector getPools() {
		return pools;
	}
	public void setPools(Vector pools) {
		this.pools = pools;
	}

	public String toString() {
		final char is = '=';
		final char comma = ',';
		final String NULL = "null";
		final StringBuffer sb = new StringBuffer();
		sb.append("MediaPoolsFilterSet(");
		sb.append("pools");
		sb.append(is);
		if (getPools() == null) {
			sb.append(NULL);
		} else {
			sb.append(getPools().toString());
		}
		sb.append(comma);
		sb.append("loader");
		sb.append(is);
		if (getLoader() == null) {
			sb.append(NULL);
		} else {
			sb.append(getLoader().toString());
		}
		sb.append(comma);
		sb.append("eol");
		sb.append(is);
		if (getEol() == null) {
			sb.append(NULL);
		} else {
			sb.append(getEol().toString());
		}
		sb.append(")");
		return sb.toString();
	}
}
