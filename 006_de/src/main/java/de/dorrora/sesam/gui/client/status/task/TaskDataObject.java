/*
 * Flattens one Results record into a serializable bean of Lombok-generated getters and setters,
 * one field per displayed value. The main constructor copies each value across and derives a few
 * of them. It computes overallDuration from the start and stop times, moves implausible years into
 * the current year and turns absent values into defaults or null. The source record is also kept,
 * so getServer can read from it later.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.type.StateType;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

public class TaskDataObject extends AbstractSerializableObject {

	private static final long serialVersionUID = -1504304959206524985L;

	@Getter @Setter private String task;
	@Getter @Setter private StateType state;
	@Getter @Setter private StateType savesetState;
	@Getter @Setter private String sessionId;
	@Getter @Setter private Date sesamDate;
	@Getter @Setter private Date startTime;
	@Getter @Setter private Date sbcStartTim;
	@Getter @Setter private Long duration;
	/**
	 * Seconds between startTime and stopTime, derived in the constructor rather than read from the
	 * record; null when either time is missing or the gap is not positive.
	 */
	@Getter @Setter private Long overallDuration;
	@Getter @Setter private Date stopTime;
	@Getter @Setter private String fdiType;
	@Getter @Setter private String fdiTypeSet;
	@Getter @Setter private Long cnt;
	@Getter @Setter private Double blocks;
	@Getter @Setter private Double dataSize;
	@Getter @Setter private Double throughput;
	@Getter @Setter private Long savesetCount;
	@Getter @Setter private String savesetPool;
	@Getter @Setter private String backupId;
	@Getter @Setter private String savesetId;
	@Getter @Setter private String originalSaveset;
	@Getter @Setter private String client;
	@Getter @Setter private Date lastFull;
	@Getter @Setter private Boolean ssddFlag;
	@Getter @Setter private String msg;
	@Getter @Setter private String mediaPool;
	@Getter @Setter private String label;
	@Getter @Setter private String startMedia;
	@Getter @Setter private Date eol;
	@Getter @Setter private Date savesetEol;
	@Getter @Setter private String userComment;
	@Getter @Setter private Long driveNum;
	@Getter @Setter private String verifyState;
	@Getter @Setter private Date verifyDate;
	@Getter @Setter private String backupType;
	@Getter @Setter private String source;
	@Getter @Setter private String exclude;
	@Getter @Setter private Date lastSuccessfulRun;
	/**
	 * Primitive, so it is false unless set; the constructor never touches it.
	 */
	@Getter @Setter private boolean restartTask;
	@Getter @Setter private Long processed;
	@Getter @Setter private Long notprocessed;
	@Getter @Setter private Long excluded;
	@Getter @Setter private Boolean locked;
	@Getter @Setter private Boolean externFlag;
	@Getter @Setter private String basedOnFull;
	@Getter @Setter private String basedOn;
	@Getter @Setter private String dataMover;
	@Getter @Setter private Double totalSize;
	@Getter @Setter private Double storedSize;
	@Getter @Setter private Double dedupCompression;
	@Getter @Setter private Boolean compressFlag;
	@Getter @Setter private Long lblCnt;

	@Getter @Setter private Results result;

	/**
	 * Leaves every field null (restartTask false), so getServer returns null on such an instance.
	 */
	public TaskDataObject() {}


	/**
	 * lastFull and lastFullSuccessful are applied only when non-null. The assert runs only with
	 * assertions enabled; otherwise a null result fails at the first getter call.
	 */
	public TaskDataObject(Date lastFull, Date lastFullSuccessful, Results result) {
		assert result != null;
		this.result = result;
		setState(result.getState());
		setSavesetState(result.getSavesetState());
		setTask(result.getTask());
		setSesamDate(fixYear(result.getSesamDate()));
		setStartTime(result.getStartTime());
		setSbcStartTim(result.getSbcStart());
		setDuration(result.getDuration());
		setStopTime(result.getStopTime());
		// Reads the fields just set above. Example: start 10:00:00.000 and stop 10:05:30.400 give
		// 330400 ms, which integer division turns into 330 seconds.
		if(result.getStopTime()!=null && result.getStartTime()!=null){
			long difference = stopTime.getTime() - startTime.getTime();
			if(difference > 0){
				overallDuration = (difference / 1000);
			}
		}
		// Non-null values are stored as their toString text; absent ones stay null here, while
		// verifyState and backupType below fall back to an empty string.
		setFdiType(result.getFdiType()!=null?result.getFdiType().toString():null);
		setFdiTypeSet(result.getFdiTypeSet()!=null?result.getFdiTypeSet().toString():null);
		setCnt(result.getCnt());
		setBlocks(result.getBlocks());
		setDataSize(result.getDataSize());
		setThroughput(result.getThroughput());
		setCompressFlag(result.getCompressFlag());
		setSavesetCount(result.getTotalSavesetCount());
		setSavesetPool(result.getSavesetPool());
		setBackupId(result.getName());
		setSavesetId(result.getSavesetId());
		setOriginalSaveset(result.getOriginalSaveset());
		setClient(result.getClient());
		if(lastFull != null){
			setLastFull(lastFull);
		}
		setSsddFlag(result.getSsddFlag());
		setMsg(result.getSepcomment());
		setSessionId(result.getSessionId());
		setMediaPool(result.getMediaPool());
		setLabel(result.getLabel());
		setStartMedia(result.getStartMedia());
		setLblCnt(result.getLblCnt());
		setEol(result.getEol());
		setSavesetEol(result.getSavesetEol());
		setUserComment(result.getUsercomment());
		// A missing drive number becomes -1, not null.
		setDriveNum(result.getDriveNum()!=null?result.getDriveNum().longValue():-1);
		setVerifyState(result.getVerifyState()!=null?result.getVerifyState().toString():"");
		setVerifyDate(result.getVerifyDate());
		setBackupType(result.getBackupType()!=null?result.getBackupType().toString():"");
		setSource(result.getSource());
		setExclude(result.getExclude());
		if(lastFullSuccessful != null){
			setLastSuccessfulRun(lastFullSuccessful);
		}
		// Any NumberFormatException raised while reading a counter leaves that field null instead
		// of failing the whole constructor.
		try{
			if(result.getProcessed() != null){
				setProcessed(result.getProcessed());
			}else{
				setProcessed(null);
			}
		}catch(NumberFormatException e){
			setProcessed(null); //daten nicht behalten, wenn unbrauchbar
		}
		try{
			if(result.getNotprocessed() != null){
				setNotprocessed(result.getNotprocessed());
			}else{
				setNotprocessed(null);
			}
		}catch(NumberFormatException e){
			setNotprocessed(null); //daten nicht behalten, wenn unbrauchbar
		}
		try{
			if(result.getExcluded() != null){
				// Only this counter is converted through SEPUtils.toLong; processed and
				// notprocessed are passed on as returned.
				setExcluded(SEPUtils.toLong(result.getExcluded()));
			}else{
				setExcluded(null);
			}
		}catch(NumberFormatException e){
			setExcluded(null); //daten nicht behalten, wenn unbrauchbar
		}
		// Null or false in the record both end as FALSE, so locked is never null after
		// construction.
		setLocked(Boolean.FALSE);
		if(Boolean.TRUE.equals(result.getLocked())){
			setLocked(Boolean.TRUE);
		}

		// Same rule as locked: only an explicit true gives TRUE.
		setExternFlag(Boolean.FALSE);
		if(result.getExternFlag() != null && result.getExternFlag()){
			setExternFlag(Boolean.TRUE);
		}

		setBasedOnFull(result.getBasedOnFull());
		setBasedOn(result.getBasedOn());
		setDataMover(result.getDataMover());
		setTotalSize(result.getTotalSize());
		// Relies on fdiType and dataSize already being set above. Example: fdiType "GX", no total
		// size and dataSize 12.5 give totalSize 12.5. Since dataSize may itself be null, totalSize
		// can stay null.
		if(totalSize == null && StringUtils.isNotBlank(fdiType) && fdiType.matches("^G.*$")){
			totalSize = dataSize;
		}
		setStoredSize(result.getStoredSize());
		setDedupCompression(result.getDedupCompression());
	}

	/**
	 * Keeps month, day and time of day and only replaces a year outside 1900 to 2200. Example:
	 * year 0005 becomes the current year, while 2024 passes unchanged. The calendar uses the
	 * default time zone.
	 */
	private Date fixYear(Date date) {
		if (date == null) {
			return null;
		}
		GregorianCalendar cal = new GregorianCalendar();
		// The current year must be read before setTime moves the calendar to the given date.
		int year = cal.get(Calendar.YEAR);
		cal.setTime(date);
		// implausible years are replaced by the current year
		if (cal.get(Calendar.YEAR) < 1900 || cal.get(Calendar.YEAR) > 2200) {
			cal.set(Calendar.YEAR, year);
		}
		return cal.getTime();
	}

	/**
	 * The saveset of the older form: the result's name, kept as backupId.
	 */
	public String getSaveset() {
		return getBackupId();
	}

	/**
	 * Read live from the stored record rather than copied into a field; null when no record is
	 * held.
	 */
	public String getServer() {
		return null != result ? result.getOriginServer() : null;
	}




}
