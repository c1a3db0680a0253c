/*
 * Counts backup, restore or log-processing rows by their state code and shows the counts as a 3D
 * pie chart. populatePie first resets the counters with init and clears the panel, then calls
 * fillStatistik once per chosen server connection, so counts from several servers add up.
 * fillStatistik queries the state column for a date range, counts each state whose category label
 * is in the selection filter, then builds a fresh chart from those counts. Each call adds its own
 * chart panel at the center. A click on a chart starts or stops a timer that turns the pie one
 * degree per tick.
 */
package de.dorrora.sesam.gui.client;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.util.Rotation;
import org.jfree.data.general.DefaultPieDataset;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * This class builds a freechart pie chart out of the databases backup-task statistics
 * 
 *
 */

public class TaskByStatusPie extends JPanel
{
	/**
	 * Per-category counters; they keep growing across fillStatistik calls until init resets them.
	 */
	int inqueue=0,active=0,canceled=0,error=0,success=0,info=0,broken=0,obsolete=0,saved=0,removed=0,recovered=0,holding=0,missing=0;
	/**
	 * Set when a category was counted at least once; for these seven categories the dataset and
	 * paint code test the flag rather than the count.
	 */
	boolean 
		binqueue=false,
		bactive=false,
		bcanceled=false,
		berror=false,
		bsuccess=false,
		binfo=false,
		bbroken=false;
	boolean	doRotate = true;
	/**
	 * One mouse listener is shared by every chart built here; it reads rotator at click time, so
	 * it toggles the timer of the latest chart.
	 */
	SymMouse aSymMouse =new SymMouse(this);

	public
	TaskByStatusPie()
	{
		super();
		// BorderLayout lets the chart panel added at "Center" fill the whole panel.
		setLayout(new BorderLayout(0,0));
	} 
	
	void 
	init()
	{
		inqueue=0;
		active=0;
		canceled=0;
		error=0;
		success=0;
		info=0;
		broken=0;
		obsolete=0;
		saved=0;
		removed=0;
		recovered=0;
		holding=0;
		missing=0;
		binqueue=false;
		bactive=false;
		bcanceled=false;
		berror=false;
		bsuccess=false;
		binfo=false;
		bbroken=false;
	}
	
