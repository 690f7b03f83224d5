package be.valvalin.relaisReservation;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.commands.AddReservation;
import be.valvalin.relaisReservation.logic.commands.AddRoom;
import be.valvalin.relaisReservation.logic.model.Reservation;
import be.valvalin.relaisReservation.logic.model.Room;

/**
 * Adds test data through the program's own commands; all test classes share one database, so
 * each uses its own room numbers.
 */
public class TestData {

	/**
	 * @return the row of the new room
	 */
	public static int addRoom(int num, int numOfBeds) throws Exception {
		Room room = new Room();
		room.num = num;
		room.numOfBeds = numOfBeds;
		Core.room.getCommandStack().pushAndExecute(new AddRoom(room));
		// The row returned is the model's last, so this relies on the added room being placed at
		// the end.
		return Core.room.getRowCount() - 1;
	}

	/**
	 * @return the row of the new reservation
	 */
	public static int addReservation(String name, Integer roomNum, String periods, int status) throws Exception {
		Reservation resv = new Reservation();
		resv.firstName = name;
		// A null name leaves both names null, which ModelTest uses for an empty reservation.
		resv.lastName = name;
		resv.roomId = roomNum;
		resv.status = status;
		// Periods are written "dd/MM/yyyy - dd/MM/yyyy", separated by ", "; an empty text gives no
		// periods.
		resv.stringToPeriods(periods);
		Core.resv.getCommandStack().pushAndExecute(new AddReservation(resv));
		return Core.resv.getRowCount() - 1;
	}
}
