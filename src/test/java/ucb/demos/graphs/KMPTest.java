package ucb.demos.graphs;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** The KMP window, its rows filled by typing and its demonstration run to the end. */
public class KMPTest {

    /** A new window with TEXT typed into its T row and PATTERN into its P row. */
    private KMP typed(String text, String pattern) throws Exception {
        KMP w = new KMP();
        Gui.edt(() -> w.setVisible(true));
        w.runStepTime = 1;
        Gui.click(w.widget, 102, 35);
        Gui.type(w.widget, text);
        Gui.click(w.widget, 102, 75);
        Gui.type(w.widget, pattern);
        return w;
    }

    /** Type TEXT and PATTERN into a new window, press Run and wait for the demonstration to
     *  end; return the window. */
    private KMP search(String text, String pattern) throws Exception {
        KMP w = typed(text, pattern);
        Gui.press(w.run);
        Gui.await(w.demo);
        w.dispose();
        return w;
    }

    @Test
    public void findsFirstMatchAfterFailureFunction() throws Exception {
        KMP w = search("abacabx\bab", "abab");
        assertEquals("abacabab", w.text.toString());
        assertEquals("0012", w.fail.toString());
        assertEquals("Done: match at 4", w.messages.getText());
    }

    @Test
    public void reportsMissingAndEmptyPattern() throws Exception {
        assertEquals("No match found.", search("abacab", "abab").messages.getText());
        assertEquals("Match at 0; empty string always matches.", search("abacab", "").messages.getText());
    }

    @Test
    public void stopDuringFailureFunctionRemovesScratchRows() throws Exception {
        KMP w = typed("abacabab", "abab");
        Gui.press(w.step);
        Gui.press(w.stop);
        BufferedImage image = new BufferedImage(w.widget.getWidth(), w.widget.getHeight(),
                                                BufferedImage.TYPE_INT_RGB);
        Gui.edt(() -> {
            Graphics g = image.getGraphics();
            g.setClip(0, 0, image.getWidth(), image.getHeight());
            w.widget.paint(g);
        });
        w.dispose();
        // The left edge of the first scratch row's first box, drawn at (100, 160).
        assertEquals(Color.white.getRGB(), image.getRGB(100, 175));
    }
}