	public void
	populatePie(boolean useAllServers,String tableName,String from,String to,String chosenClientOrSlr,Vector selectionFilter)
	{
		// Reset before querying so totals start from zero, and drop the previous chart panels.
		init();
		removeAll();

		
		if (useAllServers)
		{
			de.dorrora.swing.models.StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
			String serverName="";
			// Each server's rows are added to the same counters, so the chart built after the last
			// server shows the sum over all servers.
			int anz = serverNameCBModel.size();
			for (int i=0;i<anz;i++)
			{
				serverName = (String)serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection=ServerConnectionManager.getConnection(serverName);
				fillStatistik(dbConnection,tableName,from,to,chosenClientOrSlr,selectionFilter);
			}
		}
		else			
		{
			String  serverName= (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection=ServerConnectionManager.getConnection(serverName);
			fillStatistik(dbConnection,tableName,from,to,chosenClientOrSlr,selectionFilter);
		}
	}

	// doubles single quotes so a value cannot leave its SQL string literal
	static String
	escapeSql(String value)
	{
		return value==null ? null : value.replace("'","''");
	}

	void 
	fillStatistik(LocalDBConns dbConnection,String tableName,String from,String to, String chosenClientOrSlr,Vector selectionFilter)
	{
		Statement st = dbConnection.getDBConnectionStatement();
		FormatedDate aFormatedDate = new FormatedDate();

		String state="state";
		String table=tableName;
		String whereField="";
		String clientOrSlr="client";
		String title="";
		// The table name picks the date column and title: results uses datum, slr_logs uses
		// log_date, and any other table uses start_tim.
		if (tableName.equals("results"))
		{
			whereField="datum";
			title=LocalStrings.getString("TaskByStatusPie.Title_Backups_by_state");
		}
		else if (tableName.equals("slr_logs"))
		{
			state="slr_logs.state";
			if (chosenClientOrSlr!="*")
			{
				table="slr_logs,slr_services";
				// Holds the join condition plus the name column, so the "='name'" appended below
				// completes it, giving "... AND slr_logs.slr_id=slr_services.slr_id AND
				// slr_services.name='x'".
				clientOrSlr="slr_logs.slr_id=slr_services.slr_id AND slr_services.name";
			}	
			whereField="log_date";
			title="Log Verarbeitung";
		}
		else
		{
			whereField="start_tim";
			title=LocalStrings.getString("TaskByStatusPie.Title_Restore_by_status");
		}
		// from and to are compared as strings, e.g. "SELECT state FROM results WHERE datum
		// >='<from>' AND datum <= '<to>'".
		String query="SELECT "+state+" FROM "+ table +" WHERE "+whereField+" >='"
						+escapeSql(from)+ "' AND "+whereField+" <= '"+escapeSql(to)+"'";
		if (chosenClientOrSlr!="*")
			query+=" AND "+clientOrSlr+"='"+escapeSql(chosenClientOrSlr)+"'";
		try
		{
			if (Trace.actLevel>=6)
				MessageView.trace("Executing Query : '"+query+"'");
			
			// Create our result Set
			ResultSet rs = st.executeQuery(query);
			String status=null;
			// Process our Result Set, forwards only
			while (rs.next())
			{
				status=rs.getString(1);		  			
				// Rows with a NULL state are skipped and counted nowhere.
				if (status!=null)
				{
					// Upper and lower case letters and digit codes map to the same category, e.g.
					// "C" and "3" both count as cancelled.
					if (status.equals("q")||status.equals("Q"))
					{
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._In_queue")))
						{
							inqueue++;
							binqueue=true;
						}
					}
					else if (status.equals("a")||status.equals("A"))
					{
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Active")))
						{
							active++;
							bactive=true;
						}
					}
					else if (status.equals("c")||status.equals("C")||status.equals("3"))
					{
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Cancelled")))
						{
							canceled++;
							bcanceled=true;
						}
					}
					else if (status.equals("E")||status.equals("X"))
					{
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Error")))
						{
							error++;
							berror=true;
						}
					}
					else if (status.equals("S")||status.equals("0"))
					{
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Successful")))
						{
							success++;
							bsuccess=true;
						}
					}
					else if (status.equals("I")||status.equals("1"))
					{
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Info")))
						{
							info++;
							binfo=true;
						}
					}
					else if (status.equals("L")||status.equals("2"))
					{
						// "L" and "2" are counted separately as broken but are gated by the Error
						// filter entry, and are merged with error in the chart.
						if (selectionFilter.contains(LocalStrings.getString("TaskByStatusPie._Error")))
						{
							broken++;
							bbroken=true;
						}
					}
					else if (status.equals("obsolete"))
					{
						// These word states use the raw word, not a localized label, both as
						// filter entry and as chart key.
						if (selectionFilter.contains("obsolete"))obsolete++;
					}
					else if (status.equals("saved"))
					{
						if (selectionFilter.contains("saved"))saved++;
					}				
					else if (status.equals("removed"))
					{
						if (selectionFilter.contains("removed"))removed++;
					}				
					else if (status.equals("recovered"))
					{
						if (selectionFilter.contains("recovered"))recovered++;
					}	
					else if (status.equals("holding"))
					{
						if (selectionFilter.contains("holding"))holding++;
					}	
					else if (status.equals("missing"))
					{
						if (selectionFilter.contains("missing"))missing++;
					}	
					
					
				}
			}
					
		}
		catch(SQLException ex)
		{
			// On an SQL error only a trace is written; the chart is still built from whatever was
			// counted before the error.
			MessageView.trace("SQLException: " + ex.getMessage()+"\n");
		}

		// Sections are added in a fixed order, and only for categories that were counted.
		DefaultPieDataset data = new DefaultPieDataset();

		if (binqueue) data.setValue(LocalStrings.getString("TaskByStatusPie._In_queue"), inqueue);
		if (bactive) data.setValue(LocalStrings.getString("TaskByStatusPie._Active"), active);
		if (bcanceled) data.setValue(LocalStrings.getString("TaskByStatusPie._Cancelled"), canceled);
		// Error and broken rows form one section, e.g. 2 errors and 3 broken give an Error slice
		// of 5.
		if (berror||bbroken) data.setValue(LocalStrings.getString("TaskByStatusPie._Error"), error+broken);
		if (bsuccess) data.setValue(LocalStrings.getString("TaskByStatusPie._Successful"), success);
		if (binfo) data.setValue(LocalStrings.getString("TaskByStatusPie._Info"), info);
		if (obsolete>0) data.setValue("obsolete", obsolete);
		if (saved>0) data.setValue("saved", saved);
		if (removed>0) data.setValue("removed", removed);
		if (recovered>0) data.setValue("recovered", recovered);
		if (holding>0) data.setValue("holding", holding);
		if (missing>0) data.setValue("missing", missing);
		
		// The arguments ask for a legend and tooltips but no URLs.
		JFreeChart chart = ChartFactory.createPieChart3D(title,data,true,true,false);

		
		if (UIManager.getLookAndFeel().getName().equals("Windows"))
			chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.white, 1000F, 0F,SystemColor.controlShadow));
		else
			chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, new Color(221,221,236), 1000F, 0F,new Color(169,169,189)));
		
		PiePlot3D plot = (PiePlot3D)chart.getPlot(); // gets the plot as a PiePlot3D
		// 270 degrees matches the rotator's starting angle, so the first timer tick does not make
		// the pie jump.
		plot.setStartAngle(270D);
		
    plot.setDirection(Rotation.ANTICLOCKWISE);
    plot.setForegroundAlpha(0.6F);
    plot.setInteriorGap(0.33D);
		plot.setNoDataMessage(LocalStrings.getString("TaskByStatusPie._No_data_available"));
    plot.setToolTipGenerator(new StandardPieToolTipGenerator());
		// The section (by its key at the paint index) must follow the same order and conditions as
		// the setValue calls above, because sections are numbered by insertion order. Change both
		// lists together.
		int cnt=0;

		// With only bactive and bsuccess set, the active key is at index 0 and the success key at
		// index 1, and cnt steps through them in the same way.
		if (binqueue) {plot.setSectionPaint(data.getKey(cnt), Color.cyan);cnt++;}
		if (bactive) {plot.setSectionPaint(data.getKey(cnt), Color.blue);cnt++;}
		if (bcanceled) {plot.setSectionPaint(data.getKey(cnt), Color.magenta);cnt++;}
		if (berror||bbroken) {plot.setSectionPaint(data.getKey(cnt), Color.red.brighter());cnt++;}
		if (bsuccess) {plot.setSectionPaint(data.getKey(cnt), Color.green);cnt++;}
		if (binfo) {plot.setSectionPaint(data.getKey(cnt), Color.green.darker());cnt++;}
		if (obsolete>0) {plot.setSectionPaint(data.getKey(cnt), Color.gray.darker());cnt++;}
		if (saved>0) {plot.setSectionPaint(data.getKey(cnt), Color.gray.brighter());cnt++;}
		if (removed>0) {plot.setSectionPaint(data.getKey(cnt), Color.green);cnt++;}
		if (recovered>0) {plot.setSectionPaint(data.getKey(cnt), Color.blue);cnt++;}
		if (holding>0) {plot.setSectionPaint(data.getKey(cnt), Color.cyan);cnt++;}
		if (missing>0) {plot.setSectionPaint(data.getKey(cnt), Color.red.brighter());cnt++;}
		

		// Each new chart gets its own rotator, which replaces the reference the mouse listener
		// reads.
		rotator = new PlotRotator(this,plot);
	
		
		ChartPanel chartPanel = new ChartPanel(chart);
		add("Center",chartPanel);
		// The listener is attached only after rotator is assigned, so a click never finds it null.
		chartPanel.addMouseListener(aSymMouse);

	}

	
	PlotRotator rotator;
	/**
	 * A Swing timer firing every 200 ms that acts as its own listener and rotates one pie plot.
	 */
	static class PlotRotator extends Timer implements ActionListener 
	{
			private int angle;
      private PiePlot3D plot;

			private final TaskByStatusPie pie;
			PlotRotator(TaskByStatusPie pie,PiePlot3D plot) 
      {
          // A null listener is passed because this cannot be used before super returns; the timer
          // registers itself right after.
          super(200, null);
					this.pie = pie;
          angle = 270;
          this.plot = plot;
          addActionListener(this);
      }

      public void actionPerformed(ActionEvent event) 
      {
          // Steps one degree per tick and wraps from 359 back to 0, so a full turn takes 360 × 0.2
          // s = 72 s.
          plot.setStartAngle(angle);
          angle = angle + 1;
          if(angle == 360) angle = 0;
      }
  }	
	
	
  static class
  SymMouse extends MouseAdapter 
  {
      private final TaskByStatusPie pie;
			SymMouse(TaskByStatusPie pie)
			{
				super();
				this.pie=pie;
			}
  		public void
      mouseClicked(MouseEvent event)
      {
          event.getSource();
          // Every click flips the timer: a running timer stops, a stopped one starts, so the pie
          // halts and resumes at the same angle.
          if(pie.rotator.isRunning()) pie.rotator.stop();
          else pie.rotator.start();
      }
  }
  
  String
  getCVSId()
  {
   	return "$Id: TaskByStatusPie.java,v 1.11 2005/04/06 07:26:27 sesam Exp $";
  }
}
