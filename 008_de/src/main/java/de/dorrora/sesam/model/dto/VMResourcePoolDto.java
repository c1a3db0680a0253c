package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

/**
 * A resource pool or vApp, identified only by name. The name also serves as its display label.
 */
public class VMResourcePoolDto implements Serializable, IDisplayLabelProvider {

    private static final long serialVersionUID = -1594391033061005965L;

    protected String name;
    protected boolean vapp = false;

    /**
     * Leaves name null, so getDisplayLabel returns null until setName is called.
     */
    public VMResourcePoolDto() {

    }

    public VMResourcePoolDto(String name, boolean vapp) {
        this.name = name;
        this.vapp = vapp;
    }

    /**
     * This method returns the resource pool name
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * This method sets the resource pool name
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * This method returns true if the resource pool is a vApp
     *
     * @return
     */
    public boolean isVapp() {
        return vapp;
    }

    /**
     * This method sets the vapp attribute for the resource pool
     *
     * @param vapp
     */
    public void setVapp(boolean vapp) {
        this.vapp = vapp;
    }

    @Override
    public String getDisplayLabel() {
        return this.name;
    }

}
