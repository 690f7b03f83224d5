package be.valvalin.relaisReservation.gui.overview;

import be.valvalin.relaisReservation.logic.Core;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Time column header for time reporting in the OVE table component.
 */
public class TimeColumnHeader extends JComponent {
	
	// Runtime rendering constants
	public static int NO_LABEL_BOUND = 18;
	/**
	 * Column-width thresholds for day labels: below 18 nothing, then day number, one-letter
	 * weekday, three-letter weekday, and full weekday from 80.
	 */
	public static int DAY_NUM_BOUND = 40;
	public static int DAY_CHAR_BOUND = 60;
	public static int DAY_3CHAR_BOUND = 80;
	
	// Global variables
	private OverviewEngine engine = null;
	private int columnWidth = 0;
	private int headerHeight = 40;

	/**
	 * Create column header, and associate with engine.
	 * @param oE Associated engine
	 */
	public TimeColumnHeader(OverviewEngine oE) {
		// Store engine
		engine = oE;
		columnWidth = engine.COLUMNWIDTH;
		headerHeight = engine.HEADERHEIGHT;
		
		// Set appropriate dimensions
		setPreferredSize(new Dimension(engine.getTotalWidth(), headerHeight));
	}
	
	/**
	 * Revalidate the column header.
	 */
	public void revalidate() {
		// Update appropriate dimensions and metrics
		setPreferredSize(new Dimension(engine.getTotalWidth(), headerHeight));
		// The preferred size is set before the column width is updated; the width uses the
		// engine's total either way.
		columnWidth = engine.COLUMNWIDTH;
		super.revalidate();
		super.repaint();
	}
	
	/**
	 * Paint the time column header on the canvas.
	 * This class uses a custom drawing methods.
	 */
	protected void paintComponent(Graphics g) {
		Rectangle clip = g.getClipBounds();
		// Create background
		g.setColor(new Color(Core.set.getHex("overviewTimeline").intValue()));
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		g.setFont(new Font("SansSerif", Font.PLAIN, 10));
		g.setColor(new Color(Core.set.getHex("overviewTxt").intValue()));

		// Calculate appropriate x boundaries for time rendering
		int start = (clip.x / columnWidth) * columnWidth;
		int end = ((clip.x + clip.width) / columnWidth + 1) * columnWidth;
		
		// Retrieve bounding dates
		Vector<Date> bounds = engine.getTimeRange(start, end);
		
		// Draw times
		Vector<Integer> monthIndices = new Vector<Integer>();
		if (bounds != null) {
			Calendar cal = new GregorianCalendar();
			// curDate is advanced in place below, so it changes the Date held in bounds.
			Date curDate = bounds.get(0);
			Integer dayOfMonth = 0;
			cal.setTime(curDate);
			dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			
			// Draw first month label
			int lockingBound = (int) Math.ceil(96.0 / columnWidth);
			// Mid-month, the month label stays pinned at the left of the visible area; near the
			// month end, it slides left with the last days so it does not overlap the next month's
			// label.
			if ((dayOfMonth <= cal.getActualMaximum(Calendar.DAY_OF_MONTH) - lockingBound) && (dayOfMonth != 1)) {
				// Finish date not yet reached, position in left corner
				g.drawString(	new SimpleDateFormat("MMMM yyyy").format(curDate),
								clip.x + columnWidth / 6, 3 * headerHeight / 8);
			} else if ((dayOfMonth >= cal.getActualMaximum(Calendar.DAY_OF_MONTH) - lockingBound) && (dayOfMonth != 1)) {
				// Finish date close, lock position to end of scroll pane
				int diff = dayOfMonth - (cal.getActualMaximum(Calendar.DAY_OF_MONTH) - lockingBound);
				g.drawString(	new SimpleDateFormat("MMMM yyyy").format(curDate),
								start - diff * columnWidth + columnWidth + columnWidth / 6, 3 * headerHeight / 8);
			} else if (dayOfMonth == 1) {
				g.drawString(	new SimpleDateFormat("MMMM yyyy").format(curDate),
								clip.x + columnWidth / 6, 3 * headerHeight / 8);
			}

			// Draw all times
			int i = 0;
			// Both bounds are inclusive, so the day at the end column is drawn too.
			while (curDate.getTime() <= bounds.get(1).getTime()) {
				cal.setTime(curDate);
				dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
				
				// Draw month label
				if (dayOfMonth.equals(1) && i != 0) {
					// Records the column where a month starts so a taller separator can be drawn
					// there; column 0 is left out because the first label is handled above.
					monthIndices.add(i);
					g.drawString(	new SimpleDateFormat("MMMM yyyy").format(curDate),
									start + i * columnWidth + columnWidth / 6, 3 * headerHeight / 8);
				}
				String dayStr = "";
				if (columnWidth >= NO_LABEL_BOUND) {
					if (columnWidth < DAY_NUM_BOUND) {
						dayStr = dayOfMonth.toString(); // day number
					} else if (columnWidth < DAY_CHAR_BOUND) {
						dayStr = (new SimpleDateFormat("E")).format(curDate).substring(0, 1) + " " + dayOfMonth.toString(); // char of day in week
					} else if (columnWidth < DAY_3CHAR_BOUND) {
						dayStr = (new SimpleDateFormat("EEE")).format(curDate) + " " + dayOfMonth.toString(); // 3 chars of day in week
					} else {
						dayStr = (new SimpleDateFormat("EEEE")).format(curDate) + " " + dayOfMonth.toString(); // full day in week
					}
				}
				g.drawString(dayStr, start + i * columnWidth + columnWidth / 6, 7 * headerHeight / 8);
				// Steps a fixed number of milliseconds per day, assuming the engine's day length
				// matches the calendar days.
				curDate.setTime(curDate.getTime() + OverviewEngine.DAY_IN_MSEC);
				i++;
			}
		}

		// Draw columns (skip first if x-axis is at 0)
		g.setColor(new Color(Core.set.getHex("overviewGrid").intValue()));
		// Here the loop runs to end, which is a pixel coordinate, so it goes well past the visible
		// columns; the clip keeps the extra lines from being drawn on screen.
		for (int i = ((start == 0) ? 1 : 0); i < end; i++) {
			// Month starts are taken in ascending order, so only the head of the list needs
			// checking.
			if ((monthIndices.size() != 0) && (monthIndices.get(0).equals(i))) {
				g.drawLine( start + i * columnWidth, 0, 
						start + i * columnWidth, 3 * headerHeight / 4);
				monthIndices.remove(0);
			}
			g.drawLine(	start + i * columnWidth, 3 * headerHeight / 4, 
					start + i * columnWidth, headerHeight);
		}
	}

	public boolean isOpaque() {
		// The background only fills the clip, but this still reports the component as not opaque.
		return false;
	}
}
