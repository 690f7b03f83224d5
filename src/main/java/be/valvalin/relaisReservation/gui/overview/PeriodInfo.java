package be.valvalin.relaisReservation.gui.overview;

import be.valvalin.relaisReservation.logic.model.Period;

import java.awt.Rectangle;

/**
 * Appropriate period information for rendering a period in the overview table.
 */
public class PeriodInfo {

	// Coordinates of PERIOD
	public Rectangle coords;
	
	// Apt. period
	public Period period;
	
	// Status of PERIOD
	public Integer status;
	
	// Room id of PERIOD
	public Integer roomId;
	
	// Text for period
	public String txt;
	
}
