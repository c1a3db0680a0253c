/*
 * Describes one cluster node as a data entity: its name, operating system, network and database
 * connection data, cluster and access state, and modification time, with validation constraints
 * and OpenAPI descriptions on its fields. The name serves as both the primary key and the display
 * label. A shared comparator with the same logic as the one on schedules orders nodes by name. A
 * system property, read at comparison time, can switch that ordering to ignore case.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/** The list of available cluster nodes. */
public class Servers extends AbstractModelEntity<String>
        implements MtimeEntity<String>, INamedEntity, IDisplayLabelProvider, IUuidEntity {

    /**
     * Fixed version id for Java serialization of this class.
     */
    @JsonIgnore
    private static final long serialVersionUID = 6519588337621165827L;

    /**
     * Stateless lambda returned by sorter(); it orders nodes by name and places null nodes or
     * nodes without a name ahead of named ones.
     */
    @JsonIgnore
    private static final Comparator<Servers> comparator = (o1, o2) -> {
        // The identity check comes first, so two null arguments also compare equal.
        if (o1 == o2) {
            return 0;
        }
        // Two non-null nodes that both lack a name compare equal; without this check they would
        // fall through to the final -1 in both directions.
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        }
        // Only a non-null node with a name can sort after the other argument.
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // Re-read on each comparison through Boolean.getBoolean, which is true only if the
                // property text is "true" ignoring case. With it set, "Node-a" and "node-A"
                // compare equal. Without it, names compare by UTF-16 char values, so "Zeta" sorts
                // before "alpha".
                final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                        : o1.getName().compareTo(o2.getName());
            }
            // A named node against a null or nameless one returns 1, so the named node sorts
            // later.
            return 1;
        }
        // Here o1 is null or nameless; for example, comparing a node without a name to a node
        // named "x" returns -1.
        return -1;
    };

    /**
     * @return a comparator that knows how to sort by natural name.
     */
    @JsonIgnore
    public static Comparator<Servers> sorter() {
        // Every call returns the same comparator instance, which can be passed to List.sort or
        // Collections.sort.
        return comparator;
    }

    /**
     * The name.
     */
    @NotNull
    @Length(max = 512)
    @Schema(description = "The name of the cluster node.", example = "Test_Client")
    @Getter
    @Setter
    private String name;

    /**
     * The operating system.
     */
    @NotNull
    @Schema(description = "The operating system used by the cluster node.", example = "Windows 10")
    @Getter
    @Setter
    private OperSystems operSystem;

    /**
     * The IP address.
     */
    @Length(max = 64)
    @Schema(description = "The IP address of the cluster node.", example = "192.168.1.100")
    @Getter
    @Setter
    private String ipAddress;

    /**
     * The RMI port.
     */
    @Schema(description = "The RMI port of the cluster node.", example = "11401")
    @Getter
    @Setter
    private Integer rmiPort;

    /**
     * The url.
     */
    @Length(max = 512)
    @Schema(description = "The URL or name of the parent cluster manager the cluster node belongs too.", example = "parent-cluster")
    @Getter
    @Setter
    private String clusterUrl;

    /**
     * The cluster state.
     */
    @Schema(description = "The state of the cluster.", example = "0")
    @Getter
    @Setter
    private Long clusterState;

    /**
     * The cluster message.
     */
    @Length(max = 1024)
    @Schema(description = "A message broadcasted by the parent cluster manager or describing the current cluster state.", example = "The cluster is shutting down.")
    @Getter
    @Setter
    private String clusterMsg;

    /**
     * The control port.
     */
    @Schema(description = "The control port of the cluster node.", example = "0", deprecated = true)
    @Getter
    @Setter
    private Integer ctrlPort;

    /**
     * The DB port.
     */
    @Schema(description = "The database port of the cluster node.", example = "11201")
    @Getter
    @Setter
    private Integer dbPort;

    /**
     * The DB name.
     */
    @Schema(description = "The name of the database of the cluster node.", example = "sesam_db")
    @Length(max = 73)
    @Getter
    @Setter
    private String dbName;

    /**
     * The DB alias.
     */
    @Length(max = 73)
    @Schema(description = "The alias of the database of the cluster node.", example = "sesam_db_alias")
    @Getter
    @Setter
    private String dbAlias;

    /**
     * The DB type.
     */
    @Length(max = 32)
    @Schema(description = "The type of the database of the cluster node.", example = "PostgreSQL")
    @Getter
    @Setter
    private String dbType;

    /**
     * The accepted flag.
     */
    @Schema(description = "Flag to indicate if the cluster node is accepted to the cluster.", example = "true")
    @Getter
    @Setter
    private Boolean accepted;

    /**
     * The connect flag.
     */
    @Schema(description = "Flag to indicate if the cluster node is enabled.", example = "true")
    @Getter
    @Setter
    private Boolean connect;

    /**
     * The access state.
     */
    @Length(max = 8)
    @Schema(description = "The access state of the cluster node.", example = "1")
    @Getter
    @Setter
    private String accessState;

    /**
     * The last access time.
     */
    @Schema(description = "The access time of the cluster node.", example = "2019-01-01 00:00:00")
    @Getter
    @Setter
    private Date accessTime;

    /**
     * The access message.
     */
    @Length(max = 1024)
    @Schema(description = "A message describing the current cluster node state.", example = "The cluster node is up.")
    @Getter
    @Setter
    private String accessMsg;

    /**
     * The ID.
     */
    @Schema(description = "The ID of the cluster node.", example = "1234567890")
    @Getter
    @Setter
    private Long id;

    /**
     * The user name.
     */
    @Length(max = 1024)
    @Schema(description = "The username to use to connect to the cluster node.", example = "admin")
    @Getter
    @Setter
    private String userName;

    /**
     * The comment or note from the user.
     */
    @Length(max = 1024)
    @Schema(description = "A user specific comment or note.")
    @Getter
    @Setter
    private String usercomment;

    /**
     * The time of last modification.
     */
    @Schema(description = "The timestamp of the last modification.", example = "2025-06-27T10:00:00Z")
    @Getter
    @Setter
    private Date mtime;

    /**
     * The uuid.
     */
    @Length(max = 40)
    @Schema(description = "The uuid of the cluster node.", example = "12345678-abcd-ef01-2345-6789abcdef01")
    @Getter
    @Setter
    private String uuid;

    /* -----------------------------------------------
     * BaseEntity method
     * -----------------------------------------------*/

    @Override
    public @JsonIgnore String getPK() {
        // The node name is the key, so two nodes with the same name share a key, and a node whose
        // name is still null has a null key.
        return name;
    }

    /* -----------------------------------------------
     * IDisplayLabelProvider methods
     * -----------------------------------------------*/

    @Override
    public String getDisplayLabel() {
        // Shows the bare name, and null while no name is set.
        return name;
    }

}
