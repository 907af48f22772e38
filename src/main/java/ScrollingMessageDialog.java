import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

//
// ScrollingMessageDialog
//
//
class ScrollingMessageDialog extends CenteredDialog implements ActionListener, WindowListener {
    
    //
    // Constants
    //
    
    private String OK = "OK";
    
    //
    // Private members
    //
    
    private TextArea messageTextArea;
    private boolean ringBell = false;
    // Keeps track of messages that have been displayed, so that the same message does not get displayed twice
    private Vector messages = new Vector();
    
    
    //
    // Constructors
    //
    
    /**
     * Creates a message dialog.
     *
     * @param frame The parent frame for the dialog.
     * @param message The text shown in the dialog.
     * @param modal Whether the dialog is modal.
     */
    public ScrollingMessageDialog(Frame frame, String message, boolean modal) {
        super(frame, modal);
        
        populate(message);
    }
    
    /**
     * Creates a message dialog with the specified title
     *
     * @param frame The parent frame for the dialog.
     * @param message The text shown in the dialog.
     * @param title The title for the dialog.
     * @param modal Whether the dialog is modal.
     */
    public ScrollingMessageDialog(Frame frame, String message, String title, boolean modal) {
        super(frame, title, modal);
        
        populate(message);
    }
    
    
    
    protected void populate(String message) {
        GridBagLayout gbLayout;
        GridBagConstraints gbConstraints;
        Button okButton;
        
        addWindowListener(this);
        // The first message is recorded so that appending the same text later does nothing.
        messages.addElement(message);
        
        gbLayout = new GridBagLayout();
        setLayout(gbLayout);
        gbConstraints = new GridBagConstraints();
        gbConstraints.insets = new Insets(5,10,5,10);
        gbConstraints.weightx = 1;
        gbConstraints.weighty = 1;
        
        // Text area with the message
        messageTextArea = new TextArea(message);
        // Read-only, so getText returns only what this class put there.
        messageTextArea.setEditable(false);
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 1;
        gbConstraints.gridwidth = 1;
        // fill NONE keeps the text area at its preferred size rather than stretching with the
        // dialog.
        gbConstraints.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(messageTextArea, gbConstraints);
        add(messageTextArea);
        
        // Button for accepting displayed text
        okButton = new Button(OK);
        okButton.addActionListener(this);
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 2;
        gbConstraints.gridwidth = 1;
        gbConstraints.fill = GridBagConstraints.NONE;
        gbLayout.setConstraints(okButton, gbConstraints);
        add(okButton);
    }
    
    
    //
    // Event handling
    //
    
    public void actionPerformed(ActionEvent e) {
        // Both the OK button and closing the window end here. The isShowing check keeps a second
        // close request from disposing again.
        if (isShowing()) {
            dispose();
        }
    }
    
    
    public void windowClosing(WindowEvent e) {
        if (isShowing()) {
            dispose();
        }
    }
    public void windowClosed(WindowEvent e) { }
    
    public void windowOpened(WindowEvent e) { }
    
    public void windowIconified(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }
    
    
    //
    // Getters and setters
    //
    
    public void clearText() {
        // Empties the record as well, so earlier messages can be shown again.
        messageTextArea.setText("");
        messages.removeAllElements();
    }
    
    /**
     * Skips any message equal to one already shown since the last clear. No separator is added, so
     * callers supply their own line breaks.
     */
    public void appendText(String message) {
        if (!messages.contains(message)) {
            messageTextArea.append(message);
            messages.addElement(message);
        }
    }
    
    
    public String getText() {
        return messageTextArea.getText();
    }
    
    
    
    public void setRingBell(boolean ringBell) {
        this.ringBell = ringBell;
    }
    
}
