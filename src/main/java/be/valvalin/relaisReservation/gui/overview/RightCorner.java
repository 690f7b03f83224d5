package be.valvalin.relaisReservation.gui.overview;

import be.valvalin.relaisReservation.logic.Core;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Right corner in the OVE table component.
 */
public class RightCorner extends JComponent {
	
	/**
	 * Fill in the table corner with an appropriate color.
	 */
	protected void paintComponent(Graphics g) {
		// Create background
		g.setColor(new Color(Core.set.getHex("overviewTimeline").intValue()));
		// Fills the whole corner, so isOpaque can report true.
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	public boolean isOpaque() { return true; }
	
}
