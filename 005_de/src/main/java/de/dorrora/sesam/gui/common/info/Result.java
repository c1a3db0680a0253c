/*
 * Holds one row of backup result data as a serializable bean of String fields, together with an
 * optional Swing icon and the insert, update and delete marks inherited from Markable. Callers
 * fill it through the setters. toString and getPropertyList then read every field back through its
 * getter and pair it with a localized label constant. toString produces one text line;
 * getPropertyList produces a list of MapBasedProperty entries grouped by category keys. The only
 * derived value is the overall duration, which getOverallDuration computes from the start and stop
 * timestamps and caches in its own field. The separator and assignment characters used by toString
 * are instance state, and toString(char, char) overwrites them for all later calls.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Diese Klasse beinhaltet alle Felder der Tabelle <code>result</code>.
 */
public class Result extends Markable implements Serializable {

    /** Den Serial-Version-Identifikator */
    private static final long serialVersionUID = -2731897807981393842L;

    /**
     * Optional display icon. Unlike the String fields it starts as null, and neither toString nor
     * getPropertyList reads it, so it is reached only through getIcon and setIcon.
     */
    private ImageIcon icon = null;

    /**
     * Label texts are resolved through LocalStrings once, when the class is initialised, each with
     * a key equal to the constant's own name. Being static final, they do not follow a later
     * change of language. LAST_FULL_BACKUP, LAST_SUCCESSFUL_BACKUP and OVERALL_DURATION label the
     * three values kept apart from the table fields.
     */
    public static final String SERVER = LocalStrings.getString("SERVER"); //$NON-NLS-1$
    public static final String LAST_FULL_BACKUP = LocalStrings.getString("LAST_FULL_BACKUP"); //$NON-NLS-1$
    public static final String LAST_SUCCESSFUL_BACKUP = LocalStrings.getString("LAST_SUCCESSFUL_BACKUP"); //$NON-NLS-1$
    public static final String OVERALL_DURATION = LocalStrings.getString("OVERALL_DURATION"); //$NON-NLS-1$

