// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.NamePasswordAuthentication:
// only the members that the project's callers use.

package com.vmware.vim25;

public class NamePasswordAuthentication extends GuestAuthentication {

    protected String username;
    protected String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }
}
