/*
 * A small window that edits the synonym of one Node. The constructor positions, builds and
 * immediately shows it. A left click on the button stores the trimmed text in node.synonym and
 * closes the window, while closing it by the title bar leaves the synonym unchanged.
 */
package Graph;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class setNodeSynonym extends JFrame 
{
    /**
     * Screen position computed in the constructor and applied in jbInit.
     */
    int pX,pY;
    int xSize=415;

    JPanel contentPane;
    XYLayout xYLayout1 = new XYLayout();
    Node node;
    JLabel jLabel = new JLabel();
    TitledBorder titledBorder1;
    JButton jbutton = new JButton();
    JTextField jTextField = new JTextField();
    JLabel jLabel2 = new JLabel();
    
    public setNodeSynonym(Node node) {
     this.node=node;
     Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
     // The top edge sits 100 pixels above mid-screen and a width of xSize is centred, e.g. a 1920
     // by 1080 screen gives pX = 752 and pY = 440.
     pY=screenSize.height/2-100;
     pX=(screenSize.width-xSize)/2;
     enableEvents(AWTEvent.WINDOW_EVENT_MASK );
    
    try {
      // A layout failure is only printed; the window is still shown below.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    this.validate();this.show();
  }

 private void jbInit() throws Exception {
  titledBorder1 = new TitledBorder("");
  this.setSize(new Dimension(568, 150));
  this.setLocation(pX,pY);this.getContentPane().setBackground(Color.lightGray);
  this.setResizable(false); 
  this.setTitle("Set synonym object..");
  contentPane = (JPanel)this.getContentPane();
  jLabel.setFont(new java.awt.Font("Dialog", Font.BOLD | Font.ITALIC, 12));
  jLabel.setBorder(null);
  jLabel.setToolTipText("");
  jLabel.setHorizontalAlignment(SwingConstants.LEFT);
  // Identifies the node as own.titl.lbl.
  jLabel.setText("Current object: "+node.own+"."+node.titl+"."+node.lbl); 
  contentPane.setLayout(xYLayout1);
  contentPane.setBackground(Color.lightGray);
  contentPane.setBorder(BorderFactory.createEtchedBorder());
  jbutton.setText("Set synonym..");
  jbutton.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent e) {
            // Only a left-button release over the button completes a click.
            if(SwingUtilities.isLeftMouseButton(e) && jbutton.contains(e.getPoint())) jbutton_mouseReleased(e);
    }});
  jTextField.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
  jTextField.setToolTipText("");
  // Starts from the current synonym so it can be edited rather than retyped.
  jTextField.setText(node.synonym);
  jTextField.setHorizontalAlignment(SwingConstants.CENTER);
  jLabel2.setFont(new java.awt.Font("Dialog", Font.BOLD | Font.ITALIC, 12));

  jLabel2.setToolTipText("");
  jLabel2.setText("Synonym :");

  // Positions and sizes are absolute pixels under XYLayout.
  contentPane.add(jLabel,  new XYConstraints(4, 7, 557, 27));
  contentPane.add(jTextField, new XYConstraints(74, 41, 486, 29));
  contentPane.add(jLabel2,  new XYConstraints(4, 41, 62, 27));
  contentPane.add(jbutton,  new XYConstraints(241, 79, 104, -1));

 }
  /**
   * Bound to a left-button release over the button, so activating the button from the keyboard
   * does not save.
   */
  void jbutton_mouseReleased(MouseEvent e) {
    // Whitespace-only input clears the synonym to null rather than storing an empty string;
    // otherwise, e.g., "  abc " is stored as "abc".
    String s=jTextField.getText().trim();
    if(s.equals(""))s=null;
    node.synonym=s;
    setVisible(false);dispose();
  }

  /**
   * Closing without the button only disposes the window, so node.synonym keeps its old value.
   */
  protected void processWindowEvent(WindowEvent e) {
   super.processWindowEvent(e);
   if(e.getID() == WindowEvent.WINDOW_CLOSING) {
    setVisible(false);dispose();
   }
  }

}
