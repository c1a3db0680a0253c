// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.GuestProcessInfo:
// only the members that the project's callers use.

package com.vmware.vim25;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Unlike the SDK class, which extends DynamicData, this stub extends only Object, lacking dynamic
 * properties.
 */
public class GuestProcessInfo {

    protected String owner;
    protected XMLGregorianCalendar startTime;
    protected XMLGregorianCalendar endTime;
    protected Integer exitCode;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String value) {
        this.owner = value;
    }

    public XMLGregorianCalendar getStartTime() {
        return startTime;
    }

    public void setStartTime(XMLGregorianCalendar value) {
        this.startTime = value;
    }

    public XMLGregorianCalendar getEndTime() {
        return endTime;
    }

    public void setEndTime(XMLGregorianCalendar value) {
        this.endTime = value;
    }

    public Integer getExitCode() {
        return exitCode;
    }

    public void setExitCode(Integer value) {
        this.exitCode = value;
    }
}
