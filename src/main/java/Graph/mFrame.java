/*
 * A JFrame whose close button either ends the process or only hides and disposes the window,
 * depending on isExit.
 */
package Graph;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public
class mFrame extends JFrame {
 /**
  * A value of 0, the default and the first constructor's choice, makes closing exit the JVM. Any
  * other value only disposes this frame; setColor passes 1.
  */
 int isExit=0;
 Graph_2 graph;
  public mFrame(Graph_2 ct,String sTitle) 
  {
   try
   { enableEvents(AWTEvent.WINDOW_EVENT_MASK ); super.setTitle(sTitle);graph=ct;}
   catch (Exception ex)
   {graph.mm.mess("Exception mFrame.mFrame() - "+ex.getMessage());System.exit(0);}
  }
  public mFrame(String sTitle,int fl) 
  {
   this.isExit=fl; enableEvents(AWTEvent.WINDOW_EVENT_MASK ); super.setTitle(sTitle);
  }
  protected void processWindowEvent(WindowEvent e) {
          super.processWindowEvent(e);
          if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (isExit==0)System.exit(0);
            else if(isExit!=0)
            {setVisible(false);dispose();}
          }
  }
}
