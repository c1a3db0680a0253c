/*
 * Builds a tree of statistics results whose root is this DTO, tagged with clients, a type and a
 * subtype, and holding a list of IStatisticsResultItem children. StatisticResultGroup is both an
 * item and a container, so groups can nest to any depth, while StatisticResultItem is a leaf that
 * holds only named values. Every children list and values map is created on its first add and set
 * back to null when its last entry is removed. As a result those getters return null rather than
 * an empty collection.
 */
package de.dorrora.sesam.restapi.v2.statistics.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.statistics.interfaces.IStatisticResultContainer;
import de.dorrora.sesam.model.statistics.StatisticsSubtype;
import de.dorrora.sesam.model.statistics.StatisticsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StatisticsResultDto extends AbstractSerializableObject implements IStatisticResultContainer {

    private static final long serialVersionUID = -3271629953423200025L;

    private List<String> clients;
    private StatisticsType type;
    private StatisticsSubtype subtype;

    /**
     * Stays null until the first addChild, and can mix groups and leaf items in the order they
     * were added.
     */
    private List<IStatisticsResultItem> children;

    /**
     * A node with an id and a type string that holds both child items and its own values; the id
     * and type are fixed at construction.
     */
    public static class StatisticResultGroup extends AbstractSerializableObject
            implements IStatisticsResultItem, IStatisticResultContainer {

        private static final long serialVersionUID = -8986743052703931169L;
        private final String id;
        private final String type;
        private List<IStatisticsResultItem> children;
        private Map<String, Object> values;

        public StatisticResultGroup(String id, String type) {
            // These asserts only run when the JVM has assertions enabled; otherwise a blank id or
            // type is accepted.
            assert StringUtils.isNotBlank(id);
            assert StringUtils.isNotBlank(type);
            this.id = id;
            this.type = type;
        }

        @Override
        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        /**
         * Returns the live list or null, never an empty list, because removeChild drops the list
         * once it is empty.
         */
        @Override
        public List<IStatisticsResultItem> getChildren() {
            return children;
        }

        @Override
        @JsonIgnore
        public void addChild(IStatisticsResultItem item) {
            assert item != null;
            // The list is created lazily, so a group that never had children keeps children null.
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(item);
        }

        @Override
        @JsonIgnore
        public void removeChild(IStatisticsResultItem item) {
            assert item != null;
            // Removes the first equal element, and drops the list to null if that empties it:
            // adding A and then removing A leaves children null.
            if (children != null) {
                children.remove(item);
                if (children.isEmpty()) {
                    children = null;
                }
            }
        }

        @Override
        public Map<String, Object> getValues() {
            return values;
        }

        @Override
        @JsonIgnore
        public void putValue(String name, Object value) {
            // With assertions on, the value must be non-null, because getValue returns null for a
            // missing name and a stored null would look the same.
            assert StringUtils.isNotBlank(name);
            assert value != null;
            if (values == null) {
                values = new HashMap<>();
            }
            values.put(name, value);
        }

        @Override
        @JsonIgnore
        public void removeValue(String name) {
            assert StringUtils.isNotBlank(name);
            if (values != null) {
                values.remove(name);
                if (values.isEmpty()) {
                    values = null;
                }
            }
        }

        @Override
        @JsonIgnore
        public Object getValue(String name) {
            assert StringUtils.isNotBlank(name);
            // Returns null both when no value has been put yet and when this name was never put.
            if (values != null) {
                return values.get(name);
            }
            return null;
        }
    }

    /**
     * A leaf result with no children; its id may be null.
     */
    public static class StatisticResultItem extends AbstractSerializableObject implements IStatisticsResultItem {

        private static final long serialVersionUID = 6768264213535917802L;

        private final String id;
        private Map<String, Object> values;

        /**
         * Chains to the id constructor with null, so an item made this way has no id.
         */
        public StatisticResultItem() {
            this(null);
        }

        public StatisticResultItem(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public Map<String, Object> getValues() {
            return values;
        }

        @Override
        @JsonIgnore
        public void putValue(String name, Object value) {
            // Same rules as the group version: a non-blank name and a non-null value under
            // assertions, and a repeated name overwrites the earlier value.
            assert StringUtils.isNotBlank(name);
            assert value != null;
            if (values == null) {
                values = new HashMap<>();
            }
            values.put(name, value);
        }

        @Override
        @JsonIgnore
        public void removeValue(String name) {
            assert StringUtils.isNotBlank(name);
            if (values != null) {
                values.remove(name);
                if (values.isEmpty()) {
                    values = null;
                }
            }
        }

        @Override
        @JsonIgnore
        public Object getValue(String name) {
            assert StringUtils.isNotBlank(name);
            if (values != null) {
                return values.get(name);
            }
            return null;
        }
    }

    public StatisticsType getType() {
        return type;
    }

    public void setType(StatisticsType type) {
        this.type = type;
    }

    public StatisticsSubtype getSubtype() {
        return subtype;
    }

    public void setSubtype(StatisticsSubtype subtype) {
        this.subtype = subtype;
    }

    public List<String> getClients() {
        return clients;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up in the DTO.
     */
    public void setClients(List<String> clients) {
        this.clients = clients;
    }

    @Override
    public List<IStatisticsResultItem> getChildren() {
        return children;
    }

    @Override
    public void addChild(IStatisticsResultItem item) {
        assert item != null;
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(item);
    }

    @Override
    public void removeChild(IStatisticsResultItem item) {
        assert item != null;
        // Falls back to null like the group version, so getChildren is null for a root with no
        // remaining items.
        if (children != null) {
            children.remove(item);
            if (children.isEmpty()) {
                children = null;
            }
        }
    }

    /**
     * The common view of groups and leaves, an id plus a name-to-value map; groups get their child
     * handling from IStatisticResultContainer instead.
     */
    public interface IStatisticsResultItem {

        String getId();

        Map<String, Object> getValues();

        void putValue(String name, Object value);

        void removeValue(String name);

        Object getValue(String name);

    }
}
