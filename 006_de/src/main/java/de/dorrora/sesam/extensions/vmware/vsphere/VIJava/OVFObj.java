package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An OVF descriptor (the XML the server exports for a VM and imports from) with the edits the backup and the restore
 * make on it (used by VMConfig, ImportLocalOvfVApp and VMUtilities). Hardware items are the Item
 * elements of the VirtualHardwareSection; their rasd:ResourceType tells the device (10 network card, 14 floppy, 15 and
 * 16 CD/DVD, 17 disk), rasd:InstanceID and rasd:Parent tie a device to its controller.
 */
public class OVFObj {

	private static final String TYPE_ETHERNET = "10";
	private static final String TYPE_FLOPPY = "14";
	private static final String TYPE_CD = "15";
	private static final String TYPE_DVD = "16";
	private static final String TYPE_DISK = "17";

	private final SBCLogger sbcLogger;
	private final Document doc;

	public OVFObj(File ovfFile, SBCLogger sbcLogger) throws ParserConfigurationException, SAXException, IOException {
		this.sbcLogger = sbcLogger;
		this.doc = builder().parse(ovfFile);
	}

	public OVFObj(String ovf, SBCLogger sbcLogger) throws ParserConfigurationException, SAXException, IOException {
		this.sbcLogger = sbcLogger;
		this.doc = builder().parse(new InputSource(new StringReader(ovf)));
	}

