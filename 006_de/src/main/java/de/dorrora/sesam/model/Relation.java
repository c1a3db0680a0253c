/*
 * Holds a link between two ids, key1 and key2, plus its own id, with getters only. A shared
 * comparator orders relations by id, and buildLookupMap turns a list of relations into a
 * key1-to-key2 index.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Relation extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = 4538936573620923954L;

    @JsonIgnore
    private static final Comparator<Relation> comparator = new Comparator<Relation>() {

        @Override
        public int compare(Relation o1, Relation o2) {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null || o1.getId() == null) {
                return -1;
            } else if (o2 == null || o2.getId() == null) {
                return 1;
            } else {
                return o1.getId().compareTo(o2.getId());
            }
        }
    };

    @JsonIgnore
    public static Comparator<? super Relation> sorter() {
        return comparator;
    }

    private Long id;

    private Long key1;

    private Long key2;

    public Long getId() {
        return id;
    }

    public Long getKey1() {
        return key1;
    }

    public Long getKey2() {
        return key2;
    }

    /**
     * Groups key2 values by key1. For example, (1,10), (1,11), (2,10) give {1={10,11}, 2={10}}.
     * Duplicate pairs collapse in the set, a null key1 becomes the HashMap null key, an empty list
     * returns an empty map, and a null list throws NullPointerException.
     */
    public static Map<Long, Set<Long>> buildLookupMap(List<Relation> all) {
        Map<Long, Set<Long>> result = new HashMap<>();

        for (Relation rel : all) {
            Set<Long> list = result.get(rel.getKey1());
            if (list == null) {
                list = new HashSet<>();
                result.put(rel.getKey1(), list);
            }
            list.add(rel.getKey2());
        }

        return result;
    }
}
