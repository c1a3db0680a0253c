/*
 * Holds one label entry of a saveset tree, with label, barcode, priority and comment, as a bean
 * whose setters trim text values.
 */
package de.dorrora.sesam.restapi.dto;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Labels {

	private String label; // text
	private String barcode;// text
	private Integer prio;// integer
	private String comment;// text

	public Labels() {

	}

	/**
	 * Unlike the setters, this constructor stores the strings untrimmed.
	 */
	public Labels(String label, String barcode, Integer prio, String comment) {
		this.label = label;
		this.barcode = barcode;
		this.prio = prio;
		this.comment = comment;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		// Surrounding whitespace is trimmed and null stays null, so " A1 " is stored as "A1".
		this.label = label == null ? null : label.trim();
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode == null ? null : barcode.trim();
	}

	public Integer getPrio() {
		return prio;
	}

	public void setPrio(Integer priority) {
		// The priority is stored unchanged, including null.
		this.prio = priority == null ? null : priority;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String sepComment) {
		this.comment = sepComment == null ? null : sepComment.trim();
	}

	@Override
	@JsonIgnore
	public String toString() {
		return "Labels [label=" + label + ", barcode=" + barcode + ", prio=" + prio + ", comment=" + comment + "]";
	}

}
