/*
 * Lists the JVM system properties by cutting their string form at commas into one line per piece,
 * and prints that list to standard output when init runs.
 */
package de.dorrora.sesam.gui.tools;

import java.util.Hashtable;
import java.util.StringTokenizer;

/*
 * Klasse zum Drucken aller System-Properties
 * 
 */
public class PropertyRetriever {
	
	public void init() {
		StringBuffer sb =  retrieveProperties();
		System.out.println(sb.toString());
	}

	public StringBuffer retrieveProperties() {
		StringBuffer sb = new StringBuffer();
		Hashtable props = System.getProperties();
		// The Hashtable string looks like {a=1, b=2}, so the first line keeps the opening brace
		// and the last keeps the closing one; any value containing a comma is also split across
		// lines.
		StringTokenizer st = new StringTokenizer(props.toString(), ",");
		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
			sb.append("\n");
		}
		return sb;
	}

	String getCVSId() {
		return "$Id: PropertyRetriever.java,v 1.2 2008/11/17 14:13:22 asmith Exp $";
	}
}
