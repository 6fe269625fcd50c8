/*
 * Writes the panel's off-screen image to a GIF file. It switches off panel.drawPict, calls
 * p_update, repaint and stop, and encodes while holding the panel's lock. It then restores
 * drawPict and calls start, whether or not the save succeeded.
 */
package Graph;

import Acme.JPM.Encoders.GifEncoder;
import Acme.JPM.Encoders.ImageEncoder;

import java.awt.Image;
import java.awt.Panel;
import java.io.FileOutputStream;

  public class ExGIF extends Panel{
    GraphPanel panel;
    Graph_2 gr;
    public ExGIF(GraphPanel panel,Graph_2 gr,String sFile) {
     this.panel=panel;
     this.gr=gr;
     try{saveGIF(sFile);}catch(Exception ex)
     {gr.mm.mess("Exception save .GIF "+ex.toString());}
    } // end of public ExGIF(GraphPanel panel,Graph_2 gr,String sFile)
    void saveGIF(String sFileGif){
     boolean success=true;
     boolean drawPictPrev=panel.drawPict;
     panel.drawPict=false;
     gr.p_update();
     panel.repaint();
     gr.stop();
     FileOutputStream out=null;
     try{
      Image image=panel.offscreen;
      ImageEncoder encoder=null;
      out=new FileOutputStream(sFileGif);
      encoder =new GifEncoder(image,out);
      // Holding the panel's lock keeps code synchronized on the panel from running while the image
      // is encoded.
      synchronized (panel) { encoder.encode(); }
      out.close();
     }catch(Exception ex){
      success=false;
      try{out.close();}catch(Exception e){}
      gr.mm.mess("Exception save .GIF "+ex.toString());
     }
     panel.drawPict=drawPictPrev;
     gr.start();
     // Success is reported only when no exception occurred; a failure has already reported its own
     // message.
     if (success) gr.mm.mess(new StringBuffer("Success save to ").append(sFileGif).append(", OK!").toString());
    } // end of void saveGIF(String sFileGif)
  }
