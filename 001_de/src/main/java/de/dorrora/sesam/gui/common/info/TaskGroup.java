/*
 * Holds one task group row of five text columns plus the group name it had before editing, and
 * converts in both directions to the TaskGroups model object. toTaskGroup and
 * convertTaskGroupsListToTaskGroupArray copy DTO values in as text and keep absent optional values
 * as null. toTaskGroups builds a new DTO and maps empty or null text back to null. toString prints
 * the columns, the original name and the inherited edit flags, using separator characters that
 * toString(char, char) replaces for good.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.PrePost;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class TaskGroup extends Markable implements Serializable {
	
	private static final long serialVersionUID = -1138279801831919079L;

	private ImageIcon	icon				= null;
	
	/**
	 * No setter or conversion in this class checks this limit.
	 */
	public static final int 	MAX_GRP_NAME_LENGTH	= 50;
	public static final String	GRP_NAME			= LocalStrings.getString("GRP_NAME");
	public static final String	TEXT				= LocalStrings.getString("TEXT");
	public static final String	RESULTS_STS			= LocalStrings.getString("RESULTS_STS");
	public static final String	PREPOST				= LocalStrings.getString("PREPOST");
	public static final String	PREPOST_SWITCH		= LocalStrings.getString("PREPOST_SWITCH");
	
	// spalten...
	private	String	grpName				= "";		// 1.Spalte
	/**
	 * This field is read through getTeXt but written through setText.
	 */
	private	String	teXt				= "";		// 2.Spalte
	private	String	resultsSts			= "";		// 3.Spalte
	private	String	prepost				= "";		// 4.Spalte
	private	String	prepostSwitch		= "";		// 5.Spalte
	
	// original
	private	String	originalGrpName		= "";		// original value
	
	// Trennzeichen...
	private char separator	= ',';
	/**
	 * separator and is belong to each instance; toString(char, char) overwrites them and does not
	 * restore them.
	 */
	private char is		= '=';
	public String getGrpName() {
		return grpName;
	}
	public void setGrpName(String grp_name) {
		this.grpName = grp_name;
	}
	public String getPrepost() {
		return prepost;
	}
	public void setPrepost(String prepost) {
		this.prepost = prepost;
	}
	public String getPrepostSwitch() {
		return prepostSwitch;
	}
	public void setPrepostSwitch(String prepost_switch) {
		this.prepostSwitch = prepost_switch;
	}
	public String getResultsSts() {
		return resultsSts;
	}
	public void setResultsSts(String results_sts) {
		this.resultsSts = results_sts;
	}
	
	public String getTeXt() {
		return teXt;
	}
	public void setText(String teXt) {
		this.teXt = teXt;
	}
	public ImageIcon getIcon() {
		return icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	
	public String getOriginalGrpName() {
		return originalGrpName;
	}
	public void setOriginalGrpName(String originalGrpName) {
		this.originalGrpName = originalGrpName;
	}
	
	/**
	 * Order: the five columns, then ORIGINAL plus the GRP_NAME label with originalGrpName, then
	 * the insert, update and delete flags. Null columns print as the text null.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("TaskGroup(");							
		sb.append(GRP_NAME);							//1.Spalte
		sb.append(is);
		sb.append(getGrpName());
		sb.append(separator);
		sb.append(TEXT);								//2.Spalte
		sb.append(is);
		sb.append(getTeXt());
		sb.append(separator);
		sb.append(RESULTS_STS);							//3.Spalte
		sb.append(is);
		sb.append(getResultsSts());
		sb.append(separator);
		sb.append(PREPOST);								//4.Spalte
		sb.append(is);
		sb.append(getPrepost());
		sb.append(separator);
		sb.append(PREPOST_SWITCH);						//5.Spalte
		sb.append(is);
		sb.append(getPrepostSwitch());
		sb.append(separator);

		sb.append(ORIGINAL);
		sb.append(GRP_NAME);
		sb.append(is);
		sb.append(getOriginalGrpName());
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
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Example: toString('|', ':') yields TaskGroup(<GRP_NAME>:g|<TEXT>:...), and later toString()
	 * calls keep '|' and ':'.
	 */
	public String toString( char separator, char is ) {
		this.separator = separator;
		this.is = is;
		return this.toString();
	}
	
	/**
	 * The name is converted directly, so a null DTO name throws NullPointerException, while the
	 * other four fields keep null. originalGrpName and the edit flags stay as they were.
	 */
	public TaskGroup toTaskGroup(TaskGroups dto) {
		setGrpName(dto.getName().toString());
		setText(dto.getUsercomment()==null ? null : dto.getUsercomment().toString());
		setResultsSts(dto.getResultsSts()==null ? null : dto.getResultsSts().toString());
		setPrepost(dto.getPrepost()==null ? null : dto.getPrepost().toString());
		setPrepostSwitch(dto.getPrepostSwitch()==null ? null : dto.getPrepostSwitch().toString());
		return this;
	}

	/**
	 * Preserves list order; an empty list gives an empty array.
	 */
	public static TaskGroup[] convertTaskGroupsListToTaskGroupArray(List<TaskGroups> list) {
		Vector<TaskGroup> v = new Vector<>();
		for(TaskGroups dto : list) {
			TaskGroup c = new TaskGroup();
			v.add(c.toTaskGroup(dto));
		}
		TaskGroup[] infos = v.toArray(new TaskGroup[v.size()]);
		return infos;
	}	
	
	/**
	 * Reverse of toTaskGroup: an empty string becomes null on the DTO, and the name is copied as
	 * is, including "". Text, resultsSts, prepost and prepostSwitch may also be null, as after
	 * toTaskGroup from a DTO that lacks any of these; they then stay null on the DTO.
	 */
	public static TaskGroups toTaskGroups( TaskGroup obj ){
		TaskGroups dto = new TaskGroups();
		dto.setName(obj.getGrpName());
		dto.setUsercomment( obj.getTeXt()==null || obj.getTeXt().equals("")?null:obj.getTeXt());
		// Non-empty status text is handed to StateType.fromString; empty or null text yields null.
		dto.setResultsSts( obj.getResultsSts()==null || obj.getResultsSts().equals("")?null:StateType.fromString(obj.getResultsSts()));
		PrePost prepost = obj.getPrepost()==null ? null : new PrePost(obj.getPrepost());
		// prepost is null exactly when getPrepost() is, so the null test guards the equals call.
		// For example, "" still constructs a PrePost on the line above, which is then dropped, and
		// null is set.
		dto.setPrepost( prepost==null || obj.getPrepost().equals("")?null:prepost);
		dto.setPrepostSwitch( obj.getPrepostSwitch()==null || obj.getPrepostSwitch().equals("")?null:obj.getPrepostSwitch());
		return dto;
	}
	
}
