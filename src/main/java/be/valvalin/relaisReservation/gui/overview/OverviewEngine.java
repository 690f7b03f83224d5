package be.valvalin.relaisReservation.gui.overview;

import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.model.Reservation;
import be.valvalin.relaisReservation.logic.model.Room;

import java.awt.Rectangle;
import java.sql.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * Reads the data from the DB, calculates period coordinates, changes the time (and zoom) range
 */
public class OverviewEngine {

  private boolean initialized = false;

  public static int TIMEPADDING = 2; //days of padding before and after the period range
  /**
   * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86400000. Every day/pixel conversion divides or
   * multiplies by it.
   */
  public static long DAY_IN_MSEC = 24 * 60 * 60 * 1000;

  private Vector<String> roomLabels;
  private HashMap<Integer, RoomInfo> roomsInfo;

  private Vector<PeriodInfo> cache = null;
  private Vector<Integer> cachedRect = null; //minX, maxX, minY, maxY
  private Date minDate = null; //left-most and...
  private Date maxDate = null; //...right-most date

  private int minDays = 0; //time stamps converted to number of days
  private int maxDays = 0;

  /**
   * Constructor
   */
  public OverviewEngine() {
    cachedRect = new Vector<Integer>();
    cachedRect.add(-1);
    cachedRect.add(-1);
    cachedRect.add(-1);
    cachedRect.add(-1);
  }

  /**
   * Get the room list and min/max dates from the DB
   */
  @SuppressWarnings("unchecked")
  public void refreshData() {
    try {
      setDirtyCache();
      roomLabels = new Vector<String>();
      roomsInfo = new HashMap<Integer, RoomInfo>();
      final Vector<Room> rooms = Core.qm.getAllRooms();
      int lastLabelIndex = 0;
      RoomInfo curRoom;
      for (int i = 0; i < rooms.size(); ++i) {
        curRoom = new RoomInfo();
        // A one-bed room takes one row labelled with its number. A room with N > 1 beds takes N
        // rows, and rowIndex points at the first of them.
        if (rooms.get(i).numOfBeds.equals(1)) {
          //just a room name
          curRoom.rowIndex = lastLabelIndex++;
          roomLabels.add(rooms.get(i).num.toString());
        } else if (!rooms.get(i).numOfBeds.equals(0)) {
          //room name, then its beds
          curRoom.rowIndex = lastLabelIndex;
          roomLabels.add(rooms.get(i).num.toString() + " - "
              + Core.str.get("overviewBed") + " 1");
          ++lastLabelIndex;
          for (int j = 2; j <= rooms.get(i).numOfBeds; ++j) {
            roomLabels.add("  " + Core.str.get("overviewBed") + " " + j);
            ++lastLabelIndex;
          }
        } else {
          // A room with zero beds gets no row. rowIndex -1 marks it as not drawn.
          curRoom.rowIndex = -1;
        }
        curRoom.numOfBeds = rooms.get(i).numOfBeds;
        roomsInfo.put(rooms.get(i).num, curRoom);
      }
      final Vector<Date> maxima = Core.qm.getPeriodMaxima();
      if (maxima != null) {
        minDate = maxima.get(0);
        // This shifts the Date returned by the query in place, pulling the left edge back
        // TIMEPADDING days, so 2 days of empty columns show before the first period.
        minDate.setTime(minDate.getTime() - DAY_IN_MSEC * TIMEPADDING);
        minDays = timeStampToNumOfDays(minDate.getTime());
        maxDate = maxima.get(1);
        // One extra day beyond the padding makes the last period's end day itself get a full
        // column. Padding 2 gives 3 days after the latest date.
        maxDate.setTime(maxDate.getTime() + DAY_IN_MSEC * (TIMEPADDING + 1));
        maxDays = timeStampToNumOfDays(maxDate.getTime());
      }
      initialized = true;
    } catch (final DBException e) {
      initialized = false;
      e.printStackTrace(); //TODO dialog
    }
  }

  /**
   * Set the time (and the corresponding period) interval
   * @param start
   * @param end
   */
  public void setCustomTimeRange(java.util.Date start, java.util.Date end) {
    minDate = new Date(start.getTime());
    minDays = timeStampToNumOfDays(minDate.getTime());
    // End is inclusive, so one day is added to give the end day its own column.
    maxDate = new Date(end.getTime() + DAY_IN_MSEC);
    maxDays = timeStampToNumOfDays(maxDate.getTime());
  }

  /**
   * @return the total width needed to accomodate the time range
   */
  public int getTotalWidth() {
    // Falls back to a fixed 480x320 area when refreshData has not succeeded.
    return initialized ? (maxDays - minDays) * COLUMNWIDTH : 480;
  }

  /**
   * @return the total height needed to accomodate all the rooms
   */
  public int getTotalHeight() {
    return initialized ? roomLabels.size() * ROWHEIGHT : 320;
  }

