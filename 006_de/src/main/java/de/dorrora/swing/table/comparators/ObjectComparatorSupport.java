/*
 * Registers the application's custom table comparators with JIDE's ObjectComparatorManager, which
 * picks a comparator by value class plus ComparatorContext. A lookup for one of these contexts
 * finds its comparator only after registerComparators has run.
 */
package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ObjectComparatorManager;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;

import java.util.Date;

public class ObjectComparatorSupport {
    public static void registerComparators() {
        // The library's default comparators are set up first, and the custom ones below are added
        // alongside them.
        ObjectComparatorManager.initDefaultComparator();

        // Several comparators share String.class, and each is kept apart by its own CONTEXT
        // constant, so a column chooses one by the context it names.
        ObjectComparatorManager.registerComparator(String.class, new BlankStringIgnoredComparator(), BlankStringIgnoredComparator.CONTEXT);

        ObjectComparatorManager.registerComparator(String.class, new CaseSensitiveStringComparator(), CaseSensitiveStringComparator.CONTEXT);
        ObjectComparatorManager.registerComparator(ParentRow.class, new CaseSensitiveParentRowComparator(), CaseSensitiveParentRowComparator.CONTEXT);
        ObjectComparatorManager.registerComparator(String.class, new LocationNameComparator(), LocationNameComparator.CONTEXT);
        ObjectComparatorManager.registerComparator(String.class, new ScheduleCaseSensitiveStringComparator(), ScheduleCaseSensitiveStringComparator.CONTEXT);
        ObjectComparatorManager.registerComparator(String.class, new TaskGroupCaseSensitiveStringComparator(), TaskGroupCaseSensitiveStringComparator.CONTEXT);
        ObjectComparatorManager.registerComparator(Date.class, new DateTimeComparator(), DateTimeComparator.CONTEXT);

        // StateTypeComparator is registered for String, StateType and MediaResultState under one
        // context, so columns of any of these types sort with it through the same context.
        ObjectComparatorManager.registerComparator(String.class, new StateTypeComparator(), StateTypeComparator.CONTEXT);
        ObjectComparatorManager.registerComparator(StateType.class, new StateTypeComparator(), StateTypeComparator.CONTEXT);
        ObjectComparatorManager.registerComparator(MediaResultState.class, new StateTypeComparator(), StateTypeComparator.CONTEXT);

        ObjectComparatorManager.registerComparator(String.class, new RetentionTimeStringComparator(), RetentionTimeStringComparator.CONTEXT);

    }

}
