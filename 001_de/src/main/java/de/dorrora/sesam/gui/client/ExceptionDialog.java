/*
 * Shows a modal dialog that reports an Exception, an Error, a Throwable or a bare message, with
 * the exception class, the message and a full stack trace. Every other constructor chains to the
 * owner constructor, which builds the widget tree lazily through the get methods. Each then stores
 * its argument and calls one print method, which places the window, fills the two text fields and
 * streams the stack trace into the text area through getOutputStream. The print methods also
 * append the text of TextAreaPanel after a separator. The send-mail button turns all of this into
 * a mail draft, optionally with a Bugzilla header in front, and none of the constructors makes the
 * dialog visible.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.mailer.MailSend;
import de.dorrora.sesam.gui.client.message.TextAreaPanel;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.SocketException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 *
 * Dialog showing an exception of the SEP sesam GUI together with its stack trace.
 */
public class ExceptionDialog extends JDialog {
    
    private static final long serialVersionUID = 3936580513184864926L;
    private javax.swing.JPanel jContentPane = null;
    private javax.swing.JScrollPane spStackTrace = null;
    private javax.swing.JTextArea taStackTrace = null;
    private javax.swing.JPanel pnlSouth = null;
    private javax.swing.JPanel pnlTop = null;

    private javax.swing.JButton btnExit = null;
    private javax.swing.JLabel lblException = null;
    private javax.swing.JTextField tfException = null;
    private javax.swing.JLabel lblMessage = null;
    private javax.swing.JTextField tfMessage = null;

    /**
     * At most one of these three is set, depending on the constructor used, and each print method
     * reads only its own field.
     */
    private Exception exception;
    private Error error;
    private Throwable throwable;


    private JPanel pnlException = null;
    private JPanel pnlMessage = null;
    private JPanel pnlEmpty = null;
    private JPanel pnlEmpty2 = null;
    private JButton buttonCloseDialog = null;
    private JButton ButtonSendMail = null;

    /**
     * Separator written into the stack trace area before the TextAreaPanel text, so the trace and
     * that log can be told apart in the area and in the mail body.
     */
    private static String TRACE_PANEL_LOG = "\nTracePanelLog\n";

    /**
     * Listener added by the owner constructor that mirrors the open or closed state of this dialog
     * into a system property.
     */
    SymWindow symWindow = new SymWindow();



    /**
     *
     * Constructor to use the class as dialog
     */
    public ExceptionDialog(java.awt.Frame owner) {
        // The dialog is owned by the frame returned by DockingController.getFrame().
        super(DockingController.getFrame());
        initialize();
        // Registered after initialize(), which adds its own closing listener, so both listeners
        // receive window events.
        addWindowListener(symWindow);
    }

    /**
    *
    * Constructor t use the class as dialog
    */
   public ExceptionDialog(final Exception e, final boolean centerAlways, final boolean shutdown) throws Exception {
      // Builds the full widget tree first, so the button getters and the print method below work
      // on existing components.
      this(null);
      Exception tmp = e;
      // A null argument is replaced by a placeholder exception so that printException always has a
      // message and a class to show.
      if (e==null){
          System.out.println("call of ExceptionDialog with no given exception");
          exception = new Exception("unknown Exception");
      }
      else {
         // use the first cause that carries a message
         while (!(tmp.getMessage() != null)) {
             // Example: a RuntimeException with a null message wrapping an IOException("disk
             // full") ends at the IOException; if the cause is null or an Error, the loop stops
             // and the message-less exception is kept.
             if (!(tmp.getCause() instanceof Exception)) {
                 break;
             }
             // The walk stops at a cause that is not an Exception.
             tmp = (Exception)tmp.getCause();
         }
         exception = tmp;
      }

      // Network and remote failures hide the send-mail button; the exception found by the cause
      // walk is tested, not the outer one.
      if (exception instanceof SocketException || exception instanceof RemoteException) {
         getButtonSendMail().setVisible(false);
      }

      // On shutdown only the exit button stays in the button row.
      if(shutdown){
         getButtonSendMail().setVisible(false);
         getButtonCloseDialog().setVisible(false);
      }
      printException(centerAlways);
      // Besides the dialog, the trace of the shown exception also goes to standard error.
      exception.printStackTrace();
   }

