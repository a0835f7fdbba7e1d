package ucb.demos.graphs;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/** Works a demonstration window as a user does: mouse and key events on its
 *  widget and clicks on its buttons, each on the event thread. */
class Gui {

    /** Run R on the event thread and wait for it. */
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Send a mouse event of kind ID at X, Y to C. */
    static void mouse(Component c, int id, int x, int y) throws Exception {
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false,
                                                 MouseEvent.BUTTON1)));
    }

    /** Click C at X, Y. */
    static void click(Component c, int x, int y) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y);
    }

    /** Press the mouse on C at X0, Y0 and release it at X1, Y1. */
    static void drag(Component c, int x0, int y0, int x1, int y1) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0);
        mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1);
    }

    /** Type the characters of S on C. */
    static void type(Component c, String s) throws Exception {
        for (char ch : s.toCharArray()) {
            edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                                                   KeyEvent.VK_UNDEFINED, ch)));
        }
    }

    /** Click BUTTON. */
    static void press(JButton button) throws Exception {
        edt(() -> button.doClick(0));
    }

    /** Wait until DEMO has ended, failing after 20 seconds. */
    static void await(Thread demo) throws Exception {
        demo.join(20000);
        if (demo.isAlive())
            throw new AssertionError("demonstration did not end");
    }
}