  /**
   * @return a Vector containing all the labels that need to be displayed given a specified vertical range
   */
  @SuppressWarnings("unused")
  public Vector<String> getRoomLabels(int start, int end) {
    final Vector<String> returnVal = new Vector<String>();
    final int lblSize = roomLabels.size();
    // Only rows fully inside [start, end) are returned. With ROWHEIGHT 20, start 30 and end 100
    // give rows 1 to 4.
    for (int i = start / ROWHEIGHT; i < end / ROWHEIGHT && i < lblSize; ++i) {
      returnVal.add(roomLabels.get(i));
    }
    return returnVal;
  }

  /**
   * @return the date intervals corresponding to the specified horizontal range
   */
  public Vector<Date> getTimeRange(int start, int end) {
    if (minDate == null || maxDate == null) {
      return null;
    }
    final Vector<Date> returnVal = new Vector<Date>();
    returnVal.add(pxToDate(start));
    returnVal.add(pxToDate(end));
    return returnVal;
  }

  /**
   * @return position of today's date fulcrum (null if not present)
   */
  public Integer getToday() {
    if (minDate == null || maxDate == null) {
      return null;
    }
    final Date today = new Date(new java.util.Date().getTime());
    if (today.getTime() < minDate.getTime() || today.getTime() > maxDate.getTime()) {
      return null;
    }
    // Days are rounded up by timeStampToNumOfDays, so 1 is subtracted to land on the column of
    // today. For example, 2.5 days after minDate ceils to 3, giving x = 2 * COLUMNWIDTH.
    return (timeStampToNumOfDays(today.getTime() - minDate.getTime()) - 1) * COLUMNWIDTH;
  }

  /**
   * @return position of today's date fulcrum relative to the beginning of the specified horizontal range (null if not present)
   */
  public Integer getToday(int startX, int endX) {
    final Vector<Date> timeRange = getTimeRange(startX, endX);
    if (timeRange == null) {
      return null;
    }
    final Date today = new Date(new java.util.Date().getTime());
    if (today.getTime() < timeRange.get(0).getTime() || today.getTime() > timeRange.get(1).getTime()) {
      return null;
    }
    return startX + (timeStampToNumOfDays(today.getTime() - timeRange.get(0).getTime()) - 1) * COLUMNWIDTH;
  }

  /**
   * Obtains all the periods in the DB corresponding to the given date
   * range and returns a Vector containing all the corresponding PeriodInfo.
   * The x coordinate of the rectangle is relative to the beginning of the date range.
   *
   * Periods are spread over the beds of their room. If a period won't fit into any bed,
   * its y coordinate will be the last bed's, making such period overlap to another.
   */
  @SuppressWarnings("unused")
  public Vector<PeriodInfo> getPeriods(int startX, int endX, int startY, int endY) {
    //first, check the cache for already (and freshly) calculated data matching the selected rectangle
    if (cachedRect.get(0) <= startX && cachedRect.get(1) >= endX &&
        cachedRect.get(2) <= startY && cachedRect.get(3) >= endY) {
      return cache;
    }
    //second, recalculate every data
    cachedRect.set(0, startX);
    cachedRect.set(1, endX);
    cachedRect.set(2, startY);
    cachedRect.set(3, endY);
    try {
      // From here on startY and endY are row indices, not pixels.
      startY /= ROWHEIGHT;
      endY /= ROWHEIGHT;
      Vector<Date> timeRange = getTimeRange(startX, endX);
      if (timeRange == null) {
        setDirtyCache();
        return new Vector<PeriodInfo>();
      }
      @SuppressWarnings("unchecked")
      final Vector<Reservation> reservations = Core.qm.getPeriodRange(timeRange.get(0), timeRange.get(1));
      final Vector<PeriodInfo> returnVal = new Vector<PeriodInfo>();
      final Vector<Vector<PeriodInfo>> beds = new Vector<Vector<PeriodInfo>>(); //used to arrange the screen to avoid room overlapping
      Reservation curResv;
      RoomInfo curRoom;
      PeriodInfo curPeriod;
      for (int i = 0; i < reservations.size(); ++i) {
        curResv = reservations.get(i);
        curRoom = roomsInfo.get(curResv.roomId);
        if (curRoom == null) {
          continue;
          //TODO a room might have been deleted but its reservations are still in the DB
          //there should be a purge setting that would delete reservations when the room is deleted
        }
        // Grows the list of bed columns to the largest bed count seen so far. findBed indexes it
        // by bed number, shared across rooms.
        while (beds.size() < curRoom.numOfBeds) {
          beds.add(new Vector<PeriodInfo>());
        }
        // A room is kept while any of its bed rows is in range. Rooms with rowIndex -1 (no beds)
        // always fall below startY >= 0 and are skipped here.
        if (curRoom.rowIndex + curRoom.numOfBeds - 1 < startY ||
            curRoom.rowIndex > endY) {
          //period outside current y range
          continue;
        }
        for (int j = 0; j < curResv.periods.size(); ++j) {
          curPeriod = new PeriodInfo();
          curPeriod.period = curResv.periods.get(j);
          curPeriod.roomId = curResv.roomId;
          curPeriod.status = curResv.status;
          curPeriod.txt = (curResv.lastName == null ? "" : curResv.lastName) + " "
              + (curResv.firstName == null ? "" : curResv.firstName);
          curPeriod.coords = new Rectangle();
          curPeriod.coords.x = startX + timeStampToNumOfDays(curResv.periods.get(j).startDate.getTime() -
              timeRange.get(0).getTime()) * COLUMNWIDTH;
          curPeriod.coords.width = (timeStampToNumOfDays(curResv.periods.get(j).endDate.getTime() -
              curResv.periods.get(j).startDate.getTime()) + 1) * COLUMNWIDTH;
          curPeriod.coords.height = ROWHEIGHT;
          findBed(beds, curPeriod);
        }
      }
      for (int j = 0; j < beds.size(); ++j) {
        returnVal.addAll(beds.get(j));
      }
      cache = returnVal;
      return returnVal;
    } catch (final DBException e) {
      setDirtyCache();
      e.printStackTrace(); //TODO dialog
    }
    return new Vector<PeriodInfo>();
  }

