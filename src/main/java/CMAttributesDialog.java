/*
 * Shows a top-level window that edits a private CMAttributes through four tabbed panels, which
 * share one colour chooser, with OK, Cancel and Apply buttons below. setCMAttributes copies the
 * caller's settings in, and updatePanels pushes them into the panel setters. OK, Apply, or in
 * auto-apply mode any panel action, runs readFromPanels to pull the values back and then fires one
 * APPLY_CMAttributes event to listeners, which fetch the result with getCMAttributes. Cancel and
 * the window's close box dispose the window without reading the panels.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Color;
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

/**
 * dlg for setting/editing CMAttributes
 */
class CMAttributesDialog extends Frame implements ActionListener, WindowListener {

	/**
	 * Button labels; CANCEL is also used to restore the Cancel button's label when auto-apply is
	 * switched off.
	 */
	protected  String OK = "OK";
	protected  String CANCEL = "Cancel";
	protected  String APPLY = "Apply";

	protected Button m_okButton;
	protected Button m_applyButton;
	protected Button m_cancelButton;

	/**
	 * Created once in populate and handed to every panel, so all colour choices go through this
	 * one dialog, owned by this frame.
	 */
	protected ColorSelectorDialog m_colorSelectorDialog;

	/**
	 * The edited copy, owned by this dialog. setCMAttributes writes into it rather than replacing
	 * it, and getCMAttributes hands out this same object, so a caller that keeps the reference
	 * sees later applies.
	 */
	protected CMAttributes m_CMAttributes;
	/**
	 * Set by the first setVisible(true), which limits packing and positioning to that first
	 * showing.
	 */
	protected boolean m_beenVisible;

	protected CMLabelAttributesPanel cmLabelPanel;
	protected TriconLabelAttributesPanel triconLabelPanel;
	protected AbstractAttributesPanel abstractPanel;
	protected SceneAttributesPanel scenePanel;
	protected TabbedPanel tabbedPanel;
	
	/**
	 * Chain built by AWTEventMulticaster; it is null while no listener is registered, which
	 * actionPerformed checks before firing.
	 */
	protected ActionListener m_actionListener;
	/**
	 * When true, panel actions trigger an apply and OK and Apply are hidden; the title-only
	 * constructor leaves it at Java's default false.
	 */
	protected boolean m_autoApply;


	public CMAttributesDialog() {
		super();
		m_autoApply = false;
		m_CMAttributes = new CMAttributes();
		m_beenVisible = false;
		populate();
	}

	public CMAttributesDialog(String title) {
		super(title);
		m_CMAttributes = new CMAttributes();
		m_beenVisible = false;
		populate();
	}

	/**
	 * Builds the component tree that every later call relies on. The colour dialog comes first
	 * because each panel takes it in its constructor, then the four panels go into a TabbedPanel
	 * at the Frame's centre and the button row goes at its south. Both constructors call this, so
	 * setAutoApply, updatePanels and readFromPanels can count on the panels and buttons existing.
	 */
	private void populate() {

		this.addWindowListener(this);

		setBackground(Color.lightGray);

		// Create the color dialog that will be used by edit panels
		m_colorSelectorDialog = new ColorSelectorDialog(this, "Color", true);

		// Create the various edit panels

		scenePanel = new SceneAttributesPanel(m_colorSelectorDialog);
		cmLabelPanel = new CMLabelAttributesPanel(m_colorSelectorDialog);
		triconLabelPanel = new TriconLabelAttributesPanel(m_colorSelectorDialog);
		abstractPanel = new AbstractAttributesPanel(m_colorSelectorDialog);

		// Add the various panels to a tabbed panel

		tabbedPanel = new TabbedPanel();
		
		tabbedPanel.addItem("Scene Attributes", scenePanel);
		tabbedPanel.addItem("CiteMap Label", cmLabelPanel);
		tabbedPanel.addItem("Tricon Labels", triconLabelPanel);
		tabbedPanel.addItem("Abstract", abstractPanel);

		this.add("Center", tabbedPanel);

		// Add the Ok-Cancel panel

		Panel buttonPanel = new Panel();

		// One row of three cells: OK, Cancel and Apply sit at gridx 0, 1 and 2, each with 10-pixel
		// insets and equal weights, so spare width is split evenly.
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints grid_constraints = new GridBagConstraints();
		grid_constraints.fill = GridBagConstraints.NONE;
		grid_constraints.anchor = GridBagConstraints.CENTER;
		grid_constraints.insets = new Insets(10, 10, 10, 10);
		grid_constraints.weightx = 0.33;
		grid_constraints.weighty = 0.33;

		buttonPanel.setLayout(gridbag);

		m_okButton = new Button(OK);
		m_okButton.addActionListener(this);
		grid_constraints.gridx = 0;
		grid_constraints.gridy = 0;
		gridbag.setConstraints(m_okButton, grid_constraints);
		buttonPanel.add(m_okButton);

		m_cancelButton = new Button(CANCEL);
		m_cancelButton.addActionListener(this);
		grid_constraints.gridx = 1;
		grid_constraints.gridy = 0;
		gridbag.setConstraints(m_cancelButton, grid_constraints);
		buttonPanel.add(m_cancelButton);

		m_applyButton = new Button(APPLY);
		m_applyButton.addActionListener(this);
		grid_constraints.gridx = 2;
		grid_constraints.gridy = 0;
		gridbag.setConstraints(m_applyButton, grid_constraints);
		buttonPanel.add(m_applyButton);

		this.add("South", buttonPanel);

	}

