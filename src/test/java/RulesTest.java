/*
 * Works on SLTriconTree and ShapeGalleryTricon directly, without a frame; only the field test
 * needs the installed shapes folder.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/** The grid's placement rules and the PROTO fields read from a shape file. */
public class RulesTest
{
	@Test
	public void gridKeepsRowOrderAndRefusesTakenOrOffGridTiles() throws Exception
	{
		SLTriconTree grid = new SLTriconTree(null, 3, 4);
		SLTriconTree a = new SLTriconTree("a"), b = new SLTriconTree("b"), c = new SLTriconTree("c");
		grid.addChild(a, 2, 0);
		grid.addChild(b, 0, 1);
		grid.addChild(c, 1, 0);
		// Children are kept ordered by row and then column: c at (1,0) and a at (2,0) in row 0
		// come before b in row 1.
		assertSame(c, grid.getChild(0));
		assertSame(a, grid.getChild(1));
		assertSame(b, grid.getChild(2));
		try { grid.addChild(new SLTriconTree("x"), 1, 0); fail("taken tile"); } catch(Exception e) {}
		// The checks below show that x 4 and y 3 lie off this grid.
		try { grid.addChild(new SLTriconTree("x"), 4, 0); fail("off the grid"); } catch(ArrayIndexOutOfBoundsException e) {}
		try { grid.addChild(new SLTriconTree("x"), 0, 3); fail("off the grid"); } catch(ArrayIndexOutOfBoundsException e) {}
		SLTriconTree next = new SLTriconTree("n");
		// addChild without a tile puts next on (0,0), the first free tile in that order; the
		// widest x used is still a's 2.
		grid.addChild(next);
		assertEquals(0, next.tileX());
		assertEquals(0, next.tileY());
		assertEquals(2, grid.getMaxChildX());
		// Narrowing to two columns removes a at x 2, and one row of depth removes b at y 1.
		grid.setWidth(2);
		assertNull(grid.getChild(2, 0));
		assertEquals(3, grid.numberChildren());
		grid.setDepth(1);
		assertNull(grid.getChild(0, 1));
		assertEquals(2, grid.numberChildren());
	}

	@Test
	public void protoFieldsAreReadWithTheirDefaults() throws Exception
	{
		AppFixture.install();
		ShapeGalleryTricon t = new ShapeGalleryTricon();
		t.setVrmlFilename("ImagePanel.wrl");
		t.readVRMLProtoFields();
		Vector fields = t.getProtoFieldVector();
		assertEquals(2, fields.size());
		ProtoField image = (ProtoField)fields.elementAt(0);
		assertEquals("MFString", image.getType());
		assertEquals("imageFilename", image.getName());
		assertEquals("[\"ImagePanel.jpg\"]", image.getValue());
		ProtoField scale = (ProtoField)fields.elementAt(1);
		assertEquals("SFVec3f imageScale 1 1 1", scale.getType() + " " + scale.getName() + " " + scale.getValue());
		scale.setValue("2 1 1");
		assertEquals("2 1 1", scale.getValue());
		scale.setValue("1 1 1");
		// Setting the default back stores an empty value, so m_fieldValue only holds a value that
		// differs from the default.
		assertEquals("", scale.m_fieldValue);

		// A name that leads out of the shapes folder must fail with FileNotFoundException.
		t.setVrmlFilename("../cmbProperties");
		try { t.readVRMLProtoFields(); fail("a file outside shapes/ was read"); } catch(java.io.FileNotFoundException e) {}
	}
}
