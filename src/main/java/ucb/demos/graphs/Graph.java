package ucb.demos.graphs;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A graph with labeled vertices, numbered from 0, and labeled edges,
 *  directed or not. */
class Graph {
    /** Number of vertices. */
    protected int N;
    /** Label of each vertex, indexed by vertex number. */
    protected String[] vertices = new String[128];
    /** Whether each vertex is marked, indexed by vertex number. */
    private boolean[] marked = new boolean[128];
    /** Label of each edge, keyed by its (from, to) vertex numbers. An
     *  undirected edge is stored under both orders. */
    private HashMap<List<Integer>, String> edges
        = new HashMap<List<Integer>, String> ();

    /** A new array with the element type of ARRAY and SIZE elements,
     *  holding the elements of ARRAY that fit. */
    static Object expand(Object array, int size) {
        Object result
            = Array.newInstance(array.getClass().getComponentType(), size);
        System.arraycopy(array, 0, result, 0,
                         Math.min(size, Array.getLength(array)));
        return result;
    }

    /** The number of vertices. */
    int size() {
        return N;
    }

    /** Remove all vertices, edges, and marks. */
    public void clear() {
        N = 0;
        edges.clear();
        Arrays.fill(marked, false);
    }

    /** Add vertex number N, labeled LABEL. */
    public void addVertex(String label) {
        if (N >= vertices.length) {
            vertices = (String[]) expand(vertices, 2*N);
            marked = (boolean[]) expand(marked, 2*N);
        }
        vertices[N] = label;
        N += 1;
    }

    /** Add an edge labeled LABEL from FROM to TO, which is seen from both
     *  ends unless ISDIRECTED. */
    public void addEdge(String label, int from, int to, boolean isDirected) {
        edges.put(Arrays.asList(from, to), label);
        if (! isDirected)
            edges.put(Arrays.asList(to, from), label);
    }

    /** The label of vertex V. */
    String getVertex(int v) {
        return vertices[v];
    }

    /** The label of the edge from V1 to V2, or null if there is none. */
    String getEdge(int v1, int v2) {
        return edges.get(Arrays.asList(v1, v2));
    }

    /** True iff there is an edge from V1 to V2. */
    boolean connected(int v1, int v2) {
        return edges.containsKey(Arrays.asList(v1, v2));
    }

    /** Mark vertex V. */
    void mark(int v) {
        marked[v] = true;
    }

    /** True iff vertex V is marked. */
    boolean marked(int v) {
        return marked[v];
    }
}
