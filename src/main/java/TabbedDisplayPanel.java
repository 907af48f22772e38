/*
 * Card panel showing one named component at a time inside a two-pixel bevel. The bevel is drawn in
 * hi on the left edge and lo on the bottom and right edges, leaving the top edge undrawn.
 */
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

class TabbedDisplayPanel extends Panel {
	Color hi;
	Color lo;
	CardLayout card;

	TabbedDisplayPanel(Color h, Color l) {
		hi = h;
		lo = l;
		setLayout(card = new CardLayout());
	}

	void addItem(String visibleString, Component c) {
		add(visibleString, c);
	}

	void choose(String visibleString) {
		((CardLayout)getLayout()).show(this, visibleString);
		// getGraphics is null while the panel isn't displayable, so the border is only redrawn at
		// once when it is on screen.
		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
		}
	}

	public Insets getInsets() {
		// Fixed 5-pixel insets keep children clear of the two-pixel border lines.
		return new Insets(5, 5, 5, 5);
	}

	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(hi);
		g.drawLine(0, 0, 0, d.height - 1);
		g.drawLine(1, 0, 1, d.height - 1);
		g.setColor(lo);
		g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
		g.drawLine(0, d.height - 2, d.width - 1, d.height - 2);
		g.drawLine(d.width - 1, d.height - 1, d.width - 1, 0);
		g.drawLine(d.width - 2, d.height - 1, d.width - 2, 0);
	}
}
