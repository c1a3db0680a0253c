/*
 * Holds three sets of string ids for folder queries, with Lombok getters, setters and a
 * "with"-prefixed builder that other packages must use to create instances.
 */
package de.dorrora.sesam.buffer.core.model.filter;

import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferFolderServiceFilter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

/**
 * Filter for the folder service. Id sets left empty do not restrict the result.
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferFolderServiceFilter extends AbstractSerializableObject implements IBufferFolderServiceFilter {

    private static final long serialVersionUID = 7100000004938271564L;

    @Singular(ignoreNullCollections = true)
    private Set<String> dataCenters;

    @Singular(ignoreNullCollections = true)
    private Set<String> folders;

    /**
     * Kept apart from folders, with its own withParentFolder and withParentFolders builder
     * methods; a null collection passed to the plural method is ignored.
     */
    @Singular(ignoreNullCollections = true)
    private Set<String> parentFolders;
}
