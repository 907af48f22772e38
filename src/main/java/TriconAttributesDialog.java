/*
 * Presents an AWT window for editing one tricon's link, title, label, abstract, portal flag,
 * rotation and PROTO field values. setAttributes clones the given tricon into m_tricon, and
 * updateComponents copies that clone into a General tab and a rebuilt PROTO tab.
 * readFromComponents later writes the widgets back into the same copy. OK and Apply, or any edit
 * while auto-apply is on, send an APPLY_TriconAttributes action event to the registered listeners,
 * which read the result through getTriconAttributes. Retrieve fills the URL and title from a
 * running web browser, and AutoCal computes an image scale from the imageFilename PROTO field.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

//////////////////////////////////////////////////////////////////
//
//  This class is the default GUI for editing Tricon object
// attributes (url, description, rotation of billboard).
//
//////////////////////////////////////////////////////////////////
class TriconAttributesDialog extends Frame implements ActionListener, TextListener, ItemListener, WindowListener
{
    /**
     * Keys passed to BrowserController.WWW_GetWindowInfo. NETSCAPE is tried before IEXPLORE, and
     * the key that answers also decides how the returned window info string is parsed.
     */
    private static final String NETSCAPE = "NETSCAPE";
    private static final String IEXPLORE = "IEXPLORE";
    /**
     * Captions read when populate creates the widgets; setAutoApply also swaps CLOSE and CANCEL
     * onto the cancel button.
     */
    protected String OK = "OK";
    protected String CANCEL = "Cancel";
    protected String CLOSE = "Close";
    protected String APPLY = "Apply";
    protected String RETRIEVE = "Retrieve";
    protected String SELECTSINGLE = "Select a single object to modify its attributes";
    /**
     * Head of an AWTEventMulticaster chain built by addActionListener. It is null when nobody
     * listens, which is why every place that fires an event checks it first.
     */
    protected ActionListener m_actionListener;
    /**
     * When true, each text or portal edit is pushed to the listeners at once, and the OK and Apply
     * buttons are hidden.
     */
    protected boolean m_autoApply = false;
    /**
     * Guards setVisible so that packing and corner placement happen only on the first show.
     */
    protected boolean m_beenVisible = false;
    /**
     * Per-row widgets of the PROTO tab, rebuilt by updateProtoFieldsPanel; element i of each
     * vector belongs to ProtoField i of the current tricon.
     */
    protected Vector m_fieldTypeLabelVector = new Vector();
    protected Vector m_fieldNameLabelVector = new Vector();
    protected Vector m_fieldValueComponentVector = new Vector();
    protected TabbedPanel tabbedPanel;
    protected Panel generalPanel;
    protected Panel protoFieldsPanel;
    protected ScrollPane protoFieldsScrollPane;
    protected Button retrieveButton;
    protected Button okButton;
    protected Button applyButton;
    protected Button cancelButton;
    protected Button m_autoCalButton;
    protected Checkbox portalCheckbox;
    protected NumericTextField rotationTextField;
    protected TextField urlTextField;
    protected TextField descTextField;
    protected TextField labelTextField;
    protected TextArea abstractTextArea;
    /**
     * Both stay null unless the current tricon has a field named imageFilename or imageScale,
     * matched ignoring case. AutoCal reads the first and writes the second.
     */
    protected TextComponent m_imageFilenameTextComponent;  // for auto-cal image
    protected TextComponent m_imageScaleTextComponent;      // for auto-cal image
    protected ImageViewCanvas imageCanvas;
    protected Label urlLabel;
    protected Label descLabel;
    protected Label labelLabel;
    protected Label abstractLabel;
    protected Label rotationLabel;
    protected Label degreesLabel;
    protected RevlIcon rotationRevlIcon;
    protected Label selectSingleLabel;
    /**
     * Dialog-owned working copy of the tricon being edited; null when no single object is
     * selected.
     */
    protected Tricon m_tricon;

    /**
     * Both constructors build the whole widget tree at once, so every component field is non-null
     * once construction ends.
     */
    public TriconAttributesDialog()
    {
        populate();
    }

    public TriconAttributesDialog(String title)
    {
        super(title);
        populate();
    }
    
    /**
     * Builds the two tabs and the OK, Cancel and Apply row, then disables editing until
     * setAttributes supplies a tricon.
     */
    private void populate()
    {
        addWindowListener(this);
        setBackground(Color.lightGray);

        generalPanel = new Panel();
        populateGeneralPanel(generalPanel);

        // The PROTO panel sits inside a scroll pane because its number of rows depends on the
        // tricon.
        protoFieldsScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
        protoFieldsPanel = new Panel();
        protoFieldsPanel.setLayout(new GridBagLayout());
        protoFieldsScrollPane.add(protoFieldsPanel);
        
        tabbedPanel = new TabbedPanel();
        tabbedPanel.addItem("General", generalPanel);
        tabbedPanel.addItem("PROTO fields (Advanced)", protoFieldsScrollPane);
        add("Center", tabbedPanel);

        Container buttonPanel = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(10,10,10,10);
        // The three buttons sit at columns 0, 1 and 2 with equal weights, so spare width is shared
        // evenly between them.
        gbc.weightx = 0.33;
        gbc.weighty = 0.33;
        buttonPanel.setLayout(gbl);

        okButton = new Button(OK);
        okButton.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(okButton, gbc);
        buttonPanel.add(okButton);

        cancelButton = new Button(CANCEL);
        cancelButton.addActionListener(this);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbl.setConstraints(cancelButton, gbc);
        buttonPanel.add(cancelButton);

        applyButton = new Button(APPLY);
        applyButton.addActionListener(this);
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbl.setConstraints(applyButton, gbc);
        buttonPanel.add(applyButton);

        // The overridden setEnabled(false) that follows touches okButton, applyButton and every
        // General-tab widget, so it has to run after all of them exist here and in
        // populateGeneralPanel.
        add("South", buttonPanel);

        // disable components until they are updated
        setEnabled(false);
    }
    
    /**
     * Lays out the General tab as a grid: the full-width prompt and thumbnail take rows 0 and 1,
     * then come label and value rows where labels span columns 0–1 and values run from column 2 to
     * the row end. One GridBagConstraints is reused throughout, so any setting not reset keeps its
     * last value; for example, weighty 0.5, set for the URL row, also applies to every later row.
     */
    protected void populateGeneralPanel(Panel panel)
    {
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3,3,3,3);

        // add select single object subtitle
        selectSingleLabel = new Label(SELECTSINGLE, Label.CENTER);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(selectSingleLabel, gbc);
        panel.add(selectSingleLabel);

        // add image view
        imageCanvas = new ImageViewCanvas();
        // The thumbnail is fitted into a 64x64 preferred box, centred and bordered;
        // updateComponents supplies its image.
        imageCanvas.setSizeToFit(true);
        imageCanvas.setCenter(true);
        imageCanvas.setDrawBorder(true);
        imageCanvas.setPreferredSize(new Dimension(64, 64));
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER; // last item in row
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(imageCanvas, gbc);
        panel.add(imageCanvas);

        // add the url field
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.WEST;
        urlLabel = new Label("Identifier (URL):");
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(urlLabel, gbc);
        panel.add(urlLabel);

        urlTextField = new TextField(30);
        urlTextField.setBackground(Color.white);
        // The text listeners here and below drive auto-apply through textValueChanged.
        urlTextField.addTextListener(this);
        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(urlTextField, gbc);
        panel.add(urlTextField);

        // add the title field
        descLabel = new Label("Title:");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(descLabel, gbc);
        panel.add(descLabel);

        descTextField = new TextField(30);
        descTextField.setBackground(Color.white);
        descTextField.addTextListener(this);
        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(descTextField, gbc);
        panel.add(descTextField);
        
        // add the portal checkbox
        portalCheckbox = new Checkbox("Portal", null, false);
        // Changes go through itemStateChanged, which asks for confirmation before the new state is
        // kept.
        portalCheckbox.addItemListener(this);
        // The checkbox sits under the value column at column 2 and has no label of its own.
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(portalCheckbox, gbc);
        panel.add(portalCheckbox);       
        
        // add the label field
        labelLabel = new Label("Label:");
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(labelLabel, gbc);
        panel.add(labelLabel);

        labelTextField = new TextField(30);
        labelTextField.setBackground(Color.white);
        labelTextField.addTextListener(this);
        gbc.gridx = 2;
        gbc.gridy = 5;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(labelTextField, gbc);
        panel.add(labelTextField);        

        // add the abstract field
        abstractLabel = new Label("Abstract:");
        gbc.gridx = 0;
        gbc.gridy = 6;
        gbc.gridwidth = 2;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(abstractLabel, gbc);
        panel.add(abstractLabel);

        // Three rows by 20 columns; fill BOTH lets the area grow in both directions when the
        // window is resized.
        abstractTextArea = new TextArea(3, 20);
        abstractTextArea.setBackground(Color.white);
        abstractTextArea.addTextListener(this);
        gbc.gridx = 2;
        gbc.gridy = 6;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(abstractTextArea, gbc);
        panel.add(abstractTextArea);

        // add the rotation field specifying the sprite rotation
        rotationLabel = new Label("Rotation:");
        // The rotation row is the only one split into four single cells: label, icon, numeric
        // field and the degrees caption. The caption takes the spare width through weightx 1.0.
        gbc.gridx = 0;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(rotationLabel, gbc);
        panel.add(rotationLabel);

        rotationRevlIcon = new RevlIcon();
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbl.setConstraints(rotationRevlIcon, gbc);
        panel.add(rotationRevlIcon);

        // readFromComponents parses this text with Integer.parseInt, so only integer text is
        // accepted at apply time.
        rotationTextField = new NumericTextField(5);
        rotationTextField.setBackground(Color.white);
        rotationTextField.addTextListener(this);
        gbc.gridx = 2;
        gbc.gridy = 7;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(rotationTextField, gbc);
        panel.add(rotationTextField);

        degreesLabel = new Label("degrees", Label.LEFT);
        gbc.gridx = 3;
        gbc.gridy = 7;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        gbl.setConstraints(degreesLabel, gbc);
        panel.add(degreesLabel);
        
        // add the retrieve button
        retrieveButton = new Button(RETRIEVE);
        retrieveButton.addActionListener(this);
        gbc.gridx = 0;
        gbc.gridy = 8;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        // Insets are changed last, so the extra vertical space applies only to this button.
        gbc.insets = new Insets(10,3,10,3);
        gbl.setConstraints(retrieveButton, gbc);
        panel.add(retrieveButton);
    }

    /**
     * Rebuilds the PROTO tab from scratch. The three field vectors stay index-aligned with the
     * tricon's ProtoField vector, one entry per field, and readFromComponents depends on that. A null
     * tricon shows the select-single message instead.
     */
    protected synchronized void updateProtoFieldsPanel(ShapeGalleryTricon tricon)
    {
        // Widgets and the index-aligned vectors are cleared first so that stale rows from a
        // previous tricon cannot be read back; the auto-cal references are reset for the same
        // reason.
        protoFieldsPanel.removeAll();
        m_fieldTypeLabelVector.removeAllElements();
        m_fieldNameLabelVector.removeAllElements();
        m_fieldValueComponentVector.removeAllElements();
        m_imageFilenameTextComponent = null;        // for auto-cal image
        m_imageScaleTextComponent = null;           // for auto-cal image
        // Reuses the GridBagLayout that populate installed on this panel.
        GridBagLayout gbl = (GridBagLayout)protoFieldsPanel.getLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        if(tricon != null)
        {
            Vector protoFieldVector = tricon.getProtoFieldVector();
            gbc.insets = new Insets(0,3,0,3);
            // An empty field vector shows a placeholder; the loop below then runs zero times and
            // leaves all three vectors empty.
            if(protoFieldVector.size() < 1)
            {
                Label noDataLabel = new Label("No PROTO fields");
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.weightx = 0.0;
                gbc.fill = GridBagConstraints.NONE;
                gbc.anchor = GridBagConstraints.CENTER;
                gbl.setConstraints(noDataLabel, gbc);
                protoFieldsPanel.add(noDataLabel);
            }
            for(int i=0; i<protoFieldVector.size(); i++)
            {
                ProtoField protoField = (ProtoField)protoFieldVector.elementAt(i);

                String fieldType = protoField.getType();
                Label typeLabel = new Label(fieldType, Label.LEFT);
                m_fieldTypeLabelVector.addElement(typeLabel);
                gbc.gridx = 0;
                // gridy = i gives each field its own row, with the type in column 0, the name in
                // column 1 and the value from column 2.
                gbc.gridy = i;
                gbc.weightx = 0.0;
                gbc.gridwidth = 1;
                gbc.fill = GridBagConstraints.NONE;
                gbc.anchor = GridBagConstraints.WEST;
                gbl.setConstraints(typeLabel, gbc);
                protoFieldsPanel.add(typeLabel);

                Label nameLabel = new Label(protoField.getName(), Label.LEFT);
                m_fieldNameLabelVector.addElement(nameLabel);
                gbc.gridx = 1;
                gbl.setConstraints(nameLabel, gbc);
                protoFieldsPanel.add(nameLabel);

                String fieldValue = protoField.getValue();
                TextComponent tc;
                // A type containing MF gets a three-row TextArea whose width comes from
                // MultiLineString.longestLength of the value. Any other type gets a one-line
                // TextField with as many columns as the value has characters; a value of 1.5 gives
                // 3 columns.
                if(protoField.getType().indexOf("MF") == -1)
                {
                    tc = new TextField(fieldValue, fieldValue.length());
                }
                else
                {
                    MultiLineString mls = new MultiLineString(fieldValue);
                    tc = new TextArea(fieldValue, 3, mls.longestLength());
                }
                // Work out some details for auto-cal (set in Tricon ProtoFields and via AutoCal)
                if(protoField.getName().equalsIgnoreCase("imageFilename"))
                {
                    // If several fields match, the last one checked wins.
                    m_imageFilenameTextComponent = tc;
                }
                // An imageScale field adds an AutoCal button in column 3 and keeps its value cell
                // to one column so both fit on the row. Any other field lets its value run to the
                // end of the row.
                if(protoField.getName().equalsIgnoreCase("imageScale"))
                {
                    m_imageScaleTextComponent = tc;    
                    m_autoCalButton = new Button("AutoCal");
                    m_autoCalButton.addActionListener(this);
                    gbc.gridx = 3;
                    gbl.setConstraints(m_autoCalButton, gbc);
                    protoFieldsPanel.add(m_autoCalButton);
                    gbc.gridwidth = 1;
                }
                else
                {
                    gbc.gridwidth = GridBagConstraints.REMAINDER;
                }
                // Value edits also trigger auto-apply. The component is appended at index i,
                // matching ProtoField i.
                tc.addTextListener(this);
                m_fieldValueComponentVector.addElement(tc);
                gbc.weightx = 1.0;
                gbc.gridx = 2;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.anchor = GridBagConstraints.CENTER;
                gbl.setConstraints(tc, gbc);
                protoFieldsPanel.add(tc);
            }
        }
        else
        {
            Label noDataLabel = new Label(SELECTSINGLE);
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.CENTER;
            gbl.setConstraints(noDataLabel, gbc);
            protoFieldsPanel.add(noDataLabel);
        }
        // Lays out again after the rebuild so the new rows appear without waiting for a resize.
        protoFieldsScrollPane.doLayout();
        protoFieldsPanel.doLayout();
    }
    
    /**
     * On the first show only, the window is packed to its preferred size and moved flush with the
     * screen's bottom-right corner. On a 1280x1024 screen, a 400x300 window lands at (880, 724).
     * Later shows keep wherever the user left it.
     */
    public void setVisible(boolean visibility)
    {
        if(visibility && !m_beenVisible)
        {
            java.awt.Dimension d;

            pack();	// layout container and treats preferred size as mimimum size

            // Now place the window in the bottom-right corner of the user's screen
            d = this.getToolkit().getScreenSize();
            java.awt.Dimension thisd = this.getSize();
            this.setBounds((d.width-thisd.width),  (d.height-thisd.height), thisd.width, thisd.height);
            m_beenVisible = true;
        }
        // Every call, including one that hides the window, still reaches Frame.setVisible.
        super.setVisible(visibility);
    }
    
    /**
     * Dispatches the dialog's buttons. OK and Apply copy the widgets into m_tricon and notify
     * listeners; OK then closes only if that copy succeeded, so a bad rotation leaves the dialog
     * open with the error shown. Cancel closes without reading anything.
     */
    public void actionPerformed(ActionEvent evt)
    {
        Object target = evt.getSource();
        boolean transferSuccessful = true;
        if(target == applyButton || target == okButton)
        {
            try {
                readFromComponents();
                if (m_actionListener != null){
                    m_actionListener.actionPerformed(new ActionEvent(this,
                        ActionEvent.ACTION_PERFORMED, "APPLY_TriconAttributes"));
                }
            } catch (java.lang.NumberFormatException _exNFE){
                // readFromComponents threw on the rotation text before copying any other field, so
                // m_tricon is unchanged and no event was fired.
                transferSuccessful = false;
                new MessageDialog(this,  "An illegal value was entered for Rotation", true);
             }
        }
        // Apply, and an OK whose copy failed, fall past every branch below and do nothing more.
        if(target == cancelButton || (target == okButton && transferSuccessful))
        {
            // Closing is skipped if the window is not on screen.
            if(isShowing()){
                dispose();
            }
            
        }
        else if(target == retrieveButton)
        {
            // Get the window info for the first Netscape or Internet Explorer window found
            String webBrowser = "";
            int i = 0;
            boolean foundWWWInfo = false;
            String wwwURL;
            String wwwDescription;
            String currentWWWInfo;

            // A zero-length result counts as no browser, so IEXPLORE is asked only when NETSCAPE
            // returns nothing.
            BrowserController bctrl = new BrowserController();
            currentWWWInfo = bctrl.WWW_GetWindowInfo(NETSCAPE);
            if(currentWWWInfo.length() > 0)
            {
                // netscape
                webBrowser = NETSCAPE;
                foundWWWInfo = true;
            }
            else
            {
                currentWWWInfo = bctrl.WWW_GetWindowInfo(IEXPLORE);
                if(currentWWWInfo.length() > 0)
                {
                    // MS explorer
                    webBrowser = IEXPLORE;
                    foundWWWInfo = true;
                }
            }

            if(foundWWWInfo == false)
            {
                new MessageDialog(this, "Warning: Could not communicate with Web Browser", true);
                return;
            }
            else
            {
                // Both formats are a list of quoted strings separated by ",". The URL is the text
                // between the opening quote and the first separator. Tracing "a","b": the
                // separator is found at index 2, so the URL is substring(1, 2) = a, and the title
                // starts three characters later, at index 5.
                if (webBrowser.equals(NETSCAPE))
                {
                    int commaQuotes = 0;
                    int commaQuotesStart = 0;
                    // now extract the url and description
                    // Format of info is:   "url","description","frame1","frame2" etc
                    // Example with no frames is:  ("file:///u3/test.html","Test Site")
                    commaQuotes = currentWWWInfo.indexOf("\",\"");
                    wwwURL = currentWWWInfo.substring(1, (commaQuotes));

                    // now extract the description
                    commaQuotesStart = commaQuotes + 3;
                    commaQuotes = currentWWWInfo.indexOf("\",\"", commaQuotesStart);

                    // With no further separator, indexOf returns -1, so the title runs up to the
                    // closing quote: for "a","b" (length 7) that is substring(5, 6) = b. With more
                    // entries, the title stops at the next separator and the frame entries are
                    // dropped.
                    if (commaQuotes < 1) {
                        commaQuotes = currentWWWInfo.length() - 1 ;
                    }
                    wwwDescription =  currentWWWInfo.substring(commaQuotesStart, commaQuotes);
                    // Extract the frame description (indicating the last focused frame)
                    
                    if (wwwDescription.startsWith("Netscape - [") &&
                        wwwDescription.endsWith("]"))
                    {
                        // Keeps only the text between the 12-character prefix and the closing
                        // bracket.
                        wwwDescription = wwwDescription.substring(12, wwwDescription.length()-1);
                    }
                }
                else
                {
                    // This format has no frame entries, so the title is everything after the first
                    // separator up to, but not including, the final character.
                    int commaQuotes = 0;
                    int commaQuotesStart = 0;
                    // now extract the url and description
                    // Format of info is:   "url","description"
                    // Example with no frames is:  ("file:///u3/test.html","Test Site")
                    commaQuotes = currentWWWInfo.indexOf("\",\"");
                    wwwURL = currentWWWInfo.substring(1, (commaQuotes));

                    // now extract the description
                    commaQuotesStart = commaQuotes + 3;
                    wwwDescription= currentWWWInfo.substring(commaQuotesStart,currentWWWInfo.length() - 1);
                }
                boolean allOK = false;
                // Existing non-blank URL or title text is replaced only after the user answers
                // yes; blank fields are overwritten without asking. Declining leaves both fields
                // as they were.
                if(urlTextField.getText().trim().length() > 0 ||
                   descTextField.getText().trim().length() > 0)
                {
                    QuestionDialog qd = new QuestionDialog(this,
                        "This will overwrite the Identifier(URL) and Title information\nReally Retrieve?", true);
                    qd.setVisible(true);
                    allOK = qd.getResponse();
                }
                else
                {
                    allOK = true;
                }

                if(allOK)
                {
                    // now copy both the description and url into the text appropriate fields
                    urlTextField.setText(wwwURL);
                    descTextField.setText(wwwDescription);

                    // In auto-apply mode, listeners are notified at once instead of waiting for
                    // OK.
                    if(m_autoApply && m_actionListener != null)
                    {
                        m_actionListener.actionPerformed(new ActionEvent(this,
                            ActionEvent.ACTION_PERFORMED, "APPLY_TriconAttributes"));
                    }
                }
                else
                {
                    return;
                }
            }
        } // retrieve
        else if( target == m_autoCalButton )
        {
            // Read the imageFilename field (without loading image),
            // and scale the image relative to this.
            if( m_imageFilenameTextComponent == null )
            {
                // Reached when the current PROTO fields include no imageFilename entry.
                new MessageDialog(this,
                    "Error: imageFilename does not contain a valid filename", true);
                return;
            }

            String fileName = m_imageFilenameTextComponent.getText();

            // Each of the characters [, " and ] is a delimiter, so the first token is the filename
            // stripped of quotes and brackets: "pic.gif" and ["pic.gif"] both give pic.gif. A
            // value made only of delimiters throws NoSuchElementException.
            StringTokenizer tokenizer = new StringTokenizer( fileName,"[\"]");
            try{
            // The wait cursor covers the scaling and is restored after the try, once any of the
            // three handled errors has been reported.
            this.setCursor( new Cursor(Cursor.WAIT_CURSOR) );
            fileName = tokenizer.nextToken().trim();  // should be filename
            // The string returned by AutoImageScaler.scale replaces the text of the imageScale
            // field.
            m_imageScaleTextComponent.setText( AutoImageScaler.scale(fileName, this, 3) );
            }
            catch( NoSuchElementException nseex )
            {
                new MessageDialog(this,
                    "Error: imageFilename does not contain a valid filename", true);
            }
            catch ( InterruptedException iex)
            {
                new MessageDialog(this, "Error: interruped while loading image file.", true);
            }
            catch( FileNotFoundException fex )
            {
                new MessageDialog(this, "Error: File not found - "+fileName, true);
            }
            this.setCursor( Cursor.getDefaultCursor() );
        }
         
    }
    /**
     * Closing from the title bar disposes the window like Cancel, without reading the widgets.
     */
    public void windowClosing(WindowEvent evt)
    {
        if(isShowing())
        {
            dispose();
        }
    }
    /**
     * The remaining WindowListener callbacks are required by the interface and do nothing.
     */
    public void windowClosed(WindowEvent evt) {}
    public void windowOpened(WindowEvent evt) {}
    public void windowIconified(WindowEvent evt) {}
    public void windowDeiconified(WindowEvent evt) {}
    public void windowActivated(WindowEvent evt) {}
    public void windowDeactivated(WindowEvent evt) {}

    /**
     * Any edit in a listened field, on either tab, copies the whole form into m_tricon and
     * notifies listeners, but only in auto-apply mode. Otherwise edits wait for OK or Apply.
     */
    public void textValueChanged(TextEvent te)
    {
        if(m_autoApply && m_actionListener != null)
        {
            readFromComponents();
            m_actionListener.actionPerformed(new ActionEvent(this,
                ActionEvent.ACTION_PERFORMED, "APPLY_TriconAttributes"));
        }
    }
    
    /**
     * Each portal toggle is confirmed in a dialog that explains the new flag. Declining flips the
     * checkbox back. Accepting pushes the change at once only in auto-apply mode; otherwise it
     * waits for OK or Apply.
     */
    public void itemStateChanged(ItemEvent ie)
    {
        String msg = "";
        if(portalCheckbox.getState())
        {
            msg = "Clicking OK below will set the Portal flag to true for\n" +
                  "this object.  This will cause the hyperlink for the object\n" +
                  "to load into the current frame, ignoring any target fields\n" +
                  "defined by frames or other output options.";
        }
        else
        {
            msg = "Clicking OK below will set the Portal flag to false for this\n" +
                  "object.  This will cause the hyperlink for the object to load\n" +
                  "into the target frame, as defined by frames or other output options.";
        }
        QuestionDialog qd = new QuestionDialog(this, msg, true);
        qd.setYesButtonLabel("OK");
        qd.setNoButtonLabel("Cancel");
        qd.setVisible(true);
        if(qd.getResponse())
        {
            if(m_autoApply && m_actionListener != null)
            {
                readFromComponents();
                m_actionListener.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, "APPLY_TriconAttributes"));
            }
        }
        else
        {
            // Restores the state the checkbox had before the click.
            portalCheckbox.setState(!portalCheckbox.getState());
        }
    }
    
    public boolean getAutoApply()
    {
        return m_autoApply;
    }
    
    /**
     * Auto-apply makes OK and Apply redundant, so they are hidden and Cancel becomes Close;
     * validate lays the button row out again after the visibility change.
     */
    public void setAutoApply(boolean flag)
    {
        m_autoApply = flag;
        if(m_autoApply)
        {
            okButton.setVisible(false);
            applyButton.setVisible(false);
            cancelButton.setLabel(CLOSE);
        }
        else
        {
            okButton.setVisible(true);
            applyButton.setVisible(true);
            cancelButton.setLabel(CANCEL);
        }
        validate();
    }
    
    /**
     * Sets the run-time attributes for this Tricon.
     * This does not directly change the attributes of this tricon,
     * but attributes are generated and used by the listeners.
     */
    public void setAttributes(Tricon tricon)
    {
        // Cloning means edits touch only the dialog's copy. A null tricon clears the form and
        // disables it.
        if(tricon == null)
        {
            m_tricon = null;
        }
        else
        {
            m_tricon = (Tricon)tricon.clone();
        }
        updateComponents();
    }
    
    /**
     * internal use for interpreting m_tricon variable to fill out attributes window form
     */
    protected synchronized void updateComponents()
    {
        // A non-null m_tricon must be a ShapeGalleryTricon, because the image line and the PROTO
        // rebuild cast it; any other type throws ClassCastException.
        if(m_tricon != null)
        {
            urlTextField.setText(m_tricon.WWWAnchor);
            descTextField.setText(m_tricon.descStr);
            labelTextField.setText(m_tricon.label);
            abstractTextArea.setText(m_tricon.abstractStr);
            portalCheckbox.setState(m_tricon.portal);
            // Rotation is shown as its integer text, the same form that readFromComponents parses
            // back.
            rotationTextField.setText(String.valueOf(m_tricon.yRotation));
            imageCanvas.setImage(((ShapeGalleryTricon)m_tricon).guiImage);
            setEnabled(true);
        }
        else
        {
            urlTextField.setText("");
            descTextField.setText("");
            labelTextField.setText("");
            abstractTextArea.setText("");
            portalCheckbox.setState(false);
            rotationTextField.setText("");
            imageCanvas.setImage(null);
            setEnabled(false);
        }
        // The PROTO tab is rebuilt on both paths; with null it shows the select-single prompt.
        updateProtoFieldsPanel((ShapeGalleryTricon)m_tricon);
    }
    
    /**
     * Use this method to retreive the attributes stored in this dialog.
     * This only retrieves the dialog's copy of the data.
     */
    public Tricon getTriconAttributes()
    {
        // Returns the working copy itself, so later edits in this dialog keep changing the
        // returned object until the next setAttributes call replaces it.
        return m_tricon;
    }
    
    /**
     * Internal use for setting internal Tricon copy (m_tricon) from the GUI data.
     */
    private synchronized void readFromComponents() throws NumberFormatException
    {
        // With no tricon yet, a blank ShapeGalleryTricon is created so that OK or Apply still
        // produce a result.
        if(m_tricon == null)
        {
            m_tricon = new ShapeGalleryTricon();
        }
        // Parsed first, so a bad rotation throws before any other field is overwritten.
        m_tricon.yRotation = Integer.parseInt(rotationTextField.getText());
        m_tricon.WWWAnchor = urlTextField.getText();
        m_tricon.descStr = descTextField.getText();
        m_tricon.label = labelTextField.getText();
        m_tricon.abstractStr = abstractTextArea.getText();
        m_tricon.portal = portalCheckbox.getState();
        
        // Relies on the PROTO widget vector being index-aligned with this field vector, as
        // updateProtoFieldsPanel builds it; each field takes its widget's text verbatim.
        Vector protoFieldVector = ((ShapeGalleryTricon)m_tricon).getProtoFieldVector();
        for(int i=0; i<protoFieldVector.size(); i++)
        {
            TextComponent tc = (TextComponent)m_fieldValueComponentVector.elementAt(i);
            String fieldValue = tc.getText();
            ProtoField protoField = (ProtoField)protoFieldVector.elementAt(i);
            protoField.setValue(fieldValue);
        }
    }
    
    /**
     * Enables or disables all components in this dialog.
     */
    public void setEnabled(boolean flag)
    {
        // Toggles individual widgets rather than the frame. The Cancel button and the PROTO tab
        // widgets are left untouched, so Cancel stays usable while everything else is disabled.
        retrieveButton.setEnabled(flag);
        okButton.setEnabled(flag);
        applyButton.setEnabled(flag);
        urlTextField.setEnabled(flag);
        descTextField.setEnabled(flag);
        labelTextField.setEnabled(flag);
        abstractTextArea.setEnabled(flag);
        portalCheckbox.setEnabled(flag);
        rotationTextField.setEnabled(flag);
        urlLabel.setEnabled(flag);
        descLabel.setEnabled(flag);
        labelLabel.setEnabled(flag);
        abstractLabel.setEnabled(flag);
        rotationLabel.setEnabled(flag);
        degreesLabel.setEnabled(flag);
        rotationRevlIcon.setEnabled(flag);       
        
        // The prompt shows only while the form is disabled; a single space blanks it when enabled.
        if(flag)
        {
            selectSingleLabel.setText(" ");
        }
        else
        {
            selectSingleLabel.setText(SELECTSINGLE);
        }
    }
    
    /**
     * Adds an action listener to this dialog.
     */
    public void addActionListener(ActionListener al)
    {
        // AWTEventMulticaster chains listeners so one call reaches every registered listener;
        // adding to a null head just stores the new listener.
        m_actionListener = AWTEventMulticaster.add(m_actionListener, al);
    }

    /**
     * Removes an action listener from this dialog.
     */
    public void removeActionListener(ActionListener al)
    {
        // Removing the last listener leaves m_actionListener null again, which stops all
        // notifications.
        m_actionListener = AWTEventMulticaster.remove(m_actionListener, al);
    }
}