   /**
    * The error must not be null. The same cause walk as above applies, and it stops at a cause
    * that is not an Error.
    */
   public ExceptionDialog(final Error e, final boolean centerAlways) {
      this(null);
      // The original error, before the cause walk, is written to standard error.
      e.printStackTrace();
      Error tmp = e;
      while (!(tmp.getMessage() != null)) {
          if (!(tmp.getCause() instanceof Error)) {
              break;
          }
          tmp = (Error)tmp.getCause();
      }
      error = tmp;
      printError();
   }
    
   public ExceptionDialog(java.awt.Frame owner, Throwable e) {
      this(owner);
      // Any failure while printing to standard error is ignored so that the dialog is still
      // filled.
      try{
          e.printStackTrace();
      }catch(Throwable ex){
      }
      Throwable tmp = e;
      // No cause walk is done here, so the given throwable is shown exactly as passed.
      throwable = tmp;
      if (throwable instanceof SocketException || throwable instanceof RemoteException) {
         getButtonSendMail().setVisible(false);
      }
      printThrowable();
   }

   /**
    * Used without a throwable: only the given text and the TextAreaPanel log are shown.
    */
   public ExceptionDialog(java.awt.Frame owner, String info) {
      this(owner);
      printThrowable(info);
   }

    /**
     * centerAlways forces centring; otherwise the bounds saved by Placer are reused, and centring
     * is the fallback when retrieveBounds reports false.
     */
    private void printException(final boolean centerAlways) {

        if (centerAlways) {
            centerScreen();
        }
        else {
            boolean retSize = Placer.retrieveBounds(this);
            if (!retSize) {
                centerScreen();
            }
        }
        // The message field gets "Date: " plus the current time in table format, a line break and
        // then the exception message.
        FormatedDate fd = new FormatedDate();
        Date date = new Date();
        StringBuffer sb = new StringBuffer();
        sb.append("Date: ");
        sb.append(fd.toTableFormat(date));
        sb.append("\n");
        sb.append(this.exception.getMessage());
        getTfMessage().setText(sb.toString());
        getTfException().setText(this.exception.getClass().getSimpleName());
        // A ConnectException gets a hint appended, giving for example "ConnectException (GUI
        // Server not reachable)".
        if (this.exception instanceof ConnectException){
            getTfException().setText(this.exception.getClass().getSimpleName() + " (GUI Server not reachable)");
        }
        else {
            getTfException().setText(this.exception.getClass().getSimpleName());
        }
        // dumping stack trace into taStackTrace
        OutputStream os = getOutputStream();
        // Each line that printStackTrace writes is forwarded into taStackTrace by the stream from
        // getOutputStream.
        PrintStream ps = new PrintStream(os);
        this.exception.printStackTrace(ps);

        // The TextAreaPanel log follows the separator; if fetching it throws anything, a "-" takes
        // its place and the trace above remains.
        try {
            String tracePanelLog = TextAreaPanel.getInstance().getText();
            this.taStackTrace.append(TRACE_PANEL_LOG);
            this.taStackTrace.append(tracePanelLog);
        }
        catch (Throwable th) {
            this.taStackTrace.append(TRACE_PANEL_LOG);
            this.taStackTrace.append("-");
        }

    }

    /**
     * Same steps as printException, but it always tries the saved bounds first and shows the raw
     * error message without a date.
     */
    private void printError() {

        boolean retSize = Placer.retrieveBounds(this);
        if (!retSize) {
            centerScreen();
        }
        getTfMessage().setText(this.error.getMessage());
        getTfException().setText(this.error.getClass().getSimpleName());
        // dumping stack trace into taStackTrace
        OutputStream os = getOutputStream();
        PrintStream ps = new PrintStream(os);
        this.error.printStackTrace(ps);
        try {
            String tracePanelLog = TextAreaPanel.getInstance().getText();
            this.taStackTrace.append(TRACE_PANEL_LOG);
            this.taStackTrace.append(tracePanelLog);
        }
        catch (Throwable th) {
            this.taStackTrace.append(TRACE_PANEL_LOG);
            this.taStackTrace.append("-");
        }
    }

