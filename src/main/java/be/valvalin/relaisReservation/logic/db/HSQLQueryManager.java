package be.valvalin.relaisReservation.logic.db;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.model.Period;
import be.valvalin.relaisReservation.logic.model.Reservation;
import be.valvalin.relaisReservation.logic.model.Room;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Implementation of the QueryManager interface for the HSQL DB.
 * The QueryManager affords a number of higher-level queries for
 * introspecting and modifying the DB. It validates
 * updates that the user makes in various tables and formats their
 * output to suit the frontend's needs.
 * These higher level queries make use of the basic-level queries
 * offered by the DBManager.  
 */
public class HSQLQueryManager implements QueryManager
{
	/**
	 * The DBManager.
	 */
	public  DBManager     db                              = null;
	
	/**
	 * The PreparedStatement that adds a period.
	 */
	private PreparedStatement addPeriodStmt               = null;
	/**
	 * The PreparedStatement that adds a reservation.
	 */
	private PreparedStatement addReservationStmt          = null;
	/**
	 * The PreparedStatement that adds a reservation that has a user-supplied ID.
	 */
	private PreparedStatement addReservation_Id_Stmt      = null;
	/**
	 * The PreparedStatement that adds a room.
	 */
	private PreparedStatement addRoomStmt                 = null;
	/**
	 * The PreparedStatement that adds a room that has a user-supplied ID.
	 */
	private PreparedStatement addRoom_Id_Stmt             = null;

	/**
	 * The PreparedStatement that attempts to retrieve a first name that matches
	 * a specified pattern.
	 */
	private PreparedStatement autoCompleteFirstNameStmt   = null;
	/**
	 * The PreparedStatement that attempts to retrieve a last name that matches
	 * a specified pattern.
	 */
	private PreparedStatement autoCompleteLastNameStmt    = null;

	/**
	 * The PreparedStatement that changes the status of reservations
	 * that have no period ending on or after a specified date.
	 */
	private PreparedStatement checkForExpiredReservationsStmt     =
		null;

	/**
	 * The PreparedStatement that retrieves all rooms.
	 */
	private PreparedStatement getAllRoomsStmt                     = null;

	/**
	 * The PreparedStatement that retrieves the latest end date of all periods.
	 */
	private PreparedStatement getMaximumPeriodStmt        = null;
	/**
	 * The PreparedStatement that retrieves the maximum reservation ID.
	 */
	private PreparedStatement getMaxReservationIdStmt     = null;
	/**
	 * The PreparedStatement that retrieves the maximum room number.
	 */
	private PreparedStatement getMaxRoomNumStmt           = null;
	/**
	 * The PreparedStatement that retrieves the earliest start date of all periods.
	 */
	private PreparedStatement getMinimumPeriodStmt        = null;
	/**
	 * The PreparedStatement that retrieves the number of beds for
	 * a specified room.
	 */
	private PreparedStatement getNumOfBedsStmt            = null;
	/**
	 * The PreparedStatement that retrieves the number of reservations.
	 */
	private PreparedStatement getNumOfReservationsStmt    = null;
	/**
	 * The PreparedStatement that retrieves the number of rooms.
	 */
	private PreparedStatement getNumOfRoomsStmt           = null;
	/**
	 * The PreparedStatement that retrieves the periods for a
	 * specified reservation ID.
	 */
	private PreparedStatement getPeriodStmt               = null;	


	/**
	 * The PreparedStatement that retrieves all periods and reservations
	 * that have a 'end date' that is on or later than a specified date
	 * and a 'start date' that is before a specified date.
	 */
	private PreparedStatement getPeriodRangeStmt          = null;
	
	/**
	 * The PreparedStatement that retrieves a reservation with
	 * a specified reservation ID.
	 */
	private PreparedStatement getReservationStmt          = null;
	/**
	 * The PreparedStatement that retrieves the reservation ID at a specified
	 * position in the list of all reservation IDs.
	 */
	private PreparedStatement getReservationIdStmt        = null;
	/**
	 * The PreparedStatement that retrieves the reservation index at a specified
	 * reservation ID.
	 */
	private PreparedStatement getReservationIndexStmt     = null;
	/**
	 * The PreparedStatement that retrieves a room
	 * at a specified position in the Rooms table.
	 */
	private PreparedStatement getRoomStmt                 = null;
	/**
	 * The PreparedStatement that retrieves the ID of a room with a specified number.
	 */
	private PreparedStatement getRoomIdStmt               = null;


	/**
	 * The PreparedStatement that modifies a reservation.
	 */
	private PreparedStatement modifyReservationStmt       = null;
	/**
	 * The PreparedStatement that modifies a room.
	 */
	private PreparedStatement modifyRoomStmt              = null;

