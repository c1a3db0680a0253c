/*
 * Holds one drive's status values, all strings, with an original drive number and the insert,
 * update and delete marks, and exposes them two ways. toString renders them as
 * HwDrive(label=value,...) text, using separator and assignment characters that the two-argument
 * overload replaces for all later calls. getPropertyList turns the four live values into
 * MapBasedProperty entries, each labelled from LocalStrings with the constant as fallback.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class HwDrivePerf extends Markable implements Serializable {

	private static final long serialVersionUID = -4726725532021199237L;
	private ImageIcon icon = null;

	/**
	 * Resolved once at class initialization; these serve both as toString keys and as fallback
	 * property labels.
	 */
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public static final String STS = LocalStrings.getString("STS");
	public static final String RUN = LocalStrings.getString("RUN");
	public static final String THROUGHPUT = LocalStrings.getString("THROUGHPUT");
	private String driveNum = "";
	private String sts = "";
	private String run = "";
	private String throughput = "";
	private String originalDriveNum = "";
	/**
	 * Default to ',' and '='; only toString(char, char) changes them.
	 */
	private char separator = ',';
	private char is = '=';

	public String getDriveNum() {
		return driveNum;
	}
	public void setDriveNum(String name) {
		this.driveNum = name;
	}
	public ImageIcon getIcon() {
		return icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	public String getOriginalDriveNum() {
		return originalDriveNum;
	}
	public void setOriginalDriveNum(String originalDriveNum) {
		this.originalDriveNum = originalDriveNum;
	}
	public String getRun() {
		return run;
	}
	public void setRun(String run) {
		this.run = run;
	}
	public String getSts() {
		return sts;
	}
	public void setSts(String sts) {
		this.sts = sts;
	}
	public String getThroughput() {
		return throughput;
	}
	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The prefix is HwDrive(, and the original drive number is keyed by ORIGINAL directly
		// followed by the DRIVE_NUM label.
		sb.append("HwDrive("); //$NON-NLS-1$
		sb.append(DRIVE_NUM);
		sb.append(is);
		sb.append(getDriveNum());
		sb.append(separator);
		sb.append(STS);
		sb.append(is);
		sb.append(getSts());
		sb.append(separator);
		sb.append(RUN);
		sb.append(is);
		sb.append(getRun());
		sb.append(separator);
		sb.append(THROUGHPUT);
		sb.append(is);
		sb.append(getThroughput());
		sb.append(separator);
		sb.append(ORIGINAL);
		sb.append(DRIVE_NUM);
		sb.append(is);
		sb.append(getOriginalDriveNum());
		sb.append(separator);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(separator);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(separator);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	public String toString(char separator, char is) {
		// The characters are stored in the fields, not used once, so after toString(';', ':')
		// every later plain toString() also separates with ';' and assigns with ':'.
		this.separator = separator;
		this.is = is;
		return toString();
	}


	public ArrayList getPropertyList(){
		ArrayList<MapBasedProperty> result = new ArrayList<MapBasedProperty>();
		MapBasedProperty property;
		String description, label;

//		<drive>
//			<drive_num>2</drive_num>
//			<sts>e</sts>
//			<run>2m 38s</run>
//			<throughput>2 m/s</throughput>
//		</drive>

		description  = LocalStrings.getString("DRIVE_DESCRIPTION_DRIVE_NUM");
		label  = LocalStrings.getString("DRIVE_LABEL_DRIVE_NUM");
		// When the localized label is empty the DRIVE_NUM constant is shown instead; the same
		// fallback applies to each of the four properties.
		property = new MapBasedProperty(label.isEmpty()? DRIVE_NUM : label,
				getDriveNum(),
				DRIVE_NUM, description, String.class);
		// All four properties get the same category string from PROPERTY_CATEGORY_DRIVE.
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE"));
		result.add(property);

		description  = LocalStrings.getString("DRIVE_DESCRIPTION_STS");
		label  = LocalStrings.getString("DRIVE_LABEL_STS");
		property = new MapBasedProperty(label.isEmpty()? STS : label,
				getSts(),
				STS, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE"));
		result.add(property);

		description  = LocalStrings.getString("DRIVE_DESCRIPTION_RUN");
		label  = LocalStrings.getString("DRIVE_LABEL_RUN");
		property = new MapBasedProperty(label.isEmpty()? RUN : label,
				getRun(),
				RUN, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE"));
		result.add(property);

		description  = LocalStrings.getString("DRIVE_DESCRIPTION_THROUGHPUT");
		label  = LocalStrings.getString("DRIVE_LABEL_THROUGHPUT");
		property = new MapBasedProperty(label.isEmpty()? THROUGHPUT : label,
				getThroughput(),
				THROUGHPUT, description, String.class);
		property.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_DRIVE"));
		result.add(property);

		// Always holds four entries, in the order drive number, status, run, throughput, with
		// values read from the getters at call time.
		return result;

	}



}
