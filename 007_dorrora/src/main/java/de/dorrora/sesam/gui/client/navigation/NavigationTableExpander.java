package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.TreeTable;

import java.util.StringTokenizer;

/**
 * ExpandStates um die aktuellen Aufklappzustände am Baum setzen zu können. In {@link
 * NavigationTableExpander#initExpandStates()} werden die aktuellen Aufklappzustände ermittelt und
 * in {@link NavigationTableExpander#fillStateOfTreeTable(String)} übergebene Aufklappzustände auf den
 * Baum im {@link NavigationTable} gesetzt
 */
public class NavigationTableExpander {

	/**
	 * Konstante für das trennende Zeichen zwischen den Aufklappzuständen als String
	 */
	private static final char COMMA = ',';
	/**
	 * Baum
	 */
	private TreeTable table;
	/**
	 * Model für den Baum
	 */
	private NavigationTableModel model;
	
	/**
	 * Wahrheitswert, ob der Oberknoten Komponenten aufgeklappt ist
	 */
	private boolean rootComponents;
	/**
	 * Wahrheitswert, ob der Oberknoten Tasks aufgeklappt ist
	 */
	private boolean rootTasks;
	/**
	 * Wahrheitswert, ob der Oberknoten Scheduling aufgeklappt ist
	 */
	private boolean rootScheduling;
	/**
	 * Wahrheitswert, ob der Oberknoten Jobstatus aufgeklappt ist
	 */
	private boolean rootJobState;	
	/**
	 * Wahrheitswert, ob der Baum nach Jobstatus gruppiert aufgeklappt ist
	 */
	private boolean taskByStatusProfiles;	
	/**
	 * Wahrheitswert, ob der Baum nach Jobstatus gruppiert aufgeklappt ist
	 */
	private boolean restoreByStatusProfiles;

	/**
	 * Wahrheitswert, ob der Baum nach Jobstatus gruppiert aufgeklappt ist
	 */
	private boolean migrationByStatusProfiles;	

	/**
	 * Wahrheitswert, ob der Baum nach Jobstatus gruppiert aufgeklappt ist
	 */
	private boolean mediaByStatusProfiles;
	
	/**
	 * Wahrheitswert, ob der Oberknoten Monitoring aufgeklappt ist
	 */
	private boolean rootMonitoring;
	/**
	 * Wahrheitswert, ob der Oberknoten Protokoll aufgeklappt ist
	 */
	private boolean rootLogging;
	
	
	/**
	 * Konstruktor, um den aktuellen Tree Table zu merken
	 * @param newTable Aktuellen Baum setzen
	 * @param newModel Aktuelles Model setzen
	 */
	public NavigationTableExpander(TreeTable newTable, NavigationTableModel newModel){
		table = newTable;
		model = newModel;
	}
	
	/**
	 * Reads the expanded state of the six top-level nodes from the rows currently in the table.
	 * Rows with other names are ignored, so those flags keep their previous values.
	 */
	public void initExpandStates(){
	    for(int i = 0; i < table.getRowCount(); i++){				  			
			NavigationRow row = (NavigationRow)table.getRowAt(i);
			String name = row.getName();					
			boolean expanded = row.isExpanded();			
			setExpandedState(name, expanded);											
		}										
	}
	
	/**
	 * Hilfsmethode zum Setzen der Aufklappzustände
	 * @param name Name der Zeile
	 * @param expanded aufgeklappt?
	 */
	private void setExpandedState(String name, boolean expanded){
		// Rows are matched by exact name. If a name appears on several rows, the last row visited
		// decides the flag.
		if(name.equals(NavigationNodeLabels.COMPONENTS)){
			rootComponents = expanded; 			
		}else if(name.equals(NavigationNodeLabels.TASKS)){
			rootTasks = expanded; 			
		}else if(name.equals(NavigationNodeLabels.SCHEDULING)){
			rootScheduling = expanded; 			
		}else if(name.equals(NavigationNodeLabels.JOB_STATE)){
			rootJobState = expanded; 			
		}else if(name.equals(NavigationNodeLabels.MONITORING)){
			rootMonitoring = expanded; 			
		}else if(name.equals(NavigationNodeLabels.LOGGING)){
			rootLogging = expanded; 			
		}
	}
	
