/*
 * Describes one task type as a flat set of strings the GUI can show and edit: commands and options
 * for backup and restore, pre- and post-step settings, platform and interpreter values, and a
 * series of switches. toTaskType fills an instance from a TaskTypes record, storing the record's
 * name as the backup type and turning its Boolean columns into "1", "0" or null.
 * convertTaskTypesListToTaskTypeArray runs that mapping for a whole list. originalBackupType sits
 * outside the record mapping and is printed by toString after the ORIGINAL prefix, next to the
 * insert, update and delete marks inherited from Markable.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.TaskTypes;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class TaskType extends Markable implements Serializable 
{
	private static final long serialVersionUID = 1629491294529282645L;
	
	/**
	 * The icon is used only for display. It is not filled by toTaskType, is left out of toString,
	 * and stays null until setIcon is called.
	 */
	private ImageIcon	icon				= null;

	/**
	 * Each label is looked up once through LocalStrings when the class is initialised and serves
	 * as the key text in toString. The labels are public, so other code can reuse the same text.
	 */
	public static final String BACKUP_TYPE			= LocalStrings.getString("BACKUP_TYPE");
	public static final String BACKUP_CMD			= LocalStrings.getString("BACKUP_CMD");
	public static final String BACKUP_OPTIONS		= LocalStrings.getString("BACKUP_OPTIONS");
	public static final String PREPOST				= LocalStrings.getString("PREPOST");
	public static final String PREPOST_CMD			= LocalStrings.getString("PREPOST_CMD");
	public static final String RESTORE_CMD			= LocalStrings.getString("RESTORE_CMD");
	public static final String RESTORE_OPTIONS		= LocalStrings.getString("RESTORE_OPTIONS");
	public static final String R_PREPOST			= LocalStrings.getString("R_PREPOST");
	public static final String R_PREPOST_CMD		= LocalStrings.getString("R_PREPOST_CMD");
	public static final String SOURCE_PREFIX		= LocalStrings.getString("SOURCE_PREFIX");
	public static final String PLATFORM				= LocalStrings.getString("PLATFORM");
	public static final String PROXY				= LocalStrings.getString("PROXY");
	public static final String LOGIN_FLAG			= LocalStrings.getString("LOGIN_FLAG");
	public static final String FLAGS				= LocalStrings.getString("FLAGS");
	public static final String PROTECTION			= LocalStrings.getString("PROTECTION");
	public static final String COMMENT				= LocalStrings.getString("COMMENT");
	public static final String INTERPRETER			= LocalStrings.getString("INTERPRETER");
	public static final String MULTI_SOURCE			= LocalStrings.getString("MULTI_SOURCE");
	public static final String RESTORE_EXTERN		= LocalStrings.getString("RESTORE_EXTERN");
	public static final String EXTERNAL_TOOL		= LocalStrings.getString("EXTERNAL_TOOL");
	public static final String RESTORE_AS_PATH		= LocalStrings.getString("RESTORE_AS_PATH");
	public static final String RESTORE_SELECTIVE	= LocalStrings.getString("RESTORE_SELECTIV");
	public static final String RESTORE_PLAIN		= LocalStrings.getString("RESTORE_PLAIN");
	public static final String RESTORE_RELOC		= LocalStrings.getString("RESTORE_RELOC");
	public static final String RESTORE_RECOVER		= LocalStrings.getString("RESTORE_RECOVER");
	public static final String RESTORE_ONLINE		= LocalStrings.getString("RESTORE_ONLINE");
	public static final String RESTORE_START		= LocalStrings.getString("RESTORE_START");
	public static final String BACKUP_ONLINE		= LocalStrings.getString("BACKUP_ONLINE");
	public static final String MISSING_CFDI			= LocalStrings.getString("MISSING_CFDI");
	
	/**
	 * All values start as the empty string, so an instance that was never filled prints and
	 * returns "" rather than null. toTaskType can replace any mapped value with null when the
	 * record has no value for it.
	 */
	private String backupType				= "";
	private String backupCmd				= "";
	private String backupOptions			= "";
	/**
	 * prepost and prepostCmd come from the record's getPrepost and getPrepostCmd. rPrepost and
	 * rPrepostCmd come from getrPrepost and getrPrepostCmd. toString lists all four under separate
	 * labels.
	 */
	private String	prepost					= "";
	private String	prepostCmd				= "";
	private String restoreCmd				= "";
	private String restoreOptions			= "";
	private String	rPrepost				= "";
	private String	rPrepostCmd				= "";
	private String	sourcePrefix			= "";
	private String	platform				= "";
	private String	proxy					= "";
	/**
	 * toTaskType sets this from a Boolean: "1" for true, "0" for false and null when absent.
	 * restoreExtern, restoreOnline, restoreStart, restoreSelective and backupOnline use the same
	 * encoding.
	 */
	private String	loginFlag				= "";
	private String	flags					= "";
	/**
	 * toTaskType fills protection from the record's suitable-platform value, not from a column of
	 * the same name. platform, in contrast, comes from getPlatform.
	 */
	private String	protection				= "";
	/**
	 * The comment text is taken from the record's sepcomment value.
	 */
	private String	comment					= "";
	private String	interpreter				= "";
	/**
	 * The multi-source value is stored as the text from toString of the record's value, whatever
	 * type that column has.
	 */
	private String	multiSource				= "";
	private String	restoreExtern			= "";
	private String	externalTool			= "";
	/**
	 * toTaskType never writes restoreAsPath, restorePlain, restoreReloc or restoreRecover, nor
	 * externalTool or missingCfdi. On instances built by the converter they therefore stay ""
	 * unless a setter is called.
	 */
	private String	restoreAsPath			= "";
	private String	restoreSelective		= "";
	private String	restorePlain			= "";
	private String	restoreReloc			= "";
	private String	restoreRecover			= "";
	private String	restoreOnline			= "";
	private String	restoreStart			= "";
	private String	backupOnline			= "";
	private String	missingCfdi				= "";

	// not part of table TaskTypes
	private String originalBackupType		= "";

	public String getBackupCmd() {
		return backupCmd;
	}
	public void setBackupCmd(String backupCmd) {
		this.backupCmd = backupCmd;
	}
	public String getBackupOptions() {
		return backupOptions;
	}
	public void setBackupOptions(String backupOptions) {
		this.backupOptions = backupOptions;
	}
	/**
	 * The backup type holds the record's name as copied by toTaskType. That copy needs a non-null
	 * name.
	 */
	public String getBackupType() {
		return backupType;
	}
	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}
	public String getFlags() {
		return this.flags;
	}
	public void setFlags(String flags) {
		this.flags = flags;
	}

	public ImageIcon getIcon() {
		return this.icon;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Nothing in this class assigns the original backup type except its setter. It stays "" until
	 * a caller sets it, and toString prints it after the ORIGINAL prefix.
	 */
	public String getOriginalBackupType() {
		return this.originalBackupType;
	}
	public void setOriginalBackupType(String originalBackupType) {
		this.originalBackupType = originalBackupType;
	}

	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getProxy() {
		return proxy;
	}
	public void setProxy(String proxy) {
		this.proxy = proxy;
	}
	public String getLoginFlag() {
		return loginFlag;
	}
	public void setLoginFlag(String loginFlag) {
		this.loginFlag = loginFlag;
	}
	public String getPrepost() {
		return prepost;
	}
	public void setPrepost(String prepost) {
		this.prepost = prepost;
	}
	public String getPrepostCmd() {
		return prepostCmd;
	}
	public void setPrepostCmd(String prepostCmd) {
		this.prepostCmd = prepostCmd;
	}
	public String getProtection() {
		return protection;
	}
	public void setProtection(String protection) {
		this.protection = protection;
	}
	public String getRestoreCmd() {
		return restoreCmd;
	}
	public void setRestoreCmd(String restoreCmd) {
		this.restoreCmd = restoreCmd;
	}
	public String getRestoreOptions() {
		return restoreOptions;
	}
	public void setRestoreOptions(String restoreOptions) {
		this.restoreOptions = restoreOptions;
	}
	public String getRPrepost() {
		return this.rPrepost;
	}
	/**
	 * The parameter is called prepost, but the value is stored in rPrepost and the prepost field
	 * is left alone.
	 */
	public void setRPrepost(String prepost) {
		this.rPrepost = prepost;
	}
	public String getRPrepostCmd() {
		return this.rPrepostCmd;
	}
	/**
	 * Likewise this stores into rPrepostCmd, not prepostCmd, despite the parameter's name.
	 */
	public void setRPrepostCmd(String prepostCmd) {
		this.rPrepostCmd = prepostCmd;
	}
	public String getSourcePrefix() {
		return sourcePrefix;
	}
	public void setSourcePrefix(String sourcePrefix) {
		this.sourcePrefix = sourcePrefix;
	}
	public String getInterpreter() {
		return interpreter;
	}

	public void setInterpreter(String interpreter) {
		this.interpreter = interpreter;
	}
	
	public String getMultiSource() {
		return multiSource;
	}
	
	public void setMultiSource(String multiSource) {
		this.multiSource = multiSource;
	}
	
	public String getRestoreExtern() {
		return restoreExtern;
	}
	
	public void setRestoreExtern(String restoreExtern) {
		this.restoreExtern = restoreExtern;
	}
	
	public String getExternalTool() {
		return externalTool;
	}
	
	public void setExternalTool(String externalTool) {
		this.externalTool = externalTool;
	}
	
	public String getRestoreAsPath() {
		return restoreAsPath;
	}
	
	public void setRestoreAsPath(String restoreAsPath) {
		this.restoreAsPath = restoreAsPath;
	}
	
	public String getRestorePlain() {
		return restorePlain;
	}
	
	public void setRestorePlain(String restorePlain) {
		this.restorePlain = restorePlain;
	}
	
	public String getRestoreReloc() {
		return restoreReloc;
	}
	
	public void setRestoreReloc(String restoreReloc) {
		this.restoreReloc = restoreReloc;
	}
	
	public String getRestoreRecover() {
		return restoreRecover;
	}
	
	public void setRestoreRecover(String restoreRecover) {
		this.restoreRecover = restoreRecover;
	}
	
	public String getRestoreOnline() {
		return restoreOnline;
	}
	
	public void setRestoreOnline(String restoreOnline) {
		this.restoreOnline = restoreOnline;
	}
	
	public String getRestoreStart() {
		return restoreStart;
	}
	
	public void setRestoreStart(String restoreStart) {
		this.restoreStart = restoreStart;
	}

	public void setRestoreSelective(String restoreSelectiv) {
		this.restoreSelective = restoreSelectiv;
	}

	public String getRestoreSelective() {
		return this.restoreSelective;
	}
	
	public String getBackupOnline() {
		return backupOnline;
	}

	public void setBackupOnline(String backupOnline) {
		this.backupOnline = backupOnline;
	}

	public String getMissingCfdi() {
		return missingCfdi;
	}

	public void setMissingCfdi(String missingCfdi) {
		this.missingCfdi = missingCfdi;
	}

	@Override
	public String toString() {
		// The separators are fixed locals, so output always reads TaskType(label=value,...) with
		// commas between pairs. A null value prints as the text null, and the Boolean-derived
		// switches print as 1 or 0. For example, backupOnline set from Boolean.TRUE shows the
		// BACKUP_ONLINE label, then '=', then 1.
		final char is = '=';
		final char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("TaskType(");
		sb.append(BACKUP_TYPE);
		sb.append(is);
		sb.append(getBackupType());
		sb.append(comma);
		sb.append(BACKUP_CMD);
		sb.append(is);
		sb.append(getBackupCmd());
		sb.append(comma);
		sb.append(BACKUP_OPTIONS);
		sb.append(is);
		sb.append(getBackupOptions());
		sb.append(comma);
		sb.append(PREPOST);
		sb.append(is);
		sb.append(getPrepost());
		sb.append(comma);
		sb.append(PREPOST_CMD);
		sb.append(is);
		sb.append(getPrepostCmd());
		sb.append(comma);
		sb.append(RESTORE_CMD);
		sb.append(is);
		sb.append(getRestoreCmd());
		sb.append(comma);
		sb.append(RESTORE_OPTIONS);
		sb.append(is);
		sb.append(getRestoreOptions());
		sb.append(comma);
		sb.append(R_PREPOST);
		sb.append(is);
		sb.append(getRPrepost());
		sb.append(comma);
		sb.append(R_PREPOST_CMD);
		sb.append(is);
		sb.append(getRPrepostCmd());
		sb.append(comma);
		sb.append(SOURCE_PREFIX);
		sb.append(is);
		sb.append(getSourcePrefix());
		sb.append(comma);
		sb.append(PLATFORM);
		sb.append(is);
		sb.append(getPlatform());
		sb.append(comma);
		sb.append(FLAGS);
		sb.append(is);
		sb.append(getFlags());
		sb.append(comma);
		sb.append(PROTECTION);
		sb.append(is);
		sb.append(getProtection());
		sb.append(comma);
		sb.append(COMMENT);
		sb.append(is);
		sb.append(getComment());
		sb.append(comma);
		sb.append(INTERPRETER);
		sb.append(is);
		sb.append(getInterpreter());
		sb.append(comma);
		sb.append(RESTORE_EXTERN);
		sb.append(is);
		sb.append(getRestoreExtern());
		sb.append(comma);
		sb.append(EXTERNAL_TOOL);
		sb.append(is);
		sb.append(getExternalTool());
		sb.append(comma);
		sb.append(RESTORE_AS_PATH);
		sb.append(is);
		sb.append(getRestoreAsPath());
		sb.append(comma);
		sb.append(RESTORE_SELECTIVE);
		sb.append(is);
		sb.append(getRestoreSelective());
		sb.append(comma);
		sb.append(RESTORE_PLAIN);
		sb.append(is);
		sb.append(getRestorePlain());
		sb.append(comma);
		sb.append(RESTORE_RECOVER);
		sb.append(is);
		sb.append(getRestoreRecover());
		sb.append(comma);
		sb.append(RESTORE_ONLINE);
		sb.append(is);
		sb.append(getRestoreOnline());
		sb.append(comma);
		sb.append(RESTORE_START);
		sb.append(is);
		sb.append(getRestoreStart());
		sb.append(comma);
		sb.append(BACKUP_ONLINE);
		sb.append(is);
		sb.append(getBackupOnline());
		sb.append(comma);
		sb.append(MISSING_CFDI);
		sb.append(is);
		sb.append(getMissingCfdi());
		sb.append(comma);
		// The pre-edit backup type follows under the ORIGINAL prefix, and then the three marks
		// print as true or false.
		sb.append(ORIGINAL);
		sb.append(BACKUP_TYPE);
		sb.append(is);
		sb.append(getOriginalBackupType());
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
	 * Overwrites this instance from dto and returns it for chaining. The name must be non-null
	 * because toString is called on it without a check, while every other mapped column is
	 * null-checked first. A missing value becomes null rather than keeping the current text, so a
	 * reused instance loses earlier values for those columns. Fields it does not map keep whatever
	 * they held.
	 */
	public TaskType toTaskType(TaskTypes dto) {
		this.setBackupType(dto.getName().toString());
		this.setBackupCmd(dto.getBackupCmd()==null?null:dto.getBackupCmd().toString());
		this.setBackupOptions(dto.getBackupOptions()==null?null:dto.getBackupOptions().toString());
		this.setPrepost(dto.getPrepost()==null?null:dto.getPrepost().toString());
		this.setPrepostCmd(dto.getPrepostCmd()==null?null:dto.getPrepostCmd().toString());
		this.setRestoreCmd(dto.getRestoreCmd()==null?null:dto.getRestoreCmd().toString());
		this.setRestoreOptions(dto.getRestoreOptions()==null?null:dto.getRestoreOptions().toString());
		this.setRPrepost(dto.getrPrepost()==null?null:dto.getrPrepost().toString());
		this.setRPrepostCmd(dto.getrPrepostCmd()==null?null:dto.getrPrepostCmd().toString());
		this.setSourcePrefix(dto.getSourcePrefix()==null?null:dto.getSourcePrefix().toString());
		this.setPlatform(dto.getPlatform()==null?null:dto.getPlatform().toString());
		this.setProxy(dto.getProxy()==null?null:dto.getProxy().toString());
		// The nested conditional reads as null ? null : (flag ? "1" : "0"), so the Boolean is
		// unboxed only after the null check. Boolean.TRUE gives "1" and Boolean.FALSE gives "0".
		this.setLoginFlag(dto.getLoginFlag()==null?null:dto.getLoginFlag()?"1":"0");
		this.setFlags(dto.getFlags()==null?null:dto.getFlags().toString());
		// protection is filled from the suitable-platform column.
		this.setProtection(dto.getSuitablePlatform()==null?null:dto.getSuitablePlatform().toString());
		// comment is filled from the sepcomment column.
		this.setComment(dto.getSepcomment()==null?null:dto.getSepcomment().toString());
		this.setInterpreter(dto.getInterpreter()==null?null:dto.getInterpreter().toString());
		this.setMultiSource(dto.getMultiSource()==null?null:dto.getMultiSource().toString());
		// These use the same "1", "0" or null encoding as the login flag, applied to the four
		// switches below as well.
		this.setRestoreExtern(dto.getRestoreExtern()==null?null:dto.getRestoreExtern()?"1":"0");
		this.setRestoreOnline(dto.getRestoreOnline()==null?null:dto.getRestoreOnline()?"1":"0");
		this.setRestoreStart(dto.getRestoreStart()==null?null:dto.getRestoreStart()?"1":"0");
		this.setRestoreSelective(dto.getRestoreSelective()==null?null:dto.getRestoreSelective()?"1":"0");
		this.setBackupOnline(dto.getBackupOnline()==null?null:dto.getBackupOnline()?"1":"0");
		return this;
	}

	public static TaskType[] convertTaskTypesListToTaskTypeArray(List<TaskTypes> list) {
		// Creates one fresh instance per TaskTypes element, in list order, so each starts from the
		// "" defaults before toTaskType overwrites what it maps. An empty list gives a zero-length
		// array. A null element, or a record with a null name, makes toTaskType throw
		// NullPointerException and aborts the whole conversion.
		Vector<TaskType> v = new Vector<TaskType>();
		Iterator<TaskTypes> it = list.iterator();
		while (it.hasNext()) {
			TaskType c = new TaskType();
			v.add(c.toTaskType(it.next()));
		}
		// The presized array is filled by toArray and returned; its length equals the number of
		// records read.
		TaskType[] infos = new TaskType[v.size()];
		infos = v.toArray(infos);
		return infos;
	}
}