  /**
   * Zoom functions
   */
  public void zoomIn() {
    // Doubling from 24 gives 48, 96, 192, 384. canZoomIn checks the width before doubling, so one
    // step may pass COLUMNWIDTH_MAX.
    COLUMNWIDTH *= 2;
    setDirtyCache();
  }

  public void zoomOut() {
    // Integer halving: 24 gives 12, 6, 3. canZoomOut likewise allows a step below COLUMNWIDTH_MIN.
    COLUMNWIDTH /= 2;
    setDirtyCache();
  }

  public boolean canZoomIn() {
    if (COLUMNWIDTH <= COLUMNWIDTH_MAX) {
      return true;
    }
    return false;
  }

  public boolean canZoomOut() {
    if (COLUMNWIDTH >= COLUMNWIDTH_MIN) {
      return true;
    }
    return false;
  }

  /**
   * @return the corresponding date of a given pixel
   */
  private Date pxToDate(Integer px) {
    final double fraction = (px.doubleValue() / getTotalWidth());
    // Maps the pixel's fraction of the total width onto the day span, truncating to a whole day.
    // The result is a UTC midnight timestamp.
    return new Date((long) (minDays + fraction * (maxDays - minDays)) * DAY_IN_MSEC);
  }

  /**
   * Convenience method to convert a time stamp to a number of days
   */
  private int timeStampToNumOfDays(Long timeStamp) {
    //the division is done in doubles so that ceil can round it up,
    //then the result is brought to integer
    return (int) Math.ceil(timeStamp.doubleValue() / DAY_IN_MSEC);
  }


  /**
   * Assings the given period to a room's bed.
   * The Y coordinate of `p` will be adjusted to its respective bed's one.
   * If no free beds can be found it will be assigned to the room's last bed, thus not overlapping to another room.
   */
  private void findBed(Vector<Vector<PeriodInfo>> beds, PeriodInfo p) {
    for (int i = 0; i < roomsInfo.get(p.roomId).numOfBeds; ++i) {
      boolean conflicts = false;
      for (int j = 0; j < beds.get(i).size() && !conflicts; ++j) {
        // Two periods of the same room in one bed conflict when their date ranges overlap, end
        // points included.
        if (beds.get(i).get(j).roomId.equals(p.roomId) &&
            (beds.get(i).get(j).period.startDate.getTime() >= p.period.startDate.getTime() ||
             beds.get(i).get(j).period.endDate.getTime() >= p.period.startDate.getTime()) &&
            (beds.get(i).get(j).period.startDate.getTime() <= p.period.endDate.getTime() ||
             beds.get(i).get(j).period.endDate.getTime() <= p.period.endDate.getTime())) {
          conflicts = true;
        }
      }
      if (!conflicts) {
        p.coords.y = ROWHEIGHT * (roomsInfo.get(p.roomId).rowIndex + i);
        beds.get(i).add(p);
        return;
      }
    }
    // With every bed taken, the period is drawn on the room's last bed row, overlapping a period
    // already there.
    p.coords.y = ROWHEIGHT * (roomsInfo.get(p.roomId).rowIndex + roomsInfo.get(p.roomId).numOfBeds - 1);
    // Stored in the last bed list overall, which affects only the order periods are returned in.
    beds.get(beds.size() - 1).add(p);
  }

  /**
   * Set the cache to dirty
   */
  private void setDirtyCache() {
    cachedRect.set(0, -1);
    cachedRect.set(1, -1);
    cachedRect.set(2, -1);
    cachedRect.set(3, -1);
  }

  /**
   * Graphic element size globals. Overview classes can use them to know the correct size of the overview's elements.
   */
  public int ROWHEIGHT = 20; //height of each room row
  public int COLUMNWIDTH = 24; //one day's width
  public static int COLUMNWIDTH_MIN = 6;
  public static int COLUMNWIDTH_MAX = 240;
  public int HEADERWIDTH = 80; //room's name width
  public int HEADERHEIGHT = 28; //time line's height
}
