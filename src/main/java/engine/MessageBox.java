/*
 * Shows text in a modal AWT dialog with a read-only text area above an OK button. The constructor
 * does all the work and blocks in setVisible(true) until OK is pressed, so showMessageBox returns
 * only after the user dismisses the box.
 */
package engine;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageBox extends Dialog
    implements ActionListener {

	private static final long serialVersionUID = 1L;
	Button ok;
	
    MessageBox(String msg) {

        // Each box gets its own new, invisible owner Frame, and the modal flag makes the
        // setVisible(true) call below wait for the user.
        super(new Frame(""), "Message", true);
        setLayout(new BorderLayout());
        
        TextArea text = new TextArea();        
        text.setText(msg);
        text.setEditable(false);
        text.setVisible(true);
        add("North", text);

        ok = new Button("OK");
        ok.addActionListener(this);
        ok.setVisible(true);
        add("South", ok);

        // Places the top-left corner at one third of the screen width and height, e.g. (640, 360)
        // on a 1920x1080 screen.
        Dimension d = getToolkit().getScreenSize();
        setLocation(d.width/3, d.height/3);

        // pack sizes the dialog from the preferred sizes of the text area and button, so it must
        // come before the dialog is shown.
        pack();
        setVisible(true);
    }
    
    public static void showMessageBox(String message) {
        new MessageBox(message);
    }    

    public void actionPerformed (ActionEvent ae){

        // Hiding the dialog ends the modal wait, and showMessageBox then returns. Disposing the
        // owner Frame releases it and this dialog with it.
        setVisible(false);
        getOwner().dispose();
        
    }
}
