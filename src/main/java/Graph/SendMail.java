/*
 * A Swing window for composing and sending one plain-text e-mail over SMTP with JavaMail,
 * prefilled from the mail settings held in graph.dat.sm. The constructor positions and builds the
 * form, then shows it. The send button checks that every field is filled, writes host, sender,
 * recipient and subject back to graph.dat.sm, and sends the message in a koi8-r charset. An
 * optional daemon thread started by startThread re-shows the window every four seconds while
 * bSleep is true. Sending and closing the window both clear bSleep.
 */
package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SendMail
    extends JFrame
    implements Runnable {

  /**
   * Owner application object; supplies the saved mail settings, the message sinks mm and messt,
   * the version string and the image path.
   */
  Graph_2 graph = null;
  /**
   * pX and pY are the screen position set in the constructor; xSize and ySize are the layout area
   * in pixels.
   */
  int pX,
      pY, xSize = 346, ySize = 306;
  XYLayout xyl = new XYLayout();
  JLabel mailServerLabel = new JLabel();
  JLabel fromLabel = new JLabel();
  JLabel toLabel = new JLabel();
  JLabel subjectLabel = new JLabel();
  JScrollPane bodyScrollPane = new JScrollPane();
  JTextArea bodyTextArea = new JTextArea();
  JTextField mailServerTextField = new JTextField();
  JTextField fromText = new JTextField();
  JTextField toText = new JTextField();
  JTextField subjectText = new JTextField();
  JButton sendButton = new JButton();
  /**
   * Never assigned here; the initial body text comes from the constructor argument instead.
   */
  String body = null;
  Thread pThread;
  /**
   * Loop flag for run(): while true the window is brought to the front periodically.
   */
  boolean bSleep = false;
  ImageIcon mail;

  public SendMail(Graph_2 graph, String sBody) {
    try {

      this.graph = graph;
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // Places the window 100 pixels above the vertical centre and centres it horizontally, for
      // example 1024x768 gives pX 339 and pY 284.
      pY = screenSize.height / 2 - 100;
      pX = (screenSize.width - xSize) / 2;

      jbInit(sBody);
      this.setVisible(true);

    }
    catch (Exception e) {
      // Any failure while building the form is only reported, so the window may be left partly
      // built or not shown.
      graph.mm.mess("Exception sendmail.." + e.toString());
    }
  }

  void startThread() {
    try {

      long t = System.currentTimeMillis();
      // The thread name is "D" followed by the current time in milliseconds, which makes names
      // differ between calls made at different times.
      pThread = new Thread(this, "D" + String.valueOf(t));
      // As a daemon thread it does not keep the JVM alive on exit.
      pThread.setDaemon(true);
      bSleep = true;
      pThread.start();
    }
    catch (Exception e) {}
  }

  public void run() {
    try {

      // The loop checks bSleep only after each four-second sleep, so clearing the flag stops it
      // within about four seconds.
      while (bSleep) {
        synchronized (this) {
          try {

            this.show();
          }
          catch (Exception e) {}
        }
        Thread.sleep(4000);
      }
    }
    catch (Exception e) {}
  }

  /**
   * Component initialization
   *
   * @throws java.lang.Exception
   */
  private void jbInit(String sBody) throws
      Exception {

    this.setLocation(pX, pY);

    this.setTitle("Send Mail");
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });

    this.setResizable(false);

    // The frame is 4 pixels wider and 25 taller than the layout area to leave room for the window
    // border and title bar.
    this.setSize(new Dimension(xSize + 4, ySize + 25));
    this.getContentPane().setLayout(xyl);
    xyl.setWidth(xSize);
    xyl.setHeight(ySize);

    mailServerLabel.setMaximumSize(new Dimension(55, 17));
    mailServerLabel.setMinimumSize(new Dimension(55, 17));
    mailServerLabel.setPreferredSize(new Dimension(55, 17));
    mailServerLabel.setToolTipText("");
    mailServerLabel.setText("From host:");

    // The fields start from the last values saved in graph.dat.sm, which a successful validation
    // overwrites.
    mailServerTextField.setText(graph.dat.sm.mail_server);
    mailServerTextField.setHorizontalAlignment(JTextField.LEFT);

    fromLabel.setMaximumSize(new Dimension(85, 17));
    fromLabel.setMinimumSize(new Dimension(85, 17));
    fromLabel.setPreferredSize(new Dimension(85, 17));
    fromLabel.setText("From:");

    fromText.setText(graph.dat.sm.mail_from);

    toLabel.setMaximumSize(new Dimension(85, 17));
    toLabel.setMinimumSize(new Dimension(85, 17));
    toLabel.setPreferredSize(new Dimension(85, 17));
    toLabel.setText("To:");

    toText.setText(graph.dat.sm.mail_to);

    subjectLabel.setMaximumSize(new Dimension(85, 17));
    subjectLabel.setMinimumSize(new Dimension(85, 17));
    subjectLabel.setPreferredSize(new Dimension(85, 17));
    subjectLabel.setText("Subj:");

    subjectText.setToolTipText("");
    // The saved subject is followed by a space and graph.version, so the version is added again
    // whenever a subject is reused.
    subjectText.setText(graph.dat.sm.mail_subj + " " + graph.version);

    // A caller-supplied body takes priority; with null the saved default body from the settings is
    // used.
    if (sBody != null) {
      bodyTextArea.setText(sBody);
    }
    else if (sBody == null) {

      bodyTextArea.setText(graph.dat.sm.mail_body);
    }

    mail = new ImageIcon(graph.cPath + "images/email.gif");
    sendButton.setMaximumSize(new Dimension(80, 23));
    sendButton.setMinimumSize(new Dimension(80, 23));
    sendButton.setPreferredSize(new Dimension(80, 23));
    sendButton.setMargin(new Insets(1, 1, 1, 1));
    sendButton.setIcon(mail);
    sendButton.setToolTipText("Send mail..");
    sendButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sendButton_actionPerformed(e);
      }
    });

    this.getContentPane().add(sendButton, new XYConstraints(150, 277, 45, 30));

    this.getContentPane().add(toText, new XYConstraints(41, 3, 134, -1));
    this.getContentPane().add(fromLabel, new XYConstraints(5, 26, 38, -1));
    this.getContentPane().add(fromText, new XYConstraints(41, 24, 134, -1));
    this.getContentPane().add(toLabel, new XYConstraints(5, 5, 27, -1));
    this.getContentPane().add(subjectLabel, new XYConstraints(5, 47, 32, -1));
    this.getContentPane().add(subjectText, new XYConstraints(41, 45, 300, -1));
    this.getContentPane().add(bodyScrollPane, new XYConstraints(3, 68, 338, 206));

    bodyScrollPane.getViewport().add(bodyTextArea, null);

    this.getContentPane().add(mailServerLabel, new XYConstraints(177, 26, 52, -1));
    this.getContentPane().add(mailServerTextField, new XYConstraints(230, 24, 110, 21));
  }

  void sendButton_actionPerformed(ActionEvent e) {
    // Fields are checked in the order host, From, To, Subj, Body, and only the first empty one is
    // reported.
    boolean bb = true;
    String smailServer = mailServerTextField.getText().trim();
    String sfromText = fromText.getText().trim();
    String stoText = toText.getText().trim();
    String sbodyText = bodyTextArea.getText().trim();
    String subj = subjectText.getText().trim();

    if (smailServer == null || smailServer.equals("")) {
      graph.mm.mess("Field 'Host:' not defined.. ");
      bb = false;
    }
    else {
      if (sfromText == null || sfromText.equals("")) {
        graph.mm.mess("Field 'From:' not defined.. ");
        bb = false;
      }
      else {
        if (stoText == null || stoText.equals("")) {
          graph.mm.mess("Field 'To:' not defined.. ");
          bb = false;
        }
        else {
          if (subj == null || subj.equals("")) {
            graph.mm.mess("Field 'Subj:' not defined.. ");
            bb = false;
          }
          else {
            if (sbodyText == null || sbodyText.equals("")) {
              graph.mm.mess("Field 'Body:' not defined.. ");
              bb = false;
            }
          }
        }
      }
    }

    if (bb) {
      sendButton.setEnabled(false);
      // Stops the re-show loop while the send is in progress.
      bSleep = false;
      graph.messt.setMsg("Send mail..");

      // Settings are saved before sending, so they persist even if the send fails; the body is not
      // saved.
      graph.dat.sm.mail_server = smailServer;
      graph.dat.sm.mail_from = sfromText;
      graph.dat.sm.mail_to = stoText;
      graph.dat.sm.mail_subj = subj;

      String charset = "koi8-r";

      try {
        Properties props = new Properties();
        // The property key is taken from the settings rather than written here, and its value is
        // the host typed in the form.
        props.put(graph.dat.sm.mail_smtp_host, smailServer);
        Session mailConnection = Session.getInstance(props, null);
        Message msg = new MimeMessage(mailConnection);

        // The sender address also serves as its own display name.
        Address mFrom = new InternetAddress(sfromText, sfromText);
        Address mTo = new InternetAddress(stoText);

        msg.setFrom(mFrom);
        msg.setRecipient(Message.RecipientType.TO, mTo);
        ( (MimeMessage) msg).setText(sbodyText, charset);
        ( (MimeMessage) msg).setSubject(subj, charset);

        // Blocks the button handler until the SMTP exchange ends, so the window does not respond
        // during sending.
        Transport.send(msg);

        graph.messt.setMsg("");
        this.setVisible(false);
        graph.mm.mess("Send mail - OK");
        dispose();
      }
      catch (Exception ex) {
        graph.messt.setMsg("");
        graph.mm.mess("Exception send mail.." + ex.toString());
        // Puts bSleep back to true after a failed send.
        bSleep = true;
      }
      // Runs after success as well, when the window has already been disposed.
      sendButton.setEnabled(true);
    }
  }

  void this_windowClosing(WindowEvent e) {
    bSleep = false;
    // Drops the reference to the thread, which stops on its own once it sees bSleep false.
    pThread = null;
    this.setVisible(false);
    dispose();
  }
}
