package de.dorrora.sesam.gui.common.db;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaResultState;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds filter selections as lists. Every list except migrationFilter starts out empty, so callers
 * can add entries without a null check.
 */
public class FilterSet extends AbstractSerializableObject {
	private static final long serialVersionUID = -2073445290549771465L;
	private List<MediaResultState> mediaStates = new ArrayList<>();
	private List<MediaActionType> mediaActions = new ArrayList<>();

	private List<String> resultStates = new ArrayList<>();

	private List<String> fdiTyp = new ArrayList<>();
	private List<String> dateRange = new ArrayList<>();
	private List<String> filterConfig = new ArrayList<>();

	private String location;
	private String client;

	/**
	 * Unlike the other lists this one starts as null, so readers must check for null before
	 * iterating it.
	 */
	private List<String> migrationFilter;

	/**
	 * @return the mediaStates {@link List}
	 */
	public List<MediaResultState> getMediaStates() {
		// Returns the stored list itself rather than a copy, so changes made through it change
		// this filter.
		return mediaStates;
	}
	/**
	 * @param mediaStates {@link List} the mediaStates to set
	 */
	public void setMediaStates(List<MediaResultState> mediaStates) {
		// Stores the given reference as it is. Passing null replaces the empty default, and the
		// getter then returns null.
		this.mediaStates = mediaStates;
	}
	/**
	 * @return the resultStates {@link List}
	 */
	public List<String> getResultStates() {
		return resultStates;
	}
	/**
	 * @param resultStates {@link List} the resultStates to set
	 */
	public void setResultStates(List<String> resultStates) {
		this.resultStates = resultStates;
	}
	/**
	 * @return the mediaActions {@link List}
	 */
	public List<MediaActionType> getMediaActions() {
		return mediaActions;
	}
	/**
	 * @param mediaActions {@link List} the mediaActions to set
	 */
	public void setMediaActions(List<MediaActionType> mediaActions) {
		this.mediaActions = mediaActions;
	}
	/**
	 * @return the fdiTyp {@link List}
	 */
	public List<String> getFdiTyp() {
		return fdiTyp;
	}
	/**
	 * @param fdiTyp {@link List} the fdiTyp to set
	 */
	public void setFdiTyp(List<String> fdiTyp) {
		this.fdiTyp = fdiTyp;
	}
	/**
	 * @param dateRange set {@link List} dateRange
	 */
	public void setDateRange(List<String> dateRange) {
		this.dateRange = dateRange;
	}
	/**
	 * @return {@link List} the dateRange.
	 */
	public List<String> getDateRange() {
		return dateRange;
	}
	/**
	 * @param filterConfig set {@link List} filterConfig
	 */
	public void setFilterConfig(List<String> filterConfig) {
		this.filterConfig = filterConfig;
	}
	/**
	 * @return {@link List} the filterConfig.
	 */
	public List<String> getFilterConfig() {
		return filterConfig;
	}
	/**
	 * @return String the location
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * @param location String the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * @return String the client
	 */
	public String getClient() {
		return client;
	}
	/**
	 * @param client String the client to set
	 */
	public void setClient(String client) {
		this.client = client;
	}
	/**
	 * @return List<String> the migrationFilter
	 */
	public List<String> getMigrationFilter() {
		return migrationFilter;
	}
	/**
	 * @param migrationFilter List<String> the migrationFilter to set
	 */
	public void setMigrationFilter(List<String> migrationFilter) {
		this.migrationFilter = migrationFilter;
	}

	Vector<String> pools = new Vector<String>();
	Vector<String> loader = new Vector<String>();
	Vector<String> eol = new Vector<String>();
	Vector<String> readCheck = new Vector<String>();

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
}
