/*
 * Models a statistics result as a tree. The DTO is the root container and holds a type, a subtype,
 * a client list and top-level children. A StatisticResultGroup is both an item and a container, so
 * groups nest, while a StatisticResultItem is a leaf carrying only an id and named values. Child
 * lists and value maps are created lazily on first add and set back to null when the last entry is
 * removed, so getters return null rather than an empty collection and callers must check for null.
 */
package de.dorrora.sesam.model.statistics.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.statistics.StatisticsSubtype;
import de.dorrora.sesam.model.statistics.StatisticsType;
import de.dorrora.sesam.model.statistics.interfaces.IStatisticResultContainer;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@Schema(description = "Statistics service result DTO.")
public class StatisticsResultDto extends AbstractSerializableObject implements IStatisticResultContainer {

	private static final long serialVersionUID = -3271629953423200025L;

	/**
	 * Common view of groups and leaf items, letting a container hold both in one children list and
	 * read their values the same way.
	 */
	@Schema(description="Interface to be implemented by statistic result items.")
	public static interface IStatisticsResultItem {
		public String getId();
		public Map<String,Object> getValues();
		public void putValue(String name, Object value);
		public void removeValue(String name);
		public Object getValue(String name);
	}

	/**
	 * Nested node: its id and type are fixed at construction, while its children and values change
	 * through add, remove and put calls.
	 */
	public static class StatisticResultGroup extends AbstractSerializableObject implements IStatisticsResultItem, IStatisticResultContainer {

		private static final long serialVersionUID = -8986743052703931169L;

		@Schema(description="The group object ID.", example="1234567890")
		private final String id;

		@Schema(description="The group object type.", example="task")
		private final String type;

		/**
		 * Null until the first addChild call, and reset to null when removeChild empties it.
		 */
		@Schema(description="The list of child statistics. A child is either a statistics result group or a statistics result\n"
				+ "item.", example="[{\"id\":\"1234567890\",\"type\":\"task\"},{\"id\":\"1234567891\",\"type\":\"task\"}]")
		private List<IStatisticsResultItem> children;

		@Schema(description="The map of values associated with the statistic result group. The values are associated with the "
				+ "statistics result item IDs.", example="{\"1234567890\":{\"name\":\"My task\"},\"1234567891\":{\"name\":\"My other task\"}}")
		private Map<String, Object> values;

		/**
		 * The blank checks are assert statements, so they only run when assertions are enabled;
		 * otherwise a blank id or type is accepted.
		 */
		public StatisticResultGroup(String id, String type) {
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

		@Override
		public List<IStatisticsResultItem> getChildren() {
			return children;
		}

		@Override
		@JsonIgnore
		public void addChild(IStatisticsResultItem item) {
			assert item!=null;
			if(children==null) children = new ArrayList<>();
			children.add(item);
		}

		@Override
		@JsonIgnore
		public void removeChild(IStatisticsResultItem item) {
			assert item!=null;
			if(children!=null) {
				// List.remove uses equals and drops only the first matching entry; removing an
				// item that is not present changes nothing.
				children.remove(item);
				if(children.isEmpty()) {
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
			assert StringUtils.isNotBlank(name);
			assert value!=null;
			// HashMap keeps no order, so value order in output is not tied to insertion order;
			// putting an existing name replaces its value.
			if(values==null) values = new HashMap<>();
			values.put(name, value);
		}

		@Override
		@JsonIgnore
		public void removeValue(String name) {
			assert StringUtils.isNotBlank(name);
			if(values!=null) {
				values.remove(name);
				if(values.isEmpty()) {
					values = null;
				}
			}
		}

		@Override
		@JsonIgnore
		public Object getValue(String name) {
			// Returns null both when the name is absent and when no value has ever been put, so
			// the two cases look the same to callers.
			assert StringUtils.isNotBlank(name);
			if(values!=null) {
				return values.get(name);
			}
			return null;
		}

	}

	/**
	 * Leaf node: it has no children and no type, only an id and a value map that follows the same
	 * lazy create and reset rules as the group.
	 */
	public static class StatisticResultItem extends AbstractSerializableObject implements IStatisticsResultItem {

		private static final long serialVersionUID = 6768264213535917802L;

		private final String id;
		private Map<String,Object> values;

		/**
		 * Leaves the id null; the one-argument constructor also accepts null, since it has no
		 * blank check.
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
		public Map<String,Object> getValues() {
			return values;
		}

		@Override
		@JsonIgnore
		public void putValue(String name, Object value) {
			assert StringUtils.isNotBlank(name);
			assert value!=null;
			if(values==null) values = new HashMap<>();
			values.put(name, value);
		}

		@Override
		@JsonIgnore
		public void removeValue(String name) {
			assert StringUtils.isNotBlank(name);
			if(values!=null) {
				values.remove(name);
				if(values.isEmpty()) {
					values = null;
				}
			}
		}

		@Override
		@JsonIgnore
		public Object getValue(String name) {
			assert StringUtils.isNotBlank(name);
			if(values!=null) {
				return values.get(name);
			}
			return null;
		}

	}

	/**
	 * Plain fields with no defaults: each stays null until its setter or addChild is called.
	 */
	private List<String> clients;
	private StatisticsType type;
	private StatisticsSubtype subtype;
	private List<IStatisticsResultItem> children;

	public StatisticsResultDto() {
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

	public void setClients(List<String> clients) {
		this.clients = clients;
	}

	@Override
	public List<IStatisticsResultItem> getChildren() {
		return children;
	}

	@Override
	public void addChild(IStatisticsResultItem item) {
		assert item!=null;
		if(children==null) children = new ArrayList<>();
		children.add(item);
	}

	@Override
	public void removeChild(IStatisticsResultItem item) {
		assert item!=null;
		if(children!=null) {
			// Emptying the list sets it back to null, so getChildren after removing the last child
			// returns null, not an empty list.
			children.remove(item);
			if(children.isEmpty()) {
				children = null;
			}
		}
	}

}
