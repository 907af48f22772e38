/*
 * Builds the panel where the user picks between a single HTML page and an HTML frames layout, with
 * one settings card for each choice. Two radio-style checkboxes on the top row switch a CardLayout
 * below them through itemStateChanged, and setFramework drives the same switch from code. Both
 * cards share one modal save-mode FileDialog, and VRML filename changes are relayed between the
 * cards through Observables. The remaining setters and getters forward each value to the card that
 * owns it, so callers never touch the cards directly.
 */
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;

class FrameworkPanel extends Panel implements ItemListener {
    /**
     * Card names: the same string must be used when a card is added and when it is shown, or
     * CardLayout.show finds no card and changes nothing.
     */
    protected String        framesStr = "frames";
    protected String        justVRMLStr = "justVRML";

    protected CheckboxGroup m_cbGroup;
    protected Checkbox      m_vrmlCheckbox;
    protected Checkbox      m_framesCheckbox;
    
    protected FramesPanel   m_framesPanel;
    protected VRMLOnlyPanel m_vrmlOnlyPanel;
    protected Panel         m_cardPanel;
    protected CardLayout    m_cardLayout;
    
    protected FileDialog   m_browseFileD;

    public FrameworkPanel(Frame parent) {
        populate(parent);
    }
    
    protected void populate(Frame parent) {
        // One dialog is created here and handed to both cards, so they share one browse window;
        // being modal, showing it blocks until the user closes it.
        m_browseFileD = new FileDialog(parent, "Select File",
                                       FileDialog.SAVE);
        m_browseFileD.setModal(true);

        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        // One constraints object is reused for every component, so fields set for an earlier one,
        // such as insets, weights and gridheight, carry over unless reset.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.weightx = .33;
        gbc.weighty = .33;

        m_cbGroup = new CheckboxGroup();
        
        // Starts checked, which matches the card CardLayout shows first: the single-page card,
        // added first below.
        m_vrmlCheckbox = new Checkbox("Single HTML Page", m_cbGroup, true);
        m_vrmlCheckbox.addItemListener(this);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(m_vrmlCheckbox, gbc);
        add(m_vrmlCheckbox);

        m_framesCheckbox = new Checkbox("HTML Frames", m_cbGroup, false);
        m_framesCheckbox.addItemListener(this);
        // The boxes sit in columns 0 and 2, and the card panel below spans all three columns.
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(m_framesCheckbox, gbc);
        add(m_framesCheckbox);
        
        m_cardPanel = new Panel();
        m_cardLayout = new CardLayout();
        m_cardPanel.setLayout(m_cardLayout);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        // BOTH lets the card area fill the extra space its carried-over .33 weights give it.
        gbc.fill = GridBagConstraints.BOTH;
        layout.setConstraints(m_cardPanel, gbc);
        add(m_cardPanel);
        
        m_vrmlOnlyPanel = new VRMLOnlyPanel(m_browseFileD);
        m_framesPanel = new FramesPanel(m_browseFileD);
        // Add order matters: CardLayout shows the first card added until show is called, and that
        // must agree with the initially checked box.
        m_cardPanel.add(justVRMLStr, m_vrmlOnlyPanel);
        m_cardPanel.add(framesStr, m_framesPanel);

        // Link the VRML filename between the two options.

        Observable vrmlsetter = m_vrmlOnlyPanel.getVRMLFilenameObservable();
        // The single-page card's observable notifies both cards, itself included, while the frames
        // card's observable below notifies only the single-page card.
        vrmlsetter.addObserver(m_framesPanel);
        vrmlsetter.addObserver(m_vrmlOnlyPanel);
        
        vrmlsetter = m_framesPanel.getVRMLFilenameObservable();
        vrmlsetter.addObserver(m_vrmlOnlyPanel);

    }

    /**
     * Maps the checkbox that fired to its card; events from any other source are ignored.
     */
    public void itemStateChanged(ItemEvent e) {
        Object source = e.getSource();
        if (source==m_vrmlCheckbox)
            m_cardLayout.show(m_cardPanel, justVRMLStr);
        else if (source==m_framesCheckbox)
            m_cardLayout.show(m_cardPanel, framesStr);
    }

    /**
     * Both cards take a VRML filename, so the value is pushed to each one.
     */
    public void setVRMLFilename(String filename) {
        m_vrmlOnlyPanel.setVRMLFilename(filename);
        m_framesPanel.setVRMLFilename(filename);
    }
    
    public void setFramesHTMLFilename(String filename) {
        m_framesPanel.setFramesHTMLFilename(filename);
    }

    public void setInitialTargetHTMLFilename(String filename) {
        m_framesPanel.setInitialTargetHTMLFilename(filename);
    }
    
    public void setFramesAttributes(FramesAttributes framesAttributes) {
        m_framesPanel.setFramesAttributes(framesAttributes);
    }
    
    public void setEmbedHTMLFilename(String filename) {
        m_vrmlOnlyPanel.setEmbedHTMLFilename(filename);
    }

    public void setEmbedWidth(int width) {
        m_vrmlOnlyPanel.setEmbedWidth(width);
    }

    public void setEmbedHeight(int height) {
        m_vrmlOnlyPanel.setEmbedHeight(height);
    }
    
    /**
     * JUSTVRML selects the single-page card and FRAMES selects frames. Any other value leaves
     * both the selection and the card unchanged. setState fires no ItemEvent, so the card has to
     * be shown here as well.
     */
    public void setFramework(int framework) {
        switch (framework) {
          case CMAttributes.JUSTVRML:
            m_vrmlCheckbox.setState(true);
            m_cardLayout.show(m_cardPanel, justVRMLStr);
            break;
          case CMAttributes.FRAMES:
            m_framesCheckbox.setState(true);
            m_cardLayout.show(m_cardPanel, framesStr);
            break;
          default:
            break;
        }
    }

    /**
     * Reads only from the single-page card, whichever card is showing.
     */
    public String getVRMLFilename() {
        return m_vrmlOnlyPanel.getVRMLFilename();
    }
    
    /**
     * Embed values come from the single-page card and frames values from the frames card,
     * regardless of which layout is selected.
     */
    public String getEmbedHTMLFilename() {
        return m_vrmlOnlyPanel.getEmbedHTMLFilename();
    }
    
    public int getEmbedWidth() {
        return m_vrmlOnlyPanel.getEmbedWidth();
    }
    
    public int getEmbedHeight() {
        return m_vrmlOnlyPanel.getEmbedHeight();
    }

    public String getFramesHTMLFilename() {
        return m_framesPanel.getFramesHTMLFilename();
    }

    public String getInitialTargetHTMLFilename() {
        return m_framesPanel.getInitialTargetHTMLFilename();
    }

    public FramesAttributes getFramesAttributes() {
        return m_framesPanel.getFramesAttributes();
    }
    
    /**
     * Returns FRAMES whenever the single-page box is unchecked, so this only ever yields JUSTVRML
     * or FRAMES, the two codes setFramework accepts.
     */
    public int getFramework() {
        if (m_vrmlCheckbox.getState()==true)
            return CMAttributes.JUSTVRML;
        else
            return CMAttributes.FRAMES;
    }
   
}
