package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;

/**
 * Validate the numOfBeds field of Room
 * Numbers below zero are not valid
 * Zero is possible (for example conferenceroom)
 */
public class NumOfBedsVtor extends Validator {
	public void validate(Object value) throws ValidationException {
		try {
			// A null or non-numeric string lands in the catch below, so it gets the same message
			// as a negative number.
			int curValue = Integer.parseInt((String) value);
			// Zero passes here, unlike in PositiveIntVtor.
			if (curValue < 0) // number negative?
				throw new ValidationException(Core.str.get("errorPositiveNumber"));
		} catch (Exception e) { // not a valid int
			throw new ValidationException(Core.str.get("errorPositiveNumber"));
		}		
	}
}
