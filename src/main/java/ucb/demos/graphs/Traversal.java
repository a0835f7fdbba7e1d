package ucb.demos.graphs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.Timer;

/** A window in which the user draws a graph and steps through a
 *  demonstration of a graph algorithm, which a subclass supplies as run(). */
abstract class Traversal extends JFrame implements ActionListener, Runnable {

    /** A new window titled TITLE, whose edges have a direction iff
     *  DIRECTED. */
    Traversal(String title, boolean directed) {
        super(title);
        this.directed = directed;
        messages.setBorder(BorderFactory.createEmptyBorder (2, 4, 4, 4));
        messages.setLineWrap(true);
        messages.setWrapStyleWord(true);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(gridbag);

        c.fill = GridBagConstraints.BOTH;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1.0;
        gridbag.setConstraints(widget, c);
        getContentPane().add(widget);

        c.weightx = 0.0;
        gridbag.setConstraints(messages, c);
        getContentPane().add(messages);

        setJMenuBar(new JMenuBar());
        quit = new JButton ("Quit");
        run = new JButton ("Run");
        step = new JButton ("Step");
        stop = new JButton ("Stop");
        getJMenuBar().add(quit); getJMenuBar().add(step);
        getJMenuBar().add(stop); getJMenuBar().add(run);
        quit.addActionListener(this);
        step.addActionListener(this);
        stop.addActionListener(this);
        run.addActionListener(this);
        demo = null;
    }

    /** Respond to buttons, as KMP's window does. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource () == quit) {
            if (demo != null) {
                demo.interrupt(); demo = null;
            }
            setVisible(false);
            Exit.exit (0);
        }
        if (demo != null && ! demo.isAlive ()) {
            demo = null;
        }
        if (e.getSource () == stop) {
            if (demo != null) {
                demo.interrupt();
                try {
                    demo.join();
                } catch (InterruptedException excp) {
                }
            }
            demo = null;
        }
        if (e.getSource () == step || e.getSource () == run) {
            if (demo == null) {
                demo = new Thread (this);
                demo.start ();
            } else if (e.getSource () == step) {
                synchronized (this) {
                    notifyAll ();
                }
            }
            if (e.getSource () == run)
                runUntilDone (demo);
        }
    }

    /** Create a separate thread that will step the given DEMO thread
     *  repeatedly at runStepTime intervals. */
    private void runUntilDone (final Thread demo) {
        Thread runner = new Thread () {
                public void run () {
                    while (demo.isAlive ()) {
                        try {
                            Thread.sleep (runStepTime);
                        } catch (InterruptedException e) {
                            break;
                        }
                        synchronized (Traversal.this) {
                            Traversal.this.notifyAll ();
                        }
                    }
                }
            };
        runner.start ();
    }

    /** Wait for until the next click of STEP. Set MESSAGES to MSG; repaint.
     *  Throws InterruptedException if its demo thread is stopped. */
    synchronized void pause (String msg) throws InterruptedException {
        messages.setText (msg);
        repaint ();
        wait ();
    }

    /** A vertex or an edge of the graph in a GraphWidget. */
    static class Element {
        /** The label shown on this element, which typing edits. */
        String label;
        /** The fill of a vertex, or the line color of an edge. */
        Color color;
        /** True iff this element flashes. */
        boolean blinking;
    }

    /** A vertex, drawn as a circle centered at X, Y. */
    static class Vertex extends Element {
        int x, y;

        /** A white vertex labeled LABEL, centered at X, Y. */
        Vertex (String label, int x, int y) {
            this.label = label; this.x = x; this.y = y;
            color = Color.white;
        }
    }

    /** An edge from vertex V0 to vertex V1, counting vertices from 0. */
    static class Edge extends Element {
        int v0, v1;

        /** A black, unlabeled edge from V0 to V1. */
        Edge (int v0, int v1) {
            this.v0 = v0; this.v1 = v1;
            label = ""; color = Color.black;
        }
    }

