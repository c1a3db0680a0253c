/*
 * Holds the parameters of a media initialization: drive, pool, init action, options, label,
 * format, barcode, storage location and volume type. The class has no logic; values are set and
 * read through accessors. Most accessors come from Lombok, while those for volumeType and saveSet
 * are written by hand. driveNum, poolName, action and mediaType carry the OVal NotNull constraint,
 * and the rest are optional.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.MediaInitType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serial;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;

@Schema(description = "Media initialization action dto.")
public class MediaDto extends AbstractSerializableObject {

	@Serial
	private static final long serialVersionUID = 7524843308053116456L;

	@NotNull
	@SesamParameter(shortFields = "d", description = "Model.Dto.MediaDto.Description.DriveNum")
	@Schema(description = "The drive number.", example = "1")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.MediaDto.Description.DriveNum")
	@SesamField(shortFields = "d")
	private Long driveNum;

	@NotNull
	@SesamParameter(shortFields = "m", description = "Model.Dto.MediaDto.Description.MediaPool")
	@Schema(description = "The media pool name.", example = "MediaPool1")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.MediaDto.Description.MediaPool")
	@SesamField(shortFields = "m")
	private String poolName;

	/**
	 * Sets the stringEnum option in its SesamParameter, as LoaderInventoryDto does for its action
	 * field.
	 */
	@NotNull
	@SesamParameter(shortFields = "i", stringEnum = true, description = "Model.Dto.MediaDto.Description.Action")
	@Schema(description = "The media initialization action.", example = "TAKE")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.MediaDto.Description.Action")
	@SesamField(shortFields = "i")
	private MediaInitType action;

	@SesamParameter(shortFields = "o", description = "Model.Dto.MediaDto.Description.Option")
	@Schema(description = "The media initialization options.", example = "1")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.MediaDto.Description.Option")
	@SesamField(shortFields = "o")
	private String options;

	@SesamParameter(shortFields = "t", description = "Model.Dto.MediaDto.Description.Label")
	@Schema(description = "The media label.", example = "TestMedia")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.MediaDto.Description.Label")
	@SesamField(shortFields = "t")
	private String label;

	/**
	 * Shares the short field T and target name with volumeType, but the two are separate fields.
	 * This one has the SesamParameter and NotNull, that one the SesamField, and setting one leaves
	 * the other untouched.
	 */
	@NotNull
	@SesamParameter(shortFields = "T", target = "name", description = "Model.Dto.MediaDto.Description.VolumeType")
	@Schema(description = "The media volume type.")
	@Getter
	@Setter
	private MediaTypes mediaType;

	/**
	 * Per the schema only mtf and cpio are valid, but nothing in this class checks the value.
	 */
	@SesamParameter(shortFields = "c", description = "Model.Dto.MediaDto.Description.Format")
	@Schema(description = "The format used on the media. Valid values are 'mtf' and 'cpio'.", example = "mtf")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.MediaDto.Description.Format")
	@SesamField(shortFields = "c")
	private String format;

	@SesamParameter(shortFields = "b", description = "Model.Dto.MediaDto.Description.BarCode")
	@Schema(description = "The barcode.", example = "xGUI04L6")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.MediaDto.Description.BarCode")
	@SesamField(shortFields = "b")
	private String barCode;

	@SesamParameter(shortFields = "L", description = "Model.Dto.MediaDto.Description.StoragePoolLocation")
	@Schema(description = "The storage pool location.", example = "Test-Store")
	@Getter
	@Setter
	@Attributes(description = "Model.Dto.MediaDto.Description.StoragePoolLocation")
	@SesamField(shortFields = "L")
	private String storagePoolLocation;

	/**
	 * Has no Lombok annotations, so its accessors below are written by hand. It also lacks the
	 * NotNull mark that mediaType carries.
	 */
	@Attributes(description = "Model.Dto.MediaDto.Description.VolumeType")
	@SesamField(shortFields = "T", target = "name")
	private MediaTypes volumeType;

	/**
	 * Has a SesamField with short field s but no SesamParameter, unlike the fields above.
	 */
	@Attributes(description = "Model.Dto.MediaDto.Description.SaveSet")
	@SesamField(shortFields = "s")
	private String saveSet;

	public MediaTypes getVolumeType() {
		return volumeType;
	}

	public void setVolumeType(MediaTypes volumeType) {
		this.volumeType = volumeType;
	}

	public String getSaveSet() {
		return saveSet;
	}

	public void setSaveSet(String saveSet) {
		this.saveSet = saveSet;
	}
}
