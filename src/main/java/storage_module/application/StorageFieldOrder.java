/*
 * Pairs a field name with an integer order type; both are fixed in the constructor and are only
 * read back afterwards.
 */
package storage_module.application;

public class StorageFieldOrder 
{
	private String fieldName;
	private int orderType;


	public StorageFieldOrder(String fieldName, int orderType) 
	{
		this.fieldName = fieldName;
		this.orderType = orderType;
	}
	
	
	public String getFieldName() {
		return fieldName;
	}


	public int getOrderType() {
		return  orderType;
	}


}
