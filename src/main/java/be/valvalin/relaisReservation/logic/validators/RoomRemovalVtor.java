package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;

import java.util.Vector;

/**
 * Validate a room removal
 * A room can only be removed if it is not occupied
 */
public class RoomRemovalVtor extends Validator {
	public void validate(Object value) throws ValidationException {
		try {
			// The value must be an Integer room number; any other type causes a
			// ClassCastException.
			Vector<Integer> occRooms = Core.qm.roomOccupied((Integer) value);
			if (occRooms.size() != 0) {
				String tmpStr = "";
				String tmp2 = "";
				// The values are joined with ", " for the message, for example 3, 7.
				for (int i = 0; i < occRooms.size(); i++) {
					tmpStr += tmp2 + occRooms.get(i);
					tmp2 = ", ";
				}
				throw new ValidationException(Core.str.getHtml("errorRoomOccupied3") + " (" + tmpStr + ")<br>" + Core.str.get("errorRoomOccupied4"));
			}
		} catch (DBException e) {
			// A database failure lets the removal pass.
			e.printStackTrace(); // databank error should never occur, just print out the error
		}
	}
}
