/*
 * Creates, validates and schedules media pool events, which are media actions bound to a pool and
 * optionally to a schedule, drive, loader or media type. The central path is
 * generateMediaPoolEvent, which start, createStart, immediateMediaAction, create and, via create,
 * init all call. It clones immediate events, checks the schedule, sets the group flag and
 * priority, validates, and persists. When a schedule is named, it then generates a term of type
 * MEDIA for the stored event id. The class also supplies ACL parents, the base for generated event
 * names, a filter extension hiding immediate, restart and invisible events, and removal by
 * schedule together with its terms.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.dto.EventsScheduleParamDto;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.TermMediapoolEventDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;
import de.dorrora.sesam.restapi.core.filter.MediapoolsEventsFilter;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.HwLoadersDaoServer;
import de.dorrora.sesam.restapi.dao.MediaDaoServer;
import de.dorrora.sesam.restapi.dao.MediaPoolsDao;
import de.dorrora.sesam.restapi.dao.MediaPoolsDaoServer;
import de.dorrora.sesam.restapi.dao.MediaTypesDaoServer;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDao;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.MediapoolsEventsMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service("mediapoolsEventsDao")
public class MediapoolsEventsDaoImpl extends AbstractEventsDaoImpl<MediapoolsEvents, MediapoolsEventsMapper> implements
        MediapoolsEventsDaoServer {
    
    static {
        CacheFactory.add(MediapoolsEvents.class, new EntityCache(MediapoolsEventsDaoServer.class, "mediapools_events"));
    }
    public static final int MAX_EVENT_NAME_LENGTH;
    
    static {
        int length = 255;
        try {
            Field f = MediapoolsEvents.class.getDeclaredField("name");
            Length l = f.getAnnotation(Length.class);
            length = l.max();
        } catch (NoSuchFieldException | SecurityException e) {
        }
        MAX_EVENT_NAME_LENGTH = length;
    }
    
    @Override
    public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
        if( !(entity instanceof MediapoolsEvents)) {
            return null;
        }
        MediapoolsEvents event = (MediapoolsEvents) entity;
        List<IAclEnabledDao.ParentObject> parents = new ArrayList<>();
        if (event != null) {
            if (StringUtils.isNotBlank(event.getPoolName())) {
                parents.add(new IAclEnabledDao.ParentObject(event.getPoolName(),
                        MediaPoolsDao.class.getSimpleName()));
            }
            if (StringUtils.isNotBlank(event.getScheduleName())) {
                parents.add(new IAclEnabledDao.ParentObject(event.getScheduleName(),
                        SchedulesDao.class.getSimpleName()));
            }
        }
        return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
    }
    
    @Override
    public List<String> getParentOrigins() {
        // Origin names for the two parent kinds, in the same order as getParentObjects adds them.
        return Arrays.asList(new String[] {
                "MediaPools",
                "Schedules"
        });
    }
    
    @Override
    protected void validate(final MediapoolsEvents entry) throws ServiceException {
        assert (entry != null);
        // Fills defaults in place, so callers see the changed entry. Immediate events default to
        // priority 0, all others to 1.
        if (entry.getImmediateFlag() == null) {
            entry.setImmediateFlag(Boolean.FALSE);
        }
        if (entry.getPriority() == null) {
            entry.setPriority(Boolean.TRUE.equals(entry.getImmediateFlag()) ? 0L : 1L);
        }
        if (entry.getGrpFlag() == null) {
            entry.setGrpFlag(Boolean.FALSE);
        }
        if ( entry.getSuppress() == null ) {
            entry.setSuppress(Boolean.FALSE);
        }
        // check priority for suppress event
        if ( Boolean.TRUE.equals(entry.getSuppress())
                && entry.getPriority() != null
                && entry.getPriority() < 2
                ) {
            // For example, a suppressed event with priority 0 or 1 is raised to 2, while priority
            // 5 is kept.
            entry.setPriority(2L);
        }
        // Each reference is only checked when set; a blank pool or media type and a null loader or
        // drive pass this step.
        if (StringUtils.isNotBlank(entry.getPoolName())) {
            MediaPools mp = this.getDaos().getService(MediaPoolsDaoServer.class).get(entry.getPoolName());
            if (mp == null) {
                throw new ObjectNotFoundException("mediapoolsEvent.pool", entry.getPoolName());
            }
        }
        if (StringUtils.isNotBlank(entry.getMediaType())) {
            MediaTypes type = this.getDaos().getService(MediaTypesDaoServer.class).get(entry.getMediaType());
            if (type == null) {
                throw new ObjectNotFoundException("mediapoolsEvent.mediaType", entry.getMediaType());
            }
        }
        if (entry.getLoaderNum() != null) {
            HwLoaders loader = this.getDaos().getService(HwLoadersDaoServer.class).get(entry.getLoaderNum());
            if (loader == null) {
                throw new ObjectNotFoundException("mediapoolsEvent.loader", entry.getLoaderNum());
            }
        }
        if (entry.getDriveNum() != null) {
            HwDrives drive = this.getDaos().getService(HwDrivesDaoServer.class).get(entry.getDriveNum());
            if (drive == null) {
                throw new ObjectNotFoundException("mediapoolsEvent.drive", entry.getDriveNum());
            }
        }
        // Base validation runs after the defaults are filled and the references are resolved.
        super.validate(entry);
    }
    
    @Override
    public MediapoolsEvents generateMediaPoolEvent(final MediapoolsEvents mediaEvent, final EventsScheduleParamDto dto,
            final Long prio) throws ServiceException {
        assert (mediaEvent != null);
        String method = "generateMediaPoolEvent";
        getLogger().start(method, mediaEvent, dto, prio);
        // A non-immediate event is changed in place, so the caller's object receives the priority,
        // flags and id.
        MediapoolsEvents event = mediaEvent;
        if (Boolean.TRUE.equals(event.getImmediateFlag())) {
            // immediate_mediaaction does not overwrite the values of original event
            event = JsonUtil.cloneModel(event);
            assert event != null;
        }
        // Only null is rejected here; a blank pool name passes this check and is also skipped by
        // validate.
        if (event.getPoolName() == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "pool");
        }
        if (event.getExec() == null) {
            event.setExec(true);
        }
        // Recorded before the event is persisted and handed to persistEvent.
        boolean eventIdSet = (event.getId() != null);

        checkScheduleOnGenerateEvent(event, dto);

        // An event without a drive becomes a group event.
        event.setGrpFlag(event.getDriveNum() == null);

        // An explicit prio always wins. For example, with prio null, an immediate event and no
        // stored priority, the result is 0; with prio 3, it is 3.
        if (prio == null) {
            if (event.getPriority() == null) {
                event.setPriority(Boolean.TRUE.equals(event.getImmediateFlag()) ? 0L : 1L);
            }
        } else {
            event.setPriority(prio);
        }
        // Clearing suppress keeps validate from raising the priority to 2 on this path.
        event.setSuppress(false);
        try {
            this.validate(event);
        } catch (ServiceException e) {
            // On a validation failure for an immediate event whose schedule exists, the schedule
            // is removed before the exception is rethrown.
            if (StringUtils.isNotBlank(event.getScheduleName()) && Boolean.TRUE.equals(event.getImmediateFlag())
                    && this.getDaos().getService(SchedulesDaoServer.class).get(event.getScheduleName()) != null) {
                this.getDaos().getService(SchedulesDaoServer.class).remove(event.getScheduleName());
            }
            throw e;
        }
        // Persisting comes first because the term below needs the stored event id.
        persistEvent(event, eventIdSet);
        if (StringUtils.isNotBlank(event.getScheduleName())) {
            EventType eventType = this.getTermsEventType();
            assert eventType != null;
            // The term carries the event id, the schedule name, the MEDIA type and whether the
            // event is immediate.
            Terms term = this.getDaos().getService(TermsDaoServer.class).generateTerm(event.getId(), event.getScheduleName(), eventType,
                    Boolean.TRUE.equals(event.getImmediateFlag()));
            getLogger().debug(method, LogGroup.TRANSFER, "generated execute term " + term.getId());
        }
        getLogger().success(method);
        return event;
    }
    
    @Override
    protected EventType getTermsEventType() {
        return EventType.MEDIA;
    }

    @Override
    protected String getBaseNameForEvent(final MediapoolsEvents event) {
        assert (event != null);
        String baseName = null;
        if (StringUtils.isNotBlank(event.getPoolName())) {
            baseName = event.getPoolName();
        }
        if (StringUtils.isNotBlank(event.getScheduleName())) {
            if (StringUtils.isNotBlank(baseName)) {
                baseName += "_" + event.getScheduleName();
            } else {
                baseName = event.getScheduleName();
            }
        }
        return baseName;
    }

    @Override
    protected int getMaxEventNameLength() {
        return MAX_EVENT_NAME_LENGTH;
    }

    @Override
    protected List<MediapoolsEvents> getByName(final String name) throws ServiceException {
        // A blank name returns an empty list without querying, so callers never get null.
        List<MediapoolsEvents> events = null;
        if (StringUtils.isNotBlank(name)) {
            DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
            assert provider != null;
            provider.getWhereClause().andEqualTo("name", name);
            events = this.selectDynamic(provider);
        }
        return (events != null) ? events : Collections.<MediapoolsEvents>emptyList();
    }

    @Override
    protected void postProcessFilterQuery(final AbstractFilter filter, final DynamicSqlPropertiesProvider provider) {
        super.postProcessFilterQuery(filter, provider);
        // Hiding only applies when the filter is a MediapoolsEventsFilter with hideInvisible set
        // to TRUE; any other filter includes everything.
        boolean includeInvisible = true;
        if( filter instanceof MediapoolsEventsFilter ) {
            includeInvisible = !Boolean.TRUE.equals(((MediapoolsEventsFilter)filter).getHideInvisible());
        }
        if (!includeInvisible) {
            // Null names are kept. In SQL LIKE, "_" matches any single character, so "Immediate_%"
            // excludes names starting with "Immediate" followed by at least one character.
            provider.getWhereClause().andCondition(
                    "(" + doPrefixColumn("name") + " IS NULL OR (" +
                            doPrefixColumn("name") + " NOT LIKE 'Immediate_%' AND " +
            doPrefixColumn("name") + " NOT LIKE 'Restart_%'))");
            // Keeps rows whose visible column is null or anything other than '0'.
            provider.getWhereClause().andCondition(
                    "(" + doPrefixColumn("visible") + " IS NULL OR " +
            doPrefixColumn("visible") + " <> '0')");
        }
    }

    @Override
    public List<MediapoolsEvents> filter(final MediapoolsEventsFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    @Override
    public List<MediapoolsEvents> filter(final EventsFilter filter) throws ServiceException {
        return super.filter(filter);
    }
    
    /**
     * Starts a stored event by id, using its own schedule parameters with optional overrides for
     * duration, start and priority.
     */
    @Override
    public MediapoolsEvents start(final Long eventId, final Boolean immediateStart, final Date start, final Long duration, final Long prio)
            throws ServiceException {
        if (eventId == null) {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "eventId");
        }
        MediapoolsEvents event = this.get(eventId);
        if (event == null) {
            throw new ObjectNotFoundException("MediapoolsEvents", eventId);
        }
        EventsScheduleParamDto dto = this.getScheduleParams(event);
        assert dto != null;
        if (duration != null) {
            dto.setDuration(duration);
        }
        // A missing start means now and also forces the immediate flag. With a start given and
        // immediateStart false, the flag is left as stored.
        dto.setStartDate(start == null ? new Date() : start);
        if ((start == null) || Boolean.TRUE.equals(immediateStart)) {
            event.setImmediateFlag(Boolean.TRUE);
        }
        return generateMediaPoolEvent(event, dto, prio);
    }

    @Override
    public MediapoolsEvents createStart(final MediapoolsEvents event) throws ServiceException {
        assert (event != null);
        EventsScheduleParamDto dto = this.getScheduleParams(event);
        assert (dto != null);
        return generateMediaPoolEvent(event, dto, null);
    }
    
    @Override
    public MediapoolsEvents immediateMediaAction(final MediapoolsEvents event, final Date start, final Long duration, final Long lifeTime,
            final Long priority) throws ServiceException {
        assert (event != null);
        // The event is only marked immediate when no schedule is named. The parameter object is
        // new, so null start, duration or lifetime values pass through unchanged.
        if (StringUtils.isBlank(event.getScheduleName())) {
            event.setImmediateFlag(true);
        }
        EventsScheduleParamDto dto = new EventsScheduleParamDto();
        dto.setStartDate(start);
        dto.setDuration(duration);
        dto.setLifeTime(lifeTime);
        return generateMediaPoolEvent(event, dto, priority);
    }
    
    @Override
    public Boolean removeBySchedule(final String name) throws ServiceException {
        // Rejects an empty name and the literal string "null". Terms of the schedule are removed
        // before its events.
        if (!StringUtils.isEmpty(name) && !"null".equals(name)) {
            this.getDaos().getService(TermsDaoServer.class).removeBySchedule(name);
            DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
            assert provider != null;
            provider.getWhereClause().andEqualTo("schedule", name);
            // True whenever removeDynamic returns zero or more, so deleting no rows still counts
            // as success.
            return this.removeDynamic(provider) >= 0;
        } else {
            throw new IllegalParameterException(IllegalParameterException.IPEMessage.PARAMETER_MISSING, "name");
        }
    }
    
    @Override
    public List<TermMediapoolEventDto> getByTerm(final Date nextExec) throws ServiceException {
        List<Terms> terms = this.getDaos().getService(TermsDaoServer.class).getByNextExec(nextExec);
        List<TermMediapoolEventDto> results = new ArrayList<>();
        // Each term's id is used as the event id; terms without a matching event are skipped.
        for (Terms term : terms) {
            MediapoolsEvents event = this.get(term.getId());
            if (event == null) {
                continue;
            }
            TermMediapoolEventDto dto = new TermMediapoolEventDto();
            dto.setObject(event);
            dto.setTerm(term);
            results.add(dto);
        }
        return results;
    }
    
    @Override
    public MediapoolsEvents init(final MediapoolsEvents entry) throws ServiceException {
        // Forces an immediate INITIALIZE action. The pool comes from the media with the given
        // label. An unknown label sets the pool to null, which generateMediaPoolEvent then rejects
        // as a missing pool.
        entry.setImmediateFlag(true);
        entry.setAction(MediaActionType.INITIALIZE);
        if (StringUtils.isNotBlank(entry.getLabel())) {
            Media media = this.getDaos().getService(MediaDaoServer.class).get(entry.getLabel());
            entry.setPoolName(media != null ? media.getPoolName() : null);
        }
        // Goes through create, so a named schedule also triggers the remote daily-schedule call.
        return this.create(entry);
    }
    
    @Override
    public MediapoolsEvents create(final MediapoolsEvents event) throws ServiceException {
        assert (event != null);
        MediapoolsEvents retVal = this.generateMediaPoolEvent(event, this.getScheduleParams(event), null);
        if (StringUtils.isNotBlank(event.getScheduleName())) {
            // After the event is generated, a named schedule is passed to the remote
            // executeSMDailySchedule call with false and null as the other arguments.
            this.getDaos().getRemoteAccess().executeSMDailySchedule(false, event.getScheduleName(), null);
        }
        return retVal;
    }
}
