/*
 * Holds release, kernel, build, database, server OS and service pack details as strings that
 * Jackson binds to space-separated JSON keys. Each field starts with its own fixed string, so a
 * field missing from the input or never set keeps that string instead of null.
 */
package de.dorrora.sesam.model.license.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Class for importing additional sesam information
 */

@Getter
@Setter
@NoArgsConstructor
public class AdditionalInfo {

    @JsonProperty("Release")
    private String release = "adRelease";

    @JsonProperty("Previous Release")
    private String previousRelease = "adPreviousRelease";

    @JsonProperty("Kernel")
    private String kernel = "adVersion";

    @JsonProperty("Kernel Git Id")
    private String kernelGitId = "adKernelGitId";

    @JsonProperty("Installation Date")
    private String installationDate = "adInstallationDate";

    @JsonProperty("Update Date")
    private String updateDate = "adUpdateDate";

    @JsonProperty("Brand")
    private String brand = "adBrand";

    @JsonProperty("Encoding")
    private String encoding = "adEncoding";

    @JsonProperty("Package Name")
    private String packageName = "adPackageName";

    @JsonProperty("Build Host")
    private String buildHost = "adBuildHost";

    @JsonProperty("Db Type")
    private String dbType = "adDbType";

    @JsonProperty("Server Os")
    private String serverOs = "adServerOs";

    /**
     * The three service pack fields have short Java names, while their JSON keys spell out
     * "Service Pack" in full.
     */
    @JsonProperty("Service Pack Date")
    private String spDate = "adSpDate";

    @JsonProperty("Service Pack Number")
    private String spNumber = "adSpNumber";

    @JsonProperty("Service Pack Package")
    private String spPackage = "adSpPackage";

}
