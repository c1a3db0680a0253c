/*
 * Plain bean holding label, barcode and comment text for one saveset medium; the setters decide
 * what whitespace is kept.
 */
package de.dorrora.sesam.restapi.v2.backups.dto;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import org.apache.commons.lang3.StringUtils;

/**
 * A medium label of a saveset in the saveset tree.
 */
public class SavesetLabel extends AbstractSerializableObject {

	private static final long serialVersionUID = -2967356109583527416L;

	private String label;

	private String barcode;

	private String comment;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		// StringUtils.trim passes null through and removes surrounding whitespace, so " L1 " is
		// stored as "L1".
		this.label = StringUtils.trim(label);
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = StringUtils.trim(barcode);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		// Unlike the label and barcode, the comment is kept exactly as given, whitespace included.
		this.comment = comment;
	}
}
