/*
 * Shows a directed graph on an AWT canvas, moves its boxes with a spring-and-repulsion layout on a
 * background thread, and handles selection, dragging, pinning and context menus with the mouse.
 * Callers build the model through addEdge, which finds or creates both end nodes; edges refer to
 * nodes by their index in vnode, and iniEdge clears both lists together. The relaxer thread ticks
 * every ThreadSleep milliseconds and on each tick runs the star animation, a pending
 * cross-reference search, the tooltip countdown and any pending menu, then one relax step or a
 * plain repaint. relax and update share the node positions, and update draws everything into an
 * offscreen buffer that print also uses. Mouse events record the last cursor position in x and y,
 * and the thread's tooltip countdown and the right-click menu read it from there.
 */
package Graph;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Vector;

public class GraphPanel extends Canvas
  implements Runnable, MouseListener, MouseMotionListener, Printable{
    Graph_2 graph;
  /**
   * Holds Node objects, and each node's position here equals its intNode, which is the number
   * Edge.from and Edge.to hold.
   */
  Vector vnode =  new Vector();
  Vector vedge =  new Vector();
  /**
   * Loops run up to nnodes and nedges rather than the vector sizes, so addNode, addEdge and
   * iniEdge must keep these counters equal to the sizes.
   */
  int nnodes;
  int nedges;
  int ivPanel=0;
  /**
   * Toggled between 0 and 1 by every update, so the version text is drawn only on every second
   * frame.
   */
  int tickVers=1;
  /**
   * run keeps looping only while this field refers to the running thread, so assigning null or a
   * new thread ends the old loop after its current sleep.
   */
  Thread relaxer = new Thread(this);
  boolean pickfixed;
  boolean pickfixedLeftMouse;
  boolean drawPict=true;   // фоновая картинка
  Node pick;
  Image offscreen;
  Dimension offscreensize;
  Graphics offgraphics;
  Color offscr=Color.darkGray;
  /**
   * update creates the Arrow only while this is 0.
   */
  int narrow=0;
  Arrow arrow;
  boolean Freeze=false;
  boolean stopBool=false;  //остановить/продолжить движение	
  boolean showMenu=false;
  InfObj inf;
  String panellinearrowcolor;
  String panellinecolor;
  String panellinecolorsel;
  String panelboxcolor;
  String panelboxstrcolor;
  String panellinesetfocus;
  boolean searchCrossRefBool=false;
  int ConstThreadSleep=1000;  //миллисек., пауза в режиме остановки
  int ConstThreadSleepStart=100;  //миллисек., пауза в режиме движения
  /**
   * Switches between the two constants above: stop sets the slow value, while start and
   * realShowMenu set the fast one.
   */
  int ThreadSleep=ConstThreadSleep;
  int xmenu=0;  // откуда рисовать меню
  int ymenu=0;
  int x; int y;
  /**
   * The countdown needs four ticks to fire, so at the fast 100 ms tick the hover check runs about
   * every 400 ms.
   */
  int cwaitTooltip=3;  // число тиков до показа подсказки
  int waitTooltip=0;    
	int wSize=1000;
	int hSize=1000;
// для звёзд
	private int stNumber=100;  //количество звёзд
	/**
	 * These arrays run parallel, and their length is fixed when the object is built, so changing
	 * stNumber later would not resize them.
	 */
	private int[] stX = new int[stNumber];
	private int[] stY = new int[stNumber];
	private int[] stStep = new int[stNumber];
	private int stStep_mean = 10;  //макс. шаг в пикселях
	private int stWi = wSize;
	private int stHe = hSize;
	boolean stStar=false;  //двигать звёзды
    
/**
 * Starts the layout thread, registers the panel as its own mouse listener, and fixes the canvas at
 * wSize by hSize.
 */
GraphPanel(Graph_2 gD){
	super();
  relaxer.start();
  graph = gD;
  this.addMouseListener(this);
  this.addMouseMotionListener(this);
  inf = new InfObj(graph, this, graph.ctrlGPanel);
  setSize(wSize,hSize);	
 }
 void tts(String str){
   System.out.println(str);
     }
  
/**
 * Places the node at random within 10..390 on both axes. It gives the node the next index as
 * intNode and returns that index; with 3 nodes present the new one gets 3 and nnodes becomes 4.
 */
int addNode(String own, String lbl, String titl, String fPMD) {
	Node n= new Node();
	n.x=(int)((10)+(380)*Math.random());
        n.y=(int)((10)+(380)*Math.random());
  	n.own=own;
	n.lbl=lbl;
        n.titl=titl;
        n.flagPMD=fPMD;
        n.intNode = nnodes;
        vnode.addElement(n);
	return nnodes++;
}

int addNode(String own, String lbl, String titl, String fPMD, String cID) {
	Node n= new Node();
	n.x=(int)((10)+(380)*Math.random());
        n.y=(int)((10)+(380)*Math.random());
  	n.own=own;
	n.lbl=lbl;
        n.titl=titl;
        n.flagPMD=fPMD;
        n.intNode = nnodes;
        // cID must not be null, because equals is called on it.
        if(!cID.equals("getID"))
            n.idObj=cID;
          else if (cID.equals("getID")){
              // For the literal value "getID" the node goes to graph.fD.setIDObjNode before it is
              // added to vnode.
              graph.fD.setIDObjNode(n);
          }
         vnode.addElement(n);
	return nnodes++;
}
  /**
   * Matches on the joined string own+titl+lbl only, so fPMD is used only when no match exists and
   * a new node is created. The scan is linear in nnodes.
   */
  int findNode(String own, String titl, String lbl, String fPMD) {
       String sequ=own+titl+lbl;
	for (int i=0; i<nnodes; i++) {
		Node node=(Node)vnode.get(i);
		String snode=node.own+node.titl+node.lbl;
		if (sequ.equals(snode)) return i;
	}
  // No match is found, so a new node is created and its index returned.
  return addNode(own, lbl, titl, fPMD);
}
int findNode(String own, String titl, String lbl, String fPMD, String cID) {
	String sequ=own+titl+lbl;
        for (int i=0; i<nnodes; i++) {
		Node node=(Node)vnode.get(i);
	 	String snode=node.own+node.titl+node.lbl;
		if (sequ.equals(snode)) return i;
	}
  // cID reaches only a newly created node, and a node that already exists keeps its idObj.
  return addNode(own, lbl, titl, fPMD, cID);
}
//для построения целого графа, без запросов
void addEdge(String fromOwn, String fromTitl, String fromLbl, String fromPMD, String toOwn, String toTitl, String toLbl, String toPMD,  double len,
             int lineType, String sql) {
	int iFrom=findNode(fromOwn, fromTitl, fromLbl, fromPMD);
	int iTo=findNode(toOwn, toTitl, toLbl, toPMD);
	// Both ends are already found or created by now, so a self-loop request can still add a node.
	if (iFrom==iTo) return;  // равные ноды нет смысла добавлять
        // Only an edge in the same direction counts as a duplicate, so A to B and B to A can both
        // exist.
        if (!checkCurrEdge(iTo, iFrom)) return ; // если есть такое ребро, то выходим
	Edge e = new Edge();
        e.from=iFrom;
	e.to=iTo;
        // The wanted length is cut to an int, and relax uses it as the spring's rest length.
        e.len=(int)len;
        e.lineType=lineType;
        e.info=sql;
        vedge.addElement(e);
	nedges++;
}
void addEdge(String fromOwn, String fromTitl, String fromLbl, String fromPMD, String toOwn, String toTitl, String toLbl, String toPMD, String cID,  double len,
             int lineType, String sql) {
	int iFrom=findNode(fromOwn, fromTitl, fromLbl, fromPMD);
	// Only the target end receives cID, and the source end is looked up without it.
	int iTo=findNode(toOwn, toTitl, toLbl, toPMD, cID);
	if (iFrom==iTo) return;  // равные ноды нет смысла добавлять
         if (!checkCurrEdge(iTo, iFrom)) return ; // если есть такое ребро, то выходим
	Edge e = new Edge();
        e.from=iFrom;
	e.to=iTo;
        e.len=(int)len;
        e.lineType=lineType;
        e.info=sql;
        vedge.addElement(e);
	nedges++;
}
/**
 * Returns true when no edge has exactly this target and this source.
 */
boolean checkCurrEdge(int pTo, int pFrom){
    boolean b=true;
    for(int i=0; i<nedges; i++){
        Edge e=(Edge)vedge.get(i);
        if(e.to==pTo && e.from==pFrom){
            b=false;break;
        }
    }
return b;
}
/**
 * Synchronized like relax, so clearing can't happen halfway through a layout pass that reads these
 * lists by index.
 */
synchronized void iniEdge() { //инициализация узлов и рёбер
        vnode.removeAllElements();	
	vedge.removeAllElements();
	nnodes=0; nedges=0;
}

/**
 * Called once per tick. When it fires it runs the node lookup in mode 0 at the last cursor
 * position, which selects the node and shows its short comment without opening a menu.
 */
public void getWaitTooltip(){
  if(waitTooltip < cwaitTooltip) waitTooltip++;
  else if(waitTooltip == cwaitTooltip){
    waitTooltip=0;
    rightClickMouseMenu(0);
  }
}
  //----------------------------------------------------------
	void stStar() {  //нанесение звёзд на панель
		for(int i=0; i < stNumber; i++) {
			stX[i] = (int)(stWi*Math.random());
			stY[i] = (int)(stHe*Math.random());
			// (int)(10*random) gives 0..9, so each star moves 1 to 10 pixels per tick.
			stStep[i] = (int)(stStep_mean*Math.random())+1;
		}
	}

	void stStar_move() {  //опрос для передвижения звёзд
		if(stStar) {
			for(int j=0; j < stNumber; j++) {
				stX[j] += stStep[j];
				// A star wraps to the left edge only after it passes the right edge, so its x can
				// briefly exceed stWi.
				if(stX[j] > stWi) stX[j] = 0;  // за правым краем звезда начинает слева
			}
		}
	}	
public void run() {  //выполняется в отдельном потоке
		Thread me = Thread.currentThread();
                stStar();
        while (relaxer == me) {
            try {
                stStar_move();
                // Any exception from these steps is caught and dropped, so one failing step does
                // not end the loop.
                graph.statBFC(true);
                searchCrossRef();
                getWaitTooltip();
                if(showMenu) realShowMenu(0);
                // While stopped, positions stay frozen and the frame is only redrawn at the slow
                // tick.
                if(!stopBool) relax();
                else if(stopBool) repaint();
            } catch (Exception e) {}
           try {
               Thread.sleep(ThreadSleep);
           } catch (InterruptedException e) { break;  }
        }
    }
  //-----------------------------------------------------------
synchronized void relax() {
      try {
        for (int i=0; i<nedges; i++) {
          Edge e=(Edge)vedge.get(i);
          Node nodeTo=(Node)vnode.get(e.to);
          Node nodeFrom=(Node)vnode.get(e.from);
          double vx=nodeTo.x-nodeFrom.x;
          double vy=nodeTo.y-nodeFrom.y;
          double len=Math.sqrt(vx*vx+vy*vy);
          // Nodes on the same spot would divide by zero, so a tiny length is used instead.
          len=(len==0)?.0001:len;
          // Spring force: f is positive when the edge is shorter than e.len, which pushes the ends
          // apart. Example: from (0,0) to (30,40), len 50, e.len 100, so f = 50/150 = 1/3; nodeTo
          // gains (10, 13.3) and nodeFrom loses the same.
          double f=(e.len-len)/(len*3);
          double dx=f*vx;
          double dy=f*vy;
          nodeTo.dx+=dx;
          nodeTo.dy+=dy;
          nodeFrom.dx+=-dx;
          nodeFrom.dy+=-dy;
        }
        // Repulsion acts only between nodes less than 100 px apart, since len is the squared
        // distance here. Each term vx/len has size 1/distance, and nodes on the same spot get a
        // random push.
        for (int i=0; i<nnodes; i++) {
          Node n1=(Node)vnode.get(i);
          double dx=0;
          double dy=0;
          for (int j=0; j<nnodes; j++) {
            if (i==j) continue;
            Node n2=(Node)vnode.get(j);
            double vx=n1.x-n2.x;
            double vy=n1.y-n2.y;
            double len=vx*vx+vy*vy;
            if (len==0) {
              dx+=Math.random();
              dy+=Math.random();
            } else if (len<100*100) {
              dx+=vx/len;
              dy+=vy/len;
            }
          }
          double dlen=dx*dx+dy*dy;
          // Rescales the total repulsion to a length of exactly 2 px. For example, a sum of (3,4)
          // has a length of 5, dlen becomes 2.5, and (1.2, 1.6) is added.
          if (dlen>0) {
            dlen=Math.sqrt(dlen)/2;
            n1.dx+=dx/dlen;
            n1.dy+=dy/dlen;
          }
        }
        Dimension d=getSize();
        for (int i=0; i<nnodes; i++) {
          Node n=(Node)vnode.get(i);
          if (!n.fixed) {
            // Each step moves a node at most 5 px per axis. Node x is an int, so the compound +=
            // truncates and moves under 1 px are lost. Pinned nodes don't move but are still
            // clamped and damped.
            n.x+=Math.max(-5, Math.min(5, n.dx));
            n.y+=Math.max(-5, Math.min(5, n.dy));
          }
          // Keeps the node's centre within the panel's current size.
          if (n.x<0) {
            n.x=0;
          } else if (n.x>d.width) {
            n.x=d.width;
          }
          if (n.y<0) {
            n.y=0;
          } else if (n.y>d.height) {
            n.y=d.height;
          }
          // Halving the stored velocity lets forces from earlier steps fade away.
          n.dx/=2;
          n.dy/=2;
        }
        repaint();
      } catch (Exception ex) {
        graph.mm.mess(ex.getMessage());
      }
    }
    /**
     * Sizes the box from its text and centres it on the node's position. It stores the box bounds
     * in sx, sy, sw and sh, which every mouse hit test reads, so hit areas follow the last drawn
     * frame.
     */
    public void paintNode(Graphics g, Node n) {
      FontMetrics fm = g.getFontMetrics();
      int nft=0;
      // A node-specific font is set for this node only, and the ini font is restored at the end.
      if (n.ft !=null) {
        g.setFont(n.ft);
        fm = g.getFontMetrics();
        nft=1;
      }
      int x = n.x;
      int y = n.y;
      int w1 = 0; int w2=0;
      int h =0;
      String n_ownTitl = null;
      if(n.synonym == null){
          n_ownTitl=n.own+"."+n.titl;
          w1 = fm.stringWidth(n_ownTitl);
          w2 = fm.stringWidth(n.lbl);
          // Two text lines, own.titl and lbl, overlap by 10 px. For example, a font height of 15
          // gives h = 20.
          h = fm.getHeight()*2 -10;   //10 - расстояние между строками
      }
      else if(n.synonym != null) {
          n_ownTitl = n.synonym;
          w1 = fm.stringWidth(n_ownTitl);
          h = fm.getHeight(); 
      }
      int w = 0;
      // The width is the wider of the two lines plus 8 px padding. With a synonym only one line is
      // drawn and w2 stays 0.
      if(w1 >= w2) w = w1;
      else if(w2 >= w1) w = w2;
      w += 8;  //запасик с полями
      Color colorStr = null;   //для непереданных параметров окрашивать в соотв.
      Color colorBox = null;
      String scolorStr = null;
      String scolorBox = null;  //здесь цвета из ini-файла
      // "-1" means no colour was passed, so the colour is looked up by titl, and panelboxcolor is
      // used when the lookup is empty or can't be decoded.
      if(n.sBColor.equals("-1")){ //значение по умолчанию
          scolorBox = graph.dat.getValBack(n.titl);
          if(scolorBox != null){
              try{
                  colorBox = Color.decode(scolorBox);
              } catch(Exception ex1) {
                  colorBox = Color.decode(this.panelboxcolor);
              }
          }else{  //цвета нет в ini
              colorBox = Color.decode(this.panelboxcolor);
          }
      } else colorBox = Color.decode(n.sBColor);
//COLOR STROKE======================================
      if (n.sFColor.equals("-1")){
          // The text colour uses the same fallback chain, ending at panelboxstrcolor.
          scolorStr = graph.dat.getValFore(n.titl);
          if(scolorStr != null){
              try{
                  colorStr = Color.decode(scolorStr);
              }catch(Exception ex2){
                  colorStr = Color.decode(this.panelboxstrcolor);
              }
          }else{  //цвета нет в ini
              colorStr = Color.decode(this.panelboxstrcolor);
          }
      } else colorStr = Color.decode(n.sFColor);

      n.sx = x-w/2;
      n.sy = y-h/2;
      // One less than the drawn size, so the inclusive range sx..sx+sw covers exactly w pixels;
      // for w = 60 that is sx..sx+59.
      n.sw = w-1;
      n.sh = h-1;

      if (n.sel) {
        g.setColor(Color.decode(this.panellinecolorsel));
        // The selection frame sits 3 px outside the box on every side.
        g.drawRect(n.sx-3, n.sy-3, w+6, h+6);
      }

      g.setColor(colorBox);
      g.fill3DRect(n.sx, n.sy, w, h, true);
      g.setColor(colorStr);
      // The node's index is drawn above the box, with its baseline a third of a font height above
      // the top edge.
      g.drawString(""+n.intNode+"", n.sx, n.sy-fm.getHeight()/3);
      // The lines sit yoff above and below the centre, shifted 4 px down. Example: h = 20 gives sy
      // = y-10 and yoff = 5, so the baselines are y-1 and y+9.
      int yoff = (y-n.sy)/2;

      int x1, y1, x2, y2;
      x1 = x-w1/2;
      y1 = y-yoff+4;
      if(n.synonym != null) y1 = y+4;
      g.drawString(n_ownTitl, x1, y1);
      if(n.synonym==null){
          x2 = x-w2/2;
          y2=y+yoff+4;
          g.drawString(n.lbl, x2, y2);
      }
//*****************************************************************************
// флажок фиксации узла
      int whRect = n.whRect;
      // The pin box hangs below the box's right corner, and mousePressed tests the same square to
      // toggle fixed.
      int xk =(n.sx+w)-whRect;
      int yk =(n.sy+n.sh);
      g.setColor(Color.black);
      g.drawRect(xk, yk, whRect, whRect);
      g.setColor(Color.white);
      g.fillRect(xk, yk, whRect, whRect);
      if(n.fixed){
        g.setColor(Color.black);
int x_tl = xk+1;  int y_tl = yk+1;
int x_tr = (xk+whRect)-1; int y_tr = yk+1;
int x_b = xk+whRect/2; int y_b = yk+whRect;
g.setColor(Color.yellow);
g.fillRect(xk, yk, whRect, whRect);
g.setColor(Color.black);
g.drawLine(x_tl, y_tl, x_b, y_b);  //левый боковой
g.drawLine(x_tr, y_tr, x_b, y_b);  //правый боковой
      }
      // рисуем штриховку в углу невалидного узла
      if(!n.valid){
              g.setColor(Color.red);
              // Five red diagonals, at offsets 6 to 10, mark the top-left corner.
              for(int offxy= 6; offxy < 11; offxy++){
                  int xbag = n.sx + offxy; int ybag = n.sy+offxy;
                  g.drawLine(xbag, n.sy, n.sx, ybag);
              }
      }
      // Reset only when a node font was used, so the next node starts from the ini font.
      if(nft == 1)  g.setFont(new Font(graph.dat.ft.font_name, graph.dat.ft.font_type, graph.dat.ft.font_size));
  }
      
    /**
     * Overrides update so that AWT does not clear the canvas before drawing, which avoids flicker.
     * The buffer is created once at wSize by hSize, and the Arrow is bound to that buffer's
     * Graphics.
     */
    public synchronized void update(Graphics g) {
      Dimension d = new Dimension(wSize, hSize);
      offscreensize = d;
      if (offscreen == null) {
          offscreen = createImage(wSize, hSize);
        if (offgraphics != null) {
          offgraphics.dispose();
        }
        offgraphics = offscreen.getGraphics();
        if (narrow==0) {
          arrow = new Arrow(offgraphics, this, graph);
        }
      }
      // If reading the ini font fails, plain Courier 12 is used.
      try {  //шрифт из ini файла
          String sf_name = this.graph.dat.ft.font_name;
          int sf_type = this.graph.dat.ft.font_type;
          int sf_size = this.graph.dat.ft.font_size;
          offgraphics.setFont(new Font(sf_name, sf_type, sf_size));
      }catch(Exception ex) {
          offgraphics.setFont(new Font("Courier", Font.PLAIN, 12)); //стандартно
      }
      offgraphics.setColor(offscr);
      offgraphics.fillRect(0, 0, d.width, d.height);
      // The background colour is filled first, so the picture is drawn on top of it.
      if(this.drawPict) offgraphics.drawImage(graph.pict, 0, 0, null);
      else if(!this.drawPict){
          offgraphics.setColor(offscr);
          offgraphics.fillRect(0, 0, d.width, d.height);
      }
        //рисование стрелок
	for (int i=0; i<nedges; i++) {
	  Edge e=(Edge)vedge.get(i);
	  Node nodeTo=(Node)vnode.get(e.to);
	  Node nodeFrom=(Node)vnode.get(e.from);
	  int x1=nodeFrom.x;
	  int y1=nodeFrom.y;
	  int x2=nodeTo.x;
	  int y2=nodeTo.y;
	  getRad gr = new getRad(x2,y2,x1,y1);  //угол
	  double theta = gr.getRc();
        // The endpoints and the angle's cos and sin are stored on the Edge each frame.
        e.x2=x2; e.y2=y2; e.x1=x1; e.y1=y1;
        e.cosr=gr.cosr; e.sinr=gr.sinr;
	  boolean selColLine=false;
	  // An edge is highlighted when either of its ends is selected.
	  if(nodeTo.sel || nodeFrom.sel) selColLine=true;
	  arrow.drawArrow(x1, y1, x2, y2, theta, selColLine, e);
	}
	offgraphics.getFontMetrics();
	//рисование блоков
	for (int i=0; i<nnodes; i++) {
          Node node=(Node)vnode.get(i);
          // Painting also refreshes each node's hit-test bounds.
          this.paintNode(offgraphics, node);   //отрисовка блоков
	}
  // The version text and stars are drawn straight onto the screen after the copy, so they are not
  // part of the offscreen image that print uses.
  g.drawImage(offscreen, 0, 0, null);
    tickVers = 1 - tickVers; // версия выводится через кадр
    if (tickVers == 0) {
      Font font1 = g.getFont();   // получаем текущий шрифт объекта g
      g.setFont(new Font(font1.getName(), Font.BOLD,12));
      g.drawString(graph.version0, 25, 11); //номер версии
      g.setFont(new Font(font1.getName(),font1.getStyle(),font1.getSize())); //вернулись в размер шрифта
    }
    if(stStar) { //рисование звёзд
      g.setColor(Color.yellow);
      for(int i=0; i < stNumber; i++) g.drawRect(stX[i], stY[i], 2, 2);
    }
} //end method
//-----------------------------------------
void setSelColor(int nNode){  //подскажет, кого делать цветным и большим
	// Перечитываем все узлы на предмет перекрашивания
    	for (int i=0; i<nnodes; i++) {
          Node node=(Node)vnode.get(i);
          if(node.intNode != nNode){
           node.sel = false;
          }
          else if(node.intNode == nNode) {
              node.sel = true;
          }
	}
}

void realShowMenu(int fl){
    this.showMenu=false;
    // A menu switches the thread to the fast tick, even while movement is stopped.
    ThreadSleep=ConstThreadSleepStart;
    inf.showMenu(xmenu, ymenu, fl);
  }
 @Override
 public void mouseClicked(MouseEvent e) {}
//---------------------------------------------------------------------------
void rightClickMouseMenu(int fl){  //нажатие правой кнопкой;
    boolean bget = false;
    Node node = null;
    try{
        bget = false;
        // Перебираем все узлы в поисках того, на который нажали
        for (int i=0; i<nnodes; i++) {
            node=(Node)vnode.get(i);
            // The first node in vnode order whose bounds contain the point wins.
            if (x>=node.sx && x<=node.sx+node.sw && y>=node.sy && y<=node.sy+node.sh) {
                bget = true;
                break;
            }
        }
        if(bget && node != null) {  // нашли узел
            pick=node;
            setSelColor(pick.intNode);
            repaint();
            graph.infoGPanel.getShortComment(node);
            if(fl == 1){
                showMenu=true;
                xmenu=x;
                ymenu=y;
            }
            return;
        }
        // When no node is hit on a real right click, the edge check runs, and the edge menu opens
        // at once in mode 2.
        if(!bget && fl == 1 && inf.edgeInfoB(x, y)){  
           this.xmenu=x; this.ymenu=y;
            realShowMenu(2);
        }
    }catch(Exception ex) {
        graph.mm.mess("Mouse.. "+ex.toString());
    }
}  
//---------------------------------------------------------------------------
//  методы перетаскивания блоков и запуска инфо-объектов
public void mousePressed(MouseEvent e) {
  boolean bget = false;
    e.paramString();
    boolean isCheck = false;
    Node node = null;
    // The local x and y hide the fields, so the right-click branch still reads the older field
    // values.
    int clCount = e.getClickCount();
    int x = e.getX();
    int y = e.getY();
    this.pickfixedLeftMouse=false;
    if(clCount == 1 && (e.getModifiers() & InputEvent.BUTTON3_MASK)==InputEvent.BUTTON3_MASK){  //нажатие правой кнопкой;
        rightClickMouseMenu(1);
    }
    else if(clCount == 2 && (e.getModifiers() & InputEvent.BUTTON1_MASK) ==InputEvent.BUTTON1_MASK){  //двойное нажатие левой кнопкой;
        try{
            bget = false;
            // Перебираем все узлы в поисках того, на который нажали
            for (int i=0; i<nnodes; i++) {
                node=(Node)vnode.get(i);
                if (x>=node.sx && x<=node.sx+node.sw && y>=node.sy && y<=node.sy+node.sh) {
                    // Column and Partition nodes only report a message, and the scan goes on, so
                    // an overlapping node behind them can still be picked.
                    if(!node.flagPMD.equals("Column") && !node.flagPMD.equals("Partition")){
                        bget = true;
                        break;
                    }
                    else if(node.flagPMD.equals("Column")) graph.mm.mess("\u041f\u0435\u0440\u0435\u0445\u043e\u0434 \u043f\u043e COLUMN \u043d\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442\u0441\u044f!");
                    else if(node.flagPMD.equals("Partition")) graph.mm.mess("\u041f\u0435\u0440\u0435\u0445\u043e\u0434 \u043f\u043e TABLE PARTITION \u043d\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442\u0441\u044f!");
                }       
            }
            // bget is needed because node keeps the last visited element even when nothing was
            // hit.
            if(bget && node != null) {  // нашли узел для запуска инфо
                pick=node;
                setSelColor(pick.intNode); //подскажет, какой блок выбрали и рисовать его красным
                repaint();
                e.consume();
                this.xmenu=x; this.ymenu=y;
                // A double click opens the node menu at once, in mode 1.
                realShowMenu(1);
            }
        }catch(Exception ex) {
            graph.mm.mess("Mouse.. "+ex.toString());
         }
    } else if(clCount == 1 && (e.getModifiers() & InputEvent.BUTTON1_MASK) ==InputEvent.BUTTON1_MASK
            && !this.Freeze){  //нажатие левой кнопкой;
        try{
            bget = false;
            for (int i=0; i<nnodes; i++) {  //Перебираем все узлы в поисках того, на который нажали
                node=(Node)vnode.get(i);
                // The pin box is tested before the body, so clicking it toggles fixed instead of
                // starting a drag.
                if (x>= node.sx + (node.sw+1) - node.whRect && x <= node.sx + (node.sw+1) && y >= node.sy + node.sh && y <= node.sy + node.sh + node.whRect) {
                    if(!node.fixed) node.fixed=true; 
                    else if(node.fixed) node.fixed=false;
                    isCheck = true; repaint();
                    break;
                }
                if (x>=node.sx && x<=node.sx+node.sw && y>=node.sy && y<=node.sy+node.sh) {
                    this.pickfixedLeftMouse=true;
                    bget = true;
                    break;
                }
            }
                if (bget) {  // нашли узел для перетаскивания
                    pick=node;
                    // Remembers whether the node was pinned when it was picked.
                    pickfixed=pick.fixed;
                    setSelColor(pick.intNode); //подскажет, какой блок выбрали и рисовать его красным
                    repaint();
                    e.consume();
                }
            }catch(Exception ex) {
            }
        }
    }
//*****************************************************************************
  public void mouseReleased(MouseEvent e) {
    this.x=e.getX(); this.y = e.getY();
    try{
        if (pick != null) {
            // Releasing the button ends any drag started by a left press.
            if(this.pickfixedLeftMouse){
                 this.pickfixedLeftMouse=false;  // опустить
            }
        }
    } catch (Exception ex) {}
  }
//  перетаскивание блоков
  public void mouseDragged(MouseEvent e) {
      this.x=e.getX(); this.y = e.getY();
      try {
          // While dragging, the picked node follows the cursor on every drag event, even against
          // the layout's own moves.
          if (this.pickfixedLeftMouse) {
              pick.x=e.getX();
              pick.y=e.getY();
              repaint();
              e.consume();
          }
      } catch (Exception ex) {
      }
  }
//*****************************************************************************
  public void mouseEntered(MouseEvent e) {
      this.x=e.getX(); this.y = e.getY();
  }
//*****************************************************************************
  public void mouseExited(MouseEvent e) {
      this.x=e.getX(); this.y = e.getY();
  }
//*****************************************************************************
  public void mouseMoved(MouseEvent e) {
      this.x=e.getX(); this.y = e.getY();
  }
//*****************************************************************************
  public void start() { // возобновить движение
      // Only switches the flag and the tick rate, and the thread keeps running.
      stopBool=false;
      ThreadSleep=ConstThreadSleepStart;
      repaint();
  }
//*****************************************************************************
  public void stop() { // остановить движение
        stopBool=true;  //показали через флаг в рамке Runnable, что движение нужно отключить
	ThreadSleep=ConstThreadSleep;
  }

  public void real_start(){
    // Any old thread exits its loop on its next check, because relaxer no longer refers to it.
    relaxer = new Thread(this);
    relaxer.start();
  }
//*****************************************************************************
  public void real_stop(){
              // Ends the loop after the current sleep, and only real_start starts it again.
              relaxer = null;
  }
  
void searchCrossRef(){
  // A one-shot request that the next tick clears. The search runs only when there are at least two
  // nodes.
  if(this.searchCrossRefBool){    
      if(nnodes > 1) graph.searchCrossRef(null, 0);
      this.searchCrossRefBool=false;
  }
}

    public synchronized int print( Graphics g, PageFormat pf,int pi) throws PrinterException
        {
            // Only page 0 exists. It gets the last offscreen frame drawn at the page origin
            // without scaling.
            if ( pi >= 1 )
                return NO_SUCH_PAGE;
            g.drawImage(this.offscreen, 0, 0, this);
        return PAGE_EXISTS;
        }
}
