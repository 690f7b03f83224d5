/*
 * A modal dialog that shows the nightly price from the "price" setting in the default locale's
 * number format and lets the user change it. On Apply the text is first checked by PriceVtor, then
 * parsed back with the locale's format and written to the setting, and the dialog hides. If either
 * step fails, an error balloon is shown on the field and the dialog stays open with the setting
 * untouched. Cancel and Escape hide the dialog without writing anything. The constructor builds
 * the layout with Packer grids and makes the dialog visible itself, so it returns only once the
 * dialog has been hidden again.
 */
package be.valvalin.relaisReservation.gui.dialogs;

import be.valvalin.relaisReservation.gui.balloontip.BalloonTip;
import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.logic.validators.PriceVtor;
import be.valvalin.relaisReservation.logic.validators.ValidationException;
import be.valvalin.relaisReservation.misc.Tools;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.wonderly.awt.Packer;

/**
 * Settings > Pricing: shows and changes the price of one night, kept in the "price" setting.
 */
public class PriceDialog extends JDialog {
    private BalloonTip errBalloon = null;
    private JTextField priceField = null;

    public PriceDialog(final Frame parent) {
        // The second argument makes the dialog modal over its parent frame.
        super(parent, true);
        this.setSize(344, 150);
        this.setResizable(false);
        // Called after setSize, so the dialog is centred on the parent using its final size.
        this.setLocationRelativeTo(parent);
        this.setTitle(Core.str.get("priceTitle"));

        JPanel panel = new JPanel();
        Packer packer = new Packer(panel);
        packer.pack(new JLabel(Core.img.getIcon("calculate_large"))).gridx(0).gridy(0).inset(16,10,10,10);

        JPanel inputPanel = new JPanel();
        Packer inputPacker = new Packer(inputPanel);
        inputPacker.pack(new JLabel(Core.str.get("priceLabel"))).gridx(0).gridy(0).fillx().west().inset(10,0,2,0);
        // The setting holds a plain number; the field shows it in the locale's format.
        NumberFormat format = NumberFormat.getInstance();
        // With two fraction digits at minimum, a stored price of 25 shows as "25.00" in an English
        // locale or "25,00" in a French one.
        format.setMinimumFractionDigits(2);
        priceField = new JTextField(format.format(Core.set.getDouble("price")));
        // The field is 1.3 times the standard dialog button width and exactly as tall as the
        // buttons.
        priceField.setPreferredSize(new Dimension((int) (1.3*Core.set.getInt("dialogBtnWidth")), Core.set.getInt("dialogBtnHeight")));
        inputPacker.pack(priceField).gridx(0).gridy(1).weightx(1.0).west().inset(2,0,2,0);

        packer.pack(inputPanel).gridx(1).gridy(0).fillx().inset(0,10,0,0);

        JPanel btnPanel = new JPanel();
        Packer btnPacker = new Packer(btnPanel);

        JButton apply = new JButton(Core.str.get("apply"));
        // As the default button, Apply is also triggered by Enter typed in the price field.
        this.getRootPane().setDefaultButton(apply);
        apply.setPreferredSize(new Dimension(Core.set.getInt("dialogBtnWidth"), Core.set.getInt("dialogBtnHeight")));
        apply.addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e){
                try {
                    // Validation runs before parsing, so text the validator refuses never reaches
                    // the setting, and the validator's message is the one shown in the balloon.
                    new PriceVtor().validate(priceField.getText());
                    // The parse returns a Long for a whole value and a Double otherwise, so in a
                    // French locale "25,50" is stored as "25.5" and "25,00" as "25".
                    Core.set.set("price", NumberFormat.getInstance().parse(priceField.getText()).toString());
                    PriceDialog.this.setVisible(false);
                } catch (ValidationException | ParseException e1) {
                    // The balloon is created on the first failure and reused after that, so
                    // repeated failures update one balloon rather than stacking new ones.
                    errBalloon = (errBalloon == null) ? Tools.createTinyBalloon(priceField) : errBalloon;
                    // The "errForeground" setting supplies the hex colour that follows the "#".
                    errBalloon.setText("<html><font color=\"#"+Core.set.get("errForeground")+"\">"+e1.getMessage()+"</font></html>");
                    errBalloon.setVisible(true);
                }
            }
        });
        btnPacker.pack(apply).gridx(0).gridy(0).east().inset(4,0,6,4);

        JButton cancel = new JButton(Core.str.get("cancel"));
        cancel.setPreferredSize(new Dimension(Core.set.getInt("dialogBtnWidth"), Core.set.getInt("dialogBtnHeight")));
        cancel.addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e){
                // Only hides the dialog; the setting keeps the value it had before the dialog
                // opened.
                PriceDialog.this.setVisible(false);
            }
        });
        btnPacker.pack(cancel).gridx(1).gridy(0).west().inset(4,4,6,0);

        packer.pack(btnPanel).gridx(0).gridy(1).gridw(2).fillx();

        // ESCAPE puts the dialog out of view
        this.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                PriceDialog.this.setVisible(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.setContentPane(panel);
        // Modal: blocks until Apply, Cancel or Escape hides the dialog.
        this.setVisible(true);
    }
}
