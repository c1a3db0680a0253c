// Stand-in for the vSphere Automation SDK class com.vmware.cis.tagging.CategoryModel: a tag category as the tagging
// service returns it.

package com.vmware.cis.tagging;

import java.util.Set;

/**
 * Unlike the SDK class, this stub has no usedBy set, and it keeps each value exactly as set.
 */
public class CategoryModel {

    public enum Cardinality {
        SINGLE, MULTIPLE
    }

    private String id;
    private String name;
    private String description;
    private Cardinality cardinality;
    private Set<String> associableTypes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Cardinality getCardinality() {
        return cardinality;
    }

    public void setCardinality(Cardinality cardinality) {
        this.cardinality = cardinality;
    }

    public Set<String> getAssociableTypes() {
        return associableTypes;
    }

    public void setAssociableTypes(Set<String> associableTypes) {
        this.associableTypes = associableTypes;
    }
}
