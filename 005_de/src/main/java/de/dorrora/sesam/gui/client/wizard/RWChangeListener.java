package de.dorrora.sesam.gui.client.wizard;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to tab changes of the restore wizard: sets button states and labels, fills the entered
 * tab and records every change in tabHistory.
 */
public class RWChangeListener implements ChangeListener {

  /**
   * Default order: filter 1, tasks 2, files 3, start 4. RWActionListener uses 2 and 4 as literals,
   * so both must change together.
   */
  private int         curTabIndex = 0;
  private int         filterTabIndex = 1;
  private int         auftraegeTabIndex = 2;
  private int         dateienTabIndex = 3;
  private int         startTabIndex = 4;
  private int         maxTabIndex = 0;
  private final Vector<Integer> tabHistory = new Vector<Integer>();

  RestoreWizard parent      = null;

  public RWChangeListener(RestoreWizard parent) {
    this.parent = parent;
    // The last tab index is derived from the tab count, e.g. 5 tabs give 4.
    setMaxTabIndex(parent.getTabbedPane().getComponentCount() - 1);
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    Object source = e.getSource();
    if (source == parent.getTabbedPane()){
      tabbedPane_stateChanged(e);
    }
  }

  private void tabbedPane_stateChanged(ChangeEvent e) {
    try{
      setCurTabIndex(parent.getTabbedPane().getSelectedIndex());
      // Back is disabled on the first tab, and Store is enabled only on the last tab.
      parent.getBackwardButton().setEnabled(getCurTabIndex() != 0);
      parent.getStoreButton().setEnabled(getCurTabIndex() == getMaxTabIndex());
      if (getCurTabIndex() == 1){
        parent.getWeiterButton().setEnabled(true);
      }
    }
    catch(Exception ex){};
    if (getCurTabIndex() == startTabIndex){
      parent.getWeiterButton().setText(RWStrings.getString("RestoreWizard.Starten_123"));
    }
    else{
      parent.getWeiterButton().setText(RWStrings.getString("RestoreWizard.Weiter>_121"));
    }
    if (getCurTabIndex() == filterTabIndex){
      if (parent.getByFilenameRB().isSelected()){
        parent.getSearchPatternTextField().requestFocus();
      }
    }
    if (getCurTabIndex() == auftraegeTabIndex){
      tabbedPane_stateChangedAuftraege();
    }
    if (getCurTabIndex() == dateienTabIndex){
      tabbedPane_stateChangedDateien();
    }
    if (getCurTabIndex() == startTabIndex){
      tabbedPane_stateChangedStartAlways();
      // muessen die Einstellungen nur zurueckgesetzt werden,
      // oder zum ersten Mal gemacht werden
      if (shouldUpdateStartDefaults()) {
        tabbedPane_stateChangedStartConditional();
      }
    }
    //Wenn Dialog stehen gelassen wurde schliessen
    if ((parent.getDialog() != null) && (parent.getDialog().isVisible())){
      parent.getDialog().dispose();
    }

    // Tabwechsel merken:
    tabHistory.addElement(getCurTabIndex());
  }

  /**
   * Liefert <strong>false</strong>, wenn vom Start-Tab nur in den Dateien-Tab
   * und wieder zurueck gewechselt wurde.
   *
   * @return Updatedecision
   */
  private boolean shouldUpdateStartDefaults() {
    // Fewer entries than the start index always update. Since that index is 4, steps - 2 is then
    // valid.
    int steps = tabHistory.size();
    if (steps < startTabIndex) {
      return true;
    }
    // gerade von Tab 3 zurueckwechseln:
    if ((tabHistory.elementAt(steps - 1).intValue() == dateienTabIndex) &&
    // davor auf Tab 4 gewesen:
        tabHistory.elementAt(steps - 2).intValue() == startTabIndex) {
      return false;
    }

    // in anderen Faellen (z.B. Start auswaehlen) Standard wiederherstellen
    return true;
  }

  /**
   * Diese Einstellungen werden bei jedem Wechsel auf den Start-Tab vorgenommen.
   *
   */
  private void tabbedPane_stateChangedStartAlways() {
    if (parent.isTaskTreeFilled()){
      // Anzahl selektierter Nodes
      int cnt = parent.getSelectedNodeCount(parent.nodes, 0);
      // Complete restore when no node is selected, partial when at least one is.
      parent.getCompleteRB().setSelected(cnt == 0);
      parent.getNotCompleteRB().setSelected(cnt > 0);
    }
  }

