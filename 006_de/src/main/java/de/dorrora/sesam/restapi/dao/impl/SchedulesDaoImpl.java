/*
 * Spring data-access service for backup schedules: it reads, filters, validates, creates, updates,
 * renames and deletes schedule rows and keeps the dependent event, term and calendar-sheet data in
 * step. Reads go through get, getAll or filter, and each loaded schedule passes through fill so
 * that callers see a combined start date-time and no next execution once the schedule is disabled
 * or past its end. Writes pass through validate, which fixes placeholder names and fills in
 * defaults before the generic DAO stores the row. Deletion and renaming touch every event table
 * and the terms before the schedule row itself. create and update end by starting an asynchronous
 * calendar-sheet recalculation.
 */
package de.dorrora.sesam.restapi.dao.impl;

import de.dorrora.sesam.acl.AclManager;
import de.dorrora.sesam.acl.IAclEnabledDao;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Calendars;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.DefaultsKey;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.ScheduleReferenceDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.DayOfWeek;
import de.dorrora.sesam.model.type.ScheduleType;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.EventsFilter;
import de.dorrora.sesam.restapi.core.filter.SchedulesFilter;
import de.dorrora.sesam.restapi.core.terms.TermCalculator;
import de.dorrora.sesam.restapi.dao.CalendarsDaoServer;
import de.dorrora.sesam.restapi.dao.CommandEventsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GenericStringDao;
import de.dorrora.sesam.restapi.dao.MediapoolsEventsDaoServer;
import de.dorrora.sesam.restapi.dao.MigrationEventsDaoServer;
import de.dorrora.sesam.restapi.dao.NewdayEventsDaoServer;
import de.dorrora.sesam.restapi.dao.RestoreEventsDaoServer;
import de.dorrora.sesam.restapi.dao.SchedulesDaoServer;
import de.dorrora.sesam.restapi.dao.TaskEventsDaoServer;
import de.dorrora.sesam.restapi.dao.TermsDaoServer;
import de.dorrora.sesam.restapi.dao.UserSchedsDaoServer;
import de.dorrora.sesam.restapi.dao.cache.CacheFactory;
import de.dorrora.sesam.restapi.dao.cache.EntityCache;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.SchedulesMapper;
import de.dorrora.sesam.restapi.v2.backups.BackupsService;
import de.dorrora.sesam.restapi.v2.backups.dto.BackupDtoConverter;
import de.dorrora.sesam.restapi.v2.backups.dto.StartBackupDto;
import de.dorrora.sesam.restapi.v2.commands.CommandsServiceServer;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandDto;
import de.dorrora.sesam.restapi.v2.migrations.MigrationsService;
import de.dorrora.sesam.restapi.v2.migrations.dto.StartMigrationDto;
import de.dorrora.sesam.restapi.v2.newdayevents.NewdayEventsService;
import de.dorrora.sesam.restapi.v2.newdayevents.dto.StartNewdayEventDto;
import de.dorrora.sesam.restapi.v2.restores.RestoresService;
import de.dorrora.sesam.restapi.v2.restores.dto.StartRestoreDto;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("schedulesDao")
public class SchedulesDaoImpl extends GenericStringDao<Schedules, SchedulesMapper> implements SchedulesDaoServer {

	static {
		// Registers an entity cache for Schedules once, when the class loads. rename and the
		// generic DAO can then clear or flush it by name.
		CacheFactory.add(Schedules.class, new EntityCache(SchedulesDaoServer.class, "schedules"));
	}

	/**
	 * Written into sepcomment by generateImmediateSchedule, so rows created automatically carry a
	 * recognisable marker.
	 */
	public static final String AUTO_SESAM_UI_COMMENT = "auto generated";

	@Override
	public <U extends IEntity<?>> List<IAclEnabledDao.ParentObject> getParentObjects(final U entity) throws ServiceException {
		// A non-Schedules entity gets null. For a schedule the list stays empty, so the final
		// expression also yields null rather than an empty list.
		List<IAclEnabledDao.ParentObject> parents = null;
		if (!(entity instanceof Schedules)) {
			return parents;
		}
		parents = new ArrayList<>();
		return !parents.isEmpty() ? Collections.unmodifiableList(parents) : null;
	}

