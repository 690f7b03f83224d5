/*
 * Sends a Printable through the standard print dialog, preset to one copy and a caller-chosen
 * orientation, and shows any PrinterException in an error dialog. The other methods turn Swing
 * double buffering off or on through the RepaintManager, either for a given component or for the
 * current manager with no component.
 */
package be.valvalin.relaisReservation.misc;

import be.valvalin.relaisReservation.logic.Core;

import java.awt.Component;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.RepaintManager;

/**
 * A simple utility class for printing a Printable and for toggling
 * double buffering while printing components.
 */

public class PrintUtilities {
	
	/**
	 * The same attribute set goes to printDialog and then to print, so copies or orientation the
	 * user changes in the dialog apply to the job. If the dialog is cancelled, printDialog returns
	 * false and nothing prints.
	 */
	public static void print(Printable printable, OrientationRequested defaultOrientation) {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(printable, new PageFormat());
		PrintRequestAttributeSet aSet = new HashPrintRequestAttributeSet();
		aSet.add(new Copies(1));
		aSet.add(defaultOrientation);
	    if (printJob.printDialog(aSet)) {
        	try {
				printJob.print(aSet);
			} catch (PrinterException e) {
				// The message text is the exception's own; the title and icon are looked up under
				// the key "error".
				JOptionPane.showMessageDialog(null, e.getMessage(), Core.str.get("error"),
						JOptionPane.ERROR_MESSAGE,
						new ImageIcon(Core.img.get("error")));
			}
        }
	}
	
  /**
   * Meant to be paired with enableDoubleBuffering; each sets the flag on the RepaintManager
   * returned for c.
   */
  public static void disableDoubleBuffering(Component c) {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(false);
  }
    
  public static void enableDoubleBuffering(Component c) {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(true);
  }
    
  /**
   * Passing null asks for the current manager without tying the lookup to any component.
   */
  public static void setGlobalDoubleBuffering(boolean flag) {
    RepaintManager.currentManager(null).setDoubleBufferingEnabled(flag);
  }
  
}
