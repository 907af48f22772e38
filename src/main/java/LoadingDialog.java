/*
 * Shows a non-modal "Loading" window with a wait message while shapes load, and disposes itself
 * when the user closes it. getInsets widens each border by 10 pixels to pad the label.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class LoadingDialog extends Dialog implements WindowListener {
    public LoadingDialog(Frame parent) {
        // false makes it non-modal, so showing it does not block the caller.
        super(parent, "Loading", false);
        addWindowListener(this);
        setLayout(new BorderLayout());
        add("Center", new Label("Please wait while shapes are loaded..."));
    }

    public void windowOpened(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {
        if (isShowing()) {
            dispose();
        }
    }
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

    public Insets getInsets() {
        Insets i = super.getInsets();
        i.right += 10;
        i.left += 10;

        i.bottom += 10;
        i.top += 10;
        
        return i;
    }
}
