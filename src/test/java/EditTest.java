/*
 * Drives the citemap editor through its fixture: shapes are dropped onto grid tiles, tiles are
 * clicked or dragged, and Edit menu items are fired, after which each test reads the canvas's
 * tricon tree to check selection, placement and anchors. A dialog that an action should raise is
 * answered in advance with AppFixture.answer, and the returned Answer's done() is called once that
 * action has run. Each test gets its own frame from the @Before method.
 */
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Point;
import java.awt.event.ItemEvent;
import org.junit.Before;
import org.junit.Test;

public class EditTest
{
	CiteMapFrame frame;

	@Before
	public void start() throws Exception
	{
		frame = AppFixture.startFrame();
	}

	@Test
	public void clickSelectsCtrlTogglesAndDragMovesTheSelection() throws Exception
	{
		AppFixture.drop(frame, "Pyramid.wrl", 0, 0);
		AppFixture.drop(frame, "CMBIcon.wrl", 1, 0);
		AppFixture.drop(frame, "Pyramid.wrl", 3, 3);
		AppFixture.clickTile(frame, 0, 0, false);
		AppFixture.clickTile(frame, 1, 0, true);
		SLCanvas c = AppFixture.canvas(frame);
		// Tile (0,0) was clicked plainly and (1,0) with the toggle flag, so both are selected
		// while the tricon at (3,3) is not.
		assertEquals(2, c.tricons.getNumSelectedChildren());
		// Dragging from (0,0) to the centre of (0,2) moves the whole selection by the same offset
		// of (0,+2), so the tricon from (1,0) lands on (1,2).
		AppFixture.dragTile(frame, 0, 0, AppFixture.tileCenter(c, 0, 2));
		assertNull(AppFixture.tricon(frame, 0, 0));
		assertEquals("CiteMap Builder", AppFixture.tricon(frame, 1, 2).label);
		assertNotNull(AppFixture.tricon(frame, 0, 2));

		AppFixture.Answer off = AppFixture.answer("beyond edge of grid", "OK");
		// This drag is expected to be refused as leaving the grid, and the occupied-tile drag
		// after it is refused too, so both tricons keep their tiles as checked at the end.
		AppFixture.dragTile(frame, 0, 2, new Point(2, 2));
		off.done();
		AppFixture.Answer occupied = AppFixture.answer("tile(s) occupied", "OK");
		// The offset from (0,2) to (2,3) is (+2,+1), which would move (1,2) onto (3,3), where the
		// other Pyramid sits.
		AppFixture.dragTile(frame, 0, 2, AppFixture.tileCenter(c, 2, 3));
		occupied.done();
		assertNotNull(AppFixture.tricon(frame, 0, 2));
		assertNotNull(AppFixture.tricon(frame, 1, 2));
	}

