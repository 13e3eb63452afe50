/*
 * Declares the Java side of a native library: every bib method is native, implemented in the
 * JalroFen_Wrapper library that the constructor loads. As ExampleFunctions uses them, most int
 * results are status codes with 0 meaning success. The exceptions are bibInventory (transponder
 * count, negative on error), bibOpenReaderMulti (a handle, negative on failure) and
 * bibGetIsItemLabel (1 for an item label). Methods returning ResultObject carry a code and a
 * string. Callers open a reader, run bibInventory, then address transponders by index from 0 to
 * count-1. They follow each init or set call with bibWriteChangedPages for that index, and close
 * the reader last.
 */
package jalrofen;

public class JalroFen {

	public JalroFen() {
		// System.loadLibrary maps the name to the platform file, e.g. JalroFen_Wrapper.dll on
		// Windows or libJalroFen_Wrapper.so on Linux, found on java.library.path. It throws
		// UnsatisfiedLinkError if the file is not found. Later calls in the same class loader do
		// nothing.
		System.loadLibrary("JalroFen_Wrapper");
	}

	public native String bibVersion();

	public native String bibResult();

	public native int bibSetIniFile(String iniFile);

	/**
	 * Opens the reader used by the single-reader routines; ExampleFunctions checks for 0 before
	 * inventory.
	 */
	public native int bibOpenReader();

	/**
	 * Returns a handle for the reader described by a '|'-separated key=value connection string;
	 * ExampleFunctions treats a negative value as failure.
	 */
	public native int bibOpenReaderMulti(String connStr);

	/**
	 * Makes the given handle the reader that later calls such as bibInventory and bibCloseReader
	 * act on. ExampleFunctions checks for 0 before closing the selected reader.
	 */
	public native int bibSelectReader(int idx);

	public native int bibCloseReader();

	/**
	 * The idx arguments of the per-transponder methods below index into the latest inventory, from
	 * 0 to the count returned here minus 1.
	 */
	public native int bibInventory();

	public native int bibSwitchOffRf();

	public native int bibInitItemLabel(int idx);

	public native int bibInitUserCard(int idx);

	public native int bibReadUsedPages(int idx);
	
	/**
	 * ExampleFunctions calls this after each init or set call on the same index and treats nonzero
	 * as a write failure.
	 */
	public native int bibWriteChangedPages(int idx);
	
    // transponder information
	public native ResultObject bibGetTransponderUID(int idx);

    public native int bibGetTransponderType(int idx);

    public native int bibGetDataModelID(int idx);

    public native int bibGetDataModelVersion(int idx);

    /**
     * ExampleFunctions compares this with 1 to choose item labels before setting institution ID or
     * checked-out state.
     */
    public native int bibGetIsItemLabel(int idx);

    public native int bibGetIsUserCard(int idx);
    
    // library country ID
    public native ResultObject bibGetLibraryCountryID(int idx);
    
    /**
     * Text fields pair a ResultObject getter with a String setter that returns a status. Numeric
     * and flag fields, such as item type or checked out, use int in both directions.
     */
    public native int bibSetLibraryCountryID(int idx, String CountryID);
    
    // library institution ID
    public native ResultObject bibGetLibraryInstitutionID(int idx);
    
    public native int bibSetLibraryInstitutionID(int idx, String InstitutionID);
    
    // library branch ID
    public native ResultObject bibGetLibraryBranchID(int idx);
    
    public native int bibSetLibraryBranchID(int idx, String BranchID);
    
    // library department ID
    public native ResultObject bibGetLibraryDepartmentID(int idx);
    
    public native int bibSetLibraryDepartmentID(int idx, String DepartmentID);
    
    // item ID
    public native ResultObject bibGetItemID(int idx);
    
    public native int bibSetItemID(int idx, String ItemID);
    
    // item type
    public native int bibGetItemType(int idx);
    
    public native int bibSetItemType(int idx, int ItemType);
    
    // item ISBN
    public native ResultObject bibGetItemISBN(int idx);
    
    public native int bibSetItemISBN(int idx, String ISBN);
    
    // item title
    public native ResultObject bibGetItemTitle(int idx);
    
    public native int bibSetItemTitle(int idx, String Title);
    