	/**
	 * The PreparedStatement that removes the periods for a reservation.
	 */
	private PreparedStatement removePeriodStmt            = null;
	/**
	 * The PreparedStatement that removes a reservation.
	 */
	private PreparedStatement removeReservationStmt       = null;
	/**
	 * The PreparedStatement that removes a room.
	 */
	private PreparedStatement removeRoomStmt              = null;

	/**
	 * The PreparedStatement that retrieves reservations with a specified room ID 
	 * that has status=0.
	 */
	private PreparedStatement roomOccupiedStmt            = null;
	/**
	 * The PreparedStatement that checks whether a room with a specified number exists.
	 */
	private PreparedStatement roomNumberExistsStmt        = null;
	/**
	 * The PreparedStatement that checks whether a new Reservation is valid.
	 */
	private PreparedStatement validReservationStmt        = null;

	/**
	 * The default constructor.
	 * Instantiates a DBManager and calls init.
	 */
	public HSQLQueryManager()
	{
		// Instantiate the DBManager
		try
		{
			this.db = new HSQLDBManager();
			this.db.createConnection();

			// Prepare the queries
			init();
		}
		catch(Exception e)
		{
			// Any failure in connecting or preparing statements shows a dialog and ends the
			// process, so the constructor never returns an unusable manager.
			JOptionPane.showMessageDialog(null,e.getMessage(),
				Core.str.get("error"),JOptionPane.ERROR_MESSAGE,
				new ImageIcon(Core.img.get("error")));
			System.exit(0);
		}
	}

