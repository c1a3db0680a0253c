// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.UserSession:
// only the members that the project's callers use.

package com.vmware.vim25;

public class UserSession {

    protected String key;
    protected String userName;

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String value) {
        this.userName = value;
    }
}
