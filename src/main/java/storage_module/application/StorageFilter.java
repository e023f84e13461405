/*
 * Holds one filter, fixed at construction: an array of names, an array of values and an integer
 * filter type. The arrays are stored and returned as the same references, not copied.
 */
package storage_module.application;

public class StorageFilter 
{
	private String[] filterNames = null;
	private String[] filterValues = null;
	private int filterType = 0;


	public StorageFilter(String[] filterNames, int filtertype, String[] filterValues) 
	{
		this.filterNames = filterNames;
		this.filterType = filtertype;
		this.filterValues = filterValues;
	}
	
	
	public String[] getFilterNames() 
	{
		return filterNames;
	}
	
	
	public String[] getFilterValues() 
	{
		return filterValues;
	}
	
	
	public int getFilterType() 
	{
		return filterType;
	}

}
