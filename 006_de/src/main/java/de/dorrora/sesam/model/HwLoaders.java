/*
 * Holds one tape loader's configuration: its device, owning client, slot and drive counts, control
 * type, custom commands and comments. OVal annotations set the validation rules, and Swagger and
 * jjschema annotations describe each field. Lombok generates accessors for the fields that carry
 * @Getter/@Setter, while client has hand-written ones. The id is both the primary key returned by
 * getPK and the basis of the sort order and display label. A loader with id 0 is labelled as the
 * virtual loader, and any other id gets a label built from its name and id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.LoaderCtrlType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * The class representing a Tape Loader.
 */
@NoArgsConstructor
public class HwLoaders extends AbstractModelEntity<Long> implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>, INamedEntity {

	@JsonIgnore
	private static final long serialVersionUID = 2843587218483343803L;

	/**
	 * Orders loaders by numeric id. Two loaders that both lack an id compare as equal. A loader
	 * with an id compared against one without an id, or against null, returns 1, so id-less
	 * entries come first. For example, ids 3 and 7 give a negative result, and id 5 against a null
	 * id gives 1. The lambda holds no state, so the one static instance is shared by every caller
	 * of sorter().
	 */
	@JsonIgnore
	private static final Comparator<HwLoaders> comparator = (HwLoaders o1, HwLoaders o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 != null && o1.getId() == null && o2 != null && o2.getId() == null) {
			return 0;
		}
		if (o1 != null && o1.getId() != null) {
			if (o2 != null && o2.getId() != null) {
				return o1.getId().compareTo(o2.getId());
			}
			return 1;
		}
		return -1;
	};

	/**
	 * Hands out the shared comparator, so that for example a sorted list of loaders comes out in
	 * ascending id order.
	 */
	@JsonIgnore
	public static Comparator<HwLoaders> sorter() {
		return comparator;
	}

	/**
	 * Sets only the key; every other field stays null until its setter is called, including slots
	 * and ctrl, which validation requires.
	 */
	public HwLoaders(final Long id) {
		this.id = id;
	}

	/**
	 * @return the client
	 */
	public Clients getClient() {
		return client;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(Clients client) {
		this.client = client;
	}

	/**
	 * Returns the same value as getId(), so the generic entity code and the sorter both rely on
	 * this one field.
	 */
	@Override
	@JsonIgnore
	public Long getPK() {
		return id;
	}

	/**
	 * Builds the text shown for the loader from its id. A null id gives an empty string, id 0
	 * gives the virtual-loader text, and any other id gets the tree-row text, which receives the
	 * name and the id. A blank name is replaced by the "Label.Loader" text filled with the id. For
	 * id 4 with no name, the fallback text for 4 is built first and then passed with 4 into the
	 * row label.
	 */
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		String label = "";
		if (getId() == null) {
			return label;
		}
		// The Long is unboxed for this comparison; the null return above keeps it from throwing.
		if (getId() == 0L) {
			label = I18n.get("Label.VirtualLoader"); // NOI18N
		} else {
			String name = StringUtils.isNotBlank(getName()) ? getName() : I18n.get("Label.Loader", getId());
			label = I18n.get("AbstractComponentTreeTableRowData.Label.Loader", name, getId());
		}
		return label;
	}

	@Schema(description = "The unique ID of the loader.", example = "1")
	@Getter @Setter
	@NotNull
	@Attributes(required = true, description = "Model.HwLoaders.Description.Id")
	private Long id;

	/**
	 * Required, and at most 254 characters long.
	 */
	@Schema(description = "The device path or name for the loader.", example = "/dev/tape/by-id/scsi-3500104f0012e1f3a")
	@Getter @Setter
	@NotNull
	@Length(max = 254)
	@Attributes(required = true, description = "Model.HwLoaders.Description.Device")
	@SesamField(shortFields="d")
	private String device;

	/**
	 * Must be set, unlike clientName beside it, which is optional.
	 */
	@Schema(description = "The ID of the client to which the loader is attached.", example = "101")
	@Getter @Setter
	@NotNull
	private Long clientId;

	@Schema(description = "The name of the client to which the loader is attached.", example = "my-tape-server")
	@Getter @Setter
	private String clientName;

	/**
	 * Has no Lombok accessors; getClient and setClient above read and write it. The short field
	 * "S" targets the client's name.
	 */
	@Attributes(required = true, description = "Model.HwLoaders.Description.Client")
	@SesamField(shortFields="S", target="name")
	private Clients client;

	@Schema(description = "The logical name of the loader.", example = "TAPE_LIBRARY_01")
	@Getter @Setter
	@Length(max = 32)
	@Attributes(description = "Model.HwLoaders.Description.Name")
	@SesamField(shortFields="N")
	private String name;

	@Schema(description = "The type of the loader.", example = "LTO-8")
	@Getter @Setter
	@NotNull
	@Length(max = 32)
	@Attributes(required=true, description="Model.HwLoaders.Description.LoaderType")
	@SesamField(shortFields="t")
	private String loaderType;

	@Schema(description = "The vendor of the loader hardware.", example = "Quantum")
	@Getter @Setter
	@Length(max = 64)
	private String vendor;

	@Schema(description = "The product name of the loader hardware.", example = "Scalar i500")
	@Getter @Setter
	@Length(max = 64)
	private String product;

	@Schema(description = "The serial number of the loader hardware.", example = "SN123456XYZ")
	@Getter @Setter
	@Length(max = 64)
	private String serialNumber;

	@Schema(description = "An additional identifier for the loader.", example = "QUANTUM-SCALAR-I500-A")
	@Getter @Setter
	@Length(max = 255)
	private String identifier;

	/**
	 * Required enum choosing the loader control library, for example DIR_SLU.
	 */
	@Schema(description = "The loader control library type.", example = "DIR_SLU")
	@Getter @Setter
	@NotNull
	@Attributes(required=true)
	private LoaderCtrlType ctrl;

	/**
	 * The only required count. maxSlots, firstSlot and lastSlot below are optional, and this class
	 * does not check that they agree with it.
	 */
	@Schema(description = "The number of slots in the loader.", example = "50")
	@Getter @Setter
	@NotNull
	@Attributes(required=true)
	@SesamField(shortFields = "s", description="Model.HwLoaders.Description.Slots")
	private Long slots;

	@Schema(description = "The maximum number of slots the loader can have.", example = "100")
	@Getter @Setter
	private Long maxSlots;

	@Schema(description = "The number of drives in the loader.", example = "4")
	@Getter @Setter
	private Long drives;

	@Schema(description = "The number of import/export ports in the loader.", example = "5")
	@Getter @Setter
	@SesamField(shortFields = "p", description = "Model.HwLoaders.Description.Ports")
	private Long ports;

	@Schema(description = "The number of transport elements in the loader.", example = "1")
	@Getter @Setter
	private Long transport;

	@Schema(description = "The number of the first slot in the loader.", example = "1")
	@Getter @Setter
	private Long firstSlot;

	@Schema(description = "The number of the last slot in the loader.", example = "50")
	@Getter @Setter
	private Long lastSlot;

	@Schema(description = "Indicates whether the loader should automatically unload media.", example = "true")
	@Getter @Setter
	@SesamField(shortFields = "a", description = "Model.HwLoaders.Description.Autounload")
	private Boolean autounload;

	@Schema(description = "Indicates whether the loader has a barcode reader.", example = "true")
	@Getter @Setter
	@SesamField(shortFields = "b", description = "Model.HwLoaders.Description.Barcode")
	private Boolean barcode;

	@Schema(description = "A custom command to load a medium.", example = "/usr/bin/custom_load.sh %d %s")
	@Getter @Setter
	@Length(max = 255)
	private String loadCmd;

	@Schema(description = "A custom command to unload a medium.", example = "/usr/bin/custom_unload.sh %d")
	@Getter @Setter
	@Length(max = 255)
	private String unloadCmd;

	@Schema(description = "An internal comment for the loader.", example = "System-generated comment")
	@Getter @Setter
	@Length(max = 1024)
	private String sepcomment;

	@Schema(description = "A user-provided comment for the loader.", example = "Main tape library in Rack 2")
	@Getter @Setter
	@Length(max = 1024)
	private String usercomment;

	/**
	 * Stays null on a new instance until it is set; each entry is a device path tied to a loader
	 * and slot.
	 */
	@Schema(description = "A list of devices associated with this loader.")
	@Getter @Setter
	private List<LoaderDevices> loaderDevices;

	@Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
	@Getter @Setter
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * Kept separately from drives; nothing in this class derives one from the other.
	 */
	@Schema(description = "The number of drives configured for this loader.", example = "4")
	@Getter @Setter
	private Long driveCount;
}
