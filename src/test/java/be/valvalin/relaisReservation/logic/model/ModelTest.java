/*
 * Checks the rooms and reservations table models in Core. Edits made through setValueAt reach the
 * database as commands on each model's CommandStack, and undo and redo walk back and forth through
 * them. A command the database refuses is not kept. Reservation periods are parsed and printed in
 * one text format, and reservations that have ended show an expired status. Rows are added through
 * TestData to the shared database.
 */
package be.valvalin.relaisReservation.logic.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import be.valvalin.relaisReservation.TestData;
import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.commands.AddRoom;
import be.valvalin.relaisReservation.logic.commands.CommandException;
import be.valvalin.relaisReservation.logic.commands.CommandStack;

import org.junit.Test;

public class ModelTest {

	@Test
	public void roomEditsAreStoredUndoneAndRedone() throws Exception {
		int row = TestData.addRoom(101, 1);
		CommandStack stack = Core.room.getCommandStack();
		// Column 1 holds the number of beds and column 0 the room number; each change is one
		// command.
		Core.room.setValueAt(3, row, 1);
		Core.room.setValueAt(102, row, 0);
		assertEquals(102, Core.room.getValueAt(row, 0));
		assertEquals(3, Core.qm.getRoom(row).numOfBeds.intValue());
		int commands = stack.makeHistory().size();
		// Setting the value already stored adds no command, as the unchanged size of makeHistory
		// shows.
		Core.room.setValueAt(3, row, 1);
		assertEquals("an unchanged value makes no command", commands, stack.makeHistory().size());
		// Two undos reverse both edits, last first; one redo then replays only the first edit, the
		// beds, so the number stays 101.
		stack.undo();
		stack.undo();
		assertEquals(101, Core.room.getValueAt(row, 0));
		assertEquals(1, Core.room.getValueAt(row, 1));
		stack.redo();
		assertEquals(3, Core.room.getValueAt(row, 1));
		assertEquals(101, Core.room.getValueAt(row, 0));
	}

	@Test
	public void aCommandTheDatabaseRefusesIsNotKept() throws Exception {
		CommandStack stack = Core.room.getCommandStack();
		int commands = stack.makeHistory().size();
		Room room = new Room();
		room.num = 121;
		room.numOfBeds = 1;
		// With the connection closed, the database refuses the add.
		Core.qm.getDBManager().closeConnection();
		try {
			stack.pushAndExecute(new AddRoom(room));
			fail();
		} catch (CommandException e) {
			// The failed command is not left on the stack.
			assertEquals(commands, stack.makeHistory().size());
		} finally {
			// Reopens the connection and reloads, so later tests see a working database.
			Core.qm.getDBManager().createConnection();
			Core.qm.init();
		}
	}

	@Test
	public void reservationEditsOfEveryColumnAreStoredAndUndone() throws Exception {
		TestData.addRoom(111, 2);
		// A reservation with no name, no room, no periods and status 1; column 0 shows its row
		// plus one and cannot be edited, and column 5 shows the status as text.
		int row = TestData.addReservation(null, null, "", 1);
		assertEquals(row + 1, Core.resv.getValueAt(row, 0));
		assertFalse(Core.resv.isCellEditable(row, 0));
		assertEquals(Core.str.get("resvUnconfirmed"), Core.resv.getValueAt(row, 5));

		// One edit for each of the editable columns 1 to 5, five commands in all.
		Core.resv.setValueAt("Ann", row, 1);
		Core.resv.setValueAt("SMITH", row, 2);
		Core.resv.setValueAt(111, row, 3);
		Core.resv.setValueAt("01/03/2090 - 05/03/2090, 07/03/2090 - 07/03/2090", row, 4);
		// The status column takes the shown text and stores a number: confirmed becomes 0.
		Core.resv.setValueAt(Core.str.get("resvConfirmed"), row, 5);
		Reservation stored = Core.qm.getReservation(row);
		assertEquals("Ann", stored.firstName);
		assertEquals("SMITH", stored.lastName);
		assertEquals(111, stored.roomId.intValue());
		assertEquals("01/03/2090 - 05/03/2090, 07/03/2090 - 07/03/2090", Core.resv.getValueAt(row, 4));
		assertEquals(0, stored.status.intValue());

		CommandStack stack = Core.resv.getCommandStack();
		// Five undos bring back the empty reservation; one redo replays the first name.
		for (int i = 0; i < 5; i++)
			stack.undo();
		stored = Core.qm.getReservation(row);
		assertNull(stored.firstName);
		assertNull(stored.roomId);
		assertEquals(0, stored.periods.size());
		assertEquals(1, stored.status.intValue());
		stack.redo();
		assertEquals("Ann", Core.resv.getValueAt(row, 1));
	}

	@Test
	public void periodsAreReadBackAsTheyAreShownAndWrongOnesRefused() throws Exception {
		Reservation resv = new Reservation();
		// A period is written as start date, " - ", end date, and periods are joined by ", ";
		// printing the parsed text gives it back unchanged.
		String text = "28/02/2024 - 01/03/2024, 05/03/2024 - 05/03/2024";
		resv.stringToPeriods(text);
		assertEquals(2, resv.periods.size());
		assertEquals(text, resv.periodsToString());
		// A lone date, a ";" separator, a date that does not exist, and an end before its start
		// are each refused with a ModelException whose message starts with its own text.
		assertRefused(resv, "28/02/2024", "errorPeriodFormat");
		assertRefused(resv, "28/02/2024 - 01/03/2024; 05/03/2024 - 06/03/2024", "errorPeriodFormat");
		assertRefused(resv, "30/02/2024 - 01/03/2024", "errorPeriodDate");
		assertRefused(resv, "05/03/2024 - 01/03/2024", "errorPeriodOrder");
		assertEquals("a refused text keeps the periods", text, resv.periodsToString());
		// An empty text clears all periods.
		resv.stringToPeriods("");
		assertEquals(0, resv.periods.size());
	}

	private void assertRefused(Reservation resv, String text, String messageId) {
		try {
			resv.stringToPeriods(text);
			fail(text);
		} catch (ModelException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(Core.str.get(messageId)));
		}
	}

	@Test
	public void reservationsThatHaveEndedShowAsExpired() throws Exception {
		// Status 0 is confirmed and 1 unconfirmed; a reservation with no room still gets a status.
		int confirmed = TestData.addReservation("Old", null, "01/01/2001 - 02/01/2001", 0);
		int unconfirmed = TestData.addReservation("Old", null, "01/01/2001 - 02/01/2001", 1);
		// One period still ahead keeps the reservation from showing as expired.
		int running = TestData.addReservation("New", null, "01/01/2001 - 02/01/2001, 01/01/2090 - 02/01/2090", 0);
		new Reservations();
		assertEquals(Core.str.get("resvExpConfirmed"), Core.resv.getValueAt(confirmed, 5));
		assertEquals(Core.str.get("resvExpUnconfirmed"), Core.resv.getValueAt(unconfirmed, 5));
		assertEquals(Core.str.get("resvConfirmed"), Core.resv.getValueAt(running, 5));
	}
}
