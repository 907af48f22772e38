/*
 * Panel for editing a grid layout. It puts an SLCanvas in the centre and row and column pickers
 * along the bottom. Saving, loading, VRML export, clipboard, selection and attribute calls are all
 * forwarded unchanged to that canvas. A picker change parses the chosen number and resizes the
 * canvas grid.
 */
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

/**
 * Everything but the pickers is delegated to sl, so it holds no document state of its own.
 */
class SimpleLandscapeTemplate extends TemplatePanel implements ItemListener {
	SLCanvas sl;
	Choice numRowsChoice;
	Choice numColumnsChoice;

	SimpleLandscapeTemplate(Frame parentFrame, ShapeGalleryScrollPane shapeGallery,
				TriconAttributesDialog tad, CMBRegInfo regInfo) {
		setLayout(new BorderLayout());

		Container p = new Panel();
		numColumnsChoice = new Choice();
		numColumnsChoice.addItemListener(this);
		numRowsChoice = new Choice();
		numRowsChoice.addItemListener(this);
		int i;
		// Both pickers list 5 through 20 inclusive, which are the only grid sizes a user can pick
		// here.
		for (i = 5; i <= 20; i++) {
			String s = String.valueOf(i);
			numColumnsChoice.add(s);
			numRowsChoice.add(s);
		}
		p.add(new Label("Columns:", Label.RIGHT));
		p.add(numColumnsChoice);
		p.add(new Label("Rows:", Label.RIGHT));
		p.add(numRowsChoice);
		add("South", p);
		sl = new SLCanvas(parentFrame, shapeGallery, tad, regInfo);
		add("Center", sl);
	}

	public void writeCMB(ObjectOutputStream oos) throws IOException {
		sl.writeCMB(oos);
	}

	public void readCMB(ObjectInputStream ois) throws Exception {
		sl.readCMB(ois);
	}

	public void writeVRML(String filename, Properties context) {
		sl.writeVRML(filename, context);
	}

	/**
	 * Only asks the canvas to repaint; the panel itself draws nothing beyond its children.
	 */
	public void paint(Graphics g) {
		sl.repaint();
	}

	public void setNumRowsChoice(int r) {
		// AWT's Choice.select does nothing when the string isn't listed, so a value outside 5 to
		// 20 leaves the picker as it was. A programmatic select fires no ItemEvent, so this
		// updates only the display and doesn't resize the canvas.
		numRowsChoice.select(Integer.toString(r));
	}

	public void setNumColumnsChoice(int c) {
		numColumnsChoice.select(Integer.toString(c));
	}

	public void cut() {
		sl.cut();
	}

	public void copy() {
		sl.copy();
	}

	public void paste() {
		sl.paste();
	}

	public void selectAll() {
		sl.selectAll();
	}

	public void deselectAll() {
		sl.deselectAll();
	}

	public void invertSelection() {
		sl.invertSelection();
	}

	public String openFilename() {
		// Reads the canvas field directly rather than through a method.
		return sl.openFilename;
	}

	public void setOpenFilename(String s) {
		sl.openFilename = s;
	}

	public void setCMAttributes(CMAttributes s) {
		sl.setCMAttributes(s);
	}

	public CMAttributes getCMAttributes() {
		return sl.getCMAttributes();
	}

	public TriconTree getTriconTree() {
		return sl.tricons;
	}

	public void addTricon(ShapeGalleryTricon tricon, Point p) {
		sl.addTricon(tricon, p);
	}

	public boolean modified() {
		return sl.modified();
	}

	public void setTriconAttributes(Tricon s) {
		sl.setTriconAttributes(s);
	}

	public void updateTriconAttributesDialog() {
		sl.updateTriconAttributesDialog();
	}

	public void setDoneWritingDialogBotherState(boolean s) {
		sl.setDoneWritingDialogBotherState(s);
	}

	public boolean getDoneWritingDialogBotherState() {
		return sl.getDoneWritingDialogBotherState();
	}

	public void setHaveShownDoneWritingDialog(boolean s) {
		sl.setHaveShownDoneWritingDialog(s);
	}

	public boolean getHaveShownDoneWritingDialog() {
		return sl.getHaveShownDoneWritingDialog();
	}

	public void itemStateChanged(ItemEvent e) {
		// Any source other than the rows picker is treated as the columns picker. The parse guards
		// are never hit by the listed items, which are all numeric.
		if (e.getSource() == numRowsChoice) {
			try {
				int i = Integer.parseInt(numRowsChoice.getSelectedItem());
				sl.setNumRows(i);
			} catch (NumberFormatException nfe) {
			}
		} else {
			try {
				int i = Integer.parseInt(numColumnsChoice.getSelectedItem());
				sl.setNumColumns(i);
			} catch (NumberFormatException nfe) {
			}
		}
	}
}
