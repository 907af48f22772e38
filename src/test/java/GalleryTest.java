/*
 * Checks the shape gallery: which shape files it lists, the name shown under the mouse, and what
 * dropping a shape on the citemap does, including replacing a shape, numbering viewpoints, reading
 * fields from a file with an upper-case extension and odd spacing, and the cap on objects. The
 * install and frame are made once for the class and shared by both tests.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.BeforeClass;
import org.junit.Test;

public class GalleryTest
{
	static CiteMapFrame frame;

	@BeforeClass
	public static void start() throws Exception
	{
		AppFixture.install();
		File shapes = new File(AppFixture.appDir, "shapes");
		String pyramid = new String(Files.readAllBytes(new File(shapes, "Pyramid.wrl").toPath()));
		// Upper.WRL copies Pyramid.wrl with a tab inside its field declaration and an upper-case
		// extension, plus a matching gif, so the gallery lists five shapes instead of the four a
		// plain install has.
		Files.write(new File(shapes, "Upper.WRL").toPath(), pyramid.replace("SFFloat transparency", "SFFloat \t transparency").getBytes());
		Files.copy(new File(shapes, "Pyramid.gif").toPath(), new File(shapes, "Upper.gif").toPath());
		frame = AppFixture.startFrame();
	}

	@Test
	public void galleryShowsEachShapeAndNamesTheOneUnderTheMouse() throws Exception
	{
		ShapeGalleryScrollPane gallery = CiteMapFrame.shapeGalleryScrollPane;
		assertEquals(5, gallery.imageVector.size());
		assertTrue(gallery.shapeExists("ViewPost.wrl"));
		int upper = gallery.nameVector.indexOf("Upper.WRL");
		// The point assumes two columns of 70-pixel cells: index 3, for example, gives column 1
		// and row 1, so the centre (105,105).
		AppFixture.mouse(CiteMapFrame.shapeGalleryImageSelectorCanvas, MouseEvent.MOUSE_MOVED,
			new Point((upper % 2) * 70 + 35, (upper / 2) * 70 + 35), 0);
		assertEquals("Upper.WRL", CiteMapFrame.shapeGalleryNameTextField.getText());
		// Leaving the selector clears the name field.
		AppFixture.mouse(CiteMapFrame.shapeGalleryImageSelectorCanvas, MouseEvent.MOUSE_EXITED, new Point(0, 0), 0);
		assertEquals("", CiteMapFrame.shapeGalleryNameTextField.getText());
	}

	@Test
	public void droppedShapesArePlacedWithPresetsReplacedAndLimitedToSix() throws Exception
	{
		AppFixture.drop(frame, "Pyramid.wrl", 1, 2);
		ShapeGalleryTricon pyramid = (ShapeGalleryTricon)AppFixture.tricon(frame, 1, 2);
		assertEquals("Pyramid.wrl", pyramid.getVrmlFilename());
		// The dropped tricon becomes selected, and the attribute dialog shows one value component
		// for each of its two fields.
		assertTrue(AppFixture.canvas(frame).tricons.getChild(1, 2).isSelected());
		assertEquals(2, pyramid.getProtoFieldVector().size());
		assertEquals(2, CiteMapFrame.triconAttDialog.m_fieldValueComponentVector.size());

		AppFixture.drop(frame, "ViewPost.wrl", 0, 0);
		AppFixture.drop(frame, "ViewPost.wrl", 1, 0);
		// Each ViewPost gets the next viewpoint number as its anchor.
		assertEquals("#View1", AppFixture.tricon(frame, 0, 0).WWWAnchor);
		assertEquals("#View2", AppFixture.tricon(frame, 1, 0).WWWAnchor);
		AppFixture.drop(frame, "CMBIcon.wrl", 2, 0);
		assertEquals("CiteMap Builder", AppFixture.tricon(frame, 2, 0).label);

		AppFixture.Answer yes = AppFixture.answer("Replace shape?", "Yes");
		// Dropping another shape on a taken tile asks first; Yes swaps the shape but keeps the
		// tricon's anchor and description.
		AppFixture.drop(frame, "ImagePanel.wrl", 0, 0);
		yes.done();
		ShapeGalleryTricon replaced = (ShapeGalleryTricon)AppFixture.tricon(frame, 0, 0);
		assertEquals("ImagePanel.wrl", replaced.getVrmlFilename());
		assertEquals("#View1", replaced.WWWAnchor);
		assertEquals("View1", replaced.descStr);
		// No keeps the very same tricon, and the attribute dialog still shows the Pyramid.
		AppFixture.Answer no = AppFixture.answer("Replace shape?", "No");
		AppFixture.drop(frame, "CMBIcon.wrl", 1, 2);
		no.done();
		assertSame(pyramid, AppFixture.tricon(frame, 1, 2));
		assertEquals("Pyramid.wrl", ((ShapeGalleryTricon)CiteMapFrame.triconAttDialog.getTriconAttributes()).getVrmlFilename());

		AppFixture.drop(frame, "Upper.WRL", 3, 0);
		// The field name is read correctly despite the tab between type and name.
		assertEquals("transparency", ((ProtoField)((ShapeGalleryTricon)AppFixture.tricon(frame, 3, 0)).getProtoFieldVector().elementAt(0)).getName());
		AppFixture.drop(frame, "Pyramid.wrl", 4, 0);
		// Six tricons now stand at (1,2), (0,0), (1,0), (2,0), (3,0) and (4,0), so a seventh drop
		// is refused and the count stays at six.
		AppFixture.Answer ok = AppFixture.answer("limited to 6 objects", "OK");
		AppFixture.drop(frame, "Pyramid.wrl", 4, 4);
		ok.done();
		assertNull(AppFixture.tricon(frame, 4, 4));
		assertEquals(6, AppFixture.canvas(frame).tricons.numberChildren());
	}
}
