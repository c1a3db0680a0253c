package de.dorrora.swing.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.lang3.Strings;

/**
 * This class splits a given path name into its constituents, delimited via "/"
 * or "\\" characters. Consider the path
 *
 * <pre>
 * C:\TEST\PRODUCT US\VERSION 9\WINDOWS\JAVA CONFIGURATION\MASTERS
 * </pre>
 * <p>
 * The call<br>
 * {@link #getItems()}<br>
 * for this path results in
 *
 * <pre>
 * C:\<br>
 * &nbsp;&nbsp;&nbsp;TEST<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;PRODUCT US<br>
 *                      
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;VERSION 9<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;WINDOWS
 *          
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;JAVA CONFIGURATION
 *                    
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;MASTERS 
 * </pre>
 */

public class PathComboBoxItems {

	/**
	 * The path to split.
	 */
	private String _path = null;

	/**
	 * This array contains after a call of {@link #fillItems(boolean)} the parts of the path in
	 * ascending order.
	 */
	private String[] items = null;

	private final char SLASH = '/';
	private final char BACKSLASH = '\\'; 

	/**
	 * Prefixes are always rejoined with '/', so backslash paths are returned with '/' separators.
	 */
	private char SEPARATOR = SLASH;

	/**
	 * Constructor.
	 */
	public PathComboBoxItems() {
	}

	/**
	 * Constructor.
	 * 
	 * @param path The path to split.
	 */
	public PathComboBoxItems(String path) {
		this(path, true);
	}

	/**
	 * Constructor.
	 * @param path The path to split.
	 * @param split true = split path / false = don't split
	 */
	public PathComboBoxItems(String path, boolean split) {
		this();
		setPath(path, split);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param path The path as array to split.
	 */
	public PathComboBoxItems(String[] path) {
		this(path, true);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param path The path as array to split.
	 * @param split true = split path / false = don't split
	 */
	public PathComboBoxItems(String[] path, boolean split) {
		this();
		setPath(convertArrayToString(path), split);
	}

	/**
	 * Internal use to convert String[] to a comma separated String.
	 * @param path
	 * @return
	 */
	private String convertArrayToString(String[] path) {
                // Joins the parts with commas, which toPaths splits again. For example, {"a","b"}
                // becomes "a,b".
                StringBuilder sb = new StringBuilder();
		for (int i = 0; i < path.length; i++) {
			sb.append(path[i]);
                        if (i < path.length - 1)
                            sb.append(",");
		}
		return sb.toString();
                
	}

	private char COMMA = ',';
	
	/**
	 * Split the given path.
	 * @param path
	 * @return single paths
	 */
	private String[] toPaths(String path) {
		Vector<String> v = new Vector<>();
		// Empty tokens between commas are dropped by the tokenizer. Stored tokens are trimmed.
		StringTokenizer st = new StringTokenizer(path, COMMA + "");
		String token;
		
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			if (!v.contains(token)) {
				v.addElement(token.trim());
			}
		}
		String[] paths = v.toArray(new String[v.size()]);
		return paths;
	}
	
	/**
	 * This method fills the array <code>items</code> with the parts of the path in ascending
	 * order.
	 */
	private void fillItems(boolean split) {

		// A null path leaves items unchanged.
		if (_path == null) {
			return;
		}

		List<String> v = new ArrayList<>();
		if (split) {
			// create paths
			String[] paths = toPaths(_path);
			for (String singlePath : paths) {
				// for each path build a tree set
				TreeSet<String> treeSet = toTreeSet(singlePath);
				// add to list
				Iterator<String> it = treeSet.iterator();
				while (it.hasNext()) {
					String elem = it.next();
					// Prefixes shared by several paths are kept only once.
					if (!v.contains(elem)) {
						v.add(elem);
					}
				}
			}	
		} else {
			// An unsplit path becomes a single item.
			v.add(_path);
		}

		String[] elements = v.toArray(new String[v.size()]);
		// Lexicographic sorting places every prefix before its longer paths, for example "/a"
		// before "/a/b".
		Arrays.sort(elements);
		setItems(elements);
	} // fillItems

	/**
	 * split up a single path
	 * @param singlePath
	 * @return items as tree set
	 */
	private TreeSet<String> toTreeSet(String singlePath) {
		TreeSet<String> treeSet = new TreeSet<>();
		Vector<String> v = new Vector<>();
		// Both '/' and '\' split the path. Consecutive separators yield no empty parts.
		StringTokenizer st = new StringTokenizer(singlePath, SLASH + "" + BACKSLASH);
		String token;
		
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			v.addElement(token);
		}

		// Each pass joins all remaining parts and then drops the last one. For example,
		// "/usr/local/bin" gives "/usr/local/bin", "/usr/local" and "/usr".
		while (!v.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			// A leading '/' of the single path is kept on every prefix.
			if (singlePath.charAt(0) == SLASH)
				sb.append(SEPARATOR);
			int last = v.size();
			for (int first = 0; first < last; first++) {
				sb.append(v.elementAt(first));
				sb.append(SEPARATOR);
			}
			// Drops the trailing separator appended by the loop.
			sb.setLength(sb.length()-1);
			treeSet.add(sb.toString());
			v.removeElementAt(last-1);
		}
		
		return treeSet;
	}
	
	/**
	 * Returns the path to split.
	 * 
	 * @return The path to split.
	 */
	public String getPath() {
		return _path;
	}

	/**
	 * This method does 2 things:
	 * <ul>
	 * <li>First, the given path is copied and remembered for latter use.</li>
	 * <li>Second, the method {@link #fillItems(boolean)} is called.</li>
	 * </ul>
	 * 
	 * @param path
	 *            The path to split.
	 * @param split true = split path / false = don't split
	 */

	public void setPath(String path, boolean split) {
		// One leading and one trailing double quote are stripped. A null path stays null.
		_path = Strings.CS.removeEnd(Strings.CS.removeStart(path, "\""), "\"");
		if (path == null) {
			setItems(null);
		} else {
			fillItems(split);
		}

	} // setPath

	/**
	 * @param items The items to set.
	 */
	private void setItems(String[] items) {
		this.items = items;
	}

	/**
	 * @return Returns the items.
	 */
	public String[] getItems() {
		return items;
	}
}
