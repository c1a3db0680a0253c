// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.HostDatastoreBrowserSearchSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK class extends DynamicData; this stub extends only Object, so getDynamicType and
 * getDynamicProperty are not available.
 */
public class HostDatastoreBrowserSearchSpec {

    protected List<FileQuery> query;
    protected FileQueryFlags details;
    protected Boolean searchCaseInsensitive;
    protected List<String> matchPattern;
    protected Boolean sortFoldersFirst;

    public List<FileQuery> getQuery() {
        if (query == null) {
            query = new ArrayList<>();
        }
        return query;
    }

    public FileQueryFlags getDetails() {
        return details;
    }

    public void setDetails(FileQueryFlags value) {
        this.details = value;
    }

    public Boolean isSearchCaseInsensitive() {
        return searchCaseInsensitive;
    }

    public void setSearchCaseInsensitive(Boolean value) {
        this.searchCaseInsensitive = value;
    }

    public List<String> getMatchPattern() {
        if (matchPattern == null) {
            matchPattern = new ArrayList<>();
        }
        return matchPattern;
    }

    public Boolean isSortFoldersFirst() {
        return sortFoldersFirst;
    }

    public void setSortFoldersFirst(Boolean value) {
        this.sortFoldersFirst = value;
    }
}
