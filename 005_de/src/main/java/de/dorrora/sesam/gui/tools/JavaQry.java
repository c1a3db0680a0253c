/*
 * Provides a small Swing window for running SQL queries over JDBC: the user picks or types a
 * driver class and a connection URL, enters credentials, connects, types a statement and sees the
 * rows as tab-separated text. Widgets are built lazily by getter methods, each creating its
 * component on first call and returning that same instance afterwards; the constructor builds the
 * whole tree through getJContentPane and then fills the two combo boxes. Connect loads the driver
 * and keeps one Connection and one Statement in fields, Commit runs queries on that Statement, and
 * Disconnect closes the Connection, with button enabling tracking that order. The text of the last
 * query is kept in a field so the UTF-8 button can reinterpret it.
 */
package de.dorrora.sesam.gui.tools;

import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.common.StopWatch;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Every panel uses a null layout, so each position comes only from setBounds; moving or resizing a
 * widget means editing its Rectangle, and the panels and buttons are placed to fit the 770x500
 * frame set in initialize.
 */
public class JavaQry extends JFrame {

	private static final long serialVersionUID = 1L;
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
	 * Control characters for the result text: HT follows every column value and CR then LF ends
	 * every row, both in the query output and in the charset listing.
	 */
	final char SP = 0x20;
	final char HT = 0x09;
	final char CR = 0x0D;
	final char LF = 0x0A;
	/**
	 * Copied from the input fields when Connect is pressed; getConnection reads these fields
	 * directly, not through the getters.
	 */
	private String url = null;
	private String usr = null;
	private String pwd = null;
	/**
	 * Set only by a successful Connect; Commit and Disconnect use them without a null check, which
	 * is why those buttons start disabled and are enabled only after getConnection and
	 * createStatement have both succeeded.
	 */
	private Connection db = null;
	private Statement statement = null;
	private JButton jButtonUTF8 = null;
	private JButton jButtonCharsets = null;
	/**
	 * Output of the last successful Commit, null before the first one; read by the UTF-8 button,
	 * and the Clear button leaves it untouched.
	 */
	String result = null;

	/**
	 * This is the default constructor
	 */
	public JavaQry() {
		super();
		initialize();
		// Runs after initialize because centerScreen needs the frame size that initialize sets;
		// the combo boxes it fills already exist, since initialize built them.
		customInit();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(770, 500);
		this.setTitle("JavaQry V 1.4 (15.07.2009)");
		this.setContentPane(getJContentPane());
	}

	private void customInit() {
		populateUrls();
		populateDriverNames();
		centerScreen();
	}

	private void populateUrls() {
		String tempString[] = {
				// sqlite
				"jdbc:sqlite:/var/opt/sesam/var/db/sesam_db.sdb",

				// sqlite
				"jdbc:sqlite:/C:/Programme/SEPsesam/var/db/sesam_db.sdb",

				// PostgreSQL
				"jdbc:postgresql://dbserver.example:11201/sesam_db",

				// OpenRDA
				"jdbc:OpenRDA:sesam_db",

				// rmi via sqlite
				"jdbc:rmi://rmihost.example:11401/jdbc:sqlite:/C:/Programme/SEPsesam/var/db/sesam_db.sdb" };

		StringComboBoxModel urlCBModel = new StringComboBoxModel();
		urlCBModel.setItems(tempString);
		getJComboBoxUrl().setModel(urlCBModel);
		// Index 2 is the third URL, the PostgreSQL one, matching index 2 in the driver list, so
		// the defaults form a working pair.
		getJComboBoxUrl().setSelectedIndex(2);
	}

	private void populateDriverNames() {
		String tempString[] = { "sun.jdbc.odbc.JdbcOdbcDriver",
				"jdbc.sql.OADriver", "org.postgresql.Driver",
				"SQLite.JDBCDriver", "org.sqlite.JDBC",
				"org.objectweb.rmijdbc.Driver" };

		StringComboBoxModel driverCBModel = new StringComboBoxModel();
		driverCBModel.setItems(tempString);
		getJComboBoxDriverName().setModel(driverCBModel);

		// Index 2 selects org.postgresql.Driver, to match the URL preselected by populateUrls.
		getJComboBoxDriverName().setSelectedIndex(2);
	}

