/*
 * One saveset node: its pool, avail, reason, drivegroup, drive numbers, labels, eol and start
 * time, plus nested child savesets, so a list of these can form a tree. The setters for saveset,
 * pool, reason and drivegroup trim their input and keep null as null; the other setters store the
 * value as given. getDisplayLabel exposes the saveset name through LabelModelClass.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Labels;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sf.oval.constraint.Length;

public class Savesets implements LabelModelClass{

    @Attributes(description = "Model.Dto.Savesets.Description.Saveset")
    private String saveset;

    private List<Savesets> savesets;

    /**
     * An OVal constraint, checked only when an OVal validator runs; the setter itself does not
     * shorten longer values.
     */
    @Length(max = 16)
    private String pool;

    private Long avail;

    private String reason;

    private String drivegroup;

    private List <Long> drives;

    private List<Labels> labels;

    private String eol;

    private String starttime;

    public String getSaveset() {
        return saveset;
    }

    public void setSaveset(String saveset) {
        // Trimming stores "  daily " as "daily", so later comparisons see no padding.
        this.saveset = saveset == null ? null : saveset.trim();
    }

    public List<Savesets> getSavesets() {
        return savesets;
    }

    public void setSavesets(List<Savesets> savesets) {
        this.savesets = savesets == null ? null : savesets;
    }

    public String getPool() {
        return pool;
    }

    public void setPool(String pool) {
        this.pool = pool == null ? null : pool.trim();
    }

    public Long getAvail() {
        return avail;
    }

    public void setAvail(Long avail) {
        this.avail = avail == null ? null : avail;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason == null ? null : reason.trim();
    }

    public String getDrivegroup() {
        return drivegroup;
    }

    public void setDrivegroup(String drivegroup) {
        this.drivegroup = drivegroup == null ? null : drivegroup.trim();
    }

    public List<Long> getDrives() {
        return drives;
    }

    public void setDrives(List<Long> drives) {
            this.drives = drives == null ? null : drives;
    }

    public List<Labels> getLabels() {
            return labels;
    }

    public void setLabels(List<Labels> labels) {
        this.labels = labels;
    }

    /**
     * Parses jsonLabels into one Labels object through JsonUtil and appends it, creating the list
     * on first use. Repeated calls keep adding and never replace. If JsonUtil.read throws, the
     * stack trace is printed and null is appended.
     */
    public void setLabels_(String jsonLabels) {
        Labels aLabel = null;
        try {
            aLabel = JsonUtil.read(jsonLabels, Labels.class);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.labels == null) {
            this.labels = new ArrayList<>();
        }
        this.labels.add(aLabel);
    }

    public String getEol() {
        return eol;
    }

    public void setEol(String eol) {
        this.eol = eol;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String startTime) {
        this.starttime = startTime;
    }

    @Override
    @JsonIgnore
    public String toString() {
        return "Savesets [saveset=" + saveset + ", savesets=" + savesets + ", pool=" + pool + ", avail=" + avail
                + ", reason=" + reason + ", drivegroup=" + drivegroup + ", drives=" + drives + ", labels="+labels+"]";
    }

    @Override
    public String getDisplayLabel() {
        return this.saveset;
    }


}
