package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;

/**
 * Validate the status field of the Reservation
 * When changing the status to confirmed, all fields have to be
 * filled in and other existing confirmed reservations with an
 * overlapping date and the same room won't be allowed
 */
public class StatusVtor extends Validator {
	private int curRow = 0;
	
	public void setRow(int row) {
		this.curRow = row;
	}
	
	public void validate(Object value) throws ValidationException {
		Reservation tempResv;
		try {
			// Only a change to confirmed is checked; any other status passes. A null value throws
			// a NullPointerException.
			if (((String) value).equals(Core.str.get("resvConfirmed"))) {
				tempResv = Core.qm.getReservation(curRow);
				// Every required field has to be filled before confirmation: both names, at least
				// one period, and the room.
				if (tempResv.firstName == null || tempResv.lastName == null || tempResv.periods == null || tempResv.periods.size() == 0 || tempResv.roomId == null || tempResv.firstName.equals("") || tempResv.lastName.equals(""))
					throw new ValidationException(Core.str.get("errorEmptyField")); // fill in the empty fields before confirming
				
				try {
					// Any overlap with another confirmed reservation is always an error here,
					// never a warning.
					Core.qm.isValidReservation(curRow, tempResv);
				} catch (DBException e) {
					throw new ValidationException(e.getMessage());
				}
			}
		} catch (DBException e1) {
			e1.printStackTrace(); // only if a databank error occurs
		}
	}
}
