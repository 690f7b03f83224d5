package be.valvalin.relaisReservation.gui.overview;

import be.valvalin.relaisReservation.logic.Core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Rooms row header in the overview table component.
 */
public class RoomsRowHeader extends JComponent {
	
	// Global variables
	private boolean gradientsEnabled = true;
	private OverviewEngine engine = null;
	private int rowHeight = 0;
	private int headerWidth = 80;
	
	/**
	 * Associate RowHeader to engine.
	 * @param oE Associated engine
	 */
	public RoomsRowHeader(OverviewEngine oE) {
		engine = oE;
		rowHeight = engine.ROWHEIGHT;
		headerWidth = engine.HEADERWIDTH;
		// Height follows the engine's total so the header scrolls in step with the table rows.
		setPreferredSize(new Dimension(headerWidth, engine.getTotalHeight()));
	}
	
	/**
	 * Set the row header labels to gradient background.
	 * @param enabled TRUE to enable, FALSE to disable
	 */
	public void setGradientsEnabled(boolean enabled) {
		gradientsEnabled = enabled;
	}
	
	/**
	 * Revalidate the row header.
	 */
	public void revalidate() {
		// The preferred height is recomputed because the row count may have changed.
		setPreferredSize(new Dimension(headerWidth, engine.getTotalHeight()));
		super.revalidate();
		super.repaint();
	}

	/**
	 * Paint the row headers on the canvas
	 */
	protected void paintComponent(Graphics g) {
		Rectangle clip = g.getClipBounds();
		
		// Create background
		if (gradientsEnabled) {
			Graphics2D g2d = (Graphics2D)g;
			// The gradient runs horizontally across the header width, from the background color to
			// the room color.
			g2d.setPaint(new GradientPaint(	0, 0, new Color(Core.set.getHex("overviewBackground").intValue()), 
											headerWidth - 1, 0, 
											new Color(Core.set.getHex("overviewRoomGradient").intValue())));
		} else {
			g.setColor(new Color(Core.set.getHex("overviewRoomGradient").intValue()));
		}
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		g.setFont(new Font("SansSerif", Font.PLAIN, 12));
		g.setColor(new Color(Core.set.getHex("overviewTxt").intValue()));
		
		// Calculate appropriate x and y boundaries for row rendering
		int start = (clip.y / rowHeight) * rowHeight;
		int end = ((clip.y + clip.height) / rowHeight + 1) * rowHeight;

		// Retrieve and draw row labels
		Vector<String> lbl = engine.getRoomLabels(start, end);
		for (int i = 0; i < lbl.size(); i++)
			g.drawString(lbl.get(i), 10, start - rowHeight/4 + rowHeight * (i + 1));
		
		// Draw lines (skip first if y-axis is at 0)
		g.setColor(new Color(Core.set.getHex("overviewGrid").intValue()));
		// Separators are only drawn for rows that have labels, and the top edge line is skipped
		// when drawing starts at 0.
		for (int i = ((start == 0) ? 1 : 0); i < lbl.size(); i++)
			g.drawLine(	0, start + rowHeight * i, 
						headerWidth - 1, start + rowHeight * i);
	}

	public boolean isOpaque() {
		return true;
	}
}