	@Override
	public String removeWithEvents(Schedules schedule) throws ServiceException {
		// Only the name of the argument is used. The row is reloaded through get so that deletion
		// works on the stored state, and a schedule that no longer exists fails with
		// ObjectNotFoundException.
		String name = schedule.getName();
		schedule = get(name);
		if (schedule == null) {
			throw new ObjectNotFoundException(Schedules.class.getSimpleName(), name);
		}
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider!=null;
		// Event tables and terms point at the schedule through a "schedule" column. One provider
		// with that condition is shared by all seven deleteDynamic calls, and all of them run
		// before the schedule row is removed.
		provider.getWhereClause().andEqualTo("schedule", schedule.getName());

		getDaos().getService(TaskEventsDaoServer.class).deleteDynamic(provider);
		getDaos().getService(RestoreEventsDaoServer.class).deleteDynamic(provider);
		getDaos().getService(MigrationEventsDaoServer.class).deleteDynamic(provider);
		getDaos().getService(MediapoolsEventsDaoServer.class).deleteDynamic(provider);
		getDaos().getService(CommandEventsDaoServer.class).deleteDynamic(provider);
		getDaos().getService(NewdayEventsDaoServer.class).deleteDynamic(provider);
		getDaos().getService(TermsDaoServer.class).deleteDynamic(provider);

		// The user-schedule table keys on "name" instead of "schedule", so it needs a fresh
		// provider with its own where clause.
		provider = new DynamicSqlPropertiesProvider();
		assert provider!=null;
		provider.getWhereClause().andEqualTo("name", schedule.getName());
		getDaos().getService(UserSchedsDaoServer.class).deleteDynamic(provider);

		// The schedule row is deleted last, after every row that references it is gone.
		return super.removeByObject(schedule);
	}

	@Override
	public ScheduleReferenceDto getReferences(final String name) throws ServiceException {
		ScheduleReferenceDto dto = new ScheduleReferenceDto();
		EventsFilter filter = new EventsFilter();
		filter.setSchedule(name);
		// Each event kind returns at most 100 rows. That is enough to show whether the schedule is
		// referenced and which events refer to it; ordering is cleared because it is irrelevant
		// here.
		filter.maxResults = 100;
		filter.orderBy = null;
		dto.setCommandEvents(getDaos().getService(CommandEventsDaoServer.class).filter(filter));
		dto.setMediapoolsEvents(getDaos().getService(MediapoolsEventsDaoServer.class).filter(filter));
		dto.setMigrationEvents(getDaos().getService(MigrationEventsDaoServer.class).filter(filter));
		dto.setNewdayEvents(getDaos().getService(NewdayEventsDaoServer.class).filter(filter));
		dto.setRestoreEvents(getDaos().getService(RestoreEventsDaoServer.class).filter(filter));
		dto.setTaskEvents(getDaos().getService(TaskEventsDaoServer.class).filter(filter));
		// Returns null when none of the six event lists holds anything. A non-null result means at
		// least one kind of event still uses the schedule.
		if (!dto.isReferenced()) {
			dto = null;
		}
		return dto;
	}

	@Override
	public Date getNextExec(final String name, Date date) throws ServiceException {
		Schedules sched = get(name);
		if (sched == null) {
			throw new ObjectNotFoundException("schedule", name);
		}
		// A null date means "from now". The calendar is seeded with that instant, and
		// TermCalculator computes the next run of the schedule from it.
		if (date == null) {
			date = new Date();
		}
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		return TermCalculator.nextExec(sched, cal);
	}