    /**
     * Labels for the table fields, declared in the same order as the fields below. toString and
     * getPropertyList both use them as the display name of each value, so changing a key string
     * here changes the label in both outputs.
     */
    public static final String SAVESET = LocalStrings.getString("SAVESET"); //$NON-NLS-1$
    public static final String SAVESET_ORIGINAL = LocalStrings.getString("SAVESET_ORIGINAL"); //$NON-NLS-1$
    public static final String TASK = LocalStrings.getString("TASK"); //$NON-NLS-1$
    public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE"); //$NON-NLS-1$
    public static final String CNT = LocalStrings.getString("CNT"); //$NON-NLS-1$
    public static final String FDI_TYPE = LocalStrings.getString("FDI_TYPE"); //$NON-NLS-1$
    public static final String FDI_TYPE_SET = LocalStrings.getString("FDI_TYPE_SET"); //$NON-NLS-1$
    public static final String MEDIA_POOL = LocalStrings.getString("MEDIA_POOL"); //$NON-NLS-1$
    public static final String LBL_CNT = LocalStrings.getString("LBL_CNT"); //$NON-NLS-1$
    public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM"); //$NON-NLS-1$
    public static final String DRIVE_NUM_SET = LocalStrings.getString("DRIVE_NUM_SET"); //$NON-NLS-1$
    public static final String I_NAME = LocalStrings.getString("I_NAME"); //$NON-NLS-1$
    public static final String CLIENT_ID = LocalStrings.getString("CLIENT_ID"); //$NON-NLS-1$
    public static final String CLIENT = LocalStrings.getString("CLIENT"); //$NON-NLS-1$
    public static final String CLIENT_OS = LocalStrings.getString("CLIENT_OS"); //$NON-NLS-1$
    public static final String SESAM_VERSION = LocalStrings.getString("SESAM_VERSION"); //$NON-NLS-1$
    public static final String DATA_MOVER = LocalStrings.getString("DATA_MOVER"); //$NON-NLS-1$
    public static final String SBC_VERSION = LocalStrings.getString("SBC_VERSION"); //$NON-NLS-1$
    public static final String SMS_VERSION = LocalStrings.getString("SMS_VERSION"); //$NON-NLS-1$
    public static final String LOCATION = LocalStrings.getString("LOCATION"); //$NON-NLS-1$
    public static final String SOURCE = LocalStrings.getString("SOURCE"); //$NON-NLS-1$
    public static final String EXCLUDE = LocalStrings.getString("EXCLUDE"); //$NON-NLS-1$
    public static final String EXCLUDE_TYPE = LocalStrings.getString("EXCLUDE_TYPE"); //$NON-NLS-1$
    public static final String VERSION_ID = LocalStrings.getString("VERSION_ID"); //$NON-NLS-1$
    public static final String PRIORITY = LocalStrings.getString("PRIORITY"); //$NON-NLS-1$
    public static final String LOCKED = LocalStrings.getString("LOCKED"); //$NON-NLS-1$
    public static final String EOL = LocalStrings.getString("EOL"); //$NON-NLS-1$
    public static final String START_TIME = LocalStrings.getString("START_TIME"); //$NON-NLS-1$
    public static final String STOP_TIME = LocalStrings.getString("STOP_TIME"); //$NON-NLS-1$
    public static final String SESSION_ID = LocalStrings.getString("SESSION_ID"); //$NON-NLS-1$
    public static final String STATE = LocalStrings.getString("STATE"); //$NON-NLS-1$
    public static final String BLOCKS = LocalStrings.getString("BLOCKS"); //$NON-NLS-1$
    public static final String DATA_SIZE = LocalStrings.getString("DATA_SIZE"); //$NON-NLS-1$
    public static final String MSG = LocalStrings.getString("MSG"); //$NON-NLS-1$
    public static final String SMS_FLAG = LocalStrings.getString("SMS_FLAG"); //$NON-NLS-1$
    public static final String SBC_START = LocalStrings.getString("SBC_START"); //$NON-NLS-1$
    public static final String SAVESET_EXIST = LocalStrings.getString("SAVESET_EXIST"); //$NON-NLS-1$
    public static final String BACKUP_CMD = LocalStrings.getString("BACKUP_CMD"); //$NON-NLS-1$
    public static final String BACKUP_TYPE = LocalStrings.getString("BACKUP_TYPE"); //$NON-NLS-1$
    public static final String INTERPRETER = LocalStrings.getString("INTERPRETER"); //$NON-NLS-1$
    public static final String BACKUP_OPTIONS = LocalStrings.getString("BACKUP_OPTIONS"); //$NON-NLS-1$
    public static final String RESTORE_OPTIONS = LocalStrings.getString("RESTORE_OPTIONS"); //$NON-NLS-1$
    public static final String BSR_FLAG = LocalStrings.getString("BSR_FLAG"); //$NON-NLS-1$
    public static final String EXTERN_FLAG = LocalStrings.getString("EXTERN_FLAG"); //$NON-NLS-1$
    public static final String ONLINE_FLAG = LocalStrings.getString("ONLINE_FLAG"); //$NON-NLS-1$
    public static final String COMPRESS_FLAG = LocalStrings.getString("COMPRESS_FLAG"); //$NON-NLS-1$
    public static final String CRYPT_FLAG = LocalStrings.getString("CRYPT_FLAG"); //$NON-NLS-1$
    public static final String CRYPT_KEY = LocalStrings.getString("CRYPT_KEY"); //$NON-NLS-1$
    public static final String VERIFY_STATE = LocalStrings.getString("VERIFY_STATE"); //$NON-NLS-1$
    public static final String VERIFY_DATE = LocalStrings.getString("VERIFY_DATE"); //$NON-NLS-1$
    public static final String CHECKSUM = LocalStrings.getString("CHECKSUM"); //$NON-NLS-1$
    public static final String ORIGINAL_SAVESET = LocalStrings.getString("ORIGINAL_SAVESET"); //$NON-NLS-1$
    public static final String COPY_FROM = LocalStrings.getString("COPY_FROM"); //$NON-NLS-1$
    public static final String REFERENCE_TYPE = LocalStrings.getString("REFERENCE_TYPE"); //$NON-NLS-1$
    public static final String REFERENCE_SSID = LocalStrings.getString("REFERENCE_SSID"); //$NON-NLS-1$
    public static final String BASED_ON_FULL = LocalStrings.getString("BASED_ON_FULL"); //$NON-NLS-1$
    public static final String BASED_ON = LocalStrings.getString("BASED_ON"); //$NON-NLS-1$
    public static final String THROUGHPUT = LocalStrings.getString("THROUGHPUT"); //$NON-NLS-1$
    public static final String DURATION = LocalStrings.getString("DURATION"); //$NON-NLS-1$
    public static final String MULTI_SOURCE = LocalStrings.getString("MULTI_SOURCE"); //$NON-NLS-1$
    public static final String PROCESSED = LocalStrings.getString("PROCESSED"); //$NON-NLS-1$
    public static final String NOTPROCESSED = LocalStrings.getString("NOTPROCESSED"); //$NON-NLS-1$
    public static final String EXCLUDED = LocalStrings.getString("EXCLUDED"); //$NON-NLS-1$
    public static final String USER_COMMENT = LocalStrings.getString("USER_COMMENT"); //$NON-NLS-1$
    public static final String UUID = LocalStrings.getString("UUID"); //$NON-NLS-1$
    public static final String SUB_TYPE = LocalStrings.getString("SUB_TYPE"); //$NON-NLS-1$

    /**
     * Assignment character that toString places between a label and its value. It is protected and
     * mutable, so toString(char, char) or a subclass can change it, and any change stays in force
     * for later calls on this object.
     */
    protected char is = '=';
    /**
     * Character passed last to InfoUtils.createLabelWithValue for every pair in toString. It is
     * kept per instance, so changing it on one Result leaves other Result objects untouched.
     */
    protected char separator = ',';

    /**
     * Upper bound for the user comment length. setUserComment does not check it and stores its
     * argument as given.
     */
    public static final int MAX_USER_COMMENT_LENGTH = 256;

