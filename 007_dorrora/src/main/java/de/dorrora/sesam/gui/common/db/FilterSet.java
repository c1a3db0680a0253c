/*
 * Carries the toolbar filter selections as ten separate serializable lists of strings, one per
 * filter kind. Each list starts empty; constructors and setters replace a list by reference,
 * getters hand out the stored list itself, and toString prints all ten. Setters accept null, which
 * is why toString checks each list before printing it.
 */
package de.dorrora.sesam.gui.common.db;

import java.io.Serializable;
import java.util.Vector;

/**
 * Controls the set of filters on toolbar (pools, loader, mediastate ...)
 * 
 * 
 */
public class FilterSet implements Serializable {

    /**
     * Fixed stream id, so serialized instances don't depend on a compiler-computed id.
     */
    private static final long serialVersionUID = -2073445290549771465L;
    /**
     * Lists start empty rather than null; only a setter or constructor argument can make one null.
     */
    private Vector<String> pools = new Vector<String>();
    private Vector<String> loader = new Vector<String>();
    private Vector<String> eol = new Vector<String>();
    private Vector<String> readCheck = new Vector<String>();
    private Vector<String> mediaStates = new Vector<String>();
    private Vector<String> resultStates = new Vector<String>();
    private Vector<String> fdiTyp = new Vector<String>();
    private Vector<String> extraFilter = new Vector<String>();
    private Vector<String> dateRange = new Vector<String>();
    private Vector<String> filterConfig = new Vector<String>();
    
    /**
     * Leaves all ten lists empty.
     */
    public FilterSet() {
        
    }
    
    /**
     * Sets only the media state list; the other nine stay empty.
     */
    public FilterSet( Vector<String> mediaStates) {
        setMediaStates( mediaStates);
    }
    
    /**
     * Sets six lists; fdiTyp, extraFilter, dateRange and filterConfig stay empty. The eom argument
     * becomes the eol list.
     */
    public FilterSet(Vector<String> pools, Vector<String> loader, Vector<String> eom,
            Vector<String> readCheck, Vector<String> mediaStates, Vector<String> resultStates)
    {
        setPools( pools);
        setLoader( loader);
        setEol( eom);
        setReadCheck( readCheck);
        setMediaStates( mediaStates);
        setResultStates( resultStates);
    }
    /**
     * @return Returns the resultStates.
     */
    public Vector<String> getResultStates() {
        // Returns the stored list itself, not a copy, so changes made through it alter this
        // FilterSet; the same holds for every getter here.
        return resultStates;
    }
    /**
     * @param resultStates The resultStates to set.
     */
    public void setResultStates(Vector<String> resultStates) {
        // Stores the caller's list by reference, so later changes to that list show up here; null
        // is stored as given.
        this.resultStates = resultStates;
    }
    /**
     * @return Returns the mediaStates.
     */
    public Vector<String> getMediaStates() {
        return mediaStates;
    }
    /**
     * @param mediaStates The mediaStates to set.
     */
    public void setMediaStates(Vector<String> mediaStates) {
        this.mediaStates = mediaStates;
    }
    /**
     * @return Returns the readCheck.
     */
    public Vector<String> getReadCheck() {
        return readCheck;
    }
    /**
     * @param readCheck The readCheck to set.
     */
    public void setReadCheck(Vector<String> readCheck) {
        this.readCheck = readCheck;
    }
    /**
     * @return Returns the eol.
     */
    public Vector<String> getEol() {
        return eol;
    }
    /**
     * @param eol The eol to set.
     */
    public void setEol(Vector<String> eol) {
        this.eol = eol;
    }
    /**
     * @return Returns the loader.
     */
    public Vector<String> getLoader() {
        return loader;
    }
    /**
     * @param loader The loader to set.
     */
    public void setLoader(Vector<String> loader) {
        this.loader = loader;
    }
    /**
     * @return Returns the pools.
     */
    public Vector<String> getPools() {
        return pools;
    }
    /**
     * @param pools The pools to set.
     */
    public void setPools(Vector<String> pools) {
        this.pools = pools;
    }

    /**
     * @return Returns the fdiTyp.
     */
    public Vector<String> getFdiTyp() {
        return fdiTyp;
    }
    /**
     * @param fdiTyp The fdiTyp to set.
     */
    public void setFdiTyp(Vector<String> fdiTyp) {
        this.fdiTyp = fdiTyp;
    }
    /**
     * @return Returns the extraFilter.
     */
    public Vector<String> getExtraFilter() {
        return extraFilter;
    }
    /**
     * @param extraFilter The extraFilter to set.
     */
    public void setExtraFilter(Vector<String> extraFilter) {
        this.extraFilter = extraFilter;
    }
    
    /**
     * @param dateRange The dateRange to set.
     */
    public void setDateRange(Vector<String> dateRange) {
        // dateRange and filterConfig are filled only through these setters; no constructor sets
        // them.
        this.dateRange = dateRange;
    }
    
    /**
     * @param filterConfig The filterConfig to set.
     */
    public void setFilterConfig(Vector<String> filterConfig) {
        this.filterConfig = filterConfig;
    }
    
    /**
     * @return Returns the dateRange.
     */
    public Vector<String> getDateRange() {
        return dateRange;
    }
    
    /**
     * @return Returns the filterConfig.
     */
    public Vector<String> getFilterConfig() {
        return filterConfig;
    }

    public String toString() {
        char is = '=';
        char comma = ',';
        // Placeholder printed for any list that has been set to null.
        String NULL = "null";

        StringBuffer sb = new StringBuffer();

        sb.append ("FilterSet(");

        sb.append ("pools");
        sb.append (is);
        // Each list follows the same pattern: label, '=', then either the null placeholder or the
        // Vector's own bracketed form such as "[a, b]".
        if (getPools() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getPools().toString());
        }
        sb.append(comma);
        sb.append ("loader");
        sb.append (is);
        if (getLoader() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getLoader().toString());
        }
        sb.append(comma);
        sb.append ("eol");
        sb.append(is);
        if (getEol() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getEol().toString());
        }
        sb.append(comma);
        sb.append ("readCheck");
        sb.append(is);
        if (getReadCheck() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getReadCheck().toString());
        }
        sb.append(comma);
        sb.append ("mediaStates");
        sb.append(is);
        if (getMediaStates() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getMediaStates().toString());
        }
        sb.append(comma);
        // The fdiTyp list is printed under the label "typeStates", and before resultStates, unlike
        // the field order.
        sb.append("typeStates");
        sb.append(is);
        if (getFdiTyp() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getFdiTyp().toString());
        }
        sb.append(comma);
        sb.append("resultStates");
        sb.append(is);
        if (getResultStates() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getResultStates().toString());
        }
        sb.append(comma);
        sb.append ("extraFilter");
        sb.append(is);
        if (getExtraFilter() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getExtraFilter().toString());
        }
        sb.append(comma);
        sb.append ("dateRange");
        sb.append(is);
        if (getDateRange() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getDateRange().toString());
        }
        sb.append(comma);
        sb.append ("filterConfig");
        sb.append(is);
        if (getFilterConfig() == null) {
            sb.append (NULL);
        }
        else {
            sb.append(getFilterConfig().toString());
        }
        // Example result: "FilterSet(pools=[p1],loader=null,eol=[],...,filterConfig=[])".
        sb.append(")");

        return sb.toString();
    }
}
