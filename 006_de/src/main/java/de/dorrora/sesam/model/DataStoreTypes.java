/*
 * Models a data store type that is identified by its name. Each record holds a validated name and
 * generic type, an optional vendor type and a modification time. The setters trim strings, and the
 * name doubles as the primary key and the display label. Several checks classify the type by
 * testing the name against known prefixes. A shared comparator orders records by name, and Jackson
 * skips the constants, the comparator and the derived checks.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.type.DatastoreGenericType;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class DataStoreTypes extends AbstractSerializableObject
        implements LabelModelClass, MtimeEntity<String> {
    @JsonIgnore
    private static final long serialVersionUID = 9063148193000196435L;

    @JsonIgnore
    private static final Comparator<DataStoreTypes> comparator = new Comparator<DataStoreTypes>() {
        @Override
        public int compare(DataStoreTypes o1, DataStoreTypes o2) {
            // Identical references, including two nulls, return 0 before any null test runs. After
            // that, a null record or null name on the left yields -1 without looking at the right
            // side, so unnamed records sort first.
            if (o1 == o2) {
                return 0;
            } else if (o1 == null || o1.getName() == null) {
                return -1;
            } else if (o2 == null || o2.getName() == null) {
                return 1;
            } else {
                // This is case-sensitive String ordering, so "Path" sorts before "SEP Si3" because
                // 'P' precedes 'S'.
                return o1.getName().compareTo(o2.getName());
            }
        }
    };

    @JsonIgnore
    public static Comparator<? super DataStoreTypes> sorter() {
        return comparator;
    }
    
    @JsonIgnore
    public static final String SEP_SI3 = "SEP Si3";
    @JsonIgnore
    public static final String SEP_SI3_DEDUP_STORE = "SEP Si3 Deduplication Store";
    @JsonIgnore
    public static final String PATH = "Path";
    @JsonIgnore
    public static final String SEP_EASYARCHIVE = "SEP EasyArchive";
    @JsonIgnore
    public static final String NETAPP_SNAP_STORE = "NetApp Snap Store";

    @JsonIgnore
    public static final String SEP_SI3_NG_DEDUP_STORE = "SEP Si3 NG Deduplication Store";

    @JsonIgnore
    public static final String HPE_STORE = "HPE StoreOnce";

    @JsonIgnore
    public static final String HPE_CLOUD_BANK_STORE = "HPE Cloud Bank Store";

    @JsonIgnore
    public static final String DELL_DATA_DOMAIN_STORE = "Dell Data Domain";
    
    @NotNull
    @Length(max = 64)
    @Attributes(required = true,  description ="Model.DataStoreTypes.Description.Name")
    private String name;

    @NotNull
    @Attributes(required = true,  description ="Model.DataStoreTypes.Description.GenericType")
    private DatastoreGenericType genericType;

    @Length(max = 64)
    private String vendorType;

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    public DataStoreTypes() {

    }

    public DataStoreTypes(final String name) {
        // The assert runs only when assertions are enabled, and unlike setName this path does not
        // trim the value.
        assert name != null;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trimming keeps the primary key stable, so " Path " is stored as "Path"; a null name
        // stays null.
        this.name = name == null ? null : name.trim();
    }

    public DatastoreGenericType getGenericType() {
        return genericType;
    }

    public void setGenericType(DatastoreGenericType genericType) {
        this.genericType = genericType;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType == null ? null : vendorType.trim();
    }

    @Override
    public Date getMtime() {
        return mtime;
    }

    @JsonIgnore
    @Override
    public String getPK() {
        return name;
    }

    @JsonIgnore
    public boolean isSepSI3() {
        // Because this is a prefix match, it also returns true for "SEP Si3 Deduplication Store"
        // and the NG store, and it requires a non-null name.
        return name.startsWith(SEP_SI3);
    }

    @JsonIgnore
    public boolean isNetappSnapStore() {
        return name.startsWith(NETAPP_SNAP_STORE);
    }

    @JsonIgnore
    public boolean isSepSI3NG() {
        // Any name passing this check also passes isSepSI3, so this test must run first wherever
        // the two need telling apart.
        return name.startsWith(SEP_SI3_NG_DEDUP_STORE);
    }

    @JsonIgnore
    public boolean isHPEStore() {
        return name.startsWith(HPE_STORE);
    }

    @JsonIgnore
    public boolean isHPECloudBankStore() {
        return name.startsWith(HPE_CLOUD_BANK_STORE);
    }

    @JsonIgnore
    public boolean isDellDataDomainStore() {
        return name.startsWith(DELL_DATA_DOMAIN_STORE);
    }
    
    @JsonIgnore
    @Override
    public String getDisplayLabel() {
        // Lists show the same string that getPK returns.
        return getName();
    }
}
