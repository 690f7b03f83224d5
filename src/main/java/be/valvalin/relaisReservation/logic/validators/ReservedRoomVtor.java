package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;

/**
 * Validate the roomId field of the Reservation
 * The roomId has to be a positive number of an existing room.
 * An unclosed reservation may leave it empty.
 *
 * If the reservation has periods specified, the
 * validator also has to check if the reservation periods
 * are not overlapping with another confirmed reservation
 * of that given roomId
 */
public class ReservedRoomVtor extends Validator {
	private int curRow = 0;
	
	public void setRow(int row) {
		this.curRow = row;
	}
	
	public void validate(Object value) throws ValidationException {
		Reservation tempResv;
		try {
			tempResv = Core.qm.getReservation(curRow);
			int newValue = 0;
			try {
				// Null, non-numbers and values below 1 all go to the catch below.
				newValue = Integer.parseInt((String) value);			
				if (newValue < 1) // roomId has to be a positive int
					throw new Exception();
			} catch (Exception e) {
				// not a number or integer, but if confirmed reservation => error
				// unclosed reservation can contain "" or null
				if (tempResv.status != 0 && (value == null || value.equals("")))
					return;
				// A non-confirmed reservation with a malformed room number gets the plain number
				// message; a confirmed one gets the HTML message below.
				if (tempResv.status != 0)
					throw new ValidationException(Core.str.get("errorPositiveNumber"));
				throw new ValidationException(Core.str.getHtml("errorValidResvNumber"));
			}
			// Problems with the room are errors for confirmed reservations and only warnings
			// otherwise.
			int impact = ValidationException.TYPE_WARNING; // impact of ValidationException
			if (tempResv.status == 0)
				impact = ValidationException.TYPE_ERROR;
			// -1 is passed as the second argument; RoomNumVtor passes the old room number in the
			// same position.
			if (!Core.qm.roomNumberExists(newValue, -1))
				throw new ValidationException(Core.str.get("errorRoomNumberNotExist"), impact);
			
			// The new room is set before the overlap check, so the check sees the candidate room.
			tempResv.roomId = newValue;
			// Overlap is checked only when periods exist.
			if (tempResv.periods != null && tempResv.periods.size() != 0) {
				try {
					Core.qm.isValidReservation(curRow, tempResv);
				} catch (DBException e) {
					throw new ValidationException(e.getMessage(), impact);
				}
			}
		} catch (DBException e1) {
			e1.printStackTrace(); // only when a databank error occurs
		}
	}
}
