package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;
import java.util.Vector;

/**
 * Every filter starts as an empty vector, but the setters accept null, which is why toString
 * checks each one. The getters return the stored vector itself, so changes made through it alter
 * this filter.
 */
public class FilterSet implements Serializable {
	private static final long serialVersionUID = -2073445290549771465L;
	Vector<String> pools = new Vector<String>();
	Vector<String> loader = new Vector<String>();
	Vector<String> eol = new Vector<String>();
	Vector<String> readCheck = new Vector<String>();
	Vector<String> mediaStates = new Vector<String>();
	Vector<String> resultStates = new Vector<String>();
	Vector<String> fdiTyp = new Vector<String>();
	Vector<String> extraFilter = new Vector<String>();

	public FilterSet() {

	}

	/**
	 * All filters other than mediaStates keep their empty defaults.
	 */
	public FilterSet(Vector<String> mediaStates) {
		setMediaStates(mediaStates);
	}

	/**
	 * The eom parameter fills the eol filter. fdiTyp and extraFilter keep their empty defaults.
	 */
	public FilterSet(Vector<String> pools, Vector<String> loader, Vector<String> eom, Vector<String> readCheck, Vector<String> mediaStates, Vector<String> resultStates) {
		setPools(pools);
		setLoader(loader);
		setEol(eom);
		setReadCheck(readCheck);
		setMediaStates(mediaStates);
		setResultStates(resultStates);
	}

	/**
	 * getResultStates returns the result state filter
	 *
	 * @return the result states
	 */
	public Vector<String> getResultStates() {
		return resultStates;
	}

	/**
	 * setResultStates will set the result state filter
	 *
	 * @param resultStates
	 */
	public void setResultStates(Vector<String> resultStates) {
		this.resultStates = resultStates;
	}

	/**
	 * getMediaStates returns the media state filter
	 *
	 * @return the media states
	 */
	public Vector<String> getMediaStates() {
		return mediaStates;
	}

	/**
	 * setMediaStates will set the media state filter
	 *
	 * @param mediaStates
	 */
	public void setMediaStates(Vector<String> mediaStates) {
		this.mediaStates = mediaStates;
	}

	/**
	 * getReadCheck returns the read check filter
	 *
	 * @return the read check values
	 */
	public Vector<String> getReadCheck() {
		return readCheck;
	}

	/**
	 * setReadCheck will set the read check filter
	 *
	 * @param readCheck
	 */
	public void setReadCheck(Vector<String> readCheck) {
		this.readCheck = readCheck;
	}

	/**
	 * getEol returns the eol filter
	 *
	 * @return the eol values
	 */
	public Vector<String> getEol() {
		return eol;
	}

	/**
	 * setEol will set the eol filter
	 *
	 * @param eol
	 */
	public void setEol(Vector<String> eol) {
		this.eol = eol;
	}

	/**
	 * getLoader returns the loader names
	 *
	 * @return loader names
	 */
	public Vector<String> getLoader() {
		return loader;
	}

	/**
	 * setLoader will set the loader names
	 *
	 * @param loader
	 */
	public void setLoader(Vector<String> loader) {
		this.loader = loader;
	}

	/**
	 * getPools returns the pool names
	 *
	 * @return pool names
	 */
	public Vector<String> getPools() {
		return pools;
	}

	/**
	 * setPools will set the pool names
	 *
	 * @param pools
	 */
	public void setPools(Vector<String> pools) {
		this.pools = pools;
	}

	public Vector<String> getFdiTyp() {
		return fdiTyp;
	}

	public void setFdiTyp(Vector<String> fdiTyp) {
		this.fdiTyp = fdiTyp;
	}

	public Vector<String> getExtraFilter() {
		return extraFilter;
	}

	public void setExtraFilter(Vector<String> extraFilter) {
		this.extraFilter = extraFilter;
	}

	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		String NULL = "null";
		StringBuffer sb = new StringBuffer();
		sb.append("FilterSet(");
		sb.append("pools"); sb.append(is);
		if (getPools() == null)
			sb.append(NULL);
		else
			sb.append(getPools().toString());
		sb.append(comma); sb.append("loader"); sb.append(is);
		if (getLoader() == null)
			sb.append(NULL);
		else
			sb.append(getLoader().toString());
		sb.append(comma); sb.append("eol"); sb.append(is);
		if (getEol() == null)
			sb.append(NULL);
		else
			sb.append(getEol().toString());
		sb.append(comma); sb.append("readCheck"); sb.append(is);
		if (getReadCheck() == null)
			sb.append(NULL);
		else
			sb.append(getReadCheck().toString());
		sb.append(comma); sb.append("mediaStates"); sb.append(is);
		if (getMediaStates() == null)
			sb.append(NULL);
		else
			sb.append(getMediaStates().toString());
		// fdiTyp is printed under the label "typeStates", not under its own name.
		sb.append(comma); sb.append("typeStates"); sb.append(is);
		if (getFdiTyp() == null)
			sb.append(NULL);
		else
			sb.append(getFdiTyp().toString());
		sb.append(comma); sb.append("resultStates"); sb.append(is);
		if (getResultStates() == null)
			sb.append(NULL);
		else
			sb.append(getResultStates().toString());
		sb.append(comma); sb.append("extraFilter"); sb.append(is);
		if (getExtraFilter() == null)
			sb.append(NULL);
		else
			sb.append(getExtraFilter().toString());
		sb.append(")");
		return sb.toString();
	}
}
