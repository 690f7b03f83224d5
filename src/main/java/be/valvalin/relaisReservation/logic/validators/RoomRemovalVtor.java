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
			Vector<Integer> occupyingResvs = Core.qm.roomOccupied((Integer) value);
			if (occupyingResvs.size() != 0) {
				String resvList = "";
				String separator = "";
				// The values are joined with ", " for the message, for example 3, 7.
				for (int i = 0; i < occupyingResvs.size(); i++) {
					resvList += separator + occupyingResvs.get(i);
					separator = ", ";
				}
				throw new ValidationException(Core.str.getHtml("errorRoomOccupied3") + " (" + resvList + ")<br>" + Core.str.get("errorRoomOccupied4"));
			}
		} catch (DBException e) {
			// A database failure lets the removal pass.
			e.printStackTrace(); // databank error should never occur, just print out the error
		}
	}
}