	@Test
	public void editMenuCutsCopiesPastesAndSelects() throws Exception
	{
		// Paste is tried before anything has been cut or copied, which only shows a message.
		AppFixture.Answer nothing = AppFixture.answer("Nothing has been Cut or Copied", "OK");
		AppFixture.menu(frame, CiteMapFrame.pasteMenuItem);
		nothing.done();

		AppFixture.drop(frame, "ViewPost.wrl", 0, 0);
		AppFixture.drop(frame, "Pyramid.wrl", 1, 0);
		SLCanvas c = AppFixture.canvas(frame);
		AppFixture.menu(frame, CiteMapFrame.selectAllMenuItem);
		assertEquals(2, c.tricons.getNumSelectedChildren());
		AppFixture.menu(frame, CiteMapFrame.deselectAllMenuItem);
		assertEquals(0, c.tricons.getNumSelectedChildren());
		AppFixture.clickTile(frame, 0, 0, false);
		// Only (0,0) is selected before inverting, so afterwards only (1,0) is.
		AppFixture.menu(frame, CiteMapFrame.invertSelectionMenuItem);
		assertTrue(c.tricons.getChild(1, 0).isSelected());
		assertFalse(c.tricons.getChild(0, 0).isSelected());

		// A plain click makes (0,0) the only selection again, so just the ViewPost is copied.
		AppFixture.clickTile(frame, 0, 0, false);
		AppFixture.menu(frame, CiteMapFrame.copyMenuItem);
		// The paste is placed by the click on (2,2). The copy gets the next viewpoint number,
		// #View2, while the original keeps #View1.
		AppFixture.menu(frame, CiteMapFrame.pasteMenuItem);
		AppFixture.clickTile(frame, 2, 2, false);
		assertEquals("#View2", AppFixture.tricon(frame, 2, 2).WWWAnchor);
		assertEquals("#View1", AppFixture.tricon(frame, 0, 0).WWWAnchor);

		// The cut takes the tricon at (2,2), and pasting it again at (4,4) keeps its #View2 anchor
		// rather than numbering it anew.
		AppFixture.menu(frame, CiteMapFrame.cutMenuItem);
		assertNull(AppFixture.tricon(frame, 2, 2));
		AppFixture.menu(frame, CiteMapFrame.pasteMenuItem);
		AppFixture.clickTile(frame, 4, 4, false);
		assertEquals("#View2", AppFixture.tricon(frame, 4, 4).WWWAnchor);

		// Placing the paste on the held tile (0,0) is refused, leaving three tricons: the
		// ViewPost, the Pyramid and the copy at (4,4).
		AppFixture.menu(frame, CiteMapFrame.pasteMenuItem);
		AppFixture.Answer occupied = AppFixture.answer("tile(s) occupied", "OK");
		AppFixture.clickTile(frame, 0, 0, false);
		occupied.done();
		assertEquals(3, c.tricons.numberChildren());

		AppFixture.drop(frame, "Pyramid.wrl", 3, 3);
		AppFixture.menu(frame, CiteMapFrame.selectAllMenuItem);
		AppFixture.menu(frame, CiteMapFrame.copyMenuItem);
		// With the Pyramid at (3,3) there are four tricons, all copied; pasting them is refused
		// with a message naming the count, and the canvas must not be left in paste-drag mode.
		AppFixture.Answer limited = AppFixture.answer("You are attempting to paste 4 item(s)", "OK");
		AppFixture.menu(frame, CiteMapFrame.pasteMenuItem);
		limited.done();
		assertFalse(c.draggingForPaste);
	}

	@Test
	public void shrinkingTheGridOverTriconsAsksBeforeTruncating() throws Exception
	{
		SimpleLandscapeTemplate slt = (SimpleLandscapeTemplate)frame.citemapItem;
		// Eight columns give the grid a column 7 for the drop below.
		choose(slt, slt.numColumnsChoice, "8");
		AppFixture.drop(frame, "Pyramid.wrl", 7, 1);
		AppFixture.Answer no = AppFixture.answer("will be truncated", "No");
		// Shrinking to six columns would cut off the tricon in column 7; answering No must leave
		// both the grid and the Choice at 8.
		choose(slt, slt.numColumnsChoice, "6");
		no.done();
		assertEquals(8, slt.sl.getNumColumns());
		assertEquals("8", slt.numColumnsChoice.getSelectedItem());
		AppFixture.Answer yes = AppFixture.answer("will be truncated", "Yes");
		choose(slt, slt.numColumnsChoice, "6");
		yes.done();
		// Yes truncates: the grid takes six columns and the tricon that stood in column 7 is
		// removed.
		assertEquals(6, slt.sl.getNumColumns());
		assertEquals(0, slt.sl.tricons.numberChildren());
	}

	/**
	 * Selects the item as a user would and then calls itemStateChanged directly, since
	 * Choice.select does not notify item listeners; sync lets the handler's work finish before the
	 * caller checks it.
	 */
	static void choose(SimpleLandscapeTemplate slt, Choice choice, String item) throws Exception
	{
		choice.select(item);
		slt.itemStateChanged(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
		AppFixture.sync();
	}
}
