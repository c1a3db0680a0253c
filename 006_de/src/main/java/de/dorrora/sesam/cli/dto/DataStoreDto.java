/*
 * Collects the settings a user gives on the command line for one data store and splits them into
 * separate model objects. The fields carry OVal length and not-null constraints, jjschema
 * descriptions and SesamField short flag letters, and several start with defaults. Each to-method
 * builds and returns a fresh object from the current field values and changes none of them, so the
 * methods can be called in any order. toDataStores and toHwDrives take disjoint groups of fields,
 * toDriveGroups derives a group name, and toMediaPools returns a pool only when a pool name was
 * given.
 */
package de.dorrora.sesam.cli.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.DataStores;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.DatastoreCalculation;

import java.io.Serializable;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang.StringUtils;

public class DataStoreDto implements Serializable {
    private static final long serialVersionUID = 7524843308053116456L;

    @NotNull
    @Length(max=32)
    @Attributes(required = true, description = "Model.DataStores.Description.Name")
    private String name;

    @Length(max=255)
    @Attributes(description = "Model.DataStores.Description.Usercomment")
    @SesamField(shortFields = "i")
    private String usercomment;

    @Attributes(description = "Model.DataStores.Description.Capacity")
    @SesamField(shortFields = "c")
    private Double capacity;

    @Attributes(description = "Model.DataStores.Description.LowWaterMark")
    @SesamField(shortFields = "l")
    private Double lowWaterMark = (double) 0;

    @Attributes(description = "Model.DataStores.Description.HighWaterMark")
    @SesamField(shortFields = "h")
    private Double highWaterMark;

    @Attributes(description = "Model.DataStores.Description.Type")
    @SesamField(shortFields = "t")
    private String typeId;

    @Length(max=255)
    @Attributes(description = "Model.DataStores.Description.Path")
    @SesamField(shortFields = "p")
    private String path;

    @Attributes(description = "Model.DataStores.Description.SmsCnts")
    @SesamField(shortFields = "n")
    private Long smsCnts = (long) 5;

    /**
     * Only toHwDrives reads this id, as the drive id; no other conversion uses it.
     */
    @NotNull
    @Attributes(required = true, description = "Cli.Dto.DataStoresDto.Description.Id")
    @SesamField(shortFields = "d")
    private Long id;

    /**
     * Defaults to true, and toHwDrives passes it to the drive even when it is null.
     */
    @Attributes(description = "Cli.Dto.DataStoresDto.Description.ConfigDrive", required = true)
    @SesamField(shortFields = "o")
    private Boolean configDrive = true;

    @NotNull
    @Attributes(required = true, description = "Cli.Dto.DataStoresDto.Description.RdsClient")
    @SesamField(shortFields = "S", target = "name")
    private Clients rdsClient;

    /**
     * When blank, toDriveGroups builds the name from the data store name, but toHwDrives passes
     * this value unchanged, null included.
     */
    @Length(max=50)
    @Attributes(description = "Cli.Dto.DataStoresDto.Description.DriveGroupName")
    @SesamField(shortFields = "G")
    private String driveGroupName;

    @Length(max=16)
    @Attributes(required = true, description = "Cli.Dto.DataStoresDto.Description.MediaPoolName")
    @SesamField(shortFields = "m")
    private String mediaPoolName;

    /**
     * Defaults to 7 and is copied only onto the MediaPools object.
     */
    @NotNull
    @Attributes(description = "Model.Description.Eol", required = true)
    @SesamField(shortFields = "e")
    private Long eol = (long) 7;

    @Attributes(description = "Model.DataStores.Description.Calculation")
    @SesamField(shortFields = "C")
    private DatastoreCalculation calculation = DatastoreCalculation.CAPACITY;

    @Attributes(description = "Cli.Dto.DataStoresDto.Description.CreateSecondDrive")
    @SesamField(shortFields = "D")
    private Boolean createSecondDrive = false;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsercomment() {
        return usercomment;
    }

    public void setUsercomment(String usercomment) {
        this.usercomment = usercomment;
    }

    public Double getCapacity() {
        return capacity;
    }

    public void setCapacity(Double capacity) {
        this.capacity = capacity;
    }

    public Double getLowWaterMark() {
        return lowWaterMark;
    }

    public void setLowWaterMark(Double lowWaterMark) {
        this.lowWaterMark = lowWaterMark;
    }

    public Double getHighWaterMark() {
        return highWaterMark;
    }

