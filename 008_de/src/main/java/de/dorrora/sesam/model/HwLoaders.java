package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.common.text.I18n;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.type.LoaderCtrlType;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Loader entity keyed by a Long id. In the display label, id 0 stands for the virtual loader.
 */
public class HwLoaders extends AbstractSerializableObject implements ILongEntity,	IDisplayLabelProvider, MtimeEntity<Long> {

	@JsonIgnore
	private static final long serialVersionUID = 2843587218483343803L;
	/**
	 * Same rule as for drives: null loaders and loaders without an id come first, then ascending
	 * id.
	 */
	@JsonIgnore
	private static final Comparator<HwLoaders> comparator = new Comparator<HwLoaders>() {
		@Override
		public int compare(HwLoaders o1, HwLoaders o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 == null || o1.getId() == null) {
				return -1;
			} else if (o2 == null || o2.getId() == null) {
				return 1;
			} else {
				return o1.getId().compareTo(o2.getId());
			}
		}
	};

	@NotNull
	@Attributes(required = true, description = "Model.HwLoaders.Description.Id")
	private Long id;
	/**
	 * Device name from sesamd_conf
	 */
	@NotNull
	@Length(max = 254)
	@Attributes(required = true, description = "Model.HwLoaders.Description.Device")
	@SesamField(shortFields="d")
	private String device;

	@NotNull
	@Attributes(required = true, description = "Model.HwLoaders.Description.Client")
	@SesamField(shortFields="S", target="name")
	private Clients client;

	@Length(max = 32)
	@Attributes(description = "Model.HwLoaders.Description.Name")
	@SesamField(shortFields="N")
	private String name;

	/**
	 * <b>Required by</b> {@link #loaderType}
	 */
	@NotNull
	@Length(max = 32)
	@Attributes(required=true, description="Model.HwLoaders.Description.LoaderType")
	@SesamField(shortFields="t")
	private String loaderType;

	/**
	 * Control format ( lnk2f=0: control directory, lnk2f=1:jukebox slu support, lnk2f=2 : jukebox
	 * lm support, lnk2f=10: control directory, lnk2f=11:jukebox slu support, lnk2f=12 : jukebox lm
	 * support with extended error handling (load by drive))
	 */
	@NotNull
	@Attributes(required=true)
	private LoaderCtrlType ctrl = LoaderCtrlType.DIR_SLU;

	@NotNull
	@Attributes(required=true)
	@SesamField(shortFields = "s", description="Model.HwLoaders.Description.Slots")
	private Long slots;

	private Long maxSlots;

	private Long drives;
	/**
	 * Number of loader ports
	 */
	@SesamField(shortFields = "p", description = "Model.HwLoaders.Description.Ports")
	private Long ports;

	private Long transport;

	private Long firstSlot;

	private Long lastSlot;

	@SesamField(shortFields = "a", description = "Model.HwLoaders.Description.Autounload")
	private Boolean autounload;

	@SesamField(shortFields = "b", description = "Model.HwLoaders.Description.Barcode")
	private Boolean barcode;

	@Length(max = 255)
	private String loadCmd;

	@Length(max = 255)
	private String unloadCmd;

	/**
	 * Setter and getter pass the same list reference, with no copy. Changes made through either
	 * side are seen by the other.
	 */
	private List<LoaderDevices> loaderDevices;

	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	/**
	 * Get a sorter object to compare HwLoaders objects
	 * @return the comparator
	 */
	@JsonIgnore
	public static Comparator<HwLoaders> sorter() {
		return comparator;
	}

	public HwLoaders(Long id) {
		this.id = id;
	}

	public HwLoaders() {
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@JsonIgnore
	@Override
	public Long getPK() {
		return id;
	}

	@JsonIgnore
	@Override
	public void setPK(Long id) {
		this.id = id;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		StringBuilder sb = new StringBuilder();
		// A loader without an id gets no label at all, not an empty string. Both id tests below
		// unbox the Long, so this null check must stay first.
		if (this.getId() == null) {
			return null;
		} else if (this.getId() == 0) {
			// Id 0 gets the virtual-loader text instead of a numbered label.
			sb.append(I18n.get("VIRTUAL_LOADER"));
		} else {
			sb.append(I18n.get("LOADER_", this.getId()));
		}
		// The name is appended only when it is non-empty and not the literal text "null" in any
		// letter case. Example: id 3 named "lib" gives the numbered loader text followed by ":
		// lib". Named "NULL", it gives the numbered text alone.
		if (this.getName() != null && this.getName().length() > 0 && !"null".equalsIgnoreCase(this.getName())) {
			sb.append(": ");
			sb.append(this.getName());
		}
		return sb.toString();
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the device
	 */
	public String getDevice() {
		return device;
	}

	/**
	 * @return the client
	 */
	public Clients getClient() {
		return client;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the loaderType
	 */
	public String getLoaderType() {
		return loaderType;
	}

	/**
	 * @return the ctrl
	 */
	public LoaderCtrlType getCtrl() {
		return ctrl;
	}

	/**
	 * @return the slots
	 */
	public Long getSlots() {
		return slots;
	}

	/**
	 * @return the maxSlots
	 */
	public Long getMaxSlots() {
		return maxSlots;
	}

	/**
	 * @return the drives
	 */
	public Long getDrives() {
		return drives;
	}

	/**
	 * @return the ports
	 */
	public Long getPorts() {
		return ports;
	}

	/**
	 * @return the transport
	 */
	public Long getTransport() {
		return transport;
	}

	/**
	 * @return the firstSlot
	 */
	public Long getFirstSlot() {
		return firstSlot;
	}

	/**
	 * @return the lastSlot
	 */
	public Long getLastSlot() {
		return lastSlot;
	}

	/**
	 * @return the autounload
	 */
	public Boolean getAutounload() {
		return autounload;
	}

	/**
	 * @return the barcode
	 */
	public Boolean getBarcode() {
		return barcode;
	}

	/**
	 * @return the loadCmd
	 */
	public String getLoadCmd() {
		return loadCmd;
	}

	/**
	 * @return the unloadCmd
	 */
	public String getUnloadCmd() {
		return unloadCmd;
	}

	/**
	 * @return the loaderDevices
	 */
	public List<LoaderDevices> getLoaderDevices() {
		return loaderDevices;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param device the device to set
	 */
	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(Clients client) {
		this.client = client;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param loaderType the loaderType to set
	 */
	public void setLoaderType(String loaderType) {
		this.loaderType = loaderType;
	}

	/**
	 * @param ctrl the ctrl to set
	 */
	public void setCtrl(LoaderCtrlType ctrl) {
		this.ctrl = ctrl;
	}

	/**
	 * @param slots the slots to set
	 */
	public void setSlots(Long slots) {
		this.slots = slots;
	}

	/**
	 * @param maxSlots the maxSlots to set
	 */
	public void setMaxSlots(Long maxSlots) {
		this.maxSlots = maxSlots;
	}

	/**
	 * @param drives the drives to set
	 */
	public void setDrives(Long drives) {
		this.drives = drives;
	}

	/**
	 * @param ports the ports to set
	 */
	public void setPorts(Long ports) {
		this.ports = ports;
	}

	/**
	 * @param transport the transport to set
	 */
	public void setTransport(Long transport) {
		this.transport = transport;
	}

	/**
	 * @param firstSlot the firstSlot to set
	 */
	public void setFirstSlot(Long firstSlot) {
		this.firstSlot = firstSlot;
	}

	/**
	 * @param lastSlot the lastSlot to set
	 */
	public void setLastSlot(Long lastSlot) {
		this.lastSlot = lastSlot;
	}

	/**
	 * @param autounload the autounload to set
	 */
	public void setAutounload(Boolean autounload) {
		this.autounload = autounload;
	}

	/**
	 * @param barcode the barcode to set
	 */
	public void setBarcode(Boolean barcode) {
		this.barcode = barcode;
	}

	/**
	 * @param loadCmd the loadCmd to set
	 */
	public void setLoadCmd(String loadCmd) {
		this.loadCmd = loadCmd;
	}

	/**
	 * @param unloadCmd the unloadCmd to set
	 */
	public void setUnloadCmd(String unloadCmd) {
		this.unloadCmd = unloadCmd;
	}

	/**
	 * @param loaderDevices the loaderDevices to set
	 */
	public void setLoaderDevices(List<LoaderDevices> loaderDevices) {
		this.loaderDevices = loaderDevices;
	}

}
