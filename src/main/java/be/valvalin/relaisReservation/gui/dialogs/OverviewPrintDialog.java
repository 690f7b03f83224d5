/*
 * Modal dialog that asks for a date range and a zoom level, then prints an overview in landscape
 * orientation. Two date spinners bounded above by the maxDate setting hold the range, and a combo
 * box holds five zoom choices. The print button checks the range: a valid one hides the dialog and
 * prints, an inverted one shows an error balloon beside the start date. Cancel and Escape only
 * hide the dialog. The constructor shows the dialog itself, and because the dialog is modal it
 * returns only once the dialog has been hidden.
 */
package be.valvalin.relaisReservation.gui.dialogs;

import be.valvalin.relaisReservation.gui.balloontip.BalloonTip;
import be.valvalin.relaisReservation.gui.overview.OverviewEngine;
import be.valvalin.relaisReservation.gui.overview.OverviewPrintable;
import be.valvalin.relaisReservation.logic.Core;
import be.valvalin.relaisReservation.misc.PrintUtilities;
import be.valvalin.relaisReservation.misc.Tools;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;

import org.wonderly.awt.Packer;

public class OverviewPrintDialog extends JDialog {
    /**
     * Created on the first inverted range and reused afterwards, so repeated errors update a
     * single balloon.
     */
    private BalloonTip errBalloon = null;
    private JSpinner fromDate = null;
    private JSpinner toDate = null;
    private JComboBox zoomLevel = null;