    /**
     * Table fields, one String each. Counts, sizes, flags, dates and timestamps are all kept as
     * text, and this class parses none of them except startTime and stopTime inside
     * getOverallDuration.
     */
    private String saveset;
    private String task;
    private String sesamDate;
    private String cnt;
    private String fdiType;
    private String fdiTypeSet;
    private String mediaPool;
    private String lblCnt;
    private String driveNum;
    private String driveNumSet;
    private String iName;
    private String clientId;
    private String client;
    private String clientOs;
    private String sesamVersion;
    private String dataMover;
    private String sbcVersion;
    private String smsVersion;
    private String location;
    private String source;
    private String exclude;
    private String excludeType;
    private String versionId;
    private String priority;
    private String locked;
    private String eol;
    private String startTime;
    private String stopTime;
    private String sessionId;
    private String state;
    private String blocks;
    private String dataSize;
    private String msg;
    private String smsFlag;
    private String sbcStart;
    private String savesetExist;
    private String backupCmd;
    private String backupType;
    private String interpreter;
    private String backupOptions;
    private String restoreOptions;
    private String bsrFlag;
    private String externFlag;
    private String onlineFlag;
    private String compressFlag;
    private String cryptFlag;
    private String cryptKey;
    private String verifyState;
    private String verifyDate;
    private String checksum;
    private String originalSaveset;
    private String copyFrom;
    private String referenceType;
    private String referenceSsid;
    private String basedOnFull;
    private String basedOn;
    private String throughput;
    private String duration;
    private String multiSource;
    private String processed;
    private String notprocessed;
    private String excluded;
    private String userComment;
    private String uuid;
    private String subType;

    /**
     * Kept apart from the table fields. toString prints it after the inherited ORIGINAL marker
     * under the SAVESET label, while getPropertyList leaves it out.
     */
    private String originalPK;
    /**
     * Cached derived value. When it is computed it holds whole seconds as text, and null or empty
     * text means it is not yet known, which makes getOverallDuration try the timestamps again.
     */
    private String overallDuration;
    /**
     * lastFullBackup and lastSuccessfulBackup are plain stored values with no derivation. Both
     * outputs list them after the table fields.
     */
    private String lastFullBackup;
    private String lastSuccessfulBackup;

    /**
     * Sets every String field to empty text, so getters on a fresh object return non-null values;
     * icon stays null. The setters accept null, so a caller passing null ends that guarantee for
     * the field concerned.
     */
    public Result() {
        saveset = ""; //$NON-NLS-1$
        task = ""; //$NON-NLS-1$
        sesamDate = ""; //$NON-NLS-1$
        cnt = ""; //$NON-NLS-1$
        fdiType = ""; //$NON-NLS-1$
        fdiTypeSet = ""; //$NON-NLS-1$
        mediaPool = ""; //$NON-NLS-1$
        lblCnt = ""; //$NON-NLS-1$
        driveNum = ""; //$NON-NLS-1$
        driveNumSet = ""; //$NON-NLS-1$
        iName = ""; //$NON-NLS-1$
        clientId = ""; //$NON-NLS-1$
        client = ""; //$NON-NLS-1$
        clientOs = ""; //$NON-NLS-1$
        sesamVersion = ""; //$NON-NLS-1$
        dataMover = ""; //$NON-NLS-1$
        sbcVersion = ""; //$NON-NLS-1$
        smsVersion = ""; //$NON-NLS-1$
        location = ""; //$NON-NLS-1$
        source = ""; //$NON-NLS-1$
        exclude = ""; //$NON-NLS-1$
        excludeType = ""; //$NON-NLS-1$
        versionId = ""; //$NON-NLS-1$
        priority = ""; //$NON-NLS-1$
        locked = ""; //$NON-NLS-1$
        eol = ""; //$NON-NLS-1$
        startTime = ""; //$NON-NLS-1$
        stopTime = ""; //$NON-NLS-1$
        sessionId = ""; //$NON-NLS-1$
        state = ""; //$NON-NLS-1$
        blocks = ""; //$NON-NLS-1$
        dataSize = ""; //$NON-NLS-1$
        msg = ""; //$NON-NLS-1$
        smsFlag = ""; //$NON-NLS-1$
        sbcStart = ""; //$NON-NLS-1$
        savesetExist = ""; //$NON-NLS-1$
        backupCmd = ""; //$NON-NLS-1$
        backupType = ""; //$NON-NLS-1$
        interpreter = ""; //$NON-NLS-1$
        backupOptions = ""; //$NON-NLS-1$
        restoreOptions = ""; //$NON-NLS-1$
        bsrFlag = ""; //$NON-NLS-1$
        externFlag = ""; //$NON-NLS-1$
        onlineFlag = ""; //$NON-NLS-1$
        compressFlag = ""; //$NON-NLS-1$
        cryptFlag = ""; //$NON-NLS-1$
        cryptKey = ""; //$NON-NLS-1$
        verifyState = ""; //$NON-NLS-1$
        verifyDate = ""; //$NON-NLS-1$
        checksum = ""; //$NON-NLS-1$
        originalSaveset = ""; //$NON-NLS-1$
        copyFrom = ""; //$NON-NLS-1$
        referenceType = ""; //$NON-NLS-1$
        referenceSsid = ""; //$NON-NLS-1$
        basedOnFull = ""; //$NON-NLS-1$
        basedOn = ""; //$NON-NLS-1$
        throughput = ""; //$NON-NLS-1$
        duration = ""; //$NON-NLS-1$
        multiSource = ""; //$NON-NLS-1$
        processed = ""; //$NON-NLS-1$
        notprocessed = ""; //$NON-NLS-1$
        excluded = ""; //$NON-NLS-1$
        userComment = ""; //$NON-NLS-1$
        uuid = ""; //$NON-NLS-1$
        subType = ""; //$NON-NLS-1$

        // These four also start empty. An empty overallDuration is what lets the first
        // getOverallDuration call derive the value from the timestamps.
        originalPK = ""; //$NON-NLS-1$
        overallDuration = ""; //$NON-NLS-1$
        lastFullBackup = ""; //$NON-NLS-1$
        lastSuccessfulBackup = ""; //$NON-NLS-1$
    }

