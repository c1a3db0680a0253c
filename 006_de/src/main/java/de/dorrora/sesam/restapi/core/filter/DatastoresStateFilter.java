/*
 * Carries what a datastore state query needs: the datastore type plus the host, port and device
 * server of the immutable storage. All of these are optional fields with Lombok accessors, on top
 * of the access-control filter.
 */
package de.dorrora.sesam.restapi.core.filter;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for the datastores state.")
public class DatastoresStateFilter extends AbstractAclEnabledFilter {

    private static final long serialVersionUID = -5449946313087986729L;

    @Getter
    @Setter
    @Schema(description = "The SEP sesam Immutable Storage host name or IP address.", example = "192.168.1.100")
    private String sisHost;

    /**
     * Boxed Integer, so an unset port stays null rather than 0.
     */
    @Getter
    @Setter
    @Schema(description = "The SEP sesam Immutable Storage port.", example = "10000")
    private Integer sisPort;

    /**
     * Unlike sisHost, this is documented as a full URL with scheme and port, as in the example.
     */
    @Getter
    @Setter
    @Schema(description = "The device server used to access the SEP sesam Immutable Storage.", example = "http://192.168.1.100:10000")
    private String deviceServer;

    /**
     * To get the state of the datastore. Possible values disk, dedup, dedup2 (the new dedup) and so
     * on.
     */
    @Getter
    @Setter
    @Schema(description = "The datastore type. To get the state of the datastore. Possible values disk, dedup, dedup2 (the new dedup) and so. ", example = "dedup2")
    private String datastoreType;

}
