/*
 * Orders list rows by ascending row_id. The row holder's getAwList uses it to sort its rows.
 */
package storage_module.data;

import AppServer.basic.PDAppServerListRow;

import java.util.Comparator;

public class ListRowComparator_Convert implements Comparator 
{
	/**
	 * Both arguments are cast, so any object that is not a list row throws ClassCastException.
	 */
	public int compare(Object object_1, Object object_2) 
	{
		PDAppServerListRow listRow_1 = ((PDAppServerListRow) object_1); 
		PDAppServerListRow listRow_2 = ((PDAppServerListRow) object_2); 

		int iListRowId_1 = listRow_1.row_id;
		int iListRowId_2 = listRow_2.row_id;
		
		// Explicit comparisons avoid the int overflow that subtracting the two ids could cause.
		if ( iListRowId_1 < iListRowId_2) return -1;
		else if (iListRowId_2 < iListRowId_1) return 1;
		else return 0;
	}
	
	
	/**
	 * Overload with two arguments, not an override of Object.equals; true exactly when compare
	 * returns 0.
	 */
	public boolean equals(Object object_1, Object object_2) 
	{
		if (compare(object_1, object_2) == 0) return true;
		else return false;
	}	
}
