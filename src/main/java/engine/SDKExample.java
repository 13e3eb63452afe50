/*
 * Builds a one-column window of six buttons. Each button runs one routine from ExampleFunctions
 * against the shared static JalroFen instance, then shows either a success text or the exception's
 * message in a MessageBox. The constructor creates that instance before any button exists, so
 * ExampleFunctions can reach it through SDKExample.api. Reader work and the modal box both run on
 * the event thread, so the window waits until they finish.
 */
package engine;

import jalrofen.JalroFen;
import jalrofen.ResultObject;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A very basic GUI to demonstrate different functions of the JalroFen-API
 */
public class SDKExample extends Frame {

	private static final long serialVersionUID = 1L;
	/**
	 * Read by every ExampleFunctions routine. It stays null until an SDKExample is constructed,
	 * and each construction replaces it with a new instance.
	 */
	public static JalroFen api;
	
	public SDKExample() {
		
		//initialize engine
		api = new JalroFen();
		
		addWindowListener(new WindowAdapter() {			
			@Override
			public void windowClosing(WindowEvent ev) {
				// System.exit ends the JVM even if other frames are still open.
				SDKExample.this.dispose();
				System.exit(0);
			}		  
		});
		
		//initialize GUI
		createContent();
	}	
	
	/**
	 * Add the buttons to the window
	 */
	private void createContent(){
		
		// Six rows and one column, one row per button, filled in the order of the add calls at the
		// end of this method.
		this.setLayout(new GridLayout(6,1));
		
		Button btnInitItemLabel = new Button("Initialize transponder (item label)");
		btnInitItemLabel.setVisible(true);	
		btnInitItemLabel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				btnInitItemLabel_clicked();
			}
		});	
		Button btnInitUserCard = new Button("Initialize transponder (user card)");
		btnInitUserCard.setVisible(true);	
		btnInitUserCard.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				btnInitUserCard_clicked();
			}
		});	
		Button btnGetUIDs = new Button("Get information of a transponder");
		btnGetUIDs.setVisible(true);	
		btnGetUIDs.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				btnGetUIDs_clicked();
			}
		});
		Button btnSetInformation = new Button("Set information to a transponder");
		btnSetInformation.setVisible(true);	
		btnSetInformation.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				btnSetInformation_clicked();
			}
		});
		
		Button btnAntiTheft = new Button("Anti-Theft / Checkin / Checkout");
		btnAntiTheft.setVisible(true);	
		btnAntiTheft.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				btnAntiTheft_clicked();
				
			}
		});
		
		Button btnGetUIDsFromMultipleReaders = new Button("Get information from multiple readers");
		btnGetUIDsFromMultipleReaders.setVisible(true);	
		btnGetUIDsFromMultipleReaders.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				btnGetUIDsFromMultipleReaders_clicked();
			}
		});
		
		add(btnInitItemLabel);
		add(btnInitUserCard);
		add(btnGetUIDs);
		add(btnSetInformation);
		add(btnAntiTheft);
		add(btnGetUIDsFromMultipleReaders);
	}
	
	/**
	 * Buttonclick: initialize new item label
	 */
	private void btnInitItemLabel_clicked() {
		
		// initialize item
		try {
			ExampleFunctions.InitItemLabel();
			// Reached only if InitItemLabel returned without throwing, which means every
			// inventoried transponder was initialized and written.
			MessageBox.showMessageBox("Item label initialized");
		} catch (Exception e) {
			// Shows the thrown text, e.g. "No transponder found" when the inventory returned 0.
			MessageBox.showMessageBox(e.getMessage());
		}
		
	}
	
	/**
	 * Buttonclick: initialize new user card
	 */
	private void btnInitUserCard_clicked() {
		
		// initialize user card
		try {
			ExampleFunctions.InitUserCard();
			MessageBox.showMessageBox("User card initialized");
		} catch (Exception e) {
			MessageBox.showMessageBox(e.getMessage());
		}
		
	}
	/**
	 * Buttonclick: Get UIDs
	 */
	private void btnGetUIDs_clicked() {
		
		//Get UIDs
		try {
			// The returned string holds one UID per line, in inventory order.
			MessageBox.showMessageBox(ExampleFunctions.getUIDs());
		} catch (Exception e) {
			MessageBox.showMessageBox(e.getMessage());
		}				
	}	
	/**
	 * Buttonclick: setinformation to a transponder
	 */
	private void btnSetInformation_clicked() {
				
		int iAffectedTransponderCount = 0;
		//Set institution ID
		try {			
			// Only transponders for which bibGetIsItemLabel returns 1 get the ID. The returned
			// count, e.g. 2 when 3 were inventoried and one is a user card, goes into the message.
			iAffectedTransponderCount = ExampleFunctions.setInstitutionID("TEST");
			MessageBox.showMessageBox("Institution ID set to " + iAffectedTransponderCount + " transponder(s).");			
		} catch (Exception e) {
			MessageBox.showMessageBox(e.getMessage());
		}				
	}
	
	private void btnAntiTheft_clicked() {		
				
		//Check out items
		try {				
			// Sets the checked-out flag to 1 on each inventoried item label and writes it back.
			ExampleFunctions.setItemsCheckedOut();
			MessageBox.showMessageBox("Items checked out.");				
		} catch (Exception e) {
			MessageBox.showMessageBox(e.getMessage());
		}				
	}
	
	/**
	 * Buttonclick: Get UIDs from multiple readers
	 */
	private void btnGetUIDsFromMultipleReaders_clicked() {
						
		//Get UIDs
		try {
			// The text lists the first reader's UIDs, then the second's, one per line. An empty
			// field on either reader throws instead.
			MessageBox.showMessageBox(ExampleFunctions.getUIDSFromMultipleReaders());			
		} catch (Exception e) {			
			MessageBox.showMessageBox(e.getMessage());
		}				
	}
		
	/**
	 * Start-Method
	 */
	public void start(){
		
		createContent();
				
		// Prints the native library's version string to standard output.
		System.out.println("Version: " + api.bibVersion());
		
		// open reader and read all transponder
		api.bibOpenReader();
		
		int i;				
		// Printed as is; ExampleFunctions treats a positive value as the transponder count, 0 as
		// none found and a negative value as an error status.
		i = api.bibInventory();				
		System.out.println("so viele transponder: "+i);		
							
		// Index 0 is the first transponder of the inventory just run. ExampleFunctions treats
		// result code 0 as success.
		ResultObject res = api.bibGetTransponderUID(0);				
		System.out.println("status: "+res.getResultCode()+" data: "+res.getResultData());						
		
		// Closes the reader opened at the start of this method.
		api.bibCloseReader();
		
	}

	/**
	 * Main-Method
	 * @param args
	 */
	public static void main(String [] args){		
		
		// The constructor creates the JalroFen instance and the buttons; the window is then sized
		// to 250 by 200 pixels and shown.
		SDKExample app = new SDKExample();
		app.setTitle("SDK Example");		
		app.setSize(250,200);
		app.setVisible(true);				
	}
}
