package ucb.demos.graphs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The KMP window, its rows filled by typing and its demonstration run to the end. */
public class KMPTest {

    /** Type TEXT into the T row and PATTERN into the P row of a new window, press Run and
     *  wait for the demonstration to end; return the window. */
    private KMP search(String text, String pattern) throws Exception {
        KMP w = new KMP();
        Gui.edt(() -> w.setVisible(true));
        w.runStepTime = 1;
        Gui.click(w.widget, 102, 35);
        Gui.type(w.widget, text);
        Gui.click(w.widget, 102, 75);
        Gui.type(w.widget, pattern);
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
}
