/*
 * Checks the validators that table editors and dialogs run on a value. Some are also given the old
 * value or the row being edited. A validator either returns, or throws ValidationException with a
 * message from Core.str and a type, error or warning; assertRefused checks the start of the
 * message and the type. Rooms and reservations are added through TestData, using room numbers of
 * their own.
 */
package be.valvalin.relaisReservation.logic.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import be.valvalin.relaisReservation.TestData;
import be.valvalin.relaisReservation.logic.Core;

import java.util.Locale;

import org.junit.Test;

/**
 * The checks the table editors and the dialogs run on the values they are given.
 */
public class ValidatorsTest {

	@Test
	public void roomNumbersAndBedsAreChecked() throws Exception {
		int row = TestData.addRoom(301, 2);
		TestData.addRoom(302, 1);
		// Room 301 has two beds, and both are needed from 05/07 to 10/07.
		TestData.addReservation("A", 301, "01/07/2090 - 10/07/2090", 0);
		TestData.addReservation("B", 301, "05/07/2090 - 12/07/2090", 0);

		RoomNumVtor roomNum = new RoomNumVtor();
		// The old value is the room's own number, so keeping 301 passes while another existing
		// number is refused.
		roomNum.setOldValue("301");
		assertRefused(roomNum, "302", Core.str.get("errorRoomExists"), ValidationException.TYPE_ERROR);
		assertRefused(roomNum, "0", Core.str.get("errorPositiveNumber"), ValidationException.TYPE_ERROR);
		// One above the maxRoomNum setting.
		assertRefused(roomNum, Integer.toString(Core.set.getInt("maxRoomNum") + 1), Core.str.get("errorMaxRoomNum"), ValidationException.TYPE_ERROR);
		// 303 is free and in range, yet it is refused because room 301, whose number would change,
		// has reservations.
		assertRefused(roomNum, "303", Core.str.get("errorRoomOccupied1"), ValidationException.TYPE_ERROR);
		roomNum.validate("301");

		ReservedNumOfBedsVtor beds = new ReservedNumOfBedsVtor();
		// The overlapping stays need both beds, so going down to one bed is refused while three
		// beds pass.
		beds.setOldValue("2");
		beds.setRow(row);
		assertRefused(beds, "1", Core.str.get("errorDecreaseBeds"), ValidationException.TYPE_ERROR);
		assertRefused(beds, Integer.toString(Core.set.getInt("maxBedsPerRoom") + 1), Core.str.get("errorMaxBeds"), ValidationException.TYPE_ERROR);
		beds.validate("3");

		// Removing room 301 is refused because of its reservations, with the message from getHtml;
		// room 302 has none and can be removed.
		assertRefused(new RoomRemovalVtor(), 301, Core.str.getHtml("errorRoomOccupied3"), ValidationException.TYPE_ERROR);
		new RoomRemovalVtor().validate(302);
	}

	@Test
	public void reservationValuesAreCheckedByStatus() throws Exception {
		TestData.addRoom(311, 1);
		TestData.addReservation("A", 311, "01/08/2090 - 10/08/2090", 0);
		// B is unconfirmed and has no periods yet, in the same one-bed room as A.
		int unconfirmed = TestData.addReservation("B", 311, "", 1);
		int empty = TestData.addReservation(null, null, "", 1);

		PeriodVtor period = new PeriodVtor();
		// The row tells the validator whose room and status to check the period against.
		period.setRow(unconfirmed);
		// An overlap only warns for an unconfirmed reservation...
		assertRefused(period, "05/08/2090 - 06/08/2090", Core.str.getHtml("errorOverlapping4"), ValidationException.TYPE_WARNING);
		assertRefused(period, "05/08/2090", Core.str.get("errorPeriodFormat"), ValidationException.TYPE_ERROR);
		period.validate("11/08/2090 - 12/08/2090");
		// ...and keeps it from being confirmed.
		Core.resv.setValueAt("05/08/2090 - 06/08/2090", unconfirmed, 4);
		StatusVtor status = new StatusVtor();
		status.setRow(unconfirmed);
		// Confirming B is now an error rather than a warning, while leaving it unconfirmed passes.
		assertRefused(status, Core.str.get("resvConfirmed"), Core.str.getHtml("errorOverlapping4"), ValidationException.TYPE_ERROR);
		status.validate(Core.str.get("resvUnconfirmed"));
		status.setRow(empty);
		// A reservation with empty fields cannot be confirmed.
		assertRefused(status, Core.str.get("resvConfirmed"), Core.str.get("errorEmptyField"), ValidationException.TYPE_ERROR);

		ReservedRoomVtor room = new ReservedRoomVtor();
		room.setRow(empty);
		// An empty room passes, and a room number that does not exist only gives a warning.
		room.validate("");
		assertRefused(room, "99999", Core.str.get("errorRoomNumberNotExist"), ValidationException.TYPE_WARNING);
	}

	@Test
	public void pricesMustBePositiveNumbersInTheLocalesFormat() throws Exception {
		PriceVtor price = new PriceVtor();
		// Zero and negative prices are refused as not positive, and text is refused as not a
		// number.
		assertRefused(price, "0", Core.str.get("errorPositiveNumber"), ValidationException.TYPE_ERROR);
		assertRefused(price, "-3", Core.str.get("errorPositiveNumber"), ValidationException.TYPE_ERROR);
		assertRefused(price, "abc", Core.str.get("errorValidNumber"), ValidationException.TYPE_ERROR);
		price.validate("45.50");
		Locale locale = Locale.getDefault();
		// The decimal separator follows the default locale: "45,50" passes under France. The
		// default is restored whether or not the check passes.
		try {
			Locale.setDefault(Locale.FRANCE);
			price.validate("45,50");
		} finally {
			Locale.setDefault(locale);
		}
	}

	private void assertRefused(Validator validator, Object value, String messageStart, int type) {
		try {
			validator.validate(value);
			fail(String.valueOf(value));
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(messageStart));
			assertEquals(type, e.getType());
		}
	}
}
