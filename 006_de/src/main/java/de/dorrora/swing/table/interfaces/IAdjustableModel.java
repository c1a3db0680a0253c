package de.dorrora.swing.table.interfaces;

/**
 * Interface to set a model whether it is in adjusting state.
 */
public interface IAdjustableModel {

    /**
     * Only a flag; what an adjusting model skips is up to the implementation.
     */
    void setAdjusting(boolean adjusting);

    boolean isAdjusting();

}