    /** A JComponent that draws the graph, in which the user makes and
     *  labels its vertices and edges with the mouse and keyboard. */
    class GraphWidget extends JComponent
        implements KeyListener, MouseListener, ActionListener {

        /** A new widget. */
        GraphWidget() {
            Dimension size = new Dimension(600, 400);
            setMinimumSize(size); setPreferredSize(size);
            setBorder(BorderFactory.createRaisedBevelBorder());
            setFont(KMP.largeFont);
            addMouseListener(this);
            addKeyListener(this);
            setRequestFocusEnabled(true);
            new Timer (BLINK_TIME, this).start ();
        }

        /** Draw the graph. Synchronized with the methods that change it. */
        public synchronized void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            FontMetrics metrics = g.getFontMetrics();
            for (Edge e : edges) {
                Vertex p0 = vertices.get(e.v0), p1 = vertices.get(e.v1);
                g2.setStroke(new BasicStroke(e == selected ? 4 : 2));
                g.setColor(shown(e));
                g.drawLine(p0.x, p0.y, p1.x, p1.y);
                if (directed) {
                    // An arrowhead whose tip touches the circle of V1.
                    double len = Math.max(1, Math.hypot(p1.x - p0.x,
                                                        p1.y - p0.y));
                    double dx = (p1.x - p0.x) / len, dy = (p1.y - p0.y) / len;
                    double tipx = p1.x - dx * RADIUS, tipy = p1.y - dy * RADIUS;
                    g.fillPolygon
                        (new int[] { (int) tipx,
                                     (int) (tipx - 12 * dx - 6 * dy),
                                     (int) (tipx - 12 * dx + 6 * dy) },
                         new int[] { (int) tipy,
                                     (int) (tipy - 12 * dy + 6 * dx),
                                     (int) (tipy - 12 * dy - 6 * dx) }, 3);
                }
                g.setColor(Color.black);
                g.drawString(e.label, (p0.x + p1.x) / 2 + 4,
                             (p0.y + p1.y) / 2 - 4);
            }
            for (Vertex v : vertices) {
                g.setColor(shown(v));
                g.fillOval(v.x - RADIUS, v.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
                g2.setStroke(new BasicStroke(v == selected ? 3 : 1));
                g.setColor(Color.black);
                g.drawOval(v.x - RADIUS, v.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
                g.drawString(v.label, v.x - metrics.stringWidth(v.label) / 2,
                             v.y + (metrics.getAscent()
                                    - metrics.getDescent()) / 2);
            }
            g.setColor(textColor);
            g.drawString(text, textX, textY);
        }
        /** The color in which to draw ELT now: BLINK_COLOR in every other
         *  blink period while it blinks. */
        private Color shown(Element elt) {
            return elt.blinking && blinkOn ? BLINK_COLOR : elt.color;
        }
        /** Flip the blink phase on each tick of the blink timer. */
        public void actionPerformed(ActionEvent e) {
            blinkOn = ! blinkOn;
            repaint();
        }

        /** Clear G and fill it with my vertices, in the order in which they
         *  were made, and my edges. */
        synchronized void getGraph(Graph G) {
            G.clear();
            for (Vertex v : vertices)
                G.addVertex(v.label);
            for (Edge e : edges)
                G.addEdge(e.label, e.v0, e.v1, directed);
        }
        /** Fill vertex V with color C. */
        synchronized void setFill(int v, Color c) {
            vertices.get(v).color = c; repaint();
        }
        /** Set the label of vertex V to LABEL. */
        synchronized void setLabel(String label, int v) {
            vertices.get(v).label = label; repaint();
        }
        /** Make vertex V flash iff ON. */
        synchronized void setBlinking(int v, boolean on) {
            vertices.get(v).blinking = on; repaint();
        }
        /** Make the edge between V0 and V1 flash iff ON. */
        synchronized void setBlinking(int v0, int v1, boolean on) {
            edge(v0, v1).blinking = on; repaint();
        }
        /** Draw the edge between V0 and V1 in color C. */
        synchronized void setColor(int v0, int v1, Color c) {
            edge(v0, v1).color = c; repaint();
        }
        /** Show TEXT at X, Y in color C, in place of the previous text. */
        synchronized void setText(String text, int x, int y, Color c) {
            this.text = text; textX = x; textY = y; textColor = c;
            repaint();
        }
        /** The edge from V0 to V1, or, if undirected, the edge from V1 to
         *  V0; null if there is none. */
        private Edge edge(int v0, int v1) {
            for (Edge e : edges) {
                if (e.v0 == v0 && e.v1 == v1
                    || ! directed && e.v0 == v1 && e.v1 == v0)
                    return e;
            }
            return null;
        }
        /** The number of the vertex whose circle contains (X, Y), or -1. */
        private int vertexAt(int x, int y) {
            for (int v = 0; v < vertices.size(); v += 1) {
                if (Math.hypot(x - vertices.get(v).x, y - vertices.get(v).y)
                    <= RADIUS)
                    return v;
            }
            return -1;
        }

        /** Respond to mouse clicks. A click on a vertex, or else near an
         *  edge, selects it; a click on empty space makes a new vertex
         *  there and selects it. */
        public synchronized void mouseClicked(MouseEvent e) {
            int v = vertexAt(e.getX(), e.getY());
            selected = null;
            if (v != -1) {
                selected = vertices.get(v);
            }
            for (Edge edge : edges) {
                Vertex p0 = vertices.get(edge.v0), p1 = vertices.get(edge.v1);
                if (selected == null
                    && Line2D.ptSegDist(p0.x, p0.y, p1.x, p1.y,
                                        e.getX(), e.getY()) <= 4)
                    selected = edge;
            }
            if (selected == null) {
                String label = "" + (char) ('A' + vertices.size() % 26);
                selected = new Vertex(label, e.getX(), e.getY());
                vertices.add((Vertex) selected);
            }
            // Take focus so typed keys reach keyTyped.
            requestFocus();
            repaint();
        }
        /** Remember the vertex on which a drag may start. */
        public synchronized void mousePressed(MouseEvent e) {
            pressed = vertexAt(e.getX(), e.getY());
        }
        /** A drag from one vertex, released on another, makes an edge
         *  between them, unless there is one, and selects it. */
        public synchronized void mouseReleased(MouseEvent e) {
            int v = vertexAt(e.getX(), e.getY());
            if (pressed != -1 && v != -1 && v != pressed) {
                selected = edge(pressed, v);
                if (selected == null) {
                    selected = new Edge(pressed, v);
                    edges.add((Edge) selected);
                }
                requestFocus();
                repaint();
            }
        }
        public void mouseEntered(MouseEvent e) { }
        public void mouseExited(MouseEvent e) { }
        public void keyPressed(KeyEvent e) { }
        public void keyReleased(KeyEvent e) { }
        /** Edit the label of the selected vertex or edge. */
        public synchronized void keyTyped(KeyEvent e) {
            if (selected == null)
                return;
            String label = selected.label;
            // Backspace deletes the last character, KeyEvent.CHAR_UNDEFINED is
            // ignored, and anything else is appended.
            switch (e.getKeyChar()) {
            case '\b':
                if (label.length() > 0)
                    selected.label = label.substring(0, label.length() - 1);
                break;
            case '\uffff':
                break;
            default:
                selected.label = label + e.getKeyChar();
            }
            repaint();
        }

        /** The vertices, numbered by their order in this list. */
        private List<Vertex> vertices = new ArrayList<Vertex> ();
        List<Edge> edges = new ArrayList<Edge> ();
        /** The vertex or edge whose label typing edits, or null. */
        private Element selected;
        /** The vertex on which the mouse was last pressed, or -1. */
        private int pressed = -1;
        /** The text shown by setText, its position and color. */
        String text = "";
        private int textX, textY;
        private Color textColor = Color.black;
        /** True in every other blink period. */
        private boolean blinkOn;
    }

    /**
     * Milliseconds between automatic steps in Run mode.
     */
    long runStepTime = 1000;

    /** Radius of a vertex's circle, and milliseconds between blinks. */
    static final int RADIUS = 20, BLINK_TIME = 400;
    /** The color in which a blinking element flashes. */
    static final Color BLINK_COLOR = Color.orange;

    /** The fill of marked vertices. */
    Color markedColor = new Color (255, 200, 200);

    /** True iff the edges have a direction. */
    boolean directed;

    /* Widgets. */
    JButton step, stop, quit, run;

    /** Slave thread. */
    Thread demo;
    /** The graph display and editor. */
    GraphWidget widget = new GraphWidget();
    /** Status line. */
    JTextArea messages = new JTextArea("");
}
