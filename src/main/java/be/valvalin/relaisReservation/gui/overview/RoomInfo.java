package be.valvalin.relaisReservation.gui.overview;

/**
 * Meta information regarding the rooms and beds.
 */
public class RoomInfo {
	/**
	 * Plain data holder; fields are set directly by callers.
	 */
	public int numOfBeds;
	public int rowIndex;
}
