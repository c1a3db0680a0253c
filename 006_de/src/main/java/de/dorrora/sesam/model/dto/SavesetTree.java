/*
 * Wraps a list of Savesets together with a Status. Both start as null and are set through the
 * setters. toString prints the list twice, once from the field and once from the getter.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public class SavesetTree 
{
    public SavesetTree() {}
    
    private List<Savesets> savesettree;
    
    private Status status;

    public List<Savesets> getSavesettree() {
        return savesettree;
    }

    public void setSavesettree(List<Savesets> savesettree) {
        this.savesettree = savesettree;
    }
    
    @Override
    @JsonIgnore
    public String toString() {
        return "SavesetTrees [savesettree=" + savesettree + ", getSavesettree()=" + getSavesettree() + "]";
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;

    }
}
