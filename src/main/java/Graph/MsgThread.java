package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * "Wait.." window at the top-left corner. Its daemon thread blinks the message text.
 */
public class MsgThread extends JFrame implements Runnable {
  Thread pThread;
  boolean b=true ;
  boolean bSleep = false;
  String Msg;
  Graph_2 Gr;
  int wclose = 0;

  int waitM=200, waitM1=250;

  int pX,pY;
  int widthPanel = 440;
  int widthPanel2= widthPanel/2;

  JPanel contentPane;
  XYLayout xYLayout1 = new XYLayout();
  Label jText = new Label();


  //Construct the frame
  MsgThread(String DaemonName, Graph_2 Gr) {
    try {
      this.Gr=Gr;

      jbInit();
      long t =System.currentTimeMillis();
      pThread =new Thread(this, "D".concat(String.valueOf(t))) ;
      pThread.setDaemon(true);
      bSleep=true;
      pThread.start();
    } catch (Exception e) {
        Gr.mm.mess("Exception MsgThread.. " + e.toString());
    }
  }
  //Component initialization
   void jbInit() {
    try {
      int w=452,h=67;

      Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
      // Placed at (1,1), not centred.
      pY = (1);
      pX = (1);

      enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      this.setSize(new Dimension(w, h));
      this.setLocation(pX,pY);
      this.setResizable(false);
      this.setTitle("Wait..");
      this.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          this_windowClosing(e);
        }
      });

      contentPane = (JPanel)this.getContentPane();
      contentPane.setLayout(xYLayout1);
      contentPane.setBackground(Color.darkGray);
      contentPane.setBorder(BorderFactory.createEtchedBorder());

    jText.setForeground(Color.yellow);


      this.getContentPane().add(jText, new XYConstraints(6, 9, 433, 26));
        validate();
        setVisible(false);
    }
    catch(Exception e)
    {
    }
    }

  void setMsg(String Msg){
    this.Msg=Msg;
    try{

        // Non-empty text shows the window and wakes the thread. Empty text hides it. A null Msg
        // throws in equals and is ignored.
        if (!Msg.equals("")){
            jText.setText(Msg);
            offSleep();
        }else if (Msg.equals("")){
            onSleep();
        }
    }catch(Exception e){}
  }
  /**
   * notify holds the monitor the thread waits on; the window is shown outside it, since the event
   * thread may take this monitor while holding the AWT tree lock.
   */
  void offSleep(){
     synchronized(this){ b=true; bSleep=false; notify(); }
     setVisible(true);
  }
  void onSleep(){
     // offSleep sets b back before it wakes the waiting thread, so the run loop goes on blinking.
     b=false;
     bSleep=true;
     setVisible(false);
  }
  public void run() {
    try {
        while (b) {
            try{
              // The text shows for waitM and is blank for waitM, 200 ms each, so it blinks 2.5
              // times a second. Not under this frame's monitor: the event thread takes it
              // while holding the AWT tree lock that setText needs.
              {
               try{
                 jText.setText(Msg);
                 Thread.sleep(waitM);
                 jText.setText("");
               } catch (Exception ex){}
             }
           }catch (Exception w){}
           Thread.sleep(waitM);
          synchronized (this) {
            // While bSleep is true, the thread waits here until offSleep calls notify.
            for(;;) if (bSleep) wait(); else break;
         }
     }
    }catch (InterruptedException e){
    }catch(Exception e){
    }
  }//run

// hide the window when it is closed
  void this_windowClosing(WindowEvent e) {
    onSleep();
  }



}//class
