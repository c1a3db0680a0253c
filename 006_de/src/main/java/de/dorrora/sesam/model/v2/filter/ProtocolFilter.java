package de.dorrora.sesam.model.v2.filter;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

/**
 * This object represents a Filter that is compared against a server file
 * of the type {@link de.dorrora.sesam.model.v2.ServerFileType#PROTOCOL} and the subtype
 * {@link de.dorrora.sesam.model.v2.ServerFileSubtype#RESTORE}.
 */
public class ProtocolFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = -8474347373465195518L;

    /**
     * Either restoreId or restoreTaskName may be given. This class requires neither.
     */
    private String restoreId;

    private String restoreTaskName;

    private String prefix;

    /**
     * Offset is a Long and length an Integer. Both stay null unless set.
     */
    private Long offset;

    private Integer length;

    /**
     * @return the restoreId
     */
    public String getRestoreId() {
        return restoreId;
    }

    /**
     * @param restoreId the restoreId to set
     */
    public void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

    /**
     * @return the restoreTaskName
     */
    public String getRestoreTaskName() {
        return restoreTaskName;
    }

    /**
     * @param restoreTaskName the restoreTaskName to set
     */
    public void setRestoreTaskName(String restoreTaskName) {
        this.restoreTaskName = restoreTaskName;
    }

    /**
     * @return the prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * @param prefix the prefix to set
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * @return the offset
     */
    public Long getOffset() {
        return offset;
    }

    /**
     * @param offset the offset to set
     */
    public void setOffset(Long offset) {
        // Stored as given; negative values are not rejected here.
        this.offset = offset;
    }

    /**
     * @return the length
     */
    public Integer getLength() {
        return length;
    }

    /**
     * @param length the length to set
     */
    public void setLength(Integer length) {
        // Stored as given; zero or negative lengths are not rejected here.
        this.length = length;
    }

}
