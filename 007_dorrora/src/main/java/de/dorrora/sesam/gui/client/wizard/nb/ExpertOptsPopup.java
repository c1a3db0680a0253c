/*
 * Builds and runs a popup for a restore wizard's expert options, holding one lazily created
 * options panel. Each time the popup is shown, customInit copies the wizard's current settings
 * into that panel: it drops tabs that do not apply, then fills the pre/post checkboxes, text
 * areas, end-of-line spinner, path combo boxes and radio buttons. Each time it is hidden,
 * customExit writes the edited values back to the wizard. The wizard is the only shared state, so
 * what the user sees on opening is whatever the wizard held after the last close.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.popup.JidePopup;

import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.models.PathComboBoxItems;
import de.dorrora.swing.models.StringComboBoxModel;

import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

public class ExpertOptsPopup extends JidePopup {

    private static final long serialVersionUID = 5487891899802278347L;
    RestoreWizard restoreWizard;
    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    private final char yCh = 'y';
    private final char nCh = 'n';
    private final char SLASH = '/';
    /**
     * Used as the delimiter when splitting paths and when joining them again in pathToTreeSet.
     */
    private char SEPARATOR = SLASH; // assume UNIX

    /**
     * Collects every leading sub-path produced by pathToTreeSet, kept sorted and free of
     * duplicates.
     */
    TreeSet treeSet = new TreeSet();

    private RWExpertOptsPanel rwExpertOptsPanel = null;

    public ExpertOptsPopup(RestoreWizard wizard) {
        super();

        this.restoreWizard = wizard;

        setFocusable(true);

        getContentPane().add(getRWExpertOptsPanel());
    }

    /**
     * @return RWExpertOptsPanel
     */
    public RWExpertOptsPanel getRWExpertOptsPanel() {
        // Created on first use, so the constructor and every later caller get the same panel
        // instance.
        if (rwExpertOptsPanel == null) {
            rwExpertOptsPanel = new RWExpertOptsPanel(restoreWizard);
        }
        return rwExpertOptsPanel;
    }

    public void customInit() {
        sesamLogger.debug("ExpertOptsPopup.customInit()...");
        // In alternate view request mode the relocation and filter tabs are removed; a "Path"
        // backup type also removes the filter tab.
        if (restoreWizard.isAlternateViewRequestMode()) {

            getRWExpertOptsPanel().getTabbedPane().remove(getRWExpertOptsPanel().getRelocPanel());
            getRWExpertOptsPanel().getTabbedPane().remove(getRWExpertOptsPanel().getFilterPanel());
        }

        if (String.valueOf(restoreWizard.getBackupType()).equals("Path"))
           getRWExpertOptsPanel().getTabbedPane().remove(getRWExpertOptsPanel().getFilterPanel());

        // A null pre/post value is passed on as null, which leaves all four checkboxes unchecked.
        rPrePostStringToCheckboxes(restoreWizard.getRPrePost() != null ? restoreWizard.getRPrePost().getValue() : null);
        fillAreas();
        fillEOL();
        fillComboboxes();
        setRadioButtons();
    }

    private void fillAreas() {
        // Options already stored in the wizard win; only when they are null or empty are the
        // options looked up from the task's name.
        if (restoreWizard.getRestoreOptions() != null && restoreWizard.getRestoreOptions().length() > 0) {
            getRWExpertOptsPanel().getRestoreOptionsArea().setText(restoreWizard.getRestoreOptions());
        } else {
            String option = restoreWizard.getRestoreOptionsFromTask(restoreWizard.getTask().getName());
            getRWExpertOptsPanel().getRestoreOptionsArea().setText(option);
        }
        getRWExpertOptsPanel().getPatternArea().setText(restoreWizard.getRestoreFilter());
    }

    private void fillEOL() {
        int value = (int) restoreWizard.getEol();

        getRWExpertOptsPanel().getEolSpinner().setValue(value);
    }

    private void fillComboboxes() {
        fillPathCB();
        fillReplaceCB();
    }

    private void fillPathCB() {
        String restorePath = restoreWizard.getTargetPath();
        // An empty target path leaves the combo box model and editor as they were.
        if (restorePath.length() > 0) {
            StringComboBoxModel model = (StringComboBoxModel) getRWExpertOptsPanel().getPathCB().getModel();
            
            // The path combo box is offered the items PathComboBoxItems derives from the target
            // path, and the full path is then selected and shown in the editor.
            PathComboBoxItems pathComboBoxItems = new PathComboBoxItems(restorePath);
            String[] items = pathComboBoxItems.getItems();
            model.setItems(items);
            getRWExpertOptsPanel().getPathCB().setSelectedItem(restorePath);
            getRWExpertOptsPanel().getPathEditorPane().setText(restorePath);
        }
    }

    private void fillReplaceCB() {
        String replacePath = restoreWizard.getTargetPath();
        // A non-empty relocation source takes precedence over the target path as the value to be
        // replaced.
        if(restoreWizard.getRelocSource()!=null&&restoreWizard.getRelocSource().length()>0)
            replacePath = restoreWizard.getRelocSource();
        if (replacePath.length() > 0) {

            StringComboBoxModel model = (StringComboBoxModel) getRWExpertOptsPanel().getReplaceCB().getModel();
            PathComboBoxItems pathComboBoxModel = new PathComboBoxItems(replacePath);
            String items[] = pathComboBoxModel.getItems();
            model.setItems(items);
            getRWExpertOptsPanel().getReplaceCB().setSelectedItem(replacePath);
            getRWExpertOptsPanel().getReplaceEditorPane().setText(replacePath);
        }
    }

    /**
     * Adds the path and each of its shorter leading sub-paths to treeSet, dropping the last
     * element on every pass. For example, "/usr/local/bin" gives "/usr/local/bin", "/usr/local"
     * and "/usr". An empty path yields no elements, so nothing is added and charAt is never
     * reached.
     */
    public void pathToTreeSet(String path) {
        Vector v = pathToVector(path);
        while (!v.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            // A leading separator is put back because the tokenizer drops it.
            if (path.charAt(0) == SLASH)
               sb.append(SEPARATOR); 
            for (int first = 0, last = v.size(); first < last; first++) {
                sb.append(v.elementAt(first));
                sb.append(SEPARATOR);
            }
            // Removes the separator appended after the last element.
            sb.setLength(sb.length() - 1);
            treeSet.add(sb.toString());
            v.removeElementAt(v.size() - 1);
        }
    }

    /**
     * Consecutive separators produce no empty elements, because StringTokenizer skips empty
     * tokens.
     */
    public Vector pathToVector(String path) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(path, "" + SEPARATOR);
        while (st.hasMoreTokens()) {
            v.addElement(st.nextToken());
        }
        return v;
    }

    void setRadioButtons() {

        // The relocation flag both selects the radio button and enables the two path combo boxes,
        // so they can only be edited while relocation is on.
        boolean b = restoreWizard.isUseRelocation();
        getRWExpertOptsPanel().getReductionRB().setSelected(b);
        getRWExpertOptsPanel().getPathCB().setEnabled(b);
        getRWExpertOptsPanel().getReplaceCB().setEnabled(b);
        if (restoreWizard.getBackupType() != null 
                && restoreWizard.getBackupType().toString().length() > 0) {
            getRWExpertOptsPanel().getResultsBackupTypeRB().setText(restoreWizard.getBackupType().toString());
            // The results radio button is labelled with the backup type and is selected only when
            // the wizard's results backup type has the same text.
            String parentResultsBackupType = String.valueOf(restoreWizard.getResultsBackupType());
            if (parentResultsBackupType != null && !parentResultsBackupType.isEmpty()) {
                boolean b1
                        = parentResultsBackupType.equals(restoreWizard.getBackupType().toString());
                getRWExpertOptsPanel().getResultsBackupTypeRB().setSelected(b1);
            }
        }
       
    }

    /**
     * Reads the four positions of the pre/post string, where 'y' means checked and any other
     * character means unchecked. Four spaces are appended so that shorter strings still have four
     * readable positions. A null string is appended as the text "null", which contains no 'y', so
     * all four boxes end up unchecked.
     */
    private void rPrePostStringToCheckboxes(String rPrePost) {
        StringBuffer rPrePostSB = new StringBuffer();
        rPrePostSB.append(rPrePost);
        rPrePostSB.append("    ");
        getRWExpertOptsPanel().getPreExe2CBox().setSelected(rPrePostSB.charAt(0) == yCh);
        getRWExpertOptsPanel().getRestoreAlwaysCBox().setSelected(rPrePostSB.charAt(1) == yCh);
        getRWExpertOptsPanel().getPostExe2CBox().setSelected(rPrePostSB.charAt(2) == yCh);
        getRWExpertOptsPanel().getPostAlways2CBox().setSelected(rPrePostSB.charAt(3) == yCh);
    }

    public void customExit() {
        sesamLogger.debug("ExpertOptsPopup.customExit()...");
        String rprepost = rPrePostCheckboxesToString();
        
        restoreWizard.setRPrePost(rprepost);
        
        // An empty options area leaves the wizard's previous restore options in place instead of
        // clearing them.
        if (getRWExpertOptsPanel().getRestoreOptionsArea().getText().length() > 0) {
            String option = getRWExpertOptsPanel().getRestoreOptionsArea().getText();
            restoreWizard.setRestoreOptions(option);
        }
        try {
            Integer i = (Integer) getRWExpertOptsPanel().getEolSpinner().getValue();
            int eol = i.intValue();
            restoreWizard.setEOL(eol);
        } catch (NumberFormatException e) {
            
        }

        // Set Relocation
        boolean useRelocation = getRWExpertOptsPanel().getReductionRB().isSelected();
        restoreWizard.setUseRelocation(useRelocation);
        
        // The target path and relocation source are written back only when relocation is selected;
        // otherwise the wizard keeps its old values.
        if (useRelocation) {

            String path = getRWExpertOptsPanel().getPathEditorPane().getText();
            if (path == null) path = "";
            restoreWizard.setTargetPath(path);
            String replacePath = getRWExpertOptsPanel().getReplaceEditorPane().getText();
            if (replacePath == null) replacePath = "";
            restoreWizard.setRelocSource(replacePath);
        } 

        String resultsBackupType = "";
        // When the results radio button is not selected, the results backup type falls back to
        // "Path".
        if(getRWExpertOptsPanel().getResultsBackupTypeRB().isSelected())
            resultsBackupType = getRWExpertOptsPanel().getResultsBackupTypeRB().getText();
            else resultsBackupType = "Path";
        restoreWizard.setResultsBackupType(RestoreWizard.toResultsBackupType(resultsBackupType));                
            
            
        String restoreFilter = getRWExpertOptsPanel().getPatternArea().getText();
        restoreWizard.setRestoreFilter(restoreFilter);
    }

    private void doApplyOptions() {

        String option = "";
        String rprepost = "";
        String path = "";
        String replacement = "";
        String filter = "";
        int eol = 0;

        rprepost = rPrePostCheckboxesToString();

        if (getRWExpertOptsPanel().getRestoreOptionsArea().getText().length() > 0) {
            option = getRWExpertOptsPanel().getRestoreOptionsArea().getText();
        }

        path = getRWExpertOptsPanel().getPathEditorPane().getText();
        if (path == null) path = "";

        replacement = getRWExpertOptsPanel().getReplaceEditorPane().getText();
        if (replacement == null) replacement = "";

        filter = getRWExpertOptsPanel().getPatternArea().getText();

        String resultsBackupType = "";
        if(getRWExpertOptsPanel().getResultsBackupTypeRB().isSelected())
            resultsBackupType = getRWExpertOptsPanel().getResultsBackupTypeRB().getText();
            else resultsBackupType = "Path";
        try {
            Integer i = (Integer) getRWExpertOptsPanel().getEolSpinner().getValue();
            eol = i.intValue();
        } catch (NumberFormatException e) {
            
        }

        restoreWizard.transferRestoreOptions(
                option
                , rprepost
                , path
                , replacement
                , filter
                , getRWExpertOptsPanel().getReductionRB().isSelected()
                , resultsBackupType
                , eol
                , false
                , false
                , false
                , false
                , false
                , false);
    }

    /**
     * Builds the inverse of rPrePostStringToCheckboxes. It starts from "nnnn" and sets a 'y' for
     * each checked box, so only the pre-execute and post-always boxes checked gives "ynny".
     */
    private String rPrePostCheckboxesToString() {
        StringBuffer sb = new StringBuffer("nnnn");

        if (getRWExpertOptsPanel().getPreExe2CBox().isSelected()) {
            sb.setCharAt(0, yCh);
        }
        if (getRWExpertOptsPanel().getRestoreAlwaysCBox().isSelected()) {
            sb.setCharAt(1, yCh);
        }
        if (getRWExpertOptsPanel().getPostExe2CBox().isSelected()) {
            sb.setCharAt(2, yCh);
        }
        if (getRWExpertOptsPanel().getPostAlways2CBox().isSelected()) {
            sb.setCharAt(3, yCh);
        }
        return sb.toString();
    }

    public void showPopup() {
        // The panel is filled after the superclass has shown the popup.
        super.showPopup();
        customInit();
    }

    public void showPopup(int location) {
        super.showPopup(location);
        customInit();
    }

    public void hidePopup() {
        // Values are written back to the wizard after the superclass has hidden the popup.
        super.hidePopup();
        customExit();
    }
}
