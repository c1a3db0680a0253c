/*
 * Builds info objects from one row of a Table, with one public method for each row kind: command,
 * term, media pool, task, restore and new-day entries, schedules and defaults. Each method creates
 * a new object and reads the row's columns by name through t.col. It casts each value to String,
 * passes it to the matching setter, and copies the identifying value into an "original" field
 * before returning. The converter holds no fields, so its methods share no state, can be called in
 * any order, and one instance can serve every row.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.Table;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.NewdayEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.sesam.gui.common.info.Term;

public class ScheduleDataConverter {
    
    /**
     * Konvertiert die Daten für den Zyklus der "command_event" Tabelle in ein eigenes Objekt.
     * @param t de.dorrora.sesam.gui.client.Table
     * @return CommandEvent
     */
    public CommandEvent getCommandEvent(Table t) {
        // A new CommandEvent is created per call, so nothing from a previously converted row is
        // carried over.
        CommandEvent info = new CommandEvent();
        // Every column value is cast to String. A null value passes through the cast as null,
        // while a value of any other type makes the cast throw ClassCastException before any
        // object is returned.
        info.setId((String) t.col.get("id"));
        info.setObject((String) t.col.get("object"));
        info.setSchedule((String) t.col.get("schedule"));
        info.setPriority((String) t.col.get("priority"));
        info.setSuppress((String) t.col.get("suppress"));
        info.setOwner((String) t.col.get("owner"));
        info.setType((String) t.col.get("type"));
        info.setHost((String) t.col.get("host"));
        info.setUserName((String) t.col.get("user_name"));
        info.setCommand((String) t.col.get("command"));
        // This runs after setId so that the original id is the value just read from the row. For
        // example, a row with id "7" yields an object whose id and original id both read "7".
        info.setOriginalId(info.getId());
        return info;
    }

    /**
     * Konvertiert die Daten eines Termins in ein neues Objekt.
     * @param t de.dorrora.sesam.gui.client.Table
     * @return Term
     */
    public Term getTerm(Table t) {
        // A Term reads only five columns; any other columns in the row are ignored.
        Term info = new Term();
        info.setId((String) t.col.get("id"));
        info.setType((String) t.col.get("type"));
        info.setSchedule((String) t.col.get("schedule"));
        // next_exec and next_end are stored as the raw strings from the row; no date parsing
        // happens in this conversion.
        info.setNextExec((String) t.col.get("next_exec"));
        info.setNextEnd((String) t.col.get("next_end"));
        info.setOriginalId(info.getId());
        return info;
    }

    /**
     * Konvertiert die Daten aus der "mediapools_event" Tabelle in ein eigenes Objekt.
     * @param t de.dorrora.sesam.gui.client.Table
     * @return MediapoolsEvent
     */
    public MediapoolsEvent getMediapoolsEvent(Table t) {
        MediapoolsEvent info = new MediapoolsEvent();
        info.setId((String) t.col.get("id"));
        info.setObject((String) t.col.get("object"));
        info.setDrive((String) t.col.get("drive"));
        info.setSchedule((String) t.col.get("schedule"));
        info.setPriority((String) t.col.get("priority"));
        info.setSuppress((String) t.col.get("suppress"));
        info.setOwner((String) t.col.get("owner"));
        info.setGrpFlag((String) t.col.get("grp_flag"));
        // m_count is kept as a String like the other columns, so a non-numeric value is not
        // rejected at this point.
        info.setMCount((String) t.col.get("m_count"));
        info.setLabel((String) t.col.get("label"));
        info.setEmergency((String) t.col.get("emergency"));
        // As in the other event conversions, the original id mirrors the id read at the start of
        // the method.
        info.setOriginalId(info.getId());
        return info;
    }

    /**
     * Konvertiert die Daten aus der "task_event" Tabelle in ein eigenes Objekt.
     * @param t de.dorrora.sesam.gui.client.Table
     * @return TaskEvent
     */
    public TaskEvent getTaskEvent(Table t) {
        TaskEvent info = new TaskEvent();
        info.setId((String) t.col.get("id"));
        info.setObject((String) t.col.get("object"));
        info.setSchedule((String) t.col.get("schedule"));
        info.setGrpFlag((String) t.col.get("grp_flag"));
        info.setPriority((String) t.col.get("priority"));
        info.setSuppress((String) t.col.get("suppress"));
        info.setOwner((String) t.col.get("owner"));
        // The column key is fdi_typ. Lookups use the exact column name, so this key has to match
        // the row as spelled there.
        info.setFdiType((String) t.col.get("fdi_typ"));
        info.setMediaPool((String) t.col.get("media_pool"));
        info.setDriveNum((String) t.col.get("drive_num"));
        info.setIName((String) t.col.get("i_name"));
        info.setDataMover((String) t.col.get("data_mover"));
        
        // Each setter reads its own column independently, so the order of these calls does not
        // change the result.
        info.setLabel((String) t.col.get("label"));
        info.setOriginalId(info.getId());
        return info;
    }
    
    /**
     * Konvertiert die Daten der "restore_event" Tabelle in ein neues Objekt.
     * @param t de.dorrora.sesam.gui.client.Table
     * @return RestoreEvent
     */
    public RestoreEvent getRestoreEvent(Table t) {
        // This reads twenty-four columns, from id through options, all copied as raw strings.
        RestoreEvent info = new RestoreEvent();
        info.setId((String) t.col.get("id"));
        info.setObject((String) t.col.get("object"));
        info.setSchedule((String) t.col.get("schedule"));
        info.setPriority((String) t.col.get("priority"));
        info.setSuppress((String) t.col.get("suppress"));
        info.setOwner((String) t.col.get("owner"));
        info.setDriveNum((String) t.col.get("drive_num"));
        info.setIName((String) t.col.get("i_name"));
        info.setListmode((String) t.col.get("listmode"));
        info.setAbsoluteFlag((String) t.col.get("absolute_flag"));
        info.setSavesetStart((String) t.col.get("saveset_start"));
        info.setSavesetEnd((String) t.col.get("saveset_end"));
        info.setMinMax((String) t.col.get("min_max"));
        // date_start and date_end are copied unparsed; no check that the start comes before the
        // end is made here.
        info.setDateStart((String) t.col.get("date_start"));
        info.setDateEnd((String) t.col.get("date_end"));
        info.setState((String) t.col.get("state"));
        info.setCfdiType((String) t.col.get("cfdi_type"));
        info.setMediaPools((String) t.col.get("media_pools"));
        info.setMediaTolerance((String) t.col.get("media_tolerance"));
        info.setMediaPreference((String) t.col.get("media_preference"));
        info.setDataMover((String) t.col.get("data_mover"));
        info.setUseSaveset((String) t.col.get("use_saveset"));
        info.setRestoreCmd((String) t.col.get("restore_cmd"));
        info.setOptions((String) t.col.get("options"));
        info.setOriginalId(info.getId());
        return info;
    }

    /**
     * Konvertiert die Daten eines Zyklus in ein Objekt vom Typ Schedule.
     * @param t de.dorrora.sesam.gui.client.Table
     * @return Schedule
     */
    public Schedule getSchedule(Table t) {
        // A Schedule is identified by its name rather than an id, so the name is what gets copied
        // into the original field at the end.
        Schedule info = new Schedule();
        info.setName((String) t.col.get("name"));
        info.setCycFlag((String) t.col.get("cyc_flag"));
        info.setAbsFlag((String) t.col.get("abs_flag"));
        // p_count may be null like every other column; toString is only called on a present value.
        Object o = t.col.get("p_count");
        if (o != null) {
            o.toString();
        }
        info.setPCount((String) t.col.get("p_count"));
        info.setPBase((String) t.col.get("p_base"));
        // There is one column per weekday, mo through su, and each is stored as its own string.
        info.setMo((String) t.col.get("mo"));
        info.setTu((String) t.col.get("tu"));
        info.setWe((String) t.col.get("we"));
        info.setTh((String) t.col.get("th"));
        info.setFr((String) t.col.get("fr"));
        info.setSa((String) t.col.get("sa"));
        info.setSu((String) t.col.get("su"));
        info.setDayOfMth((String) t.col.get("day_of_mth"));
        info.setMthOfYea((String) t.col.get("mth_of_yea"));
        info.setWkOfMth((String) t.col.get("wk_of_mth"));
        info.setDayOfWk((String) t.col.get("day_of_wk"));
        info.setStartDate((String) t.col.get("start_date"));
        info.setEndDate((String) t.col.get("end_date"));
        info.setExec((String) t.col.get("exec"));
        info.setStartTime((String) t.col.get("start_time"));
        info.setDuration((String) t.col.get("duration"));
        info.setDayOffset((String) t.col.get("day_offset"));
        info.setSepcomment((String) t.col.get("sepcomment"));
        // The comment text comes from the column key komment and is stored through setComment.
        info.setComment((String) t.col.get("komment"));
        info.setOriginalName(info.getName());
        return info;
    }

    /**
     * Konvertiert Daten vom Typ Default in eine entsprechendes Objekt.
     * @param t de.dorrora.sesam.gui.client.Table
     * @return Default
     */
    public Default getDefault(Table t) {
        Default info = new Default();
        info.setKey((String) t.col.get("key"));
        info.setValue((String) t.col.get("value"));
        info.setUserName((String) t.col.get("user_name"));
        // A Default is identified by the pair of key and user name, so both are copied into
        // original fields. For example, key "a" with user "b" yields original key "a" and original
        // user name "b".
        info.setOriginalKey(info.getKey());
        info.setOriginalUserName(info.getUserName());
        return info;
    }

    /**
     * Konvertiert Daten vom Typ NewdayEvent in ein entsprechendes Objekt.
     * @param t de.dorrora.sesam.gui.client.Table
     * @return NewdayEvent
     */
    public NewdayEvent getNewdayEvent(Table t) {
        NewdayEvent info = new NewdayEvent();
        // A NewdayEvent reads only the six columns that every event conversion here also reads:
        // id, object, schedule, priority, suppress and owner.
        info.setId((String) t.col.get("id"));
        info.setObject((String) t.col.get("object"));
        info.setSchedule((String) t.col.get("schedule"));
        info.setPriority((String) t.col.get("priority"));
        info.setSuppress((String) t.col.get("suppress"));
        info.setOwner((String) t.col.get("owner"));
        info.setOriginalId(info.getId());
        return info;
    }
}