    public void setHighWaterMark(Double highWaterMark) {
        this.highWaterMark = highWaterMark;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public Clients getRdsClient() {
        return rdsClient;
    }

    public void setRdsClient(Clients rdsClient) {
        this.rdsClient = rdsClient;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getSmsCnts() {
        return smsCnts;
    }

    public void setSmsCnts(Long smsCnts) {
        this.smsCnts = smsCnts;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getConfigDrive() {
        return configDrive;
    }

    public void setConfigDrive(Boolean configDrive) {
        this.configDrive = configDrive;
    }

    public String getDriveGroupName() {
        return driveGroupName;
    }

    public void setDriveGroupName(String driveGroupName) {
        this.driveGroupName = driveGroupName;
    }

    public String getMediaPoolName() {
        return mediaPoolName;
    }

    public void setMediaPoolName(String mediaPoolName) {
        this.mediaPoolName = mediaPoolName;
    }

    public Long getEol() {
        return eol;
    }

    public void setEol(Long eol) {
        this.eol = eol;
    }

    public DatastoreCalculation getCalculation() {
        return calculation;
    }

    public void setCalculation(DatastoreCalculation calculation) {
        this.calculation = calculation;
    }

    public Boolean getCreateSecondDrive() {
        return createSecondDrive;
    }

    public void setCreateSecondDrive(Boolean createSecondDrive) {
        this.createSecondDrive = createSecondDrive;
    }

    /**
     * Copies only the non-null data store fields, so a setter on the new DataStores is never
     * called with null. Drive, group and pool fields are left to the other to-methods.
     */
    public DataStores toDataStores(){
        DataStores dataStores =  new DataStores();
        if (this.name != null){
            dataStores.setName(this.name);
        }
        if (this.usercomment != null){
            dataStores.setUsercomment(this.usercomment);
        }
        if (this.capacity != null){
            dataStores.setCapacity(this.capacity);
        }
        if (this.lowWaterMark != null){
            dataStores.setLowWaterMark(this.lowWaterMark);
        }
        if (this.highWaterMark != null){
            dataStores.setHighWaterMark(this.highWaterMark);
        }
        if (this.typeId != null){
            dataStores.setTypeId(this.typeId);
        }
        if (this.calculation != null){
            dataStores.setCalculation(this.calculation);
        }

        return dataStores;
    }

    /**
     * The path, smsCnts and id are copied only when non-null, but the group name and configDrive
     * are always set, null included.
     */
    public HwDrives toHwDrives(){
        HwDrives hwDrives = new HwDrives();
        if (this.path != null){
            hwDrives.setPath(this.path);
        }
        if (this.smsCnts != null){
            hwDrives.setSmsCnts(this.smsCnts);
        }
        if (this.id != null){
            hwDrives.setId(this.id);
        }

        hwDrives.setGroupName(this.driveGroupName);
        hwDrives.setConfigDrive(this.configDrive);

        if(this.rdsClient != null){
            hwDrives.setClient(this.rdsClient);
        }else{
            // Falls back to a client built with id 0 so that the drive always has a client object.
            hwDrives.setClient(new Clients((long) 0));
        }

        // The drive receives the data store's name as a string, read back through a DataStores
        // object that holds only this name.
        DataStores dataStores = new DataStores();
        dataStores.setName(this.name);
        hwDrives.setDataStore(dataStores.getName());
        hwDrives.setConfigDrive(configDrive);
        return hwDrives;
    }

    /**
     * Uses driveGroupName when it is not blank, otherwise "dg-" plus the data store name. For
     * example, name "ds1" with driveGroupName null, "" or "  " gives "dg-ds1", and a null name
     * gives "dg-null" through string concatenation.
     */
    public DriveGroups toDriveGroups() {
        DriveGroups driveGroups = new DriveGroups();
        if (StringUtils.isBlank(driveGroupName)) {
            driveGroups.setName("dg-" + name);
        }else{
            driveGroups.setName(driveGroupName);
        }
        return driveGroups;
    }

    /**
     * Returns null when mediaPoolName is null, empty or whitespace, so callers must check the
     * result before using it. Otherwise the pool gets this name and the eol value exactly as
     * stored.
     */
    public MediaPools toMediaPools(){

        if (StringUtils.isBlank(mediaPoolName)){
            return null;
        }

        MediaPools mediaPools = new MediaPools();
        mediaPools.setName(mediaPoolName);
        mediaPools.setEol(eol);
        return mediaPools;
    }

}
