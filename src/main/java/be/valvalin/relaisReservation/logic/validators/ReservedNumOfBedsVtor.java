package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Room;

/**
 * Validate the numOfReservedBeds field of Room
 * The number has to be positive or zero and cannot be bigger than the maximum
 * of beds (defined in the settings)
 */
public class ReservedNumOfBedsVtor extends Validator {
	/**
	 * Set through setOldValue before validate; if it is not a number, the new value is refused
	 * too.
	 */
	private Object oldValue = null;
	private int curRow = 0;
	
	public void setRow(int row) {
		this.curRow = row;
	}
	
	public void validate(Object value) throws ValidationException {
		int newValue = 0;
		try {
			// the old value has to be a valid int as well
			Integer.parseInt((String) oldValue);
			// basic and settings validation
			newValue = Integer.parseInt((String) value);
			if (newValue < 0) // number >= 0?
				throw new ValidationException(Core.str.get("errorPositiveNumber"));
			// The upper bound comes from the settings key maxBedsPerRoom.
			if (newValue > Core.set.getInt("maxBedsPerRoom")) // number <= maximum?
				throw new ValidationException(Core.str.get("errorMaxBeds"));
		} catch (NumberFormatException e) { // not a valid int
			throw new ValidationException (Core.str.get("errorPositiveNumber"));
		}
		try {
			// The room is loaded by row and its bed count is replaced in memory so the query
			// manager can check the proposed count.
			Room curRoom = Core.qm.getRoom(curRow); // get current (old) room details
			curRoom.numOfBeds = newValue; // apply the new value to the room
			// let the query manager check the new number of beds
			Core.qm.isValidNumOfBeds(curRoom);
		} catch (DBException e) {
			// Unlike the other validators, a database failure here rejects the value.
			throw new ValidationException(e.getMessage());
		}
	}
	
	public void setOldValue(Object value) {
		this.oldValue = value;
	}
}
