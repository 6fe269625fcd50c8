/*
 * Shows a fixed-size message window with a read-only, word-wrapping text area, an OK button and a
 * mail button. mess sets the text, shows the window and starts a daemon thread. While bSleep stays
 * true, that thread asks the event thread every 3 seconds to show the window again. OK, the close
 * box and the mail button all go through wClose, which clears bSleep and hides the window. The
 * mail button also passes the current text to SendMail.
 */
package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Mess extends JFrame implements Runnable {

  Graph_2 graph = null;

  int pX, pY;

  int xSize = 393, ySize = 244;

  XYLayout xyl = new XYLayout();

  JScrollPane bodyScrollPane = new JScrollPane();
  JTextArea bodyTextArea = new JTextArea();

  JButton sendButton = new JButton();
  JButton OKButton = new JButton();

  Thread pThread;
  boolean bSleep=false;

  ImageIcon mail;

  public Mess() {
    iniMess();
  }

  public Mess(Graph_2 graph) {
        this.graph = graph;
        iniMess();
  }

  void iniMess(){
        try {
          Dimension screenSize =
          Toolkit.getDefaultToolkit().getScreenSize();

          // The window's top edge sits 100 pixels above the screen's middle: on a 1280x1024 screen
          // pY = 512-100 = 412 and pX = (1280-393)/2 = 443.
          pY = (screenSize.height / 2) - 100;
          pX = (screenSize.width - xSize) / 2;

          jbInit();
        } catch(Exception e) {
            mess( "Exception windowMessage.." + e.toString() );
        }
  }

  private void jbInit() throws Exception {

    setLocation(pX, pY);
    setTitle("Message..");

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    setResizable(false);
    // The frame is 397x266, 4 and 22 pixels larger than the 393x244 area the XYLayout places the
    // components in.
    setSize(new Dimension(xSize + 4, ySize + 22));
    getContentPane().setLayout(xyl);
    xyl.setWidth(393);
    xyl.setHeight(244);
    bodyTextArea.setEditable(false);
    bodyTextArea.setText("");
    bodyTextArea.setLineWrap(true);
    bodyTextArea.setWrapStyleWord(true);
    OKButton.setPreferredSize(new Dimension(80, 23));
    OKButton.setMargin(new Insets(1, 1, 1, 1));
    OKButton.setText("OK");
    graph.attButton(OKButton);

    OKButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OKButton_actionPerformed(e);
      }
    });

    // The mail icon is read from the images folder under graph.cPath.
    mail = new ImageIcon(graph.cPath+"images/email.gif");

    sendButton.setPreferredSize(new Dimension(80, 23));
    sendButton.setMargin(new Insets(1, 1, 1, 1));
    sendButton.setIcon(mail);
    sendButton.setToolTipText("Send mail..");
    sendButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sendButton_actionPerformed(e);
      }
    });
    this.getContentPane().add(OKButton, new XYConstraints(125, 214, 131, 25));
    this.getContentPane().add(bodyScrollPane, new XYConstraints(3, 4, 386, 208));
    bodyScrollPane.getViewport().add(bodyTextArea, null);
    this.getContentPane().add(sendButton, new XYConstraints(297, 213, 45, 30));
  }

  /**
   * Shows the message in the window and also prints it to standard output.
   */
  public void tst(String pMsg){
    mess(pMsg);
    System.out.println(pMsg);
  }

  public void mess(String pMsg){
    if (graph!=null&&!graph.messt.bSleep) {
        // если нет потока сообщений - значит и
        //здесь не надо
    }
    bodyTextArea.setText(pMsg);
    setVisible(true);
    startThread();
  }

  /**
   * Each call makes a new daemon thread named "D" followed by the current time in milliseconds;
   * being a daemon, it does not keep the JVM running.
   */
  void startThread(){

    long t;

    try{
        t = System.currentTimeMillis();
        pThread =new Thread(this, "D".concat(String.valueOf(t))) ;
        pThread.setDaemon(true);
        bSleep=true;
        pThread.start();
    }catch(java.lang.IllegalThreadStateException e){
    }catch(Exception e){
    }
  }

  /**
   * Loops while bSleep is true, queuing a setVisible(true) on the event thread and then sleeping
   * 3000 ms.
   */
  public void run() {
    try {
        while (bSleep) {
        synchronized (this) {
            try{
                // On the event thread: shown from here, it can lock up with a setText there.
                javax.swing.SwingUtilities.invokeLater(() -> setVisible(true));
            }catch(Exception ex){
            }
        }
        Thread.sleep(3000);
     }

    } catch (Exception e) {
    }
  }//run

  /**
   * The window is closed first, then a SendMail is created with the text shown in the message
   * window.
   */
  void sendButton_actionPerformed(ActionEvent e) {
    wClose();
    SendMail sm = new SendMail(graph,bodyTextArea.getText());
  }


  void OKButton_actionPerformed(ActionEvent e) {
      wClose();
  }

  void this_windowClosing(WindowEvent e) {
    wClose();
  }
  /**
   * With bSleep false, the run loop ends after its current sleep, so up to 3 seconds later.
   */
  void wClose(){
    bSleep=false;
    pThread=null;
    setVisible(false);
  }

}//class message
