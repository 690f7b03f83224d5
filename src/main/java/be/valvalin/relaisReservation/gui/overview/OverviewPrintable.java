package be.valvalin.relaisReservation.gui.overview;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Date;

/**
 * Implementation of the Printable interface that prints the Overview
 */
public class OverviewPrintable implements Printable {

  public static final int ZOOM_Smaller = -2;
  public static final int ZOOM_Small = -1;
  public static final int ZOOM_Normal = 0;
  public static final int ZOOM_Big = 1;
  public static final int ZOOM_Bigger = 2;

  private OverviewEngine engine = null;
  private OverviewScrollable content = null;
  private RoomsRowHeader rowHeader = null;
  private TimeColumnHeader columnHeader = null;
  private LeftCorner leftCorner = null;

  private int pageX = 0;
  private int pageY = 0;
  private int previousPageIndex = 0;
  private boolean stopPrintingOnNextRow = false;

  /**
   * Defines a custom time range (and zoom level) to be printed and builds some prerequisites
   */
  public OverviewPrintable(Date startDate, Date endDate, int zoomLevel) {
    engine = new OverviewEngine();
    engine.HEADERWIDTH = 70;
    engine.COLUMNWIDTH = 18;
    // Must run before setCustomTimeRange, since refreshData overwrites the min/max dates with the
    // padded database range.
    engine.refreshData();
    engine.setCustomTimeRange(startDate, endDate);
    // Each step doubles or halves the column width starting from 18. Bigger (2) gives 72 and
    // Smaller (-2) gives 4 (18, 9, 4).
    if (zoomLevel >= 0) {
      for (int i = 0; i < zoomLevel; ++i) {
        engine.zoomIn();
      }
    } else {
      for (int i = 0; i < -1 * zoomLevel; ++i) {
        engine.zoomOut();
      }
    }
    content = new OverviewScrollable(engine, null);
    content.setTransparentColorsEnabled(false);
    rowHeader = new RoomsRowHeader(engine);
    rowHeader.setGradientsEnabled(false);
    columnHeader = new TimeColumnHeader(engine);
    leftCorner = new LeftCorner();
    leftCorner.setSize(engine.HEADERWIDTH, engine.HEADERHEIGHT);
    leftCorner.setGradientsEnabled(false);
  }

  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    final Graphics2D g2d = (Graphics2D) graphics;
    g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    final Rectangle clip = g2d.getClipBounds();
    //save current graphics object in order to restore it later
    final AffineTransform transf = g2d.getTransform();
    final Rectangle curClip = new Rectangle();

    //paint the LeftCorner
    g2d.setClip(0, 0, engine.HEADERWIDTH, engine.HEADERHEIGHT);
    leftCorner.paintComponent(g2d);

    //adjust the clipping area to print only the current page's part
    curClip.x = pageX * (clip.width - engine.HEADERWIDTH);
    curClip.y = 0;
    curClip.width = clip.width - engine.HEADERWIDTH;
    curClip.height = engine.HEADERHEIGHT;
    //adjust the graphic's offset so that all the JComponent's coordinates will be translated "back"
    //to accomodate for the currect clipping area
    g2d.translate(-curClip.x + engine.HEADERWIDTH,
        -curClip.y);
    g2d.setClip(curClip);
    //paint the TimeColumnHeader
    columnHeader.paintComponent(g2d);

    //restore original graphics then paint the RoomsRowHeader
    g2d.setTransform(transf);
    curClip.x = 0;
    curClip.y = pageY * (clip.height - engine.HEADERHEIGHT);
    curClip.width = engine.HEADERWIDTH;
    curClip.height = clip.height - engine.HEADERHEIGHT;
    g2d.translate(-curClip.x, -curClip.y + engine.HEADERHEIGHT);
    g2d.setClip(curClip);
    rowHeader.paintComponent(g2d);

    //restore original graphics then paint the Overview content
    g2d.setTransform(transf);
    curClip.x = pageX * (clip.width - engine.HEADERWIDTH);
    curClip.y = pageY * (clip.height - engine.HEADERHEIGHT);
    curClip.width = clip.width - engine.HEADERWIDTH;
    curClip.height = clip.height - engine.HEADERHEIGHT;
    g2d.translate(-curClip.x + engine.HEADERWIDTH, -curClip.y + engine.HEADERHEIGHT);
    g2d.setClip(curClip);
    content.paintComponent(g2d);

    //on a new page, move one page to the right, wrapping to the next row of pages past the total width
    if (previousPageIndex != pageIndex) {
      previousPageIndex++;
      pageX++;
      // Past the total width, wrap to the first column of the next row of pages. NO_SUCH_PAGE is
      // returned once rows exceed the total height.
      if (pageX * (clip.width - engine.HEADERWIDTH) > engine.getTotalWidth()) {
        pageX = 0;
        if (!stopPrintingOnNextRow) {
          pageY++;
        }
        if (pageY * (clip.height - engine.HEADERHEIGHT) > engine.getTotalHeight()) {
          return Printable.NO_SUCH_PAGE;
        }
      }
    }
    return Printable.PAGE_EXISTS;
  }

}
