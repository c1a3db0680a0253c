/*
 * Holds one change-ID record made of a label, a source VMDK, a VMDK and a change ID. It is built
 * either from the four values or by parsing one text line, and toString writes the same line
 * format back with a prefix.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.data;

import de.dorrora.sesam.common.core.VMException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeIdData {
    
    private String changeID;
    private String sourceVMDK;
    private String label;
    private String vmdk;
    
    /**
     * The second argument is stored as the source VMDK.
     */
    public ChangeIdData(final String changeID, final String baseVMDK, final String label, final String vmdk) {
        this.changeID = changeID;
        this.sourceVMDK = baseVMDK;
        this.label = label;
        this.vmdk = vmdk;
    }
    
    public ChangeIdData(final String lineStr) throws VMException {
        fill(lineStr);
    }

    public String getChangeID() {
        return changeID;
    }
    
    public void setChangeID( String changeID ) {
        this.changeID = changeID;
    }

    public String getSourceVMDK() {
        return sourceVMDK;
    }
    
    public void setSourceVMDK( String sourceVMDK ) {
        this.sourceVMDK = sourceVMDK;
    }

    public String getLabel() {
        return label;
    }
    
    public void setLabel( String label ) {
        this.label = label;
    }

    public String getVMDK() {
        return vmdk;
    }

    public void setVmdk( String vmdk ) {
        this.vmdk = vmdk;
    }

    /**
     * Each group is greedy, so a separator repeated inside a value splits at its last occurrence,
     * and find() lets text come before "label=". Example:
     * "label=L,VMDK=a.vmdk==::==b.vmdk,changeID=52" gives label "L", source "a.vmdk", VMDK
     * "b.vmdk" and change ID "52". A line without all four markers throws VMException.
     */
    private void fill(final String lineStr) throws VMException {
        String patternStr = "label=(.*),VMDK=(.*)==::==(.*),changeID=(.*)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(lineStr);
        boolean matchFound = matcher.find();
        if (matchFound) {
            this.label = matcher.group(1);
            this.sourceVMDK = matcher.group(2);
            this.vmdk = matcher.group(3);
            this.changeID = matcher.group(4);
        } else {
            throw new VMException("VM changeID file use wrong format. ('label=.*,VMDK=.*==::==.*,changeID=.*')");
        }
    }
    
    @Override
    public String toString() {
        // Because fill uses find(), this output, prefix included, parses back into the same four
        // values as long as no value contains a separator text.
        return "Get changeID: label="+label+",VMDK="+sourceVMDK+"==::=="+vmdk+",changeID="+changeID;
    }
    
}
