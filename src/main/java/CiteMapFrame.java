/*
 * The application's main window: it builds the menus, loads an icon and logo image from a CiteMap
 * folder under java.home, and keeps user options in a cmbProperties file in that same folder. The
 * centre of the window shows either the logo canvas or one template panel, and the file, edit and
 * view commands act on that panel. Showing the window for the first time starts the shape gallery
 * loading behind a loading dialog. When the loader thread reports back, the menus are enabled and
 * a fresh template is created. Two attribute dialogs are kept in step with their checkbox menu
 * items through item, window and component events, and a drag from the gallery canvas ends in
 * mouseReleased, which drops the chosen shape into the template.
 */
import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The frame listens to its own window events and also to the events of both attribute dialogs, the
 * gallery canvas and the loader thread. Each handler tells the sources apart by comparing them
 * with the fields below.
 */
class CiteMapFrame extends Frame implements WindowListener, MouseListener, 
                                            ActionListener, ItemListener,
					    ComponentListener {
  
  /**
   * The dialogs, menu items and gallery widgets are static fields assigned in the constructor and
   * shared by every instance. The event handlers identify sources by reference equality against
   * them.
   */
  protected static FileDialog openFileD, saveFileD;
  /**
   * Stays null until the first setVisible(true). It is disposed when the loader thread signals
   * that loading is finished.
   */
  protected static LoadingDialog loadingDialog = null;
  protected static TriconAttributesDialog triconAttDialog;
  protected static CMAttributesDialog cmAttDialog;
  
  protected static ShapeGalleryScrollPane shapeGalleryScrollPane;
  protected static ImageSelectorCanvas shapeGalleryImageSelectorCanvas;
  protected static TextField shapeGalleryNameTextField;
  protected static ImageViewCanvas logoCanvas;
  
  protected static GenVRMLDialog genVRMLDialog;
  protected static GenPrefDialog genPrefDialog;
  
  /**
   * Taken from the scroll pane. Its action event is the signal that the gallery images have been
   * loaded.
   */
  protected static ShapeLoaderThread shapeGalleryLoaderThread;
  
  protected static MenuItem newMenuItem, openMenuItem, saveMenuItem,
			    genVRMLMenuItem, exitMenuItem,
			    cutMenuItem, copyMenuItem, pasteMenuItem,
			    selectAllMenuItem, deselectAllMenuItem,
			    invertSelectionMenuItem, genPrefMenuItem,
			    aboutMenuItem, manualMenuItem, registerMenuItem;
  protected static CheckboxMenuItem triconAttMenuItem, cmAttMenuItem;
			    
  /**
   * The menu labels. EXIT is also passed as user data to the save-first prompt.
   */
  protected String OPEN = "Open...",
	    SAVE = "Save...",
	    NEW = "New",
	    GENVRML = "Generate VRML...",
	    EXIT = "Exit",
  
	    CUT = "Cut",
	    COPY = "Copy",
	    PASTE = "Paste",
	    SELECTALL = "Select All",
	    DESELECTALL = "Deselect All",
	    INVERTSELECTION = "Invert Selection",
  
	    ABOUT = "About...",
	    MANUAL = "Manual",
	    REGISTER = "Register",
	    GENPREF = "Options...",
  
	    T_ATTRIBUTES = "Tricon (Object) Attributes",
	    CM_ATTRIBUTES = "CiteMap (Scene) Attributes";
  
  protected Image m_icon;
  protected Image m_logo;
  
  /**
   * Null while the logo fills the centre, and non-null while a template panel is shown there. Most
   * menu actions call it directly, which is why their items are disabled while it is null.
   */
  protected TemplatePanel citemapItem;
  /**
   * Keys used here: updateBrowserOnSave, autoApply, doneWritingDialogBotherState and customColors.
   * All values are stored as strings.
   */
  protected Properties applicationProps = new Properties();
  protected Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
  protected Cursor dragCursor = new Cursor(Cursor.MOVE_CURSOR);
  /**
   * Holds -1 when no drag is in progress; otherwise it holds the gallery index of the shape being
   * dragged.
   */
  protected int addDraggingIndex = -1;
  
  protected CMBRegInfo m_reginfo;
  protected Menu mHelp;
  
  /**
   * Copied out of each template before it is removed and handed to the next one, so the flag
   * survives New and Open.
   */
  protected boolean m_haveShownDoneWritingDialog = false;
  
  
  /**
   * Order matters here: the defaults go in before the properties file is loaded, the attribute
   * dialogs must exist before the custom colours are pushed into them, and the menu items must
   * exist before they are disabled.
   */
  CiteMapFrame(String title) {
    super(title);
    
    addWindowListener(this);
    MenuBar m;
    Menu mfile, medit, mview;

    String default_icon = "CMBIcon.gif";
    String default_logo = "cmblogoshot.jpg";
    // The same folder is rebuilt in verifyAndExit, in the options handler and in the help
    // handlers.
    String appDirectory = System.getProperty("java.home") + File.separator +
		"CiteMap" + File.separator;
    m_icon = getToolkit().getImage(appDirectory + default_icon);
    // Waiting on the tracker makes sure both images are loaded before the icon is set and the logo
    // canvas is built. An interruption is ignored and construction carries on.
    MediaTracker tracker = new MediaTracker(this);
    tracker.addImage(m_icon, 0);
    m_logo = getToolkit().getImage(appDirectory + default_logo);
    tracker.addImage(m_logo, 1);
    
    try {
      tracker.waitForAll();
    }
    catch(InterruptedException e) {
    }
    
    this.setIconImage(m_icon);

  // Defaults are stored first because load only overrides keys present in the file. If the file is
  // missing or unreadable, a message is shown and these values stay in force.
  applicationProps.put("updateBrowserOnSave", "true");
    applicationProps.put("autoApply", "true");
    applicationProps.put("doneWritingDialogBotherState", "true");
    // Sixteen entries of -1. Parsed through new Color(int), each becomes opaque white.
    applicationProps.put("customColors",
	     "-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1");
    
    try {
      FileInputStream fis = new FileInputStream(appDirectory + "cmbProperties");
      applicationProps.load(fis);
      fis.close();
    }
    catch(Exception e) {
      new MessageDialog(this, "Error occured while trying to read the\n" +
			      "General Options from file: cmbProperties\n" +
			      "The defaults will be used", true);
    }
    
    m = new MenuBar();
    
    mfile = new Menu("File");
    mfile.add(newMenuItem = new MenuItem(NEW, new MenuShortcut(KeyEvent.VK_N)));
    newMenuItem.addActionListener(this);
    mfile.add(openMenuItem = new MenuItem(OPEN,
					new MenuShortcut(KeyEvent.VK_O)));
    openMenuItem.addActionListener(this);
    // A MenuItem labelled "-" is drawn by AWT as a separator line.
    mfile.add(new MenuItem("-"));
    mfile.add(saveMenuItem = new MenuItem(SAVE,
					  new MenuShortcut(KeyEvent.VK_S)));
    saveMenuItem.addActionListener(this);
    mfile.add(genVRMLMenuItem = new MenuItem(GENVRML));
    genVRMLMenuItem.addActionListener(this);
    mfile.add(new MenuItem("-"));
    mfile.add(exitMenuItem = new MenuItem(EXIT));
    exitMenuItem.addActionListener(this);
    m.add(mfile);
    
    medit = new Menu("Edit");
    medit.add(cutMenuItem = new MenuItem(CUT, new MenuShortcut(KeyEvent.VK_X)));
    cutMenuItem.addActionListener(this);
    medit.add(copyMenuItem = new MenuItem(COPY,
					  new MenuShortcut(KeyEvent.VK_C)));
    copyMenuItem.addActionListener(this);
    medit.add(pasteMenuItem = new MenuItem(PASTE,
					   new MenuShortcut(KeyEvent.VK_V)));
    pasteMenuItem.addActionListener(this);
    medit.add(new MenuItem("-"));
    medit.add(selectAllMenuItem = new MenuItem(SELECTALL,
					       new MenuShortcut(KeyEvent.VK_A)));
    selectAllMenuItem.addActionListener(this);
    medit.add(deselectAllMenuItem = new MenuItem(DESELECTALL));
    deselectAllMenuItem.addActionListener(this);
    medit.add(invertSelectionMenuItem = new MenuItem(INVERTSELECTION));
    invertSelectionMenuItem.addActionListener(this);
    m.add(medit);

    
    mview = new Menu("View");
    mview.add(genPrefMenuItem = new MenuItem(GENPREF));
    genPrefMenuItem.addActionListener(this);
    mview.add(new MenuItem("-"));
    mview.add(cmAttMenuItem = new CheckboxMenuItem(CM_ATTRIBUTES));
    cmAttMenuItem.addItemListener(this);
    mview.add(triconAttMenuItem = new CheckboxMenuItem(T_ATTRIBUTES));
    triconAttMenuItem.addItemListener(this);
    m.add(mview);
    
    mHelp = new Menu("Help");
    mHelp.add(aboutMenuItem = new MenuItem(ABOUT));
    aboutMenuItem.addActionListener(this);
    mHelp.add(manualMenuItem = new MenuItem(MANUAL));
    manualMenuItem.addActionListener(this);
    mHelp.add(registerMenuItem = new MenuItem(REGISTER));
    registerMenuItem.addActionListener(this);
    m.add(mHelp);
    
    setMenuBar(m);
    
    // Action events from this dialog push its values into the template. Window and component
    // events uncheck the matching menu item when the dialog closes or hides.
    triconAttDialog = new TriconAttributesDialog(T_ATTRIBUTES);
    triconAttDialog.addActionListener(this);
    triconAttDialog.addWindowListener(this);
    triconAttDialog.addComponentListener(this);
    triconAttDialog.setAutoApply(true);
    
    cmAttDialog = new CMAttributesDialog(CM_ATTRIBUTES);
    cmAttDialog.addActionListener(this);
    cmAttDialog.addWindowListener(this);
    cmAttDialog.addComponentListener(this);
    cmAttDialog.setAutoApply(true);
    
    // The colours are applied only when there are exactly 16 comma-separated tokens. A token that
    // fails to parse leaves its slot in the array null.
    StringTokenizer st = new StringTokenizer(
		    applicationProps.getProperty("customColors",
			"-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1"),
		    ",");
    if(st.countTokens() == 16) {
      Color[] ccArray = new Color[16];
      String tmp;
      for(int i=0; i<16; i++) {
	try {
	  tmp = st.nextToken();
	  ccArray[i] = new Color(Integer.parseInt(tmp));
	}
	catch(Exception e) {
	}
      }
      
      cmAttDialog.getColorSelectorDialog().setCustomColorArray(ccArray);
    }
    
    
    genPrefDialog = new GenPrefDialog(this, "Options", true);
    
    openFileD = new FileDialog(this, "Open", FileDialog.LOAD);
    // addNotify creates the native peers up front, before the dialogs are first shown.
    openFileD.addNotify();
    saveFileD = new FileDialog(this, "Save", FileDialog.SAVE);
    saveFileD.addNotify();
    
    // Everything is disabled, New and Open included, until the loader thread reports that the
    // gallery is ready.
    enableForLoadingShapes(false);
    
    // The east panel holds the scrolling gallery, with a read-only field below it that shows the
    // file name of the shape under the mouse.
    Container rightp = new Panel();
    rightp.setLayout(new BorderLayout());
    this.add("East", rightp);

    shapeGalleryScrollPane = new ShapeGalleryScrollPane();
    shapeGalleryImageSelectorCanvas =
		    shapeGalleryScrollPane.getImageSelectorCanvas();
    shapeGalleryImageSelectorCanvas.addActionListener(this);
    shapeGalleryImageSelectorCanvas.addMouseListener(this);
    rightp.add("Center", shapeGalleryScrollPane);
    shapeGalleryLoaderThread = shapeGalleryScrollPane.getLoaderThread();
    shapeGalleryLoaderThread.addActionListener(this);
    shapeGalleryNameTextField = new TextField();
    shapeGalleryNameTextField.setEditable(false);
    rightp.add("South", shapeGalleryNameTextField);
    
    // The logo acts as the centre placeholder whenever no template is open.
    logoCanvas = new ImageViewCanvas(m_logo, false);
    logoCanvas.setCenter(true);
    logoCanvas.setDrawBorder(false);
    logoCanvas.setBackground(new Color(0x6cecfc));
    this.add("Center", logoCanvas);
    
    disableTemplateMenuItems();

  }
  
  
  /**
   * Called once a template has been created or read. New, Open and Exit are left untouched.
   */
  public void enableTemplateMenuItems() {
    saveMenuItem.setEnabled(true);
    genVRMLMenuItem.setEnabled(true);
    cutMenuItem.setEnabled(true);
    copyMenuItem.setEnabled(true);
    pasteMenuItem.setEnabled(true);
    selectAllMenuItem.setEnabled(true);
    deselectAllMenuItem.setEnabled(true);
    invertSelectionMenuItem.setEnabled(true);
    triconAttMenuItem.setEnabled(true);
    cmAttMenuItem.setEnabled(true);
  }
  
  /**
   * Leaves New and Open as they are, so a new template can still be started.
   */
  public void disableTemplateMenuItems() {
    saveMenuItem.setEnabled(false);
    genVRMLMenuItem.setEnabled(false);
    cutMenuItem.setEnabled(false);
    copyMenuItem.setEnabled(false);
    pasteMenuItem.setEnabled(false);
    selectAllMenuItem.setEnabled(false);
    deselectAllMenuItem.setEnabled(false);
    invertSelectionMenuItem.setEnabled(false);
    triconAttMenuItem.setEnabled(false);
    cmAttMenuItem.setEnabled(false);
  }
  
  
  /**
   * Covers New and Open as well as the template items. Passing true also enables the template
   * items, just before createTemplate makes a template for them to act on.
   */
  public void enableForLoadingShapes(boolean b) {
    newMenuItem.setEnabled(b);
    openMenuItem.setEnabled(b);
    
    saveMenuItem.setEnabled(b);
    genVRMLMenuItem.setEnabled(b);
    cutMenuItem.setEnabled(b);
    copyMenuItem.setEnabled(b);
    pasteMenuItem.setEnabled(b);
    selectAllMenuItem.setEnabled(b);
    deselectAllMenuItem.setEnabled(b);
    invertSelectionMenuItem.setEnabled(b);
    triconAttMenuItem.setEnabled(b);
    cmAttMenuItem.setEnabled(b);
  }
  
  /**
   * Returns true when there is no template or it is unmodified. On YES it saves and returns true
   * only if the save cleared the modified flag, so cancelling the save dialog gives false. NO
   * returns true and any other response returns false.
   */
  protected boolean verifyTemplateDeletion() {
    boolean ret;
    if(citemapItem != null && citemapItem.modified()) {
      SaveFirstDialog dialog = new SaveFirstDialog(this, true);
      dialog.setUserData(EXIT);
      dialog.setVisible(true);
      int response = dialog.getResponse();
      if(response == SaveFirstDialog.YES) {
	saveCitemap();
	ret = !citemapItem.modified();
      }
      else if(response == SaveFirstDialog.NO) {
	ret = true;
      }
      else {
	ret = false;
      }
    }
    else {
      ret = true;
    }
    
    return ret;
  }
  
  /**
   * Closes the scene dialog even when no template exists. With a template, it stores the
   * template's bother state in the properties, carries the shown flag forward, and puts the logo
   * back in the centre.
   */
  protected void deleteCurrentTemplate() {
    if(cmAttDialog.isShowing()) {
      cmAttDialog.dispose();
    }
    
    if(citemapItem != null) {
      disableTemplateMenuItems();
      
      applicationProps.put("doneWritingDialogBotherState",
  String.valueOf(citemapItem.getDoneWritingDialogBotherState()));
      
      // Clearing the attributes first stops the tricon dialog from keeping values of the template
      // being removed.
      triconAttDialog.setAttributes(null);
      if(triconAttDialog.isShowing()) {
	triconAttDialog.dispose();
      }
      
      m_haveShownDoneWritingDialog = citemapItem.getHaveShownDoneWritingDialog();
      remove(citemapItem);
      citemapItem = null;
      this.add("Center", logoCanvas);
      validate();
    }
  }
  
  /**
   * Nothing happens unless verifyTemplateDeletion agrees. Otherwise the properties, custom colours
   * included, are written, gallery loading is stopped, and the JVM exits.
   */
  protected void verifyAndExit() {
    if(verifyTemplateDeletion()) {
      if(citemapItem != null) {
	applicationProps.put("doneWritingDialogBotherState",
  String.valueOf(citemapItem.getDoneWritingDialogBotherState()));
      }
      
      
      // Each colour is stored as getRGB, which includes the alpha byte, so opaque colours are
      // negative. For example, white gives -1 and pure red gives -65536, producing "-1,-65536,…".
      Color[] ccArray =
		  cmAttDialog.getColorSelectorDialog().getCustomColorArray();
      String customColorsString = "";
      int length = ccArray.length;
      for(int i=0; i<length; i++) {
	customColorsString += ccArray[i].getRGB();
	if(i != length-1) {
	  customColorsString += ",";
	}
      }
      
      applicationProps.put("customColors", customColorsString);
      
      String appDirectory = System.getProperty("java.home") + File.separator +
		"CiteMap" + File.separator;
      // A failure to write the properties on exit is ignored so the exit still happens.
      try {
	FileOutputStream fos =
	  new FileOutputStream(appDirectory + "cmbProperties");
	applicationProps.save(fos, "CMB Properties");
	fos.close();
      }
      catch(Exception e) {
      }
      
      // A SecurityException from stopping the loader is swallowed so the exit goes ahead.
      try {
	shapeGalleryScrollPane.stopLoadingImages();
      }
      catch(SecurityException s) {
      }
      
      this.dispose();
      
      System.exit(0);
    }
  }
  
  /**
   * Child components have their own cursors, so the cursor is set on each visible surface as well
   * as on the frame.
   */
  public void setWaitCursor(Cursor c) {
    super.setCursor(c);
    if(citemapItem != null) {
      citemapItem.setCursor(c);
    }
    logoCanvas.setCursor(c);
    triconAttDialog.setCursor(c);
    cmAttDialog.setCursor(c);
  }
  
  /**
   * Returns quietly when there is no template. Cancelling the dialog makes getFile return null, so
   * nothing is written and the template stays modified.
   */
  protected void saveCitemap() {
    if(citemapItem == null) {
      return;
    }
    
    saveFileD.setFile("*.cmb");
    saveFileD.setVisible(true);
    
    String filename = saveFileD.getFile();
    String directory = saveFileD.getDirectory();
    
    if(filename != null) {
      // A valid name needs at least one character before ".cmb". For example, "a.cmb" (5
      // characters) passes while ".cmb" (4) is rejected. Both rejections reopen the dialog by
      // calling this method again.
      if(filename.length() < 5) {
	new MessageDialog(this,
			  "Error: illegal filename.\n" +
			  "It must be in the format: \"*.cmb\"", true);
	saveCitemap();
	return;
      }
      else if(!(filename.substring(filename.length()-4)).equalsIgnoreCase(".cmb")) {
	new MessageDialog(this, "Error: file must end with \".cmb\"", true);
	saveCitemap();
	return;
      }
      
      setWaitCursor(waitCursor);
      try {
	FileOutputStream fos =
	  new FileOutputStream(directory + filename);
	ObjectOutputStream oos = new ObjectOutputStream(fos);
	
	// The template is given its full path before it writes itself to the object stream.
	citemapItem.setOpenFilename(directory + filename);
	citemapItem.writeCMB(oos);
	oos.flush();
	fos.close();
      }
      catch(Exception e) {
	new MessageDialog(this, "Error occured while trying to save", true);
      }
      setWaitCursor(Cursor.getDefaultCursor());
    }
    
  }
  
  /**
   * Callers confirm discarding the current template first. The old template is removed only after
   * a file has been chosen, so cancelling keeps it.
   */
  protected void openCitemap() {
    openFileD.setFile("*.cmb");
    openFileD.setVisible(true);
    
    String filename = openFileD.getFile();
    String directory = openFileD.getDirectory();
    if(filename != null) {
      setWaitCursor(waitCursor);
      deleteCurrentTemplate();
      try {
	FileInputStream fis = new FileInputStream(directory + filename);
	ObjectInputStream ois = new ObjectInputStream(fis);
	
	// The new template is placed in the centre and laid out before its contents are read from the
	// stream.
	citemapItem = new SimpleLandscapeTemplate(this, shapeGalleryScrollPane,
					   triconAttDialog, m_reginfo);
      	citemapItem.setHaveShownDoneWritingDialog(m_haveShownDoneWritingDialog);
	this.remove(logoCanvas);
	this.add("Center", citemapItem);
	citemapItem.setVisible(true);
	this.validate();
	
	citemapItem.setOpenFilename(directory + filename);	
	citemapItem.readCMB(ois);
			
	// The stored bother preference is applied after readCMB, so the application-wide setting wins
	// over anything the read may have set.
	citemapItem.setDoneWritingDialogBotherState(Boolean.valueOf(applicationProps.getProperty("doneWritingDialogBotherState", "true")));
	
	fis.close();
	// Reached only when reading succeeded. If an exception is thrown, the menu items stay
	// disabled.
	enableTemplateMenuItems();
      }
      catch(Exception e) {
	new MessageDialog(this, "Error occured while trying to open or read",
			  true);
      }
      
      setWaitCursor(Cursor.getDefaultCursor());
    }
  }
  
  /**
   * Swaps the logo for an empty template and passes on the done-writing flags. Any modification
   * check must already have been made by the caller.
   */
  protected void createTemplate() {
    deleteCurrentTemplate();
    
    remove(logoCanvas);
    citemapItem = new SimpleLandscapeTemplate(this, shapeGalleryScrollPane,
				       triconAttDialog, m_reginfo);
    citemapItem.setHaveShownDoneWritingDialog(m_haveShownDoneWritingDialog);
    add("Center", citemapItem);
    validate();
    enableTemplateMenuItems();
      citemapItem.setDoneWritingDialogBotherState(Boolean.valueOf(applicationProps.getProperty("doneWritingDialogBotherState", "true")));
  }
  
  
  /**
   * Dispatches on the event source: menu items, the two attribute dialogs, the gallery canvas and
   * the loader thread.
   */
  public void actionPerformed(ActionEvent e) {
      Object s = e.getSource();
      if(s == aboutMenuItem) {
	  new AboutDialog(this, m_icon, m_reginfo);
      }
      else if(s == manualMenuItem) {
	setWaitCursor(waitCursor);
	
	BrowserController wbc = new BrowserController();
	// find help file...
	String absoluteHTMFileURL =
	       (System.getProperty("java.home") + File.separator +
		"CiteMap" + File.separator + "index.htm").replace(':', '|');
	
	// The browser is activated only if opening the URL worked. On failure the cursor is restored
	// before the modal message so it does not stay busy.
	boolean okSoFar = wbc.WWW_OpenURL("NETSCAPE",
			    "file://" + absoluteHTMFileURL);
	if(okSoFar) {
	  wbc.WWW_Activate("NETSCAPE");
	}
	if(!okSoFar) {
	  setWaitCursor(Cursor.getDefaultCursor());
	  new MessageDialog(this, "Warning: Cannot show help.\n" +
			    "Could not communicate with Web Browser\n" +
			    "To view help open " +
			    absoluteHTMFileURL + " in a Web Browser.", true);
	}
	setWaitCursor(Cursor.getDefaultCursor());
      }
      else if(s == registerMenuItem) {
	setWaitCursor(waitCursor);
	
	BrowserController wbc = new BrowserController();
	// find registration file...
	String absoluteHTMFileURL =
	       (System.getProperty("java.home") + File.separator +
		"CiteMap" + File.separator + "register.htm").replace(':', '|');
		
	boolean okSoFar = wbc.WWW_OpenURL("NETSCAPE",
			    "file://" + absoluteHTMFileURL);
	if(okSoFar) {
	  wbc.WWW_Activate("NETSCAPE");
	}
	if(!okSoFar) {
	  setWaitCursor(Cursor.getDefaultCursor());
	  new MessageDialog(this, "Warning: Cannot show help.\n" +
			    "Could not communicate with Web Browser\n" +
			    "To view registration information open\n" +
			     absoluteHTMFileURL + " in a Web Browser.", true);
	}
	setWaitCursor(Cursor.getDefaultCursor()); 
      }
      else if(s == exitMenuItem) {
	verifyAndExit();
      }
      else if(s == openMenuItem) {
	// New and Open are disabled while the save prompt and file dialog are up, then re-enabled
	// whatever the outcome.
	newMenuItem.setEnabled(false);
	openMenuItem.setEnabled(false);
	if(verifyTemplateDeletion()) {
	  openCitemap();
	}
	newMenuItem.setEnabled(true);
	openMenuItem.setEnabled(true);
      }
      else if(s == saveMenuItem) {
	saveCitemap();
      }
      else if(s == genVRMLMenuItem) {
	// The attributes go through the dialog and are copied back into the template even when the
	// dialog is cancelled. VRML is written only on OK.
	CMAttributes attributes = citemapItem.getCMAttributes();
	
	if(genVRMLDialog == null) {
	  genVRMLDialog = new GenVRMLDialog(this, "Generate VRML");
	}
	genVRMLDialog.setCMAttributes(attributes);
	genVRMLDialog.setVisible(true);
	
	// modal dialog: blocks until closed
	attributes = genVRMLDialog.getCMAttributes();
	citemapItem.setCMAttributes(attributes);
	
	if(genVRMLDialog.getResponse() == GenVRMLDialog.OK) {
	  setWaitCursor(waitCursor);
	  citemapItem.writeVRML(attributes.vrmlFilename, applicationProps);
	  setWaitCursor(Cursor.getDefaultCursor());
	}
      }
      else if(s == newMenuItem) {
	newMenuItem.setEnabled(false);
	openMenuItem.setEnabled(false);
	if(verifyTemplateDeletion()) {
	  setWaitCursor(waitCursor);
	  createTemplate();
	  setWaitCursor(Cursor.getDefaultCursor());
	}
	
	newMenuItem.setEnabled(true);
	openMenuItem.setEnabled(true);
      }
      else if(s == cutMenuItem) {
       citemapItem.cut();
      }
      else if(s == copyMenuItem) {
       citemapItem.copy();
      }
      else if(s == pasteMenuItem) {
	citemapItem.paste();
      }
      else if(s == selectAllMenuItem) {
	citemapItem.selectAll();
      }
      else if(s == deselectAllMenuItem) {
	citemapItem.deselectAll();
      }
      else if(s == invertSelectionMenuItem) {
	citemapItem.invertSelection();
      }
      else if(s == genPrefMenuItem) {
	// The options dialog is seeded from the properties. On OK the values are stored and written to
	// cmbProperties at once.
	genPrefDialog.setUpdateBrowserOnSave(
	  Boolean.valueOf(applicationProps.getProperty("updateBrowserOnSave",
                                                       "true")));
	genPrefDialog.setAutoApply(
	  Boolean.valueOf(applicationProps.getProperty("autoApply", "true")));
	genPrefDialog.setVisible(true);
	
	if(genPrefDialog.getResponse() == GenPrefDialog.OK) {
	  applicationProps.put("updateBrowserOnSave",
		 String.valueOf(genPrefDialog.getUpdateBrowserOnSave()));
	  applicationProps.put("autoApply",
		 String.valueOf(genPrefDialog.getAutoApply()));
	  
	  String appDirectory = System.getProperty("java.home") + File.separator +
		"CiteMap" + File.separator;
	  try {
	    FileOutputStream fos =
	      new FileOutputStream(appDirectory + "cmbProperties");
	    applicationProps.save(fos, "CMB Properties");
	    fos.close();
	  }
	  catch(Exception e2) {
	    new MessageDialog(this, "Error occured while trying to save the\n" +
			      "General Options to file: cmbProperties", true);
	  }
	  // Auto apply is switched back on for both attribute dialogs after the options are accepted.
	  triconAttDialog.setAutoApply(true);
	  cmAttDialog.setAutoApply(true);
	}
      }
      else if(s == triconAttDialog) {
	// These dialog events are how attribute edits reach the template when auto apply or an apply
	// button fires.
	citemapItem.setTriconAttributes(triconAttDialog.getTriconAttributes());
      }
      else if(s == cmAttDialog) {
	CMAttributes attributes = cmAttDialog.getCMAttributes();
	citemapItem.setCMAttributes(attributes);
      }
      else if(s == shapeGalleryImageSelectorCanvas) {
	// Hover events carry a gallery index. A negative index means the mouse is over no image, so
	// the name field is cleared.
	if(e instanceof MouseOverEvent) {
	  int index = ((MouseOverEvent) e).getIndex();
	  if(index >= 0) {
	    shapeGalleryNameTextField.setText(shapeGalleryScrollPane.filenameAt(index));
	  }
	  else {
	    shapeGalleryNameTextField.setText("");
	  }
	}
	else { //mouse click has caused image dragging to start
	  // The action command holds the gallery index as text. A drag starts only when a template
	  // exists and no drag is already running. A non-numeric command leaves the index at -1.
	  if(citemapItem != null && (addDraggingIndex == -1) ) {
	    try {
	      addDraggingIndex = Integer.parseInt(e.getActionCommand());
	      
	      setCursor(dragCursor);
	    }
	    catch(NumberFormatException ex) {
	      
	    }
	    
	  }
	}
      }
      else if(s == shapeGalleryLoaderThread) {
	// The loader thread's event means the gallery is ready: the loading dialog is closed, the
	// menus are enabled and a first template is created.
	if(CiteMapFrame.loadingDialog != null) {
	  if(loadingDialog.isShowing()) {
	    loadingDialog.dispose();
	  }
	}
	
	enableForLoadingShapes(true);
	
	remove(logoCanvas);
	
	setWaitCursor(waitCursor);
	createTemplate();
	setWaitCursor(Cursor.getDefaultCursor());
	
      }
  }
  
  /**
   * Checking an item shows its dialog and unchecking hides it. Each dialog is refreshed from the
   * template before it is shown, and the tricon dialog is cleared when there is no template.
   */
  public void itemStateChanged(ItemEvent e) {
    Object s = e.getSource();
    if(s == cmAttMenuItem) {
      // check if cmAttMenuItem is checked...
      if(cmAttMenuItem.getState()) {
	// show the dialog
	if(citemapItem != null) {
	  cmAttDialog.setCMAttributes(citemapItem.getCMAttributes());
	}
	cmAttDialog.setVisible(true);
      }
      else {
	// no longer checked: hide the dialog
	if(cmAttDialog.isShowing()) {
	  cmAttDialog.dispose();
	}
      }
    }
    else if(s == triconAttMenuItem) {
      // check if dialog is supposed to be shown or hidden...
      if(triconAttMenuItem.getState()) {
	// show the dialog
	if(citemapItem != null) {
	  // only citemapItem knows how many items are selected,
	  // so let it fill in the dialog.
	  citemapItem.updateTriconAttributesDialog();
	}
	else {
	  triconAttDialog.setAttributes(null);
	}
	triconAttDialog.setVisible(true);
      }
      else {
	// hide the dialog
	if(triconAttDialog.isShowing()) {
	  triconAttDialog.dispose();
	}
      }
    }
  }
  
  /**
   * windowClosed, windowClosing and componentHidden all uncheck the matching menu item, so the
   * checkbox stays in line with the dialog however it was closed.
   */
  public void windowClosed(WindowEvent w) {
    Object s = w.getWindow();
    if(s == triconAttDialog) {
      triconAttMenuItem.setState(false);
    }
    else if(s == cmAttDialog) {
      cmAttMenuItem.setState(false);
    }
  }
  
  public void windowOpened(WindowEvent w) {
  }
  public void windowActivated(WindowEvent w) {
  }
  /**
   * Closing the main window goes through verifyAndExit. If the user cancels at the save prompt,
   * the frame stays open.
   */
  public void windowClosing(WindowEvent w) {
    Object s = w.getWindow();
    if(s == this) {
      verifyAndExit();
    }
    else if(s == triconAttDialog) {
      triconAttMenuItem.setState(false);
    }
    else if(s == cmAttDialog) {
      cmAttMenuItem.setState(false);
    }
  }
  public void windowDeactivated(WindowEvent w) {
  }
  public void windowDeiconified(WindowEvent w) {
  }
  public void windowIconified(WindowEvent w) {
  }
  
  public void componentResized(ComponentEvent e) {
  }
  public void componentMoved(ComponentEvent e) {
  }
  public void componentShown(ComponentEvent e) {
  }
  /**
   * Hiding a dialog, for example by dispose from itemStateChanged, also clears its checkbox.
   */
  public void componentHidden(ComponentEvent e) {
    Object s= e.getComponent();
    if(s == triconAttDialog) {
      triconAttMenuItem.setState(false);
    }
    else if(s == cmAttDialog) {
      cmAttMenuItem.setState(false);
    }
  }
  
  public void mouseClicked(MouseEvent me) {
  }
  public void mousePressed(MouseEvent me) {
  }
  /**
   * Fires only for the gallery canvas, and only when a drag is active. The event point is relative
   * to the canvas, so it is shifted by the difference between the canvas and template screen
   * origins. For example, a canvas at screen (600,100), a template at (0,50) and a release at
   * (10,20) give (610,70) in template coordinates.
   */
  public void mouseReleased(MouseEvent me) {
    if(addDraggingIndex != -1) {
      setWaitCursor(waitCursor);
      ShapeGalleryTricon tricon = new ShapeGalleryTricon();
      tricon.setVrmlFilename(
      shapeGalleryScrollPane.filenameAt(addDraggingIndex));
      tricon.setGuiImage(shapeGalleryScrollPane.imageAt(addDraggingIndex));
      
      // translate me point from the scope of the shapeGallery to the
      // scope of the scene
      Point sGalleryPoint =
      shapeGalleryImageSelectorCanvas.getLocationOnScreen();
      Point templatePoint = citemapItem.getLocationOnScreen();
      me.translatePoint(sGalleryPoint.x-templatePoint.x,
      sGalleryPoint.y-templatePoint.y);
      ((SimpleLandscapeTemplate) citemapItem).addTricon(tricon,
						      me.getPoint());
      setWaitCursor(Cursor.getDefaultCursor());
      // Resetting the index ends the drag so the next click on the gallery can start another one.
      addDraggingIndex = -1;
    }
  }
  public void mouseEntered(MouseEvent me) {
  }
  public void mouseExited(MouseEvent me) {
  }
  
  
    
  /**
   * Must run before a template or the About dialog is created, since both receive m_reginfo.
   * Registered users lose the Register item from the Help menu.
   */
  public void setRegInfo(CMBRegInfo reginfo) {
    m_reginfo = reginfo;
    if(m_reginfo.registered) {
      mHelp.remove(registerMenuItem);
    }
  }
  
  
  /**
   * Gallery loading starts only the first time the frame is shown, while the loader thread is
   * still NEW.
   */
  public void setVisible(boolean val) {
    super.setVisible(val);
    if(val && shapeGalleryLoaderThread.getState() == Thread.State.NEW) {
      
      CiteMapFrame.loadingDialog = new LoadingDialog(this);
      CiteMapFrame.loadingDialog.pack();

      // The loading dialog is centred horizontally 90 pixels below the frame's top, then clamped
      // to the screen. For example, a frame at x=100 with width 800 and a dialog 300 wide gives
      // x=100+400-150=350. The max is applied after the min, so a dialog wider than the screen
      // ends up at 0.
      Rectangle bounds = getBounds();
      Dimension prefSize = CiteMapFrame.loadingDialog.getSize();
      int width = prefSize.width,
	  height = prefSize.height,
	  x = bounds.x+bounds.width/2 - width/2,
	  y = bounds.y+90;
      
      Dimension d = getToolkit().getScreenSize();
      
      x = Math.min(x, d.width - width);
      y = Math.min(y, d.height - height);
      x = Math.max(x, 0);
      y = Math.max(y, 0);
      
      CiteMapFrame.loadingDialog.setBounds(x, y, width, height);
      CiteMapFrame.loadingDialog.setVisible(true);
      // The loader's finishing action event is handled in actionPerformed.
      shapeGalleryScrollPane.startLoadingImages();
    
    
    }
  }
  
}