	@Override
	public List<Schedules> filter(final SchedulesFilter filter) throws ServiceException {
		// Each result is post-processed by fill, just like get and getAll, so every read path
		// shows the same adjusted next execution and start date-time.
		List<Schedules> schedules = super.filter(filter);
		if (CollectionUtils.isNotEmpty(schedules)) {
			for (Schedules s : schedules) {
				fill(s);
			}
		}
		return schedules;
	}

	@Override
	protected String doGetTableNameForFilter() {
		// The query alias of the schedules table. doPrefixColumn and the regex search column build
		// on it, for example "s.name".
		return "s";
	}

	@Override
	protected List<String> getColumnNamesForRegexSearch() {
		return List.of(doGetTableNameForFilter() + ".name");
	}

	@Override
	protected void postProcessFilterQuery(final AbstractFilter bFilter, final DynamicSqlPropertiesProvider provider) {
			assert provider!=null;
			super.postProcessFilterQuery(bFilter, provider);
			boolean includeInvisible = false;
			// Selected schedule types become an IN condition on p_base, using each enum's toString
			// value. An empty or missing types array adds no type restriction.
			if (bFilter instanceof SchedulesFilter filter) {
				if (ArrayUtils.isNotEmpty(filter.getTypes())) {
					List<String> values = new ArrayList<>();
					for (ScheduleType type : filter.getTypes()) {
						values.add(type.toString());
					}
				provider.getWhereClause().andIn(doPrefixColumn("p_base"), values);
				}
				// Invisible schedules are shown only when includeInvisible is explicitly TRUE. A
				// null value, or a filter of another class, hides them.
				includeInvisible = Boolean.TRUE.equals(filter.getIncludeInvisible());
			}

			if (!includeInvisible) {
				// Hides generated one-off schedules, whose names start with the Immediate_ or
				// Restart_ prefixes, while keeping rows whose name is NULL.
				provider.getWhereClause().andCondition("("+doPrefixColumn("name")+" IS NULL OR ("+doPrefixColumn("name")+" NOT LIKE 'Immediate_%' AND "+doPrefixColumn("name")+" NOT LIKE 'Restart_%'))");
				// A NULL visible column counts as visible. Only an explicit '0' hides the row.
				provider.getWhereClause().andCondition("("+doPrefixColumn("visible")+" IS NULL OR "+doPrefixColumn("visible")+" <> '0')");
			}
		// Sorting by calendar or by next execution is redirected, case-insensitively, to columns
		// under the query aliases r and t. An order-by on other columns passes through unchanged.
		if (StringUtils.isNotBlank(provider.getOrderByClause())) {
		    provider.setOrderByClause(Strings.CI.replace(provider.getOrderByClause(), "s.calendar", "r.name"));
		    provider.setOrderByClause(Strings.CI.replace(provider.getOrderByClause(), "s.next_exec", "t.next_exec"));
		}
	}

