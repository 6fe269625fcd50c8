/*
 * Opens a resizable frame, centred on the screen, that loads the page at a given URL into a
 * JdbEditorPane inside a scroll pane. The constructor works out the centred position, builds the
 * components in jbInit, then loads the page in setup and shows the frame. Closing the window hides
 * the frame and then disposes it.
 */
package Graph;

import com.borland.dbswing.JdbEditorPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HtmlViewerDRE extends JFrame {

  JPanel dialogPanel = new JPanel();

  JScrollPane bodyScrollPane = new JScrollPane();

  JdbEditorPane jEditorPane = new JdbEditorPane();

  int pX,pY;
  int xSize = 400, ySize = 400;

  String sURL;

  BorderLayout bL = new BorderLayout();

  public HtmlViewerDRE(String sURL) {
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      Dimension screenSize =
      Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the 400x400 window: on a 1280x1024 screen pX = (1280-400)/2 = 440 and pY =
      // (1024-400)/2 = 312.
      pY = (screenSize.height - ySize) / 2;
      pX = (screenSize.width - xSize) / 2;
      this.sURL = sURL;
      jbInit();
      setup();
    } catch(Exception e) {
    }
    // Runs after the try block whatever happened inside it, so the frame is shown even when
    // building or loading failed.
    setVisible(true);
  }

  private void jbInit() throws Exception {
    setResizable(true);
    setLocation(pX, pY);
    setTitle("Open http://graph.example..");
    setSize(new Dimension(xSize, ySize));

    dialogPanel.setLayout(bL);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });

    this.getContentPane().add(dialogPanel, null);
    dialogPanel.add(bodyScrollPane, BorderLayout.CENTER);
    // The editor pane sits in the scroll pane's viewport, which fills the centre of the
    // BorderLayout panel, so the page scrolls as the frame is resized.
    bodyScrollPane.getViewport().add(jEditorPane, null);
  }

  private void setup() {
    try{
      // If loading fails, the pane shows the error.
      jEditorPane.setPageURL(sURL);
    }catch(Exception e){jEditorPane.setText("Exception setPageURL("+sURL+").. "+e.toString());}
  }

  void this_windowClosing(WindowEvent e) {
    setVisible(false);
    dispose();
  }
}
