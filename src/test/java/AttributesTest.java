/*
 * Drives the main window as a user does, through AppFixture. The tests drop shapes from the
 * gallery onto tiles, open the attribute dialogs through their menu check items and type into
 * fields with the text events the dialogs listen for. Any modal dialog is answered from a
 * background thread started before the action that opens it. Each test starts its own frame in the
 * @Before method.
 */
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.TextComponent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.io.File;
import org.junit.Before;
import org.junit.Test;

public class AttributesTest
{
	CiteMapFrame frame;

	@Before
	public void start() throws Exception
	{
		frame = AppFixture.startFrame();
	}

	static void type(TextComponent field, String text) throws Exception
	{
		// Dispatching the TextEvent directly makes the dialog's text listener run; sync then waits
		// for it to finish.
		field.setText(text);
		field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
		AppFixture.sync();
	}

	static void check(CiteMapFrame frame, Checkbox box, boolean state) throws Exception
	{
		box.setState(state);
		frame.itemStateChanged(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
		AppFixture.sync();
	}

	@Test
	public void triconAttributesAreAppliedToTheSelectedTriconAsTyped() throws Exception
	{
		AppFixture.drop(frame, "Pyramid.wrl", 0, 0);
		AppFixture.drop(frame, "ViewPost.wrl", 1, 0);
		CiteMapFrame.triconAttMenuItem.setState(true);
		frame.itemStateChanged(new ItemEvent(CiteMapFrame.triconAttMenuItem, ItemEvent.ITEM_STATE_CHANGED,
			CiteMapFrame.triconAttMenuItem, ItemEvent.SELECTED));
		TriconAttributesDialog d = CiteMapFrame.triconAttDialog;
		assertTrue(d.isShowing());
		// Saving to a temporary file clears the modified flag, so the later assertTrue shows that
		// typing alone marked the citemap as changed.
		AppFixture.answerFile(File.createTempFile("map", ".cmb"));
		AppFixture.menu(frame, CiteMapFrame.saveMenuItem);
		// Clicking the tile selects its tricon, so the dialog's fields edit that tricon.
		AppFixture.clickTile(frame, 0, 0, false);
		assertFalse(frame.citemapItem.modified());
		type(d.urlTextField, "http://example.org/a.htm");
		type(d.descTextField, "A \"quoted\" title");
		type(d.labelTextField, "A label");
		type(d.abstractTextArea, "An abstract");
		type((TextComponent)d.m_fieldValueComponentVector.elementAt(0), "0.5");
		ShapeGalleryTricon t = (ShapeGalleryTricon)AppFixture.tricon(frame, 0, 0);
		assertEquals("http://example.org/a.htm", t.WWWAnchor);
		assertEquals("A \"quoted\" title", t.descStr);
		assertEquals("A label", t.label);
		assertEquals("An abstract", t.abstractStr);
		assertEquals("0.5", ((ProtoField)t.getProtoFieldVector().elementAt(0)).getValue());
		assertTrue(frame.citemapItem.modified());

		type(d.rotationTextField, "45");
		// An invalid entry is rejected: the field goes back to 45 and the tricon keeps a yRotation
		// of 45.
		type(d.rotationTextField, "4x");
		assertEquals("45", d.rotationTextField.getText());
		assertEquals(45, AppFixture.tricon(frame, 0, 0).yRotation);

		// The answering thread starts before the checkbox event because the confirmation dialog it
		// must press OK on may block this thread.
		AppFixture.Answer portal = AppFixture.answer("Portal flag to true", "OK");
		d.portalCheckbox.setState(true);
		d.itemStateChanged(new ItemEvent(d.portalCheckbox, ItemEvent.ITEM_STATE_CHANGED, d.portalCheckbox, ItemEvent.SELECTED));
		portal.done();
		assertTrue(AppFixture.tricon(frame, 0, 0).portal);
	}

	@Test
	public void autoCalScalesToTheImageAndRetrieveTakesTheBrowserPage() throws Exception
	{
		AppFixture.drop(frame, "ImagePanel.wrl", 1, 1);
		TriconAttributesDialog d = CiteMapFrame.triconAttDialog;
		d.m_imageFilenameTextComponent.setText(new File(AppFixture.appDir, "shapes/ImagePanel.jpg").getPath());
		d.actionPerformed(new java.awt.event.ActionEvent(d.m_autoCalButton, 0, "AutoCal"));
		assertEquals("1 0.5 1", d.m_imageScaleTextComponent.getText());

		// With no browser to talk to, Retrieve shows an error. After the manual is opened,
		// Retrieve over a non-empty URL asks before overwriting, then takes the page's title and
		// address.
		AppFixture.Answer none = AppFixture.answer("Could not communicate with Web Browser", "OK");
		d.actionPerformed(new java.awt.event.ActionEvent(d.retrieveButton, 0, "Retrieve"));
		none.done();
		AppFixture.menu(frame, CiteMapFrame.manualMenuItem);
		AppFixture.Answer overwrite = AppFixture.answer("Really Retrieve?", "Yes");
		type(d.urlTextField, "old");
		d.actionPerformed(new java.awt.event.ActionEvent(d.retrieveButton, 0, "Retrieve"));
		overwrite.done();
		AppFixture.sync();
		assertEquals("CiteMap Builder Manual", AppFixture.tricon(frame, 1, 1).descStr);
		assertTrue(AppFixture.tricon(frame, 1, 1).WWWAnchor.endsWith("CiteMap/index.htm"));
	}

	@Test
	public void colourChooserSetsSceneColoursAndAddsCustomColours() throws Exception
	{
		CiteMapFrame.cmAttMenuItem.setState(true);
		frame.itemStateChanged(new ItemEvent(CiteMapFrame.cmAttMenuItem, ItemEvent.ITEM_STATE_CHANGED,
			CiteMapFrame.cmAttMenuItem, ItemEvent.SELECTED));
		CMAttributesDialog cm = CiteMapFrame.cmAttDialog;
		ColorSelectorDialog chooser = cm.getColorSelectorDialog();

		AppFixture.press(cm.scenePanel, "Select...");
		Dialog shown = AppFixture.waitForDialog("Basic colors:");
		assertEquals(20, chooser.m_basicColorCanvas.getSelectedIndex());
		// With 22-by-18 cells, (7,43) is column 0, row 2, which is index 16: the full red swatch
		// of the default grid.
		AppFixture.mouse(chooser.m_basicColorCanvas, MouseEvent.MOUSE_PRESSED, new Point(7, 43), 0);
		AppFixture.press(shown, "OK");
		AppFixture.sync();
		assertEquals(Color.red, frame.citemapItem.getCMAttributes().backgroundColor);

		AppFixture.press(cm.scenePanel, "Select...");
		shown = AppFixture.waitForDialog("Basic colors:");
		// The custom grid is checked after the second add: its selection sits at index 8, while
		// after OK the first custom slot holds the colour.
		AppFixture.press(shown, "Define Custom Colors >>");
		AppFixture.sync();
		chooser.m_colorMixer.setColor(new Color(10, 20, 30));
		AppFixture.press(shown, "Add to Custom Colors");
		AppFixture.sync();
		AppFixture.press(shown, "Add to Custom Colors");
		AppFixture.sync();
		assertEquals(8, chooser.m_customColorCanvas.getSelectedIndex());
		AppFixture.press(shown, "OK");
		AppFixture.sync();
		assertEquals(new Color(10, 20, 30), chooser.getCustomColorArray()[0]);
		assertEquals(new Color(10, 20, 30), frame.citemapItem.getCMAttributes().backgroundColor);

		AppFixture.press(cm.scenePanel.m_floorSelectButton);
		AppFixture.press(AppFixture.waitForDialog("Basic colors:"), "OK");
		AppFixture.sync();
		assertEquals(new Color(192, 192, 192), frame.citemapItem.getCMAttributes().floorColor);

		AppFixture.press(cm.scenePanel, "Select...");
		// Cancel leaves the background at the colour chosen before.
		AppFixture.press(AppFixture.waitForDialog("Basic colors:"), "Cancel");
		AppFixture.sync();
		assertEquals(new Color(10, 20, 30), frame.citemapItem.getCMAttributes().backgroundColor);

		// With auto-apply off, the floor change reaches the citemap only when the dialog's OK is
		// pressed.
		cm.setAutoApply(false);
		cm.scenePanel.setIncludeFloor(false);
		AppFixture.press(cm, "OK");
		AppFixture.sync();
		assertFalse(frame.citemapItem.getCMAttributes().includeFloor);
	}
}
