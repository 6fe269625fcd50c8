/*
 * Holds a graph panel's node and edge vectors, their counts and an index.
 */
package Graph;

import java.util.Vector;

class coreGraphPanel{
    Vector vnode,vedge;
    int nnodes,nedges,ivPanel;
}
