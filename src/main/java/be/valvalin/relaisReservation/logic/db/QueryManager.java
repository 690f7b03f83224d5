package be.valvalin.relaisReservation.logic.db;

import be.valvalin.relaisReservation.logic.model.Reservation;
import be.valvalin.relaisReservation.logic.model.Room;

import java.sql.Date;
import java.util.Vector;

/**
 * Interface for the queryManager.
 * Queries enable retrieval and modification of data in the database
 * 
 *
 * 
 */
public interface QueryManager {
	
	/**
	 * Creates all necessary tables in the database
	 * 
	 * @throws						DBException			if a SQLException occurs
	 */
	public void init() throws DBException;
	
	/**
	 * Retrieves the room at given row
	 * 
	 * @param		row		the row to be retrieved
	 * 
	 * @throws		DBException			if a SQLException occurs
	 * 
	 * @return				a room at row indicated
	 */
	public Room getRoom(int row) throws DBException;
	
	/**
	 * Retrieves all rooms
	 *
	 * @return				a Vector of Room
	 * 
	 * @throws		DBException			if a SQLException occurs
	 * 
	 */
	public Vector<Room> getAllRooms() throws DBException;
	
	/**
	 * Retrieves the total number of rooms currently in database
	 *
	 * @return				an integer representing the number of rooms
	 * 
	 * @throws		DBException			if a SQLException occurs
	 * 
	 */
	public int getNumOfRooms() throws DBException;
	
	/**
	 * Retrieves the maximum room number
	 * 
	 * @return		an integer matching the room
	 * 				with the bigger room number
	 * 
	 * @throws		DBException			if a SQLException occurs
	 * 
	 */
	public int getMaxRoomNum() throws DBException;	
	
	/**
	 * adds a room in the data base
	 * 
	 * @param		newRoom		the room to be added
	 * @param		id			the room id to be used
	 * 
	 * @throws		DBException			if a SQLException occurs
	 */
	public void addRoom(Room newRoom, Integer id) throws DBException;
	
	/**
	 * updates room data at row indicated
	 * 
	 * @param		row to be modified
	 * @param		nR	new values to be applied
	 * 
	 * @throws		DBException			if a SQLException occurs
	 */
	public void modifyRoom(int row, Room nR) throws DBException;
	
	/**
	 * Removes the room at selected row
	 * 
	 * @param		row			the row to be removed
	 * 
	 * @throws				DBException			if a SQLException occurs
	 */
	public void removeRoom(int row) throws DBException;
	
	/**
	 * Retrieves the reservation at row indicated
	 * 
	 * @param		row				the row to be retrieved
	 * 
	 * @throws		DBException		if a SQLException occurs
	 * 
	 * @return		reservation at row indicated
	 * 
	 */
	public Reservation getReservation(int row) throws DBException;
	
	/**
	 * Retrieves the number of reservations in the database table
	 * 
	 * @throws		DBException		if a SQLException occurs
	 * 
	 * @return		integer representing the number of reservations
	 * 
	 */
	public int getNumOfReservations() throws DBException;
	
	/**
	 * adds a reservation to the database
	 * 
	 * @param		resv	reservation to be added
	 * @param		id		the reservation id to be used
	 * 
	 * @throws				DBException			if a SQLException occurs
	 */
	public void addReservation(Reservation resv, Integer id) throws DBException;
	
	/**
	 * updates reservation at selected row
	 * 
	 * @param		row		row of reservation to be modified
	 * 
	 * @param		nR		new value for the reservation at row
	 * 
	 * @throws				DBException	if a SQLException occurs
	 */
	public void modifyReservation(int row, Reservation nR) throws DBException;
	
	/**
	 * removes reservation at selected row
	 * 
	 * @param		row			the row to be removed
	 * 
	 * @throws				DBException			if a SQLException occurs
	 */
	public void removeReservation(int row) throws DBException;

	/**
	 * checks if a room with indicated number exists.
	 * if row is not null, checks if room number is the same
	 * as selected at row.
	 *
	 * @param 	num			integer representing the number to be checked
	 * @param	row			integer for identifying a potential exception
	 * 
	 * @return				boolean indicating if the room number exists
	 * 
	 * @throws				DBException			if a SQLException occurs
	 */
	public boolean roomNumberExists(int num, int row) throws DBException;
	
	/**
	 * Returns the room id of the entered room number
	 *
	 * @param		numberToFind		the room number to be found
	 * 
	 * @throws		DBException			if a SQLException occurs
	 * 
	 * @return		the room id of the room number found
	 */
	public Integer getRoomId(int numberToFind) throws DBException;
	
	/**
	 * Returns the reservation id at selected row
	 * 
	 * @param		row		the row to be retrieved from database
	 * @throws		DBException			if a SQLException occurs
	 * 
	 * @return		integer representing reservation id at row
	 */
	public Integer getReservationId(int row) throws DBException;
	
	/**
	 * Checks if a reservation is valid.
	 * if row is not null checks if entry is the same
	 * once it's deleted
	 * 
	 * @param		resv	reservation to be checked
	 * 
	 * @param		row		index of the reservation in the database
	 * 
	 * @throws		DBException			if a SQLException occurs
	 */
	public void isValidReservation(int row, Reservation resv) throws DBException;
	
	/**
	 * checks if the number of beds is valid,
	 *
	 * @param 	newRoom			room to be checked
	 * 
	 * @throws					DBException			if a SQLException occurs
	 */
	public void isValidNumOfBeds(Room newRoom) throws DBException;
	
	/**
	 * removes the expired reservations from the database,
	 *
	 * @throws					DBException			if a SQLException occurs
	 */
	public void checkForExpiredReservations() throws DBException;
	
	/**
	 * Returns all rooms occupied for the selected reservation
	 * if an intersection between two different reservations has
	 * been found, will return more than 1 room.
	 * 
	 * @return		the matching rooms for the reservation at row indicated
	 * 
	 * @param		row		index of the reservation to be found in the database
	 * 
	 * @throws		DBException			if a SQLException occurs
	 */
	public Vector<Integer> roomOccupied(int row) throws DBException;

	/**
	 * returns a Vector of Date representing
	 * the period bounds of all the reservations for reports
	 * 
	 * @throws 		DBException 	if a SQLException occurs
	 * 
	 */
	public Vector<Date> getPeriodMaxima() throws DBException;
	
	/**
	 * returns a Vector of Reservation matching the period
	 * indicated for reports
	 * 
	 * @param 	start			Date indicating the start of the period to be selected
	 * @param 	end				Date indicating the end of the period to be selected
	 * 
	 * @throws 	DBException 	if a SQLException occurs
	 * 
	 */
	public Vector<Reservation> getPeriodRange(Date start, Date end) throws DBException;
	
	/**
	 * Returns the matching first name based on the first letters entered
	 * 
	 * @param 		str			the string to be matched considered as
	 * 							the first letters of the first name
	 * 
	 * @return		the first name matching the string entered
	 * 
	 * @throws		DBException	if a SQLException occurs
	 */
	public String autoCompleteFirstName(String str) throws DBException;

	/**
	 * Returns the matching last name based on the first letters entered
	 * 
	 * @param 		str			the string to be matched considered as
	 * 							the first letters of the last name
	 * 
	 * @return		the last name matching the string entered
	 * 
	 * @throws		DBException	if a SQLException occurs
	 */
	public String autoCompleteLastName(String str) throws DBException;

	/**
	 * Returns DBManager
	 * used for importing and exporting DB
	 *  
	 * @return		DBManager the database Manager
	 */
	public DBManager getDBManager();
}
