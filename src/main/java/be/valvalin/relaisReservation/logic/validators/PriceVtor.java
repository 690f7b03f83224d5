package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Validate the price field of Reservation
 * The price cannot be below or equal to zero
 */
public class PriceVtor extends Validator {
	public void validate(Object value) throws ValidationException {
		try {
			// Parsing follows the default locale, so "1,5" and "1.5" can be read differently
			// depending on the machine.
			NumberFormat nF = NumberFormat.getInstance();
			Double curValue = nF.parse((String) value).doubleValue();
			// Zero is refused as well as negatives.
			if (curValue <= 0) // positive number?
				throw new ValidationException(Core.str.get("errorPositiveNumber"));
		} catch (ParseException e) { // not a valid number
			throw new ValidationException(Core.str.get("errorValidNumber"));
		}
	}
}
