package engine;

import jalrofen.ResultObject;

/**
 * Each function opens the reader, runs an inventory, and signals every failure as an Exception
 * whose message the UI shows as is.
 */
public class ExampleFunctions {

	/**
	 * Initialize all inventoried transponders as item labels and write the data to them.
	 * @throws Exception 
	 */
	public static void InitItemLabel() throws Exception {		
		int i = 0;
		int transponder_count = 0;
		
		i = SDKExample.api.bibOpenReader();
		if (i == 0) 
		{						
			try {
				// Three outcomes: a positive count is processed, 0 throws "No transponder found", and
				// a negative value is reported as a status.
				transponder_count = SDKExample.api.bibInventory();			
				if (transponder_count > 0)
				{				
			
					//Initialize all transponder as items
					for (int idx = 0; idx < transponder_count; idx++)
					{					
								// Each transponder is initialized and written before the next one. An
								// error stops the loop, but transponders already written keep their
								// new data.
								i = SDKExample.api.bibInitItemLabel(idx);
								if (i != 0) throw new Exception("Error creating item label");
								i = SDKExample.api.bibWriteChangedPages(idx);
								if (i != 0) throw new Exception("Error writing item label");								
					}																			
				
					//close reader
					i = SDKExample.api.bibCloseReader();
					if (i != 0) throw new Exception("Error closing reader");				
				
				} else if (transponder_count == 0) {
					throw new Exception("No transponder found");
				} else {
					throw new Exception("error inventory - status: " + transponder_count);
				}
			} catch (Exception e) {
				//close reader on failure too
				SDKExample.api.bibCloseReader();
				throw e;
			}
		} else {
			throw new Exception("Error in BibOpenReader");
		}
	}
	/**
	 * Initialize all inventoried transponders as user cards and write the data to them.
	 * @throws Exception 
	 */
	public static void InitUserCard() throws Exception {		
		int i = 0;
		int transponder_count = 0;
		
		i = SDKExample.api.bibOpenReader();
		if (i == 0) {
			try {
				transponder_count = SDKExample.api.bibInventory();			
				if (transponder_count > 0) {			
			
					//Initialize all transponder as user cards
					for (int idx = 0; idx < transponder_count; idx++) {							
								i = SDKExample.api.bibInitUserCard(idx);
								if (i != 0) throw new Exception("Error creating user card");
								i = SDKExample.api.bibWriteChangedPages(idx);
								if (i != 0) throw new Exception("Error writing user card");								
					}																					
				
					//close reader
					i = SDKExample.api.bibCloseReader();
					if (i != 0) throw new Exception("Error closing reader");				
				} else if (transponder_count == 0) {
					throw new Exception("No transponder found");
				} else {
					throw new Exception("error inventory - status: " + transponder_count);
				}
			} catch (Exception e) {
				//close reader on failure too
				SDKExample.api.bibCloseReader();
				throw e;
			}
		} else {
			throw new Exception("Error in BibOpenReader");
		}
	}
	
	/**
	 * Read the UIDs of all inventoried transponders and return them, one per line
	 * @throws Exception 
	 */
	public static String getUIDs() throws Exception {		
		String result = "";
		int i = 0;
		int transponder_count = 0;
		ResultObject res = null;
		
		i = SDKExample.api.bibOpenReader();		
		
		if (i == 0) {
			try {
				transponder_count = SDKExample.api.bibInventory();			
				if (transponder_count > 0) {				
				
					//process all transponder
					for (int idx = 0; idx < transponder_count; idx++)
					{					
						res = SDKExample.api.bibGetTransponderUID(idx);
	
						if (res.getResultCode() == 0)
						{
							// Gives one UID per line with a trailing newline, so two transponders give
							// "A\nB\n".
							result = result + res.getResultData() + '\n';							
						} else {
							throw new Exception("Error in BibGetTransponderUID");
						}
					}										
					//close reader
					i = SDKExample.api.bibCloseReader();
					if (i != 0) throw new Exception("Error closing reader");
				} 
				else if (transponder_count == 0) 
				{
					//no transponder
					throw new Exception("No transponder found");
				}					
				else
				{
					//error handling
					throw new Exception("error inventory - status: " + transponder_count);					
				}
			
			} catch (Exception e) {
				//close reader on failure too
				SDKExample.api.bibCloseReader();
				throw e;
			}
		} else {
			//opening the reader failed
			throw new Exception("Error in BibOpenReader");
		}
		
		return result;
	}
	
	/**
	 * Returns how many item labels got the new institution ID. Transponders that are not item
	 * labels are left untouched, so a result of 0 with no exception is possible.
	 */
	public static int setInstitutionID(String newLibraryInstitutionID) throws Exception
	{
		int i = 0;
		int transponder_count = 0;
		int returnValue = 0;
		
		i = SDKExample.api.bibOpenReader();
		if (i == 0)
		{
			try
			{
				transponder_count = SDKExample.api.bibInventory();
				if (transponder_count > 0)
				{
					for (int idx = 0; idx < transponder_count; idx++)
					{
						//get type
						i = SDKExample.api.bibGetIsItemLabel(idx);
						if (i == 1)					
						{	
							//set InstitutionID
							returnValue++;
							i = SDKExample.api.bibSetLibraryInstitutionID(idx, newLibraryInstitutionID);
							if (i != 0) throw new Exception("Error in BibSetLibraryInstitutionID");
							//writing changes back
							i = SDKExample.api.bibWriteChangedPages(idx);
							if (i != 0) throw new Exception("Error in BibWriteChangedPages");
						
						}
					}									
					//close reader
					i = SDKExample.api.bibCloseReader();
					if (i != 0) throw new Exception("Error closing reader");
				} 
				else if (transponder_count == 0) 
				{
					//no transponder
					throw new Exception("No transponder found");
				}					
				else
				{
					//error handling
					throw new Exception("error inventory - status: " + transponder_count);					
				}
			}
			catch (Exception e)
			{
				//close reader on failure too
				SDKExample.api.bibCloseReader();
				throw e;
			}
		}
		else
		{
			//opening the reader failed
			throw new Exception("Error in BibOpenReader");
		}
		
		return returnValue;
	}
	
