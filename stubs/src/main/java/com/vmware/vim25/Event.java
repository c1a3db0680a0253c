// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.Event:
// only the members that the project's callers use.

package com.vmware.vim25;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Unlike the SDK class, which extends DynamicData, this stub has Object as its base, so
 * getDynamicProperty is absent.
 */
public class Event {

    protected int key;
    protected int chainId;
    protected XMLGregorianCalendar createdTime;
    protected String userName;
    protected String changeTag;

    public int getKey() {
        return key;
    }

    public void setKey(int value) {
        this.key = value;
    }

    public int getChainId() {
        return chainId;
    }

    public void setChainId(int value) {
        this.chainId = value;
    }

    public XMLGregorianCalendar getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(XMLGregorianCalendar value) {
        this.createdTime = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    public String getChangeTag() {
        return changeTag;
    }

    public void setChangeTag(String value) {
        this.changeTag = value;
    }
}