    private void printThrowable() {

        boolean retSize = Placer.retrieveBounds(this);
        if (!retSize) {
            centerScreen();
        }
        // A null message becomes a fixed text so that the message field is never left blank.
        getTfMessage().setText(this.throwable.getMessage()==null?"Throwable Exception without Message":this.throwable.getMessage());
        getTfException().setText(this.throwable.getClass().getSimpleName()==null?"":this.throwable.getClass().getSimpleName());
        // dumping stack trace into taStackTrace
        OutputStream os = getOutputStream();
        PrintStream ps = new PrintStream(os);
        this.throwable.printStackTrace(ps);
        try {
            String tracePanelLog = TextAreaPanel.getInstance().getText();
            this.taStackTrace.append(TRACE_PANEL_LOG);
            this.taStackTrace.append(tracePanelLog);
        }
        catch (Throwable th) {
            this.taStackTrace.append(TRACE_PANEL_LOG);
            this.taStackTrace.append("-");
        }
    }

    /**
     * The class field shows the fixed text "Uncaught Exception" and the trace area holds only the
     * separator and the TextAreaPanel log.
     */
    private void printThrowable(String msg) {

        boolean retSize = Placer.retrieveBounds(this);
        if (!retSize) {
            centerScreen();
        }
        getTfMessage().setText(msg);
        getTfException().setText("Uncaught Exception");
        // appending the trace panel log into taStackTrace
         String tracePanelLog = TextAreaPanel.getInstance().getText();
        this.taStackTrace.append(TRACE_PANEL_LOG);
        this.taStackTrace.append(tracePanelLog);
    }

