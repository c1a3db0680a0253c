package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.credentials.dto.CredentialsKeyDto;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

/**
 * Stored credential entry keyed by a numeric id. It holds account names, a secret, key material
 * and an optional host, port and path.
 */
public class Credentials extends AbstractModelEntity<Long> implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>, INamedEntity {

    private static final long serialVersionUID = -2062962784498132592L;

    // null entries and entries without a name sort first
    @JsonIgnore
    private static final Comparator<Credentials> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        }
        if (o1 != null && o1.getName() != null) {
            if (o2 != null && o2.getName() != null) {
                // The property is read on every comparison. Only the value "true" (any case)
                // switches to case-insensitive order.
                boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName())
                        : o1.getName().compareTo(o2.getName());
            }
            // This entry has a name and the other is null or unnamed, so this entry sorts after
            // it.
            return 1;
        }
        return -1;
    };

    @JsonIgnore
    public static Comparator<Credentials> sorter() {
        return comparator;
    }

    // null entries and entries without a rank sort first
    @JsonIgnore
    private static final Comparator<Credentials> rankComparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        }
        // Ranks are Long values and compare numerically. For example, rank 2 sorts before rank 10.
        if (o1 != null && o1.getRank() != null) {
            if (o2 != null && o2.getRank() != null) {
                return o1.getRank().compareTo(o2.getRank());
            }
            // This entry has a rank and the other is null or has none, so this entry sorts after
            // it.
            return 1;
        }
        // Reached when this entry is null or has no rank, so it sorts first.
        return -1;
    };

    @JsonIgnore
    public static Comparator<Credentials> rankSorter() {
        return rankComparator;
    }

    /**
     * Required by validation even though getPK also returns it.
     */
    @NotNull
    private Long id;

    @NotNull
    @Length(max = 255)
    private String name;

    @NotNull
    @Length(max = 64)
    private String type;

    private Boolean enabled;

    @Length(max = 255)
    private String accessName;

    @Length(max = 255)
    private String osAccessName;

    @Length(max = 2048)
    private String secret;

    /**
     * Inline key text can be up to 8192 characters, four times the secret's limit.
     */
    @Length(max = 8192)
    private String privateKey;

    @Length(max = 8192)
    private String publicKey;

    @Length(max = 255)
    private String hostname;

    private Long port;

    @Length(max = 255)
    private String storeName;

    @Length(max = 4096)
    private String path;

    @Length(max = 1024)
    private String usercomment;

    private Long   rank;
    private Date   mtime;

    /**
     * Key file descriptors are kept separately from the inline publicKey and privateKey strings.
     */
    private CredentialsKeyDto publicKeyFile;

    private CredentialsKeyDto privateKeyFile;

    @Length(max = 40)
    private String uuid;

    @Override
    @JsonIgnore
    public Long getPK() {
        return id;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return name;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getAccessName() {
        return accessName;
    }

    public String getOsAccessName() {
        return osAccessName;
    }

    public String getSecret() {
        return secret;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getHostname() {
        return hostname;
    }

    public Long getPort() {
        return port;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getPath() {
        return path;
    }

    public String getUsercomment() {
        return usercomment;
    }

    public Long getRank() {
        return rank;
    }

    @Override
    public Date getMtime() {
        return mtime;
    }

    public CredentialsKeyDto getPublicKeyFile() {
        return publicKeyFile;
    }

    public CredentialsKeyDto getPrivateKeyFile() {
        return privateKeyFile;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public void setOsAccessName(String osAccessName) {
        this.osAccessName = osAccessName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setPort(Long port) {
        this.port = port;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUsercomment(String usercomment) {
        this.usercomment = usercomment;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    public void setMtime(Date mtime) {
        this.mtime = mtime;
    }

    public void setPublicKeyFile(CredentialsKeyDto publicKeyFile) {
        this.publicKeyFile = publicKeyFile;
    }

    public void setPrivateKeyFile(CredentialsKeyDto privateKeyFile) {
        this.privateKeyFile = privateKeyFile;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
