package de.dorrora.sesam.gui.client.wizard;

import java.util.Iterator;
import java.util.Vector;

/**
 * An ordered list of selected paths with optional type data. Adds never check contains, so
 * duplicates are kept.
 */
public class SelFiles {
	Vector<SelItem> vSelItems = new Vector<SelItem>();
	public enum FileType {
		DIRECTORY, FILE, UNSPECIFIED
	}

	/**
	 * Der Einheitliche Datentyp für die Zusammenstellung von Files und
	 * Directories
	 */
	class SelItem {
		private String name = null;
		private String type = null;
		private FileType fileType = FileType.UNSPECIFIED;

		public SelItem(String name, String type, FileType fileType) {
			this.name = name;
			this.type = type;
			// A null file type becomes UNSPECIFIED, so isFile is false for it.
			if (fileType == null)
				this.fileType = FileType.UNSPECIFIED;
			else
				this.fileType = fileType;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public boolean isFile() {
			return (fileType == FileType.FILE);
		}

		/**
		 * der name wird als string zurückgeliefert
		 */
		@Override
		public String toString() {
			return name;
		}
	}
	

	/**
	 * Fügt ein neues Element in den Datencontainer ein.
	 * 
	 * @param path Pfad
	 * @param type Typ
	 * @param isFile Dateityp
	 */
	public void addSelItem(String path, String type, FileType isFile) {
		SelItem item = new SelItem(path, type, isFile);
		vSelItems.add(item);
	}

	/**
	 * Fügt ein neues Element in den Datencontainer ein.
	 * 
	 * @param path Pfad
	 * @param type Typ
	 */
	public void addSelItem(String path, String type) {
		SelItem item = new SelItem(path, type, FileType.UNSPECIFIED);
		vSelItems.add(item);
	}
	/**
	 * The names come out in insertion order.
	 */
	public String[] getSelPathes() {
		String[] retVal = new String[vSelItems.size()];
		Iterator<SelItem> it = vSelItems.iterator();
		int i = 0;

		while (it.hasNext()) {
			SelItem elem = it.next();
			retVal[i] = elem.getName();
			i++;
		}
		return retVal;
	}

	/**
	 * Liefert die Pfade aller zur Zeit gespeicherten Elemente.
	 * 
	 * @return Vector mit den Pfaden (Namen) als Elemente
	 */
	public Vector<String> getSelPathesAsVector() {
		Vector<String> retVal = new Vector<String>();
		Iterator<SelItem> it = vSelItems.iterator();

		while (it.hasNext()) {
			SelItem elem = it.next();
			retVal.addElement(elem.getName());
		}
		return retVal;
	}

	public void clear() {
		vSelItems.clear();
	}

	public boolean contains(String path) {

		Iterator<SelItem> it = vSelItems.iterator();

		while (it.hasNext()) {
			SelItem item = it.next();

			// Exact string comparison, with no path normalisation.
			if (item.getName().equals(path))
				return true;
		}
		return false;
	}

	/**
	 * Entfernt ein Element
	 * 
	 * @param path
	 *            Pfad
	 */
	public void removeElement(String path) {

		Iterator<SelItem> it = vSelItems.iterator();

		while (it.hasNext()) {
			SelItem item = it.next();
			if (item.getName().equals(path)) {
				// Safe only because the loop breaks at once. Just the first matching entry is
				// removed.
				vSelItems.remove(item);
				break;
			}

		}

	}

	public int getSize() {
		return vSelItems.size();
	}

	/*
	 * Fügt ein Element ohne Typangabe ein
	 */
	public void addElement(String path) {

		// Type is null and the file type is UNSPECIFIED, so getSelPathesWithoutFiles returns this
		// path unchanged.
		SelItem item = new SelItem(path, null, null);
		vSelItems.addElement(item);
		/*
		 * Hier muss der Elementtyp (dir/file) noch eingetragen werden.
		 */

	}

	/**
	 * Fügt einen Vector mit Strings als einzelne Elemente in den Datencontainer
	 * ein.
	 * 
	 * @param selectedRows
	 *            Vektor mit Strings, die jeweils einen Pfad darstellen.
	 */
	public void addSelItems(Vector<String> selectedRows) {
		Iterator<String> it = selectedRows.iterator();
		while (it.hasNext()) {
			String elem = it.next();
			this.addElement(elem);
		}
	}

	/**
	 * Liefert die Verzeichnisse (ohne selektierte Dateinamen), unabhängig ob
	 * Files oder Directories ausgewählt wurden
	 * 
	 * @return Vector mit den Pfaden (Namen) als Elemente
	 */
	public Vector<String> getSelPathesWithoutFilesAsVector() {
		Vector<String> retVal = new Vector<String>();
		Iterator<SelItem> it = vSelItems.iterator();

		while (it.hasNext()) {
			SelItem elem = it.next();
			String path = elem.getName();

			// Only FILE items are cut to their parent directory; DIRECTORY and UNSPECIFIED pass
			// through as they are.
			if (elem.isFile()) {
				int index;
				if (path.endsWith("/")) {
					path = path.substring(0, path.length() - 1);
				}
				// For example, "/a/b/c.txt" gives "/a/b/", "/a/b/c/" gives "/a/b/", and "c.txt"
				// has index 0 and stays as it is.
				index = path.lastIndexOf("/") + 1;
				if (index > 0)
					path = path.substring(0, index);

			}
			retVal.addElement(path);
		}
		return retVal;
	}

	public String[] getSelPathesWithoutFiles() {
		Vector<String> selFiles = getSelPathesWithoutFilesAsVector();
		return (String[]) selFiles.toArray(new String[selFiles.size()]);
	}
	
}
