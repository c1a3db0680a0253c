/*
 * Holds one location record as string fields plus an optional icon, each with a getter and setter,
 * and writes them through toString as label=value pairs followed by the inherited insert, update
 * and delete flags. Its labels come from the client package's LocalStrings, while LoaderContent
 * and Media use the common package's LocalStrings.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Location extends Markable implements Serializable, SesamTable {

	/**
	 * An explicit version id; changing it stops Location objects serialized earlier from
	 * deserializing.
	 */
	private static final long serialVersionUID = -1944303441607159455L;

	private ImageIcon icon = null;

	/**
	 * Resolved once at class initialization; ID is also reused behind the ORIGINAL prefix to label
	 * originalId.
	 */
	public static final String ID = LocalStrings.getString("ID");
	public static final String NAME = LocalStrings.getString("NAME");
	public static final String PARENT = LocalStrings.getString("PARENT");
	public static final String DESCRIBE = LocalStrings.getString("DESCRIBE");
	public static final String CONTACT = LocalStrings.getString("CONTACT");
	public static final String KOMMENT = LocalStrings.getString("KOMMENT");

	private String id = "";
	private String name = "";
	private String parent = "";
	private String describe = "";
	private String contact = "";
	private String komment = "";

	/**
	 * Only id has a stored original counterpart here, and setId does not change it.
	 */
	private String originalId = "";

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKomment() {
		return komment;
	}

	public void setKomment(String komment) {
		this.komment = komment;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	/**
	 * Writes Location(ID=id,NAME=name,...) using the label constants. The icon and comment are not
	 * included, so two objects that differ only in those fields print the same text.
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';

		StringBuffer sb = new StringBuffer();

		sb.append("Location(");
		sb.append(ID);
		sb.append(is);
		sb.append(getId());
		sb.append(comma);
		sb.append(NAME);
		sb.append(is);
		sb.append(getName());
		sb.append(comma);
		sb.append(PARENT);
		sb.append(is);
		sb.append(getParent());
		sb.append(comma);
		sb.append(DESCRIBE);
		sb.append(is);
		sb.append(getDescribe());
		sb.append(comma);
		sb.append(CONTACT);
		sb.append(is);
		sb.append(getContact());
		sb.append(comma);
		sb.append(KOMMENT);
		sb.append(is);
		sb.append(getKomment());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(ID);
		sb.append(is);
		sb.append(getOriginalId());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");

		return sb.toString();
	}

	/**
	 * A second free-text field, separate from komment, declared after toString and not part of its
	 * output.
	 */
	private String comment = "";

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
