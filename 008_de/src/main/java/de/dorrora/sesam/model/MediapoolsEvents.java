/*
 * Holds one media pool event: the pool it belongs to, the drive, loader and media type it uses,
 * its scheduling settings and its flags. Fields carry OVal length and not-null constraints,
 * jjschema descriptions and @SesamField short-field mappings. Each of the pool, drive, loader and
 * media type is held twice, as a key field and as a JSON-ignored object reference. The reference
 * setters copy the key from the object when the two differ. fill copies the fields shared by all
 * event kinds into an AllEvents row typed MEDIA, and the static comparator orders events by id.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.restapi.v2.events.model.AbstractEventsEntity;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class MediapoolsEvents extends AbstractEventsEntity implements IDisplayLabelProvider, MtimeEntity<Long>  {
    
    @JsonIgnore
    private static final long serialVersionUID = -2726627348593508635L;
    
    /**
     * Stateless, so one shared instance serves every caller. The same reference, including two
     * nulls, compares as 0. A null event or null id sorts before any event with an id. Otherwise
     * ids compare numerically, so ids 3 and 7 give a negative result.
     */
    @JsonIgnore
    private static final Comparator<MediapoolsEvents> comparator = new Comparator<MediapoolsEvents>() {
        @Override
        public int compare(MediapoolsEvents o1, MediapoolsEvents o2) {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null || o1.getId() == null) {
                return -1;
            } else if (o2 == null || o2.getId() == null) {
                return 1;
            } else {
                return o1.getId().compareTo(o2.getId());
            }
        }
    };
    
    @JsonIgnore
    public static Comparator<MediapoolsEvents> sorter() {
        return comparator;
    }
    
    /**
     * Only the id is set. The field initialisers still run, so suppress, grpFlag and immediateFlag
     * start false and owner starts as the JVM's user.name property.
     */
    public MediapoolsEvents(Long id) {
        this.id = id;
    }
    
    
    public MediapoolsEvents() {
        super();
    }


    /**
     * Primary key, returned by both getPK and getId and used by the comparator.
     */
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.Id")
    private Long id;
    
    @Length(max=255)
    @Attributes(description="Model.MediapoolsEvents.Description.Name")
    private String name;
    
    
    /**
     * Required pool key, at most 16 characters. setPool overwrites it with the attached pool's
     * name.
     */
    @NotNull
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.Pool")
    @Length(max=16)
    @SesamField(shortFields="m")
    private String poolName;
    
    /**
     * Resolved pool object, kept out of JSON. When it is set, fill uses its name instead of
     * poolName.
     */
    @JsonIgnore
    private MediaPools pool;
    private Boolean exec;
    private Long eol;
    
    @Length(max=30)
    @Attributes(description="Model.MediapoolsEvents.Description.Schedule")
    @SesamField(shortFields="S")
    private String scheduleName;
    
    @Attributes(description="Model.MediapoolsEvents.Description.Priority")
    @SesamField(shortFields="p")
    private Long priority;
    
    @Attributes(description="Model.Description.Suppress")
    @SesamField(shortFields="K")
    private Boolean suppress = false;
    
    @Length(max=1024)
    @Attributes(description="Model.Description.FollowUpEvent")
    @SesamField(shortFields="@")
    private String followUp;
    
    
    /**
     * Defaults to the name of the user running the JVM at construction time, not the user who
     * later edits the event.
     */
    @NotNull
    @Length(max=30)
    @Attributes(required = true)
    private String owner = System.getProperty("user.name");
        
    @NotNull
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.GrpFlag")
    private Boolean grpFlag = false;
    
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.Action")
    @SesamField(shortFields="a", target = "name", stringEnum = true)
    private MediaActionType action;
    
    @Attributes(required = true, description="Model.MediapoolsEvents.Description.Drive")
    @SesamField(shortFields="d")
    private Long driveNum;
    
    @JsonIgnore
    private HwDrives drive;
    
    private Long mCount;
    
    
    @Length(max=1024)
    @Attributes(description="Model.MediapoolsEvents.Description.Label")
    @SesamField(shortFields="t")
    private String label;
    
    @Attributes(description="Model.MediapoolsEvents.Description.Loader")
    @SesamField(shortFields="l")
    private Long loaderNum;
    
    @JsonIgnore
    private HwLoaders loader;
    
    @Length(max=128)
    @Attributes(description="Model.MediapoolsEvents.Description.SlotRange")
    @SesamField(shortFields="r")
    private String slotRange;
    
    @Length(max=30)
    @Attributes(description="Model.MediapoolsEvents.Description.Emergency")
    @SesamField(shortFields="E")
    private String emergency;
    
    @Length(max=32)
    @Attributes(description="Model.MediapoolsEvents.Description.InitFlags")
    @SesamField(shortFields="i")
    private String initFlags;
    
    @Attributes(description="Model.MediapoolsEvents.Description.CheckFlag")
    @SesamField(shortFields="k")
    private CheckFlagType checkFlag;
    
    @Length(max=20)
    @Attributes(description="Model.MediapoolsEvents.Description.MediaType")
    @SesamField(shortFields="n")
    private String mediaTypeName;
    
    @JsonIgnore
    private MediaTypes mediaType;
    
    /**
     * Starts false and is copied unchanged into the AllEvents row by fill.
     */
    private Boolean immediateFlag = false;
    
    @Attributes(description="Model.Description.Mtime")
    private Date mtime;
    
    public Long getmCount() {
        return mCount;
    }


    public void setmCount( Long mCount ) {
        this.mCount = mCount;
    }


    @JsonIgnore
    public MediaPools getPool() {
        return pool;
    }


    /**
     * Keeps poolName in step with the reference. Blank or different names are replaced: with
     * poolName "A" and a pool named "B", poolName becomes "B". A null pool clears only the
     * reference and leaves poolName as it was.
     */
    @JsonIgnore
    public void setPool( MediaPools pool ) {
        if( pool != null ) {
            if( StringUtils.isBlank(poolName) || !poolName.equals(pool.getName()) ) {
                this.poolName = pool.getName();
            }
        }
        this.pool = pool;
    }


    @JsonIgnore
    public HwDrives getDrive() {
        return drive;
    }


    /**
     * driveNum takes the drive's id when it is null or differs from it. Passing null detaches the
     * drive but keeps driveNum.
     */
    @JsonIgnore
    public void setDrive( HwDrives drive ) {
        if( drive != null ) {
            if( driveNum == null || !driveNum.equals(drive.getId()) ) {
                this.driveNum = drive.getId();
            }
        }
        this.drive = drive;
    }


    @JsonIgnore
    public HwLoaders getLoader() {
        return loader;
    }


    /**
     * Same rule as setDrive: loaderNum follows the loader's id, and a null loader leaves loaderNum
     * untouched.
     */
    @JsonIgnore
    public void setLoader( HwLoaders loader ) {
        if(loader != null) {
            if( loaderNum == null || !loaderNum.equals(loader.getId())) {
                this.loaderNum = loader.getId();
            }
        }
        this.loader = loader;
    }


    @JsonIgnore
    public MediaTypes getMediaType() {
        return mediaType;
    }


    /**
     * StringUtils.equals is null-safe, so two null names count as equal and nothing is copied. A
     * media type whose name is null does overwrite a non-null mediaTypeName with null.
     */
    @JsonIgnore
    public void setMediaType( MediaTypes mediaType ) {
        if( mediaType != null) {
            if( !StringUtils.equals(mediaTypeName, mediaType.getName()) ) {
                this.mediaTypeName = mediaType.getName();
            }
        }
        this.mediaType = mediaType;
    }


    @Override
    @JsonIgnore
    public Long getPK() {
        return this.id;
    }


    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        return this.name;
    }


    /**
     * Uses the pool's display label and returns an empty string when no pool object is attached,
     * even if poolName is set.
     */
    @Override
    @JsonIgnore
    public String getObjectLabel() {
        return this.pool != null ? this.pool.getDisplayLabel() : "";
    }


    @Override
    @JsonIgnore
    public void setPK( Long id ) {
        this.id = id;
    }

    /**
     * Copies only the fields shared by all event kinds. Schedule, action, drive, loader and media
     * settings are not transferred. A null event fails with a NullPointerException on the first
     * setter.
     */
    @JsonIgnore
    public void fill( AllEvents event ) {
        event.setExec(this.getExec());
        event.setEol(this.getEol());
        event.setFollowUp(this.getFollowUp());
        event.setId(this.getId());
        event.setImmediateFlag(this.getImmediateFlag());
        event.setName(this.getName());
        event.setOwner(this.getOwner());
        event.setPriority(this.getPriority());
        event.setSuppress(this.getSuppress());
        event.setType(new AllEventFlag(AllEventType.MEDIA));
        // The name is taken from the pool reference when one is attached. Without one, the
        // poolName field is passed.
        event.setPoolName(this.pool != null ? this.pool.getName() : this.poolName);
        // Read back from the event after the line above, so the object column always equals the
        // pool name chosen there.
        event.setObject(event.getPoolName());
    }

    @Override
    public Long getId() {
        return this.id;
    }


    @Override
    public String getName() {
        return this.name;
    }


    public String getPoolName() {
        return this.poolName;
    }


    @Override
    public Boolean getExec() {
        return this.exec;
    }


    public Long getEol() {
        return this.eol;
    }


    @Override
    public String getScheduleName() {
        return this.scheduleName;
    }


    @Override
    public Long getPriority() {
        return this.priority;
    }


    public Boolean getSuppress() {
        return this.suppress;
    }


    public String getFollowUp() {
        return this.followUp;
    }


    public String getOwner() {
        return this.owner;
    }


    public Boolean getGrpFlag() {
        return this.grpFlag;
    }


    public MediaActionType getAction() {
        return this.action;
    }


    public Long getDriveNum() {
        return this.driveNum;
    }


    public String getLabel() {
        return this.label;
    }


    public Long getLoaderNum() {
        return this.loaderNum;
    }


    public String getSlotRange() {
        return this.slotRange;
    }


    public String getEmergency() {
        return this.emergency;
    }


    public String getInitFlags() {
        return this.initFlags;
    }


    public CheckFlagType getCheckFlag() {
        return this.checkFlag;
    }


    public String getMediaTypeName() {
        return this.mediaTypeName;
    }


    @Override
    public Boolean getImmediateFlag() {
        return this.immediateFlag;
    }

    @Override
    public Date getMtime() {
        return this.mtime;
    }


    @Override
    public void setId( Long id ) {
        this.id = id;
    }


    @Override
    public void setName( String name ) {
        this.name = name;
    }


    /**
     * Changes only the key, not the pool object, so the two can disagree afterwards. In that case
     * fill and getObjectLabel still follow the object.
     */
    public void setPoolName( String poolName ) {
        this.poolName = poolName;
    }


    @Override
    public void setExec( Boolean exec ) {
        this.exec = exec;
    }


    public void setEol( Long eol ) {
        this.eol = eol;
    }


    @Override
    public void setScheduleName( String scheduleName ) {
        this.scheduleName = scheduleName;
    }


    public void setPriority( Long priority ) {
        this.priority = priority;
    }


    public void setSuppress( Boolean suppress ) {
        this.suppress = suppress;
    }


    public void setFollowUp( String followUp ) {
        this.followUp = followUp;
    }


    public void setOwner( String owner ) {
        this.owner = owner;
    }


    public void setGrpFlag( Boolean grpFlag ) {
        this.grpFlag = grpFlag;
    }


    public void setAction( MediaActionType action ) {
        this.action = action;
    }


    /**
     * Does not touch the drive reference. Only setDrive keeps the two aligned.
     */
    public void setDriveNum( Long driveNum ) {
        this.driveNum = driveNum;
    }


    public void setLabel( String label ) {
        this.label = label;
    }


    /**
     * Like setDriveNum, this leaves the loader reference as it is.
     */
    public void setLoaderNum( Long loaderNum ) {
        this.loaderNum = loaderNum;
    }


    public void setSlotRange( String slotRange ) {
        this.slotRange = slotRange;
    }


    public void setEmergency( String emergency ) {
        this.emergency = emergency;
    }


    public void setInitFlags( String initFlags ) {
        this.initFlags = initFlags;
    }


    public void setCheckFlag( CheckFlagType checkFlag ) {
        this.checkFlag = checkFlag;
    }


    /**
     * Does not update mediaType. Call setMediaType afterwards if the object must win.
     */
    public void setMediaTypeName( String mediaTypeName ) {
        this.mediaTypeName = mediaTypeName;
    }


    @Override
    public void setImmediateFlag( Boolean immediateFlag ) {
        this.immediateFlag = immediateFlag;
    }
}
