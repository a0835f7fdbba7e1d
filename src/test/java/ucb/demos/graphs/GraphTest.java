/*
 * Checks Graph's edge lookups by direction and label, growth of vertex storage in two subclasses,
 * and clear. Each test builds its own graph, so none depends on another's state.
 */
package ucb.demos.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of Graph that the demonstrations rest on. */
public class GraphTest {

    @Test
    public void edgesAndTheirLabels() {
        Graph g = new Graph();
        g.addVertex("A"); g.addVertex("B"); g.addVertex("C");
        g.addEdge("1", 0, 1, true);
        g.addEdge("", 1, 2, false);
        // A directed edge is seen from its start only, an undirected one from both ends.
        assertTrue(g.connected(0, 1));
        assertFalse(g.connected(1, 0));
        assertNull(g.getEdge(1, 0));
        assertTrue(g.connected(2, 1));
        // An empty label is an edge; no edge is null.
        assertEquals("", g.getEdge(2, 1));
        assertNull(g.getEdge(0, 2));
        assertFalse(g.connected(0, 2));
    }

    @Test
    public void subclassesGrowPastTheFirstArrays() {
        Topological.MyGraph t = new Topological.MyGraph();
        Prim.MyGraph p = new Prim.MyGraph();
        // 300 vertices run past the 128 slots Graph's arrays start with, so storage must grow
        // twice while the loop runs, first to 256 and then to 512.
        for (int v = 0; v < 300; v += 1) {
            t.addVertex("V" + v + "/7");
            p.addVertex("V" + v);
            p.setDist(v, v);
            if (v > 0)
                t.addEdge("", v - 1, v, true);
        }
        assertEquals(300, t.size());
        assertEquals("V299", t.getVertex(299));
        // Vertex 128 is the first one stored after the arrays first grow.
        assertEquals("V128", p.getVertex(128));
        assertEquals(0, t.preds(0));
        assertEquals(1, t.preds(299));
        assertEquals(200.0, p.dist(200), 0.0);
    }

    @Test
    public void clearDropsVerticesEdgesAndMarks() {
        Topological.MyGraph g = new Topological.MyGraph();
        g.addVertex("A"); g.addVertex("B");
        g.addEdge("", 0, 1, true);
        g.mark(0);
        g.clear();
        assertEquals(0, g.size());
        // The new vertices take the numbers 0 and 1 again, so an edge or mark left over from
        // before clear would show here.
        g.addVertex("C"); g.addVertex("D");
        assertFalse(g.connected(0, 1));
        assertFalse(g.marked(0));
        assertEquals(0, g.preds(1));
    }
}
