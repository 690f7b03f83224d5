/*
 * Checks the export and import of the database manager behind Core.qm. Each step is followed by
 * Core.qm.init(), which reads the schema again as the File menu does. The backup files are written
 * to the working directory.
 */
package be.valvalin.relaisReservation.logic.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import be.valvalin.relaisReservation.TestData;
import be.valvalin.relaisReservation.logic.Core;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
		// The backup holds room 401 but not room 402.
		Core.qm.getDBManager().exportDatabase(exported);
		Core.qm.init();
		TestData.addRoom(402, 1);
		assertEquals(rooms + 1, Core.room.getRowCount());

		// The import replaces the data, so room 402 is gone and the room count and highest number
		// go back to what was exported.
		Core.qm.getDBManager().importDatabase(exported);
		Core.qm.init();
		assertEquals(rooms, Core.room.getRowCount());
		assertEquals(401, Core.qm.getMaxRoomNum());
		assertFalse(Core.qm.roomNumberExists(402, -1));
	}

	/**
	 * A failed export or import leaves the database open; the File menu then reads the schema
	 * again.
	 */
	@Test
	public void aFailedExportOrImportLeavesTheDatabaseOpen() throws Exception {
		int rooms = Core.room.getRowCount();
		try {
			// A file in a folder that does not exist cannot be written, so the export must throw
			// DBException.
			Core.qm.getDBManager().exportDatabase(new File("missing/backup.relaisdb"));
			fail();
		} catch (DBException e) {
			Core.qm.init();
		}
		File oneEntry = new File("one.relaisdb");
		// A zip holding only an empty text entry, so the import must fail.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(oneEntry));
		out.putNextEntry(new ZipEntry("db/empty.txt"));
		out.close();
		try {
			Core.qm.getDBManager().importDatabase(oneEntry);
			fail();
		} catch (DBException e) {
			Core.qm.init();
		}
		// Neither failure changed the data.
		assertEquals(rooms, Core.room.getRowCount());
	}
}
