package be.valvalin.relaisReservation.gui.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import be.valvalin.relaisReservation.TestData;

import java.util.Vector;

import org.junit.Test;

public class OverviewEngineTest {

	@Test
	public void overlappingPeriodsOfARoomLieOnItsBedRows() throws Exception {
		TestData.addRoom(201, 2);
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
		assertEquals(2, rows.size());
		assertNotEquals(rows.get(0), rows.get(1));
		assertEquals(engine.ROWHEIGHT, Math.abs(rows.get(0) - rows.get(1)));
	}
}
