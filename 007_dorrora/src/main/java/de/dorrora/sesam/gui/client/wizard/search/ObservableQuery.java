/*
 * Holds a search's file name and modification date range in one shared instance, and keeps a query
 * string built from them. Observers are notified through java.util.Observable. Setting the file
 * name or either date rebuilds the query via QueryStringBuilder, so observers first receive the
 * new query string and then the changed field's value. Setting the query directly notifies once
 * and leaves the fields untouched.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.gui.client.lucene.QueryStringBuilder;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.QueryInfo;

import java.util.Date;
import java.util.Observable;

public class ObservableQuery extends Observable {
	private static ObservableQuery instance;

	/**
	 * The instance is created on the first call, and every later call returns that same object, so
	 * all callers share one state.
	 */
	public static ObservableQuery getInstance() {
		if (instance == null) {
			instance = new ObservableQuery();
		}
		return instance;
	}

	private String fileName = null;
	private String fromDate = null;
	private String toDate = null;
	private String query = null;

	private ObservableQuery() {
		// Exists only to defeat instantiation.
	}


	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		// The field is assigned before updateQuery, because updateQuery reads it back through the
		// getter.
		updateQuery();
		setChanged();
		// setChanged is needed again because notifyObservers inside setQuery already cleared the
		// changed flag. A null file name is stored and passed to observers as the argument.
		notifyObservers(fileName);
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date date) {
		String stringDate = DateUtils.dateToLuceneDateFormat(date);
		this.setFromDate(stringDate);
	}

	public void setFromDate(String fromDate) {
		// A null date is ignored, so once set, a bound cannot be cleared through this setter.
		// setFromDate(Date) also does nothing when its conversion gives null.
		if (fromDate == null) return;
		this.fromDate = fromDate;
		updateQuery();
		setChanged();
		notifyObservers(fromDate);
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(Date date) {
		String stringDate = DateUtils.dateToLuceneDateFormat(date);
		this.setToDate(stringDate);
	}

	public void setToDate(String toDate) {
		if (toDate == null) return;
		this.toDate = toDate;
		updateQuery();
		setChanged();
		notifyObservers(toDate);
	}

	public String getQuery() {
		return query;
	}

	/**
	 * Only this setter skips rebuilding, so a query set here is replaced by the next call to any
	 * field setter.
	 */
	public void setQuery(String query) {
		this.query = query;
		setChanged();
		notifyObservers(query);
	}

	private void updateQuery() {
		QueryInfo queryInfo = new QueryInfo();
		queryInfo.setFileName(this.getFileName());
		queryInfo.setModifiedDateRangeStart(this.getFromDate());
		queryInfo.setModifiedDateRangeEnd(this.getToDate());
		String query = QueryStringBuilder.formatQuery(queryInfo);
		setQuery(query);
	}

}
