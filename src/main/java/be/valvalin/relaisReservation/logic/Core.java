/*
 * Holds the program's shared services as public static fields, all built once when Core is first
 * used. Field initializers run before the static block, so images exist before settings, and
 * settings exist before the language table read from curLang. A failed language load or query
 * manager init ends the program before rooms, reservations and history are made.
 */
package be.valvalin.relaisReservation.logic;

import be.valvalin.relaisReservation.logic.db.DBException;
import be.valvalin.relaisReservation.logic.db.HSQLQueryManager;
import be.valvalin.relaisReservation.logic.db.QueryManager;
import be.valvalin.relaisReservation.logic.model.Reservations;
import be.valvalin.relaisReservation.logic.model.Rooms;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class Core {
    public static ImageLib img = new ImageLib();
    public static SettingsLib set = new SettingsLib();
    public static LocalizationLib str = null;
    public static QueryManager qm = null;
    public static Rooms room = null;
    public static Reservations resv = null;
    public static HistoryManager log = null;
    
    static {
        try {
            str = new LocalizationLib(set.get("curLang"));
        } catch(Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
        qm = new HSQLQueryManager();
        try {
            qm.init();
        } catch(DBException e) {
            JOptionPane.showMessageDialog(null, e.getMessage(), str.get("error"), JOptionPane.ERROR_MESSAGE, new ImageIcon(img.get("error")));
            System.exit(0);
        }
        room = new Rooms();
        resv = new Reservations();
        log = new HistoryManager();
    }
}
