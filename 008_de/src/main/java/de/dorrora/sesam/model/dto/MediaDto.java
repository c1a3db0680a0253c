/*
 * Describes one media operation: drive number, init action, pool, label, format, storage pool
 * location, volume type, options, barcode, save set, loader and a force flag. Every field except
 * force carries a jjschema @Attributes description and a one-letter @SesamField short name. The
 * bean itself only stores and returns values, with no validation.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.MediaTypes;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.MediaInitType;

import java.io.Serializable;

public class MediaDto implements Serializable {

    private static final long serialVersionUID = 7524843308053116456L;

    @Attributes(description = "Model.Dto.MediaDto.Description.DriveNum")
    @SesamField(shortFields = "d")
    private Long driveNum;

    /**
     * Action as a MediaInitType; it starts null, so unlike the action in LoaderInventoryDto there
     * is no default.
     */
    @Attributes(description = "Model.Dto.MediaDto.Description.Action")
    @SesamField(shortFields = "i")
    private MediaInitType action;

    @Attributes(description = "Model.Dto.MediaDto.Description.MediaPool")
    @SesamField(shortFields = "m")
    private String poolName;

    @Attributes(description = "Model.Dto.MediaDto.Description.Label")
    @SesamField(shortFields = "t")
    private String label;

    @Attributes(description = "Model.Dto.MediaDto.Description.Format")
    @SesamField(shortFields = "c")
    private String format;

    /**
     * Short names are case sensitive: lowercase "l" for loader and uppercase "L" here are
     * distinct, as are "t" for label and "T" for volumeType.
     */
    @Attributes(description = "Model.Dto.MediaDto.Description.StoragePoolLocation")
    @SesamField(shortFields = "L")
    private String storagePoolLocation;

    @Attributes(description = "Model.Dto.MediaDto.Description.VolumeType")
    @SesamField(shortFields = "T", target = "name")
    private MediaTypes volumeType;

    @Attributes(description = "Model.Dto.MediaDto.Description.Option")
    @SesamField(shortFields = "o")
    private String options;

    /**
     * Barcode as text here, whereas the barCode in LoaderInventoryDto is a Boolean flag.
     */
    @Attributes(description = "Model.Dto.MediaDto.Description.BarCode")
    @SesamField(shortFields = "b")
    private String barCode;

    @Attributes(description = "Model.Dto.MediaDto.Description.SaveSet")
    @SesamField(shortFields = "s")
    private String saveSet;

    /**
     * Loader held as a String, while LoaderInventoryDto keeps its loader as a Long, so values
     * passed between the two need conversion.
     */
    @Attributes(description = "Model.Dto.MediaDto.Description.loader")
    @SesamField(shortFields = "l")
    private String loader;

    /**
     * Boolean wrapper with no annotations; null means setForce was never called or was given null,
     * which differs from an explicit false.
     */
    private Boolean force;

    public MediaDto() {
        super();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getDriveNum() {
        return driveNum;
    }

    public void setDriveNum(Long driveNum) {
        this.driveNum = driveNum;
    }

    public MediaInitType getAction() {
        return action;
    }

    public void setAction(MediaInitType action) {
        this.action = action;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getStoragePoolLocation() {
        return storagePoolLocation;
    }

    public void setStoragePoolLocation(String storagePoolLocation) {
        this.storagePoolLocation = storagePoolLocation;
    }

    public MediaTypes getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(MediaTypes volumeType) {
        this.volumeType = volumeType;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getSaveSet() {
        return saveSet;
    }

    public void setSaveSet(String saveSet) {
        this.saveSet = saveSet;
    }

    public String getLoader() {
        return loader;
    }

    public void setLoader(String loader) {
        this.loader = loader;
    }

    public Boolean getForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

}
