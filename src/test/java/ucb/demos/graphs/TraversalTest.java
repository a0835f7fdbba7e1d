package ucb.demos.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/** Kruskal, Prim and Topological on graphs drawn in their windows as a user draws them. */
public class TraversalTest {

    /** Where vertices A, B, C, ... are made, in widget coordinates. */
    static final int[][] AT = { {100, 100}, {300, 80}, {500, 150}, {200, 300}, {420, 330} };

    /** A weighted graph whose minimum spanning tree is AB, DA, BC, CE. Its edge from A to
     *  C has a label that is not a number. */
    static final String[] WEIGHTED = { "AB4", "DA2", "BD5", "BC3", "CE6", "DE7", "BE8", "ACx" };

    /** Show W, make N vertices by clicking, then add EDGES: each names its two ends,
     *  dragged from the first to the second, followed by its label, typed. */
    private void draw(Traversal w, int n, String... edges) throws Exception {
        Gui.edt(() -> w.setVisible(true));
        for (int v = 0; v < n; v += 1) {
            Gui.click(w.widget, AT[v][0], AT[v][1]);
        }
        for (String e : edges) {
            int v0 = e.charAt(0) - 'A', v1 = e.charAt(1) - 'A';
            Gui.drag(w.widget, AT[v0][0], AT[v0][1], AT[v1][0] + 5, AT[v1][1] - 5);
            Gui.type(w.widget, e.substring(2));
        }
    }

    /** Press Run on W and wait for its demonstration to end. */
    private void runToEnd(Traversal w) throws Exception {
        w.runStepTime = 1;
        Gui.press(w.run);
        Gui.await(w.demo);
    }

    /** The edges of W drawn blue, each named by its two ends. */
    private Set<String> blueEdges(Traversal w) {
        Set<String> result = new TreeSet<String>();
        for (Traversal.Edge e : w.widget.edges) {
            if (e.color.equals(Color.blue))
                result.add("" + (char) ('A' + e.v0) + (char) ('A' + e.v1));
        }
        return result;
    }

    @Test
    public void kruskalAndPrimDrawMinimumSpanningTree() throws Exception {
        for (Traversal w : new Traversal[] { new Kruskal(), new Prim() }) {
            draw(w, 5, WEIGHTED);
            runToEnd(w);
            assertEquals("Finished.  Blue edges are a minimum spanning tree.", w.messages.getText());
            assertEquals(new TreeSet<String>(Set.of("AB", "DA", "BC", "CE")), blueEdges(w));
            w.dispose();
        }
    }

    @Test
    public void topologicalListsInOrderOrFindsCycle() throws Exception {
        Topological w = new Topological();
        draw(w, 4, "AC", "CB", "BD", "AD");
        runToEnd(w);
        assertEquals("Result sequence: [A, C, B, D]", w.widget.text);
        assertEquals("Finished.", w.messages.getText());
        // D to C closes the cycle C, B, D.
        draw(w, 0, "DC");
        runToEnd(w);
        assertEquals("Result sequence: [A]", w.widget.text);
        assertEquals("Finished, but graph is circular.", w.messages.getText());
        w.dispose();
    }

    @Test
    public void stepAdvancesOnePauseAndStopEndsDemo() throws Exception {
        Kruskal w = new Kruskal();
        draw(w, 2, "AB1");
        Gui.press(w.step);
        awaitPause(w, "Initial configuration.");
        Gui.press(w.step);
        awaitPause(w, "Choose shortest edge that connects two different sets.");
        Thread demo = w.demo;
        Gui.press(w.stop);
        assertFalse(demo.isAlive());
        w.dispose();
    }

    /** Wait until the demonstration of W waits in pause, showing MSG. */
    private void awaitPause(Traversal w, String msg) throws Exception {
        for (int i = 0; i < 500; i += 1) {
            if (w.demo.getState() == Thread.State.WAITING && w.messages.getText().equals(msg))
                return;
            Thread.sleep(10);
        }
        assertEquals(msg, w.messages.getText());
    }
}