	/**
	 * Creates and prepares the statements to be used in subsequent queries.
	 */
	public  void    init() throws DBException
	{
		// Create the tables if they do not yet exist
		try
		{
			Statement st = db.createStatement();
			// Each CREATE throws if the table already exists, and the catch skips any remaining
			// CREATEs. Tables therefore only get created together on a fresh database.
			st.executeQuery("CREATE TABLE Rooms ("
				+ "id INT GENERATED BY DEFAULT AS IDENTITY(START WITH 1, INCREMENT BY 1),"
				+ "num INT NOT NULL,"
				+ "numOfBeds INT NOT NULL,"
				+ "PRIMARY KEY(id)"
				+ ");");

			// Table Reservations
			st.executeQuery("CREATE TABLE Reservations ("
				+ "id INT GENERATED BY DEFAULT AS IDENTITY(START WITH 1, INCREMENT BY 1),"
				+ "firstName VARCHAR(64),"
				+ "lastName VARCHAR(64),"
				+ "roomId INT,"
				+ "status INT NOT NULL,"
				+ "PRIMARY KEY(id)"
				+ ");");

			// Table Periods
			st.executeQuery("CREATE TABLE Periods ("
				+ "id INT GENERATED BY DEFAULT AS IDENTITY(START WITH 1, INCREMENT BY 1),"
				+ "reservationId INT NOT NULL,"
				+ "startDate DATE NOT NULL,"
				+ "endDate DATE NOT NULL,"
				+ "PRIMARY KEY(id)"
				+ ");");
		}
		catch(SQLException sqle)
		{/*Tables already exist, no need to create them*/}

		// Prepare all of the statements
		this.addPeriodStmt             =
			db.prepareStatement("INSERT INTO Periods("
				+ "reservationId,"
				+ " startDate,"
				+ " endDate)"
				+ " VALUES(?,?,?)");
		this.addReservationStmt        =
			db.prepareStatement("INSERT INTO Reservations("
				+ "firstName,"
				+ " lastName,"
				+ " roomId,"
				+ " status)"
				+ " VALUES(?,?,?,?);");
		this.addReservation_Id_Stmt    =
			db.prepareStatement("INSERT INTO Reservations("
				+ "firstName,"
				+ " lastName,"
				+ " roomId,"
				+ " status,"
				+ " id)"
				+ " VALUES(?,?,?,?,?);");
		this.addRoomStmt               =
			db.prepareStatement("INSERT INTO Rooms("
				+ "num,"
				+ " numOfBeds)"
				+ " VALUES(?,?);");
		this.addRoom_Id_Stmt           =
			db.prepareStatement("INSERT INTO Rooms("
				+ "num,"
				+ " numOfBeds,"
				+ " id)"
				+ " VALUES(?,?,?);");
		this.autoCompleteFirstNameStmt =
			db.prepareStatement("SELECT firstName"
				+ " FROM Reservations"
				+ " WHERE UCASE(firstName) LIKE ?"
				+ " ORDER BY id DESC LIMIT 1;");
		this.autoCompleteLastNameStmt =
			db.prepareStatement("SELECT lastName"
				+ " FROM Reservations"
				+ " WHERE UCASE(lastName) LIKE ?"
				+ " ORDER BY id DESC LIMIT 1;");
		this.checkForExpiredReservationsStmt =
			db.prepareStatement("UPDATE Reservations"
				+ " SET status=?"
				+ " WHERE status=?"
				+ " AND NOT EXISTS(SELECT Periods.id FROM Periods"
				+ " WHERE Reservations.id=Periods.reservationId"
				+ " AND endDate>=?);");
		this.getAllRoomsStmt           =
			db.prepareStatement("SELECT num, numOfBeds"
				+ " FROM Rooms"
				+ " ORDER BY num;");
		this.getMaximumPeriodStmt =
			db.prepareStatement("SELECT MAX(endDate) FROM Periods;");
		this.getMaxReservationIdStmt   =
			db.prepareStatement("SELECT MAX(id) FROM Reservations;");
		this.getMaxRoomNumStmt         =
			db.prepareStatement("SELECT MAX(num) FROM Rooms;");
		this.getMinimumPeriodStmt =
			db.prepareStatement("SELECT MIN(startDate) FROM Periods;");
		this.getNumOfBedsStmt          =
			db.prepareStatement("SELECT numOfBeds FROM Rooms WHERE num=?;");
		this.getNumOfReservationsStmt  =
			db.prepareStatement("SELECT COUNT(id) FROM Reservations;");
		this.getNumOfRoomsStmt         =
			db.prepareStatement("SELECT COUNT(id) FROM Rooms;");
		this.getPeriodStmt             =
			db.prepareStatement("SELECT startDate, endDate"
				+ " FROM Periods"
				+ " WHERE reservationId=?;");
		this.getPeriodRangeStmt        =
			db.prepareStatement("SELECT DISTINCT reservationId,"
				+ " startDate, endDate, firstName, lastName, roomId, status"
				+ " FROM (SELECT reservationId, startDate, endDate"
				+ " FROM Periods WHERE endDate>=? AND startDate<?) a,"
				+ " Reservations b"
				+ " WHERE a.reservationId=b.id"
				+ " AND b.roomId IS NOT NULL"
				+ " ORDER BY status;");

		this.getReservationStmt        =
			db.prepareStatement("SELECT status, firstName, lastName, roomId"
				+ " FROM Reservations"
				+ " WHERE id=?;");
		this.getReservationIdStmt      =
			db.prepareStatement("SELECT id FROM Reservations"
				+ " ORDER BY id LIMIT 1 OFFSET ?;");
		this.getReservationIndexStmt   =
			db.prepareStatement("SELECT COUNT(id) FROM Reservations"
				+ " WHERE id<=?;");
		this.getRoomStmt               =
			db.prepareStatement("SELECT num, numOfBeds FROM Rooms"
				+ " ORDER BY id LIMIT 1 OFFSET ?;");
		this.getRoomIdStmt             =
			db.prepareStatement("SELECT id FROM Rooms WHERE num=?;");

		this.modifyReservationStmt     =
			db.prepareStatement("UPDATE Reservations"
				+ " SET firstName=?, lastName=?, roomId=?, status=?"
				+ " WHERE id=?;");
		this.modifyRoomStmt            =
			db.prepareStatement("UPDATE Rooms"
				+ " SET num=?, numOfBeds=?"
				+ " WHERE id=(SELECT id FROM Rooms"
				+ " ORDER BY id LIMIT 1 OFFSET ?);");

		this.removePeriodStmt          =
			db.prepareStatement("DELETE FROM Periods"
				+ " WHERE reservationId=?;");
		this.removeReservationStmt     =
			db.prepareStatement("DELETE FROM Reservations"
				+ " WHERE id=?;");
		this.removeRoomStmt            =
			db.prepareStatement("DELETE FROM Rooms"
				+ " WHERE id=(SELECT id FROM Rooms"
				+ " ORDER BY id LIMIT 1 OFFSET ?);");
		this.roomOccupiedStmt          =
			db.prepareStatement("SELECT id FROM Reservations"
				+ " WHERE roomId=?"
				+ " AND status=0;");
		this.roomNumberExistsStmt      =
			db.prepareStatement("SELECT num FROM Rooms"
				+ " WHERE num=?;");
		this.validReservationStmt      =
			db.prepareStatement("SELECT startDate, endDate, reservationId"
				+ " FROM Periods"
				+ " WHERE ( (NOT( startDate<? AND endDate<? )"
				+ " AND NOT( startDate>? AND endDate>? ))"
				+ " AND (reservationId!=?) "
				+ " AND (reservationId= ANY (SELECT id FROM Reservations"
				+ " WHERE roomId=? AND status=0)) );");
	}

	/**
	 * Retrieves the room with a specified index.
	 *
	 * @param	index	The index of the room to be retrieved, with index=0
	 * representing the first room, and numRooms-1 the last.
	 *
	 * @return	Room	The room at the specified index.
	 */
	public  Room    getRoom(int index) throws DBException
	{
		Room returnVal = new Room();
		try
		{
			getRoomStmt.setInt(1, index);
			ResultSet set = getRoomStmt.executeQuery();
			if(set.next())
			{
				// Found it
				returnVal.num = set.getInt("num");
				returnVal.numOfBeds = set.getInt("numOfBeds");
				return returnVal;
			}
			else
			throw new DBException(Core.str.get("errorRetrieveRoom"));
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}	
	}
	