  /**
   * Einstellungen des Start-Tabs, die nach einem Wechsel vom Start-Tab
   * in den Dateien-Tab und zurueck nicht erneut vorgenommen werden.
   *
   */
  private void tabbedPane_stateChangedStartConditional() {
    parent.makeRestoreName();
    parent.updateRTaskTextField();

    // Runs before switchTargetFields, which uses the mail flag it may have been reset by.
    checkMailBackup();

    // Gesamt-Ruecksicherung aller Quellen: nur komplette Ruecksicherung zulassen
    if (parent.getTaskCompleteCB().isSelected()
        && parent.getBackupSource().equalsIgnoreCase("all")) {
      parent.setMailBackup(false);
      parent.getCompleteRB().setSelected(true);
      parent.getNotCompleteRB().setEnabled(false);
    }

    parent.switchTargetFields(parent.isMailBackup());
    parent.switchBackupTypeDependingFields();
    parent.fillTargetComboboxes();

    // check GEN Restore!!!
    boolean genRestore = parent.getGenRestoreCB().isEnabled() && parent.getGenRestoreCB().isSelected();
    if (genRestore) {
      parent.fillGenerationLabelList(); // und Labels der Generation fuellen
    }
    else {
      parent.fillLabelList();           // Liste der benoetigten (alten) Labels
    }

    if (parent.isUseRestoreOption()) {
      parent.fillRestoreOption();
    }
    parent.initializeStartTab();
    parent.updateP2();
  }

  private void tabbedPane_stateChangedDateien() {

    // Mail view fields are recomputed only when the task tree changed, but the tree is refilled on
    // every entry.
    if (parent.isTaskTreeChanged()){
      checkMailBackup();
      parent.switchMailViewFields(parent.isMailBackup());
      parent.checkSloxViewFeature();
    }

    // MailView manuell zuruecksetzen, wenn das Mail-Backup ueberschrieben wird
    if (parent.isOverwriteMailBackup()) {
      parent.setMailBackup(false);
      parent.getMailboxRB().setSelected(false);
      parent.getFilesRB().setSelected(true);
    }

    parent.fillTaskTree();
  }

  /**
   * Fill in correct targetpanel
   *
   */
  private void checkMailBackup() {
    boolean mailBackup  = false;
    mailBackup = parent.isMailBackup();

    String backupType = String.valueOf(parent.getBackupType());
    // es gibt File- und Mail-Backup bei diesen Backuptypen:
    if (backupType.equalsIgnoreCase("slox")
        || backupType.startsWith("SuSE Linux O")
        || backupType.equalsIgnoreCase("ox")
        || backupType.startsWith("Open-Exchange")
        || backupType.startsWith("Open-Xchange")
        || backupType.startsWith("Cyrus IMAP")
        || backupType.equalsIgnoreCase("Scalix")
        || backupType.equalsIgnoreCase("zarafa")
        || backupType.equalsIgnoreCase("XEN Server")
        || backupType.equalsIgnoreCase("ESX Server") ) {
      if (mailBackup) { // Mail-Backup
        parent.getJPanel5().showTargetMailPanel();
      }
      else { // File-Backup
        parent.getJPanel5().showTargetPathPanel();
      }
    }
    else {
      parent.getJPanel5().showTargetPathPanel();
    }
  }

  private void tabbedPane_stateChangedAuftraege() {
    boolean fill = parent.getCbShowAllResults().isSelected();
    // If no task type is selected, clicking Back synchronously returns to the filter tab.
    boolean taskTypeSelected = parent.fillAllData(fill);
    int cnt = parent.getTasksTable().getSelectedRowCount();
    // Weiter is enabled only when the tasks table reports a selected row.
    parent.getWeiterButton().setEnabled(cnt > 0);
    if (!taskTypeSelected) {
      // Wechsel zurueck auf Filter-Seite:
      parent.getBackwardButton().doClick();
    }
  }

  int getCurTabIndex() {
    return curTabIndex;
  }

  public void setCurTabIndex(int curTabIndex) {
    this.curTabIndex = curTabIndex;
  }

  int getMaxTabIndex() {
    return maxTabIndex;
  }

  void setMaxTabIndex(int maxTabIndex) {
    this.maxTabIndex = maxTabIndex;
  }

  public int getStartTabIndex() {
    return startTabIndex;
  }

  public int getAuftraegeTabIndex() {
    return auftraegeTabIndex;
  }

  public void setAuftraegeTabIndex(int auftraegeTabIndex) {
    this.auftraegeTabIndex = auftraegeTabIndex;
  }

  public int getDateienTabIndex() {
    return dateienTabIndex;
  }

  public void setDateienTabIndex(int dateienTabIndex) {
    this.dateienTabIndex = dateienTabIndex;
  }

  public int getFilterTabIndex() {
    return filterTabIndex;
  }

  public void setFilterTabIndex(int filterTabIndex) {
    this.filterTabIndex = filterTabIndex;
  }

  public void setStartTabIndex(int startTabIndex) {
    this.startTabIndex = startTabIndex;
  }
}
