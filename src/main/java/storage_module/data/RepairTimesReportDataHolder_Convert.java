/*
 * Collects the data of one report: customer, invoice, vehicle and price values, all held as
 * strings, plus a list of report rows. Every String field starts non-null, and each String setter
 * passes its argument through checkNull, so the getters return "" instead of null. Rows are loaded
 * with insertRows, which empties the list first, or appended one at a time with insertRow.
 * getAwList hands them out as a fresh array sorted by row_id. resetAllValues lets one instance be
 * reused for another report, but it leaves some fields as they were.
 */
package storage_module.data;

import AppServer.basic.PDAppServerException;
import AppServer.basic.PDAppServerListRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class RepairTimesReportDataHolder_Convert 
{
	private String mechanic = "";
	private String client_number ="";
	private String client_title = "";
	private String client_name= "";
	private String client_adress = "";
	private String client_city = "";
	private String client_zip = "";
	private String client_tel ="";
	private String client_fax = "";
	private String email = "";
	private String invoicenr = "";
	private String carnumber = "";
	private String awbasecost = "";
	private String comment = "";
	private String tax = "";
	private String currency_id = "";
	private String actual_kilometer = "";
	private String sender = "";
	private String rc_date = "";
	private String manufacturer = "";
	private String manu_model = "";
	private String model = "";
	private String model_typ = "";
	private String enginecode = "";
	private String rc_year = "";
	private String currency_factor_rc = "";
	private String report_sum_withouttax = "";
	private String totalPriceWithTax = "";
	private String  ust_number ="";
	
	/**
	 * Starts at "1" instead of "", and resetAllValues restores "1".
	 */
	private String workEffortUnit = "1";
	private String currencyDesc = "";
	
	private String ktypnr = "";
	private String ad_aw0_id = "";
	
	/**
	 * Starts at -1 and resets to -1. The setter stores any int without checks, and setDocumentType
	 * does the same for documentType.
	 */
	private int save_rc_id = -1;
	private int documentType = 1;
		
	/**
	 * Kept in insertion order. Sorting only happens on a copy in getAwList, so this list itself is
	 * never reordered.
	 */
	private ArrayList awList = new ArrayList();
	
	/**
	 * Public and not cleared by resetAllValues, so entries put here outlive a reset; the same
	 * holds for containsKammData.
	 */
	public Hashtable tempHash = new Hashtable();
	
	public boolean containsKammData = false;
	
	
	/**
	 * Restores the defaults of most fields and of the row list. It does not touch manufacturer,
	 * model, model_typ, ktypnr, ad_aw0_id, tempHash or containsKammData, so values set there carry
	 * over to the next report.
	 */
	public void resetAllValues()
	{
		this.mechanic = "";
		this.client_title = "";
		this.client_name = "";
		this.client_adress = "";			
		this.client_city = "";
		this.client_tel = "";
		this.client_fax = "";
		this.invoicenr = "";
		this.carnumber = "";
		this.awbasecost = "";
		this.comment = "";
		this.tax = "";
		this.currency_id = "";
		this.actual_kilometer = "";
		this.sender = "";
		this.rc_date = "";
		this.manu_model = "";
		this.enginecode = "";
		this.rc_year = "";
		this.currency_factor_rc = "";
		this.report_sum_withouttax = "";
		this.totalPriceWithTax = "";
		this.client_number = "";
		this.client_zip = "";
		this.email = "";
		this.ust_number = "";

		this.currencyDesc = "";
		this.documentType = 1;
		this.save_rc_id = -1;
		this.workEffortUnit = "1";

		// Swaps in a new empty list instead of clearing the old one. Arrays already returned by
		// getAwList are separate copies and keep their rows.
		this.awList = new ArrayList();
	}
	
	
	/**
	 * Turns only null into ""; empty or whitespace-only text passes through unchanged. Every
	 * String setter routes its argument through here.
	 */
	private String checkNull(String inString) 
	{
		if(inString == null)
		{
			return "";
		}else
		{
			return inString;	
		}
	}
	
	
	/**
	 * Replaces rather than merges: the list is cleared, then the rows are appended in array order.
	 * With a null array the clear has already happened when reading length throws
	 * NullPointerException, so the old rows are gone.
	 */
	public void insertRows(PDAppServerListRow[] listRows) throws PDAppServerException
	{
		this.clearAwList();
		for (int i = 0; i < listRows.length; i++)
		{
			insertRow(listRows[i]);
		}
	}
	
	
	/**
	 * No duplicate check is made, so adding the same row twice makes it appear twice in getAwList.
	 */
	public void insertRow(PDAppServerListRow listRow) throws PDAppServerException
	{
		awList.add(listRow);
	}
	

	
	public String getAwbasecost() 
	{
		return awbasecost;
	}

	public void setAwbasecost(String awbasecost) 
	{
		this.awbasecost = checkNull(awbasecost);
	}

	public String getCarnumber() 
	{
		return carnumber;
	}

	public void setCarnumber(String carnumber) 
	{
		this.carnumber = checkNull(carnumber);
	}

	public String getClient_adress() 
	{
		return client_adress;
	}

	public void setClient_adress(String client_adress) 
	{
		this.client_adress = checkNull(client_adress);
	}

	public String getClient_city() 
	{
		return client_city;
	}

	public void setClient_city(String client_city) 
	{
		this.client_city = checkNull(client_city);
	}

	public String getClient_fax() 
	{
		return client_fax;
	}

	public void setClient_fax(String client_fax) 
	{
		this.client_fax = checkNull(client_fax);
	}

	public String getClient_name() 
	{
		return client_name;
	}

	public void setClient_name(String client_name) 
	{
		this.client_name = checkNull(client_name);
	}

	public String getClient_tel() 
	{
		return client_tel;
	}

	public void setClient_tel(String client_tel) 
	{
		this.client_tel = checkNull(client_tel);
	}

	public String getClient_title() 
	{
		return client_title;
	}

	public void setClient_title(String client_title) 
	{
		this.client_title = checkNull(client_title);
	}

	public String getComment() 
	{
		return comment;
	}

	public void setComment(String comment) 
	{
		this.comment = checkNull(comment);
	}

	public String getInvoicenr() 
	{
		return invoicenr;
	}

	public void setInvoicenr(String invoicenr) 
	{
		this.invoicenr = checkNull(invoicenr);
	}

	public String getMechanic() 
	{
		return mechanic;
	}

	public void setMechanic(String mechanic) 
	{
		this.mechanic = checkNull(mechanic);
	}


	/**
	 * Empties the existing list in place; insertRows calls this first.
	 */
	public void clearAwList() 
	{
		awList.clear();
	}

	/**
	 * Builds a new array on each call and sorts it ascending by row_id. Example: rows inserted
	 * with ids 7, 3, 5 come out as 3, 5, 7.
	 */
	public PDAppServerListRow[] getAwList() 
	{
		// Sortieren
		PDAppServerListRow[] rows = (PDAppServerListRow[]) awList.toArray(new PDAppServerListRow[0]);
		// Arrays.sort on objects is stable, so rows with equal row_id keep their insertion order.
		Arrays.sort(rows, new ListRowComparator_Convert());
		
		return rows;
	}


	public String getActual_kilometer() 
	{
		return actual_kilometer;
	}


	public void setActual_kilometer(String actual_kilometer) 
	{
		this.actual_kilometer = checkNull(actual_kilometer);
	}


	public String getCurrency_id() 
	{
		return currency_id;
	}


	public void setCurrency_id(String currency_id) 
	{
		this.currency_id = checkNull(currency_id);
	}


	public String getTax() 
	{
		return tax;
	}


	public void setTax(String tax) 
	{
		this.tax = checkNull(tax);
	}


	public String getSender() 
	{
		return sender;
	}


	public void setSender(String sender) 
	{
		this.sender = checkNull(sender);
	}


	public String getRc_date() 
	{
		return rc_date;
	}


	public void setRc_date(String rc_date) 
	{
		this.rc_date = checkNull(rc_date);
	}


	public String getEnginecode() 
	{
		return enginecode;
	}


	public void setEnginecode(String enginecode) 
	{
		this.enginecode = checkNull(enginecode);
	}


	public String getManu_model() 
	{
		return manu_model;
	}


	public void setManu_model(String manu_model) 
	{
		this.manu_model = checkNull(manu_model);
	}


	public String getRc_year() 
	{
		return rc_year;
	}


	public void setRc_year(String rc_year) 
	{
		this.rc_year = checkNull(rc_year);
	}


	public String getCurrency_factor_rc() 
	{
		return currency_factor_rc;
	}


	public void setCurrency_factor_rc(String currency_factor_rc) 
	{
		this.currency_factor_rc = checkNull(currency_factor_rc);
	}


	public String getReport_sum_withouttax() 
	{
		return report_sum_withouttax;
	}


	public void setReport_sum_withouttax(String report_sum_withouttax) 
	{
		this.report_sum_withouttax = checkNull(report_sum_withouttax);
	}


	public String getTotalPriceWithTax() 
	{
		return totalPriceWithTax;
	}


	public void setTotalPriceWithTax(String totalPriceWithTax) 
	{
		this.totalPriceWithTax = checkNull(totalPriceWithTax);
	}
	
	
	public int getSave_rc_id() 
	{
		return save_rc_id;
	}


	public void setSave_rc_id(int save_rc_id) 
	{
		this.save_rc_id = save_rc_id;
	}


	public String getUst_number() 
	{
		return ust_number;
	}


	public void setUst_number(String ust_number) 
	{
		this.ust_number = checkNull(ust_number);
	}


	public int getDocumentType() 
	{
		return documentType;
	}


	public void setDocumentType(int documentType) 
	{
		this.documentType = documentType;
	}


	public String getWorkEffortUnit() 
	{
		return workEffortUnit;
	}


	/**
	 * A null argument becomes "", not the "1" the field starts with.
	 */
	public void setWorkEffortUnit(String workEffortUnit) 
	{
		this.workEffortUnit = checkNull(workEffortUnit);
	}


	public String getCurrencyDesc() 
	{
		return currencyDesc;
	}


	public void setCurrencyDesc(String currencyDesc) 
	{
		this.currencyDesc = checkNull(currencyDesc);
	}


	public String getClient_zip() 
	{
		return client_zip;
	}


	public void setClient_zip(String client_zip) 
	{
		this.client_zip = checkNull(client_zip);
	}


	public String getClient_number() 
	{
		return client_number;
	}


	public void setClient_number(String client_number) 
	{
		this.client_number = checkNull(client_number);
	}


	public String getEmail() 
	{
		return email;
	}


	public void setEmail(String email) 
	{
		this.email = checkNull(email);
	}


	public String getAd_aw0_id() 
	{
		return ad_aw0_id;
	}


	public void setAd_aw0_id(String ad_aw0_id) 
	{
		this.ad_aw0_id = checkNull(ad_aw0_id);
	}


	public String getKtypnr() 
	{
		return ktypnr;
	}


	public void setKtypnr(String ktypnr) 
	{
		this.ktypnr =  checkNull(ktypnr);
	}

	
	
	public String getManufacturer() 
	{
		return manufacturer;
	}


	public void setManufacturer(String manufacturer) 
	{
		this.manufacturer = checkNull(manufacturer);
	}


	public String getModel_typ() 
	{
		return model_typ;
	}


	public void setModel_typ(String model_typ) 
	{
		this.model_typ = checkNull(model_typ);
	}


	public String getModel() 
	{
		return model;
	}

	
	public void setModel(String model) 
	{
		this.model = checkNull(model);
	}
}
