package be.valvalin.relaisReservation.gui.overview;

import be.valvalin.relaisReservation.gui.balloontip.CustomBalloonTip;
import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.misc.Tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Scrollable viewport for rendering the reservation periods in the overview table.
 * 
 */
public class OverviewScrollable extends JComponent implements Scrollable {
	
	// Global values -----------------
	private OverviewEngine engine = null;
	private int rowHeight = 0;
	private int columnWidth = 0;
	private Vector<PeriodInfo> rects = null;
	private CustomBalloonTip balloonTip = null;
	private JScrollPane scrollPane = null;
	
	// Runtime global component cache
	private Color confirmedColor = null;
	private Color unconfirmedColor = null;
	private Color expiredColor = null;
	private Color todayColor = null;
	
	/**
	 * Create and associate viewport to OVe engine, and initialize local datatypes.
	 * @param oE Associated engine
	 * @param sP Associated scrollpane
	 */
	public OverviewScrollable(OverviewEngine oE, JScrollPane sP) {
		engine = oE;
		scrollPane = sP;
		rowHeight = engine.ROWHEIGHT;
		columnWidth = engine.COLUMNWIDTH;
		
		// Draw all transparent colors
		setTransparentColorsEnabled(true);
		
		// Add listener for retrieving reservation info
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The rectangles are read for the whole visible area, as a repaint of it
						// would, since the last paint may have covered only a newly exposed strip.
						Rectangle view = getVisibleRect();
						rects = engine.getPeriods((view.x / columnWidth) * columnWidth, ((view.x + view.width) / columnWidth + 1) * columnWidth,
								(view.y / rowHeight) * rowHeight, ((view.y + view.height) / rowHeight + 1) * rowHeight);
						// Select the relevant period rectangle
						for (int i = 0; i < rects.size(); i++) {
							Rectangle curRect = rects.get(i).coords;
							
							// Check if coordinates match
							if (e.getX() < curRect.x || e.getY() < curRect.y || e.getX() > curRect.x + curRect.width || e.getY() > curRect.y + curRect.height) {
								continue;
							}
							
							// Match found: create new balloon
							createBalloon();
							balloonTip.setOffset(curRect.x, curRect.y);
							
							// Generate text for balloon hint (initialize to bogus)
							String statusCol = "";
							String statusStr = "";
							
							// Map status from meta-status to real status
							switch (rects.get(i).status) {
								case 0 : 
									// substring(2) drops the first two hex digits of the stored
									// value, leaving six digits for the HTML font color; the
									// stored value is expected to hold at least two characters.
									statusCol = Core.set.get("overviewConfirmed").substring(2);
									statusStr = Core.str.get("resvConfirmed");
									break;
								case 1 : 
									statusCol = Core.set.get("overviewUnconfirmed").substring(2);
									statusStr = Core.str.get("resvUnconfirmed");
									break;
								case 2 : 
									statusCol = Core.set.get("overviewExpired").substring(2);
									statusStr = Core.str.get("resvExpConfirmed");
									break;
								case 3 : 
									statusCol = Core.set.get("overviewExpired").substring(2);
									statusStr = Core.str.get("resvExpUnconfirmed");
									break;
								// Unknown status codes fall back to black text with the
								// missing-string label.
								default : 
									statusCol = "000000";
									statusStr = Core.str.get("missing");
									break;
							}
							
							// Set new text and display
							balloonTip.setText("<html>" + 
									rects.get(i).txt + " - " + Core.str.get("overviewRoom") + " " + rects.get(i).roomId + "<br>" +
									rects.get(i).period.periodToString() + "<br>" +
									"<font color=\"#" + statusCol + "\">" + 
									statusStr +
									"</font></html>");
							balloonTip.setVisible(true);
							
							// Stop at the first match, so where rectangles overlap the earliest
							// one in the list wins.
							break;
						}
					}
				});
			}
		});
	}
	
	/**
	 * Set whether or not to draw all colors transparent
	 * @param transparency TRUE for transparent colors, FALSE for non-transparent colors
	 */
	public void setTransparentColorsEnabled(boolean transparency) {
		if (transparency) {
			// The true flag keeps the top byte of the setting as alpha, so these colors can be
			// translucent over the grid.
			confirmedColor = new Color(Core.set.getLongHex("overviewConfirmed").intValue(), true);
			unconfirmedColor = new Color(Core.set.getLongHex("overviewUnconfirmed").intValue(), true);
			expiredColor = new Color(Core.set.getLongHex("overviewExpired").intValue(), true);
			todayColor = new Color(Core.set.getLongHex("overviewToday").intValue(), true);
		} else {
			// Print colors are read without alpha, so they are always fully opaque.
			confirmedColor = new Color(Core.set.getHex("overviewPrintConfirmed").intValue());
			unconfirmedColor = new Color(Core.set.getHex("overviewPrintUnconfirmed").intValue());
			expiredColor = new Color(Core.set.getHex("overviewPrintExpired").intValue());
			todayColor = new Color(Core.set.getHex("overviewPrintToday").intValue());
		}
	}
	/**
	 * Resize the currently drawn table.
	 */
	public void revalidate() {
		// Re-retrieve columnWidth, since there is possibility that it has been changed
		columnWidth = engine.COLUMNWIDTH;
		
		// The column width is refreshed first so the following layout and paint use the new value.
		super.revalidate();
		super.repaint();
	}

	// Scrollable Dimension methods ---------------------------------------------
	public Dimension getPreferredSize() { return new Dimension(engine.getTotalWidth(), engine.getTotalHeight()); }
	public Dimension getPreferredScrollableViewportSize() { return getPreferredSize(); }
	
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		int currentPosition = 0;
		int unitIncrement = 0;
		
		// Initialize data for correct direction parameters
		if (orientation == SwingConstants.HORIZONTAL) {
			currentPosition = visibleRect.x;
			unitIncrement = columnWidth;
		} else {
			currentPosition = visibleRect.y;
			unitIncrement = rowHeight;
		}
		
		if (direction < 0) {	// Scroll backward
			// Backward step is the distance back to the previous row or column edge; when already
			// aligned, a full unit. With unit 20 at position 45 this gives 5; at 40 it gives 20.
			int newPosition = currentPosition - (currentPosition / unitIncrement) * unitIncrement;
			return (newPosition == 0) ? unitIncrement : newPosition;
		} else {				// Scroll forward
			// Forward step reaches the next edge: unit 20 at 45 gives 15, at 40 gives 20. A zero
			// unit would divide by zero.
			return ((currentPosition / unitIncrement) + 1) * unitIncrement - currentPosition;
		}
	}
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) { 
		// Block scrolling moves by the same single row or column as unit scrolling.
		return getScrollableUnitIncrement(visibleRect, orientation, direction); 
	}
	/**
	 * Not tracking the viewport keeps the full table size, so the scroll pane shows scrollbars
	 * instead of squeezing it.
	 */
	public boolean getScrollableTracksViewportWidth() { return false; }
	public boolean getScrollableTracksViewportHeight() { return false; }
	
	// Drawing methods --------------------------------------------
	protected void paintComponent(Graphics g) {
		Rectangle clip = g.getClipBounds();
		FontMetrics fM = g.getFontMetrics();

		// Create background
		g.setColor(new Color(Core.set.getHex("overviewBackground").intValue()));
		g.fillRect(clip.x, clip.y, clip.width, clip.height);

		// Calculate appropriate x and y boundaries for row rendering
		int startY = (clip.y / rowHeight) * rowHeight;
		int endY = ((clip.y + clip.height) / rowHeight + 1) * rowHeight;
		int startX = (clip.x / columnWidth) * columnWidth;
		int endX = ((clip.x + clip.width) / columnWidth + 1) * columnWidth;

		// Render rows (skip first if y-axis is at 0)
		g.setColor(new Color(Core.set.getHex("overviewGridLight").intValue()));
		// The line at y = 0 is skipped so no grid line is drawn along the top edge.
		for (int curLine = (startY == 0) ? startY + rowHeight : startY; curLine <= endY; curLine += rowHeight) {
			g.drawLine(clip.x, curLine, clip.x + clip.width, curLine);
		}

		// Draw visual indicator for today
		Integer todayX = engine.getToday(startX, endX);
		if (todayX != null) {
			g.setColor(todayColor);
			// The today band is painted before the periods, so the periods are drawn on top of it.
			g.fillRect(todayX, clip.y, columnWidth, clip.height);
		}

		// Render reservation trajectories
		rects = engine.getPeriods(startX, endX, startY, endY);
		for (int i = 0; i < rects.size(); i++) {
			PeriodInfo curPeriod = rects.get(i);

			// Draw correct background
			switch (curPeriod.status) {
				case 0:
					g.setColor(confirmedColor);
					break;
				case 1:
					g.setColor(unconfirmedColor);
					break;
				case 2:
					g.setColor(expiredColor);
					break;
				case 3:
					g.setColor(expiredColor);
					break;
				default:
					// An unknown status keeps whatever color was set before, which may be the
					// previous period's color.
					break;
			}

			// Draw background
			g.fillRect(	curPeriod.coords.x, curPeriod.coords.y, 
						curPeriod.coords.width, curPeriod.coords.height);
			
			// Draw rectangle
			g.setColor(new Color(Core.set.getHex("overviewGrid").intValue()));
			g.drawRect(	curPeriod.coords.x, curPeriod.coords.y, 
					curPeriod.coords.width, curPeriod.coords.height);

			// Draw text, and cut off the text if necessary (set ref label)
			g.setColor(new Color(Core.set.getHex("overviewTxt").intValue()));
			Rectangle2D strSize = fM.getStringBounds(curPeriod.txt, g);
			// When the label does not fit, characters are dropped from the end until the text plus
			// an ellipsis fits with 4 px spare; if no shorter label fits, nothing is drawn.
			if ((int) strSize.getWidth() >= curPeriod.coords.width) {
				int strLength = curPeriod.txt.length();
				for (int j = 0; j < strLength; j++) {
					if ((int) fM.getStringBounds(	curPeriod.txt.substring(0, strLength - j) + "...", g).getWidth() < (curPeriod.coords.width - 4)) {
						strSize = fM.getStringBounds(curPeriod.txt.substring(0, strLength - j) + "...", g);
						g.drawString(
								curPeriod.txt.substring(0, strLength - j) + "...",
								curPeriod.coords.x + curPeriod.coords.width / 2 - (int) strSize.getWidth() / 2,
								curPeriod.coords.y + 3 * rowHeight / 4);
						break;
					}
				}
			} else {
				// Draw string, centered
				g.drawString(
					curPeriod.txt,
					curPeriod.coords.x + curPeriod.coords.width / 2 - (int) strSize.getWidth() / 2,
					curPeriod.coords.y + 3 * rowHeight / 4);
			}
		}
	}
	
	/**
	 * The component paints its whole area
	 */
	public boolean isOpaque() { return true; }
	
	/**
	 * Create a custom balloon tip for displaying reservation period info
	 */
	private void createBalloon() {
		if (balloonTip != null) {
			balloonTip.closeBalloon();
		}
		balloonTip = Tools.createBigCustomBalloon(this);
		balloonTip.setIconTextGap(10);
		balloonTip.setIcon(Core.img.getIcon("hint"));
		if (scrollPane != null) balloonTip.setScrollPaneListener(scrollPane);
	}
}