	private static javax.xml.parsers.DocumentBuilder builder() throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder();
	}

	/** the descriptor as text, the comments of the file (e.g. "end of file") kept */
	public String getOVF() throws TransformerException {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter sw = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(sw));
		return sw.toString();
	}

	/**
	 * Removes the hardware items that an import refuses: items whose rasd:Parent names no controller of the
	 * descriptor, and disks whose rasd:HostResource names no disk of the DiskSection. Returns the removed items'
	 * element names.
	 */
	public Vector<String> removeInvalidDevices() {
		Vector<String> removed = new Vector<String>();
		Set<String> instanceIds = new HashSet<String>();
		for (Element item : items()) {
			instanceIds.add(value(item, "InstanceID"));
		}
		Set<String> diskIds = new HashSet<String>();
		for (Element disk : elements(doc.getDocumentElement(), "Disk")) {
			diskIds.add(disk.getAttributeNS(disk.getNamespaceURI(), "diskId"));
		}
		for (Element item : items()) {
			String parent = value(item, "Parent");
			boolean invalid = parent != null && !instanceIds.contains(parent);
			if (TYPE_DISK.equals(value(item, "ResourceType"))) {
				String host = value(item, "HostResource");
				if (host != null && host.startsWith("ovf:/disk/") && !diskIds.contains(host.substring("ovf:/disk/".length()))) {
					invalid = true;
				}
			}
			if (invalid) {
				String name = value(item, "ElementName");
				sbcLogger.info("Remove invalid device '" + name + "' from OVF file");
				removed.add(name);
				remove(item);
			}
		}
		return removed;
	}

	/** lowers the hardware version (vssd:VirtualSystemType "vmx-NN") to maxVmxVersion when it is higher */
	public void setMaxVmxVersion(String maxVmxVersion) {
		int max = vmxNumber(maxVmxVersion);
		for (Element type : elements(doc.getDocumentElement(), "VirtualSystemType")) {
			int current = vmxNumber(type.getTextContent());
			if (max > 0 && current > max) {
				sbcLogger.info("Set hardware version of OVF file from '" + type.getTextContent().trim() + "' to '" + maxVmxVersion + "'");
				type.setTextContent(maxVmxVersion);
			}
		}
	}

	private static int vmxNumber(String version) {
		String digits = StringUtils.substringAfterLast(StringUtils.trimToEmpty(version), "-");
		return StringUtils.isNumeric(digits) && !digits.isEmpty() ? Integer.parseInt(digits) : -1;
	}

	/** removes the NetworkSection (the logical networks) */
	public void deleteNetworkSection() {
		for (Element e : elements(doc.getDocumentElement(), "NetworkSection")) {
			remove(e);
		}
	}

	/** removes the network cards from the hardware */
	public void removeNetwork() {
		removeItems(TYPE_ETHERNET);
	}

	/** removes the boot order sections */
	public void deleteBootOrderSection() {
		for (Element e : elements(doc.getDocumentElement(), "BootOrderSection")) {
			remove(e);
		}
	}

	/**
	 * CD/DVD drives backed by a host file or device (rasd:HostResource not naming a descriptor file): the reference
	 * is set to the value of the VM's configuration (vmxConfig) that ends with the same file name, where there is one.
	 */
	public void resolveHostReferences(Properties vmxConfig) {
		for (Element item : cdItems()) {
			for (Element host : children(item, "HostResource")) {
				String ref = host.getTextContent().trim();
				if (ref.startsWith("ovf:/") || vmxConfig == null) {
					continue;
				}
				String fileName = ref.substring(Math.max(ref.lastIndexOf('/'), ref.lastIndexOf('\\')) + 1);
				for (String key : vmxConfig.stringPropertyNames()) {
					String value = vmxConfig.getProperty(key);
					if (value != null && !value.equals(ref) && value.endsWith(fileName)) {
						sbcLogger.info("Resolve host reference '" + ref + "' of CD/DVD drive to '" + value + "'");
						host.setTextContent(value);
						break;
					}
				}
			}
		}
	}

	/** onlyHostReferences: removes the host references of the CD/DVD drives; else removes the drives */
	public void removeCDRom(boolean onlyHostReferences) {
		for (Element item : cdItems()) {
			if (onlyHostReferences) {
				for (Element host : children(item, "HostResource")) {
					remove(host);
				}
			} else {
				remove(item);
			}
		}
	}

	public void removeFloppyDrive() {
		removeItems(TYPE_FLOPPY);
	}

	/** removes the Disk entries of the DiskSection */
	public void deleteDisksInDiskSection() {
		for (Element section : elements(doc.getDocumentElement(), "DiskSection")) {
			for (Element disk : children(section, "Disk")) {
				remove(disk);
			}
		}
	}

	/** removes the File entries of the References */
	public void deleteFilesInReferences() {
		for (Element section : elements(doc.getDocumentElement(), "References")) {
			for (Element file : children(section, "File")) {
				remove(file);
			}
		}
	}

	/** removes the disks from the hardware; returns the InstanceIDs of their controllers */
	public Set<String> deleteDiskDevicesInHardwareSection() {
		Set<String> controllers = new HashSet<String>();
		for (Element item : items()) {
			if (TYPE_DISK.equals(value(item, "ResourceType"))) {
				String parent = value(item, "Parent");
				if (parent != null) {
					controllers.add(parent);
				}
				remove(item);
			}
		}
		return controllers;
	}

	/** removes those of the given controllers that no remaining hardware item names as its parent */
	public void removeControllerDevicesWithoutChildInHardwareSection(Set<String> ctrlIdSet) {
		Set<String> parents = new HashSet<String>();
		for (Element item : items()) {
			String parent = value(item, "Parent");
			if (parent != null) {
				parents.add(parent);
			}
		}
		for (Element item : items()) {
			String id = value(item, "InstanceID");
			if (ctrlIdSet != null && ctrlIdSet.contains(id) && !parents.contains(id)) {
				remove(item);
			}
		}
	}

	private void removeItems(String resourceType) {
		for (Element item : items()) {
			if (resourceType.equals(value(item, "ResourceType"))) {
				remove(item);
			}
		}
	}

	private List<Element> cdItems() {
		List<Element> l = new ArrayList<Element>();
		for (Element item : items()) {
			String type = value(item, "ResourceType");
			if (TYPE_CD.equals(type) || TYPE_DVD.equals(type)) {
				l.add(item);
			}
		}
		return l;
	}

	/** the hardware items (Item and StorageItem/EthernetPortItem elements of the VirtualHardwareSection) */
	private List<Element> items() {
		List<Element> l = new ArrayList<Element>();
		for (Element section : elements(doc.getDocumentElement(), "VirtualHardwareSection")) {
			for (Node n = section.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getLocalName() != null && n.getLocalName().endsWith("Item")) {
					l.add((Element) n);
				}
			}
		}
		return l;
	}

	/** the text of the item's child with that local name (rasd:InstanceID, ...), null when missing */
	private static String value(Element item, String localName) {
		List<Element> l = children(item, localName);
		return l.isEmpty() ? null : l.get(0).getTextContent().trim();
	}

	private static List<Element> children(Element parent, String localName) {
		List<Element> l = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				l.add((Element) n);
			}
		}
		return l;
	}

	private static List<Element> elements(Element root, String localName) {
		List<Element> l = new ArrayList<Element>();
		NodeList nl = root.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < nl.getLength(); i++) {
			l.add((Element) nl.item(i));
		}
		return l;
	}

	private static void remove(Node n) {
		if (n.getParentNode() != null) {
			n.getParentNode().removeChild(n);
		}
	}
}
