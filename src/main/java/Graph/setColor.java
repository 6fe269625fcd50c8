/*
 * A colour picker that runs as an applet inside its own mFrame. Three scrollbars edit either a
 * background or a foreground colour, chosen by two radio checkboxes, and a canvas previews both.
 * On OK the colours become "#rrggbb" strings and go to a target chosen by flag: the text fields of
 * an addColorColumnFrame, or one or more graph nodes of a GraphPanel, which is then redrawn. The
 * constructors call init() themselves, and setColorVal supplies the starting colours.
 */
package Graph;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;

public class setColor extends Applet
{
        setColorCanvas swatch;
        Panel lower;
        Panel red;
        Panel blue;
        Panel green;
        Panel checkers;
        Label rlab;
        Label blab;
        Label glab;
        Label marker;
        /**
         * Current slider values, each 0 to 255, for whichever colour the selected checkbox edits.
         */
        int rval, bval, gval;
        Scrollbar rbar;
        Scrollbar bbar;
        Scrollbar gbar;
        /**
         * c is the background colour and t the foreground colour; the swatch and getColor read
         * both.
         */
        Color   c,t;
        CheckboxGroup chooser;
        Checkbox checkb,checkt;
        Button bOK;
        GraphPanel panel=null; Graph_2 graph; mFrame cont;
        /**
         * Hex strings last produced by getColor from c and t.
         */
        String sBackGround=null,sForeGround=null;
        /**
         * Target selector read by okSetColor: SETCOLOR, OBJECT, TYPE, OWNER, CHECKED or UNCHECKED.
         */
        String flag;
        addColorColumnFrame sCC;
       
        public void init()
        {
                // Standard setup
                // create base object, coded to c
                rval = 0; bval = 0; gval = 0;
                // Both colours start black; setColorVal at the end of init may replace them with
                // the target's current colours.
                c = new Color(rval, gval, bval);
                t = new Color(rval, gval, bval);
                 
                swatch = new setColorCanvas(this);
                swatch.setBackground(c);
                swatch.setForeground(t);
                
                lower = new Panel();
                setLayout(new GridLayout(2, 1,2,2));
                add(swatch);
                add(lower);

                marker = new Label("", Label.CENTER);
                markerset();

                red = new Panel();
                blue = new Panel();
                green = new Panel();
                checkers = new Panel();

                chooser = new CheckboxGroup();
                // Background is preselected, so the bars first edit c.
                checkb = new Checkbox("BackColor", chooser,true);
                checkt = new Checkbox("ForeColor", chooser,false);
               
               
                bOK = new Button("OK");

                lower.setLayout(new GridLayout(5,1,2,2));
                lower.add(marker);
                lower.add(red);
                lower.add(green);
                lower.add(blue);
                lower.add(checkers);
                
                // The literal 0 pads the initial zero to two hex digits, giving "Red: 00"; later
                // updates go through labelSet.
                rlab = new Label("Red: 0" + Integer.toString(rval, 16),Label.RIGHT);
                glab = new Label("Green: 0" + Integer.toString(gval, 16),Label.RIGHT);
                blab = new Label("Blue: 0" + Integer.toString(bval, 16),Label.RIGHT);
                
                // maximum is exclusive of the visible amount, so 256 lets the bar reach 255
                rbar = new Scrollbar(Scrollbar.HORIZONTAL, rval, 1, 0, 256);
                bbar = new Scrollbar(Scrollbar.HORIZONTAL, bval, 1, 0, 256);
                gbar = new Scrollbar(Scrollbar.HORIZONTAL, gval, 1, 0, 256);

                red.setLayout(new GridLayout(1,2,0,0));
                red.add(rlab);
                red.add(rbar);
                
                blue.setLayout(new GridLayout(1,2,0,0));
                blue.add(blab);
                blue.add(bbar);
                
                green.setLayout(new GridLayout(1,2,0,0));
                green.add(glab);
                green.add(gbar);
                
                checkers.setLayout(new GridLayout(1, 4,0,0));
                checkers.add(checkb);
                checkers.add(checkt);
                checkers.add(bOK);
                
                // This runs last because setValues writes to the bars and labels created above.
                setColorVal();
        }

        public void start()
        {
                repaint();
        }

