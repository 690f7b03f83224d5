package be.valvalin.relaisReservation.logic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import be.valvalin.relaisReservation.TestData;
import be.valvalin.relaisReservation.logic.Core;

import java.io.File;

import org.junit.Test;

public class HSQLDBManagerTest {

	/**
	 * Export and import as the File menu runs them, the schema read again after each.
	 */
	@Test
	public void anImportBringsBackWhatWasExported() throws Exception {
		TestData.addRoom(401, 1);
		int rooms = Core.room.getRowCount();
		File exported = new File("backup.relaisdb");
		Core.qm.getDBManager().exportDatabase(exported);
		Core.qm.init();
		TestData.addRoom(402, 1);
		assertEquals(rooms + 1, Core.room.getRowCount());

		Core.qm.getDBManager().importDatabase(exported);
		Core.qm.init();
		assertEquals(rooms, Core.room.getRowCount());
		assertEquals(401, Core.qm.getMaxRoomNum());
		assertFalse(Core.qm.roomNumberExists(402, -1));
	}
}
