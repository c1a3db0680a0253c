package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The collection of NVMe device controller.
 * 
 * <p>Java class for VirtualNVMEController complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VirtualNVMEController">
 *   &lt;complexContent>
 *     &lt;extension base="{urn:vim25}VirtualController">
 *       &lt;sequence>
 *         &lt;element name="sharedBus" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VirtualNVMEController", propOrder = {
    "sharedBus"
})
public class VirtualNVMEController
    extends VirtualController
{

    // This element is optional (minOccurs 0, not required), so null leaves it out of the XML. It
    // is kept as a plain String, so no value is checked against any enum here. Its element follows
    // those inherited from VirtualController.
    protected String sharedBus;

    /**
     * Gets the value of the sharedBus property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSharedBus() {
        return sharedBus;
    }

    /**
     * Sets the value of the sharedBus property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSharedBus(String value) {
        // Any string, including an empty one, is stored as given.
        this.sharedBus = value;
    }

}
