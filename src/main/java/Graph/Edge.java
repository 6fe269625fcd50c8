/*
 * Record of one edge: node indexes, label, geometry and drawing style.
 */
package Graph;

    class Edge{
     int from,to;
     int len;
     String info="-1";
     int x2;
     int y2;
     int x1;
     int y1;
     double sinr;
     double cosr;
     String setColor=null;
     int lineType=0;
    }
