/*
 * A data holder with getters and setters and no further logic. It carries a virtual machine
 * attribute object, list filters (data stores, ESX hosts, folders, operating systems, power
 * states, virtual apps, tags), and single values for data center, server, name, exclude, option,
 * backup type, sub type, task group and item type. Four fields are tagged with SesamParameter,
 * which gives each a short field letter and a description key.
 */
package de.dorrora.sesam.model.browser.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;

import java.util.List;

public class GenerateCommandDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -5698831043094135861L;
	private VMAttributesDto attribute;
	private String dataCenter;
	private List<String> dataStore;
	/**
	 * exclude, name, server and dataCenter are single strings, whereas most filters are lists of
	 * strings.
	 */
	private String exclude;
	private List<String> esx;
	private List<String> folder;
	private String name;
	private List<String> operSystem;
	/**
	 * The short field letter o must not clash with the letters t, T and G used below.
	 */
	@SesamParameter(shortFields = "o", description = "Cli.BrowserParams.Description.Filter.Option")
	private String option;
	private List<String> powerState;
	private String server;
	/**
	 * hidden = true sets this parameter apart from the other three annotated fields. The letters t
	 * and T differ only in case, so they must be kept distinct.
	 */
	@SesamParameter(shortFields = "t", description = "Model.Tasks.Description.Type", hidden = true)
	private BackupType type;
	/**
	 * Unlike the other annotated fields, this one adds target = name to its annotation.
	 */
	@SesamParameter(shortFields = "T", target = "name", description = "Model.Tasks.Description.SubType")
	private TasksSubType subType;
	@SesamParameter(shortFields = "G", description = "Cli.TaskGenParams.Description.TaskGroups")
	private String taskGroup;
	private List<String> virtualApp;
	private List<String> tags;

	public VMAttributesDto getAttribute() {
		return attribute;
	}

	public String getDataCenter() {
		return dataCenter;
	}

	public List<String> getDataStore() {
		return dataStore;
	}

	public String getExclude() {
		return exclude;
	}

	public List<String> getEsx() {
		return esx;
	}

	public List<String> getFolder() {
		return folder;
	}

	public String getName() {
		return name;
	}

	public List<String> getOperSystem() {
		return operSystem;
	}

	public String getOption() {
		return option;
	}

	public List<String> getPowerState() {
		return powerState;
	}

	public String getServer() {
		return server;
	}

	public BackupType getType() {
		return type;
	}

	public TasksSubType getSubType() {
		return subType;
	}

	public String getTaskGroup() {
		return taskGroup;
	}

	public List<String> getVirtualApp() {
		return virtualApp;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setAttribute(VMAttributesDto attribute) {
		this.attribute = attribute;
	}

	public void setDataCenter(String dataCenter) {
		this.dataCenter = dataCenter;
	}

	public void setDataStore(List<String> dataStore) {
		this.dataStore = dataStore;
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	public void setEsx(List<String> esx) {
		this.esx = esx;
	}

	public void setFolder(List<String> folder) {
		this.folder = folder;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperSystem(List<String> operSystem) {
		this.operSystem = operSystem;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setPowerState(List<String> powerState) {
		this.powerState = powerState;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setType(BackupType type) {
		this.type = type;
	}

	public void setSubType(TasksSubType subType) {
		this.subType = subType;
	}

	public void setTaskGroup(String taskGroup) {
		this.taskGroup = taskGroup;
	}

	public void setVirtualApp(List<String> virtualApp) {
		this.virtualApp = virtualApp;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * This field is declared after the accessors but is handled like the others, through a plain
	 * getter and setter.
	 */
	private String itemType;

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

}
