/*
 * Covers the File menu end to end: New with its save prompt, Save and Open of a .cmb file and what
 * a reopened citemap restores, the report given when a saved file no longer matches the shape
 * gallery, and Generate writing a world and a page. File choosers are answered in advance with
 * AppFixture.answerFile and message boxes with AppFixture.answer, so each menu call runs without a
 * user. Files go to a new temporary directory for each test, and reopening uses a new frame so
 * nothing carries over in memory.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;

public class FileTest
{
	CiteMapFrame frame;
	File dir;

	@Before
	public void start() throws Exception
	{
		frame = AppFixture.startFrame();
		dir = Files.createTempDirectory("citemap-files").toFile();
	}

	/**
	 * ISO-8859-1 turns each byte into one char, so generated text can be compared exactly;
	 * WorldTest reads its output with this too.
	 */
	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
	}

	void save(String name) throws Exception
	{
		// The chooser answer must be queued before the menu item opens the chooser.
		AppFixture.answerFile(new File(dir, name));
		AppFixture.menu(frame, CiteMapFrame.saveMenuItem);
	}

	void open(String name) throws Exception
	{
		AppFixture.answerFile(new File(dir, name));
		AppFixture.menu(frame, CiteMapFrame.openMenuItem);
	}

	@Test
	public void newAsksToSaveAModifiedCitemapThenStartsEmpty() throws Exception
	{
		AppFixture.drop(frame, "Pyramid.wrl", 2, 2);
		AppFixture.Answer yes = AppFixture.answer("do you want to save it?", "Yes");
		// Yes to the save prompt followed by a cancelled file chooser (null) must abandon New, so
		// the tricon at (2,2) is still there.
		AppFixture.answerFile((File)null);
		AppFixture.menu(frame, CiteMapFrame.newMenuItem);
		yes.done();
		AppFixture.sync();
		assertNotNull(AppFixture.tricon(frame, 2, 2));
		// No discards the changes: the new citemap is empty and not marked modified.
		AppFixture.Answer no = AppFixture.answer("do you want to save it?", "No");
		AppFixture.menu(frame, CiteMapFrame.newMenuItem);
		no.done();
		assertEquals(0, AppFixture.canvas(frame).tricons.numberChildren());
		assertFalse(frame.citemapItem.modified());
	}

	@Test
	public void savedCitemapOpensAgainWithGridAttributesTriconsAndFieldValues() throws Exception
	{
		SimpleLandscapeTemplate slt = (SimpleLandscapeTemplate)frame.citemapItem;
		// Seven rows make tile (3,6) exist, and the row count is one of the values checked after
		// reopening.
		EditTest.choose(slt, slt.numRowsChoice, "7");
		CMAttributes a = frame.citemapItem.getCMAttributes();
		a.floorColor = java.awt.Color.green;
		a.cmLabelAttributes.title = "My map";
		frame.citemapItem.setCMAttributes(a);
		AppFixture.drop(frame, "Pyramid.wrl", 3, 6);
		ShapeGalleryTricon t = (ShapeGalleryTricon)AppFixture.tricon(frame, 3, 6);
		t.label = "Kept";
		((ProtoField)t.getProtoFieldVector().elementAt(0)).setValue("0.25");

		// The first name lacks the .cmb ending and is refused; the chooser is asked again and gets
		// map.cmb, so only that file is written and the citemap counts as saved.
		AppFixture.Answer refused = AppFixture.answer("must end with \".cmb\"", "OK");
		AppFixture.answerFile(new File(dir, "map.txt"), new File(dir, "map.cmb"));
		AppFixture.menu(frame, CiteMapFrame.saveMenuItem);
		refused.done();
		assertTrue(new File(dir, "map.cmb").exists());
		assertFalse(new File(dir, "map.txt").exists());
		assertFalse(frame.citemapItem.modified());

		// A new frame opening the saved file must restore the row count and its Choice, the floor
		// colour, title, label and both field values.
		frame = AppFixture.startFrame();
		open("map.cmb");
		SLCanvas c = AppFixture.canvas(frame);
		assertEquals(7, c.getNumRows());
		assertEquals("7", ((SimpleLandscapeTemplate)frame.citemapItem).numRowsChoice.getSelectedItem());
		assertEquals(java.awt.Color.green, frame.citemapItem.getCMAttributes().floorColor);
		assertEquals("My map", frame.citemapItem.getCMAttributes().cmLabelAttributes.title);
		ShapeGalleryTricon back = (ShapeGalleryTricon)AppFixture.tricon(frame, 3, 6);
		assertEquals("Kept", back.label);
		assertEquals("0.25", ((ProtoField)back.getProtoFieldVector().elementAt(0)).getValue());
		// The second field was never set, so it comes back with the shape's default value.
		assertEquals("[ 1 0 0, 0 1 0, 0 0 1, 1 1 0, 0.5 0.5 0.5 ]",
			((ProtoField)back.getProtoFieldVector().elementAt(1)).getValue());
		assertNotNull(back.getGuiImage());
	}

	@Test
	public void openReportsMissingShapesAndChangedProtoFields() throws Exception
	{
		// Three tricons are saved in states the gallery no longer matches: (1,0) names a shape
		// file that does not exist, and the first field of both Pyramids is renamed.
		AppFixture.drop(frame, "Pyramid.wrl", 0, 0);
		AppFixture.drop(frame, "ImagePanel.wrl", 1, 0);
		AppFixture.drop(frame, "Pyramid.wrl", 2, 0);
		((ShapeGalleryTricon)AppFixture.tricon(frame, 1, 0)).setVrmlFilename("Gone.wrl");
		((ProtoField)((ShapeGalleryTricon)AppFixture.tricon(frame, 0, 0)).getProtoFieldVector().elementAt(0)).setName("opacity");
		((ProtoField)((ShapeGalleryTricon)AppFixture.tricon(frame, 2, 0)).getProtoFieldVector().elementAt(0)).setName("opacity");
		save("old.cmb");
		frame = AppFixture.startFrame();
		open("old.cmb");
		// Opening shows one report that names the missing file and also mentions the mismatched
		// fields.
		String report = AppFixture.text(AppFixture.waitForDialog("Gone.wrl"));
		assertTrue(report.contains("It is not in the ShapeGallery"));
		assertTrue(report.contains("PROTO fields in the cmb file are inconsistent"));
		// The tricon without a shape is left out, and the Pyramid's field takes its gallery name
		// again.
		assertNull(AppFixture.tricon(frame, 1, 0));
		ProtoField f = (ProtoField)((ShapeGalleryTricon)AppFixture.tricon(frame, 0, 0)).getProtoFieldVector().elementAt(0);
		assertEquals("transparency", f.getName());
		// Setting a value on (0,0)'s field leaves (2,0)'s at "0", so after the reload the two
		// tricons do not share field objects.
		f.setValue("0.5");
		assertEquals("0", ((ProtoField)((ShapeGalleryTricon)AppFixture.tricon(frame, 2, 0)).getProtoFieldVector().elementAt(0)).getValue());
	}

	@Test
	public void generateWritesWorldAndPageMarkedAsEvaluationCopy() throws Exception
	{
		AppFixture.drop(frame, "ViewPost.wrl", 0, 0);
		AppFixture.drop(frame, "Pyramid.wrl", 2, 1);
		ShapeGalleryTricon t = (ShapeGalleryTricon)AppFixture.tricon(frame, 2, 1);
		// The quote, backslash and newline test how strings are escaped in the world written
		// below.
		t.label = "Say \"hi\"";
		t.abstractStr = "back\\slash\nsecond line";
		CMAttributes a = frame.citemapItem.getCMAttributes();
		// world.txt lacks the .wrl ending, so Generate must refuse and write nothing.
		a.vrmlFilename = new File(dir, "world.txt").getPath();
		a.embedHTMLFilename = new File(dir, "world.htm").getPath();
		frame.citemapItem.setCMAttributes(a);

		// The answers come in order: confirm Generate, accept the refusal, then cancel when the
		// Generate prompt comes back.
		AppFixture.Answer refused = AppFixture.answer("Generate", "OK",
			"must end with \".wrl\"", "OK", "Generate", "Cancel");
		AppFixture.menu(frame, CiteMapFrame.genVRMLMenuItem);
		refused.done();
		assertFalse(new File(dir, "world.txt").exists());

		a = frame.citemapItem.getCMAttributes();
		a.vrmlFilename = new File(dir, "world.wrl").getPath();
		frame.citemapItem.setCMAttributes(a);
		AppFixture.Answer ok = AppFixture.answer("Generate", "OK", "Finished Writing Files", "Close");
		AppFixture.menu(frame, CiteMapFrame.genVRMLMenuItem);
		ok.done();
		String world = read(new File(dir, "world.wrl"));
		assertTrue(world.startsWith("#VRML V2.0 utf8"));
		// The label is written with its quotes escaped, and the abstract becomes one string per
		// line with its backslash doubled.
		AppFixture.assertContains(world,
			"\"user = Evaluation Copy - Unregistered\"",
			"PROTO CMBIcon [",
			"DEF View1 Viewpoint {",
			"string [\"Say \\\"hi\\\"\"]",
			"onString [\"back\\\\slash\",\"second line\"]");
		// The page embeds the world by its bare file name, not its full path; Generate must also
		// leave the canvas's tricons in place and open the page in the browser.
		assertTrue(read(new File(dir, "world.htm")).contains("<embed src=\"world.wrl\""));
		assertEquals(2, AppFixture.canvas(frame).tricons.numberChildren());
		assertTrue(new BrowserController().WWW_GetWindowInfo("NETSCAPE").contains("world.htm"));
	}
}
