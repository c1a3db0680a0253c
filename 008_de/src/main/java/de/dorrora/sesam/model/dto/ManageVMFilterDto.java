/*
 * Bundles the criteria for selecting virtual machines: a required data center, name and exclude
 * strings, an option string, a task subtype and group, and list-valued filters on data store, ESX
 * host, folder, operating system, power state and virtual app. It is a plain bean extending
 * AbstractSerializableObject. Its getters return the fields and its setters store them directly,
 * with no checks or copies. Only six scalar fields carry @Attributes and a @SesamField short name;
 * the lists, server and attribute carry neither.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.vms.dto.VMAttributesDto;

import java.util.List;

public class ManageVMFilterDto extends AbstractSerializableObject {

    private static final long serialVersionUID = -5698831043094135861L;

    /**
     * VM attribute criteria held as a nested VMAttributesDto; it starts null and has no schema
     * description.
     */
    private VMAttributesDto attribute;

    /**
     * The only field marked required in the schema; like the others it starts null, and
     * setDataCenter accepts null.
     */
    @Attributes(required = true, description = "Model.Dto.VMDto.Description.DataCenter")
    @SesamField(shortFields = "D")
    private String dataCenter;

    /**
     * Each list filter starts null rather than empty, so readers have to check for null before
     * iterating. Setters store the caller's list reference, so later changes to that list show
     * through this object.
     */
    private List<String> dataStore;

    @Attributes(description = "Cli.BrowserParams.Description.ExcludeRegexVM")
    @SesamField(shortFields = "x")
    private String exclude;

    private List<String> esx;

    private List<String> folder;

    @Attributes(description = "Cli.BrowserParams.Description.RegexVM")
    @SesamField(shortFields = "V")
    private String name;

    private List<String> operSystem;

    @Attributes(description = "Cli.BrowserParams.Description.Filter.Option")
    @SesamField(shortFields = "o")
    private String option;

    private List<String> powerState;

    /**
     * Server name without annotations, so it gets neither a short name nor a schema description.
     */
    private String server;

    @Attributes(description = "Model.Tasks.Description.SubType")
    @SesamField(shortFields = "T")
    private TasksSubType subType;

    @Attributes(description = "Model.Description.TaskGroup")
    @SesamField(shortFields = "G")
    private String taskGroup;

    private List<String> virtualApp;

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

    public TasksSubType getSubType() {
        return subType;
    }

    public String getTaskGroup() {
        return taskGroup;
    }

    public List<String> getVirtualApp() {
        return virtualApp;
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

    public void setSubType(TasksSubType subType) {
        this.subType = subType;
    }

    public void setTaskGroup(String taskGroup) {
        this.taskGroup = taskGroup;
    }

    public void setVirtualApp(List<String> virtualApp) {
        this.virtualApp = virtualApp;
    }

}