    public OverviewPrintDialog(final Frame parent) {
        super(parent, true);
        this.setSize(344, 200);
        this.setResizable(false);
        this.setLocationRelativeTo(parent);
        this.setTitle(Core.str.get("printovTitle"));

        JPanel panel = new JPanel();
        Packer packer = new Packer(panel);
        packer.pack(new JLabel(Core.img.getIcon("print"))).gridx(0).gridy(0).inset(16,10,10,10);

        JPanel inputPanel = new JPanel();
        Packer inputPacker = new Packer(inputPanel);
        inputPacker.pack(new JLabel(Core.str.get("printovTimeLabel"))).gridx(0).gridy(0).fillx().west().inset(10,0,2,0);

        JPanel timePanel = new JPanel();
        Packer timePacker = new Packer(timePanel);
        timePacker.pack(new JLabel(Core.str.get("printovTimeFrom"))).gridx(0).gridy(0).west().inset(0,0,0,6);
        final Date today = new Date();
        // Rounds the current time down to a whole multiple of OverviewEngine.DAY_IN_MSEC, counted
        // from the epoch, so both spinners start on the same value.
        today.setTime(today.getTime() - (today.getTime() % OverviewEngine.DAY_IN_MSEC));
        try {
            // No lower bound; the upper bound is maxDate parsed as dd/MM/yyyy, and on a parse
            // failure this spinner is neither created nor packed.
            fromDate = new JSpinner(new SpinnerDateModel(today, null, new SimpleDateFormat("dd/MM/yyyy").parse(Core.set.get("maxDate")), Calendar.DAY_OF_MONTH));
            fromDate.setEditor(new JSpinner.DateEditor(fromDate, "dd/MM/yyyy"));
            // Spinners are 1.3 times the configured button width so a full date fits.
            fromDate.setPreferredSize(new Dimension((int) (1.3*Core.set.getInt("dialogBtnWidth")), Core.set.getInt("dialogBtnHeight")));
            timePacker.pack(fromDate).gridx(1).gridy(0).west();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePacker.pack(new JLabel(Core.str.get("printovTimeTo"))).gridx(2).gridy(0).west().inset(0,10,0,6);
        try {
            toDate = new JSpinner(new SpinnerDateModel(today, null, new SimpleDateFormat("dd/MM/yyyy").parse(Core.set.get("maxDate")), Calendar.DAY_OF_MONTH));
            toDate.setEditor(new JSpinner.DateEditor(toDate, "dd/MM/yyyy"));
            toDate.setPreferredSize(new Dimension((int) (1.3*Core.set.getInt("dialogBtnWidth")), Core.set.getInt("dialogBtnHeight")));
            timePacker.pack(toDate).gridx(3).gridy(0).west().weightx(1.0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        inputPacker.pack(timePanel).gridx(0).gridy(1).fillx().west().inset(2,0,2,0);

        inputPacker.pack(new JLabel(Core.str.get("printovZoomLabel"))).gridx(0).gridy(2).fillx().west().inset(10,0,2,0);
        // Items run from smallest to biggest, and index 2, the normal size, is selected by
        // default.
        this.zoomLevel = new JComboBox<String>();
        this.zoomLevel.setBackground(new JTextField().getBackground());
        this.zoomLevel.addItem(Core.str.get("printovZoomSmaller"));
        this.zoomLevel.addItem(Core.str.get("printovZoomSmall"));
        this.zoomLevel.addItem(Core.str.get("printovZoomNormal"));
        this.zoomLevel.addItem(Core.str.get("printovZoomBig"));
        this.zoomLevel.addItem(Core.str.get("printovZoomBigger"));
        this.zoomLevel.setSelectedIndex(2);
        inputPacker.pack(this.zoomLevel).gridx(0).gridy(3).weightx(1.0).west().inset(2,0,20,0);

        packer.pack(inputPanel).gridx(1).gridy(0).gridh(2).fillx().inset(0,10,0,0);

        JPanel btnPanel = new JPanel();
        Packer btnPacker = new Packer(btnPanel);

        JButton print = new JButton(Core.str.get("printovPrint"));
        // Pressing Enter anywhere in the dialog triggers printing.
        this.getRootPane().setDefaultButton(print);
        print.setPreferredSize(new Dimension(Core.set.getInt("dialogBtnWidth"), Core.set.getInt("dialogBtnHeight")));
        print.addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e){
                // Equal start and end dates pass the check, so a single day can be printed.
                if(((Date) fromDate.getValue()).getTime() <= ((Date) toDate.getValue()).getTime()){
                    OverviewPrintDialog.this.setVisible(false);
                    // Double buffering is switched off while printing and switched back on once
                    // the print call returns.
                    PrintUtilities.setGlobalDoubleBuffering(false);
                    // Subtracting 2 turns the combo index 0 to 4 into a zoom of -2 to 2, so the
                    // default normal choice gives 0.
                    PrintUtilities.print(new OverviewPrintable((Date) fromDate.getValue(), (Date) toDate.getValue(), zoomLevel.getSelectedIndex()-2), OrientationRequested.LANDSCAPE);
                    PrintUtilities.setGlobalDoubleBuffering(true);
                } else{
                    errBalloon = (errBalloon == null) ? Tools.createTinyBalloon(fromDate) : errBalloon;
                    // The message is wrapped in HTML so it takes the foreground color from the
                    // errForeground setting.
                    errBalloon.setText("<html><font color=\"#"+Core.set.get("errForeground")+"\">"+Core.str.get("errorSwapDate")+"</font></color>");
                    errBalloon.setVisible(true);
                }
            }
        });
        btnPacker.pack(print).gridx(0).gridy(0).east().inset(4,0,6,4);

        JButton cancel = new JButton(Core.str.get("cancel"));
        cancel.setPreferredSize(new Dimension(Core.set.getInt("dialogBtnWidth"), Core.set.getInt("dialogBtnHeight")));
        cancel.addActionListener(new ActionListener(){
            public void actionPerformed(final ActionEvent e){
                OverviewPrintDialog.this.setVisible(false);
            }
        });
        btnPacker.pack(cancel).gridx(1).gridy(0).west().inset(4,4,6,0);

        packer.pack(btnPanel).gridx(0).gridy(2).gridw(2).fillx();

        // ESCAPE puts the dialog out of view
        this.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                OverviewPrintDialog.this.setVisible(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        this.setContentPane(panel);
        this.setVisible(true);
    }
}
