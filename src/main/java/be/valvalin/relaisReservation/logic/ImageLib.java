/*
 * Loads a fixed set of named icons from the img/ folder at construction and serves them by key,
 * falling back to the missing image for any unknown key.
 */
package be.valvalin.relaisReservation.logic;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class ImageLib {
    /**
     * Keys are the names used by callers; each maps to the image with the same file name under
     * path.
     */
    private Map<String, Image> img = new HashMap<String, Image>();
    /**
     * A relative folder, resolved against the program's working directory.
     */
    private String path = "img/";
    
    public ImageLib() {
        // Toolkit.getImage returns at once and loads the file later, so an absent file doesn't
        // fail the constructor.
        img.put("application", Toolkit.getDefaultToolkit().getImage(path+"application.png"));
        img.put("apply", Toolkit.getDefaultToolkit().getImage(path+"apply.png"));
        img.put("calculate", Toolkit.getDefaultToolkit().getImage(path+"calculate.png"));
        img.put("calculate_pressed", Toolkit.getDefaultToolkit().getImage(path+"calculate_pressed.png"));
        img.put("calculate_large", Toolkit.getDefaultToolkit().getImage(path+"calculate_large.png"));
        img.put("clear", Toolkit.getDefaultToolkit().getImage(path+"clear.png"));
        img.put("clear_small", Toolkit.getDefaultToolkit().getImage(path+"clear_small.png"));
        img.put("down", Toolkit.getDefaultToolkit().getImage(path+"down.png"));
        img.put("error", Toolkit.getDefaultToolkit().getImage(path+"error.png"));
        img.put("find", Toolkit.getDefaultToolkit().getImage(path+"find.png"));
        img.put("help", Toolkit.getDefaultToolkit().getImage(path+"help.png"));
        img.put("hint", Toolkit.getDefaultToolkit().getImage(path+"hint.png"));
        img.put("language", Toolkit.getDefaultToolkit().getImage(path+"language.png"));
        // Must stay registered, as get falls back to this entry for any unknown key.
        img.put("missing", Toolkit.getDefaultToolkit().getImage(path+"missing.png"));
        img.put("new", Toolkit.getDefaultToolkit().getImage(path+"new.png"));
        img.put("print", Toolkit.getDefaultToolkit().getImage(path+"print.png"));
        img.put("question", Toolkit.getDefaultToolkit().getImage(path+"question.png"));
        img.put("quit", Toolkit.getDefaultToolkit().getImage(path+"quit.png"));
        img.put("redo", Toolkit.getDefaultToolkit().getImage(path+"redo.png"));
        img.put("remove", Toolkit.getDefaultToolkit().getImage(path+"remove.png"));
        img.put("remove_pressed", Toolkit.getDefaultToolkit().getImage(path+"remove_pressed.png"));
        img.put("remove_rollover", Toolkit.getDefaultToolkit().getImage(path+"remove_rollover.png"));
        img.put("save", Toolkit.getDefaultToolkit().getImage(path+"save.png"));
        img.put("undo", Toolkit.getDefaultToolkit().getImage(path+"undo.png"));
        img.put("up", Toolkit.getDefaultToolkit().getImage(path+"up.png"));
        img.put("warning", Toolkit.getDefaultToolkit().getImage(path+"warning.png"));
        img.put("zoomIn", Toolkit.getDefaultToolkit().getImage(path+"zoomIn.png"));
        img.put("zoomOut", Toolkit.getDefaultToolkit().getImage(path+"zoomOut.png"));
    }
    
    public Image get(String key) {
        Image returnImg = img.get(key);
        // For example, get("zoom") finds no entry and returns the missing image; a null key takes
        // the same path.
        return (returnImg == null)? img.get("missing") : returnImg;
    }
    
    public ImageIcon getIcon(String key) {
        // A new ImageIcon is made on each call; it waits for the image to finish loading.
        return new ImageIcon(this.get(key));
    }
}
