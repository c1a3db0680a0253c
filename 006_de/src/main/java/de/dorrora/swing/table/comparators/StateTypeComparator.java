package de.dorrora.swing.table.comparators;

import com.jidesoft.comparator.ComparatorContext;

import de.dorrora.sesam.model.type.StateType;

import java.util.Comparator;

/**
 * <h1>StateTypeComparator</h1>
 * <p>
 * Description: Sorts state columns in the order the states are declared (StateType,
 * MediaResultState); a String value is read as StateType code. null sorts first.
 * <p>
 */
public class StateTypeComparator implements Comparator<Object> {
    public final static ComparatorContext CONTEXT = new ComparatorContext("StateTypeComparator");

    @Override
    public int compare(Object o1, Object o2) {
        return Integer.compare(rank(o1), rank(o2));
    }

    private static int rank(Object o) {
        if (o == null) {
            return -1;
        } else if (o instanceof Enum) {
            return ((Enum<?>) o).ordinal();
        }
        return StateType.fromString(o.toString()).ordinal();
    }
}
