/*
 * A task type's identity (name, minVersion, minAppVersion) lives in one TaskTypesKey that the
 * accessors below read and write, next to the command, restore and platform settings for that
 * type. String setters trim their input, but the constructors and the Lombok accessors store
 * values as given. Two comparators order instances: sorterMinVersion puts the newest version
 * first, and sorter orders by name through the key. The name can be parsed into either of two
 * BackupType enums, and fromString builds an instance from a name alone.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.model.type.Interpreter;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.TaskTypesMissingCFDI;
import de.dorrora.sesam.model.type.TaskTypesProtectionType;
import de.dorrora.sesam.model.type.ProxyType;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.LoginType;

import java.io.Serializable;
import java.util.Comparator;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * A task type keyed by its name and minimum versions (TaskTypesKey), labelled and printed by its
 * name alone. Every other field holds per-type command settings.
 */
public class TaskTypes implements Serializable, IEntity<TaskTypesKey>, LabelModelClass {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds; changing it
	 * makes Java deserialization of earlier serialized objects fail.
	 */
	private static final long serialVersionUID = 9147960120581438131L;

	/**
	 * Final and created once, as in ResultLbls: name and minimum versions are read from and
	 * written into the key.
	 */
	@JsonIgnore
	private final TaskTypesKey pk = new TaskTypesKey();

	private String shortName;

	/**
	 * The OVal length limits are only checked when a validator runs. setBackupCmd stores the value
	 * untrimmed, so surrounding spaces count toward the 20.
	 */
	@Length(max = 20)
	private String backupCmd;

	/**
	 * setBackupOptions trims first, so leading and trailing blanks never count toward the 128.
	 */
	@Length(max = 128)
	private String backupOptions;

	private PrePost prepost;

	@Length(max = 20)
	private String prepostCmd;

	@Length(max = 20)
	private String restoreCmd;

	@Length(max = 128)
	private String restoreOptions;

	private PrePost rPrepost;

	@Length(max = 20)
	private String rPrepostCmd;

	@Length(max = 64)
	private String sourcePrefix;

	@Length(max = 20)
	private String platform;

	private ProxyType proxy;

	/**
	 * This and the other Boolean fields start as null, so each has three states; unboxing one that
	 * was never set throws a NullPointerException.
	 */
	private Boolean loginFlag;

	@Length(max = 32)
	@Attributes(description = "for future use")
	private String flags;

	private TaskTypesProtectionType suitablePlatform;

	@Length(max = 40)
	private String sepcomment;

	private Interpreter interpreter;

	@Length(max = 1)
	@Attributes(description = "for future use")
	private String multiSource;

	private Boolean restoreExtern;

	@Length(max = 40)
	private String externalTool;

	private Boolean restoreAsPath;

	private Boolean restoreSelective;

	private Boolean restorePlain;

	private Boolean restoreReloc;

	private Boolean restoreRecover;

	private Boolean restoreOnline;

	private Boolean restoreStart;

	private Boolean backupOnline;

	private TaskTypesMissingCFDI missingCfdi;

	/**
	 * Lombok generates plain accessors for these fields, with no trimming, unlike the hand-written
	 * String setters.
	 */
	@Getter
	@Setter
	private Boolean backupExtern;

	@Getter
	@Setter
	private String operSystems;

	@Getter
	@Setter
	private String sourceMatchDeny;

	@Getter
	@Setter
	private LoginType loginType;

	@Getter
	@Setter
	private String taskNameTemplate;

	/**
	 * Newest first, with nulls last: minVersion values 5, null and 3 sort as 5, 3, null. For two
	 * entries with minVersion 5 and minAppVersion 2 and 7, the one with 7 comes first.
	 */
	@JsonIgnore
	private static final Comparator<TaskTypes> minVersionComparator = Comparator
			.comparing(TaskTypes::getMinVersion, Comparator.nullsLast(Comparator.<Long>reverseOrder()))
			.thenComparing(TaskTypes::getMinAppVersion, Comparator.nullsLast(Comparator.<Long>reverseOrder()));

