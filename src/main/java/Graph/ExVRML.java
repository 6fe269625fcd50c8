/*
 * Exports the graph shown in a GraphPanel as a VRML 2.0 scene file plus one GIF texture per node,
 * all written into a newly made time-stamped directory. The constructor drives the whole run: it
 * makes the directory, opens vrml.wrl, precomputes a fixed grid of box positions with line
 * segments from the origin, renders each node's text to the panel's offscreen image as a cropped
 * GIF, then writes the scene and deletes the scratch GIF. Node 0 becomes a box at the origin, node
 * i (i ≥ 1) takes grid slot i-1, and each edge not touching node 0 becomes a line between two
 * boxes. Sph, Box1, Box2 and hM are scratch state shared by the geometry methods, so Sph must be
 * read right after each optLine call.
 */
package Graph;

import Acme.JPM.Encoders.GifEncoder;
import Acme.JPM.Encoders.ImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class ExVRML extends Panel{
   /**
    * Output stream for vrml.wrl that every p* writer appends to; it stays null if the directory
    * could not be made.
    */
   OutputStream f=null;
   String cPath;
   GraphPanel panel;
   Graph_2 gr;
   /**
    * Grid slots in generation order; addVectorLib0 fills 124 of them, so exportWrl can place at
    * most 125 nodes.
    */
   Vector xyzLib=new Vector(125);
   int xyzLibCount=0;

   public ExVRML(GraphPanel panel, Graph_2 gr){
      this.panel=panel;
      this.gr=gr;
      try{
         cPath=setExDir();
         // "<null>" is the sentinel setExDir returns when mkdirs fails, including when the
         // directory already exists.
         if (!cPath.equals("<null>")) {
            // The order below matters: the grid must exist before paintWRL, whose final exportWrl
            // step reads xyzLib, and 0.gif can only be removed after all node GIFs are cut from
            // it.
            f=new FileOutputStream(cPath+"/vrml.wrl");
            addVectorLib0();
            paintWRL();
            delTmpGifFile();
            gr.messt.setMsg("");
            gr.mm.mess("OK VRML export! Directory export " + cPath);
         }else{
            gr.mm.mess("Failure export! Directory export not make.. ");
         }
      }catch(Exception e){pClose(); gr.mm.mess("Failure export! "+e.toString());}
   }

   /**
    * Builds the directory name by concatenating date and time fields with no separators (MONTH is
    * zero-based, HOUR is on a 12-hour clock). A second export within the same second finds the
    * directory already present and gets "<null>".
    */
   String setExDir(){
      Calendar cdate=Calendar.getInstance();
      StringBuffer sb=new StringBuffer("vrml").append(cdate.get(cdate.DATE)).
            append(cdate.get(cdate.MONTH)).append(cdate.get(cdate.YEAR)).append(cdate.get(cdate.HOUR)).
            append(cdate.get(cdate.MINUTE)).append(cdate.get(cdate.SECOND));
      String sdate=sb.toString();
      String currPath = gr.cPath + sdate;
      java.io.File f = new java.io.File(currPath);
      if ( f.mkdirs() ) {
         return currPath;
      } else {
         return "<null>";
      }
   }

   /**
    * Half of the box size 1 .5 1 written in pHead and pBody. Moving a line end by these amounts
    * along an axis takes it from a box centre to that box's face.
    */
   double xOffs=.5;
   double yOffs=.25;
   double zOffs=.5;
   /**
    * Step sizes recalcCoord uses to slide a repeated line end back toward its box centre.
    */
   double xOffsM=.045;
   double zOffsM=.045;
   double yOffsM=.025;
   /**
    * Six coordinates of the current segment: [0..2] is the end at the first box (Master), [3..5]
    * the end at the second (Detail).
    */
   double Sph[]=new double[6];
   double Box1[]={0,0,0};
   double Box2[]=new double[3];
   /**
    * hM records every line end already placed, keyed by its coordinates; hMD maps "k"+node index
    * to that node's grid slot.
    */
   HashMap hM=new HashMap();
   HashMap hMD=new HashMap();


   /**
    * fl -1 subtracts offs, 1 adds it, and any other value yields 0.
    */
   double optLine1(double v, double offs, int fl){
      double dd=0;
      if(fl==-1) {
         dd=v-offs;
      }else if(fl==1){
         dd=v+offs;
      }
      return dd;
   }

   /**
    * Moves each value toward the other by offs, e.g. v1=0, v2=-3, offs=.5 gives {-0.5, -2.5}.
    * Equal inputs return {0,0}, which is why optLine only calls this for unequal coordinates.
    */
   double[] optLine2(double v1,double v2,double offs){
      double[] dd=new double[2];
      if(v1>v2){
         dd[0]=optLine1(v1,offs,-1);
         dd[1]=optLine1(v2,offs,1);
      }else if(v1<v2){
         dd[0]=optLine1(v1,offs,1);
         dd[1]=optLine1(v2,offs,-1);
      }
      return dd;
   }

   /**
    * On each axis where the two box centres differ, both ends are pulled in by the half-size for
    * that axis; shared axes are copied. For origin to (0,1,-3) this gives Sph = {0,.25,-.5,
    * 0,.75,-2.5}.
    */
   void optLine(double[] B1,double[] B2){//отдельные точки для дуги !!!!!

      double d[]={0,0,0,0,0,0};
      double n[]=new double[2];


      if(B1[0]==B2[0]) {
         d[0]=B1[0]; d[3]=B1[0];
      }
      if(B1[1]==B2[1]) {
         d[1]=B1[1]; d[4]=B1[1];
      }
      if(B1[2]==B2[2]) {
         d[2]=B1[2]; d[5]=B1[2];
      }

      if(B1[0]!=B2[0]){
         n=optLine2(B1[0],B2[0],xOffs);
         d[0]=n[0]; d[3]=n[1];
      }
      if(B1[1]!=B2[1]){
         n=optLine2(B1[1],B2[1],yOffs);
         d[1]=n[0]; d[4]=n[1];
      }
      if(B1[2]!=B2[2]){
         n=optLine2(B1[2],B2[2],zOffs);
         d[2]=n[0]; d[5]=n[1];
      }
      // Sph is replaced with a new array here, not filled in, so a reference held from an earlier
      // call keeps the old segment.
      Sph=d;
      controlKeySph0(B1,B2);
   }

   /**
    * Registers both ends in hM; only ends whose key was already taken are moved by recalcCoord0.
    */
   void controlKeySph0(double[] B1, double[] B2){
      double[] KeyV1=new double[3];
      double[] KeyV2=new double[3];
      boolean b1 ,b2;
      KeyV1[0]=Sph[0]; KeyV1[1]=Sph[1]; KeyV1[2]=Sph[2];
      b1=controlKeySph(KeyV1);
      KeyV2[0]=Sph[3]; KeyV2[1]=Sph[4]; KeyV2[2]=Sph[5];
      b2=controlKeySph(KeyV2);
      if( b1==false || b2==false ){
         recalcCoord0(b1,KeyV1,B1,b2,KeyV2,B2);
      }
   }

   boolean controlKeySph(double[] KeyV){
      // The key joins the three doubles' decimal text after "k"; a free key is claimed immediately
      // by storing the array itself.
      String Key="k"+KeyV[0]+KeyV[1]+KeyV[2];
      if(hM.get(Key)==null) {
         hM.put(Key,KeyV);
         return true;
      }else
         return false;
   }

   /**
    * Each taken end is recalculated toward its own box centre (B1 for the first end, B2 for the
    * second); free ends are kept, and the result is written back into Sph.
    */
   void recalcCoord0(boolean b1, double[] KeyV1, double[] B1,
                     boolean b2, double[] KeyV2, double[] B2){
      double[] KeyVn1=new double[3];
      double[] KeyVn2=new double[3];
      if(b1==false){
        KeyVn1=recalcCoord(KeyV1,B1);
      }else  KeyVn1=KeyV1;
      if(b2==false){
        KeyVn2=recalcCoord(KeyV2,B2);
      }else  KeyVn2=KeyV2;
      Sph[0]=KeyVn1[0]; Sph[1]=KeyVn1[1]; Sph[2]=KeyVn1[2];
      Sph[3]=KeyVn2[0]; Sph[4]=KeyVn2[1]; Sph[5]=KeyVn2[2];
   }

   //перерасчет координат

   double[] recalcCoord(double[] KeyV,double[] B){
      double[] KeyVn=new double[3];
      double xS=KeyV[0];
      double yS=KeyV[1];
      double zS=KeyV[2];
      double xB=B[0];
      double yB=B[1];
      double zB=B[2];
      boolean b=true;

      // Slides a repeated end in x and z toward box centre B by 0.045 per pass until its key is
      // free or both coordinates come within a step of B. y is never changed. Within a step of B
      // the point is returned even if its key is taken, and it is then not recorded.
      while(true){
         if(xS<xB) {
            xS=xS+xOffsM;
         }else if(xS>xB) {
            xS=xS-xOffsM;
         }
         if(zS<zB) {
            zS=zS+zOffsM;
         }else if(zS>zB) {
            zS=zS-zOffsM;
         }
         // If sliding makes two coordinates equal, one is pushed a step and a half (0.0675)
         // further, so a new key is produced on the next check.
         if(yS==zS) zS=zS+zOffsM+(zOffsM/2);
         if(yS==xS) xS=xS+xOffsM+(xOffsM/2);
         if(xS==zS) xS=xS+xOffsM+(xOffsM/2);
         KeyVn[0]=xS;
         KeyVn[1]=yS;
         KeyVn[2]=zS;
         if((Math.abs(xS-xB)<xOffsM) && (Math.abs(zS-zB)<zOffsM)) b=false;
         if(controlKeySph(KeyVn)==true || b==false ) return KeyVn;
      }

   }

   /**
    * Places nstep boxes along z, step apart, at fixed x and y, each with its segment from Box1.
    * The origin is skipped because node 0's box sits there.
    */
   void addBoxZ(double x,double y,double z,double step,int nstep) {
      for (int i=0;i<nstep;i++) {
         Box2[0]=x;
         Box2[1]=y;
         Box2[2]=z+(i*step);

         if( !(Box2[0]==0 && Box2[1]==0 && Box2[2]==0) ){
            // Box1 is still {0,0,0} at this point; findMD later overwrites it, so this must run
            // before findMD.
            optLine(Box1,Box2);
            addVectorLib(Box2);
         }
      }
   }

   /**
    * Visits 25 (x, y) columns with z = -3, -1.5, 0, 1.5, 3, giving 125 positions minus the skipped
    * origin. The call order fixes which node lands where: node 1 gets (0,1,-3), node 2 (0,1,-1.5),
    * and so on.
    */
   void addVectorLib0() {
      double z=-3;double offs=1.5; int nstep=5;
      addBoxZ(0, 1, z,offs,nstep);
      addBoxZ(1.5, 1, z,offs,nstep);
      addBoxZ(1.5, 0, z,offs,nstep);
      addBoxZ(1.5, -1,  z,offs,nstep);
      addBoxZ(0, -1,  z,offs,nstep);
      addBoxZ(-1.5, -1, z,offs,nstep);
      addBoxZ(-1.5, 0,  z,offs,nstep);
      addBoxZ(-1.5, 1,  z,offs,nstep);
      addBoxZ(0, 0,  z,offs,nstep);
      addBoxZ(0, 2,  z,offs,nstep);
      addBoxZ(1.5, 2,  z,offs,nstep);
      addBoxZ(3, 2,  z,offs,nstep);
      addBoxZ(3, 1,  z,offs,nstep);
      addBoxZ(3, 0,  z,offs,nstep);
      addBoxZ(3, -1,  z,offs,nstep);
      addBoxZ(3, -2,  z,offs,nstep);
      addBoxZ(1.5, -2,  z,offs,nstep);
      addBoxZ(0, -2,  z,offs,nstep);
      addBoxZ(-1.5, -2,  z,offs,nstep);
      addBoxZ(-3, -2,  z,offs,nstep);
      addBoxZ(-3, -1,  z,offs,nstep);
      addBoxZ(-3, 1,  z,offs,nstep);
      addBoxZ(-3, 0,  z,offs,nstep);
      addBoxZ(-1.5, 2,  z,offs,nstep);
      addBoxZ(-3, 2,  z,offs,nstep);
   }

   void addVectorLib(double[] Box) {

      // Copies the values out of Box and Sph, because both are overwritten by the next optLine or
      // addBoxZ step.
      vrmlCoordinate vr=new vrmlCoordinate();
      vr.xBox=Box[0] ; vr.yBox=Box[1] ; vr.zBox=Box[2] ;
      vr.xSphM=Sph[0] ; vr.ySphM=Sph[1] ; vr.zSphM=Sph[2] ;
      vr.xSphD=Sph[3] ; vr.ySphD=Sph[4] ; vr.zSphD=Sph[5] ;
      xyzLib.addElement(vr);
      xyzLibCount++;
   }

   public void pHead(String vHeadGif){
      // Opens the PROTO and its outer Transform children list, which stays open until pFooter; the
      // first child is the origin box textured with node 0's GIF.
      String vHead = "#VRML V2.0 utf8 \n" +
                     "PROTO TwoColorStool [ field SFColor legColor  .8 .4 .7 \n" +
                     "                      field SFColor legColor2 .7 .3 .6 \n" +
                     "                      field SFColor seatColor .6 .6 .1   ] \n"+
	          "{ \n"+
	          "  Transform { \n"+
	          "    children [ \n"+

	          "      Transform { \n"+
	          "       translation 0 0 0 \n"+
		           "        children \n"+
	          "          Shape { \n"+
             "            appearance Appearance { \n"+
             "              material Material { \n"+
               "                       diffuseColor IS seatColor \n"+
             "\t\t\ttransparency .5 \n"+
             "              } \n"+
             "\t      texture ImageTexture { url \"" +vHeadGif +"\" } \n"+
             "            } \n"+
             "            geometry Box { size 1 .5 1 } \n"+
             "          } \n"+
            "      } \n";
      // getBytes uses the platform default charset; write errors are swallowed here and in the
      // other writers.
      try { byte[] buf=vHead.getBytes();
        f.write(buf);
      }catch(Exception e){}
   }

    /**
     * Writes one textured box at the node's grid slot, then its precomputed segment from the
     * origin box.
     */
    public void pBody(vrmlCoordinate vrC, String flagPMD, String gifBox){
        String vBody = "      Transform { \n"+
                       "       translation "+vrC.xBox+" "+vrC.yBox+" "+vrC.zBox+"\n"+
                       "        children \n"+
                       "          Shape {\n"+
                       "            appearance Appearance {\n"+
                       "              material Material {\n"+
                       "                        diffuseColor IS seatColor \n"+
                       "\t\t\ttransparency .5\n"+
                       "              }\n"+
                       "\t      texture ImageTexture { url \""+gifBox+"\" }\n"+
                       "            }\n"+
                       "            geometry Box { size 1 .5 1 }\n"+
                       "          }\n"+
                       "      }\n";
        try { byte[] buf=vBody.getBytes();
          f.write(buf);
        }catch(Exception e){}
        double s[]=new double[6];
        s[0]=vrC.xSphM; s[1]=vrC.ySphM; s[2]=vrC.zSphM;
        s[3]=vrC.xSphD; s[4]=vrC.ySphD; s[5]=vrC.zSphD;
        pLine(s,flagPMD);
    }

   /**
    * Draws the segment between s[0..2] and s[3..5] and puts a small sphere at its Master or Detail
    * end. Any other flagPMD value puts the sphere at 0 0 0.
    */
   public void pLine(double[] s, String flagPMD){
      double x=0,y=0,z=0;
      if(flagPMD.equals("Master")) {
         x=s[0]; y=s[1]; z=s[2];
      }else if(flagPMD.equals("Detail")){
         x=s[3]; y=s[4]; z=s[5];
      }
      String vLine="      Transform {   \n"+
                   "         children \n"+
                   "           Shape { \n"+
                   "            appearance Appearance{ material Material{ \n"+
                   "                                    diffuseColor IS seatColor }} \n"+
                   "             geometry IndexedLineSet { \n"+
                   "               coord Coordinate {  point [ "+s[0]+" "+s[1]+" "+s[2]+" "+
                                      s[3]+" "+s[4]+" "+s[5]+" ] } \n"+
                   "               coordIndex [ 0 1 ] \n"+
                   "               color Color{ color[ .6 .6 .1 ] } \n"+
                   "               colorPerVertex FALSE \n"+
                   "             } \n"+
                   "           } \n"+
                   "      } \n"+
                   "      Transform {\n"+
                   "       translation "+x+" "+y+" "+z+"\n"+
                   "         children\n"+
                   "           Shape {\n"+
                   "            appearance Appearance {\n"+
                   "              material Material { diffuseColor IS seatColor }\n"+
                   "            }\n"+
                   "            geometry Sphere { radius 0.03 }\n"+
                   "          }\n"+
                   "      }";
      try { byte[] buf=vLine.getBytes();
        f.write(buf);
      }catch(Exception e){}
   }

   public void pFooter(){
      // Closes the children list, the Transform and the PROTO, then instantiates the PROTO;
      // seatColor 0 1 0 is what every diffuseColor IS seatColor resolves to.
      String vFooter="    ] \n"+
	          "  } \n"+
	          "} \n"+
	          "TwoColorStool { legColor 1 0 0 seatColor 0 1 0 } ";
      try { byte[] buf=vFooter.getBytes();
        f.write(buf);
      }catch(Exception e){}
   }

   public void pClose(){
      // When f is still null, the resulting exception is swallowed.
      try { f.close();
      }catch(Exception e){}
   }

   /**
    * For each node, clears the offscreen image, draws owner, title and label at baselines 130, 169
    * and 208 in 38-point Courier, and saves a GIF as wide as the widest of the three.
    */
   public void paintWRL() {
      Graphics g = panel.offgraphics;
      try {
         int w1=0,w2=0,w3=0,w=0,ww=0,x=0;
         int off=39;
         int y0  = 130;
         int y1 = y0+(1*off), y2 = y0+(2*off), y3=y0+(3*off);
         g.setFont(new Font("Courier", Font.BOLD, 38));
         FontMetrics fm = g.getFontMetrics();
         Node n;
         int i = 0;
         // The lock on panel is taken per node, so the panel's node list and offscreen image are
         // not used by other code holding the same lock during each render.
         for (i = 0; i < panel.nnodes; i++) synchronized (panel) {
            n = (Node) panel.vnode.get(i);
               g.clearRect(0, 0, (int) panel.offscreensize.getWidth(), (int) panel.offscreensize.getHeight());
               g.setColor(Color.red);g.drawString(n.own, 0, y0);
               g.setColor(Color.blue);g.drawString(n.titl, 0, y1);
               g.setColor(Color.black);g.drawString(n.lbl, 0, y2);
               w1 = fm.stringWidth(n.own);w2 = fm.stringWidth(n.titl);w3 = fm.stringWidth(n.lbl);
               // These two lines take the maximum of w1, w2 and w3.
               if(w1>=w2) w=w1; else if(w2>=w1) w=w2;
               if(w>=w3) ww=w; else if(w3>=w) ww=w3;
               saveGifWrl(gifName(n),ww);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Runs even if rendering failed part way, so the scene is written with whatever GIFs exist.
      exportWrl();
   }//paint

   // Each node's picture is named by its label and node number, so same-named objects keep their own.
   String gifName(Node n){
      return n.lbl+"_"+n.intNode;
   }

   /**
    * Encodes the whole offscreen image to 0.gif, reloads it and crops x 0..w+5, y 100..250, the
    * band holding the three text lines, into <lbl>.gif.
    */
   void saveGifWrl(String lbl, int w){
      try{
         FileOutputStream of = null;
         ImageEncoder encoder = null;
         of = new FileOutputStream(cPath+"/0.gif");
         encoder = new GifEncoder(panel.offscreen, of);
         encoder.encode();
         of.close();
         //filtered start
         Image im=getToolkit().getImage(cPath+"/0.gif");
         CropImageFilter f=new CropImageFilter(0,100,w+5,150);
         FilteredImageSource fi=new FilteredImageSource(im.getSource(), f);
         FileOutputStream of1 = null;
         ImageEncoder encoder1 = null;
         of1 = new FileOutputStream(cPath+"/"+lbl+".gif");
         encoder1 = new GifEncoder(fi, of1);
         encoder1.encode();
         of1.close();
         //filtered end
      }catch(Exception ex){ex.printStackTrace();}
   }


   /**
    * Draws the remaining edges; those touching node 0 are skipped because pBody already drew a
    * segment from the origin to every box. Each end is looked up by node index, so an index
    * outside 1..nnodes-1 gives null and a NullPointerException. The Detail end gets the sphere.
    */
   void findMD(){
      Edge e;
      vrmlCoordinate vrCM,vrCD;
      for(int i=0;i<panel.nedges;i++){
         e=(Edge)panel.vedge.get(i);
         if(e.from==0 || e.to==0) continue;
         vrCM=(vrmlCoordinate)hMD.get("k"+e.from);
         vrCD=(vrmlCoordinate)hMD.get("k"+e.to);
         Box1[0]=vrCM.xBox; Box1[1]=vrCM.yBox; Box1[2]=vrCM.zBox;
         Box2[0]=vrCD.xBox; Box2[1]=vrCD.yBox; Box2[2]=vrCD.zBox;
         optLine(Box1,Box2);
         pLine(Sph,"Detail");

      }
   }

   void exportWrl(){

      int i=0;
      // An empty node list makes this get throw, which lands in the constructor's catch.
      Node n=(Node)panel.vnode.get(0);
      pHead(gifName(n)+".gif");
      for(i=1;i<panel.nnodes;i++){
         Node nn=(Node)panel.vnode.get(i);
         vrmlCoordinate vrC=(vrmlCoordinate)xyzLib.get(i-1);//xyz
         // Records the slot under "k"+i so findMD can find both ends of each edge by node index.
         hMD.put("k"+i,vrC);
            pBody(vrC,nn.flagPMD,gifName(nn)+".gif");
      }
      findMD();
      pFooter();
      pClose();
   }

   /**
    * Removes the scratch full-image GIF that saveGifWrl rewrites for each node.
    */
   void delTmpGifFile(){
      try{
         File f=new File(cPath+"/0.gif");
         f.delete();
      }catch(Exception e){}
   }


}