	/**
	 * Retrieves the total number of rooms in the Rooms table.
	 *
	 * @return	int	The total number of rooms.
	 */
	public  int     getNumOfRooms() throws DBException
	{
		try
		{
			ResultSet set = getNumOfRoomsStmt.executeQuery();
			if(set.next())
			{
				// COUNT always returns one row, so the 0 fallback is there for safety only.
				return set.getInt(1);
			}
			else
			return 0;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Retrieves the maximum room number in the Rooms table.
	 *
	 * @return	int	The maximum room number.
	 */
	public  int     getMaxRoomNum() throws DBException
	{
		try
		{
			ResultSet set = getMaxRoomNumStmt.executeQuery();
			if(set.next())
			{
				// MAX over an empty Rooms table yields SQL NULL, which getInt reads as 0.
				return set.getInt(1);
			}
			else
			return 0;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Inserts a new room into the Rooms table.
	 *
	 * @param	newRoom	The new room (Room object) to be added to
	 * the table.
	 * @param	id	The ID to give the room, or null to let the DB pick one.
	 */
	public  void    addRoom(Room newRoom, Integer id)
		throws DBException
	{
		try
		{
			if(id == null)
			{
				// Insert into the table, letting the DB pick the ID
				addRoomStmt.setInt(1, newRoom.num);
				addRoomStmt.setInt(2, newRoom.numOfBeds);
				addRoomStmt.executeUpdate();
			}
			else
			{
				// Insert into the table, using the supplied ID
				addRoom_Id_Stmt.setInt(1, newRoom.num);
				addRoom_Id_Stmt.setInt(2, newRoom.numOfBeds);
				addRoom_Id_Stmt.setInt(3, id);
				addRoom_Id_Stmt.executeUpdate();
			}
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}	
	}
	
	/**
	 * Changes the room's specified index to reflect the specified properties.
	 *
	 * @param	index	The index of the room to be modified.
	 * @param	newRoom	The room to replace the existing room at the given index.
	 */
	public  void    modifyRoom(int index, Room newRoom)
		throws DBException
	{
		try
		{
			modifyRoomStmt.setInt(1, newRoom.num);
			modifyRoomStmt.setInt(2, newRoom.numOfBeds);
			modifyRoomStmt.setInt(3, index);
			modifyRoomStmt.executeUpdate();
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}	
	}
	
	/**
	 * Removes the room's specified index.
	 *
	 * @param	index	The index of the room to be removed.
	 */
	public  void    removeRoom(int index) throws DBException
	{
		try
		{
			removeRoomStmt.setInt(1, index);
			removeRoomStmt.executeUpdate();
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Inserts a new reservation into the Reservations table.
	 *
	 * @param	newResv	The new reservation (Reservation object) to be added to
	 * the table.
	 * @param	id	The ID to give the reservation, or null to let the DB pick one.
	 */
	public  void    addReservation(Reservation newResv, Integer id)
		throws DBException
	{
		try
		{
			if(id == null)
			{
				// Insert into the table, letting the DB pick the ID
				addReservationStmt.setString(1, newResv.firstName);
				addReservationStmt.setString(2, newResv.lastName);
				// The room ID is bound as a string, or as SQL NULL when the reservation has no
				// room; getPeriodRange leaves out reservations without a room.
				addReservationStmt.setString(3,
					(newResv.roomId==null ? null : newResv.roomId.toString()));
				addReservationStmt.setInt(4, newResv.status);
				addReservationStmt.executeUpdate();
			}
			else
			{
				// Insert into the table, using the supplied ID
				addReservation_Id_Stmt.setString(1, newResv.firstName);
				addReservation_Id_Stmt.setString(2, newResv.lastName);
				addReservation_Id_Stmt.setString(3,
					(newResv.roomId==null ? null : newResv.roomId.toString()));
				addReservation_Id_Stmt.setInt(4, newResv.status);
				addReservation_Id_Stmt.setInt(5, id);
				addReservation_Id_Stmt.executeUpdate();
			}

			// Without a supplied ID, the new reservation's ID is taken to be the largest ID in the
			// table. This depends on the identity column having just handed out the highest value.
			if(id == null)
			{
				ResultSet set = getMaxReservationIdStmt.executeQuery();
				if(set.next())
				{
					// Found a reservationId
					id = set.getInt(1);
				}
				else
				throw new DBException(Core.str.get("errorRetrieveResvId"));
			}
			
			// Add all of the reservation's periods
			addPeriods(id.intValue(), newResv.periods);
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}	
	}
	
	/**
	 * Changes the properties of the reservation at the given index to reflect the
	 * specified properties.
	 *
	 * @param	index	The index of the reservation to be modified.
	 * @param	newResv	The reservation to replace the existing reservation
	 * at the given index.
	 */
	public  void    modifyReservation(int index, Reservation newResv)
		throws DBException
	{
		try
		{
			// Ask the DB for this reservation's ID
			Integer id = getReservationId(index);
			if(id == null)
			throw new DBException(Core.str.get("errorRetrieveResvId"));
			
			modifyReservationStmt.setString(1, newResv.firstName);
			modifyReservationStmt.setString(2, newResv.lastName);
			modifyReservationStmt.setString(3,
				(newResv.roomId==null ? null : newResv.roomId.toString()));
			modifyReservationStmt.setInt(4, newResv.status);
			modifyReservationStmt.setInt(5, id.intValue());
			modifyReservationStmt.executeUpdate();
			
			// Take care of the periods
			removePeriods(id.intValue());
			addPeriods(id.intValue(), newResv.periods);
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Get the DBManager for low-level querying of the database.
     *
     * @return         The DBManager the QueryManager uses for all db output
	 */
	public  DBManager getDBManager()
	{
		return this.db;
	}
	
	/**
	 * Checks whether a room with a given number exists.
	 *
	 * @param	num	The room number being checked.
	 * @param	self	A room number that will be ignored by
	 * the check (because it is the room being checked).
	 *
	 * @return	boolean	true if a room with the given number
	 * exists, otherwise false.
	 */
	public  boolean roomNumberExists(int num, int self)
		throws DBException
	{
		try
		{
			roomNumberExistsStmt.setInt(1, num);
			ResultSet set = roomNumberExistsStmt.executeQuery();
			if(set.next())
			{
				// Found at least one room with the same number
				return set.getInt("num") != self;
			}
			else
			return false;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Retrieves the ID of a room with a given number.
	 *
	 * @param	num	The room number for which the ID shall
	 * be retrieved.
	 *
	 * @return	Integer	The room ID, or null if no ID exists for
	 * the given number.
	 */
	public  Integer getRoomId(int num) throws DBException
	{
		try
		{
			getRoomIdStmt.setInt(1, num);
			ResultSet set = getRoomIdStmt.executeQuery();
			if(set.next())
			{
				// Found at least one room with the same number
				return set.getInt("id");
			}
			else
			return null;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Retrieves the reservation with a given index.
	 *
	 * @param	index	The index of the reservation (numbered 0-indexed
	 * in order of the reservation ID).
	 *
	 * @return	Reservation	The reservation at the given index.
	 */
	public  Reservation getReservation(int index) throws DBException
	{
		Reservation returnVal = new Reservation();
		try
		{
			Integer id = getReservationId(index);
			if(id == null)
			throw new DBException(Core.str.get("errorRetrieveResvId"));
			
			getReservationStmt.setInt(1, id.intValue());
			ResultSet set = getReservationStmt.executeQuery();
			if(set.next())
			{
				returnVal.status = set.getInt("status");
				returnVal.firstName = set.getString("firstName");
				returnVal.lastName = set.getString("lastName");
				returnVal.roomId = set.getInt("roomId");
				// getInt returns 0 for SQL NULL, so 0 is turned back into null to mean "no room".
				// A real room ID of 0 would be read as no room too.
				if(returnVal.roomId.equals(0))
				returnVal.roomId = null;
			}
			else
			throw new DBException(Core.str.get("errorRetrieveResv"));

			getPeriodStmt.setInt(1, id.intValue());
			set = getPeriodStmt.executeQuery();
			returnVal.periods = new Vector<Period>();
			while(set.next())
			{
				// Add a period
				Period curPeriod = new Period();
				curPeriod.startDate = set.getDate("startDate");
				curPeriod.endDate = set.getDate("endDate");
				returnVal.periods.add(curPeriod);
			}
			return returnVal;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}	
	}
	
	/**
	 * Retrieves the total number of reservations in the
	 * Reservations table.
	 *
	 * @return	int	The total number of reservations.
	 */
	public  int     getNumOfReservations() throws DBException
	{
		try
		{
			ResultSet set = getNumOfReservationsStmt.executeQuery();
			if(set.next())
				return set.getInt(1);
			else
				return 0;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Removes the reservation with the given index.
	 *
	 * @param	index	The index of the reservation to be removed.
	 */
	public  void    removeReservation(int index) throws DBException
	{
		try
		{
			Integer id = getReservationId(index);
			if(id == null)
			throw new DBException(Core.str.get("errorRetrieveResvId"));
			
			// Remove the reservation entry
			removeReservationStmt.setInt(1, id.intValue());
			removeReservationStmt.executeUpdate();

			// Remove the associated periods
			removePeriods(id.intValue());
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Retrieves the ID that the system has chosen for
	 * a given reservation index.
	 *
	 * @param	index	The index of the reservation
	 * for which the ID should be supplied.
	 *
	 * @return	Integer	The ID that the DB assigned to
	 * the reservation's ID attribute, or null if there is none.
	 */
	public  Integer getReservationId(int index) throws DBException
	{
		try
		{
			getReservationIdStmt.setInt(1, index);
			ResultSet set = getReservationIdStmt.executeQuery();
			if(set.next())
				return set.getInt(1);
			else
				return null;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Adds the periods contained in the specified Vector to a Reservation
	 * with the supplied reservation ID.
	 *
	 * @param	resvId	The ID of the reservation to which the
	 * supplied periods should be added.
	 * @param	periods	A Vector containing the Periods to add
	 * to the Reservation with the supplied resvId.
	 */
	private void    addPeriods(int resvId, Vector<Period> periods)
		throws DBException
	{
		try
		{
			// Each period is inserted with its own statement execution. A failure part way through
			// leaves the earlier periods stored.
			for(int i=0; i<periods.size(); i++)
			{
				addPeriodStmt.setInt(1, resvId);
				addPeriodStmt.setDate(2, periods.get(i).startDate);
				addPeriodStmt.setDate(3, periods.get(i).endDate);
				addPeriodStmt.executeUpdate();
			}
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Removes all of the periods associated with
	 * a reservation with a given resvId.
	 *
	 * @param	resvId	The ID of the reservation for which the
	 * associated periods should be removed.
	 */
	private void    removePeriods(int resvId) throws DBException
	{
		try
		{
			removePeriodStmt.setInt(1, resvId);
			removePeriodStmt.executeUpdate();
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Checks whether the new Reservation is valid. That is,
	 * whether or not the Room exists and whether there aren't
	 * too many beds required by Reservations in the specified
	 * room.
	 *
	 * @param	index	The index of the reservation
	 * to be checked (if newResv is a modification of an existing
	 * reservation).
	 * @param	newResv	The reservation whose validity shall
	 * be checked.
	 */
	public  void    isValidReservation(int index, Reservation newResv)
		throws DBException
	{
		try
		{
			// First check whether the room exists
			boolean roomOK = roomNumberExists(newResv.roomId, -1);
			if(roomOK)
			{
				// Check whether there are enough beds
				getNumOfBedsStmt.setInt(1, newResv.roomId);
				ResultSet set = getNumOfBedsStmt.executeQuery();
				
				int numOfBeds = 0;
				if(set.next())
					numOfBeds = set.getInt("numOfBeds");
				
				// A room with zero beds, or a number whose bed count cannot be read, is rejected
				// before any overlap is checked.
				if(numOfBeds == 0)
				throw new DBException(Core.str.get("errorRoom")
					+ " " + newResv.roomId + " "
					+ Core.str.get("errorRoomNoBeds"));
				else
				{
					// Exclude the reservation at the given index from the check
					Integer id = getReservationId(index);
					if(id == null)
					throw new DBException(Core.str.get("errorRetrieveResvId"));
					validReservationStmt.setInt(5, id.intValue());
					validReservationStmt.setInt(6, newResv.roomId);

					// Add each period to the error message if it overlaps
					// with too many other reservations
					boolean conflict = false;
					String errMessage = "";
					for(int i=0; i<newResv.periods.size(); i++)
					{
						validReservationStmt.setDate(1, newResv.periods.get(i).startDate);
						validReservationStmt.setDate(2, newResv.periods.get(i).startDate);
						validReservationStmt.setDate(3, newResv.periods.get(i).endDate);
						validReservationStmt.setDate(4, newResv.periods.get(i).endDate);

						// Execute the validReservationStmt
						set = validReservationStmt.executeQuery();

						// Fill in the details of each reservation
						// that has shared periods
						int rowCounter = 0;
						String partialErrMsg =
							"<br>"
							+ Core.str.get("errorOverlapping1")
							+ "<br>"
							+ newResv.periods.get(i).periodToString()
							+ " " + Core.str.getHtml("errorOverlapping2")
							+ ":";
						while(set.next()) // A conflictResv
						{
							// Add conflictResv's period
							Period conflictPeriod = new Period();
							conflictPeriod.startDate = set.getDate("startDate");
							conflictPeriod.endDate = set.getDate("endDate");
										
							getReservationIndexStmt.setInt(1, set.getInt("reservationId"));
							ResultSet indexSet = getReservationIndexStmt.executeQuery();
							int conflictResvIndex = 0;
							if(indexSet.next())
								conflictResvIndex = indexSet.getInt(1);
							rowCounter++;
							
							// Add this conflictResv to the error message
							partialErrMsg +=
								"<br>&nbsp;&nbsp;"
								+ conflictPeriod.periodToString()
								+ " " + Core.str.get("errorOverlapping3")
								+ " " + conflictResvIndex + ".";
						} // End while (for each conflictResv)
						// A period conflicts when the number of overlapping periods of other
						// reservations is at least the number of beds. Example: with 2 beds and 2
						// overlapping periods, the new period would need a third bed.
						if(rowCounter >= numOfBeds)
						{
							errMessage += partialErrMsg;
							conflict = true;
						}
					} // End for (each period of newResv)
					
					if(conflict)
					throw new DBException(Core.str.getHtml("errorOverlapping4")
						+ " " + newResv.roomId
						+ " " + Core.str.get("errorOverlapping5")
						+ errMessage);
				}
			} // End if(roomOK)
			else
			throw new DBException(Core.str.get("errorRoom") + " "
				+ newResv.roomId + " "
				+ Core.str.get("errorRoomNotExist"));
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}


	/**
	 * Checks each reservation in the reservations table
	 * to see whether it is expired, that is, whether none of its
	 * periods ends on or after the current system date.
	 * Expired reservations with status=0 get status=2, and
	 * expired reservations with status=1 get status=3.
	 */
	public  void    checkForExpiredReservations() throws DBException
	{
		try
		{
			// First the status=0 instances
			checkForExpiredReservationsStmt.setInt(1, 2); // New status
			checkForExpiredReservationsStmt.setInt(2, 0); // Old status
			// The current moment becomes an SQL date, so a reservation whose last period ends
			// today is not yet expired.
			checkForExpiredReservationsStmt.setDate(3,
				new java.sql.Date((new java.util.Date()).getTime()));
			checkForExpiredReservationsStmt.executeUpdate();
			// Then the status=1 instances
			checkForExpiredReservationsStmt.setInt(1, 3); // New status
			checkForExpiredReservationsStmt.setInt(2, 1); // Old status
			// Parameter 3 keeps the date set for the first update, so both passes compare against
			// the same day.
			checkForExpiredReservationsStmt.executeUpdate();
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	
	/**
	 * Retrieves the reservations with status=0 that occupy the specified room.
	 *
	 * @param	roomNum	The number of the room being queried.
	 *
	 * @return	Vector<Integer>	A vector of the 1-based indices of the
	 * reservations in which the room number roomNum occurs.
	 */
	public  Vector<Integer>   roomOccupied(int roomNum)
		throws DBException
	{
		try
		{
			roomOccupiedStmt.setInt(1, roomNum);
			ResultSet set1 = roomOccupiedStmt.executeQuery();
			
			Vector<Integer> returnVal = new Vector<Integer>();

			while(set1.next())
			{
				getReservationIndexStmt.setInt(1, set1.getInt("id"));
				ResultSet set2 = getReservationIndexStmt.executeQuery();
				if(set2.next())
				{
					returnVal.add(set2.getInt(1));
				}
			}
			return returnVal;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	
	/**
	 * Checks whether the current room can see its number of
	 * beds decreased to a specified value, and throws a DBException
	 * listing the conflicting reservations if it cannot.
	 *
	 * @param	newRoom	The new room.
	 */
	public  void    isValidNumOfBeds(Room newRoom) throws DBException
	{
		try
		{
			// Find all the reservations using this room
			// (roomOccupied returns 1-based reservation indices)
			Vector<Integer> occupyingResvs = roomOccupied(newRoom.num);

			// validReservationStmt is shared with isValidReservation; every parameter is set again
			// before each execution, so earlier bindings never leak into this check.
			validReservationStmt.setInt(6, newRoom.num);
			boolean conflict = false;
			String conflicts = "";
			String separator = "";

			for(int i=0; i<occupyingResvs.size(); i++)
			{
				// Exclude the reservation itself from the check
				Reservation curReservation = getReservation(occupyingResvs.get(i).intValue() - 1);
				validReservationStmt.setInt(5, getReservationId(
					occupyingResvs.get(i).intValue() - 1).intValue());

				for(int j=0; j<curReservation.periods.size(); j++)
				{
					validReservationStmt.setDate(1, curReservation.periods.get(j).startDate);
					validReservationStmt.setDate(2, curReservation.periods.get(j).startDate);
					validReservationStmt.setDate(3, curReservation.periods.get(j).endDate);
					validReservationStmt.setDate(4, curReservation.periods.get(j).endDate);
					ResultSet set = validReservationStmt.executeQuery();
					int rowCounter = 0;
					while(set.next()) // A conflictResv
						rowCounter++;
					// A reservation's index is added once for every conflicting period, so the
					// same index can appear several times in the list.
					if(rowCounter >= newRoom.numOfBeds.intValue())
					{
						conflict = true;
						conflicts += separator + occupyingResvs.get(i);
						separator = ", ";
					}
				}
			}
			
			if(conflict)
			throw new DBException(Core.str.get("errorDecreaseBeds") + " "
				+ "(" + conflicts + ").");
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	
	/**
	 * Retrieves all of the rooms in the table.
	 *
	 * @return	Vector<Room>	A Vector containing all of the rooms in the table.
	 */
	public  Vector<Room> getAllRooms() throws DBException
	{
		try
		{
			// Prepare for querying the rooms table
			Vector<Room> returnVal = new Vector<Room>();
			ResultSet set = getAllRoomsStmt.executeQuery();

			// Fill in each of the rooms stored in the table
			while(set.next())
			{
				Room curRoom = new Room();
				curRoom.num = set.getInt("num");
				curRoom.numOfBeds = set.getInt("numOfBeds");
				returnVal.add(curRoom);
			}
			return returnVal;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}

	}
	

	/**
	 * Retrieves the earliest start date and the latest end date
	 * of all periods in the DB.
	 *
	 * @return	Vector<Date>	A Vector containing the earliest start date
	 * (at index 0) and the latest end date (at index 1), or null if
	 * either couldn't be found.
	 */
	public  Vector<Date>  getPeriodMaxima() throws DBException
	{
		try
		{
			// First get the very first and very last periods
			// in the DB
			Vector<Date> returnVal = new Vector<Date>();
			ResultSet set = getMinimumPeriodStmt.executeQuery();
			// MIN and MAX return one row holding SQL NULL when Periods is empty, which is why the
			// value is checked for null rather than only row presence.
			if(set.next() && set.getDate(1) != null)
			{
				returnVal.add(set.getDate(1));
			}
			else
			return null;

			set = getMaximumPeriodStmt.executeQuery();
			if(set.next() && set.getDate(1) != null)
			{
				returnVal.add(set.getDate(1));
			}
			else
			return null;
			
			return returnVal;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Retrieves the reservations that have a room and at least one
	 * period ending on or after beginDate and starting before endDate.
	 *
	 * @param	beginDate	The first date of the queried range.
	 * @param	endDate	The date before which a period must start.
	 *
	 * @return	Vector<Reservation>	A Vector containing the reservations
	 * with their periods within the specified range.
	 */
	public  Vector<Reservation>  getPeriodRange(Date beginDate, Date endDate)
		throws DBException
	{
		try
		{
			Vector<Reservation> returnVal = new Vector<Reservation>();
			getPeriodRangeStmt.setDate(1, beginDate);
			getPeriodRangeStmt.setDate(2, endDate);
			ResultSet set = getPeriodRangeStmt.executeQuery();
			
			HashMap<Integer, Integer> resvFound = new HashMap<Integer, Integer>();

			while(set.next())
			{
				// Each row is one period, so the same reservation can appear on several rows. The
				// map links a reservation ID to its position in returnVal, so its periods end up
				// on one Reservation object.
				Integer resvIndex = resvFound.get(set.getInt("reservationId"));
				Reservation curReservation;
				
				if(resvIndex == null)
				{
					// Found a new reservation
					curReservation = new Reservation();
					curReservation.firstName = set.getString("firstName");
					curReservation.lastName = set.getString("lastName");
					curReservation.periods = new Vector<Period>();
					// Rows come ordered by status, so returnVal lists reservations in order of
					// status.
					curReservation.roomId = set.getInt("roomId");
					curReservation.status = set.getInt("status");

					// Note that the reservation was found
					resvFound.put(set.getInt("reservationId"),
						returnVal.size());
				}
				else
				curReservation = returnVal.get(resvIndex.intValue());

				// Add this period
				Period curPeriod = new Period();
				curPeriod.startDate = set.getDate("startDate");
				curPeriod.endDate = set.getDate("endDate");
				curReservation.periods.add(curPeriod);

				// A new reservation is added only after its first period is attached. Its position
				// was stored earlier as returnVal.size(), which is the index it gets here.
				if(resvIndex == null)
				{
					// Add this new reservation to the list
					returnVal.add(curReservation);
				}
			}

			return returnVal;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Tries to look for the first name in the DB that
	 * matches a specified initial substring of the
	 * form (substring)%.
	 *
	 * @param	search	The search string.
	 *
	 * @return	String	The first found first name.
	 */
	public  String  autoCompleteFirstName(String search)
		throws DBException
	{
		try
		{
			// Both the pattern and the column are upper-cased, so matching ignores case. Example:
			// "jo" becomes "JO%". Any % or _ in the search text also acts as a wildcard.
			autoCompleteFirstNameStmt.setString(1, search.toUpperCase() + "%");
			ResultSet set = autoCompleteFirstNameStmt.executeQuery();
			// Only the most recently inserted matching name, the one with the highest ID, is
			// returned; null means nothing matched.
			if(set.next())
				return set.getString("firstName");
			else
				return null;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
	
	/**
	 * Tries to look for the last name in the DB that
	 * matches a specified initial substring of the
	 * form (substring)%.
	 *
	 * @param	search	The search string.
	 *
	 * @return	String	The first found last name.
	 */
	public  String  autoCompleteLastName(String search)
		throws DBException
	{
		try
		{
			autoCompleteLastNameStmt.setString(1, search.toUpperCase() + "%");
			ResultSet set = autoCompleteLastNameStmt.executeQuery();
			if(set.next())
				return set.getString("lastName");
			else
				return null;
		}
		catch(SQLException sqle)
		{throw new DBException(sqle.getMessage());}
	}
}
