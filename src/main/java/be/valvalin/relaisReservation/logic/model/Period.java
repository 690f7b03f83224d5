package be.valvalin.relaisReservation.logic.model;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * A stay from startDate to endDate, both days included.
 */
public class Period {
	/**
	 * The date pattern the program shows and reads periods in.
	 */
	public static final String DATE_PATTERN = "dd/MM/yyyy";

	/**
	 * Both dates must be set before periodToString is called.
	 */
	public Date startDate = null;
	public Date endDate = null;

	/**
	 * @return the period as "dd/MM/yyyy - dd/MM/yyyy"
	 */
	public String periodToString() {
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
		// Days and months are zero padded, e.g. 3 March 2024 gives 03/03/2024.
		return format.format(startDate) + " - " + format.format(endDate);
	}
}
