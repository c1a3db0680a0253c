package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="returnval" type="{urn:vim25}CryptoKeyResult"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "returnval"
})
@XmlRootElement(name = "SetKeyCustomAttributesResponse")
public class SetKeyCustomAttributesResponse {

    // With field access this field's name is the element name and matches the propOrder entry
    // "returnval". required = true describes the schema; setReturnval does not enforce it.
    @XmlElement(required = true)
    protected CryptoKeyResult returnval;

    /**
     * Gets the value of the returnval property.
     * 
     * @return
     *     possible object is
     *     {@link CryptoKeyResult }
     *     
     */
    public CryptoKeyResult getReturnval() {
        // Returns the stored CryptoKeyResult itself, so changes made through it show up in this
        // response.
        return returnval;
    }

    /**
     * Sets the value of the returnval property.
     * 
     * @param value
     *     allowed object is
     *     {@link CryptoKeyResult }
     *     
     */
    public void setReturnval(CryptoKeyResult value) {
        // Stores the argument as given, null included.
        this.returnval = value;
    }

}
