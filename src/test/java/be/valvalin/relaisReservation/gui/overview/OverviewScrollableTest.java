/*
 * Checks that a mouse press on an OverviewScrollable finds the period under it and shows its text
 * in a BalloonTip, even when only a strip of the view was painted after a scroll. A first engine
 * finds the rectangle of the "Clicked" period. A second engine backs the view, which sits in a
 * JScrollPane inside a JRootPane that is laid out by hand, since no window is made.
 */
package be.valvalin.relaisReservation.gui.overview;

import static org.junit.Assert.assertTrue;

import be.valvalin.relaisReservation.TestData;
import be.valvalin.relaisReservation.gui.balloontip.BalloonTip;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class OverviewScrollableTest {

	/**
	 * After a scroll only the newly exposed strip at the right is painted; a click elsewhere in the
	 * view still finds its period.
	 */
	@Test
	public void aClickAfterAScrollShowsThePeriodsBalloon() throws Exception {
		TestData.addRoom(211, 1);
		// A one-day stay and a later one in the same room, so the view holds more than one period.
		TestData.addReservation("Clicked", 211, "01/08/2090 - 01/08/2090", 0);
		TestData.addReservation("Later", 211, "01/09/2090 - 02/09/2090", 0);
		OverviewEngine lookup = new OverviewEngine();
		lookup.refreshData();
		Rectangle period = null;
		for (PeriodInfo p : lookup.getPeriods(0, lookup.getTotalWidth(), 0, lookup.getTotalHeight())) {
			if (p.txt.contains("Clicked"))
				period = p.coords;
		}

		// A fresh engine for the view, so it has not read every period the way lookup has.
		OverviewEngine engine = new OverviewEngine();
		engine.refreshData();
		JScrollPane scrollPane = new JScrollPane();
		OverviewScrollable view = new OverviewScrollable(engine, scrollPane);
		scrollPane.setViewportView(view);
		JRootPane root = new JRootPane();
		root.getContentPane().add(scrollPane);
		root.setSize(600, 400);
		// With no window, each container is laid out in turn, so the viewport has its size before
		// it is scrolled.
		root.doLayout();
		root.getContentPane().doLayout();
		scrollPane.doLayout();
		scrollPane.getViewport().doLayout();
		// Scrolls so the clicked period sits at the top left of the viewport.
		scrollPane.getViewport().setViewPosition(new Point(period.x, period.y));
		Rectangle visible = view.getVisibleRect();
		Graphics g = new BufferedImage(visible.width, visible.height, BufferedImage.TYPE_INT_RGB).getGraphics();
		g.translate(-visible.x, -visible.y);
		// The clip is only the rightmost column, as a repaint after a scroll to the right would
		// be; the period at the left is therefore not painted.
		g.setClip(visible.x + visible.width - engine.COLUMNWIDTH, visible.y, engine.COLUMNWIDTH, visible.height);
		view.paintComponent(g);

		// The press lands two pixels inside the period, in the part of the view that was not
		// painted.
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, 0, period.x + 2, period.y + 2, 1, false));
		// Lets whatever the press queued on the event dispatch thread run before the balloon is
		// looked for.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		boolean shown = false;
		// Balloons live in the root pane's layered pane; the result comes from the last visible
		// one found.
		for (Component c : root.getLayeredPane().getComponents()) {
			if (c instanceof BalloonTip && c.isVisible())
				shown = ((BalloonTip) c).getText().contains("Clicked");
		}
		assertTrue(shown);
	}
}
