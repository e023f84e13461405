/*
 * Maps blob strings to integer offsets using a HashMap keyed by the string.
 */
package storage_module.data;

import java.util.HashMap;

public class BlobBufferArray 
{
	HashMap data = new HashMap();
	
	
	public void clear() 
	{
		data.clear();
	}

	
	public int getCount() 
	{
		return data.size();
	}
	
	
	
	public void addElement(int offset, String blobData) 
	{
		// Keyed by the data, not the offset, so adding equal data again overwrites its offset and
		// leaves getCount unchanged.
		data.put(blobData, new Integer(offset));
	}

	
	public int getOffsetForData(String blobData) 
	{
		Object o = data.get(blobData);
		// Data never added returns 0, the same result as data stored at offset 0.
		if (o == null)
			return 0;
		else
			return ((Integer) o).intValue();
	}

}
