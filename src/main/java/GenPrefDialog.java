/*
 * Shows a general-preferences dialog with an "update browser on Generate VRML" checkbox above OK
 * and Cancel buttons. Pressing OK records OK and tells any registered ActionListeners with the
 * command "OK_GeneralPreferences" before the dialog disposes itself; Cancel or closing the window
 * records CANCEL. Callers set the checkbox states before showing and read getResponse and the
 * getters afterwards.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class GenPrefDialog extends CenteredDialog
                                    implements ActionListener,
                                               WindowListener
{
    /**
     * Values returned by getResponse.
     */
    public static final int CANCEL = 0;
    public static final int OK = 1;

    protected Checkbox updateCheckbox;
    protected Checkbox autoApplyCheckbox;
    protected Button okButton;
    protected Button cancelButton;
    /**
     * Head of an AWTEventMulticaster chain; null while no listener is registered.
     */
    protected ActionListener actionListener;
    
    /**
     * Starts as CANCEL, so a dialog closed without OK reports CANCEL.
     */
    protected int m_response = CANCEL;

    public GenPrefDialog(Frame parent, boolean modal) {
        super(parent, modal);
        populate();
    }

    public GenPrefDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        populate();
    }

    protected void populate() {
        // Registers itself so closing the window runs windowClosing.
        addWindowListener(this);
        
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weighty = .33;
        gbc.insets = new Insets(3, 3, 3, 3);

        updateCheckbox =
            new Checkbox("Update browser on Generate VRML", true);
        // Rows 1, 2 and 5 are used; GridBagLayout gives rows without components no height, so the
        // gaps only fix the order.
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(updateCheckbox, gbc);
        add(updateCheckbox);
        
        Separator hr = new Separator(50, 5, 0);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(hr, gbc);
        add(hr);        
        
        // The checkbox holds the state that getAutoApply and setAutoApply read and write.
        autoApplyCheckbox = new Checkbox("Auto Apply Attributes", true);
        
        Container panel = new Panel();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(panel, gbc);
        add(panel);
        panel.setLayout(layout);

        // Wider side insets space the two buttons apart.
        gbc.insets = new Insets(5,10, 5, 10);
        okButton = new Button("OK");
        okButton.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Equal weights split the button panel's width evenly between OK and Cancel.
        gbc.weightx = .5;
        gbc.weighty = .5;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(okButton, gbc);
        panel.add(okButton);
        
        cancelButton = new Button("Cancel");
        cancelButton.addActionListener(this);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = .5;
        gbc.weighty = .5;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(cancelButton, gbc);
        panel.add(cancelButton);
        
        // Sizes the dialog to its contents once, at construction.
        pack();
    }

    /**
     * Any source other than the OK button counts as cancel. Listeners run before dispose and
     * already see getResponse return OK.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            m_response = OK;

            if (actionListener != null) {
                // The event's source is this dialog, so a listener can read the preferences
                // straight from it.
                actionListener.actionPerformed(new ActionEvent(this,
                                                               ActionEvent.ACTION_PERFORMED,
                                                               "OK_GeneralPreferences"));
            }
        }
        else
            m_response = CANCEL;

        // The isShowing check keeps dispose from running on a dialog that is not on screen.
        if (isShowing()) {
            dispose();
        }
    }



    /**
     * The window close box counts as cancel, the same as the Cancel button.
     */
    public void windowClosing(WindowEvent e) {
        m_response = CANCEL;
        
        if (isShowing()) {
            dispose();
        }
    }

    public void windowClosed(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}


    public void addActionListener(ActionListener l) {
        // AWTEventMulticaster chains listeners; adding null leaves the chain as it was.
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Reads the live checkbox, so the value reflects the last edit even after Cancel; check
     * getResponse first.
     */
    public boolean getUpdateBrowserOnSave() {
        return updateCheckbox.getState();
    }

    public void setUpdateBrowserOnSave(boolean state) {
        updateCheckbox.setState(state);
    }
    
    public boolean getAutoApply() {
        return autoApplyCheckbox.getState();
    }

    public void setAutoApply(boolean state) {
        autoApplyCheckbox.setState(state);
    }    
    
    public int getResponse() {
        return m_response;
    }
}
