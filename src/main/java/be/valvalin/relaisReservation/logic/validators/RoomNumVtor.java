package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;

import java.util.Vector;

/**
 * Validate the roomNumber field of Room
 * The number has to be positive. Changing a roomNumber is only possible
 * if that room is not occupied
 * and if that roomNumber doesn't exist already
 * The number also cannot be bigger than the max room number set in the settings
 */
public class RoomNumVtor extends Validator {
	private Object oldValue = null;
	
	public void validate(Object value) throws ValidationException {
		// A null or non-numeric old value is refused with the same message as the new one.
		int nValue = 0, oValue = 0;
		try {
			oValue = Integer.parseInt((String) oldValue);
			nValue = Integer.parseInt((String) value);
		} catch (Exception e) { // not a valid int
			throw new ValidationException(Core.str.get("errorPositiveNumber"));
		}
		if (nValue < 1) // room number positive?
			throw new ValidationException(Core.str.get("errorPositiveNumber"));
		if (nValue > Core.set.getInt("maxRoomNum")) // number <= max allowed room number?
			throw new ValidationException(Core.str.get("errorMaxRoomNum"));
		// Keeping the same number needs no lookup for duplicates or occupancy.
		if (nValue == oValue) // nothing needs to be changed?
			return; // no need to check further
		
		try {
			// The old number is passed so the room is not counted as a duplicate of itself.
			if (Core.qm.roomNumberExists(nValue, oValue))
				throw new ValidationException(Core.str.get("errorRoomExists"));
		
			// The list is joined with ", ", for example 12, 15, 20, and goes into the HTML
			// message.
			Vector<Integer> occupyingResvs = Core.qm.roomOccupied(oValue);
			if (occupyingResvs.size() != 0) {
				String resvList = "";
				String separator = "";
				for (int i = 0; i < occupyingResvs.size(); i++) {
					resvList += separator + occupyingResvs.get(i);
					separator = ", ";
				}
				throw new ValidationException(Core.str.get("errorRoomOccupied1") + " (" + resvList + ")<br>" + Core.str.get("errorRoomOccupied2") + " (" + oValue + ").");
			}
		} catch (DBException e) {
			// If the database fails, the renumbering is accepted.
			e.printStackTrace(); // only if a databank error occurs, just continue and print error message
		}
	}
	
	public void setOldValue(Object value) {
		this.oldValue = value;
	}
}
