package be.valvalin.relaisReservation.logic.validators;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;

/**
 * Validate the firstName or lastName
 * If the reservation is already confirmed, this field cannot be empty
 */
public class NameVtor extends Validator {
	/**
	 * Row index as the query manager numbers it, set through setRow before validate; it defaults
	 * to 0 until then.
	 */
	private int curRow = 0;
	
	public void setRow(int row) {
		this.curRow = row;
	}
	
	public void validate(Object value) throws ValidationException {
		try {
			Reservation curResv = Core.qm.getReservation(curRow);
			// Status 0 marks a confirmed reservation; only then is an empty or null name refused.
			if (curResv.status == 0 && (value == null || ((String) value).equals("")))
				throw new ValidationException(Core.str.getHtml("errorEmptyName"));
		} catch (DBException e) {
			// A database failure lets the value pass without an error.
			e.printStackTrace(); // databank error should never occur, just print out the error
		}
	}
}
