package be.valvalin.relaisReservation.logic.model;

import be.valvalin.relaisReservation.logic.Core;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A reservation: the guest's names, the number of the reserved room (null for no room yet), its
 * status and its periods.
 */
public class Reservation {
	/**
	 * Separates the periods in their text form.
	 */
	public static final String PERIOD_SEPARATOR = ", ";

	/**
	 * One period as periodToString writes it, with free spaces around the dash.
	 */
	private static final Pattern PERIOD_FORMAT = Pattern.compile("\\s*(\\d{1,2}/\\d{1,2}/\\d{4})\\s*-\\s*(\\d{1,2}/\\d{1,2}/\\d{4})\\s*");

	public String firstName = null;
	public String lastName = null;
	public Integer roomId = null;
	/**
	 * 0 confirmed, 1 unconfirmed, 2 expired confirmed, 3 expired unconfirmed.
	 */
	public Integer status = null;
	public Vector<Period> periods = new Vector<Period>();

	/**
	 * @return the periods in periodToString form, joined by the separator; "" for none
	 */
	public String periodsToString() {
		String returnStr = "";
		String separator = "";
		for (int i = 0; i < periods.size(); i++) {
			returnStr += separator + periods.get(i).periodToString();
			separator = PERIOD_SEPARATOR;
		}
		return returnStr;
	}

	/**
	 * Reads the text that periodsToString writes back into the periods. The periods are only
	 * replaced when the whole text is valid; an empty text gives no periods.
	 *
	 * @throws ModelException for a malformed period, a date that does not exist or a period
	 *         ending before it starts
	 */
	public void stringToPeriods(String str) throws ModelException {
		// The periods are built aside, so a refused text leaves the current periods untouched.
		Vector<Period> newPeriods = new Vector<Period>();
		if (str != null && !str.trim().equals("")) {
			SimpleDateFormat format = new SimpleDateFormat(Period.DATE_PATTERN);
			// A date such as 31/02/2024 is refused instead of rolling over to March.
			format.setLenient(false);
			// The text is split on the trimmed separator, ",", and the pattern absorbs the spaces.
			// A limit of -1 keeps trailing empty parts, so a trailing comma fails the pattern
			// instead of being dropped.
			String[] parts = str.split(PERIOD_SEPARATOR.trim(), -1);
			for (int i = 0; i < parts.length; i++) {
				Matcher matcher = PERIOD_FORMAT.matcher(parts[i]);
				if (!matcher.matches())
					throw new ModelException(Core.str.get("errorPeriodFormat") + ": " + parts[i].trim());
				Period period = new Period();
				try {
					period.startDate = new Date(format.parse(matcher.group(1)).getTime());
					period.endDate = new Date(format.parse(matcher.group(2)).getTime());
				} catch (ParseException e) {
					throw new ModelException(Core.str.get("errorPeriodDate") + ": " + parts[i].trim());
				}
				// An equal start and end is accepted as a one-day stay.
				if (period.endDate.before(period.startDate))
					throw new ModelException(Core.str.get("errorPeriodOrder") + ": " + parts[i].trim());
				newPeriods.add(period);
			}
		}
		periods = newPeriods;
	}

	/**
	 * @return the localized label of the status
	 */
	public String statusToString() {
		// status must be set first, because switching on a null Integer throws a
		// NullPointerException.
		switch (status) {
			case 0: return Core.str.get("resvConfirmed");
			case 1: return Core.str.get("resvUnconfirmed");
			case 2: return Core.str.get("resvExpConfirmed");
			case 3: return Core.str.get("resvExpUnconfirmed");
			default: return Core.str.get("missing");
		}
	}
}
