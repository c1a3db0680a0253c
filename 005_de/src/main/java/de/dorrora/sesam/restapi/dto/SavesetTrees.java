/*
 * Wraps the top-level savesettree list of Savesets for JSON binding and supplies a hand-built
 * example document of that shape. The example nests as savesettree, then per entry a saveset id
 * and its savesets list, then per saveset its pool, avail, reason, drivegroup, drives and labels,
 * matching the property names of Savesets and Labels.
 */
package de.dorrora.sesam.restapi.dto;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class SavesetTrees {

	/**
	 * Top-level nodes; each carries its children in its own savesets list.
	 */
	private List<Savesets> savesettree;

	public List<Savesets> getSavesettree() {
		return savesettree;
	}

	public void setSavesettree(List<Savesets> savesettree) {
		this.savesettree = savesettree;
	}

	@JsonIgnore
	public static String getExample() {

		// The JSON is appended piece by piece; every object and array opened here must be closed
		// below, or the result is not valid JSON.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("\"savesettree\":[");
		// First top-level entry: its savesets list has three nodes, the first repeating the
		// parent's saveset id.
		sb.append("{");
		sb.append("\"saveset\":\"SI20130717112428324@GVOiqPZMlUI\",");
		sb.append("\"savesets\":[");
		sb.append("{");
		sb.append("\"saveset\":\"SI20130717112428324@GVOiqPZMlUI\",");
		sb.append("\"pool\":\"SI3-POOL\",");
		sb.append("\"avail\":5,");
		sb.append("\"reason\":\"DATA_STORE\",");
		sb.append("\"drivegroup\":\"i3grp\",");
		// drives is a list of integers, matching List<Integer> in Savesets.
		sb.append("\"drives\":[");
		sb.append("31,");
		sb.append("32");
		sb.append("],");
		// labels is an array of Labels objects with label, barcode, prio and comment.
		sb.append("\"labels\":[");
		sb.append("{");
		sb.append("\"label\":\"SI3-POOL00001\",");
		sb.append("\"barcode\":\"000061L\",");
		sb.append("\"prio\":5,");
		sb.append("\"comment\":\"DATA_STORE\"");
		sb.append("}");
		sb.append("]");
		sb.append("},");
		sb.append("{");
		sb.append("\"saveset\":\"RI20130717123631063@-CCUTtj1_YL\",");
		sb.append("\"pool\":\"SI3-POOL\",");
		sb.append("\"avail\":5,");
		sb.append("\"reason\":\"DATA_STORE\",");
		sb.append("\"drivegroup\":\"i3grp\",");
		sb.append("\"drives\":[");
		sb.append("31,");
		sb.append("32");
		sb.append("],");
		sb.append("\"labels\":[");
		sb.append("{");
		sb.append("\"label\":\"SI3-POOL00001\",");
		sb.append("\"barcode\":\"000061L\",");
		sb.append("\"prio\":5,");
		sb.append("\"comment\":\"DATA_STORE\"");
		sb.append("}");
		sb.append("]");
		sb.append("},");
		sb.append("{");
		sb.append("\"saveset\":\"RI20130717123518837@9EpNbyJBDZG\",");
		sb.append("\"pool\":\"WORK\",");
		sb.append("\"avail\":5,");
		sb.append("\"reason\":\"DATA_STORE\",");
		sb.append("\"drivegroup\":\"ds-work\",");
		sb.append("\"drives\":[");
		sb.append("9");
		sb.append("],");
		sb.append("\"labels\":[");
		sb.append("{");
		sb.append("\"label\":\"WORK00004\",");
		sb.append("\"barcode\":\"000061L\",");
		sb.append("\"prio\":5,");
		sb.append("\"comment\":\"DATA_STORE\"");
		sb.append("}");
		sb.append("]");
		sb.append("}");
		// Closes the first entry's savesets list; the next line closes the entry, and its comma
		// separates it from the next top-level entry.
		sb.append("]");
		sb.append("},");
		// Second entry, with a single child node.
		sb.append("{");
		sb.append("\"saveset\":\"SD20130717112419893@sAYySL5v6ox\",");
		sb.append("\"savesets\":[");
		sb.append("{");
		sb.append("\"saveset\":\"SD20130717112419893@sAYySL5v6ox\",");
		sb.append("\"pool\":\"SI3-POOL\",");
		sb.append("\"avail\":5,");
		sb.append("\"reason\":\"DATA_STORE\",");
		sb.append("\"drivegroup\":\"i3grp\",");
		sb.append("\"drives\":[");
		sb.append("31,");
		sb.append("32");
		sb.append("],");
		sb.append("\"labels\":[");
		sb.append("{");
		sb.append("\"label\":\"SI3-POOL00001\",");
		sb.append("\"barcode\":\"000061L\",");
		sb.append("\"prio\":5,");
		sb.append("\"comment\":\"DATA_STORE\"");
		sb.append("}");
		sb.append("]");
		sb.append("}");
		sb.append("]");
		sb.append("},");
		// Third and last entry; its one child carries two labels.
		sb.append("{");
		sb.append("\"saveset\":\"SF20130717112413096@cJjOjQyIdVY\",");
		sb.append("\"savesets\":[");
		sb.append("{");
		sb.append("\"saveset\":\"SF20130717112413096@cJjOjQyIdVY\",");
		sb.append("\"pool\":\"VERYBIG\",");
		sb.append("\"avail\":4,");
		sb.append("\"reason\":\"DISK_HARD\",");
		sb.append("\"drivegroup\":\"diskdrives\",");
		sb.append("\"drives\":[");
		sb.append("1,");
		sb.append("3");
		sb.append("],");
		sb.append("\"labels\":[");
		sb.append("{");
		sb.append("\"label\":\"VERYBIG00002\",");
		sb.append("\"barcode\":\"000061L\",");
		sb.append("\"barcode\":\"000061L\",");
		sb.append("\"prio\":4,");
		sb.append("\"comment\":\"DISK_HARD\"");
		sb.append("},");
		sb.append("{");
		sb.append("\"label\":\"VERYBIG00001\",");
		sb.append("\"barcode\":\"000061L\",");
		sb.append("\"prio\":4,");
		sb.append("\"comment\":\"DISK_HARD\"");
		sb.append("}");
		sb.append("]");
		sb.append("}");
		sb.append("]");
		sb.append("}");
		// Closes the savesettree array and the outer object.
		sb.append("]");
		sb.append("}");

		// Returns the text only; nothing here parses it into a SavesetTrees.
		return sb.toString();

	}

	@Override
	@JsonIgnore
	public String toString() {
		// Prints the list twice, once from the field and once through the getter.
		return "SavesetTrees [savesettree=" + savesettree + ", getSavesettree()=" + getSavesettree() + "]";
	}
}
