package de.dorrora.sesam.vadp.core.data;

import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An OVF descriptor to be imported, with the modifications that make a server accept it: invalid
 * device items, the network section and network adapters, boot order sections, CD/DVD and floppy
 * drives can be removed, the virtual hardware version can be lowered and host references of CD/DVD
 * drives resolved. Elements are matched by their local names, so the namespace prefixes of the
 * descriptor do not matter.
 */
public class OvfConfigurationData {

	/** resource types of the virtual hardware items (CIM_ResourceAllocationSettingData) */
	private static final String RESOURCE_TYPE_OTHER = "1";
	private static final String RESOURCE_TYPE_ETHERNET = "10";
	private static final String RESOURCE_TYPE_FLOPPY = "14";
	private static final String RESOURCE_TYPE_CDROM = "15";
	private static final String RESOURCE_TYPE_DVD = "16";

	private final Document document;

	public OvfConfigurationData(final String content) throws ParserConfigurationException, SAXException, IOException {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		this.document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(content)));
	}

	/**
	 * @return the descriptor with all modifications made
	 */
	public String getOVF() throws TransformerException {
		final Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		final StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	/**
	 * Removes the hardware items no server accepts: items without resource type, and items of the
	 * type "other" that name no subtype.
	 */
	public void removeInvalidDevices(final RuntimeState runtimeState) {
		for (final Element item : getItems()) {
			final String type = getChildText(item, "ResourceType");
			if (StringUtils.isBlank(type)
					|| (RESOURCE_TYPE_OTHER.equals(type) && StringUtils.isBlank(getChildText(item, "ResourceSubType")))) {
				log(runtimeState, "Removing invalid device ''{0}'' from OVF file.", getChildText(item, "ElementName"));
				remove(item);
			}
		}
	}

	/**
	 * Lowers the virtual hardware version ("vmx-NN") of the descriptor to the given maximum when it
	 * is higher. A list of versions keeps only those up to the maximum.
	 */
	public void setMaxVmxVersion(final RuntimeState runtimeState, final String maxVmxVersion) {
		final int max = parseVmxVersion(maxVmxVersion);
		if (max < 0) {
			return;
		}
		for (final Element type : getElements("VirtualSystemType")) {
			final String value = StringUtils.trim(type.getTextContent());
			final List<String> kept = new ArrayList<>();
			boolean changed = false;
			for (final String v : StringUtils.split(StringUtils.defaultString(value), ' ')) {
				final int version = parseVmxVersion(v);
				if (version > max) {
					changed = true;
				} else {
					kept.add(v);
				}
			}
			if (changed) {
				final String newValue = kept.isEmpty() ? maxVmxVersion : String.join(" ", kept);
				log(runtimeState, "Changing virtual hardware version in OVF file from ''{0}'' to ''{1}''.", value, newValue);
				type.setTextContent(newValue);
			}
		}
	}

	/**
	 * Removes the network section.
	 */
	public void deleteNetworkSection() {
		getElements("NetworkSection").forEach(this::remove);
	}

	/**
	 * Removes the network adapters.
	 */
	public void removeNetwork() {
		for (final Element item : getItems()) {
			if (RESOURCE_TYPE_ETHERNET.equals(getChildText(item, "ResourceType"))) {
				remove(item);
			}
		}
	}

	/**
	 * Removes the boot order sections.
	 */
	public void deleteBootOrderSection() {
		getElements("BootOrderSection").forEach(this::remove);
	}

	/**
	 * Resolves the host references of CD/DVD drives with the configuration of the virtual machine:
	 * a drive whose device (e.g. "ide1:0") holds an image file there gets that file as host
	 * resource; other host references are removed.
	 */
	public void resolveHostReferences(final Properties vmxConfig) {
		for (final Element item : getItems()) {
			if (!isCdRom(item)) {
				continue;
			}
			for (final Element hostResource : getChildren(item, "HostResource")) {
				String resolved = null;
				if (vmxConfig != null) {
					final String device = getDeviceName(item);
					final String fileName = device != null ? unquote(vmxConfig.getProperty(device + ".fileName")) : null;
					final String deviceType = device != null ? unquote(vmxConfig.getProperty(device + ".deviceType")) : null;
					if (StringUtils.isNotBlank(fileName) && Strings.CI.equals(deviceType, "cdrom-image")) {
						resolved = fileName;
					}
				}
				if (resolved != null) {
					hostResource.setTextContent(resolved);
				} else {
					remove(hostResource);
				}
			}
		}
	}

	/**
	 * Removes CD/DVD drives: all of them, or with hostReferencesOnly only those that refer to a host
	 * resource.
	 */
	public void removeCDRom(final boolean hostReferencesOnly) {
		for (final Element item : getItems()) {
			if (isCdRom(item) && (!hostReferencesOnly || !getChildren(item, "HostResource").isEmpty())) {
				remove(item);
			}
		}
	}

	/**
	 * Removes the floppy drives.
	 */
	public void removeFloppyDrive() {
		for (final Element item : getItems()) {
			if (RESOURCE_TYPE_FLOPPY.equals(getChildText(item, "ResourceType"))) {
				remove(item);
			}
		}
	}

	private boolean isCdRom(final Element item) {
		final String type = getChildText(item, "ResourceType");
		return RESOURCE_TYPE_CDROM.equals(type) || RESOURCE_TYPE_DVD.equals(type);
	}

	/**
	 * The device name as the virtual machine configuration knows it ("ide1:0", "sata0:1"): the bus
	 * of the parent controller and the address of the item on it.
	 */
	private String getDeviceName(final Element item) {
		final String parent = getChildText(item, "Parent");
		final String address = getChildText(item, "AddressOnParent");
		if (StringUtils.isBlank(parent) || StringUtils.isBlank(address)) {
			return null;
		}
		for (final Element controller : getItems()) {
			if (parent.equals(getChildText(controller, "InstanceID"))) {
				final String type = getChildText(controller, "ResourceType");
				final String bus = "5".equals(type) ? "ide" : "20".equals(type) ? "sata" : "6".equals(type) ? "scsi" : null;
				final String busNumber = getChildText(controller, "Address");
				return bus != null && StringUtils.isNotBlank(busNumber) ? bus + busNumber + ":" + address : null;
			}
		}
		return null;
	}

	private static String unquote(final String value) {
		return value != null ? StringUtils.strip(value.trim(), "\"") : null;
	}

	private static int parseVmxVersion(final String value) {
		final String digits = StringUtils.substringAfter(StringUtils.trim(value), "vmx-");
		try {
			return StringUtils.isNotBlank(digits) ? Integer.parseInt(digits) : -1;
		} catch (final NumberFormatException e) {
			return -1;
		}
	}

	private List<Element> getItems() {
		final List<Element> items = new ArrayList<>();
		for (final Element section : getElements("VirtualHardwareSection")) {
			items.addAll(getChildren(section, "Item"));
			items.addAll(getChildren(section, "StorageItem"));
			items.addAll(getChildren(section, "EthernetPortItem"));
		}
		return items;
	}

	private List<Element> getElements(final String localName) {
		final List<Element> elements = new ArrayList<>();
		final NodeList nodes = document.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		return elements;
	}

	private static List<Element> getChildren(final Element parent, final String localName) {
		final List<Element> children = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				children.add((Element) n);
			}
		}
		return children;
	}

	private static String getChildText(final Element parent, final String localName) {
		final List<Element> children = getChildren(parent, localName);
		return children.isEmpty() ? null : StringUtils.trim(children.get(0).getTextContent());
	}

	private void remove(final Node node) {
		if (node.getParentNode() != null) {
			node.getParentNode().removeChild(node);
		}
	}

	private static void log(final RuntimeState runtimeState, final String message, final Object... args) {
		if (runtimeState != null && runtimeState.getLogger() != null) {
			runtimeState.getLogger().info(message, args);
		}
	}
}