	private JButton getJButtonUTF8() {
		if (jButtonUTF8 == null) {
			jButtonUTF8 = new JButton();
			jButtonUTF8.setText("<HTML>convert to\n UTF-8</HTML>");
			jButtonUTF8.setBounds(new Rectangle(652, 370, 100, 55));
			// Starts disabled; Connect enables it, and it is meant to act on the text that Commit
			// stores in result.
			jButtonUTF8.setEnabled(false);
			jButtonUTF8.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String unicodeValue;
					try {
						String codePage = "UTF-8";
						// Encodes the stored text with the platform default charset and decodes
						// those bytes as UTF-8. Example: with a default of ISO-8859-1, text
						// showing the two characters Ã¤ becomes the bytes C3 A4, which decode as
						// UTF-8 to ä; with a UTF-8 default the text comes back unchanged.
						unicodeValue = new String(result.getBytes(), codePage);
						getJTextAreaResult().setText(unicodeValue);
					} catch (UnsupportedEncodingException ex) {
						ex.printStackTrace();
					}

				}
			});
		}
		return jButtonUTF8;
	}

	private JButton getJButtonCharsets() {
		if (jButtonCharsets == null) {
			jButtonCharsets = new JButton();
			jButtonCharsets.setText("<HTML>list known\n Charsets</HTML>");
			jButtonCharsets.setBounds(new Rectangle(652, 7, 100, 55));
			jButtonCharsets.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// availableCharsets gives a map sorted by canonical name, so the listing is
					// alphabetical, one line per charset such as "UTF-8, supports encoding: true"
					// followed by CR LF; this button is usable without a connection.
					Map map = Charset.availableCharsets();
					Iterator it = map.keySet().iterator();
					StringBuffer sb = new StringBuffer();
					while (it.hasNext()) {
						String charsetName = (String) it.next();
						Charset charset = Charset.forName(charsetName);
						sb.append(charsetName).append(", supports encoding: ")
								.append(charset.canEncode()).append(CR).append(
										LF);
					}
					getJTextAreaResult().setText(sb.toString());
				}
			});
		}
		return jButtonCharsets;
	}

	public static void main(String[] args) {
		try {
			// Any failure while building or showing the window prints the trace and ends the
			// process with status 1.
			new JavaQry().setVisible(true);
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}

		// Printed after the window is shown; this is the path the JVM searches when a driver loads
		// native libraries.
		System.out.println("java.library.path='"
				+ System.getProperty("java.library.path") + "'");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The four connect and query buttons, plus the two charset buttons, sit at x=652, right of
		// the three stacked panels that end near x=639.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getJButtonConnect(), null);
			jContentPane.add(getJButtonDisconnect(), null);
			jContentPane.add(getJButtonClear(), null);
			jContentPane.add(getJButtonCommit(), null);
			jContentPane.add(getJPanel1(), null);
			jContentPane.add(getJPanel2(), null);
			jContentPane.add(getJPanel3(), null);
			jContentPane.add(getJButtonUTF8(), null);
			jContentPane.add(getJButtonCharsets(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			// The labels are created only here, together with the panel, so they exist only after
			// getJPanel1 has run once.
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
		if (jComboBoxUrl == null) {
			jComboBoxUrl = new JComboBox();
			jComboBoxUrl.setBounds(new Rectangle(114, 26, 499, 24));
			// The model is still empty here and is replaced by populateUrls; being editable, the
			// box also accepts any typed URL, which getSelectedItem then returns as a String.
			jComboBoxUrl.setSelectedIndex(-1);
			jComboBoxUrl.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
					SepFont.DEFAULT_SIZE));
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
		if (jTextFieldPassword == null) {
			jTextFieldPassword = new JTextField();
			jTextFieldPassword.setBounds(new Rectangle(114, 104, 499, 24));
			// User name and password fields both start with the same default text; the password is
			// shown in plain text because this is an ordinary JTextField.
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
		if (jTextFieldUserName == null) {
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
		if (jButtonConnect == null) {
			jButtonConnect = new JButton();
			jButtonConnect.setText("Connect");
			jButtonConnect.setBounds(new Rectangle(652, 84, 100, 24));
			jButtonConnect.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent ae) {
					// The String cast holds because the model holds only strings and an editable
					// box returns typed text as a String.
					String strCurrentSelectedDriver = (String) getJComboBoxDriverName()
							.getSelectedItem();
					try {
						// Loading the class runs its static initializer, which is how a JDBC
						// driver registers with DriverManager. A failure is written to the result
						// area, but the handler goes on to getConnection, whose SQLException text
						// then replaces that message.
						Class.forName(strCurrentSelectedDriver).newInstance();
					} catch (ClassNotFoundException cnfe) {
						getJTextAreaResult().setText(
								"ClassNotFoundException:" + cnfe);
					} catch (InstantiationException ie) {
						getJTextAreaResult().setText(
								"InstantiationException:" + ie);
					} catch (IllegalAccessException iae) {
						getJTextAreaResult().setText(
								"IllegalAccessException:" + iae);
					}

					// This timeout is global to DriverManager and applies to every later
					// connection attempt, not only this one.
					DriverManager.setLoginTimeout(30);
					setUrl((String) getJComboBoxUrl().getSelectedItem());
					setUsr(getJTextFieldUserName().getText());
					setPwd(getJTextFieldPassword().getText());

					System.out.println("url='" + getUrl() + "'");
					System.out.println("driver='" + strCurrentSelectedDriver
							+ "'");
					System.out.println("usr='" + getUsr() + "'");
					// The password is masked in the console while url, driver and user name are
					// printed as entered.
					System.out.println("pwd='********'");
					try {
						StopWatch.setTimer(0);
						setDb(DriverManager.getConnection(url, usr, pwd));
						System.out.println("connection got in "
								+ StopWatch.getExecTime(0));
						StopWatch.setTimer(0);
						// A single Statement is created per connection and reused by every Commit
						// until the next Connect replaces it.
						setSt(db.createStatement());
						System.out.println("statement created in "
								+ StopWatch.getExecTime(0));
						// Reached only when both calls succeed; after an SQLException Connect
						// stays enabled so the user can retry with other settings.
						getJButtonCommit().setEnabled(true);
						getJButtonDisconnect().setEnabled(true);
						getJButtonConnect().setEnabled(false);
					} catch (SQLException sqle) {
						getJTextAreaResult().setText("SQLException:" + sqle);
						System.out.println("SQLException:" + sqle);
					}
					// Clear and UTF-8 are enabled after any Connect attempt, successful or not.
					getJButtonClear().setEnabled(true);
					getJButtonUTF8().setEnabled(true);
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
		if (jPanel2 == null) {
			jLabel6 = new JLabel();
			jLabel6.setBounds(new Rectangle(268, 5, 60, 15));
			jLabel6.setText("statement");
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
		if (jScrollPane1 == null) {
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
		if (jTextAreaStatement == null) {
			jTextAreaStatement = new JTextArea();
			jTextAreaStatement.setText("SELECT msg FROM restore_results;");
		}
		return jTextAreaStatement;
	}

	/**
	 * This method initializes jButtonCommit
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCommit() {
		if (jButtonCommit == null) {
			jButtonCommit = new JButton();
			jButtonCommit.setEnabled(false);
			jButtonCommit.setBounds(new Rectangle(652, 221, 100, 24));
			jButtonCommit.setText("Commit");
			jButtonCommit.addActionListener(new ActionListener() {

				// Builds one header line of column labels, then one line per row; each value is
				// followed by HT and each line ends with CR LF. Example: columns id and msg with a
				// single row (1, hi) give "id\tmsg\t\r\n1\thi\t\r\n". A SQL NULL comes back from
				// getString as null and is appended as the text "null".
				public void actionPerformed(ActionEvent ae) {
					StringBuffer sb = new StringBuffer();
					int i = 1;
					try {
						String query = getJTextAreaStatement().getText();
						StopWatch.setTimer(0);
						// executeQuery expects a statement that returns a result set; under JDBC
						// other statements raise SQLException, which is shown in the result area
						// below.
						ResultSet rs = statement.executeQuery(query);
						System.out.println("query executed in "
								+ StopWatch.getExecTime(0));

						ResultSetMetaData meta = rs.getMetaData();

						int colCount = meta.getColumnCount();
						for (; i <= colCount; i++) {
							sb.append(meta.getColumnLabel(i));
							sb.append(HT);
						}

						sb.append(CR);
						sb.append(LF);

						// The header loop leaves i at colCount + 1, so it must be reset before the
						// first row, and again after each row, or later rows would print no
						// values.
						i = 1;
						while (rs.next()) {
							for (; i <= colCount; i++) {
								sb.append(rs.getString(i));
								sb.append(HT);
							}
							sb.append(CR);
							sb.append(LF);
							i = 1;
						}
						// Stored only after the whole result has been read, so an error part way
						// through leaves the previous result in place.
						result = sb.toString();
						getJTextAreaResult().setText(result);
					} catch (SQLException sqle) {
						getJTextAreaResult().setText("SQLException:" + sqle);
						System.out.println("'"
								+ getJTextAreaStatement().getText() + "'");
					} catch (NullPointerException npe) {
						getJTextAreaResult().setText(
								"NullPointerException:" + npe);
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
		if (jPanel3 == null) {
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
		if (jScrollPane2 == null) {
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
		if (jTextAreaResult == null) {
			jTextAreaResult = new JTextArea();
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
		if (jButtonDisconnect == null) {
			jButtonDisconnect = new JButton();
			jButtonDisconnect.setEnabled(false);
			jButtonDisconnect.setBounds(new Rectangle(652, 118, 100, 24));
			jButtonDisconnect.setText("Disconnect");
			jButtonDisconnect.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent ae) {
					try {
						StopWatch.setTimer(0);
						// Only the Connection is closed; the statement field keeps its old object,
						// and Commit is disabled here so that object is no longer used.
						getDb().close();
						System.out.println("connection closed in "
								+ StopWatch.getExecTime(0));
						getJButtonCommit().setEnabled(false);
						getJButtonDisconnect().setEnabled(false);
						getJButtonConnect().setEnabled(true);
					} catch (SQLException sqle) {
						// On failure the buttons keep their connected state, so Disconnect can be
						// pressed again.
						getJTextAreaResult().setText("SQLException:" + sqle);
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
		if (jButtonClear == null) {
			jButtonClear = new JButton();
			jButtonClear.setText("Clear");
			jButtonClear.setBounds(new Rectangle(652, 435, 100, 24));
			jButtonClear.setEnabled(false);
			jButtonClear.addActionListener(new ActionListener() {

				// Empties only the text area; the result field keeps the last query output, so the
				// UTF-8 button can still show it converted. Any exception here is ignored.
				public void actionPerformed(ActionEvent ae) {
					try {
						StopWatch.setTimer(0);
						getJTextAreaResult().setText("");
						System.out.println("textarea cleared in "
								+ StopWatch.getExecTime(0));
					} catch (Exception ex) {
					}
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
		if (jComboBoxDriverName == null) {
			jComboBoxDriverName = new JComboBox();
			jComboBoxDriverName.setBounds(new Rectangle(114, 52, 499, 24));
			// As with the URL box, the empty model is replaced later, by populateDriverNames, and
			// any driver class name can be typed.
			jComboBoxDriverName.setSelectedIndex(-1);
			jComboBoxDriverName.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			jComboBoxDriverName.setEditable(true);
		}
		return jComboBoxDriverName;
	}

	/**
	 * Returns an empty string instead of null before the first Connect; the same pattern is used
	 * for usr and pwd.
	 */
	private String getUrl() {
		if (url == null)
			url = new String();
		return url;
	}

	private String getUsr() {
		if (usr == null)
			usr = new String();
		return usr;
	}

	private String getPwd() {
		if (pwd == null)
			pwd = new String();
		return pwd;
	}

	/**
	 * Returns the open or closed Connection, or null when no connection has succeeded yet.
	 */
	private Connection getDb() {
		if (db == null) {
			return null;
		}
		return db;
	}

	private void setDb(Connection db) {
		this.db = db;
	}

	private void setSt(Statement st) {
		this.statement = st;
	}

	private void setUrl(String url) {
		this.url = url;
	}

	private void setUsr(String usr) {
		this.usr = usr;
	}

	private void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * displays the whole window centered on the screen
	 */
	public void centerScreen() {
		// Places the frame so that it has equal margins on both sides. Example: a 1280x1024 screen
		// and a 770x500 frame give ((1280-770)/2, (1024-500)/2) = (255, 262); a frame larger than
		// the screen gets negative coordinates.
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Gets the description of this tool.
	 * 
	 * @return the tool's description
	 */
	public static String getDecription() {
		// Static, so the text can be read without creating a window.
		return "GUI for execution of SQL statements on various databases"
				+ " in the sesam environment";
	}
}
