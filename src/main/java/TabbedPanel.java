/*
 * Pairs a tab selector above with a card panel below, both sharing one pair of colours. Items are
 * registered with both under the same string, which serves as the card name.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;

public class TabbedPanel extends Panel {
	TabSelector tab;
	TabbedDisplayPanel disp;
	CardLayout card;
		
	TabbedPanel() {
   		Color offwhite = new Color(230, 230, 230);
                Color charcoal = new Color( 50, 50, 50);
		setLayout(new BorderLayout());
		add("North", tab = new TabSelector(offwhite, charcoal));
		add("Center", disp = new TabbedDisplayPanel(offwhite, charcoal));
		// Replaces the card panel's own layout. disp.choose reads getLayout, so it still switches
		// cards, but disp.card keeps the earlier unused layout.
		disp.setLayout(card = new CardLayout());
	}

	void addItem(String visibleString, Component c) {
		tab.addItem(visibleString);
		disp.addItem(visibleString, c);
	}

	void select(String s) {
		tab.choose(s);
		disp.choose(s);
	}

	/**
	 * Switches only the card, leaving the tab selector's state untouched.
	 */
	void chose(String s) {
		disp.choose(s);
	}
}