	@Override
	protected void validate(final Schedules entry) throws ServiceException {
		// Runs before everything else so that a bare placeholder name such as "Immediate_" is made
		// unique first. create's duplicate check then sees the final name.
		fixName(entry, DateUtils.getUniqueId());
		if (StringUtils.isNotBlank(entry.getName())) {
			// Replaces the name with its translation from the "Schedules" i18n context, but only
			// when the translated text differs.
			String n = I18n.translate("Schedules", entry.getName(), null);
			if (! Strings.CS.equals(entry.getName(), n)) {
		        entry.setName(n);
			}
		}

		// Missing fields get defaults: a one-off type, a start of now, a start time taken from the
		// start date, execution and the absolute and cyclic flags on, count 1, sub-count 0, and no
		// weekday selected.
		if (entry.getpBase() == null) {
			entry.setpBase(ScheduleType.ONCE);
		}
		if (entry.getStartDate() == null) {
			entry.setStartDate(new Date());
		}
		if (entry.getStartTime() == null) {
			entry.setStartTime(HumanDate.getTime(entry.getStartDate()));
		}
		if (entry.getExec() == null) {
			entry.setExec(Boolean.TRUE);
		}
		if (entry.getAbsFlag() == null) {
			entry.setAbsFlag(Boolean.TRUE);
		}
		if (entry.getCycFlag() == null) {
			entry.setCycFlag(Boolean.TRUE);
		}

		if (entry.getpCount() == null) {
			entry.setpCount(1L);
		}
		if (entry.getpSubCount() == null) {
			entry.setpSubCount(0L);
		}

		if (entry.getMo() == null) {
			entry.setMo(Boolean.FALSE);
		}
		if (entry.getTu() == null) {
			entry.setTu(Boolean.FALSE);
		}
		if (entry.getWe() == null) {
			entry.setWe(Boolean.FALSE);
		}
		if (entry.getTh() == null) {
			entry.setTh(Boolean.FALSE);
		}
		if (entry.getFr() == null) {
			entry.setFr(Boolean.FALSE);
		}
		if (entry.getSa() == null) {
			entry.setSa(Boolean.FALSE);
		}
		if (entry.getSu() == null) {
			entry.setSu(Boolean.FALSE);
		}

		// Type-specific defaults. An absolute monthly or yearly schedule needs a day of month
		// (and, for yearly, a month). A relative one needs a week of month and a day of week (and,
		// for yearly, a month). All of these default to 1 or DayOfWeek.DAY.
		switch (entry.getpBase()) {
		case MONTHLY:
			if (Boolean.TRUE.equals(entry.getAbsFlag())) {
				if (entry.getDayOfMth() == null) {
					entry.setDayOfMth(1L);
				}
			} else {
				if (entry.getWkOfMth() == null) {
					entry.setWkOfMth(1L);
				}
				if (entry.getDayOfWk() == null) {
					entry.setDayOfWk(DayOfWeek.DAY);
				}
			}
			break;
		case ONCE:
			// A one-off schedule is never cyclic, so the TRUE default set above is overridden here
			// regardless of what the caller sent.
			entry.setCycFlag(Boolean.FALSE);
			break;
		case WEEKLY:
			// A weekly schedule with no weekday chosen would have no day to run on, so Monday is
			// selected.
			if (!entry.isWeekDaySelected()) {
                entry.setMo(true);
			}
			break;
		case YEARLY:
			if (Boolean.TRUE.equals(entry.getAbsFlag())) {
				if (entry.getDayOfMth() == null) {
					entry.setDayOfMth(1L);
				}
				if (entry.getMthOfYea() == null) {
					entry.setMthOfYea(1L);
				}
			} else {
				if (entry.getMthOfYea() == null) {
					entry.setMthOfYea(1L);
				}
				if (entry.getWkOfMth() == null) {
					entry.setWkOfMth(1L);
				}
				if (entry.getDayOfWk() == null) {
					entry.setDayOfWk(DayOfWeek.DAY);
				}
			}
			break;
		default:
			break;
		}

		// The generic validation runs only after all defaults are filled, so it checks the
		// completed entity.
		super.validate(entry);
	}

	@Override
	public Schedules create(final Schedules entry) throws ServiceException {
		// Validation comes first, so the duplicate check below uses the translated and possibly
		// suffixed name.
		validate(entry);
		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider!=null;
		provider.getWhereClause().andEqualTo(doPrefixColumn("name"), entry.getName());
		// Any existing row with the same name rejects the create with CONSTRAINT_DUPLICATE.
		if (countDynamic(provider) > 0) {
			throw new IllegalParameterException(IllegalParameterException.IPEMessage.CONSTRAINT_DUPLICATE, entry.getName());
		}
		// A referenced calendar must exist. Linking one forces the type to USER, overriding
		// whatever validate chose.
		if (StringUtils.isNotBlank(entry.getCalendarUuid())) {
			Calendars calendar = getDaos().getService(CalendarsDaoServer.class).get(entry.getCalendarUuid());
			if (calendar == null) {
				throw new ObjectNotFoundException("calendarUuid", entry.getCalendarUuid());
			}
			entry.setpBase(ScheduleType.USER);
		}
		super.create(entry);
		// Started after the insert, so the background recalculation can find the new schedule by
		// name.
		updateCalSheets(entry);
		return entry;
	}

