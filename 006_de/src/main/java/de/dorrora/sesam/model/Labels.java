/*
 * Holds a label record with its barcode, priority and comment, serialized through the base class.
 * Its setters trim strings, but the four-argument constructor stores them as given. A shared
 * comparator orders labels by their text, with nulls first.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Comparator;

public class Labels extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = -6811434348763306112L;

    @JsonIgnore
    private static final Comparator<Labels> comparator = new Comparator<Labels>() {

        @Override
        public int compare(Labels o1, Labels o2) {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null || o1.getLabel() == null) {
                return -1;
            } else if (o2 == null || o2.getLabel() == null) {
                return 1;
            } else {
                return o1.getLabel().compareTo(o2.getLabel());
            }
        }
    };

    /**
     * Returns the one shared instance, which holds no state.
     */
    @JsonIgnore
    public static Comparator<? super Labels> sorter() {
        return comparator;
    }

    private String label;

    private String barcode;

    private Long prio;

    private String comment;

    public Labels() {

    }

    /**
     * Unlike the setters, this stores the values without trimming.
     */
    public Labels(String label, String barcode, Long prio, String comment) {
        this.label = label;
        this.barcode = barcode;
        this.prio = prio;
        this.comment = comment;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        // Whitespace is trimmed, so "  L1 " is stored as "L1". Null stays null.
        this.label = label == null ? null : label.trim();
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode == null ? null : barcode.trim();
    }

    public Long getPrio() {
        return prio;
    }

    public void setPrio(Long priority) {
        // Stores the value as given, null included.
        this.prio = priority == null ? null : priority;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String sepComment) {
        this.comment = sepComment == null ? null : sepComment.trim();
    }

}
