/*
 * Runs a topological sort on the drawn directed graph by repeatedly removing vertices that have no
 * unlisted predecessors. MyGraph counts each vertex's incoming edges as they are added. run first
 * puts every vertex whose count is zero on the fringe. It then takes fringe vertices in first-in,
 * first-out order, appends each to the result and decrements the count of each of its successors.
 * A successor joins the fringe once its count reaches zero. Each vertex label shows name/count,
 * and addVertex strips that suffix again when the graph is read back.
 */
package ucb.demos.graphs;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

/** Demonstration of Topological-Sort Algorithm. */
class Topological extends Traversal {

    /** The graph being demonstrated. */
    MyGraph G;

    public static void main(String[] args) {
        JFrame w = new Topological ();
        w.setDefaultCloseOperation (EXIT_ON_CLOSE);
        w.setVisible(true);
    }

    /** A new window. */
    Topological() {
        super("Topological Sorting", true);
        messages.setRows(3);
        pack();
    }

    /** Run the demonstration. */
    public void run() {
        try {
            G = new MyGraph(); widget.getGraph(G);
            
            ArrayList<Integer> fringe = new ArrayList<Integer> ();
            ArrayList<String> result = new ArrayList<String> ();

            // The starting fringe is every vertex with no incoming edges; if there is none, the
            // loop below never runs.
            for (int v = 0; v < G.size(); v += 1) {
                if (G.preds (v) == 0) {
                    fringe.add (v);
                    widget.setFill (v, fringeColor);
                } else {
                    widget.setFill (v, Color.white);
                }
                widget.setBlinking(v, false);
            }
            displayPreds(G);
            displayResult(result);
            pause("Initial configuration. Number of predecessors not yet in the output list shown after '/'.  Fringe is green; listed nodes are red");
            while (! fringe.isEmpty()) {
                // Removing from the front makes the fringe a queue, so vertices are listed in the
                // order they became ready.
                int v = fringe.remove(0);
                widget.setBlinking (v, true);
                G.mark (v); widget.setFill (v, markedColor);
                result.add (G.getVertex(v)); displayResult(result);
                pause("Select any node from the fringe, and add to result list");
                for (int i = 0; i < G.size(); i += 1) {
                    // Each edge out of v stands for one predecessor of i that is now listed, so
                    // the count drops by one.
                    if (G.connected (v, i)) {
                        G.setPreds (i, G.preds (i)-1); displayPreds(G);
                        if (G.preds (i) == 0) {
                            widget.setFill (i, fringeColor);
                            fringe.add (i);
                            pause("Decrement successor "+G.getVertex(i)+" of "+G.getVertex(v)+".  It now has no unlisted predecessors, so add to fringe.");
                        } else {
                            pause("Decrement successor "+G.getVertex(i)+" of "+G.getVertex(v)+".");
                        }
                    }
                }
                widget.setBlinking(v, false);
                pause("Done updating all successors of "+G.getVertex(v));
            }
            // Vertices on a cycle never reach a count of zero, so they never enter the result. A
            // shorter result therefore means the graph has a cycle.
            if (result.size() != G.size()) {
                pause("Finished, but graph is circular.");
            } else {
                pause("Finished.");
            }
        } catch (InterruptedException e) {
        }
    }

    private void displayResult (List result) {
        widget.setText ("Result sequence: "+result, 10, 30, Color.black);
    }

    private void displayPreds (MyGraph G) {
        for (int i = 0; i < G.size(); i += 1) {
            widget.setLabel(G.getVertex(i) + "/" + G.preds(i), i);
        }
    }
    
    /** Subclass of Graph onto which are added methods needed by Topological
     *  algorithm. */
    static class MyGraph extends Graph {
        /* Number of predecessors of vertex I. */
        int[] preds = new int[128];

        @Override
        public void clear () {
            super.clear ();
            // The counts must restart at zero, because addEdge only ever adds to them.
            Arrays.fill(preds, 0);
        }
        /** Number of remaining predecessors of V (predecessors not
         *  removed from the graph yet). */
        int preds(int v) {
            return preds[v];
        }
        /** Set the number of V's predecessors to P. */
        void setPreds(int v, int p) {
            preds[v] = p;
        }

        @Override
        public void addVertex (String label) {
            if (N >= vertices.length) {
                preds = (int[]) expand (preds, 2*N);
            }
            // The text from '/' on is removed, so "A/2" becomes "A". This keeps the count shown by
            // displayPreds out of the stored vertex name.
            if (label.indexOf ('/') != -1) 
                label = label.substring (0, label.indexOf ('/'));
            super.addVertex (label);
        }

        @Override
        public void addEdge (String label, int from, int to, boolean directed) {
            // The count is raised before the superclass records the edge. Every added edge counts
            // once toward its target.
            preds[to] += 1;
            super.addEdge (label, from, to, directed);
        }
    }

    /**
     * A light green that marks fringe vertices, matching the "Fringe is green" message.
     */
    Color fringeColor = new Color (200, 255, 200);
}