	public TaskTypes() {
	}

	public TaskTypes(BackupType backupType) {
		// Writes to the key directly, so the name is not trimmed as setName would trim it, and a
		// null backupType throws.
		pk.setName(backupType.toString());
	}

	/**
	 * Takes its name from the display name of the backup type, so a null backupType throws here.
	 */
	public TaskTypes(de.dorrora.sesam.model.core.types.BackupType backupType) {
		// Writes to the key directly, skipping the trim that setName applies.
		pk.setName(backupType.toString());
	}

	public String getName() {
		return pk.getName();
	}

	public void setName(String backupType) {
		// Trims so that " X " and "X" give the same key name; a null name stays null.
		pk.setName(backupType == null ? null : backupType.trim());
	}

	/**
	 * The backup type named by the name; NONE when the name matches no backup type.
	 */
	@JsonIgnore
	public de.dorrora.sesam.model.core.types.BackupType getBackupType() {
		return de.dorrora.sesam.model.core.types.BackupType.fromString(getName());
	}

	public String getShortName() {
		return shortName;
	}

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
		// Trims like the other String setters; null is kept as null.
		this.backupOptions = backupOptions == null ? null : backupOptions
				.trim();
	}

	public PrePost getPrepost() {
		return prepost;
	}

	public void setPrepost(PrePost prepost) {
		this.prepost = prepost;
	}

	public String getPrepostCmd() {
		return prepostCmd;
	}

	public void setPrepostCmd(String prepostCmd) {
		this.prepostCmd = prepostCmd;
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
		this.restoreOptions = restoreOptions == null ? null : restoreOptions
				.trim();
	}

	public PrePost getrPrepost() {
		return rPrepost;
	}

	public void setrPrepost(PrePost rPrepost) {
		this.rPrepost = rPrepost;
	}

	public String getrPrepostCmd() {
		return rPrepostCmd;
	}

	public void setrPrepostCmd(String rPrepostCmd) {
		this.rPrepostCmd = rPrepostCmd;
	}

	public String getSourcePrefix() {
		return sourcePrefix;
	}

	public void setSourcePrefix(String sourcePrefix) {
		this.sourcePrefix = sourcePrefix == null ? null : sourcePrefix.trim();
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform == null ? null : platform.trim();
	}

	public ProxyType getProxy() {
		return proxy;
	}

	public void setProxy(ProxyType proxy) {
		this.proxy = proxy;
	}

	public Boolean getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(Boolean loginFlag) {
		this.loginFlag = loginFlag;
	}

	public String getFlags() {
		return flags;
	}

	public void setFlags(String flags) {
		this.flags = flags == null ? null : flags.trim();
	}

	public TaskTypesProtectionType getSuitablePlatform() {
		return suitablePlatform;
	}

	public void setSuitablePlatform(TaskTypesProtectionType protection) {
		this.suitablePlatform = protection;
	}

	public String getSepcomment() {
		return sepcomment;
	}

	public void setSepcomment(String comment) {
		this.sepcomment = comment == null ? null : comment.trim();
	}

	public Interpreter getInterpreter() {
		return interpreter;
	}

	public void setInterpreter(Interpreter interpreter) {
		this.interpreter = interpreter;
	}

	public String getMultiSource() {
		return multiSource;
	}

	public void setMultiSource(String multiSource) {
		this.multiSource = multiSource == null ? null : multiSource.trim();
	}

	public Boolean getRestoreExtern() {
		return restoreExtern;
	}

	public void setRestoreExtern(Boolean restoreExtern) {
		this.restoreExtern = restoreExtern;
	}

	public String getExternalTool() {
		return externalTool;
	}

	public void setExternalTool(String externalTool) {
		this.externalTool = externalTool == null ? null : externalTool.trim();
	}

	public Boolean getRestoreAsPath() {
		return restoreAsPath;
	}

	public void setRestoreAsPath(Boolean restoreAsPath) {
		this.restoreAsPath = restoreAsPath;
	}

	public Boolean getRestoreSelective() {
		return restoreSelective;
	}

	public void setRestoreSelective(Boolean restoreSelective) {
		this.restoreSelective = restoreSelective;
	}

	public Boolean getRestorePlain() {
		return restorePlain;
	}

	public void setRestorePlain(Boolean restorePlain) {
		this.restorePlain = restorePlain;
	}

	public Boolean getRestoreReloc() {
		return restoreReloc;
	}

	public void setRestoreReloc(Boolean restoreReloc) {
		this.restoreReloc = restoreReloc;
	}

	public Boolean getRestoreRecover() {
		return restoreRecover;
	}

	public void setRestoreRecover(Boolean restoreRecover) {
		this.restoreRecover = restoreRecover;
	}

	public Boolean getRestoreOnline() {
		return restoreOnline;
	}

	public void setRestoreOnline(Boolean restoreOnline) {
		this.restoreOnline = restoreOnline;
	}

	public Boolean getRestoreStart() {
		return restoreStart;
	}

	public void setRestoreStart(Boolean restoreStart) {
		this.restoreStart = restoreStart;
	}

	public Boolean getBackupOnline() {
		return backupOnline;
	}

	public void setBackupOnline(Boolean backupOnline) {
		this.backupOnline = backupOnline;
	}

	/**
	 * @return the missingCfdi
	 */
	public TaskTypesMissingCFDI getMissingCfdi() {
		return missingCfdi;
	}

	/**
	 * @param missingCfdi
	 * the missingCfdi to set
	 */
	public void setMissingCfdi(TaskTypesMissingCFDI missingCfdi) {
		this.missingCfdi = missingCfdi;
	}

	@JsonIgnore
	@Override
	public TaskTypesKey getPK() {
		// Returns the live key, not a copy, so changes made through it also change getName,
		// getMinVersion and getMinAppVersion on this object.
		return pk;
	}

	public Long getMinVersion() {
		// Versions are stored only in the key, so these accessors and getPK can never disagree.
		return pk.getMinVersion();
	}

	public void setMinVersion(Long minVersion) {
		pk.setMinVersion(minVersion);
	}

	public Long getMinAppVersion() {
		return pk.getMinAppVersion();
	}

	public void setMinAppVersion(Long minAppVersion) {
		pk.setMinAppVersion(minAppVersion);
	}

	/**
	 * Newest definition first: highest minVersion, ties broken by the highest minAppVersion,
	 * missing versions last; the order the mapper's selectByPrimaryKey reads the rows in.
	 */
	@JsonIgnore
	public static Comparator<TaskTypes> sorterMinVersion() {
		return minVersionComparator;
	}

	/**
	 * Natural order: by name only (the key's order), nulls first.
	 */
	@JsonIgnore
	public static Comparator<TaskTypes> sorter() {
		// A null element is passed to TaskTypesKey.sorter as a null key. Entries with the same
		// name but different versions compare as 0 here; sorterMinVersion is the order that
		// separates them.
		return (o1, o2) -> TaskTypesKey.sorter().compare(o1 != null ? o1.getPK() : null, o2 != null ? o2.getPK() : null);
	}

	@JsonIgnore
	@Override
	public String toString() {
		// Returns the name, which may be null, for example on an instance built with the no-arg
		// constructor.
		return getName();
	}

	public BackupType getType() {
		// Parses the same name as getBackupType, but into the model.type BackupType enum. With no
		// @JsonIgnore on this getter, Jackson writes it out as a "type" property.
		return BackupType.fromString(getName());
	}

	@Override
	public String getDisplayLabel() {
		// Returns the same text as toString, so lists and printouts show the same label.
		return getName();
	}

	public static TaskTypes fromString(String s) {
		// The new instance holds only a name; both versions stay null, so sorterMinVersion places
		// it after any versioned entry.
		TaskTypes taskType = new TaskTypes();
		// Goes through setName, so s is trimmed, and a null s gives a null name.
		taskType.setName(s);
		return taskType;
	}

}
