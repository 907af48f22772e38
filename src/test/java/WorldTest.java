/*
 * Calls the canvas's writeVRML directly instead of the Generate menu and reads back the written
 * world to check what each citemap setting adds or leaves out. The done-writing dialog is switched
 * off in @Before, so only dialogs a test answers can appear. write() points all four output files
 * into a temporary folder, applies the attributes and returns the world text.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Before;
import org.junit.Test;

/** The world and pages that Generate VRML writes, for the citemap's settings. */
public class WorldTest
{
	CiteMapFrame frame;
	SLCanvas canvas;
	File dir;

	@Before
	public void start() throws Exception
	{
		frame = AppFixture.startFrame();
		canvas = AppFixture.canvas(frame);
		canvas.setDoneWritingDialogBotherState(false);
		canvas.setHaveShownDoneWritingDialog(true);
		dir = Files.createTempDirectory("citemap-world").toFile();
	}

	String write(CMAttributes a) throws Exception
	{
		a.vrmlFilename = new File(dir, "w.wrl").getPath();
		a.framesHTMLFilename = new File(dir, "w_FR.htm").getPath();
		a.initialTargetFilename = new File(dir, "w_IT.htm").getPath();
		a.embedHTMLFilename = new File(dir, "w_EM.htm").getPath();
		canvas.setCMAttributes(a);
		canvas.writeVRML(a.vrmlFilename, new Properties());
		return FileTest.read(new File(a.vrmlFilename));
	}

	@Test
	public void framesWorldTargetsLinksAndPlacesTricons() throws Exception
	{
		AppFixture.drop(frame, "Pyramid.wrl", 0, 0);
		AppFixture.drop(frame, "Pyramid.wrl", 4, 1);
		AppFixture.drop(frame, "ViewPost.wrl", 2, 4);
		// The leading space is dropped and the inner one becomes an underscore, giving the
		// viewpoint name View_1 in both the DEF and the anchor URL.
		AppFixture.tricon(frame, 2, 4).WWWAnchor = " #View 1";
		AppFixture.tricon(frame, 0, 0).WWWAnchor = "a.htm";
		AppFixture.tricon(frame, 4, 1).WWWAnchor = "b.htm";
		AppFixture.tricon(frame, 4, 1).portal = true;
		AppFixture.tricon(frame, 4, 1).yRotation = 90;
		CMAttributes a = canvas.getCMAttributes();
		a.framework = CMAttributes.FRAMES;
		a.framesAttributes.orientation = FramesAttributes.VERTICAL;
		a.framesAttributes.verticalPosition = 30;
		String world = write(a);
		// Tile (0,0) lands at x -2, z 2 and (4,1) at x 2, z 1 on this 5 by 5 grid, so x is tileX -
		// 2 and z is 2 - tileY. Plain links target frm_target, the portal targets frm_wrl, and 90
		// degrees becomes 1.5707 radians.
		AppFixture.assertContains(world,
			"translation -2 0 2\r\n   children [\r\n    Anchor {\r\n     description \"\"\r\n     url [\"a.htm\"]\r\n     parameter [\"target=frm_target\"]",
			"translation 2 0 1\r\n   children [\r\n    Anchor {\r\n     description \"\"\r\n     url [\"b.htm\"]\r\n     parameter [\"target=frm_wrl\"]",
			"rotation 0 1 0 1.5707",
			"DEF View_1 Viewpoint {",
			"url [\"#View_1\"]\r\n     children [");
		// Both Pyramids share one PROTO definition.
		assertEquals(1, world.split("PROTO Pyramid \\[").length - 1);
		String frames = FileTest.read(new File(a.framesHTMLFilename));
		// A vertical split at 30 gives columns 30% and 70%, with the world's frame first; a frames
		// world writes no embed page.
		assertTrue(frames.contains("<frameset cols=\"30%,70%\">"));
		assertTrue(frames.indexOf("name=\"frm_wrl\"") < frames.indexOf("name=\"frm_target\""));
		assertTrue(frames.contains("<frame src=\"w.wrl\" name=\"frm_wrl\">"));
		assertTrue(FileTest.read(new File(a.initialTargetFilename)).contains("target window"));
		assertFalse(new File(a.embedHTMLFilename).exists());

		a.framesAttributes.orientation = FramesAttributes.HORIZONTAL;
		a.framesAttributes.horizontalPosition = 60;
		// The second write finds the first one's files and asks; Yes overwrites them, and a
		// horizontal split at 60 gives rows 60% and 40%.
		AppFixture.Answer replace = AppFixture.answer("Some of these files already exist", "Yes");
		write(a);
		replace.done();
		assertTrue(FileTest.read(new File(a.framesHTMLFilename)).contains("<frameset rows=\"60%,40%\">"));
	}

	@Test
	public void sceneSettingsChooseFloorWallsLabelsAndAbstracts() throws Exception
	{
		AppFixture.drop(frame, "Pyramid.wrl", 1, 1);
		AppFixture.tricon(frame, 1, 1).label = "Hello";
		AppFixture.tricon(frame, 1, 1).abstractStr = "About it";
		CMAttributes a = canvas.getCMAttributes();
		String world = write(a);
		AppFixture.assertContains(world,
			"#the floor",
			"#Left Side Wall",
			"geometry Text {\r\n      string [\"CiteMap by Exemplar Software\"]",
			"placardScale",
			"ROUTE Tricon0Touch.isOver TO Tricon0DelayToggle.on",
			"ROUTE Tricon1Touch.isOver TO Tricon1DelayToggle.on");

		a.includeFloor = false;
		a.includeBackWall = false;
		a.includeSideWall = false;
		a.cmLabelAttributes.includeLabel = false;
		a.labelAttributes.includePlacard = false;
		a.abstractAttributes.includeLabel = false;
		// No keeps the old files, so the world text is unchanged; deleting the world and embed
		// page then lets the next write go ahead without asking.
		AppFixture.Answer keep = AppFixture.answer("Some of these files already exist", "No");
		write(a);
		keep.done();
		assertEquals(world, FileTest.read(new File(dir, "w.wrl")));
		new File(dir, "w.wrl").delete();
		new File(dir, "w_EM.htm").delete();
		world = write(a);
		// Each switched-off setting removes its part, including all routes and the DelayToggle
		// proto, but the tricon's own label text is still written.
		assertFalse(world.contains("#the floor"));
		assertFalse(world.contains("#Left Side Wall"));
		assertFalse(world.contains("emissiveColor 0.588"));
		assertFalse(world.contains("# for label"));
		assertFalse(world.contains("placardScale"));
		assertFalse(world.contains("ROUTE"));
		assertFalse(world.contains("PROTO DelayToggle"));
		assertTrue(world.contains("string [\"Hello\"]"));
	}
}
