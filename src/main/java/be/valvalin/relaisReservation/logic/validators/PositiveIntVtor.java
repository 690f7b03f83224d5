package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;

/**
 * Validate a positive number of at least 1 (>= 1)
 */
public class PositiveIntVtor extends Validator {
	public void validate(Object value) throws ValidationException {
		try {
			// Any failure, including null or a cast error, ends in the same message, since
			// everything is caught.
			int curValue = Integer.parseInt((String) value);
			// Zero is refused here, unlike in NumOfBedsVtor.
			if (curValue < 1) // number negative or 0?
				throw new ValidationException(Core.str.get("errorPositiveNumber"));
		} catch (Exception e) { // not a valid int
			throw new ValidationException(Core.str.get("errorPositiveNumber"));
		}
	}
}