	/**
	 * On the first showing, packs the window to its preferred size and places the top-left corner
	 * 275 pixels left of and 175 pixels above the screen centre; on a 1920 by 1080 screen that is
	 * (685, 365). Later showings keep whatever bounds the window has.
	 */
	public void setVisible(boolean b) {

		if (b && !m_beenVisible) {

			// Pack
			Dimension dim;
			pack();

			// Position to center of screen
			dim = getToolkit().getScreenSize();
			Dimension d = getSize();
			setBounds(dim.width / 2 - 275, dim.height / 2 - 175, d.width, d.height);

			m_beenVisible = true;
		}

		super.setVisible(b);

	}

	public void actionPerformed(ActionEvent event) {

		// In auto-apply mode the panels report here too; their events are neither Cancel nor OK,
		// so they apply and notify but leave the window open.
		Object object = event.getSource();

		// Cancel only closes the window; OK applies like Apply, then closes it. dispose is skipped
		// when the window is not on screen.
		if (object == m_cancelButton) {
			if (isShowing()) {
				dispose();
			}
			return;
		} else {
			// all other buttons (OK, Apply, etc)
			readFromPanels();

			// Notify listeners
			if (m_actionListener != null) {
				// Fired after readFromPanels, so listeners calling getCMAttributes see the new
				// values; the source is this dialog and the command string is APPLY_CMAttributes.
				m_actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"APPLY_CMAttributes"));
			}
			if (object == m_okButton && isShowing()) {
				dispose();
			}
		}
	}

	/**
	 * The close box behaves like Cancel: no panel values are read and no event fires. The
	 * remaining WindowListener methods exist only because the interface requires them and do
	 * nothing.
	 */
	public void windowClosing(WindowEvent e) {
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

	public boolean getAutoApply() {
		return m_autoApply;
	}

	/**
	 * Switches between two modes. With auto-apply the dialog listens to all four panels and keeps
	 * only the Cancel button, relabelled Close; without it the listeners are removed and all three
	 * buttons return. validate lays out the button row again after the visibility changes.
	 */
	public void setAutoApply(boolean b) {

		m_autoApply = b;
		
		if (m_autoApply) {
			scenePanel.addActionListener(this);
			cmLabelPanel.addActionListener(this);
			triconLabelPanel.addActionListener(this);
			abstractPanel.addActionListener(this);
			m_okButton.setVisible(false);
			m_applyButton.setVisible(false);
			m_cancelButton.setLabel("Close");			
		} else {
			scenePanel.removeActionListener(this);
			cmLabelPanel.removeActionListener(this);
			triconLabelPanel.removeActionListener(this);
			abstractPanel.removeActionListener(this);
			m_okButton.setVisible(true);
			m_applyButton.setVisible(true);
			m_cancelButton.setLabel(CANCEL);			
		}
		
		this.validate();
	}

	/**
	 * Copies ce into the dialog's own object, so the dialog never writes to ce itself, then
	 * refreshes every panel from that copy.
	 */
	public void setCMAttributes(CMAttributes ce) {
		m_CMAttributes.copy(ce);
		updatePanels();
	}

	public CMAttributes getCMAttributes() {
		return m_CMAttributes;
	}

	// ------------------------ PROTECTED ----------------------------------

	protected void updatePanels() {

		// Only scene, label and abstract settings have panel controls. Filenames, framework, embed
		// size, frames settings and lastViewPostfix are not shown and pass through readFromPanels
		// unchanged. Only the CiteMap label group has a title, and the abstract panel uses just
		// the include, colour and transparency fields of abstractAttributes plus abstractDelay.
		scenePanel.setBackgroundColor(m_CMAttributes.backgroundColor);
		scenePanel.setIncludeFloor(m_CMAttributes.includeFloor);
		scenePanel.setFloorColor(m_CMAttributes.floorColor);
		scenePanel.setIncludeBackWall(m_CMAttributes.includeBackWall);
		scenePanel.setBackWallColor(m_CMAttributes.backWallColor);
		scenePanel.setBackWallHeight(m_CMAttributes.backWallHeight);
		scenePanel.setIncludeSideWalls(m_CMAttributes.includeSideWall);
		scenePanel.setSideWallsColor(m_CMAttributes.sideWallColor);
		scenePanel.setSideWallsHeight(m_CMAttributes.sideWallHeight);

		cmLabelPanel.setIncludeLabel(m_CMAttributes.cmLabelAttributes.includeLabel);
		cmLabelPanel.setLabelColor(m_CMAttributes.cmLabelAttributes.labelColor);
		cmLabelPanel.setLabelTransparency(m_CMAttributes.cmLabelAttributes.labelTransparency);
		cmLabelPanel.setIncludePlacard(m_CMAttributes.cmLabelAttributes.includePlacard);
		cmLabelPanel.setPlacardColor(m_CMAttributes.cmLabelAttributes.placardColor);
		cmLabelPanel.setPlacardTransparency(m_CMAttributes.cmLabelAttributes.placardTransparency);
		cmLabelPanel.setTitle(m_CMAttributes.cmLabelAttributes.title); 
		cmLabelPanel.setPosition(m_CMAttributes.cmLabelAttributes.position);

		triconLabelPanel.setIncludeLabel(m_CMAttributes.labelAttributes.includeLabel);
		triconLabelPanel.setLabelColor(m_CMAttributes.labelAttributes.labelColor);
		triconLabelPanel.setLabelTransparency(m_CMAttributes.labelAttributes.labelTransparency);
		triconLabelPanel.setIncludePlacard(m_CMAttributes.labelAttributes.includePlacard);
		triconLabelPanel.setPlacardColor(m_CMAttributes.labelAttributes.placardColor);
		triconLabelPanel.setPlacardTransparency(m_CMAttributes.labelAttributes.placardTransparency);
		triconLabelPanel.setPosition(m_CMAttributes.labelAttributes.position);
		
		abstractPanel.setIncludeAbstract(m_CMAttributes.abstractAttributes.includeLabel);
		abstractPanel.setAbstractColor(m_CMAttributes.abstractAttributes.labelColor);
		abstractPanel.setAbstractTransparency(m_CMAttributes.abstractAttributes.labelTransparency);
		abstractPanel.setDelay(m_CMAttributes.abstractDelay);
}

	/**
	 * Mirrors updatePanels: each getter result is assigned straight into the stored object, and
	 * fields without a control keep the values last set by setCMAttributes.
	 */
	protected void readFromPanels() {

		m_CMAttributes.backgroundColor = scenePanel.getBackgroundColor();
		m_CMAttributes.includeFloor = scenePanel.getIncludeFloor();
		m_CMAttributes.floorColor = scenePanel.getFloorColor();
		m_CMAttributes.includeBackWall = scenePanel.getIncludeBackWall();
		m_CMAttributes.backWallColor = scenePanel.getBackWallColor();
		m_CMAttributes.backWallHeight = scenePanel.getBackWallHeight();
		m_CMAttributes.includeSideWall = scenePanel.getIncludeSideWalls();
		m_CMAttributes.sideWallColor = scenePanel.getSideWallsColor();
		m_CMAttributes.sideWallHeight = scenePanel.getSideWallsHeight();

		m_CMAttributes.cmLabelAttributes.includeLabel = cmLabelPanel.getIncludeLabel();
		m_CMAttributes.cmLabelAttributes.labelColor = cmLabelPanel.getLabelColor();
		m_CMAttributes.cmLabelAttributes.labelTransparency = cmLabelPanel.getLabelTransparency();
		m_CMAttributes.cmLabelAttributes.includePlacard = cmLabelPanel.getIncludePlacard();
		m_CMAttributes.cmLabelAttributes.placardColor = cmLabelPanel.getPlacardColor();
		m_CMAttributes.cmLabelAttributes.placardTransparency = cmLabelPanel.getPlacardTransparency();
		m_CMAttributes.cmLabelAttributes.title = cmLabelPanel.getTitle();
		m_CMAttributes.cmLabelAttributes.position = cmLabelPanel.getPosition();

		m_CMAttributes.labelAttributes.includeLabel = triconLabelPanel.getIncludeLabel();
		m_CMAttributes.labelAttributes.labelColor = triconLabelPanel.getLabelColor();
		m_CMAttributes.labelAttributes.labelTransparency = triconLabelPanel.getLabelTransparency();
		m_CMAttributes.labelAttributes.includePlacard = triconLabelPanel.getIncludePlacard();
		m_CMAttributes.labelAttributes.placardColor = triconLabelPanel.getPlacardColor();
		m_CMAttributes.labelAttributes.placardTransparency = triconLabelPanel.getPlacardTransparency();
		m_CMAttributes.labelAttributes.position = triconLabelPanel.getPosition();
		
		m_CMAttributes.abstractAttributes.includeLabel = abstractPanel.getIncludeAbstract();
		m_CMAttributes.abstractAttributes.labelColor = abstractPanel.getAbstractColor();
		m_CMAttributes.abstractAttributes.labelTransparency = abstractPanel.getAbstractTransparency();
		m_CMAttributes.abstractDelay = abstractPanel.getDelay();
	}

	public ColorSelectorDialog getColorSelectorDialog() {
		return m_colorSelectorDialog;
	}

	/**
	* Add action listener
	*/
	public void addActionListener(ActionListener l)
	{
		// AWTEventMulticaster.add returns l itself when no listener exists yet and a chained
		// multicaster otherwise; remove returns null once the last listener is gone.
		m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
	}

	/**
	* Remove action listener
	*/
	public void removeActionListener(ActionListener l)
	{
		m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
	}

}