    // item author
    public native ResultObject bibGetItemAuthor(int idx);
    
    public native int bibSetItemAuthor(int idx, String Author);
        
    // item signature
    public native ResultObject bibGetItemSignature(int idx);
    
    public native int bibSetItemSignature(int idx, String Signature);
    
    // item location
    public native ResultObject bibGetItemLocation(int idx);
    
    public native int bibSetItemLocation(int idx, String Location);
    
    // item parts in package
    public native int bibGetItemPartsInPackage(int idx);
    
    public native int bibSetItemPartsInPackage(int idx, int PartsInPackage);
    
    // item part of package
    public native int bibGetItemPartOfPackage(int idx);
    
    public native int bibSetItemPartOfPackage(int idx, int PartOfPackage);
    
    // item checkout allowed
    public native int bibGetItemCheckOutAllowed(int idx);
    
    public native int bibSetItemCheckOutAllowed(int idx, int CheckOutAllowed);
    
    // item checked out
    public native int bibGetItemCheckedOut(int idx);
    
    /**
     * ExampleFunctions passes 1 here to mark an item as checked out.
     */
    public native int bibSetItemCheckedOut(int idx, int CheckedOut);
    
    // item checkout date
    public native ResultObject bibGetItemCheckOutDate(int idx);
    
    public native int bibSetItemCheckOutDate(int idx, String CheckOutDate);
    
    // item borrower ID
    public native ResultObject bibGetItemBorrowerID(int idx);
    
    public native int bibSetItemBorrowerID(int idx, String BorrowerID);
    
    // item on hold
    public native int bibGetItemOnHold(int idx);
    
    public native int bibSetItemOnHold(int idx, int OnHold);
    
    // user ID
    public native ResultObject bibGetUserID(int idx);
    
    public native int bibSetUserID(int idx, String UserID);
    
    // user group ID
    public native ResultObject bibGetUserGroupID(int idx);
    
    public native int bibSetUserGroupID(int idx, String GroupID);
    
    // user first name
    public native ResultObject bibGetUserFirstName(int idx);
    
    public native int bibSetUserFirstName(int idx, String FirstName);
    
    // user last name
    public native ResultObject bibGetUserLastName(int idx);
    
    public native int bibSetUserLastName(int idx, String LastName);
    
    // user salutation
    public native ResultObject bibGetUserSalutation(int idx);
    
    public native int bibSetUserSalutation(int idx, String Salutation);

    // user language
    public native ResultObject bibGetUserLanguage(int idx);
    
    public native int bibSetUserLanguage(int idx, String Language);
    
    // user PIN
    public native int bibCheckUserPIN(int idx, String PIN);
    
    public native int bibSetUserPIN(int idx, String PIN);

    // user expiration date
    public native ResultObject bibGetUserExpirationDate(int idx);
    
    public native int bibSetUserExpirationDate(int idx, String ExpirationDate);
    
    // application data 0-7
    public native ResultObject bibGetApplicationData0(int idx);
    
    /**
     * The eight application data slots, 0 to 7, each follow the same getter and setter pattern.
     */
    public native int bibSetApplicationData0(int idx, String ApplicationData0);
    
    public native ResultObject bibGetApplicationData1(int idx);
    
    public native int bibSetApplicationData1(int idx, String ApplicationData1);
    
    public native ResultObject bibGetApplicationData2(int idx);
    
    public native int bibSetApplicationData2(int idx, String ApplicationData2);
    
    public native ResultObject bibGetApplicationData3(int idx);
    
    public native int bibSetApplicationData3(int idx, String ApplicationData3);
    
    public native ResultObject bibGetApplicationData4(int idx);
    
    public native int bibSetApplicationData4(int idx, String ApplicationData4);
    
    public native ResultObject bibGetApplicationData5(int idx);
    
    public native int bibSetApplicationData5(int idx, String ApplicationData5);
    
    public native ResultObject bibGetApplicationData6(int idx);
    
    public native int bibSetApplicationData6(int idx, String ApplicationData6);
    
    public native ResultObject bibGetApplicationData7(int idx);
    
    public native int bibSetApplicationData7(int idx, String ApplicationData7);
}
