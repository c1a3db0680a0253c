/*
 * Keeps an ordered list of selected file items and turns their names into string arrays or vectors
 * for the wizards. Duplicates are allowed. Lookups and removals scan the list in order and compare
 * names exactly. A variant of the conversion replaces each file entry with its parent directory.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.restapi.core.dto.FileType;
import de.dorrora.sesam.restapi.core.dto.SepFileItem;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

/**
 * Util class to stringify select items from table in wizards
 *
 */
public class SelFiles {

    Vector<SepFileItem> vSelItems = new Vector<>();

    public void addSelItem(final String path, final String type, final FileType isFile) {
        SepFileItem item = new SepFileItem(path, type, isFile);
        vSelItems.add(item);
    }

    public void addSelItem(final String path, final String type) {
        SepFileItem item = new SepFileItem(path, type, FileType.UNSPECIFIED);
        vSelItems.add(item);
    }

    /**
     * The array holds one entry per item, blank or null names included. getSelPathesAsVector
     * instead skips blank names.
     */
    public String[] getSelPathes() {
        String[] retVal = new String[vSelItems.size()];
        Iterator<SepFileItem> it = vSelItems.iterator();
        int i = 0;
        while (it.hasNext()) {
            SepFileItem elem = it.next();
            retVal[i] = elem.getName();
            i++;
        }
        return retVal;
    }

    public Vector<String> getSelPathesAsVector() {
        Vector<String> retVal = new Vector<>();
        Iterator<SepFileItem> it = vSelItems.iterator();
        while (it.hasNext()) {
            SepFileItem elem = it.next();
            if (StringUtils.isNotBlank(elem.getName())) {
                retVal.addElement(elem.getName());
            }
        }
        return retVal;
    }

    public void clear() {
        vSelItems.clear();
    }

    /**
     * Matches are exact and case-sensitive, and the scan stops at the first hit.
     */
    public boolean contains(final String path) {
        Iterator<SepFileItem> it = vSelItems.iterator();
        while (it.hasNext()) {
            SepFileItem item = it.next();
            if (item.getName().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first item with the given name is removed. Any duplicates stay. The loop breaks
     * straight after the removal so the iterator is not advanced over the changed list.
     */
    public void removeElement(final String path) {
        Iterator<SepFileItem> it = vSelItems.iterator();
        while (it.hasNext()) {
            SepFileItem item = it.next();
            if (item.getName().equals(path)) {
                vSelItems.remove(item);
                break;
            }
        }
    }

    public int getSize() {
        return vSelItems.size();
    }

    @SuppressWarnings("null")
    public void addElement(final String path) {
        // Items added this way carry neither a type nor a file type.
        SepFileItem item = new SepFileItem(path, null, null);
        vSelItems.addElement(item);
    }

    public void addSelItems(final List<String> selectedRows) {
        Iterator<String> it = selectedRows.iterator();
        while (it.hasNext()) {
            String elem = it.next();
            addElement(elem);
        }
    }

    /**
     * Items that are not files keep their name. A file name loses a trailing slash, then
     * everything after its last slash. For example, "/data/a/b.txt" has its last slash at index 7,
     * so it becomes "/data/a/", and "/data/a/dir/" also becomes "/data/a/". A name with no slash,
     * such as "b.txt", gives index 0 and stays whole.
     */
    public Vector<String> getSelPathesWithoutFilesAsVector() {
        Vector<String> retVal = new Vector<>();
        Iterator<SepFileItem> it = vSelItems.iterator();
        while (it.hasNext()) {
            SepFileItem elem = it.next();
            String path = elem.getName();
            if (elem.isFile()) {
                if (path.endsWith("/")) {
                    path = path.substring(0, path.length() - 1);
                }
                int index = path.lastIndexOf("/") + 1;
                if (index > 0) {
                    path = path.substring(0, index);
                }
            }
            retVal.addElement(path);
        }
        return retVal;
    }

    public String[] getSelPathesWithoutFiles() {
        Vector<String> selFiles = getSelPathesWithoutFilesAsVector();
        return selFiles.toArray(new String[selFiles.size()]);
    }

    public void add(final SepFileItem fi) {
        vSelItems.add(fi);
    }

}
