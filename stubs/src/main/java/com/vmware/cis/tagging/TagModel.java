// Stand-in for the vSphere Automation SDK class com.vmware.cis.tagging.TagModel: a tag as the tagging service
// returns it.

package com.vmware.cis.tagging;

public class TagModel {

    private String id;
    private String categoryId;
    private String name;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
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
}
