/*
 * Collects the ids and names of changed objects for one model type through repeated add calls,
 * sorting them into separate lists for inserted or updated objects and for removed ones. An
 * INVALIDATE event empties all four lists and sets reset. After that, add ignores every event
 * until setReset(false) is called.
 */
package de.dorrora.sesam.model;

import de.dorrora.sesam.model.type.ServerModelEventType;
import de.dorrora.sesam.model.type.ServerModelType;

import java.util.ArrayList;
import java.util.List;

public class ServerModelEvent {
	private ServerModelType modelType;

	private boolean reset =false;
	private List<Long> foreignIds = new ArrayList<>();
	private List<String> foreignNames = new ArrayList<>();

	private List<Long> foreignRemovedIds = new ArrayList<>();
	private List<String> foreignRemovedNames = new ArrayList<>();

	public ServerModelType getModelType() {
		return modelType;
	}
	public void setModelType(ServerModelType modelType) {
		this.modelType = modelType;
	}

	/**
	 * Example: add(OBJECT_INSERT, {1,2}, null) followed by add(OBJECT_REMOVE, {2}, {"a"}) leaves
	 * foreignIds [1,2], foreignRemovedIds [2] and foreignRemovedNames ["a"]. Duplicates, and ids
	 * present in both lists, are kept; null arrays are skipped, but null elements inside an array
	 * are added.
	 */
	public void add(ServerModelEventType eventtype,  Long[] foreignIds, String[] foreignNames) {
		// Once reset is set, later events are dropped, so the cleared state is not partly
		// refilled.
		if(reset){
			return;
		}
		switch (eventtype) {
			case OBJECT_INSERT:
			case OBJECT_UPDATE:
				if (foreignIds != null) {
					for (Long id : foreignIds) {
						this.foreignIds.add(id);
					}
				}
				if (foreignNames != null) {
					for (String name : foreignNames) {
						this.foreignNames.add(name);
					}
				}
				break;
			case OBJECT_REMOVE:
				if (foreignIds != null) {
					for (Long id : foreignIds) {
						this.foreignRemovedIds.add(id);
					}
				}
				if (foreignNames != null) {
					for (String name : foreignNames) {
						this.foreignRemovedNames.add(name);
					}
				}
				break;
			// Clears all four lists and latches reset; any other event type falls through to
			// default and changes nothing.
			case INVALIDATE:
				this.foreignIds.clear();
				this.foreignNames.clear();
				this.foreignRemovedIds.clear();
				this.foreignRemovedNames.clear();
				this.reset=true;
				break;

			default:
				break;
		}
	}
	public boolean isReset() {
		return reset;
	}
	public void setReset(boolean reset) {
		this.reset = reset;
	}
	/**
	 * The getters return the live lists, so a caller's changes to them show up here; the setters
	 * replace the list objects entirely.
	 */
	public List<Long> getForeignIds() {
		return foreignIds;
	}
	public void setForeignIds(List<Long> foreignIds) {
		this.foreignIds = foreignIds;
	}
	public List<String> getForeignNames() {
		return foreignNames;
	}
	public void setForeignNames(List<String> foreignNames) {
		this.foreignNames = foreignNames;
	}
	public List<Long> getForeignRemovedIds() {
		return foreignRemovedIds;
	}
	public void setForeignRemovedIds(List<Long> foreignRemovedIds) {
		this.foreignRemovedIds = foreignRemovedIds;
	}
	public List<String> getForeignRemovedNames() {
		return foreignRemovedNames;
	}
	public void setForeignRemovedNames(List<String> foreignRemovedNames) {
		this.foreignRemovedNames = foreignRemovedNames;
	}
}
