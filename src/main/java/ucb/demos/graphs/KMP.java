package ucb.demos.graphs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;

/** Demonstration of Knuth-Morris-Pratt string-searching algorithm. */
class KMP extends JFrame implements ActionListener, Runnable {

    public static void main(String[] args) {
        KMP w = new KMP ();
        w.setDefaultCloseOperation (EXIT_ON_CLOSE);
        w.setVisible(true);
    }

    /** A new window. */
    KMP() {
        super("Knuth-Morris-Pratt String Matching");
        messages.setBorder(BorderFactory.createEmptyBorder (2, 4, 4, 4));
        messages.setLineWrap(true);
        messages.setWrapStyleWord(true);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        getContentPane().setLayout(gridbag);

        // The drawing widget fills the whole row and takes all extra horizontal space. The message
        // area below it also spans the row, but with no extra weight.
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

        // Rows are 40 pixels apart and boxes are 30 pixels high, which leaves a 10-pixel gap. The
        // f row starts one box right of P, the same layout as setPosn(0, 0).
        text = new Item (100, 20, "T");
        pattern = new Item (100, 60, "P");
        fail = new Item (100, 100, "f");
        fail.shift(100, 1);
        widget.addItem (text); widget.addItem (pattern);
        widget.addItem (fail);
        pack();
    }

