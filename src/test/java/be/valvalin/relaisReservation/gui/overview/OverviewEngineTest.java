/*
 * Checks how OverviewEngine lays reservation periods out on its drawing, using a room and
 * reservations added through TestData to the shared database. Each check builds a fresh engine,
 * loads it with refreshData, and asks getPeriods for the periods inside an area given as two
 * horizontal bounds, then two vertical bounds.
 */
package be.valvalin.relaisReservation.gui.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import be.valvalin.relaisReservation.TestData;

import java.util.Vector;

import org.junit.Test;

public class OverviewEngineTest {

	@Test
	public void overlappingPeriodsOfARoomLieOnItsBedRows() throws Exception {
		TestData.addRoom(201, 2);
		// The two stays overlap from 05/06 to 10/06, so room 201 needs both of its beds at once.
		TestData.addReservation("A", 201, "01/06/2090 - 10/06/2090", 0);
		TestData.addReservation("B", 201, "05/06/2090 - 12/06/2090", 0);
		OverviewEngine engine = new OverviewEngine();
		engine.refreshData();
		Vector<Integer> rows = new Vector<Integer>();
		Vector<PeriodInfo> periods = engine.getPeriods(0, engine.getTotalWidth(), 0, engine.getTotalHeight());
		for (PeriodInfo period : periods) {
			if (period.roomId == 201)
				rows.add(period.coords.y);
		}
		// One period for each reservation, on two different rows exactly one ROWHEIGHT apart.
		assertEquals(2, rows.size());
		assertNotEquals(rows.get(0), rows.get(1));
		assertEquals(engine.ROWHEIGHT, Math.abs(rows.get(0) - rows.get(1)));

		// Scrolled so that only the room's second bed row is in view, its period still shows.
		int secondBed = Math.max(rows.get(0), rows.get(1));
		// A new engine starts with no area already read, so the second query cannot reuse the
		// first.
		engine = new OverviewEngine();
		engine.refreshData();
		rows.clear();
		for (PeriodInfo period : engine.getPeriods(0, engine.getTotalWidth(), secondBed, engine.getTotalHeight())) {
			if (period.roomId == 201)
				rows.add(period.coords.y);
		}
		assertTrue(rows.contains(secondBed));
	}

	@Test
	public void anAreaWithoutATimeRangeIsNotKeptAsRead() {
		OverviewEngine engine = new OverviewEngine();
		// Without refreshData the engine has no time range and finds no periods; the smaller area
		// asked for next must still give a list, not null.
		assertEquals(0, engine.getPeriods(0, 100, 0, 100).size());
		assertNotNull(engine.getPeriods(0, 50, 0, 50));
	}
}
