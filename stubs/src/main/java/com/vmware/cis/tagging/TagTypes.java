// Stand-in for the vSphere Automation SDK interface com.vmware.cis.tagging.TagTypes: the specifications to create
// and update tags.

package com.vmware.cis.tagging;

public interface TagTypes {

    class CreateSpec {

        private String name;
        private String description;
        private String categoryId;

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

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }

    class UpdateSpec {

        private String name;
        private String description;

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
}