    /**
     * This getter and the accessors that follow are plain: each getter returns the stored
     * reference and each setter replaces it without checks, so null and text of any length are
     * accepted.
     */
    public String getBackupCmd() {
        return backupCmd;
    }

    public void setBackupCmd(String backupCmd) {
        this.backupCmd = backupCmd;
    }

    public String getBackupType() {
        return backupType;
    }

    public void setBackupType(String backupType) {
        this.backupType = backupType;
    }

    public String getInterpreter() {
        return interpreter;
    }

    public void setInterpreter(String interpreter) {
        this.interpreter = interpreter;
    }

    /**
     * Blocks and data size stay text, so any arithmetic on them has to parse the string first.
     */
    public String getBlocks() {
        return blocks;
    }

    public void setBlocks(String blocks) {
        this.blocks = blocks;
    }

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClientOs() {
        return clientOs;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public String getSesamVersion() {
        return sesamVersion;
    }

    public void setSesamVersion(String sesamVersion) {
        this.sesamVersion = sesamVersion;
    }

    public String getDataMover() {
        return dataMover;
    }

    public void setDataMover(String dataMover) {
        this.dataMover = dataMover;
    }

    public String getSbcVersion() {
        return sbcVersion;
    }

    public void setSbcVersion(String sbcVersion) {
        this.sbcVersion = sbcVersion;
    }

    public String getSmsVersion() {
        return smsVersion;
    }

    public void setSmsVersion(String smsVersion) {
        this.smsVersion = smsVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    /**
     * The flag fields hold whatever text the setter received; this class gives no meaning to
     * particular flag values.
     */
    public String getCompressFlag() {
        return compressFlag;
    }

    public void setCompressFlag(String compressFlag) {
        this.compressFlag = compressFlag;
    }

    public String getCryptFlag() {
        return cryptFlag;
    }

    public void setCryptFlag(String cryptFlag) {
        this.cryptFlag = cryptFlag;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public String getVerifyState() {
        return verifyState;
    }

    public void setVerifyState(String verifyState) {
        this.verifyState = verifyState;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getCopyFrom() {
        return copyFrom;
    }

    public void setCopyFrom(String copyFrom) {
        this.copyFrom = copyFrom;
    }

    /**
     * sesamDate is stored and returned as text; unlike startTime and stopTime it is never parsed
     * in this class.
     */
    public String getSesamDate() {
        return sesamDate;
    }

    public void setSesamDate(String sesamDate) {
        this.sesamDate = sesamDate;
    }

    public String getDriveNum() {
        return driveNum;
    }

    public void setDriveNum(String driveNum) {
        this.driveNum = driveNum;
    }

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public String getExcludeType() {
        return excludeType;
    }

    public void setExcludeType(String excludeType) {
        this.excludeType = excludeType;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getEol() {
        return eol;
    }

    public void setEol(String eol) {
        this.eol = eol;
    }

    public String getFdiType() {
        return fdiType;
    }

    public void setFdiType(String fdiType) {
        this.fdiType = fdiType;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public String getIName() {
        return iName;
    }

    /**
     * The parameter is called name but writes the iName field.
     */
    public void setIName(String name) {
        iName = name;
    }

    public String getLblCnt() {
        return lblCnt;
    }

    public void setLblCnt(String lblCnt) {
        this.lblCnt = lblCnt;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMediaPool() {
        return mediaPool;
    }

    public void setMediaPool(String mediaPool) {
        this.mediaPool = mediaPool;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only toString reads this value, after the ORIGINAL marker. Nothing in this class copies
     * saveset into it, so it stays empty unless a caller sets it.
     */
    public String getOriginalPK() {
        return originalPK;
    }

    public void setOriginalPK(String originalPK) {
        this.originalPK = originalPK;
    }

    public String getOriginalSaveset() {
        return originalSaveset;
    }

    public void setOriginalSaveset(String originalSaveset) {
        this.originalSaveset = originalSaveset;
    }

    public String getBackupOptions() {
        return backupOptions;
    }

    public void setBackupOptions(String backupOptions) {
        this.backupOptions = backupOptions;
    }

    public String getRestoreOptions() {
        return restoreOptions;
    }

    public void setRestoreOptions(String restoreOptions) {
        this.restoreOptions = restoreOptions;
    }

    public String getSaveset() {
        return saveset;
    }

    public void setSaveset(String saveset) {
        this.saveset = saveset;
    }

    public String getSavesetExist() {
        return savesetExist;
    }

    public void setSavesetExist(String savesetExist) {
        this.savesetExist = savesetExist;
    }

    public String getSbcStart() {
        return sbcStart;
    }

    public void setSbcStart(String sbcStart) {
        this.sbcStart = sbcStart;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSmsFlag() {
        return smsFlag;
    }

    public void setSmsFlag(String smsFlag) {
        this.smsFlag = smsFlag;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * startTime is one of the two inputs to getOverallDuration.
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Changing startTime after getOverallDuration has cached a value does not update that value.
     * Call setOverallDuration with empty text to force a new computation.
     */
    public void setStartTime(String startTim) {
        startTime = startTim;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStopTime() {
        return stopTime;
    }

    /**
     * Same as setStartTime: a cached overall duration is not recomputed after this change unless
     * it is cleared first.
     */
    public void setStopTime(String stopTim) {
        stopTime = stopTim;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getBsrFlag() {
        return bsrFlag;
    }

    public void setBsrFlag(String bsrFlag) {
        this.bsrFlag = bsrFlag;
    }

    public String getNotprocessed() {
        return notprocessed;
    }

    public void setNotprocessed(String notprocessed) {
        this.notprocessed = notprocessed;
    }

    public String getExcluded() {
        return excluded;
    }

    public void setExcluded(String excluded) {
        this.excluded = excluded;
    }

    public String getUserComment() {
        return userComment;
    }

    /**
     * Stores the comment unchanged; MAX_USER_COMMENT_LENGTH is not applied here.
     */
    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProcessed() {
        return processed;
    }

    public void setProcessed(String processed) {
        this.processed = processed;
    }

    public String getThroughput() {
        return throughput;
    }

    public void setThroughput(String throughput) {
        this.throughput = throughput;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Returns the overall run time in seconds as text, computed lazily. A non-empty stored value
     * is returned without looking at the timestamps. Otherwise both timestamps are parsed through
     * DateUtils.timeStampStrToDate, and a positive difference is stored so later calls reuse it.
     * Because toString and getPropertyList call this getter, they can change object state.
     * Example: start 12:00:00.000 and stop 12:01:30.500 give 90500 ms, which becomes "90".
     */
    public String getOverallDuration() {
        // Ist kein overallDuration-Wert gesetzt, wird er aus der Laufzeit ermittelt.

        if (overallDuration == null || overallDuration.isEmpty()) {
            // Attempt to read overallDuration from startTime/stopTime
            Date startTim = DateUtils.timeStampStrToDate(getStartTime());
            Date stopTim = DateUtils.timeStampStrToDate(getStopTime());
            // If either parse result is null, empty text is stored and returned. The next call
            // then tries again, so the value appears once both times become parseable.
            if (stopTim == null || startTim == null) {
                overallDuration = ""; //$NON-NLS-1$
                return overallDuration;
            }
            // Difference in milliseconds taken from Date.getTime(). It is negative when stop lies
            // before start, for instance when the two timestamps are swapped.
            long difference = stopTim.getTime() - startTim.getTime();
            // Only a positive difference is stored. Zero or a negative difference leaves
            // overallDuration as it was, null or empty text, which is then returned and recomputed
            // on every call. A positive value under one second, say 400 ms, becomes "0", which is
            // non-empty and therefore stays cached.
            if (difference > 0) {
                // Integer division truncates, so 1999 ms gives 1, not 2.
                difference /= 1000; // Sekunden
                overallDuration = String.valueOf(difference);
            }
        }
        // Returns the cached text, the freshly computed seconds, or the unchanged null or empty
        // value left by the non-positive branch.
        return overallDuration;
    }

    /**
     * Null or empty text makes the next getOverallDuration call derive the value again. Any other
     * text is returned as is, even if it disagrees with startTime and stopTime.
     */
    public void setOverallDuration(String overallDuration) {
        this.overallDuration = overallDuration;
    }

    public String getMultiSource() {
        return multiSource;
    }

    public void setMultiSource(String multiSource) {
        this.multiSource = multiSource;
    }

    /**
     * verifyDate is kept as text and is not parsed anywhere in this class.
     */
    public String getVerifyDate() {
        return verifyDate;
    }

    public void setVerifyDate(String verifyDate) {
        this.verifyDate = verifyDate;
    }

    /**
     * The parameter name uses an underscore, but it writes the referenceType field.
     */
    public void setReferenceType(String reference_type) {
        referenceType = reference_type;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public String getReferenceSsid() {
        return referenceSsid;
    }

    public void setReferenceSsid(String referenceSsid) {
        this.referenceSsid = referenceSsid;
    }

    public String getBasedOnFull() {
        return basedOnFull;
    }

    public void setBasedOnFull(String basedOnFull) {
        this.basedOnFull = basedOnFull;
    }

    public String getBasedOn() {
        return basedOn;
    }

    public void setBasedOn(String basedOn) {
        this.basedOn = basedOn;
    }

    public void setExternFlag(String externFlag) {
        this.externFlag = externFlag;
    }

    public String getExternFlag() {
        return externFlag;
    }

    public void setOnlineFlag(String onlineFlag) {
        this.onlineFlag = onlineFlag;
    }

    public String getOnlineFlag() {
        return onlineFlag;
    }

    public void setDriveNumSet(String driveNumSet) {
        this.driveNumSet = driveNumSet;
    }

    public String getDriveNumSet() {
        return driveNumSet;
    }

    /**
     * The parameter fdiTypSet writes the field fdiTypeSet.
     */
    public void setFdiTypeSet(String fdiTypSet) {
        fdiTypeSet = fdiTypSet;
    }

    public String getFdiTypeSet() {
        return fdiTypeSet;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getLocked() {
        return locked;
    }

    public void setLastFullBackup(String lastFullBackup) {
        this.lastFullBackup = lastFullBackup;
    }

    public String getLastFullBackup() {
        return lastFullBackup;
    }

    public void setLastSuccessfulBackup(String lastSuccessfulBackup) {
        this.lastSuccessfulBackup = lastSuccessfulBackup;
    }

    public String getLastSuccessfulBackup() {
        return lastSuccessfulBackup;
    }

    /**
     * subType is declared last, but both toString and getPropertyList place it right after
     * backupType.
     */
    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Builds a one-line dump. It starts with the prefix Result( and adds one label/value pair per
     * field through InfoUtils.createLabelWithValue, using the current is and separator characters.
     * Then come the inherited ORIGINAL marker, the original key and the insert, update and delete
     * marks, followed by a closing parenthesis. Values are read through the getters, so
     * getOverallDuration may compute and cache its value during this call.
     */
    @Override
    public String toString() {
        // StringBuffer collects the 68 field pairs plus the trailing bookkeeping part before a
        // single toString call.
        StringBuffer sb = new StringBuffer();
        sb.append("Result("); //$NON-NLS-1$
        // Each pair passes the label constant, the is character, the getter value and the
        // separator, in that argument order. When adding a field, add its pair here and a matching
        // entry in getPropertyList.
        sb.append(InfoUtils.createLabelWithValue(SAVESET, is, this.getSaveset(), separator));
        sb.append(InfoUtils.createLabelWithValue(TASK, is, this.getTask(), separator));
        sb.append(InfoUtils.createLabelWithValue(SESAM_DATE, is, this.getSesamDate(), separator));
        sb.append(InfoUtils.createLabelWithValue(CNT, is, this.getCnt(), separator));
        sb.append(InfoUtils.createLabelWithValue(FDI_TYPE, is, this.getFdiType(), separator));
        sb.append(InfoUtils.createLabelWithValue(FDI_TYPE_SET, is, this.getFdiTypeSet(), separator));
        sb.append(InfoUtils.createLabelWithValue(MEDIA_POOL, is, this.getMediaPool(), separator));
        sb.append(InfoUtils.createLabelWithValue(LBL_CNT, is, this.getLblCnt(), separator));
        sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM, is, this.getDriveNum(), separator));
        sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM_SET, is, this.getDriveNumSet(), separator));
        sb.append(InfoUtils.createLabelWithValue(I_NAME, is, this.getIName(), separator));
        sb.append(InfoUtils.createLabelWithValue(CLIENT_ID, is, this.getClientId(), separator));
        sb.append(InfoUtils.createLabelWithValue(CLIENT, is, this.getClient(), separator));
        sb.append(InfoUtils.createLabelWithValue(CLIENT_OS, is, this.getClientOs(), separator));
        sb.append(InfoUtils.createLabelWithValue(SESAM_VERSION, is, this.getSesamVersion(), separator));
        sb.append(InfoUtils.createLabelWithValue(DATA_MOVER, is, this.getDataMover(), separator));
        sb.append(InfoUtils.createLabelWithValue(SBC_VERSION, is, this.getSbcVersion(), separator));
        sb.append(InfoUtils.createLabelWithValue(SMS_VERSION, is, this.getSmsVersion(), separator));
        sb.append(InfoUtils.createLabelWithValue(LOCATION, is, this.getLocation(), separator));
        sb.append(InfoUtils.createLabelWithValue(SOURCE, is, this.getSource(), separator));
        sb.append(InfoUtils.createLabelWithValue(EXCLUDE, is, this.getExclude(), separator));
        sb.append(InfoUtils.createLabelWithValue(EXCLUDE_TYPE, is, this.getExcludeType(), separator));
        sb.append(InfoUtils.createLabelWithValue(VERSION_ID, is, this.getVersionId(), separator));
        sb.append(InfoUtils.createLabelWithValue(PRIORITY, is, this.getPriority(), separator));
        sb.append(InfoUtils.createLabelWithValue(LOCKED, is, this.getLocked(), separator));
        sb.append(InfoUtils.createLabelWithValue(EOL, is, this.getEol(), separator));
        sb.append(InfoUtils.createLabelWithValue(START_TIME, is, this.getStartTime(), separator));
        sb.append(InfoUtils.createLabelWithValue(STOP_TIME, is, this.getStopTime(), separator));
        sb.append(InfoUtils.createLabelWithValue(SESSION_ID, is, this.getSessionId(), separator));
        sb.append(InfoUtils.createLabelWithValue(STATE, is, this.getState(), separator));
        sb.append(InfoUtils.createLabelWithValue(BLOCKS, is, this.getBlocks(), separator));
        sb.append(InfoUtils.createLabelWithValue(DATA_SIZE, is, this.getDataSize(), separator));
        sb.append(InfoUtils.createLabelWithValue(MSG, is, this.getMsg(), separator));
        sb.append(InfoUtils.createLabelWithValue(SMS_FLAG, is, this.getSmsFlag(), separator));
        sb.append(InfoUtils.createLabelWithValue(SBC_START, is, this.getSbcStart(), separator));
        sb.append(InfoUtils.createLabelWithValue(SAVESET_EXIST, is, this.getSavesetExist(), separator));
        sb.append(InfoUtils.createLabelWithValue(BACKUP_CMD, is, this.getBackupCmd(), separator));
        sb.append(InfoUtils.createLabelWithValue(BACKUP_TYPE, is, this.getBackupType(), separator));
        // subType is printed here, next to backupType, rather than at its declaration position.
        sb.append(InfoUtils.createLabelWithValue(SUB_TYPE, is, this.getSubType(), separator));
        sb.append(InfoUtils.createLabelWithValue(INTERPRETER, is, this.getInterpreter(), separator));
        sb.append(InfoUtils.createLabelWithValue(BACKUP_OPTIONS, is, this.getBackupOptions(), separator));
        sb.append(InfoUtils.createLabelWithValue(RESTORE_OPTIONS, is, this.getRestoreOptions(), separator));
        sb.append(InfoUtils.createLabelWithValue(BSR_FLAG, is, this.getBsrFlag(), separator));
        sb.append(InfoUtils.createLabelWithValue(EXTERN_FLAG, is, this.getExternFlag(), separator));
        sb.append(InfoUtils.createLabelWithValue(ONLINE_FLAG, is, this.getOnlineFlag(), separator));
        sb.append(InfoUtils.createLabelWithValue(COMPRESS_FLAG, is, this.getCompressFlag(), separator));
        sb.append(InfoUtils.createLabelWithValue(CRYPT_FLAG, is, this.getCryptFlag(), separator));
        sb.append(InfoUtils.createLabelWithValue(CRYPT_KEY, is, this.getCryptKey(), separator));
        sb.append(InfoUtils.createLabelWithValue(VERIFY_STATE, is, this.getVerifyState(), separator));
        sb.append(InfoUtils.createLabelWithValue(VERIFY_DATE, is, this.getVerifyDate(), separator));
        sb.append(InfoUtils.createLabelWithValue(CHECKSUM, is, this.getChecksum(), separator));
        sb.append(InfoUtils.createLabelWithValue(ORIGINAL_SAVESET, is, this.getOriginalSaveset(), separator));
        sb.append(InfoUtils.createLabelWithValue(COPY_FROM, is, this.getCopyFrom(), separator));
        sb.append(InfoUtils.createLabelWithValue(REFERENCE_TYPE, is, this.getReferenceType(), separator));
        sb.append(InfoUtils.createLabelWithValue(REFERENCE_SSID, is, this.getReferenceSsid(), separator));
        sb.append(InfoUtils.createLabelWithValue(BASED_ON_FULL, is, this.getBasedOnFull(), separator));
        sb.append(InfoUtils.createLabelWithValue(BASED_ON, is, this.getBasedOn(), separator));
        sb.append(InfoUtils.createLabelWithValue(THROUGHPUT, is, this.getThroughput(), separator));
        sb.append(InfoUtils.createLabelWithValue(DURATION, is, this.getDuration(), separator));
        sb.append(InfoUtils.createLabelWithValue(MULTI_SOURCE, is, this.getMultiSource(), separator));
        sb.append(InfoUtils.createLabelWithValue(PROCESSED, is, this.getProcessed(), separator));
        sb.append(InfoUtils.createLabelWithValue(NOTPROCESSED, is, this.getNotprocessed(), separator));
        sb.append(InfoUtils.createLabelWithValue(EXCLUDED, is, this.getExcluded(), separator));
        // uuid comes before userComment here, while getPropertyList lists userComment first.
        sb.append(InfoUtils.createLabelWithValue(UUID, is, this.getUuid(), separator));
        sb.append(InfoUtils.createLabelWithValue(USER_COMMENT, is, this.getUserComment(), separator));
        // The three non-table values follow the table fields. Reading overallDuration at the end
        // may set it from the timestamps as a side effect.
        sb.append(InfoUtils.createLabelWithValue(LAST_FULL_BACKUP, is, this.getLastFullBackup(), separator));
        sb.append(InfoUtils.createLabelWithValue(LAST_SUCCESSFUL_BACKUP, is, this.getLastSuccessfulBackup(), separator));
        sb.append(InfoUtils.createLabelWithValue(OVERALL_DURATION, is, this.getOverallDuration(), separator));
        // ORIGINAL is inherited from Markable and is appended as is, without the is and separator
        // characters around it.
        sb.append(ORIGINAL);
        // Reuses the SAVESET label for originalPK, so the current key and the original key both
        // appear under the same label in the output.
        sb.append(InfoUtils.createLabelWithValue(SAVESET, is, this.getOriginalPK(), separator));
        // INSERT, UPDATE, DELETE and the matching is-methods come from Markable. Their boolean
        // values go through the same label/value helper as the String values.
        sb.append(InfoUtils.createLabelWithValue(INSERT, is, this.isInsert(), separator));
        sb.append(InfoUtils.createLabelWithValue(UPDATE, is, this.isUpdate(), separator));
        sb.append(InfoUtils.createLabelWithValue(DELETE, is, this.isDelete(), separator));
        // Closes the parenthesis opened by the Result( prefix.
        sb.append(")"); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * Setzt Trenn- und Zuweisungszeichen dauerhaft und liefert danach {@link #toString()}.
     *
     * @see #toString()
     */
    public String toString(char separator, char is) {
        // The parameter order is separator first, then is, which is the reverse of the order in
        // which the fields reach createLabelWithValue. Swapping the arguments at a call site swaps
        // the two characters in the output.
        this.separator = separator;
        this.is = is;
        return toString();
    }

    /**
     * Builds a new list on each call with 68 entries, one per String field except originalPK. Each
     * entry comes from InfoUtils.createResultProperty with a label constant, the getter value and
     * a category key. The keys group the entries as CLIENT for clientId through location, SOURCE
     * for source and the excludes, SUMMARY for throughput through excluded, and INFO for the user
     * comment and uuid. All other entries get RESULT.
     */
    public ArrayList<MapBasedProperty> getPropertyList() {
        ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();
        // Category keys are plain string literals repeated for each entry, so the compiler cannot
        // catch a mistyped key. Copy an existing key when adding a field.
        list.add(InfoUtils.createResultProperty(SAVESET, getSaveset(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(TASK, getTask(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SESAM_DATE, getSesamDate(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CNT, getCnt(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(FDI_TYPE, getFdiType(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(FDI_TYPE_SET, getFdiTypeSet(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(MEDIA_POOL, getMediaPool(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(LBL_CNT, getLblCnt(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DRIVE_NUM, getDriveNum(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DRIVE_NUM_SET, getDriveNumSet(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(I_NAME, getIName(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        // From CLIENT_ID to LOCATION the client category key is used; the block ends just before
        // SOURCE.
        list.add(InfoUtils.createResultProperty(CLIENT_ID, getClientId(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CLIENT, getClient(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CLIENT_OS, getClientOs(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SESAM_VERSION, getSesamVersion(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DATA_MOVER, getDataMover(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SBC_VERSION, getSbcVersion(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SMS_VERSION, getSmsVersion(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(LOCATION, getLocation(), "PROPERTY_CATEGORY_CLIENT")); //$NON-NLS-1$
        // Source and the two exclude values form the source category.
        list.add(InfoUtils.createResultProperty(SOURCE, getSource(), "PROPERTY_CATEGORY_SOURCE")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EXCLUDE, getExclude(), "PROPERTY_CATEGORY_SOURCE")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EXCLUDE_TYPE, getExcludeType(), "PROPERTY_CATEGORY_SOURCE")); //$NON-NLS-1$
        // The result category resumes for versionId and every following field up to basedOn.
        list.add(InfoUtils.createResultProperty(VERSION_ID, getVersionId(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(PRIORITY, getPriority(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(LOCKED, getLocked(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EOL, getEol(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(START_TIME, getStartTime(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(STOP_TIME, getStopTime(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SESSION_ID, getSessionId(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(STATE, getState(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BLOCKS, getBlocks(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DATA_SIZE, getDataSize(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(MSG, getMsg(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SMS_FLAG, getSmsFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SBC_START, getSbcStart(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SAVESET_EXIST, getSavesetExist(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BACKUP_CMD, getBackupCmd(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BACKUP_TYPE, getBackupType(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(SUB_TYPE, getSubType(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(INTERPRETER, getInterpreter(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BACKUP_OPTIONS, getBackupOptions(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(RESTORE_OPTIONS, getRestoreOptions(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BSR_FLAG, getBsrFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EXTERN_FLAG, getExternFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(ONLINE_FLAG, getOnlineFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(COMPRESS_FLAG, getCompressFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CRYPT_FLAG, getCryptFlag(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CRYPT_KEY, getCryptKey(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(VERIFY_STATE, getVerifyState(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(VERIFY_DATE, getVerifyDate(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(CHECKSUM, getChecksum(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(ORIGINAL_SAVESET, getOriginalSaveset(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(COPY_FROM, getCopyFrom(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(REFERENCE_TYPE, getReferenceType(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(REFERENCE_SSID, getReferenceSsid(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BASED_ON_FULL, getBasedOnFull(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(BASED_ON, getBasedOn(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        // Throughput through excluded use the summary category.
        list.add(InfoUtils.createResultProperty(THROUGHPUT, getThroughput(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(DURATION, getDuration(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(MULTI_SOURCE, getMultiSource(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(PROCESSED, getProcessed(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(NOTPROCESSED, getNotprocessed(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(EXCLUDED, getExcluded(), "PROPERTY_CATEGORY_SUMMARY")); //$NON-NLS-1$
        // The user comment and uuid use the info category, in the reverse order from toString.
        list.add(InfoUtils.createResultProperty(USER_COMMENT, getUserComment(), "PROPERTY_CATEGORY_INFO")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(UUID, getUuid(), "PROPERTY_CATEGORY_INFO")); //$NON-NLS-1$
        // The three non-table values return to the result category and come last. The
        // OVERALL_DURATION entry calls getOverallDuration and may cache the derived value.
        list.add(InfoUtils.createResultProperty(LAST_FULL_BACKUP, getLastFullBackup(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(LAST_SUCCESSFUL_BACKUP, getLastSuccessfulBackup(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$
        list.add(InfoUtils.createResultProperty(OVERALL_DURATION, getOverallDuration(), "PROPERTY_CATEGORY_RESULT")); //$NON-NLS-1$

        // A new ArrayList is returned each time, so a caller changing it does not affect later
        // calls.
        return list;
    }

    /**
     * Console check that prints the property list of an empty Result. The work is scheduled on the
     * Swing event dispatch thread through SwingUtilities.invokeLater, and main returns right after
     * scheduling it.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // A freshly constructed Result, so every String value is empty text when the list
                // is built.
                Result result = new Result();

                // The wildcard list type is enough here because only Object.toString is needed, so
                // each entry prints in whatever form MapBasedProperty.toString gives.
                ArrayList<?> list = result.getPropertyList();
                for (Object value : list) {
                    Object obj = value;
                    System.out.println(obj.toString());
                }
            }
        });
    }
}
