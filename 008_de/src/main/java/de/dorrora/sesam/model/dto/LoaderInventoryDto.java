/*
 * Carries the options for one loader inventory request as a mutable, serializable bean: a loader
 * number, a required drive and action, and optional pool, volume, slot and flag settings. Every
 * field except the loader pairs a jjschema @Attributes schema description with a one-letter
 * @SesamField short name. Callers fill the bean through setters and read it back through getters,
 * with no validation in between.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.LoaderInventoryAction;

import java.io.Serializable;

public class LoaderInventoryDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long loader;

    /**
     * Marked required only in the generated schema; the field itself starts null, and setDrive
     * accepts null.
     */
    @Attributes(required = true, description = "Model.Dto.LoaderInventoryDto.Description.Drive")
    @SesamField(shortFields = "d")
    private Long drive;

    /**
     * Starts as LoaderInventoryAction.NO, so a bean built without setAction still has an action;
     * setAction(null) overwrites that default.
     */
    @Attributes(required = true, description = "Model.Dto.LoaderInventoryDto.Description.Action")
    @SesamField(shortFields = "i")
    private LoaderInventoryAction action = LoaderInventoryAction.NO;

    @Attributes(description = "Model.Dto.LoaderInventoryDto.Description.MediaPool")
    @SesamField(shortFields = "m")
    private String mediaPool;

    @Attributes(description = "Model.Dto.LoaderInventoryDto.Description.VolumeType")
    @SesamField(shortFields = "t")
    private String volumeType;

    @Attributes(description = "Model.Dto.LoaderInventoryDto.Description.SlotArea")
    @SesamField(shortFields = "s")
    private String slotArea;

    /**
     * The Boolean wrappers here and for fastMode and barCode start null, so a reader can tell a
     * value that was never given from an explicit false.
     */
    @Attributes(description = "Model.Dto.LoaderInventoryDto.Description.CheckLabel")
    @SesamField(shortFields = "c")
    private Boolean checkLabel;

    @Attributes(description = "Model.Dto.LoaderInventoryDto.Description.FastMode")
    @SesamField(shortFields = "f")
    private Boolean fastMode;

    /**
     * Short names are case sensitive: uppercase "L" and "G" sit beside lowercase letters such as
     * "s" and "f", and each of the ten letters appears only once in this class.
     */
    @Attributes(description = "Model.Dto.LoaderInventoryDto.Description.PoolLocation")
    @SesamField(shortFields = "L")
    private String poolLocation;

    @Attributes(description = "Model.Dto.LoaderInventoryDto.Description.DriveGroup")
    @SesamField(shortFields = "G")
    private String driveGroup;

    @Attributes(description = "Model.Dto.LoaderInventoryDto.Description.BarCode")
    @SesamField(shortFields = "n")
    private Boolean barCode;

    public Long getLoader() {
        return loader;
    }

    public Long getDrive() {
        return drive;
    }

    public LoaderInventoryAction getAction() {
        return action;
    }

    public String getMediaPool() {
        return mediaPool;
    }

    public String getVolumeType() {
        return volumeType;
    }

    public String getSlotArea() {
        return slotArea;
    }

    public Boolean getCheckLabel() {
        return checkLabel;
    }

    public Boolean getFastMode() {
        return fastMode;
    }

    public String getPoolLocation() {
        return poolLocation;
    }

    public String getDriveGroup() {
        return driveGroup;
    }

    public Boolean getBarCode() {
        return barCode;
    }

    public void setLoader(Long loader) {
        this.loader = loader;
    }

    public void setDrive(Long drive) {
        this.drive = drive;
    }

    public void setAction(LoaderInventoryAction action) {
        this.action = action;
    }

    public void setMediaPool(String mediaPool) {
        this.mediaPool = mediaPool;
    }

    public void setVolumeType(String volumeType) {
        this.volumeType = volumeType;
    }

    public void setSlotArea(String slotArea) {
        this.slotArea = slotArea;
    }

    public void setCheckLabel(Boolean checkLabel) {
        this.checkLabel = checkLabel;
    }

    public void setFastMode(Boolean fastMode) {
        this.fastMode = fastMode;
    }

    public void setPoolLocation(String poolLocation) {
        this.poolLocation = poolLocation;
    }

    public void setDriveGroup(String driveGroup) {
        this.driveGroup = driveGroup;
    }

    public void setBarCode(Boolean barCode) {
        this.barCode = barCode;
    }

}
