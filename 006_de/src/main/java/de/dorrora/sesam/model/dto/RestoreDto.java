/*
 * Holds the settings of one restore request and turns them into two model objects that are linked
 * by name: toRestoreTasks builds a RestoreTasks and toRestoreEvents builds a RestoreEvents. Lombok
 * generates the no-argument constructor and the plain accessors. setRestoreMode is written by hand
 * so that choosing a restore mode also fills the overwrite and rename fields, which toRestoreTasks
 * reads later. The field annotations add length and null constraints, schema attributes and short
 * option letters.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.type.CryptFlagType;
import de.dorrora.sesam.model.type.PrePost;
import de.dorrora.sesam.model.type.RestoreMode;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreOverwriteMode;
import de.dorrora.sesam.model.type.RestoreTreeType;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@NoArgsConstructor
@Getter
@Setter
public class RestoreDto implements Serializable, INamedEntity {
    /**
     * Kept fixed so that Java serialization of this Serializable DTO stays compatible while its
     * fields are unchanged.
     */
    @JsonIgnore
    private static final long serialVersionUID = 7524843308053116456L;

    /**
     * Required and at most 49 characters long. The same value becomes the task name in
     * toRestoreTasks and the restoreTask reference in toRestoreEvents.
     */
    @NotNull
    @Length(max = 49)
    @SesamParameter(shortFields = "T", description = "Model.RestoreEvents.Description.RestoreTask")
    @Attributes(required = true, description = "Model.Dto.RestoreDto.Description.Name")
    @SesamField(shortFields = "T")
    private String name;

    @SesamParameter(shortFields = "l", description = "Model.RestoreTasks.Description.Type", defaultValue = "f ")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Type")
    @SesamField(shortFields = "l")
    private RestoreOptions type;

    @SesamParameter(shortFields = "G", description = "Model.RestoreTasks.Description.Genmode")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Genmode")
    @SesamField(shortFields = "G")
    private Boolean genmode;

    @SesamParameter(shortFields = "t", stringEnum = true, description = "Model.RestoreTasks.Description.TreeType", defaultValue = "d")
    @Attributes(description = "Model.Dto.RestoreDto.Description.TreeType")
    @SesamField(shortFields = "t")
    private RestoreTreeType treeType;

    /**
     * If this is null, toRestoreTasks creates it and then writes task, cnt and sesamDate onto it,
     * so that call changes this DTO's own result.
     */
    @SesamParameter(shortFields = "s", target = "name", description = "Model.RestoreTasks.Description.Result")
    @Attributes(required = true, description = "Model.Dto.RestoreDto.Description.Result")
    @SesamField(shortFields ="s", target = "name")
    private Results result;

    @SesamParameter(shortFields = "d", description = "Model.RestoreTasks.Description.Drive")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Drive")
    @SesamField(shortFields = "d")
    private Long driveNum;

    @SesamParameter(shortFields = "o", description = "Model.RestoreTasks.Description.Options")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Options")
    @SesamField(shortFields = "o")
    private String options;

    /**
     * Must be non-null under the OVal constraint; copied to the task unchanged.
     */
    @NotNull
    @SesamParameter(shortFields = "c", target = "name", description = "Model.RestoreTasks.Description.Client")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Client")
    @SesamField(shortFields = "c", target = "name")
    private Clients client;

    /**
     * Required, non-null and at most 1024 characters; copied to the task unchanged.
     */
    @NotNull
    @Length(max = 1024)
    @SesamParameter(shortFields = "R", description = "Model.RestoreTasks.Description.TargetPath")
    @Attributes(required = true, description = "Model.Dto.RestoreDto.Description.TargetPath")
    @SesamField(shortFields = "R")
    private String targetPath;

    @SesamParameter(shortFields = "S", description = "Model.RestoreTasks.Description.IFace")
    @Attributes(description = "Model.Description.Interface")
    @SesamField(shortFields = "S")
    private String ifaceName;

    @Length(max = 255)
    @SesamParameter(shortFields = "F", description = "Model.RestoreTasks.Description.Filter")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Filter")
    @SesamField(shortFields = "F")
    private String filter;

    @SesamParameter(shortFields = "P", stringEnum = true, description = "Model.RestoreTasks.Description.RPrepost")
    @Attributes(description = "Model.Dto.RestoreDto.Description.RPrepost")
    @SesamField(shortFields = "P", stringEnum = true)
    private PrePost rPrepost;

    @Length(max = 128)
    @SesamParameter(shortFields = "i", description = "Model.RestoreTasks.Description.Usercomment")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Usercomment")
    @SesamField(shortFields = "i")
    private String usercomment;

    /**
     * sesamDate, task and cnt are not set on the task directly; toRestoreTasks writes them onto
     * result instead.
     */
    @SesamParameter(shortFields = "D", description = "Model.Dto.RestoreDto.Description.SesamDate")
    @Attributes(description = "Model.Dto.RestoreDto.Description.SesamDate")
    @SesamField(shortFields = "D")
    private Date sesamDate;

    @SesamParameter(shortFields = "j", description = "Model.RestoreTasks.Description.Task")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Task")
    @SesamField(shortFields = "j")
    private String task;

    @SesamParameter(shortFields = "n", description = "Model.Dto.RestoreDto.Description.Cnt")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Cnt")
    @SesamField(shortFields = "n")
    private Long cnt;

    @SesamParameter(shortFields = "f", description = "Model.RestoreTasks.Description.SelFile")
    @Attributes(description = "Model.Dto.RestoreDto.Description.SelFile")
    @SesamField(shortFields = "f")
    private String selFile;

    @SesamParameter(shortFields = "r", description = "Model.RestoreTasks.Description.TargetStore")
    @Attributes(description = "Model.Dto.RestoreDto.Description.TargetDataStore")
    @SesamField(shortFields = "r")
    private String targetDatastore;

    @SesamParameter(shortFields = "M", description = "Model.RestoreTasks.Description.Original")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Original")
    @SesamField(shortFields = "M")
    private Boolean original;

    @Length(max = 64)
    @SesamParameter(shortFields = "a", description = "Model.RestoreTasks.Description.Recover")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Recover")
    @SesamField(shortFields = "a")
    private String recover;

    @Length(max = 64)
    @SesamParameter(shortFields = "E", description = "Model.RestoreTasks.Description.TargetServer")
    @Attributes(description = "Model.Dto.RestoreDto.Description.TargetServer")
    @SesamField(shortFields = "E")
    private String targetServer;

    @SesamParameter(shortFields = "V", description = "Model.Dto.RestoreDto.Description.Verify")
    @Attributes(description = "Model.Dto.RestoreDto.Description.Verify")
    @SesamField(shortFields = "V")
    private String verify;

    /**
     * rename and overwrite have no option letter. setRestoreMode derives both, and toRestoreTasks
     * uses false and NO_OVERWRITE when they were never set.
     */
    private Boolean rename;
    /**
     * Copied to the task as it is, and kept apart from restoreMode, which only drives
     * setRestoreMode.
     */
    @Attributes(required = true, description = "Model.Dto.RestoreDto.Description.Mode")
    private RestoreMode mode;
    private RestoreOverwriteMode overwrite;

    @SesamParameter(shortFields = "m", description = "Model.RestoreEvents.Description.MediaPool")
    @Attributes(description = "Model.Dto.RestoreDto.Description.MediaPool")
    @SesamField(shortFields = "m")
    private String mediaPool;

    /**
     * Read only by toRestoreEvents; toRestoreTasks does not carry it.
     */
    @SesamParameter(shortFields = "@", description = "Model.Description.FollowUpEvent", cliCommandType = "restore")
    @Attributes(description = "Model.Description.FollowUpEvent")
    @SesamField(shortFields = "@")
    private String followUp;

    /**
     * Set through the hand-written setRestoreMode, so assigning it also updates overwrite and
     * rename.
     */
    @SesamParameter(shortFields = "O", description = "Model.RestoreTasks.Description.OverwriteMode")
    @Attributes(description = "Model.Dto.RestoreDto.Description.RestoreMode")
    @SesamField(shortFields = "O")
    private RestoreMode restoreMode;

    @Length(max = 1024)
    @SesamParameter(shortFields = "e", description = "Model.Dto.RestoreDto.Description.Eol")
    @Attributes(description = "Model.Description.Eol")
    @SesamField(shortFields = "e")
    private Long eol;

    @SesamParameter(shortFields = "q", description = "Model.Dto.RestoreDto.Description.UseLastSuccessfulBackup")
    @Attributes(required = true, description = "Model.Dto.RestoreDto.Description.UseLastSuccessfulBackup")
    @SesamField(shortFields = "L")
    private Boolean useLastSuccessfulBackup;

    @SesamParameter(shortFields = "Q", description = "Model.RestoreTasks.Description.PathFlag")
    private Boolean pathFlag;

    @SesamParameter(shortFields = "U", description = "Model.RestoreTasks.Description.DumpFlag")
    private Boolean dumpFlag;

    @Length(max = 2048)
    @SesamParameter(shortFields = "H", description = "Model.RestoreTasks.Description.TargetFolder")
    private String targetFolder;

    @Length(max = 2048)
    @SesamParameter(shortFields = "L", description = "Model.RestoreTasks.Description.TargetResource")
    private String targetResource;

    @Length(max = 2048)
    @SesamParameter(shortFields = "N", description = "Model.RestoreTasks.Description.TargetNetwork")
    private String targetNetwork;

    @SesamParameter(shortFields = "C", stringEnum = true, description = "Model.RestoreTasks.Description.CryptFlag")
    private CryptFlagType cryptFlag;

    @SesamParameter(shortFields = "K", description = "Model.RestoreTasks.Description.DataMover")
    private String dataMover;

    @SesamParameter(shortFields = "k", description = "Model.RestoreTasks.Description.CryptKey")
    private String cryptKey;

    private Schedules schedules;


    /**
     * Stores the mode, then maps it onto overwrite and rename. OVERWRITE, OVERWRITE_NEWER,
     * OVERWRITE_OLDER and NO_OVERWRITE each pick the matching overwrite mode and set rename to
     * false, while NEW_VERSION picks NO_OVERWRITE and sets rename to true. Any other constant
     * leaves both fields as they were. A null argument makes the switch throw NullPointerException
     * after the field has already been set to null. Because this method exists, Lombok generates
     * no setter of its own for restoreMode.
     */
    public void setRestoreMode(RestoreMode restoreMode) {
        this.restoreMode = restoreMode;
        switch (restoreMode) {
            case OVERWRITE:
                setOverwrite(RestoreOverwriteMode.OVERWRITE);
                setRename(false);
                break;
            case OVERWRITE_NEWER:
                setOverwrite(RestoreOverwriteMode.OVERWRITE_NEWER);
                setRename(false);
                break;
            case OVERWRITE_OLDER:
                setOverwrite(RestoreOverwriteMode.OVERWRITE_OLDER);
                setRename(false);
                break;
            case NO_OVERWRITE:
                setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
                setRename(false);
                break;
            // Example: setRestoreMode(NEW_VERSION) leaves overwrite as NO_OVERWRITE and rename as
            // true, and toRestoreTasks passes both on unchanged.
            case NEW_VERSION:
                setOverwrite(RestoreOverwriteMode.NO_OVERWRITE);
                setRename(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new RestoreTasks mostly by copying fields one to one, with these differences:
     * targetDatastore goes to targetStore, overwrite and rename get defaults when null, and result
     * is created if missing and then filled with task, cnt and sesamDate. followUp, restoreMode,
     * useLastSuccessfulBackup, selFile and schedules are not copied.
     */
    public RestoreTasks toRestoreTasks() {
        // Creating the result here keeps the three result setter calls below from hitting null.
        // The new object is stored in this DTO's field, so a later call reuses it.
        if (result == null) {
            result = new Results();
        }
        RestoreTasks t = new RestoreTasks();
        t.setName(name);
        t.setType(type);
        t.setGenmode(genmode);
        t.setTreeType(treeType);
        // These three values are kept on the result rather than on the task.
        result.setTask(task);
        result.setCnt(cnt);
        result.setSesamDate(sesamDate);
        t.setResult(result);
        t.setDriveNum(driveNum);
        t.setOptions(options);
        t.setClient(client);
        t.setIfaceName(ifaceName);
        t.setMediaPool(mediaPool);
        t.setFilter(filter);
        t.setrPrepost(rPrepost);
        t.setUsercomment(usercomment);
        t.setOriginal(original);
        t.setRecover(recover);
        t.setVerify(verify);
        // A DTO on which setRestoreMode was never called gives NO_OVERWRITE here and rename false
        // below.
        t.setOverwrite(overwrite != null ? overwrite : RestoreOverwriteMode.NO_OVERWRITE);
        t.setMode(mode);
        t.setRename(rename != null ? rename : Boolean.FALSE);
        t.setEol(eol);
        t.setPathFlag(pathFlag);
        t.setDumpFlag(dumpFlag);
        t.setTargetStore(targetDatastore);
        t.setTargetFolder(targetFolder);
        t.setTargetNetwork(targetNetwork);
        t.setTargetPath(targetPath);
        t.setTargetResource(targetResource);
        t.setTargetServer(targetServer);
        t.setCryptFlag(cryptFlag);
        t.setDataMover(dataMover);
        t.setCryptKey(cryptKey);
        return t;
    }

    /**
     * Builds the event that points to the task through its name. Only the name (as restoreTask),
     * followUp and mediaPool are copied, which links it to the task that toRestoreTasks gives the
     * same name.
     */
    public RestoreEvents toRestoreEvents() {
        RestoreEvents e = new RestoreEvents();
        e.setRestoreTask(name);
        e.setFollowUp(followUp);
        e.setMediaPool(mediaPool);
        return e;
    }


    public PrePost getrPrepost() {
        return rPrepost;
    }

    public void setrPrepost(PrePost rPrepost) {
        this.rPrepost = rPrepost;
    }
}
