package ucb.demos.graphs;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JFrame;

/** Demonstration of minimum spanning-tree algorithm of Prim. */
class Prim extends Traversal {

    /** The graph being demonstrated. */
    MyGraph G;

    public static void main(String[] args) {
        JFrame w = new Prim ();
        w.setDefaultCloseOperation (EXIT_ON_CLOSE);
        w.setVisible(true);
    }
    
    Prim() {
        super ("Minimum Spanning Tree (Prim's Algorithm)", false);
        messages.setRows (3);
        pack();
    }

    /** Run the demonstration. */
    public void run() {
        try {
            G = new MyGraph(); widget.getGraph(G);
            ArrayList<Integer> fringe = new ArrayList<Integer> ();

            for (int v = 0; v < G.size(); v += 1) {
                fringe.add (v);
                // Every vertex starts in the fringe at infinite distance, with itself as parent,
                // meaning it has no tree edge yet.
                G.setDist(v, Double.POSITIVE_INFINITY);
                G.setParent (v, v);
                widget.setFill(v, Color.white);
                widget.setBlinking(v, false);
            }
            // Only vertex 0 has distance 0, so it is chosen first.
            G.setDist(0, 0.0);
            displayDist(G);
            pause("Initial configuration.");
            Comparator<Integer> fringeSorter = new Sorter();
            while (! fringe.isEmpty()) {
                // Sort so that the fringe vertex closest to the tree comes first.
                Collections.sort (fringe, fringeSorter);
                int v = fringe.remove(0);
                widget.setBlinking (v, true);
                G.mark (v); widget.setFill (v, markedColor);

                displayDist(G);
                // True only on the first pass, just after vertex 0 was removed.
                if (fringe.size() == G.size()-1) {
                    pause("Select and mark an arbitrary node");
                } else {
                    pause("Select and mark an unmarked node closest set of marked nodes.  Add edge to previously marked node to MST (in blue).");
                }

                for (int i = 0; i < G.size(); i += 1) {
                    // Only unmarked neighbours are lowered. A missing or non-numeric edge label
                    // counts as infinite and never wins.
                    if (G.connected(v, i) && ! G.marked(i) 
                        && G.dist(v, i) < G.dist(i)) {
                        G.setDist(i, G.dist(v, i)); G.setParent(i, v);
                        displayDist(G);
                        pause("Update shortest known distance from "+G.getVertex(i)+" to tree (green edge).");
                    }
                }
                widget.setBlinking(v, false);
                pause("Done updating all neighbors of "+G.getVertex(v));
            }
            pause("Finished.  Blue edges are a minimum spanning tree.");
        } catch (InterruptedException e) {
        }
    }

    private void displayDist (MyGraph G) {
        for (int i = 0; i < G.size(); i += 1) {
            for (int j = 0; j < G.size(); j += 1) {
                // Every edge is reset to black before parent links are recoloured: blue for marked
                // vertices (tree edges), green for candidates.
                if (G.connected (i, j))
                    widget.setColor(i, j, Color.black);
            }
        }
        for (int i = 0; i < G.size(); i += 1) {
            // The label is name/dist, with * for infinity; the distance is truncated to an int for
            // display.
            widget.setLabel
                (G.getVertex(i)
                 + "/" + (G.dist (i) == Double.POSITIVE_INFINITY ? "*"
                          : ("" + (int) G.dist(i))), 
                 i);
            if (G.getParent(i) != i) {
                if (G.marked(i)) {
                    widget.setColor(G.getParent(i), i, Color.blue);
                } else {
                    widget.setColor(G.getParent(i), i, Color.green);
                }
            }
        }
    }

    /** Sorting comparator of vertices by dist. */
    class Sorter implements Comparator<Integer> {
        public int compare(Integer o1, Integer o2) {
            // Infinite distances sort after finite ones. Two infinities give NaN here, and NaN
            // compares as equal.
            double cmp = G.dist(o1) - G.dist(o2);
            return (cmp > 0) ? 1 : (cmp < 0) ? -1 : 0;
        }
    }

    /** Subclass of Graph onto which are added methods needed by Prim
     *  algorithm. */
    static class MyGraph extends Graph {
        double[] dist = new double[128];
        int[] parent = new int[128];
        
        /** The length of the shortest known connection from V to the MST. */
        double dist(int v) {
            return dist[v];
        }
        /** Set the length of the shortest known connection from V to the
         *  MST to D. */
        void setDist (int v, double d) {
            dist[v] = d;
        }
        /** The length of the edge from V1 to V2, or infinity if none. */
        double dist(int v1, int v2) {
            String e = getEdge(v1, v2);
            if (e == null || e.equals("")) 
                return Double.POSITIVE_INFINITY;
            try {
                return Double.parseDouble(e);
            } catch (Throwable t) {
                return Double.POSITIVE_INFINITY;
            }
        }
        /** The parent of V (connected into tree). */
        int getParent(int v) {
            return parent[v];
        }
        /** Set the parent of V to P. */
        void setParent(int v, int p) {
            parent[v] = p;
        }

        @Override
        public void addVertex (String label) {
            // The per-vertex arrays grow to 2*N once N reaches vertices.length, before the
            // superclass adds the vertex.
            if (N >= vertices.length) {
                dist = (double[]) expand (dist, 2*N);
                parent = (int[]) expand (parent, 2*N);
            }
            // Everything from the first '/' is dropped, so a label shown as name/dist gives back
            // just the name.
            if (label.indexOf ('/') != -1) 
                label = label.substring (0, label.indexOf ('/'));
            super.addVertex (label);
        }
    }
}
