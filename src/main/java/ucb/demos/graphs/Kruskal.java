/*
 * Runs Kruskal's minimum-spanning-tree algorithm on the graph the user has drawn, one pause per
 * step. run hands a fresh MyGraph to widget.getGraph and then reads its vertices and its edges
 * list. It starts every vertex in its own group, sorts the edges by weight and takes each edge
 * whose ends lie in different groups. When it takes an edge, it merges the two groups by
 * relabelling vertices. MyGraph keeps the group array and the parsed edge list in step with the
 * vertices and edges added to the graph.
 */
package ucb.demos.graphs;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JFrame;

/** Demonstration of minimum spanning-tree algorithm of Kruskal. */
class Kruskal extends Traversal {

    /** The graph being demonstrated. */
    MyGraph G;

    public static void main(String[] args) {
        JFrame w = new Kruskal();
        w.setDefaultCloseOperation (EXIT_ON_CLOSE);
        w.setVisible(true);
    }
    
    /** A new window. */
    Kruskal() {
        super ("Minimum Spanning Tree (Kruskal's Algorithm)", false);
        pack();
    }

    /** Run the demonstration. */
    public void run() {
        try {
            G = new MyGraph(); widget.getGraph(G);

            // Each vertex v starts alone in group v, so N vertices begin with N distinct hues.
            for (int v = 0; v < G.size(); v += 1) {
                G.setGroup(v, v);
                widget.setFill(v, chooseColor(v, G.size()));
                widget.setBlinking(v, false);
            }
            for (int i = 0; i < G.edges.size(); i += 1) {
                MyGraph.Edge e = G.edges.get(i);
                widget.setColor(e.v0, e.v1, Color.black);
                widget.setBlinking(e.v0, e.v1, false);
            }
                
            // Edges are put lightest first by Edge.compareTo; Collections.sort is stable, so equal
            // weights keep the order in which addEdge saw them.
            Collections.sort(G.edges);
            pause("Initial configuration.");
            for (int i = 0; i < G.edges.size(); i += 1) {
                MyGraph.Edge e = G.edges.get(i);
                // An edge whose ends already share a group would close a cycle, so it is passed
                // over and stays black.
                if (G.getGroup(e.v0) != G.getGroup(e.v1)) {
                    widget.setBlinking(e.v0, e.v1, true);
                    widget.setColor(e.v0, e.v1, Color.blue);
                    pause("Choose shortest edge that connects two different sets.");
                    // The old group is saved first because the loop reassigns e.v0 itself; reading
                    // getGroup(e.v0) afterwards would miss later members. Example: groups {0:0,
                    // 1:1, 2:0} with edge (0,1): group0 is 0, so vertices 0 and 2 both move to
                    // group 1.
                    int group0 = G.getGroup(e.v0);
                    for (int v = 0; v < G.size(); v += 1) {
                        if (G.getGroup(v) == group0) {
                            G.setGroup(v, G.getGroup(e.v1));
                            widget.setFill(v, chooseColor(G.getGroup(e.v1), G.size()));
                        }
                    }
                    widget.setBlinking(e.v0, e.v1, false);
                    pause("Merge the two groups connected by the new edge.");
                }
            }
            pause("Finished.  Blue edges are a minimum spanning tree.");
        } catch (InterruptedException e) {
        }
    }

    /** Return the color of the Gth group out of N groups. */
    Color chooseColor(int g, int n) {
        // The hue is g/n, so groups spread evenly around the colour wheel; for example, g = 2 and
        // n = 8 give hue 0.25.
        return Color.getHSBColor((float) g / n, 1.0f, 1.0f);
    }

    /** Subclass of Graph onto which are added methods needed by Kruskal
     *  algorithm. */
    static class MyGraph extends Graph {
        int[] group = new int[128];
        ArrayList<Edge> edges = new ArrayList<Edge> ();

        /** A DataType for holding edge information. */
        static class Edge implements Comparable<Edge> {
            int v0, v1, w;

            Edge (int v0, int v1, int w) {
                this.v0 = v0; this.v1 = v1; this.w = w;
            }

            @Override
            public int compareTo (Edge e) {
                // The result is negative when this edge is lighter, which gives an ascending sort.
                return this.w - e.w;
            }
        }

        @Override
        public void clear() {
            super.clear ();
            // Emptying edges too keeps a redrawn graph from carrying over edges from an earlier
            // one.
            edges.clear ();
        }

        @Override
        public void addVertex (String label) {
            // The group array grows to 2*N once N reaches vertices.length, before the superclass
            // adds the vertex.
            if (N >= vertices.length) {
                group = (int[]) expand (group, 2*N);
            }
            super.addVertex (label);
        }

        /** Set the group of V to G. */
        void setGroup (int v, int g) {
            group[v] = g;
        }
        /** The group of V. */
        int getGroup (int v) {
            return group[v];
        }
        @Override
        public void addEdge (String label, int from, int to, boolean isDirected) {
            super.addEdge (label, from, to, isDirected);
            try {
                // Only labels that parse as integers after trimming become weighted edges. Any
                // other label leaves the edge in the superclass graph, but Kruskal never considers
                // it.
                edges.add(new Edge (from, to, Integer.parseInt (label.trim())));
            } catch (Throwable e) {
            }
        }
    }

}
