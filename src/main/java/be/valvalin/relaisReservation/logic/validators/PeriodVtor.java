package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.ModelException;
import be.valvalin.relaisReservation.logic.model.Reservation;

/**
 * Validate the start date, end date or periods field of Reservation
 * If the reservation is already confirmed, this field cannot be empty.
 * And the reservation is also tested for an overlap with another
 * existing and confirmed reservation (if the roomId is already specified)
 */
public class PeriodVtor extends Validator {
	private int curRow = 0;
	
	public void setRow(int row) {
		this.curRow = row;
	}
	
	public void validate(Object value) throws ValidationException {
		Reservation tempResv;
		try {
			tempResv = Core.qm.getReservation(curRow);
			// A confirmed reservation (status 0) may not have empty periods; others may.
			if (tempResv.status == 0 && (value == null || ((String) value).equals("")))
				throw new ValidationException(Core.str.get("errorEmptyPeriod")); // only confirmed reservations cannot be empty
			
			try {
				// The parsed periods are stored in tempResv, which the overlap check below relies
				// on, so parsing must come first.
				tempResv.stringToPeriods((String) value);
			} catch (ModelException e) { // a normal modelException, convert it
				throw new ValidationException(e.getMessage());
			}
			
			// if roomId is empty, no databank lookup needed to look if there's an overlap with
			// an existing reservation
			if (tempResv.roomId != null) {
				try {
					// The overlap check blocks a confirmed reservation but only warns for an
					// unconfirmed one.
					Core.qm.isValidReservation(curRow, tempResv);
				} catch (DBException e) {
					// type error if this is a confirmed reservation, otherwise it's only a warning
					throw new ValidationException(e.getMessage(), (tempResv.status == 0) ? ValidationException.TYPE_ERROR : ValidationException.TYPE_WARNING);
				}
			}
		} catch (DBException e1) {
			// If the reservation cannot be loaded, nothing is validated and the value is accepted.
			e1.printStackTrace(); // only if a databank error occurs, just don't validate, but print error
		}
	}
}
