/*
 * Runs a modal dialog that edits a CMAttributes record through a FrameworkPanel, with OK and
 * Cancel below a separator. setCMAttributes copies the caller's values into the dialog's own
 * record and loads them into the panel; OK or Cancel reads the panel back into that record. OK
 * closes the dialog only once the VRML filename passes a ".wrl" check; otherwise an error message
 * is shown and the dialog stays open. Callers show the dialog, then read getResponse and
 * getCMAttributes.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class GenVRMLDialog extends Dialog implements ActionListener, WindowListener {
    public static final int CANCEL = 0;
    public static final int OK = 1;
    
    protected Button        m_okButton;
    protected Button        m_cancelButton;
    protected FrameworkPanel m_frameworkPanel;
        
    /**
     * The dialog's own record: setCMAttributes copies into it and getCMAttributes returns this
     * same object.
     */
    protected CMAttributes  m_CMAttributes = new CMAttributes();

    /**
     * Set after the first show so packing and centring happen only once.
     */
    protected boolean       m_beenVisible = false;
    protected int           m_response = CANCEL;
    
    public GenVRMLDialog(Frame parent) {
        // true makes the dialog modal, so showing it blocks the caller until it is disposed.
        super(parent, true);
        populate(parent);
    }

    public GenVRMLDialog(Frame parent, String title) {
        super(parent, title, true);
        populate(parent);
    }

    protected void populate(Frame parent) {
        addWindowListener(this);
        
        // The frame is passed on so the panel can build its file dialog.
        m_frameworkPanel = new FrameworkPanel(parent);
        // Dialog defaults to BorderLayout, so the panel takes the centre and the button panel goes
        // "South".
        add("Center", m_frameworkPanel);

        Container panel = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10, 10, 10, 10);
        panel.setLayout(gbl);

        Separator hr = new Separator(100, 5, 0);
        gbc.gridx = 0;
        gbc.gridy = 0;
        // REMAINDER with weightx 1 stretches the separator across the full panel width.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbl.setConstraints(hr, gbc);
        panel.add(hr);
        
        gbc.weightx = .33;
        gbc.weighty = .33;
        gbc.fill = GridBagConstraints.NONE;
        m_okButton = new Button("OK");
        m_okButton.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbl.setConstraints(m_okButton, gbc);
        panel.add(m_okButton);

        m_cancelButton = new Button("Cancel");
        m_cancelButton.addActionListener(this);
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbl.setConstraints(m_cancelButton, gbc);
        panel.add(m_cancelButton);

        add("South", panel);
    }
    
    /**
     * On the first show, packs and centres on screen: on a 1024x768 screen a 400x300 dialog goes
     * to (312, 234). Later shows keep the current position and size.
     */
    public void setVisible(boolean state) {
        if (state==true && !m_beenVisible) {
            pack();
            Dimension screenSize = getToolkit().getScreenSize();
            Dimension size = getSize();
            setBounds(screenSize.width/2 - size.width/2,
                      screenSize.height/2 - size.height/2,
                      size.width, size.height);
            m_beenVisible = true;
        }
        super.setVisible(state);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        
        if (source == m_okButton) {
            // Reads the panel before validating, so the record holds the edited values even when
            // validation fails.
            readFromPanels();    

            // The shortest accepted name is one character plus ".wrl": "a.wrl" has length 5 and
            // passes, ".wrl" has length 4 and fails. This check also keeps the substring below in
            // range.
            if (m_CMAttributes.vrmlFilename.length()<5) {
                new MessageDialog((Frame)getParent(),
                                  "Error: illegal VRML Filename.\nIt must be in the format: \"*.wrl\"", true);
                // Returns without disposing, so the dialog stays open and m_response keeps its
                // earlier value.
                return;
            }
            // Compares the last four characters ignoring case, so "scene.WRL" passes and
            // "scene.wrz" fails.
            if (!m_CMAttributes.vrmlFilename
                .substring(m_CMAttributes.vrmlFilename.length()-4).equalsIgnoreCase(".wrl")){
                new MessageDialog((Frame)getParent(),
                                  "Error: VRML Filename must end with \".wrl\"", true);
                return;
            }                
            m_response = OK;
            if (isShowing()) {
                dispose();
            }
        } else if (source == m_cancelButton) {
            // Cancel also copies the panel into the record, so getCMAttributes shows the edits;
            // only getResponse tells the two buttons apart.
            readFromPanels();    
            
            m_response = CANCEL;
            if (isShowing()) {
                dispose();
            }
        }
    }
    
    /**
     * Closing the window cancels without reading the panel, so the record keeps whatever it last
     * held.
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

    public void setCMAttributes(CMAttributes attributes) {
        m_CMAttributes.copy(attributes);
        updatePanels();
    }
    
    public CMAttributes getCMAttributes() {
        return m_CMAttributes;
    }

    /**
     * Pushes every record field to the panel; setFramework selects the matching checkbox and card.
     */
    protected void updatePanels() {
        m_frameworkPanel.setFramework(m_CMAttributes.framework);
        m_frameworkPanel.setVRMLFilename(m_CMAttributes.vrmlFilename);
        m_frameworkPanel.setInitialTargetHTMLFilename(m_CMAttributes.initialTargetFilename);
        m_frameworkPanel.setFramesHTMLFilename(m_CMAttributes.framesHTMLFilename);
        m_frameworkPanel.setFramesAttributes(m_CMAttributes.framesAttributes);
        m_frameworkPanel.setEmbedHTMLFilename(m_CMAttributes.embedHTMLFilename);
        m_frameworkPanel.setEmbedWidth(m_CMAttributes.embedWidth);
        m_frameworkPanel.setEmbedHeight(m_CMAttributes.embedHeight);
    }
    
    /**
     * The reverse of updatePanels, field for field; a new CMAttributes field needs a line in both.
     */
    protected void readFromPanels() {
        m_CMAttributes.framework = m_frameworkPanel.getFramework();
        m_CMAttributes.vrmlFilename = m_frameworkPanel.getVRMLFilename();
        m_CMAttributes.initialTargetFilename = m_frameworkPanel.getInitialTargetHTMLFilename();
        m_CMAttributes.framesHTMLFilename = m_frameworkPanel.getFramesHTMLFilename();
        m_CMAttributes.framesAttributes = m_frameworkPanel.getFramesAttributes();
        m_CMAttributes.embedHTMLFilename = m_frameworkPanel.getEmbedHTMLFilename();
        m_CMAttributes.embedWidth = m_frameworkPanel.getEmbedWidth();
        m_CMAttributes.embedHeight = m_frameworkPanel.getEmbedHeight();
    }
    
    public int getResponse() {
        return m_response;
    }
}