	@Override
	public Schedules generateImmediateSchedule(final Long duration) {
		Schedules schedule = new Schedules();
		schedule.setName("Immediate_");
		schedule.setCycFlag(false);
		schedule.setAbsFlag(false);
		schedule.setpCount(1L);
		schedule.setpBase(ScheduleType.ONCE);
		schedule.setStartDate(new Date());
		schedule.setExec(true);
		schedule.setStartTime(new Date());
		schedule.setVisible(Boolean.FALSE);
		schedule.setDuration(duration);
		schedule.setGenerated(1L);
		schedule.setSepcomment(AUTO_SESAM_UI_COMMENT);
		return schedule;
	}

	@Transactional
	@Override
	public RenameResponseDto rename(final String original, final String newName) throws ServiceException {
		assert StringUtils.isNotBlank(original);
		RenameResponseDto dto = new RenameResponseDto();
		Schedules schedule = get(original);
		if (schedule == null) {
			throw new ObjectNotFoundException("schedules", original);
		}
		// The cache entry under the old name is dropped before any change, so a later lookup of
		// the old name does not return the stale object.
		cache().remove(original);

		checkDuplicate(newName);
		// Unless ACL checks are bypassed, the current session must have write access to the
		// schedule for the request origin. Otherwise the rename fails with NOT_WRITEABLE.
		if (!isBypassAcl()) {
			String origin = getOrigin();
			assert origin != null;
			AclManager manager = AclManager.getInstance();
			if (!manager.canWrite(getSession(), schedule, origin)) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_WRITEABLE,
						schedule.getPK(), "DB:schedules");
			}
		}

		// The references in every event table and in the terms are renamed before the schedule
		// row. The method is @Transactional, so these updates commit or roll back together.
		getMapper().renameTaskEvents(original, newName);
		getMapper().renameRestoreEvents(original, newName);
		getMapper().renameMediaPoolsEvents(original, newName);
		getMapper().renameCommandEvents(original, newName);
		getMapper().renameNewdayEvents(original, newName);
		getMapper().renameMigrationEvents(original, newName);
		getMapper().renameTerms(original, newName);
		getMapper().rename(original, newName);
		// The own cache and the caches of every table touched by the mapper are flushed, so no
		// cached entity keeps the old schedule name.
		flushCache();

		flushForeignCache(TaskEvents.class.getSimpleName());
		flushForeignCache(RestoreEvents.class.getSimpleName());
		flushForeignCache(MediapoolsEvents.class.getSimpleName());
		flushForeignCache(CommandEvents.class.getSimpleName());
		flushForeignCache(NewdayEvents.class.getSimpleName());
		flushForeignCache(MigrationEvents.class.getSimpleName());
		flushForeignCache(Terms.class.getSimpleName());

		dto.setMsg("Successfully renamed");
		return dto;
	}

	@Override
	public Boolean startEvents(final String scheduleName, final Boolean immediateStart, final Date startDateTime, final Long priority) throws ServiceException {
		EventsFilter filter = new EventsFilter();
		// Each event kind is capped at 1000 rows. Ordering is cleared, so events within a kind
		// start in whatever order the DAO returns them.
		filter.maxResults = 1000;
		filter.setSchedule(scheduleName);
		filter.orderBy = null;
		List<TaskEvents> taskEvents = getDaos().getService(TaskEventsDaoServer.class).filter(filter);
		List<RestoreEvents> restoreEvents = getDaos().getService(RestoreEventsDaoServer.class).filter(filter);
		List<MigrationEvents> migrationEvents = getDaos().getService(MigrationEventsDaoServer.class).filter(filter);
		List<CommandEvents> commandEvents = getDaos().getService(CommandEventsDaoServer.class).filter(filter);
		List<MediapoolsEvents> mediaEvents = getDaos().getService(MediapoolsEventsDaoServer.class).filter(filter);
		List<NewdayEvents> newdayEvents = getDaos().getService(NewdayEventsDaoServer.class).filter(filter);

		// Becomes true as soon as one event of any kind is started. With no events at all, the
		// method returns false.
		boolean anythingStarted = false;

		// start backups
		for (TaskEvents event : taskEvents) {
			// Each backup event is converted to a start request carrying the caller's start time
			// and priority, and is submitted on its own.
			StartBackupDto dto = BackupDtoConverter.convert(event);
			dto.setStartTime(startDateTime);
			dto.setPriority(priority);
			List<StartBackupDto> list = Collections.singletonList(dto);
			getDaos().getService(BackupsService.class).start(list);
			anythingStarted = true;

			// short pause before starting the next event
			try {
				// Events are submitted one at a time with a 200 ms gap. With six kinds of up to
				// 1000 events each, the total wait can reach about 1200 seconds. An interrupt only
				// cuts the current pause short, and the loop continues.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// ignore
			}
		}

		// start commands
		for (CommandEvents event : commandEvents) {
			final StartCommandDto startDto = StartCommandDto.fromCommandEvent(event);
			startDto.setStartTime(startDateTime);
			startDto.setPriority(priority);

			getDaos().getService(CommandsServiceServer.class).start(List.of(startDto));
			anythingStarted = true;

			// short pause before starting the next event
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// ignore
			}
		}

		// start mediapool events
		for (MediapoolsEvents event : mediaEvents) {
			// Mediapool events are the only kind that receive the immediateStart flag. The other
			// kinds are started using only the start time and priority.
			getDaos().getService(MediapoolsEventsDaoServer.class).start(event.getId(), immediateStart, startDateTime, null, priority);
			anythingStarted = true;

			// short pause before starting the next event
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// ignore
			}
		}

		// start restore events
		for (RestoreEvents event : restoreEvents) {
			StartRestoreDto startDto = new StartRestoreDto();
			// The restore is identified by its event id converted to a string, for example id 42
			// becomes the name "42".
			startDto.setName(String.valueOf(event.getId()));
			startDto.setStartTime(startDateTime);
			startDto.setDuration(null);
			startDto.setPriority(priority);

			getDaos().getService(RestoresService.class).start(List.of(startDto));
			anythingStarted = true;

			// short pause before starting the next event
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// ignore
			}
		}

		// start migration events
		for (MigrationEvents event : migrationEvents) {
			StartMigrationDto startDto = new StartMigrationDto();
			startDto.setEventId(event.getId());
			startDto.setStartTime(startDateTime);
			startDto.setDuration(null);
			startDto.setPriority(priority);

			getDaos().getService(MigrationsService.class).start(List.of(startDto));
			anythingStarted = true;

			// short pause before starting the next event
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// ignore
			}
		}

		// start newday events
		for (NewdayEvents event : newdayEvents) {
			final StartNewdayEventDto startDto = new StartNewdayEventDto();
			startDto.setEventId(event.getId());
			startDto.setStartTime(startDateTime);
			startDto.setPriority(priority);
			getDaos().getService(NewdayEventsService.class).start(startDto);
			anythingStarted = true;

			// short pause before starting the next event
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// ignore
			}
		}

		return anythingStarted;
	}

	/**
	 * Only names exactly equal to one of the three placeholder prefixes are changed, for example
	 * "Immediate_" with id 12345 becomes "Immediate_12345". A null schedule, a null name or any
	 * other name is left alone.
	 */
	static void fixName(final Schedules schedule, final Long id) {
		if (schedule == null || schedule.getName() == null) {
			return;
		}
		if (Strings.CS.equalsAny(schedule.getName(), "Immediate_", "Restart_", "Delayed_")) {
			schedule.setName(schedule.getName() + id);
		}
	}

	@Override
	public Schedules update(final Schedules entry) throws ServiceException {
		// The stored schedule returned by the generic update supplies the name used to find terms.
		// Only terms whose next_exec lies after the current time are recalculated.
		Schedules schedule = super.update(entry);

		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		assert provider!=null;
		provider.getWhereClause().andEqualTo("schedule", schedule.getName());
		provider.getWhereClause().andGreaterThan("next_exec", new Timestamp(System.currentTimeMillis()));
		List<de.dorrora.sesam.model.Terms> nextTerms = getDaos().getService(TermsDaoServer.class).selectDynamic(provider);
		Boolean b;
		Defaults def = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("enable_no_default_endtime", "sesam"));
		Long defaultDuration = null;
		// The flag is TRUE only when the default "enable_no_default_endtime" exists and its value
		// is exactly "1". A missing row or any other value gives FALSE.
		b = def != null && def.getValue() != null && def.getValue().equals("1") ? Boolean.TRUE : Boolean.FALSE;
		def = getDaos().getService(DefaultsDaoServer.class).get(new DefaultsKey("default_duration", "sesam"));
		// default_duration is stored as a time string without seconds and converted to minutes.
		// When the default is missing, null is passed on.
		if (def != null && def.getValue() != null) {
			defaultDuration = HumanDate.timeNoSecondsStrToMinutes(def.getValue());
		}
		// Each future term is recalculated against the updated schedule with these defaults and
		// written back.
		for (de.dorrora.sesam.model.Terms term : nextTerms) {
			getDaos().getService(TermsDaoServer.class).calculateTermBySchedule(term, schedule.getName(), false, b, defaultDuration);
			getDaos().getService(TermsDaoServer.class).update(term);
		}
		updateCalSheets(schedule);
		return schedule;
	}

	public void updateCalSheets(final Schedules schedule) {
		assert schedule != null;
		// The name is read before the thread starts, so the background task does not read the
		// schedule object itself.
		final String name = schedule.getName();
		assert StringUtils.isNotBlank(name);
		// Runs the remote daily-schedule recalculation on a new thread and returns at once.
		// Callers never wait for it, and a ServiceException thrown there is swallowed.
		new Thread(() -> {
			try {
				getDaos().getRemoteAccess().executeSMDailySchedule(false, name, null);
			} catch (ServiceException e) {
				// ignore
			}
		}).start();
	}

	@Override
	public String forceRemove(final String name, final ForcedDeletableDto dto) throws ServiceException {
		// A blank name returns null without touching the database. A name with no matching
		// schedule throws ObjectNotFoundException.
		if (StringUtils.isBlank(name)) {
			return null;
		}
		Schedules schedule = get(name);
		if (schedule == null) {
			throw new ObjectNotFoundException(Schedules.class.getSimpleName(), name);
		}
		return removeWithEvents(schedule);
	}

	@Override
	public Schedules get(final String id) throws ServiceException {
		// A found schedule passes through fill before it is returned; null is returned unchanged.
		Schedules s = super.get(id);
		if (s != null) {
			fill(s);
		}
		return s;
	}

	@Override
	public List<Schedules> getAll() throws ServiceException {
		List<Schedules> schedules = super.getAll();
		if (CollectionUtils.isNotEmpty(schedules)) {
			for (Schedules s : schedules) {
				fill(s);
			}
			// After filling, the whole list is sorted with the model's own comparator. The filter
			// path does not sort.
			Collections.sort(schedules, Schedules.sorter());
		}
		return schedules;
	}

	private void fill(final Schedules schedule) throws ServiceException {
		assert schedule!=null;
		// The next execution is cleared when the schedule ends before it, or when exec is not TRUE
		// (a null exec counts as disabled).
		if ((schedule.getEndDate() != null
				&& schedule.getNextExec() != null
				&& schedule.getNextExec().after(schedule.getEndDate())) ||
				!Boolean.TRUE.equals(schedule.getExec()))
		{
		        schedule.setNextExec(null);
		}
	    // Merges the start time into the start date, so callers receive one date-time value.
	    schedule.setStartDate(HumanDate.getDateTime(schedule.getStartDate(), schedule.getStartTime()));
	}

}
