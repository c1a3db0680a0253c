/*
 * Orders file-browser rows for a sortable table. Null or unnamed rows come first, then error rows
 * come before every other row. The remaining rows split into two groups: path, device directory,
 * network root and mount rows (plus folder rows on Unix) in one, everything else in the other.
 * Rows in the same group go through a fixed chain of kind checks and then a name comparison, while
 * rows in different groups are ordered by group alone.
 */
package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DeviceDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ESXRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ErrorRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.FolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PathRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSSRow;

import java.util.Comparator;

import org.apache.commons.lang3.Strings;

public class CaseSensitiveParentRowComparator implements Comparator<ParentRow> {

    final public static ComparatorContext CONTEXT = new ComparatorContext("CaseSensitiveParentRowComparator");
    /**
     * Translated once at class load; a row whose name is exactly this text sorts first within its
     * group.
     */
    private static final String ALL_LOCAL_FS_LABEL = I18n.get("BrowserMethods.Label.AllLocalFileSystems");

    @Override
    public int compare(ParentRow o1, ParentRow o2) {
        // The same reference, including two nulls, compares as equal.
        if (o1 == o2) {
            return 0;
        } else if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        } else if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // Only o1's browser methods decide whether folder and mount rows get the Unix
                // treatment, and missing browser methods count as not Unix.
                boolean isUnix = o1.getBrowserMethods() != null && o1.getBrowserMethods().isUnixOsFlag();
                // Error rows sort ahead of every other row, before any group test.
                if (o1 instanceof ErrorRow && !(o2 instanceof ErrorRow)) {
                    return -1;
                } else if (!(o1 instanceof ErrorRow) && o2 instanceof ErrorRow) {
                    return 1;
                // rows of the same kind (both directory-like or both not) are compared in detail
                } else if ((o1 instanceof PathRow || o1 instanceof DeviceDirectoryRow || o1 instanceof NetworkRootRow || o1 instanceof MountRow || (isUnix && o1 instanceof FolderRow)
                        && !Strings.CS.equalsAny(o1.getType(), "fH", "dH", "dC", "dR", "dA")) == (o2 instanceof PathRow || o2 instanceof DeviceDirectoryRow || o2 instanceof NetworkRootRow || o2 instanceof MountRow
                        || (isUnix && o2 instanceof FolderRow)
                                && !Strings.CS.equalsAny(o2.getType(), "fH", "dH", "dC", "dR", "dA"))) {
                    // In the group test above, && binds tighter than ||, so the type-code
                    // exclusion applies only to the Unix folder term. Within a group, the
                    // all-local-file-systems label or a path or device directory row named "/"
                    // sorts first, and if both rows qualify, o1 still gets -1.
                    if (ALL_LOCAL_FS_LABEL.equals(o1.getName()) || ((o1 instanceof PathRow || o1 instanceof DeviceDirectoryRow) && Strings.CS.equals(o1.getName(), "/"))) {
                        return -1;
                    } else if (ALL_LOCAL_FS_LABEL.equals(o2.getName()) || ((o2 instanceof PathRow || o2 instanceof DeviceDirectoryRow) && Strings.CS.equals(o2.getName(), "/"))) {
                        return 1;
                    } else if (o1 instanceof VSSRow && !(o2 instanceof VSSRow)) {
                        return -1;
                    } else if (!(o1 instanceof VSSRow) && o2 instanceof VSSRow) {
                        return 1;
                    } else if (o1 instanceof NetworkRootRow && !(o2 instanceof NetworkRootRow)) {
                        return -1;
                    } else if (!(o1 instanceof NetworkRootRow) && o2 instanceof NetworkRootRow) {
                        return 1;
                    } else if ((o1 instanceof FolderRow || (isUnix && o1 instanceof MountRow)) && o2 != null && !o1.isFile() && o2.isFile()) {
                        return -1;
                    } else if (o1 != null && (o2 instanceof FolderRow || (isUnix && o2 instanceof MountRow)) && o1.isFile() && !o2.isFile()) {
                        return 1;
                    } else if (o1 instanceof ESXRow && Strings.CS.equals(o1.getType(), "dH") && !(o2 instanceof ESXRow)) {
                        return -1;
                    } else if (o2 instanceof ESXRow && Strings.CS.equals(o2.getType(), "dH") && !(o1 instanceof ESXRow)) {
                        return 1;
                    } else if (o1 instanceof FolderRow && Strings.CS.equalsAny(o1.getType(), "fH", "dC", "dR", "dA") && !(o2 instanceof FolderRow)) {
                        return -1;
                    } else if (o2 instanceof FolderRow && Strings.CS.equalsAny(o2.getType(), "fH", "dC", "dR", "dA") && !(o1 instanceof FolderRow)) {
                        return 1;
                    } else if (!Strings.CS.startsWith(o1.getName(), "Volume{") && Strings.CS.startsWith(o2.getName(), "Volume{")) {
                        return -1;
                    } else if (Strings.CS.startsWith(o1.getName(), "Volume{") && !Strings.CS.startsWith(o2.getName(), "Volume{")) {
                        return 1;
                    } else {
                        // The system property is read on every comparison. With it true, "a" sorts
                        // before "B"; otherwise the case-sensitive order puts "B" (66) before "a"
                        // (97).
                        final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                        return sortCaseInsensitive ? Strings.CI.compare(o1.getName(), o2.getName()) : Strings.CS.compare(o1.getName(), o2.getName());
                    }
                } else if (!(o1 instanceof PathRow || o1 instanceof DeviceDirectoryRow || o1 instanceof NetworkRootRow || o1 instanceof MountRow || (isUnix && o1 instanceof FolderRow)
                        && !Strings.CS.equalsAny(o1.getType(), "fH", "dH", "dC", "dR", "dA"))
                        && (o2 instanceof PathRow || o2 instanceof DeviceDirectoryRow || o2 instanceof NetworkRootRow || o2 instanceof MountRow
                                || (isUnix && o2 instanceof FolderRow)
                                        && !Strings.CS.equalsAny(o2.getType(), "fH", "dH", "dC", "dR", "dA"))) {
                    // The rows are in different groups, and the row outside the group sorts first.
                    return -1;
                } else {
                    return 1;
                }
            } else {
                // o1 has a name but o2 is null or unnamed, so o1 sorts after it.
                return 1;
            }
        } else {
            // o1 is null or unnamed, so it sorts first.
            return -1;
        }
    }
}
