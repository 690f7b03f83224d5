package be.valvalin.relaisReservation.logic.model;

/**
 * A room as the Rooms table stores it: its number and its number of beds.
 */
public class Room {
	/**
	 * Both are null on a new Room until set; Rooms compares them with equals.
	 */
	public Integer num = null;
	public Integer numOfBeds = null;
}
