/*
 * Exports the graph drawn in a GraphPanel as a Word-style HTML file that draws it with VML shapes.
 * Creating an instance runs the whole export. outFile opens the stream, writes the fixed header,
 * one arrowed line per edge, a shared rectangle shape type, one filled box per node, then the
 * footer, and closes the stream. Box widths come from the panel's font metrics. The same box
 * height H drives both the box drawing and where edge ends attach. Lines get z-index 1 and boxes
 * z-index 2, so boxes sit above lines.
 */
package Graph;

import java.awt.FontMetrics;
import java.awt.Panel;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ExHTML extends Panel  {

  GraphPanel panel;
  Graph_2 gr;
  String sFile;            

	OutputStream output=null;
	FontMetrics fm;
	/**
	 * Box height in pt. It is used for every box and by saveEdge to find box top and bottom edges.
	 */
	int    H = 36;
	/**
	 * Padding added to measured text widths when sizing a box.
	 */
	int    oW = 30;
	
	public ExHTML( GraphPanel graphPanel, Graph_2 graph,  String sFileName) {
		panel = graphPanel;
		gr=graph;
      	sFile = sFileName;
		// Text widths are measured with the panel's off-screen graphics font, and the numbers are
		// written unchanged as pt values.
		fm = panel.offgraphics.getFontMetrics();
		
		// outFile reports its own errors; a failed export can leave a partial file.
		try {
			outFile();
		} catch (Exception e) { }
	}                                   
    
	/**
	 * Opens a VML conditional block inside the first paragraph. The footer closes it with its
	 * endif, so all edge and node markup must be written between the two.
	 */
	String pHeaderHTML =
     	"<html xmlns:v=\"urn:schemas-microsoft-com:vml\" \n" +
     	"xmlns:o=\"urn:schemas-microsoft-com:office:office\" \n" +
     	"xmlns:w=\"urn:schemas-microsoft-com:office:word\"> \n" +
     	"<head><meta http-equiv=Content-Type content=\"text/html;charset=windows-1251\"> \n" +
     	"<meta name=ProgId content=Word.Document> \n" +
     	"<!--[if !mso]><style> \n" +
     	"v\\:* {behavior:url(#default#VML);} \n" +
     	"o\\:* {behavior:url(#default#VML);} \n" +
     	"w\\:* {behavior:url(#default#VML);} \n" +
     	".shape {behavior:url(#default#VML);} \n" +
     	"</style><![endif]--><!--[if gte mso 9]><xml> \n" +
     	"<o:DocumentProperties><o:Author>DynamicReverseEngine</o:Author> \n" +
     	"<o:LastAuthor>DynamicReverseEngine</o:LastAuthor> \n" +
     	"<o:Revision>1</o:Revision> <o:TotalTime>1</o:TotalTime> \n" +
     	"<o:Created>1900-01-01T01:01:00Z</o:Created> \n" +
     	"<o:LastSaved>1900-01-01T01:01:00Z</o:LastSaved> \n" +
     	"<o:Pages>1</o:Pages><o:Characters>2</o:Characters> \n" +
     	"<o:Company>FreeWare</o:Company><o:Lines>1</o:Lines> \n" +
     	"<o:Paragraphs>1</o:Paragraphs> \n" +
     	"<o:CharactersWithSpaces>2</o:CharactersWithSpaces> \n" +
     	"<o:Version>9.3821</o:Version></o:DocumentProperties> \n" +
     	"</xml><![endif]--><!--[if gte mso 9]><xml></xml><![endif]--> \n" +
     	"<style><!-- p.MsoNormal,li.MsoNormal,div.MsoNormal \n" +
     	"{mso-style-parent:\"\";margin:0cm;margin-bottom:.0001pt;mso-pagination:widow-orphan; \n" +
     	"font-size:12.0pt;font-family:\"Courier New\"; \n" + 
     	"mso-fareast-font-family:\"Courier New\";} \n" +
     	"h1 \n" +
     	"{mso-style-next:\"\";margin:0cm;margin-bottom:.0001pt;mso-pagination:widow-orphan; \n" +
     	"page-break-after:avoid;mso-outline-level:1;font-size:14.0pt; \n" +
     	"mso-bidi-font-size:12.0pt;font-family:\"Courier New\";mso-font-kerning:0pt; \n" +
     	"font-weight:normal;} \n" +
     	"@page Section1 \n" +
     	"{size:595.3pt 841.9pt;margin:0cm 42.55pt 2.0cm 0cm;mso-header-margin:35.45pt; \n" +
     	"mso-footer-margin:35.45pt;mso-paper-source:0;} \n" +
     	"div.Section1 {page:Section1;} \n" +
     	"--></style><!--[if gte mso 9]><xml> \n" +
     	"<o:shapedefaults v:ext=\"edit\" spidmax=\"1039\"/> \n" +
     	"</xml><![endif]--><!--[if gte mso 9]><xml> \n" +
     	"<o:shapelayout v:ext=\"edit\"><o:idmap v:ext=\"edit\" data=\"1\"/> \n" +
     	"<o:regrouptable v:ext=\"edit\"><o:entry new=\"1\" old=\"0\"/> \n" +
     	"</o:regrouptable></o:shapelayout></xml><![endif]--> \n" +
     	"</head><body lang=EN-US style='tab-interval:36.0pt'> \n" +
     	"<div class=Section1><p class=MsoNormal><!--[if gte vml 1]> \n\n";

 	String pFooterHTML=
   	"</span><![endif]><![if !supportEmptyParas]>&nbsp;<![endif]><o:p></o:p>\n" +
   	"</p></div></body></html> \n";
	
 	// Lines are numbered _l1, _l2, ... so that no line takes the shape type's id _x01.
 	int nLine = 0;

 	String pLineHTML( double fromX, double fromY, double toX, double  toY) {

     // Numbers are concatenated as Java doubles, so an int coordinate of 120 appears as 120.0. The
     // stroke puts the arrowhead at the to point.
     String s = ("<v:line id=\"_l" + (++nLine) + "\" o:spid=\"_l" + nLine + "\" \n" +
                 " style='position:absolute;z-index:1;mso-position-horizontal:absolute; \n" +
                 " mso-position-vertical:absolute' from=\"" + fromX + "pt," + fromY + " pt\" to=\"" +
                 toX + "pt," + toY + "pt\" \n" + " o:regroupid=\"1\"><v:stroke endarrow=\"block\"/> \n" +
                 "</v:line> \n\n");
     return s;
	}      
	 
	/**
	 * Defines the rectangle shape type _x01 once. Every box from pBoxHTML refers to it as #_x01,
	 * so it must be written before them.
	 */
	String pHeadBoxHTML =
     "<v:shapetype id=\"_x01\" coordsize=\"21600,21600\" o:spt=\"202\" \n" +
     " path=\"m0,0l0,21600,21600,21600,21600,0xe\"> \n" +
     " <v:stroke joinstyle=\"miter\"/> \n" +
     " <v:path gradientshapeok=\"t\" o:connecttype=\"rect\"/> \n" +
     "</v:shapetype> \n\n";

	String pBoxHTML( int id, double  X, double  Y, double W,String sTitl, String sLbl, String sColor) {
     // Shape ids are _x followed by the given number. getListNode passes the node index plus two,
     // so the first node gets _x2.
     String s=("<v:shape id=\"_x" + id + "\" type=\"#_x01\" style='position:absolute; \n"+
               " margin-left:" + X + "pt;margin-top:" + Y + "pt;width:" + W + "pt;height:" + H + "pt;z-index:2; \n" +
               " mso-position-vertical:absolute' o:regroupid=\"1\" fillcolor=\"" + sColor + "\"> \n" +
               " <v:textbox><![if !mso]><table cellpadding=0 cellspacing=0 width=\"100%\"> \n" +
               " <tr><td><![endif]><div> \n" +
               " <p class=MsoNormal>" + sTitl + "</p> \n" +
               " <p class=MsoNormal>" + sLbl + "</p> \n" +
               " </div><![if !mso]></td></tr></table> \n" +
               " <![endif]></v:textbox> \n" +
               "</v:shape> \n\n");
     return s;
	}

void fPrintLine( String s) {
    try {
  		// The bytes are in windows-1251, the charset the header declares.
  		byte[] buf = s.getBytes("windows-1251");
 		   // Errors are dropped here, so a failed write never reaches outFile's report and the
 		   // rest of the file is still attempted.
 		   output.write(buf);
    } catch (Exception e) { }
}

void fClose() {
    try {
    	// If the FileOutputStream was never created, output is null and the resulting exception is
    	// swallowed.
    	output.close();
    } catch (Exception e) { }
}

void outFile() {
	try {
  		// Opening with this constructor truncates any existing file of that name.
  		output=new FileOutputStream(sFile);
        fPrintLine(pHeaderHTML);
  		// Edges are written before nodes. The box shape type is written by getListNode, so it
  		// comes after the lines.
  		getListEdge();
    	getListNode();
        fPrintLine(pFooterHTML);
    	fClose();
	} catch (Exception e) { fClose(); gr.mm.mess("Exception save .HTML "+e.toString()); }
 }

 void getListEdge() {

   for(int i=0;i<panel.nedges;i++) {
   		Edge edge = (Edge)panel.vedge.get(i);
   		Node nodeTo = (Node)panel.vnode.get(edge.to);
   		Node nodeFrom = (Node)panel.vnode.get(edge.from);
    	// Arguments go in (to, from) order. The line starts at the edge's to node's x,y, and its
    	// arrowhead ends on the from node's box.
    	saveEdge(nodeTo, nodeFrom);
   }
 }

 // Attaches the line end to the top or bottom edge of the target box, or to its side when the boxes overlap vertically
 void saveEdge(Node nodeF, Node nodeT) {
 	int w1=0;
 	int w2=0;
 	int w=0;
 
 	int tX=nodeT.x;
 	int tY=nodeT.y;
 	int fX=nodeF.x;
 	int fY=nodeF.y;
                  
 	// With H at 36, a target at sy 100 and a start at sy 200 gives 136 < 200, so the line ends on
 	// the target's bottom at y 136. A target at sy 300 against 200 gives 300 > 236, so it ends on
 	// the top at y 300.
 	if (nodeT.sy+H < nodeF.sy) {
 		tY=nodeT.sy+H;
 	} else if (nodeT.sy>nodeF.sy+H) {
 		tY=nodeT.sy;
 	} else if (nodeF.sy>=nodeT.sy || nodeF.sy<=nodeT.sy+H || nodeF.sy+H>=nodeT.sy+H || nodeF.sy+H<=nodeT.sy) {
 		if (tX<fX) {
 			// The width is the larger of the title and own.lbl widths plus oW, as in saveNode, so
 			// tX lands on the target box's right edge.
 			w1=fm.stringWidth(nodeT.titl)+oW;
			String owl=(nodeT.own+"."+nodeT.lbl);
			w2=fm.stringWidth(owl)+oW; 
			if (w1>=w2) {
				w=w1;
			} else if (w2>=w1) {
				w=w2;
			}	
      tX = nodeT.sx+w;
     } else if (tX>fX) {
      	tX=nodeT.sx;
     }
   }
   
   fPrintLine(pLineHTML(fX, fY, tX, tY));
 }
 
void getListNode() {
	String sColor="";

    fPrintLine(pHeadBoxHTML);
	for(int i=0;i<panel.nnodes;i++) {
   		Node node = (Node)panel.vnode.get(i);
		// A null flagPMD throws here and outFile reports it, so the remaining boxes and the footer
		// are not written.
		if (node.flagPMD.equals("Primary")) {
			// Nodes flagged "Primary" are filled gray, and all others yellow.
			sColor="gray";
		} else { 
        sColor="yellow";
    	}	
      saveNode(i+2, sColor, node);
   }
 }
 
void saveNode(int pos, String sColor, Node node) {
 	// Any exception in this block drops only this node's box, and getListNode carries on with the
 	// next node.
 	try {       
 		// For example, a title 70 wide and an own.lbl 90 wide give w1 100 and w2 120, so the box
 		// is 120pt wide.
 		int w1=fm.stringWidth(node.titl)+oW;
		String owl=(node.own+"."+node.lbl);
		int w2=fm.stringWidth(owl)+oW;
		int w=0;
		if (w1>=w2) {
			w=w1;
		} else if (w2>=w1) {
			w=w2;
		}                 
        fPrintLine(pBoxHTML(pos, node.sx, node.sy, w, node.titl, owl, sColor));
    } catch (Exception e) {}   
 }

}