    /**
     * This method initializes this dialog with the activated JPanel <code>JContentPane</code>
     */
    private void initialize() {
        // Default size 720x440 at the origin; the print methods then move the window by centring
        // it or by using the saved Placer bounds.
        setBounds(new java.awt.Rectangle(0,0,720,440));
        // Modal, so a later setVisible(true) blocks the caller until the dialog is disposed.
        setModal(true);
        setTitle(LocalStrings.getString("ExceptionDialog.Title"));

        setContentPane(getJContentPane());

        // Closing through the window frame saves the bounds before disposing, and
        // Placer.retrieveBounds restores them the next time.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
           @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                doDisposeAction();
            }
         });
    }


    /**
     * Example: a 1920x1080 screen and a 720x440 dialog give the location (600, 320).
     */
    private void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

   /**
    *
    * dispose action
    */
   private void doDisposeAction() {
      Placer.saveBounds(this);
      dispose();
   }

   /**
    * This method initializes jContentPane
    *
    * @return javax.swing.JPanel
    */
   private JPanel getJContentPane() {
      // The trace area fills the centre, the buttons sit at the bottom, and the exception and
      // message rows are at the top.
      if (this.jContentPane == null) {
         this.jContentPane = new JPanel();
         this.jContentPane.setLayout(new java.awt.BorderLayout());
         this.jContentPane.add(getPnlSouth(), java.awt.BorderLayout.SOUTH);
         this.jContentPane.add(getSpStackTrace(), java.awt.BorderLayout.CENTER);
         this.jContentPane.add(getPnlTop(), java.awt.BorderLayout.NORTH);
      }
      return this.jContentPane;
   }

   /**
    * This method initializes spStackTrace
    *
    * @return javax.swing.JScrollPane
    */
   private JScrollPane getSpStackTrace() {
      if (this.spStackTrace == null) {
         this.spStackTrace = new JScrollPane();
         // The border must stay a TitledBorder, because EMail_actionPerformed casts it and puts
         // its title above the trace in the mail.
         this.spStackTrace.setBorder(javax.swing.BorderFactory.createTitledBorder(
                                        javax.swing.BorderFactory.createLineBorder(java.awt.Color.red,
                                                                   1),
                                        LocalStrings.getString("ExceptionDialog.StackTrace"),
                                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                                        javax.swing.border.TitledBorder.DEFAULT_POSITION,
                                        new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, 11),
                                        java.awt.Color.red));
         this.spStackTrace.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
         this.spStackTrace.setViewportView(getTaStackTrace());
      }
      return this.spStackTrace;
   }

   /**
    * This method initializes taStackTrace
    *
    * @return javax.swing.JTextArea
    */
   private JTextArea getTaStackTrace() {
      if (this.taStackTrace == null) {
         this.taStackTrace = new JTextArea();
         // Read-only, unwrapped and monospaced, so each stack frame keeps its own line and the
         // frames stay aligned.
         this.taStackTrace.setEditable(false);
         this.taStackTrace.setLineWrap(false);
         this.taStackTrace.setWrapStyleWord(false);
         this.taStackTrace.setFont(new java.awt.Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
      }
      return this.taStackTrace;
   }

   /**
    *
    * Stream that appends the written stack trace line by line to taStackTrace.
    */
   public OutputStream getOutputStream() {
      // Buffers bytes until a line feed, then appends the collected line plus "\n" to
      // taStackTrace; bytes after the last line feed stay in the buffer. It needs taStackTrace to
      // exist, which the owner constructor ensures through initialize.
      return new OutputStream() {
         private StringBuffer sb = new StringBuffer();
         @Override
         public void write(int b) {

            // The buffer is dropped after each line and recreated by the next write.
            if (this.sb == null) {
               this.sb = new StringBuffer();
            }
            byte[] bs = new byte[1];
            bs[0] = (byte)b;
           // Each byte becomes its own one-character String; the regex matches only a line feed,
           // so a carriage return stays in the line text.
           if (!new String(bs).matches("\\n")) {
               this.sb.append(new String(bs));
           } else {
               String str = this.sb.toString();
               ExceptionDialog.this.taStackTrace.append(str);
               ExceptionDialog.this.taStackTrace.append("\n");
               this.sb = null;
           }
         }
      };
   }

   /**
    * This method initializes pnlSouth
    *
    * @return javax.swing.JPanel
    */
   private JPanel getPnlSouth() {
      if (this.pnlSouth == null) {
          // Grid columns from left to right: send mail (0), close dialog (1, with 8 px on each
          // side) and exit GUI (2), whatever the order of the add calls.
          java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
          gridBagConstraints1.gridx = 0;
          gridBagConstraints1.gridy = 0;
          java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
          gridBagConstraints.gridx = 1;
          gridBagConstraints.ipadx = 0;
          gridBagConstraints.ipady = 0;
          gridBagConstraints.insets = new Insets(0, 8, 0, 8);
          gridBagConstraints.gridy = 0;
          java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
          gridBagConstraints2.gridx = 2;
          gridBagConstraints2.gridy = 0;
          this.pnlSouth = new JPanel();
          this.pnlSouth.setLayout(new GridBagLayout());
          // The BorderLayout sets the width, so only the 28 px height takes effect.
          this.pnlSouth.setPreferredSize(new java.awt.Dimension(0,28));
          this.pnlSouth.add(getBtnExit(), gridBagConstraints2);
          this.pnlSouth.add(getButtonCloseDialog(), gridBagConstraints);
          this.pnlSouth.add(getButtonSendMail(), gridBagConstraints1);
      }
      return this.pnlSouth;
   }

   /**
    * This method initializes pnlTop
    *
    * @return javax.swing.JPanel
    */
   private JPanel getPnlTop() {
      if (this.pnlTop == null) {
          // The labels are created here and read directly as fields by getPnlException,
          // getPnlMessage and EMail_actionPerformed, so this method must run before those.
          lblMessage = new JLabel();
          lblMessage.setPreferredSize(new java.awt.Dimension(60,16));
          lblMessage.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
          lblMessage.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
          lblMessage.setText(LocalStrings.getString("ExceptionDialog.Message"));
          lblException = new JLabel();
          lblException.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
          lblException.setPreferredSize(new java.awt.Dimension(60,14));
          lblException.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
          lblException.setText(LocalStrings.getString("ExceptionDialog.Exception"));
          this.pnlTop = new JPanel();
          // The getPnlTop() call here returns the panel just assigned, so it does not recurse.
          this.pnlTop.setLayout(new BoxLayout(getPnlTop(),BoxLayout.Y_AXIS));
          // A height of 64 px holds the two stacked rows.
          this.pnlTop.setPreferredSize(new java.awt.Dimension(0,64));
          this.pnlTop.add(getPnlException(), null);
          this.pnlTop.add(getPnlMessage(), null);
      }
      return this.pnlTop;
   }



    /**
     * This method initializes btnExit
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnExit() {
        if (this.btnExit == null) {
            this.btnExit = new JButton();
            this.btnExit.setText(LocalStrings.getString("ExceptionDialog.Close_GUI_Button"));
            this.btnExit.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            this.btnExit.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
                    // Ends the whole JVM with status 5, not just this dialog.
                    SesamLogger.getInstance().info("Exit gui with error code '5' from ExceptionDialog");
                    System.exit(5);
                }
            });
        }
        return this.btnExit;
    }

    /**
     * This method initializes tfException
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTfException() {
        if (this.tfException == null) {
            this.tfException = new JTextField();
            this.tfException.setEditable(false);
            this.tfException.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            this.tfException.setPreferredSize(new java.awt.Dimension(200,20));
        }
        return this.tfException;
    }

    /**
     * This method initializes tfMessage
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTfMessage() {
        if (this.tfMessage == null) {
            this.tfMessage = new JTextField();
            this.tfMessage.setEditable(false);
            this.tfMessage.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            this.tfMessage.setPreferredSize(new java.awt.Dimension(200,20));
        }
        return this.tfMessage;
    }

    /**
     * This method initializes pnlException
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlException() {
        if (this.pnlException == null) {
            this.pnlException = new JPanel();
            this.pnlException.setLayout(new java.awt.BorderLayout());
            this.pnlException.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
            // lblException must already exist here; getPnlTop creates it before calling this
            // method.
            this.pnlException.add(lblException, java.awt.BorderLayout.WEST);
            this.pnlException.add(getTfException(), java.awt.BorderLayout.CENTER);
            this.pnlException.add(getPnlEmpty(), java.awt.BorderLayout.EAST);
        }
        return this.pnlException;
    }

    /**
     * This method initializes pnlMessage
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlMessage() {
       if (this.pnlMessage == null) {
          FlowLayout flowLayout = new FlowLayout();
          flowLayout.setAlignment(FlowLayout.RIGHT);
          this.pnlMessage = new JPanel();
          this.pnlMessage.setLayout(new java.awt.BorderLayout());
          this.pnlMessage.add(this.lblMessage, java.awt.BorderLayout.WEST);
          this.pnlMessage.add(getTfMessage(), java.awt.BorderLayout.CENTER);
          this.pnlMessage.add(getPnlEmpty2(), java.awt.BorderLayout.EAST);
       }
       return this.pnlMessage;
    }

    /**
     * This method initializes pnlEmpty
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlEmpty() {
        if (this.pnlEmpty == null) {
            this.pnlEmpty = new JPanel();
            // With a null layout and a width of 10 px, this panel only pads the right edge of the
            // exception row.
            this.pnlEmpty.setLayout(null);
            this.pnlEmpty.setPreferredSize(new java.awt.Dimension(10,1));
        }
        return this.pnlEmpty;
    }

    /**
     * This method initializes pnlEmpty2
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPnlEmpty2() {
        if (this.pnlEmpty2 == null) {
            this.pnlEmpty2 = new JPanel();
            this.pnlEmpty2.setLayout(new GridBagLayout());
            this.pnlEmpty2.setPreferredSize(new java.awt.Dimension(10,0));
        }
        return this.pnlEmpty2;
    }

    /**
     * This method initializes buttonCloseDialog
     *
     * @return javax.swing.JButton
     */
    private JButton getButtonCloseDialog() {
        if (this.buttonCloseDialog == null) {
            this.buttonCloseDialog = new JButton();
            this.buttonCloseDialog.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            this.buttonCloseDialog.setText(LocalStrings.getString("ExceptionDialog.Close_Button"));
            this.buttonCloseDialog.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent e) {
                    // Disposes directly, without the Placer.saveBounds call that the
                    // window-closing path makes.
                    ExceptionDialog.this.dispose();
                }
            });
        }
        return this.buttonCloseDialog;
    }

    /**
     * This method initializes ButtonSendMail
     *
     * @return javax.swing.JButton
     */
    private JButton getButtonSendMail() {
       if (this.ButtonSendMail == null) {
          this.ButtonSendMail = new JButton();
          this.ButtonSendMail.setText(LocalStrings.getString("ExceptionDialog.Send_Button"));
          this.ButtonSendMail.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
          this.ButtonSendMail.addActionListener(new ActionListener() {
              @Override
            public void actionPerformed(ActionEvent e) {
                 // The mail editor is filled and shown first, and this dialog is disposed after
                 // that call returns.
                 EMail_actionPerformed();
                 dispose();
              }
           });
       }
       return this.ButtonSendMail;
    }

    /**
     * This method setting the default values for mail send
     */
    protected void EMail_actionPerformed() {

       // The cast relies on the TitledBorder that getSpStackTrace sets.
       TitledBorder border = (TitledBorder)getSpStackTrace().getBorder();
       String title = border.getTitle();
       // For exceptions the message field text starts with the date line, so the subject reads
       // "Sesam: STACK_TRACE <master server>: Date: ..." followed by the message.
       String subject = "Sesam: STACK_TRACE " + Frame.getArgMasterServer() + ": " + getTfMessage().getText();
       // The body repeats each label with its field value, then the trace area text under the
       // border title, then the runtime info from AboutInfo.
       String message = this.lblException.getText() + "\n  " + getTfException().getText() + "\n\n" + this.lblMessage.getText() + "\n  " + getTfMessage().getText() + "\n\n" + title + ":\n" + getTaStackTrace().getText() + "\n\n" + LocalStrings.getString("ExceptionDialog.Runtime_Info") + "\n" + AboutInfo.getAboutInfo();

       //create Bugzilla comprehension
       message = addBugzillaInfos(message);

       // open the mail editor
       MailSend mailSendNew = new MailSend(null);
       // MailSend is built without an owner, and its subject and text are filled in before it is
       // shown.
       mailSendNew.getTfSubject().setText(subject);
       mailSendNew.getTaMailText().setText(message);
       mailSendNew.resetViewPosition();
       mailSendNew.setVisible(true);
    }

    /**
     * add Bugzilla Infos if activated in defaults
     * @param message
     */
    private String addBugzillaInfos(String message){

       // A null or empty setting counts as "0", and only the exact value "1" adds the header.
       String bugzillaSupport = DefaultsAccess.getDefaultBugzillaSupport(null);
       if( (bugzillaSupport!=null) && (bugzillaSupport.length()!=0) ){
       }else{
          bugzillaSupport = "0";
       }
       if (bugzillaSupport.equals("1")){
          // create a more specific version
          String version = SmIniHandler.readInit("SETUP", "version");
          // Keeps the text between the first and the last comma, so "A,B,C" gives "B"; with fewer
          // than two commas the end index falls before the start and substring throws.
          version = version.substring(version.indexOf(",")+1, version.lastIndexOf(","));

          String bugzillaMessage = "@product=Sesam"+"\n";
          bugzillaMessage  = bugzillaMessage+"@component=GUI"+"\n";
          bugzillaMessage  = bugzillaMessage+"@version="+version+"\n";
          bugzillaMessage  = bugzillaMessage+"@op_sys=Java"+"\n";
          bugzillaMessage  = bugzillaMessage+"@priority=P3"+"\n";
          bugzillaMessage  = bugzillaMessage+"@rep_platform=All"+"\n";
          bugzillaMessage  = bugzillaMessage+"\n";

          // The header lines and a blank line go in front of the rest of the body.
          message = bugzillaMessage+message;
       }
       return message;
    }


    /**
     * Stores "open" or "close" under the class name as a JVM-wide system property, which any code
     * can read through System.getProperty.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        String key = "de.dorrora.sesam.gui.client.ExceptionDialog";

        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
           System.setProperty(key, "open");
           super.windowOpened(event);
        }

        @Override
        public void windowClosed(java.awt.event.WindowEvent event) {
            // windowClosed fires once the dialog has been disposed, whichever close path was used.
            System.setProperty(key, "close");
            super.windowClosed(event);
         }
    }

 }
