/*
 * Holds a String anim, a Timestamp eol and a Date date, and serves them to Swing as a table model
 * of three rows and one column.
 */
package de.dorrora.sesam.gui.client.media;

import java.sql.Timestamp;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class EolModel extends AbstractTableModel {
	private static final long serialVersionUID = -3892304501380004501L;
	private String anim = null;
	private Timestamp eol = null;
	private Date date = null;

	public EolModel() {
		super();
	}

	public int getColumnCount() {
		return 1;
	}

	public int getRowCount() {
		return 3;
	}

	/**
	 * The row index is ignored and only the column picks the field; since getColumnCount reports
	 * 1, a JTable asks only for column 0, so every row shows getAnim().
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			return getAnim();
		} else if (columnIndex == 1) {
			return getEol();
		} else if (columnIndex == 3) {
			return getDate();
		} else
			return null;
	}

	public String getAnim() {
		return anim;
	}

	public void setAnim(String anim) {
		this.anim = anim;
	}

	public Timestamp getEol() {
		return eol;
	}

	public void setEol(Timestamp eol) {
		this.eol = eol;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * eol must be set before this is called because it is dereferenced; date is optional and
	 * appended only when non-null.
	 */
	public String toString() {
		char comma = ',';

		StringBuffer sb = new StringBuffer();

		sb.append("EolModel(");
		sb.append(getEol().toString());
		sb.append(comma);
		sb.append(getAnim());
		if (getDate() != null) {
			sb.append(comma);
			sb.append(getDate().toString());
		}
		sb.append(")");

		return sb.toString();
	}
}