        public boolean handleEvent(Event evt)
        {
                // Every scroll rereads all three bars, but only the colour whose checkbox is
                // selected is rebuilt from them.
                if (evt.target instanceof Scrollbar) {
                        rval = rbar.getValue();
                        bval = bbar.getValue();
                        gval = gbar.getValue();
                        
                        labelSet(rlab, "Red: ", rval);
                        labelSet(blab, "Blue: ", bval);
                        labelSet(glab, "Green: ", gval);
                        if (checkb.getState()) 
                        {
                         c = new Color(rval, gval, bval);
                         swatch.setBackground(c);
                        }
                        if (checkt.getState()) 
                        { 
                         t = new Color(rval, gval, bval);
                         swatch.setForeground(t);
                        }
                        markerset();
                        swatch.repaint();
                        return true;
                }
                if (evt.target instanceof Checkbox) {
                        // Switching checkboxes loads that colour's components into the bars and
                        // labels, so further scrolling starts from its own value rather than the
                        // other colour's.
                        if (evt.target == checkb) {
                                setValues(c);
                        }
                        if (evt.target == checkt) {
                                setValues(t);
                        }
                        markerset();
                        return true;
                }
                if (evt.target instanceof Button) {
                 if (evt.target == bOK) okSetColor();
                 return true;
                }
                // Every event is reported as handled, including ones this applet ignores.
                return true;
        }
        /**
         * Recomputes the hex strings from c and t, then writes them to the target chosen by flag.
         */
        void okSetColor()
        {
         getColor(); 
         if(flag.equals("SETCOLOR"))
         {
           // Each text field shows its own value and previews the pair, with the foreground colour
           // painted on the background colour.
           sCC.jText_back_col.setText( sBackGround );
           sCC.jText_back_col.setBackground(Color.decode(sBackGround));
           sCC.jText_back_col.setForeground(Color.decode(sForeGround));
           sCC.jText_fore_col.setText( sForeGround );
           sCC.jText_fore_col.setBackground(Color.decode(sBackGround));
           sCC.jText_fore_col.setForeground(Color.decode(sForeGround));
           sCC.repaint();
         }
         else if(!flag.equals("SETCOLOR"))
         {  
          // OBJECT recolours only the picked node, while the other flags recolour groups of nodes.
          // An unrecognised flag changes nothing but still repaints. Every flag other than
          // SETCOLOR needs a non-null panel.
          if(flag.equals("OBJECT"))  { panel.pick.sBColor=sBackGround;panel.pick.sFColor=sForeGround; }
          else if(flag.equals("TYPE"))     setColorForType();
          else if(flag.equals("OWNER"))    setColorForOwner(); 
          else if(flag.equals("CHECKED"))  setColorForChecked (); 
          else if(flag.equals("UNCHECKED"))setColorForUnChecked (); 
          panel.update(panel.offgraphics);panel.repaint();
         }
         // The applet is destroyed and its frame disposed on every OK, so each picker serves a
         // single choice.
         this.destroy();
         cont.setVisible(false);cont.dispose();
        }
        
        void setColorForType()
        {
         // Every node whose titl equals the picked node's, the picked node included, gets the new
         // pair. Only the first nnodes entries of vnode are scanned.
         String sType=panel.pick.titl;
         
         for(int i=0;i<panel.nnodes;i++)
         {
          Node node=(Node)panel.vnode.get(i); 
          if(node.titl.equals(sType)) { node.sBColor=sBackGround;node.sFColor=sForeGround; }
         }
        }

       void setColorForOwner()
        {
         // Same scan as setColorForType, matching on the own field instead.
         String sOwn=panel.pick.own;
         
         for(int i=0;i<panel.nnodes;i++)
         {
          Node node=(Node)panel.vnode.get(i); 
          if(node.own.equals(sOwn)) { node.sBColor=sBackGround;node.sFColor=sForeGround; }
         }
        }
        
        void setColorForChecked()
        {
         // Recolours the nodes whose fixed flag is set; setColorForUnChecked handles the others.
         for(int i=0;i<panel.nnodes;i++)
         {
           Node node=(Node)panel.vnode.get(i);  
           if(node.fixed){ node.sBColor=sBackGround;node.sFColor=sForeGround; }
         }
        }

         void setColorForUnChecked()
        {
         for(int i=0;i<panel.nnodes;i++)
         {
          Node node=(Node)panel.vnode.get(i); 
          if(!node.fixed) { node.sBColor=sBackGround;node.sFColor=sForeGround; }
         }
        }