	public static void setItemsCheckedOut() throws Exception
	{
		int i = 0;
		int transponder_count = 0;
		
		i = SDKExample.api.bibOpenReader();
		if (i == 0)
		{
			try
			{
				transponder_count = SDKExample.api.bibInventory();
				if (transponder_count > 0)
				{
					for (int idx = 0; idx < transponder_count; idx++)
					{
						//get type
						i = SDKExample.api.bibGetIsItemLabel(idx);
						if (i == 1)					
						{	
							//mark item as checked out
							i = SDKExample.api.bibSetItemCheckedOut(idx, 1);
							if (i != 0) throw new Exception("Error in BibItemCheckedOut");
							//writing changes back
							i = SDKExample.api.bibWriteChangedPages(idx);
							if (i != 0) throw new Exception("Error in BibWriteChangedPages");
						
						}
					}									
					//close reader
					i = SDKExample.api.bibCloseReader();
					if (i != 0) throw new Exception("Error closing reader");
				} 
				else if (transponder_count == 0) 
				{
					//no transponder
					throw new Exception("No transponder found");
				}					
				else
				{
					//error handling
					throw new Exception("error inventory - status: " + transponder_count);					
				}
			}
			catch (Exception e)
			{
				//close reader on failure too
				SDKExample.api.bibCloseReader();
				throw e;
			}
		}
		else
		{
			//opening the reader failed
			throw new Exception("Error in BibOpenReader");
		}
	}
	/**
	 * Returns the UIDs from reader one followed by those from reader two, one per line. Both
	 * readers must open before either one is read.
	 */
	public static String getUIDSFromMultipleReaders() throws Exception
	{
		//connection strings for sub wrapper functions
		String connection_reader1 = "TYPE=Feig|INTERFACE=USB|DEVICEID=";
		// Each connection string is a set of KEY=VALUE pairs separated by '|', passed through to
		// bibOpenReaderMulti.
		String connection_reader2 = "TYPE=Feig|INTERFACE=COM|PORT=1|BAUDRATE=38400|BUSADDR=";
		int transponder_count = 0;
		int reader_handle1 = 0;
		int reader_handle2 = 0;
		String result = "";
		ResultObject res = null;
		//open both readers
		
		reader_handle1 = SDKExample.api.bibOpenReaderMulti(connection_reader1);
		reader_handle2 = SDKExample.api.bibOpenReaderMulti(connection_reader2);
		
		try
		{
			if (reader_handle1 >= 0 && reader_handle2 >= 0)
			{
				//get information from reader one
			
				SDKExample.api.bibSelectReader(reader_handle1);
				transponder_count = SDKExample.api.bibInventory();
				if (transponder_count > 0) 
				{				
				
					//process all transponder
					for (int idx = 0; idx < transponder_count; idx++)
					{					
						res = SDKExample.api.bibGetTransponderUID(idx);
						if (res.getResultCode() == 0)
						{
							result = result + res.getResultData() + '\n';							
						} else {
							throw new Exception("Error in BibGetTransponderUID");
						}
					}
					SDKExample.api.bibCloseReader();				
				} else if (transponder_count == 0) {
					//no transponder
					throw new Exception("No transponder found");
				}					
				else
				{
					//error handling
					throw new Exception("error inventory - status: " + transponder_count);					
				}
				//select reader two
				//read information with reader two
				SDKExample.api.bibSelectReader(reader_handle2);			
				// An empty or failed inventory on reader two throws, which discards the UIDs already
				// gathered from reader one.
				transponder_count = SDKExample.api.bibInventory();
				if (transponder_count > 0) {				
				
					//process all transponder
					for (int idx = 0; idx < transponder_count; idx++)
					{					
						res = SDKExample.api.bibGetTransponderUID(idx);
						if (res.getResultCode() == 0)
						{
							result = result + res.getResultData() + '\n';							
						}
						else
						{
							throw new Exception("Error in BibGetTransponderUID");
						}
					}
					SDKExample.api.bibCloseReader();									
				} else if (transponder_count == 0) {
					//no transponder
					throw new Exception("No transponder found");
				}					
				else
				{
					//error handling
					throw new Exception("error inventory - status: " + transponder_count);					
				}
			}
			else
			{
				//cant open reader(s) handle exception
				throw new Exception("Error in BibOpenReader");
			}	
		}
		catch (Exception e)
		{
			//close the readers that were opened
			if (reader_handle1 >= 0 && SDKExample.api.bibSelectReader(reader_handle1) == 0) SDKExample.api.bibCloseReader();
			if (reader_handle2 >= 0 && SDKExample.api.bibSelectReader(reader_handle2) == 0) SDKExample.api.bibCloseReader();
			throw e;
		}
		
		return result;
	}
}
