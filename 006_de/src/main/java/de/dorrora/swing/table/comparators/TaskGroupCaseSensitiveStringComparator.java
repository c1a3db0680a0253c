package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import de.dorrora.sesam.common.text.I18n;

import org.apache.commons.lang3.Strings;

/**
 * <h1>TaskGroupCaseSensitiveStringComparator</h1>
 * <p>
 * <p>
 * Description: This comparator sorts the I18n translation of TaskGroupNotAssigned below any other task group, independent of customer data
 * <p>
 */
public class TaskGroupCaseSensitiveStringComparator extends CaseSensitiveStringComparator {
    public final static ComparatorContext CONTEXT = new ComparatorContext("TaskGroupCaseSensitiveStringComparator");

    @Override
    public int compare(String o1, String o2) {
        // The translated TaskGroupNotAssigned label sorts after every other group and is looked up
        // on every call. Two such labels compare as equal.
        if (Strings.CS.equals(I18n.get("Label.TaskGroupNotAssigned"), o1)) {
            return Strings.CS.equals(I18n.get("Label.TaskGroupNotAssigned"), o2) ? 0 : 1;
        } else if (Strings.CS.equals(I18n.get("Label.TaskGroupNotAssigned"), o2)) {
            return -1;
        } else {
            return super.compare(o1, o2);
        }

    }
}