        public void stop() {}

        /**
         * Writes the value as two lower-case hex digits after the prefix, e.g. 10 gives "Blue: 0a"
         * and 200 gives "Blue: c8".
         */
        private void labelSet(Label name, String mesg, int val)
        {
                if (val < 16) name.setText(mesg + "0" + Integer.toString(val, 16));
                else name.setText(mesg + Integer.toString(val, 16));

        }

       /**
        * Seeds the colours from the caller. Without a panel they come from the addColorColumnFrame
        * text fields. With a panel they come from the picked node, unless either of its colours is
        * "-1". A decode failure is ignored and the black defaults stay. Only the background's
        * components go into the bars, matching the preselected BackColor box.
        */
       void  setColorVal()
       {
        
        try
        {      
       
        if(panel==null && sCC!=null )
        {
         c = Color.decode(sCC.jText_back_col.getText());
         t = Color.decode(sCC.jText_fore_col.getText());
         setValues(c);
         markerset();             
         swatch.setBackground(c);
        }
        else if(panel!=null && (!panel.pick.sBColor.equals("-1") && !panel.pick.sFColor.equals("-1")))
        {
         c = Color.decode(panel.pick.sBColor);
         t = Color.decode(panel.pick.sFColor);
         setValues(c);
         markerset();             
         swatch.setBackground(c);        
        }
        }
        catch(Exception e){ }       
       }
      
       
      void getColor()
      {
        // For example, c = (255, 8, 0) gives "#ff0800", since colorHex pads each component to two
        // digits.
        sBackGround="#"+colorHex(c.getRed())+colorHex(c.getGreen())+colorHex(c.getBlue());
        sForeGround="#"+colorHex(t.getRed())+colorHex(t.getGreen())+colorHex(t.getBlue());
      }
        
      private void markerset()
        {
         getColor();
         marker.setText("BackColor=" + sBackGround + ", ForeColor="+sForeGround);
        }

        private String colorHex(int val)
        {
         String back;
         if (val < 16) back ="0" + Integer.toString(val, 16);
         else back = Integer.toString(val, 16);
         return back;
        }

        /**
         * Older AWT hook the layout consults for the container margin, here 5 pixels on each side.
         */
        public Insets insets()
        {
                return new Insets(5,5,5,5);
        }

        /**
         * Loads a colour's components into rval, gval and bval, the labels and the bars, leaving c
         * and t unchanged.
         */
        public void setValues(Color ref)
        {
                rval = ref.getRed();
                gval = ref.getGreen();
                bval = ref.getBlue();
                labelSet(rlab, "Red: ", rval);
                labelSet(glab, "Green: ", gval);
                labelSet(blab, "Blue: ", bval);
                
                rbar.setValue(rval);
                gbar.setValue(gval);
                bbar.setValue(bval);
        }

        /**
         * Opens the picker at (x, y), 400 by 250 pixels. The frame gets isExit 1, so closing it
         * only disposes the window. The title names the picked node when a panel is given.
         */
        public setColor(int x,int y,GraphPanel panel,Graph_2 graph,String flag) 
           {
            this.panel=panel;this.graph=graph;
            this.flag=flag;
            if(panel!=null){ cont = new mFrame("Set color for "+panel.pick.lbl,1); }
            else if(panel==null) { cont = new mFrame("Set color..",1); }
            init();
            cont.setBounds(x,y,400,250);
            cont.getContentPane().
            add("Center", this);
            cont.validate();
            cont.setVisible(true);cont.show();
           }       

        /**
         * sCC is stored before init(), because setColorVal reads its text fields at the end of
         * init when panel is null.
         */
        public setColor(int x,int y,GraphPanel panel,Graph_2 graph,String flag,addColorColumnFrame sCC) 
           {
            this.panel=panel;this.graph=graph;
            this.flag=flag;
            this.sCC=sCC;
            if(panel!=null){ cont = new mFrame("Set color for "+panel.pick.lbl,1); }
            else if(panel==null) { cont = new mFrame("Set color..",1); }
            init();
            cont.setBounds(x,y,400,250);
            cont.getContentPane().
            add("Center", this);
            cont.validate();
            cont.setVisible(true);cont.show();
           }            
}
