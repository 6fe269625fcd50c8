/*
 * Shows a fixed-size, non-resizable about window with the program version, two contact buttons and
 * a freeware banner. The constructor centers it horizontally on the screen, builds the labels and
 * buttons at absolute positions through jbInit, and then displays it. One button builds a SendMail
 * and the other an HtmlViewerDRE on the stored home page. Closing the window hides and disposes
 * it.
 */
package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class AuthorDlg extends JFrame {
 Graph_2 graph;
 int pX;
 int pY;
 /**
  * Window width, also used for centering: on a 1920-pixel-wide screen pX is (1920-415)/2 = 752.
  */
 int xSize=415;
 JPanel contentPane;
 XYLayout xYLayout1 = new XYLayout();
 JLabel jLabel1 = new JLabel();
 JLabel jLabel2 = new JLabel();
 JLabel jLabel3 = new JLabel();
 JLabel jLabel4 = new JLabel();
 TitledBorder titledBorder1;
 JLabel jLabel5 = new JLabel();
 JLabel jLabel6 = new JLabel();
 JLabel jLabel9 = new JLabel();
 JButton jButton1 = new JButton();
 JButton jButton2 = new JButton();

 public AuthorDlg(Graph_2 graph) {
  this.graph=graph;
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  // The top edge sits 100 pixels above the screen's vertical center; a 1080-pixel screen gives
  // 440.
  pY=screenSize.height/2-100;
  pX=(screenSize.width-xSize)/2;
  // Window events must be enabled for processWindowEvent below to receive the closing event.
  enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  // The version text is set before jbInit, which only styles this label and never replaces its
  // text.
  jLabel5.setText(this.graph.version);
  // A failure while building the layout is only printed; the window is still validated and shown,
  // possibly only partly built.
  try { jbInit(); }
        catch(Exception e) { e.printStackTrace(); }
  validate();
  this.show();
 }
 //Component initialization
 private void jbInit() throws Exception  {
  titledBorder1 = new TitledBorder("");
  this.setSize(new Dimension(xSize, 175));
  this.setLocation(pX,pY);
  this.getContentPane().setBackground(Color.lightGray);
  this.setResizable(false);
  this.setTitle("Author..");
  contentPane = (JPanel) this.getContentPane();
  jLabel1.setFont(new java.awt.Font("Serif", Font.BOLD | Font.ITALIC, 14));
  jLabel1.setBorder(BorderFactory.createEtchedBorder());
  jLabel1.setToolTipText("");
  jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel1.setText("Current version :");
  // XYLayout places every component added below at fixed pixel coordinates, so the 415x175 size
  // and these positions must change together.
  contentPane.setLayout(xYLayout1);
  contentPane.setBackground(Color.lightGray);
  contentPane.setBorder(BorderFactory.createEtchedBorder());
  jLabel2.setText("Author :");
  jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel2.setFont(new java.awt.Font("Serif", Font.BOLD | Font.ITALIC, 14));
  jLabel2.setBorder(BorderFactory.createEtchedBorder());
  jLabel3.setText("E-Mail :");
  jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel3.setFont(new java.awt.Font("Serif", Font.BOLD | Font.ITALIC, 14));
  jLabel3.setBorder(BorderFactory.createEtchedBorder());
  jLabel4.setText("WWW :");
  jLabel4.setToolTipText("");
  jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel4.setFont(new java.awt.Font("Serif", Font.BOLD | Font.ITALIC, 14));
  jLabel4.setBorder(BorderFactory.createEtchedBorder());
  jLabel5.setBorder(BorderFactory.createEtchedBorder());
  jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel5.setBackground(Color.white);
  jLabel5.setFont(new java.awt.Font("Serif", Font.BOLD | Font.ITALIC, 14));
  jLabel5.setForeground(Color.blue);
  jLabel6.setForeground(Color.blue);
  jLabel6.setFont(new java.awt.Font("Serif", Font.BOLD | Font.ITALIC, 14));
  jLabel6.setBackground(Color.white);
  jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel6.setBorder(BorderFactory.createEtchedBorder());
  jLabel6.setToolTipText("");
  jLabel6.setText("Alex Sample,Sample City");
  jLabel9.setFont(new java.awt.Font("SansSerif", Font.BOLD | Font.ITALIC, 20));
  jLabel9.setForeground(Color.red);
  jLabel9.setToolTipText("");
  jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel9.setText("FreeWare");
  jButton1.setText("Send author@mail.example..");
  jButton1.setToolTipText("Send message to author..");
  graph.attButton(jButton1);
  jButton2.setText("View http://homepage.example..");
  jButton2.setToolTipText("View last update on www-page..");
  graph.attButton(jButton2);
  // Each mouse release runs its handler again, building a fresh SendMail or viewer every time.
  jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
   public void mouseReleased(MouseEvent e) {
    jButton1_mouseReleased(e);
   }
  });
  jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
   public void mouseReleased(MouseEvent e) {
    jButton2_mouseReleased(e);
   }
  });
  // Labels sit in a left column at x 6 to 8 and values in a right column at x 176 to 177, in rows
  // about 25 pixels apart from y 31 down to 109.
  contentPane.add(jLabel9, new XYConstraints(150, 3, 121, -1));
  contentPane.add(jLabel6, new XYConstraints(176, 56, 229, -1));
  contentPane.add(jLabel5, new XYConstraints(176, 31, 229, -1));
  contentPane.add(jLabel2, new XYConstraints(7, 56, 170, -1));
  contentPane.add(jLabel3, new XYConstraints(7, 82, 170, -1));
  contentPane.add(jLabel1, new XYConstraints(8, 32, 170, -1));
  contentPane.add(jButton1, new XYConstraints(177, 82, 228, 25));
  contentPane.add(jButton2, new XYConstraints(177, 108, 228, 25));
  contentPane.add(jLabel4, new XYConstraints(6, 109, 170, -1));
 }
 void jButton1_mouseReleased(MouseEvent e) {
  new SendMail(graph,null);
 }
 void jButton2_mouseReleased(MouseEvent e) {
  // Opens the page stored in graph.dat.home_url_page, which can differ from the text shown on the
  // button.
  new HtmlViewerDRE(graph.dat.home_url_page);
 }
 //Overridden so the window is disposed when closed
 protected void processWindowEvent(WindowEvent e) {
  super.processWindowEvent(e);
  if (e.getID() == WindowEvent.WINDOW_CLOSING) {
   this.setVisible(false);
   this.dispose();
  }
 }

}
