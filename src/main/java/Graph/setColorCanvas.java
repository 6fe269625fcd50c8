/*
 * Preview canvas for setColor. setColor sets its background, and paint draws a label in the
 * caller's foreground colour t, centred horizontally at half height in 30-point bold.
 */
package Graph;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class setColorCanvas extends Canvas {
        setColor caller;
        
        setColorCanvas(setColor arg) {
                caller = arg;
        }

        public void paint(Graphics g) 
        {
         String s="ForeColor";
         g.setColor(caller.t); 
         g.setFont(new Font("TimesRoman", Font.BOLD, 30));
         FontMetrics fm = getFontMetrics(new Font("TimesRoman", Font.BOLD, 30));
         // With a panel, the picked node's titl replaces the default text.
         if(caller.panel!=null)s=caller.panel.pick.titl;
         g.drawString(s, (getWidth()-fm.stringWidth(s))/2, getHeight()/2);
        }
  }
