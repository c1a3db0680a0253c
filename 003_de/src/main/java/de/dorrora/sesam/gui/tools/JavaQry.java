/*
 * A Swing window that loads a JDBC driver class chosen by name, opens a connection to a chosen URL
 * with the entered user name and password, and runs one SQL query at a time, showing the rows as
 * tab-separated text. The constructor builds fixed-position panels through getters that create
 * each component lazily, then fills the two editable combo boxes and centers the frame. The
 * Connect, Commit and Disconnect handlers share the url, usr, pwd, db and st fields: Connect fills
 * them, Commit queries through st, and Disconnect closes db. Enabling and disabling the buttons
 * keeps the order connect, query, disconnect. Timings and diagnostics go to standard output;
 * results and error texts go to the result area.
 */
package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class JavaQry extends JFrame{
	private static final long serialVersionUID = 1L;
	/**
	 * Each component field starts null and is created by the first call of its getter, so a
	 * component is built once whichever getter reaches it first, and later calls return the same
	 * instance.
	 */
	private JPanel jContentPane = null;
    private JPanel jPanel1 = null;
    private JLabel jLabel2 = null;
    private JComboBox jComboBoxUrl = null;
    private JLabel jLabel3 = null;
    private JLabel jLabel4 = null;
    private JTextField jTextFieldPassword = null;
    private JLabel jLabel5 = null;
    private JTextField jTextFieldUserName = null;
    private JButton jButtonConnect = null;
    private JPanel jPanel2 = null;
    private JScrollPane jScrollPane1 = null;
    private JTextArea jTextAreaStatement = null;
    private JButton jButtonCommit = null;
    private JPanel jPanel3 = null;
    private JScrollPane jScrollPane2 = null;
    private JTextArea jTextAreaResult = null;
    private JButton jButtonDisconnect = null;
    private JButton jButtonClear = null;
    private JComboBox jComboBoxDriverName = null;
    private JLabel jLabel6 = null;
    private JLabel jLabel61 = null;
    private JLabel jLabel7 = null;

    /**
     * Character constants for building the result text: a tab follows every column value and a CR
     * followed by an LF ends every line.
     */
    final char SP=' ';
	final char HT='\t';
	final char CR='\r';
	final char LF='\n';
     
    /**
     * Connection state shared by the button handlers. Connect sets all five fields, Commit reads
     * only st, and Disconnect closes db but leaves db and st referencing the closed objects until
     * the next Connect replaces them.
     */
    private String url = null;
    private String usr = null;
    private String pwd = null;
    private java.sql.Connection db = null;
    private java.sql.Statement st = null;

    
    /**
     * default constructor
     */
    public JavaQry() {
        super();
        // initialize must run before customInit: it sets the 770x500 size that centerScreen reads,
        // and with zero bounds the window's top-left corner would land at the screen center
        // instead.
        initialize();
        customInit();
    }
    
    /**
     * initialize content
     */
    private void initialize() {
        this.setSize(770,500);
        this.setContentPane(getJContentPane());
        this.setTitle("JavaQry V1.3");
    }
    
    /**
     * initialize application
     */
    private void customInit() {
        populateUrls();
        populateDriverNames();
        centerScreen();
    }
    
    private void populateUrls() {
		
		// Starting choices for the editable URL box; any typed URL is used as entered. This list
		// has five entries and the driver list six, so equal positions do not generally pair a URL
		// with its driver.
		String[] tempString   =  new String[5];
		tempString[0]         =  "jdbc:odbc:sesam_db"; 
		tempString[1]         =  "jdbc:OpenRDA:sesam_db"; 
		tempString[2]         =  "jdbc:postgresql://db-server.example/sesam";
		tempString[3]         =  "jdbc:sqlite:/C:/Programme/SEPsesam/var/db/sesam_db.sdb";
		tempString[4]         =  "jdbc:rmi://rmi-server.example:11401/jdbc:sqlite:/C:/Programme/SEPsesam/var/db/sesam_db.sdb";
		StringComboBoxModel urlCBModel = new StringComboBoxModel();
		urlCBModel.setItems(tempString);
		getJComboBoxUrl().setModel(urlCBModel);
		// Index 3 preselects the file-based SQLite URL; populateDriverNames preselects a SQLite
		// driver at the same index, so the default pair works together.
		getJComboBoxUrl().setSelectedIndex(3);
		

    }

    private void populateDriverNames() {

		// Class names that Connect loads by name; an entry only works if that class is on the
		// classpath at run time.
		String[] tempString   =  new String[6];
		tempString[0]         =  "sun.jdbc.odbc.JdbcOdbcDriver";
		tempString[1]         =  "jdbc.sql.OADriver";  
		tempString[2]         =  "org.postgresql.Driver";
		tempString[3]         =  "SQLite.JDBCDriver";
		tempString[4]         =  "org.sqlite.JDBC";
		tempString[5]         =  "org.objectweb.rmijdbc.Driver";
		StringComboBoxModel driverCBModel = new StringComboBoxModel();
		driverCBModel.setItems(tempString);
		getJComboBoxDriverName().setModel(driverCBModel);
		getJComboBoxDriverName().setSelectedIndex(3);

    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) { 
        // Any Throwable while building or showing the frame is printed and ends the JVM with exit
        // status 1; otherwise the native library search path of this JVM is printed once the
        // window is up.
        try {
            /* Create and display the form */
            new JavaQry().setVisible(true);
        } catch (Throwable t){
            t.printStackTrace();
            System.exit(1);
        }
        System.out.println("java.library.path='"+System.getProperty("java.library.path")+"'");
     }
    
    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if(jContentPane == null) {
            jContentPane = new JPanel();
            // Null layout: every child has absolute bounds. The three panels stack at y 6, 145 and
            // 248, and the buttons form a column at x 652, right of the panels, which end near x
            // 638. Resizing the frame moves nothing.
            jContentPane.setLayout(null);
            jContentPane.add(getJButtonConnect(), null);
            jContentPane.add(getJButtonDisconnect(), null);
            jContentPane.add(getJButtonClear(), null);
            jContentPane.add(getJButtonCommit(), null);
            jContentPane.add(getJPanel1(), null);
            jContentPane.add(getJPanel2(), null);
            jContentPane.add(getJPanel3(), null);
        }
        return jContentPane;
    }
    
    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if(jPanel1 == null) {
            jLabel61 = new JLabel();
            jLabel61.setBounds(new Rectangle(268, 8, 59, 16));
            jLabel61.setText("Settings");
            jLabel5 = new JLabel();
            jLabel5.setBounds(new Rectangle(25, 78, 81, 24));
            jLabel5.setText("UserName");
            jLabel4 = new JLabel();
            jLabel4.setBounds(new Rectangle(25, 104, 81, 24));
            jLabel4.setText("Password");
            jLabel3 = new JLabel();
            jLabel3.setBounds(new Rectangle(25, 52, 81, 20));
            jLabel3.setText("DriverName");
            jLabel2 = new JLabel();
            jLabel2.setBounds(new Rectangle(25, 26, 81, 24));
            jLabel2.setText("URL");
            jPanel1 = new JPanel();
            jPanel1.setLayout(null);
            jPanel1.setBounds(new Rectangle(8, 6, 630, 136));
            jPanel1.setBackground(new Color(230, 230, 230));
            jPanel1.add(jLabel2, null);
            jPanel1.add(getJComboBoxUrl(), null);
            jPanel1.add(jLabel3, null);
            jPanel1.add(getJComboBoxDriverName(), null);
            jPanel1.add(jLabel5, null);
            jPanel1.add(getJTextFieldUserName(), null);
            jPanel1.add(jLabel4, null);
            jPanel1.add(getJTextFieldPassword(), null);
            jPanel1.add(jLabel61, null);
        }
        return jPanel1;
    }
    
    /**
     * This method initializes jComboBoxUrl
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxUrl() {
        if(jComboBoxUrl == null) {
            jComboBoxUrl = new JComboBox();
            jComboBoxUrl.setBounds(new Rectangle(114, 26, 499, 24));
            // Clears the selection on the empty default model; populateUrls later installs the
            // real model and selects index 3.
            jComboBoxUrl.setSelectedIndex(-1);
            jComboBoxUrl.setFont(new Font("Tahoma", Font.PLAIN, 11));
            // Editable so a URL missing from the list can be typed; getSelectedItem then returns
            // the typed text, which Connect casts to String.
            jComboBoxUrl.setEditable(true);

        }
        return jComboBoxUrl;
    }
    
    /**
     * This method initializes jTextFieldPassword
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getJTextFieldPassword() {
        if(jTextFieldPassword == null) {
            jTextFieldPassword = new JTextField();
            jTextFieldPassword.setBounds(new Rectangle(114, 104, 499, 24));
            jTextFieldPassword.setText("sesam"); 
        }
        return jTextFieldPassword;
    }
    
    /**
     * This method initializes jTextFieldUserName
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getJTextFieldUserName() {
        if(jTextFieldUserName == null) {
            jTextFieldUserName = new JTextField();
            jTextFieldUserName.setBounds(new Rectangle(114, 78, 499, 24));
            jTextFieldUserName.setText("sesam");
        }
        return jTextFieldUserName;
    }
    
    /**
     * This method initializes jButtonConnect
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonConnect() {
        if(jButtonConnect == null) {
            jButtonConnect = new JButton();
            jButtonConnect.setText("Connect");
            jButtonConnect.setBounds(new Rectangle(652, 84, 100, 24));
            jButtonConnect.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    String currentDriver=(String)getJComboBoxDriverName().getSelectedItem();
                    try {
                        // Creating an instance loads the class and runs its static initializer,
                        // which by JDBC convention registers the driver with DriverManager. A
                        // failure is written to the result area but does not stop the handler: the
                        // connection attempt still runs, and if it fails, its SQLException text
                        // replaces the driver message.
                        Class.forName(currentDriver).newInstance(); 
                    } catch (java.lang.ClassNotFoundException cnfe) {
                    getJTextAreaResult().setText("ClassNotFoundException:"+cnfe);
                    } catch (java.lang.InstantiationException ie) {
                        getJTextAreaResult().setText("InstantiationException:"+ie);
                    } catch (java.lang.IllegalAccessException iae) {
                        getJTextAreaResult().setText("IllegalAccessException:"+iae);
                    }
                    // The login timeout is a static DriverManager setting in seconds, so it
                    // applies to every later connection attempt in this JVM, not only this one.
                    java.sql.DriverManager.setLoginTimeout(30);
                    // The form values are stored in the fields first because getConnection below
                    // reads url, usr and pwd directly rather than through the getters.
                    setUrl((String)getJComboBoxUrl().getSelectedItem());
                    setUsr(getJTextFieldUserName().getText());
                    setPwd(getJTextFieldPassword().getText());
                    System.out.println("url='"+getUrl()+"'");
                    System.out.println("driver='"+currentDriver+"'");
                    System.out.println("usr='"+getUsr()+"'");
                    // the password itself is never written to the console
                    System.out.println("pwd='"+(getPwd().isEmpty() ? "" : "***")+"'");
                    try {
                        // Each database step is bracketed by StopWatch calls on index 0 and the
                        // reading is printed. The buttons switch only if the connection and the
                        // statement are both created; on SQLException, Connect stays enabled so
                        // the user can try again.
                        StopWatch.setTimer(0);
                        setDb(java.sql.DriverManager.getConnection(url,usr,pwd));
                        System.out.println("connection got in "+StopWatch.getExecTime(0));
                        StopWatch.setTimer(0);
                        setSt(db.createStatement());
                        System.out.println("statement created in "+StopWatch.getExecTime(0));
                        getJButtonCommit().setEnabled(true);
                        getJButtonDisconnect().setEnabled(true);
                        getJButtonConnect().setEnabled(false);
                    } catch (java.sql.SQLException sqle) {
                        getJTextAreaResult().setText("SQLException:"+sqle);	
                        System.out.println("SQLException:"+sqle);	
                    }
                // Outside the try, so Clear is enabled after every attempt, successful or not; a
                // failed attempt leaves an error text worth clearing.
                getJButtonClear().setEnabled(true);	
                }
            });
        }
        return jButtonConnect;
    }
    
    /**
     * This method initializes jPanel2
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        if(jPanel2 == null) {
            jLabel6 = new JLabel();
            jLabel6.setBounds(new Rectangle(268, 5, 60, 15));
            jLabel6.setText("Statement");
            jPanel2 = new JPanel();
            jPanel2.setLayout(null);
            jPanel2.setBounds(new Rectangle(8, 145, 631, 100));
            jPanel2.setBackground(new Color(230, 230, 230));
            jPanel2.add(getJScrollPane1(), null);
            jPanel2.add(jLabel6, null);
        }
        return jPanel2;
    }
    
    /**
     * This method initializes jScrollPane1
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane1() {
        if(jScrollPane1 == null) {
            jScrollPane1 = new JScrollPane();
            jScrollPane1.setBounds(new Rectangle(25, 24, 591, 64));	
            jScrollPane1.setViewportView(getJTextAreaStatement());
        }
        return jScrollPane1;
    }
    
    /**
     * This method initializes jTextAreaStatement
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getJTextAreaStatement() {
        if(jTextAreaStatement == null) {
            jTextAreaStatement = new JTextArea();
            jTextAreaStatement.setText("SELECT * FROM capacities;");

        }
        return jTextAreaStatement;
    }
    
    /**
     * This method initializes jButtonCommit
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonCommit() {
        if(jButtonCommit == null) {
            jButtonCommit = new JButton();
            jButtonCommit.setEnabled(false);
            jButtonCommit.setBounds(new Rectangle(652, 221, 100, 24));	
            jButtonCommit.setText("Commit");
            jButtonCommit.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    StringBuffer sb=new StringBuffer();
                    ResultSet rs;
                    try {
                        // The whole statement area is sent through executeQuery, so the text must
                        // produce a result set; under JDBC, a statement that returns none ends in
                        // the SQLException branch.
                        String query=getJTextAreaStatement().getText();

                         
                        StopWatch.setTimer(0);
                        rs = st.executeQuery(query);
                        
                        System.out.println("query executed in "+StopWatch.getExecTime(0));
                        
                        // The header line holds the column labels, each followed by a tab,
                        // including the last, then CR LF. Example: labels id and name with one row
                        // 7, disk give "id\tname\t\r\n7\tdisk\t\r\n".
                        java.sql.ResultSetMetaData meta=rs.getMetaData();
                        int colCount=meta.getColumnCount();
                        for (int i=1;i<=colCount;i++){
                            sb.append(meta.getColumnLabel(i));	
                            sb.append(HT);
                        }
                        sb.append(CR);
                        sb.append(LF);
                        // i walks columns 1 to colCount within a row and is reset to 1 after each
                        // row. An SQL NULL comes back from getString as null and StringBuffer
                        // appends it as the text "null". A query with zero rows leaves only the
                        // header line.
                        int i=1;
                        while(rs.next()){
                            while (i<=colCount){
                                sb.append(rs.getString(i));
                                sb.append(HT);
                                i++;
                            }
                            sb.append(CR);
                            sb.append(LF);
                            i=1;
                        }
                        getJTextAreaResult().setText(sb.toString());
                    } catch (java.sql.SQLException sqle) {
                        getJTextAreaResult().setText("SQLException:"+sqle);	
                        // The query is echoed between quotes so leading or trailing whitespace in
                        // the text is visible on the console.
                        System.out.println("'"+getJTextAreaStatement().getText()+"'");
                    } catch (java.lang.NullPointerException npe){
                        // A NullPointerException, for instance from a null st, is shown in the
                        // result area instead of escaping the event handler.
                        getJTextAreaResult().setText("NullPointerException:"+npe);
                    }
                }
            });
        }
        return jButtonCommit;
    }
    
    /**
     * This method initializes jPanel3
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel3() {
        if(jPanel3 == null) {
            jLabel7 = new JLabel();
            jLabel7.setBounds(new Rectangle(268, 5, 36, 15));
            jLabel7.setText("Result");
            jPanel3 = new JPanel();
            jPanel3.setLayout(null);
            jPanel3.setBounds(new Rectangle(8, 248, 630, 211));
            jPanel3.setBackground(new Color(230, 230, 230));
            jPanel3.add(getJScrollPane2(), null);
            jPanel3.add(jLabel7, null);
        }
        return jPanel3;
    }

    
    /**
     * This method initializes jScrollPane2
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane2() {
        if(jScrollPane2 == null) {
            jScrollPane2 = new JScrollPane();
            jScrollPane2.setBounds(new Rectangle(25, 24, 588, 174));
            jScrollPane2.setViewportView(getJTextAreaResult());
        }
        return jScrollPane2;
    }
    
    /**
     * This method initializes jTextAreaResult
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getJTextAreaResult() {
        if(jTextAreaResult == null) {
            jTextAreaResult = new JTextArea();
            // The placeholder stays until a Connect error, a query result or Clear replaces it.
            jTextAreaResult.setText("???");
        }
        return jTextAreaResult;
    }

    
    /**
     * This method initializes jButtonDisconnect
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonDisconnect() {
        if(jButtonDisconnect == null) {
            jButtonDisconnect = new JButton();
            jButtonDisconnect.setEnabled(false);
            jButtonDisconnect.setBounds(new Rectangle(652, 118, 100, 24));
            jButtonDisconnect.setText("Disconnect");
            jButtonDisconnect.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    try {
                        StopWatch.setTimer(0);
                        // Disconnect is enabled only after a successful Connect, so db holds a
                        // connection here. The buttons switch back only if close succeeds; on
                        // SQLException, Commit and Disconnect stay enabled and Connect stays
                        // disabled.
                        getDb().close();
                        System.out.println("connection closed in "+StopWatch.getExecTime(0));
                        getJButtonCommit().setEnabled(false);
                        getJButtonDisconnect().setEnabled(false);
                        getJButtonConnect().setEnabled(true);
                    } catch (java.sql.SQLException sqle) {
                    getJTextAreaResult().setText("SQLException:"+sqle);	
                    }
                }
            });
        }
        return jButtonDisconnect;
    }
    
    /**
     * This method initializes jButtonClear
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonClear() {
        if(jButtonClear == null) {
            jButtonClear = new JButton();
            jButtonClear.setText("Clear");
            jButtonClear.setBounds(new Rectangle(652, 435, 100, 24));	
            // Starts disabled; the first Connect attempt enables it.
            jButtonClear.setEnabled(false);
            jButtonClear.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    try {
                        StopWatch.setTimer(0);
                        // The clear step is timed like the database calls; any exception is
                        // ignored and the text stays as it was.
                        getJTextAreaResult().setText("");
                        System.out.println("textarea cleared in "+StopWatch.getExecTime(0));
                    } catch (Exception ex){};
                }
            });
        }
        return jButtonClear;
    }
    
    /**
     * This method initializes jComboBoxDriverName
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboBoxDriverName() {
        if(jComboBoxDriverName == null) {
            jComboBoxDriverName = new JComboBox();
            jComboBoxDriverName.setBounds(new Rectangle(114, 52, 499, 24));
            jComboBoxDriverName.setSelectedIndex(-1);
            jComboBoxDriverName.setFont(new Font("Tahoma", Font.PLAIN, 11));
            jComboBoxDriverName.setEditable(true);
        }
        return jComboBoxDriverName;
    }
    /**
     * These getters replace a null field with an empty string and keep it, so callers such as the
     * password check in Connect can call String methods without a null test.
     */
    private String getUrl(){
        if (url==null) url = new String();
        return (url);
    }
    private String getUsr(){
        if (usr==null) usr = new String();
        return (usr);
    }
    private String getPwd(){
        if (pwd==null) pwd = new String();
        return (pwd);
    }
    /**
     * Returns db whether or not it is null; the null test does not change the result. getSt below
     * works the same way for st.
     */
    private java.sql.Connection getDb(){
        if (db==null) return null;
        return (db);
    }
    private void setDb(java.sql.Connection db){
        this.db = db ;
    }
  
    private java.sql.Statement getSt(){
        if (st==null) return null;
        return (st);
    }
    private void setSt(java.sql.Statement st){
        this.st = st ;
    }
    private void setUrl(String url){
        this.url = url ;
    }
    private void setUsr(String usr){
        this.usr = usr ;
    }
    private void setPwd(String pwd){
        this.pwd = pwd ;
    }

    /**
     * Centers the frame from its current bounds. Example: a 1920x1080 screen and the 770x500 frame
     * give a top-left corner of (575, 290). A frame larger than the screen gets negative
     * coordinates.
     */
    public void centerScreen() {
		  Dimension dim = getToolkit().getScreenSize();
		  Rectangle abounds = getBounds();
		  setLocation((dim.width - abounds.width) / 2,(dim.height - abounds.height) / 2);
		  requestFocus();
    }
	/**
	 * Static, so a caller can read the description without creating the window.
	 */
	public static String getDecription() {
		return "GUI for execution of SQL statements on various databases in the sesam environment";
	}
    
}