	/**
	 * Methode um den übergebenen Zustand am TreeTable zu setzen
	 * @param state Zustand als String
	 */
	public void fillStateOfTreeTable(String state){
		// With no saved state the whole tree is collapsed and the flags are left as they were.
		if(state == null){
			table.collapseAll();
			return;
		}
		StringTokenizer tokenizer = new StringTokenizer(state, ","); //$NON-NLS-1$
		
		// The state must hold exactly six comma-separated tokens, in the order toString writes
		// them. Any other count leaves both the table and the flags unchanged. Only the token "1"
		// means expanded; "0", "true" or anything else means collapsed.
		if(tokenizer.countTokens() != 6){
			return;
		}
	
		//Make Root Expanded / Collapsed		
		rootComponents = tokenizer.nextToken().equals("1"); //$NON-NLS-1$
		rootTasks = tokenizer.nextToken().equals("1");	 //$NON-NLS-1$
		rootScheduling = tokenizer.nextToken().equals("1"); //$NON-NLS-1$				
		rootJobState = tokenizer.nextToken().equals("1"); //$NON-NLS-1$
		rootMonitoring = tokenizer.nextToken().equals("1"); //$NON-NLS-1$
		rootLogging = tokenizer.nextToken().equals("1"); //$NON-NLS-1$		
		expandTable();		
	}
	
	private void expandTable(){
		// getRowCount() is evaluated again on every pass, so rows that appear when a node is
		// expanded are visited as well. Only rows with children are expanded or collapsed.
		for(int i = 0; i < table.getRowCount(); i++){				  			
			NavigationRow row = (NavigationRow)table.getRowAt(i);
			String name = row.getName();					
						
			if(row.hasChildren()){				
				if(name.equals(NavigationNodeLabels.COMPONENTS)){
					table.expandRow(i, rootComponents);
				}else if(name.equals(NavigationNodeLabels.TASKS)){ 
					table.expandRow(i, rootTasks);
				}else if(name.equals(NavigationNodeLabels.SCHEDULING)){ 
					table.expandRow(i, rootScheduling);				
				}else if(name.equals(NavigationNodeLabels.JOB_STATE)){ 
					table.expandRow(i, rootJobState);		
				}else if(name.equals(NavigationNodeLabels.MONITORING)){ 
					table.expandRow(i, rootMonitoring);
				}else if(name.equals(NavigationNodeLabels.LOGGING)){ 
					table.expandRow(i, rootLogging);
				}
			}			
		}
	}
	
	/**
	 * Hilfsmethode zum ermitteln der Text-Darstellung des Wahrheitswertes
	 * @param value Wahrheitswert
	 * @return 1 Wahr, 0 Falsch
	 */
	private char booleanToCharConverter(boolean value){
	   return (value)? '1' :'0';
	}

	@Override
	public String toString(){
	    // Writes the six flags as '1'/'0' separated by commas, in the order fillStateOfTreeTable
	    // reads them. For example, with only Components and Tasks expanded the result is
	    // "1,1,0,0,0,0". Reordering these steps would break states saved earlier.
	    StringBuffer sb = new StringBuffer();
	    
	    char c = booleanToCharConverter(rootComponents);
	    sb.append(c);
	    sb.append(COMMA);
	    
	    c = booleanToCharConverter(rootTasks);
	    sb.append(c);
	    sb.append(COMMA);
	    
	    c = booleanToCharConverter(rootScheduling);
	    sb.append(c);
	    sb.append(COMMA);
	    
	    c = booleanToCharConverter(rootJobState);
	    sb.append(c);
	    sb.append(COMMA);
	    
	    c = booleanToCharConverter(rootMonitoring);
	    sb.append(c);
	    sb.append(COMMA);
	    
	    c = booleanToCharConverter(rootLogging);
	    sb.append(c);
	    
	    return sb.toString();
	}	
}