    /** Respond to buttons. */
    public void actionPerformed(ActionEvent e) {
        // Quit interrupts the demo first, so a pending pause() throws and run() ends before the
        // exit.
        if (e.getSource () == quit) {
            if (demo != null) {
                demo.interrupt(); demo = null;
            }
            setVisible(false);
            Exit.exit (0);
        }
        // A demo thread that has finished is dropped. The next Step or Run then starts a fresh run
        // from the current T and P rows.
        if (demo != null && ! demo.isAlive ()) {
            demo = null;
        }
        // The interrupt makes the wait() inside pause throw, which ends run(). join blocks the
        // event thread until run() has returned.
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
            // With no demo running, Step or Run starts one, and it proceeds to its first pause.
            // Otherwise Step wakes the demo waiting in pause, which advances it to its next pause.
            if (demo == null) {
                demo = new Thread (this);
                demo.start ();
            } else if (e.getSource () == step) {
                synchronized (this) {
                    notifyAll ();
                }
            }
            // Run also starts a timer thread that issues the Step wake-ups.
            if (e.getSource () == run)
                runUntilDone (demo);
        }
    }

    /** Create a separate thread that will step the given DEMO thread
     *  repeatedly at runStepTime intervals. */
    private void runUntilDone (final Thread demo) {
        // The runner notifies on the KMP instance, the same monitor pause() waits on. It exits
        // once the demo thread has ended or it is itself interrupted.
        Thread runner = new Thread () {
                public void run () {
                    while (demo.isAlive ()) {
                        try {
                            Thread.sleep (runStepTime);
                        } catch (InterruptedException e) {
                            break;
                        }
                        synchronized (KMP.this) {
                            KMP.this.notifyAll ();
                        }
                    }
                }
            };
        runner.start ();
    }

    /** Wait for until the next click of STEP. Set MESSAGES to MSG; repaint.
     *  Throws InterruptedException if its demo thread is stopped. */
    synchronized void pause (String msg) throws InterruptedException {
        // Only the demo thread calls this. wait() releases the monitor so the event thread's
        // notifyAll can acquire it. An interrupt while waiting surfaces as InterruptedException
        // and ends the demo.
        messages.setText (msg);
        repaint ();
        wait ();
    }

    /** One element of the demonstration (line labeled "T", "P", or "f".). */
    static class Item {
        /* A horizontal row of characters in the demonstration.  The ulx, uly
         * attributes specify the upper left corner in absolute coordinates in
         * the containing JComponent component (initially,
         * the upper-left corner relative to the StringWidget).  Each character is
         * BOX_WIDxBOX_HT in size, so that the box of the Jth element (counting
         * from 0) has ULX position ULX+J*BOX_WID. */
        String title;
        int ulx, uly;
        /**
         * colors and contents always have the same length: every method that adds, sets or removes
         * an element changes both.
         */
        List<Color> colors = new ArrayList<Color>(); List<Object> contents = new ArrayList<Object>();
        // Typed characters go to this line only if ACTIVE.
        boolean active;
        // The StringWidget (or other container) containing me.
        JComponent container;

        /** A new Item, with upper-left corner at X,Y and title string TITLE. 
         */
        Item (int x, int y, String title) {
            this.ulx = x; this.uly = y;
            this.title = title;
            active = false;
        }
        /** The contents of the Ith element (counting from 0). */
        String elt(int i) {
            return contents.get(i).toString();
        }

        /** Set the container of this Item to CONTAINER. */
        void setContainer (JComponent container) {
            this.container = container;
        }
        /** Set whether this Item is active. */
        void setActive (boolean f) {
            active = f;
        }
        /** True iff this Item is active. */
        boolean active () {
            return active;
        }
        /** True iff (X, Y) is contained in the Item. */
        boolean contains (int x, int y) {
            // The extra 5 pixels cover the placeholder box drawn for an empty row, so an empty row
            // can still be clicked. Example: 3 elements at ulx 100 span x 100 to 195.
            return x >= ulx && x <= ulx + contents.size() * BOX_WID + 5
                && y >= uly && y <= uly + BOX_HT;
        }
        /** Set the color of the Ith element (counting from 0). */
        void setColor (int i, Color color) {
            colors.set(i, color); repaint ();
        }
        /** Set the color of all elements. */
        void setColor (Color color) {
            for (int i = 0; i < colors.size(); i += 1) {
                colors.set(i, color);
            }
            repaint ();
        }
        /** Empty the item. */
        void clear() {
            colors.clear (); contents.clear (); active = false;
            repaint ();
        }
        /** Append new element at end with contents OBJ. */
        void add(Object obj) {
            colors.add(Color.black); contents.add(obj);
            repaint ();
        }
        /** Set I-th element to OBJ. */
        void set(int i, Object obj) {
            colors.set(i, Color.black); contents.set(i, obj);
            repaint ();
        }
        /** Remove last element. */
        void removeLast() {
            int n = contents.size() - 1;
            // Removing from an empty row changes nothing but still repaints.
            if (n >= 0) {
                colors.remove(n); contents.remove(n);
            }
            repaint ();
        }
        /** The concatenated contents of this Item. */
        public String toString() {
            StringBuffer b = new StringBuffer();
            for (int i = 0; i < contents.size(); i += 1)
                b.append (elt(i));
            return b.toString();
        }
        /** Shift the Item to start at position X0+K*BOX_WID. */
        void shift (int x0, int k) {
            // Example: shift(100, 3) puts the row at x = 190, the fourth box column.
            ulx = x0+k*BOX_WID; repaint ();
        }
        /** Repaint container of this Item. */
        private void repaint () {
            // An Item not yet added to a widget has no container, so nothing is repainted.
            if (container != null)
                container.repaint ();
        }
        /** Draw the Item onto G. */
        void draw(Graphics g) {
            // A null or empty title draws no label, as with the scratch rows in fail().
            if (title != null && ! title.equals("")) {
                String title1 = title + ": ";
                Rectangle2D titleBnds
                    = g.getFontMetrics().getStringBounds(title1, g);
                // The label ends at ulx, right-aligned against the first box.
                g.drawString(title1, (int) (ulx - titleBnds.getMaxX() 
                                            + titleBnds.getMinX()),  
                             (int) (uly + titleBnds.getMaxY()
                                    - titleBnds.getMinY ()));
            }
            // An empty row is drawn as a thin 5-pixel box so it stays visible and clickable.
            if (contents.size () == 0) {
                g.drawRect(ulx, uly, 5, BOX_HT);
            }
            for (int i = 0; i < contents.size(); i += 1) {
                String s = elt(i);
                int x = ulx+i*BOX_WID;
                g.drawRect(x, uly, BOX_WID, BOX_HT);
                Rectangle2D charBnds
                    = g.getFontMetrics().getStringBounds(s, g);
                // Centre the character horizontally in its box. The color applies to the character
                // only and is reset to black for the next box outline.
                g.setColor(colors.get(i));
                g.drawString(s,
                             (int) (x+(BOX_WID-charBnds.getMaxX()
                                           +charBnds.getMinX())/2),
                             (int) (uly+BOX_HT/2
                                    +0.5*(charBnds.getMaxY()-charBnds
                                          .getMinY()))); 
                g.setColor(Color.black);
            }
        }
    }
    
    /** A JComponent in which to draw an Item, and which can respond to
     *  keyboard and mouse events. */
    class StringWidget extends JComponent 
        implements KeyListener, MouseListener {

        /** A new widget. */
        StringWidget() {
            Dimension size = new Dimension(600, 300);
            setMinimumSize(size); setPreferredSize(size);
            setBorder(BorderFactory.createRaisedBevelBorder());
            setFont(largeFont);
            addMouseListener(this);
            addKeyListener(this);
            setRequestFocusEnabled(true);
        }

        /**
         * Synchronized with addItem, removeItem and the demo's refills of the f row, so painting
         * never sees a list while it changes.
         */
        public synchronized void paintComponent(Graphics g) {
            Rectangle bounds = g.getClipBounds();
            g.setColor(Color.white);
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g.setColor(Color.black);
            for (Item i : items)
                i.draw(g);
        }
        /** The Kth item. */
        private Item item(int k) {
            return items.get(k);
        }
        /** Add ITEM as one of my lines. */
        synchronized void addItem (Item item) {
            item.setContainer (this);
            items.add (item);
            repaint();
        }
        /** Remove ITEM from my lines. */
        synchronized void removeItem (Item item) {
            items.remove (item);
            repaint();
        }
        /** Respond to mouse clicks. */
        public synchronized void mouseClicked(MouseEvent e) {
            // Every row containing the click becomes active and all others inactive. A click on
            // empty space deactivates them all.
            for (int i = 0; i < items.size(); i += 1) {
                if (item(i).contains(e.getX(), e.getY())) {
                    item(i).setActive(true);
                    // Take focus so typed keys reach keyTyped.
                    requestFocus();
                } else {
                    item(i).setActive(false);
                }
            }
        }        
        public void mousePressed(MouseEvent e) { }
        public void mouseReleased(MouseEvent e) { }
        public void mouseEntered(MouseEvent e) { }
        public void mouseExited(MouseEvent e) { }
        public void keyPressed(KeyEvent e) { }
        public void keyReleased(KeyEvent e) { }
        public synchronized void keyTyped(KeyEvent e) {
            for (Item item : items) {
                if (! item.active)
                    continue;
                // Backspace deletes the last character, KeyEvent.CHAR_UNDEFINED is ignored, and
                // anything else is appended.
                switch (e.getKeyChar()) {
                case '\b':
                    item.removeLast(); repaint(); break;
                case '\uffff':
                    break;
                default:
                    item.add (new Character (e.getKeyChar ()));
                    repaint();
                }
                // Only the first active row in list order receives the key.
                break;
            }
        }
        
        private List<Item> items = new ArrayList<Item> ();
    }
    
    /**
     * Milliseconds between automatic steps in Run mode.
     */
    long runStepTime = 1000;

    static final int BOX_WID = 30, BOX_HT = 30;

    /** Set the position for pattern P at offset I from position of T, and
     *  of fail function at offset I-J. */
    void setPosn(int i, int j) {
        // P starts I-J boxes right of T's start, so P[J] sits under T[I]. f starts one box
        // further, so f[J-1] sits under P[J]. Example: i = 5, j = 2 puts P at x = 190 and f at x =
        // 220.
        pattern.shift(100, i-j); fail.shift(100, i-j+1);
    }
        
    /* Widgets. */
    Item text, pattern, fail;
    JButton step, stop, quit, run;
    
    /** Slave thread. */
    Thread demo;
    /** The string display. */
    StringWidget widget = new StringWidget();
    /** Status line. */
    JTextArea messages = new JTextArea("");

    /** Run the demonstration. */
    public void run() {
        try {
            text.setColor(Color.black); pattern.setColor(Color.black);
            String T = text.toString(), P = pattern.toString();
            int m = P.length(), n = T.length();
            // An empty pattern ends here; with m = 0 the loop below would read P.charAt(0).
            if (m == 0) {
                pause("Match at 0; empty string always matches.");
                return;
            }
            setPosn(0, 0);
            // fail() leaves the f row filled with strings, so it is rebuilt here from the computed
            // values.
            int[] f = fail(P);
            // Display f below P.
            synchronized (widget) {
                fail.clear();
                for (int i = 0; i < f.length; i += 1) {
                    fail.add (new Integer (f[i]));
                }
            }
            fail.shift(100, 1);

            int i = 0, j = 0;
            pause("Initial position");
            // i-j is where P currently starts in T, and the last start that fits is n-m. If m > n
            // the loop never runs and no match is reported.
            while (i-j < n-m+1) {
                // A match on P's last character completes an occurrence that began at i-m+1.
                if (P.charAt(j) == T.charAt(i)
                    && j == m-1) {
                    text.setColor(i, Color.green);
                    pattern.setColor(j, Color.green);
                    pause("Done: match at " + (i-m+1));
                    text.setColor(i, Color.blue);
                    pattern.setColor(j, Color.blue);
                    return;
                } else if (P.charAt(j) == T.charAt(i)) {
                    text.setColor(i, Color.green);
                    pattern.setColor(j, Color.green);
                    i += 1; j += 1;
                    pause("Characters match.  Check next character in P");
                    text.setColor(i-1, Color.blue);
                    pattern.setColor(j-1, Color.blue);
                } else if (j == 0) {
                    text.setColor(i, Color.red);
                    pattern.setColor(j, Color.red);
                    pause("Characters don't match.  Try next position.");
                    text.setColor(i, Color.blue);
                    pattern.setColor(j, Color.blue);
                    i += 1; setPosn(i, j);
                } else {
                    text.setColor(i, Color.red);
                    pattern.setColor(j, Color.red);
                    pause ("Characters don't match.  Skip ahead to next possible match.");
                    // P[f[j-1]..j] lose their highlight because after the shift they no longer sit
                    // over compared text. P[0..f[j-1]-1] stay blue, as they are known to match.
                    for (int k = f[j-1]; k <= j; k += 1)
                        pattern.setColor(k, Color.black);
                    text.setColor(i, Color.black);
                    // i stays put and T[i] is retried against P[f[j-1]]. Example: P = abab with a
                    // mismatch at j = 3 gives j = f[2] = 1.
                    j = f[j-1]; setPosn(i, j);
                }
            } 
            pause("No match found.");
        } catch (InterruptedException e) {
        }
    }

    /** Compute f(x) for string P. */
    int[] fail(String P) throws InterruptedException  {
        int m = P.length();
        // f[k] is the length of the longest proper prefix of P that is also a suffix of P[0..k].
        // Example: P = abab gives 0, 0, 1, 2.
        int[] f = new int[m];

        Item itemPi = new Item(100, 160, null);
        Item itemPj = new Item(100, 200, null);
        synchronized (widget) {
            fail.clear();
            for (int k = 0; k < m; k += 1) {
                // The blank entries give fail.set(k, ...) an index to replace. P is copied into two
                // scratch rows at y 160 and 200.
                fail.add(" ");
                itemPi.add (P.substring(k, k+1));
                itemPj.add (P.substring(k, k+1));
            }
        }
        widget.addItem(itemPi); widget.addItem(itemPj);

        // Stop ends the demo inside a pause, so the scratch rows are removed on the way out too.
        try {
            // f[0] is always 0, so comparison starts with P[1] against P[0].
            f[0] = 0; int i = 1, j = 0;

            // The lower row is offset by i-j boxes so that P[j] sits under P[i].
            itemPj.shift (100, i-j);
            fail.set(0, "0");
            pause("Computing failure function");
            while (i < m) {
                if (P.charAt(i) == P.charAt(j)) {
                    itemPi.setColor(i, Color.green);
                    itemPj.setColor(j, Color.green);
                    // P[0..j] equals P[i-j..i], so the longest border of P[0..i] has length j+1.
                    f[i] = j+1; fail.set (i, new Integer (j+1));
                    pause ("Failure function: characters match, so P[0 .. "+j
                           +"] matches P["+(i-j)+" .. "+i+"].");
                    itemPi.setColor(i, Color.black); 
                    itemPj.setColor(j, Color.black);
                    i += 1; j += 1; 
                } else if (j > 0) {
                    itemPi.setColor(i, Color.red);
                    itemPj.setColor(j, Color.red);
                    fail.setColor(j-1, Color.blue);
                    pause("Failure function: characters don't match, so skip to next possible match.");
                    fail.setColor(j-1, Color.black);
                    itemPi.setColor(i, Color.black); 
                    itemPj.setColor(j, Color.black);
                    // Fall back to the next shorter border of P[0..j-1], using the highlighted f[j-1];
                    // i does not advance.
                    j = f[j-1];
                    itemPj.shift (100, i-j);
                } else {
                    itemPi.setColor(i, Color.red);
                    itemPj.setColor(j, Color.red);
                    // No border exists, so f[i] = 0 and i advances with j still 0.
                    fail.set(i, "0"); f[i] = 0; 
                    pause("Failure function: characters don't match, and no suffix of P[1 .. "+i+"] matches a prefix of P.");
                    itemPi.setColor(i, Color.black); 
                    itemPj.setColor(j, Color.black);
                    i = i+1;
                    itemPj.shift (100, i-j);
                }
            }
            pause("Done with failure function.");
        } finally {
            widget.removeItem(itemPi); widget.removeItem(itemPj);
        }
        return f;
    }

    /** Fonts */
    static final Font smallFont = new Font ("Helvetica", Font.BOLD, 12);
    static final Font largeFont = new Font ("Helvetica", Font.BOLD, 16);

}
