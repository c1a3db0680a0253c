/*
 * Turns a comma-separated sort spec such as "mediapool:d,typ" into SortOrder entries and renders
 * them as an SQL ORDER BY list. The constructor strips blanks and parses once; getSortIterator,
 * isActive and toString then read the resulting list. Example: "mediapool:d, typ" becomes
 * "mediapool DESC,typ ASC".
 */
package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Creates an order description for a sql statement
 * e.g.<br>
 *      mediapool:d,typ:d
 *      
 *
 */
public class ColumnOrder implements Serializable  {

/**
 * Spec with all blanks removed; stays null when the constructor got null.
 */
private String _columnSortString;
private Vector<SortOrder> vSortOrder;

	ColumnOrder() {
		vSortOrder = new Vector<SortOrder>();
	}
	
	public ColumnOrder(String sortString){
		this();
		_columnSortString = sortString;
		// A null spec leaves the list empty, so isActive returns false and toString returns an
		// empty string.
		if (sortString == null) return;
		_columnSortString = _columnSortString.replaceAll(" ", "");
		
		parseColumnSortString();
	}
	
	private void parseColumnSortString() {
		StringTokenizer st = new StringTokenizer(_columnSortString, ",");
		while (st.hasMoreTokens()) {
			String sortColumn = st.nextToken();
			SortOrder sortOrder = new SortOrder(sortColumn);
			// Entries whose column isn't a word or a dotted word path such as "m.name" are
			// silently dropped, e.g. ":d" (empty column) or "name;x".
			if (isColumnName(sortOrder.getColumn())) {
				vSortOrder.add(sortOrder);
			}
		}
	}
	
	private static boolean isColumnName(String column) {
		return column != null && column.matches("\\w+(\\.\\w+)*");
	}
	
	public Iterator<SortOrder> getSortIterator(){
		return vSortOrder.iterator();
	}
	
	class SortOrder implements Serializable {
		private String _column = "";
		private String _sortTyp = "A";
		
		public SortOrder(String column, String sortTyp) {
			_column = column;
			_sortTyp = sortTyp;
		}
		
		public SortOrder(String columnWithSortOrder) {
			// Splits at the first colon: "a:desc" gives column "a" and sort text "desc"; without a
			// colon the sort defaults to ascending.
			if (columnWithSortOrder.contains(":")){
				//e.g. name:d
				int index = columnWithSortOrder.indexOf(":");
				_column = columnWithSortOrder.substring(0, index);
				String typ = columnWithSortOrder.substring(index+1, columnWithSortOrder.length());
				// possible values are ASC or DESC
                if (typ.toLowerCase().startsWith("a")) {
                    typ = "ASC";
                } else if (typ.toLowerCase().startsWith("d")) {
                    typ = "DESC";
                }
				_sortTyp = columnWithSortOrder.substring(index+1, columnWithSortOrder.length());
			}
			else {
				_column = columnWithSortOrder;
				_sortTyp = "A";
			}
		}
		
		public String getColumn() {
			return _column;
		}
		
		/**
		 * return 'DESC' (for input 'd') or 'ASC' for other input
		 */
		public String getSortTyp() {
			// Only the first letter counts, case-insensitively: "d" or "Desc" give DESC, anything
			// else including "A" or an empty text gives ASC.
			if (_sortTyp.toLowerCase().startsWith("d")) {
				return "DESC";
			} else {
				return "ASC";
			}
		}
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<vSortOrder.size(); i++) {
			SortOrder sortOrder = vSortOrder.get(i);
			sb.append(sortOrder.getColumn());
			sb.append(" ");
			sb.append(sortOrder.getSortTyp());
			// The comma goes only between entries, so there is no trailing separator.
			if (i<vSortOrder.size()-1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public boolean isActive() {
		return vSortOrder.size() > 0;
	}

}
