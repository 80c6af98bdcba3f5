/*
 * Holds a pigmy number, name and customer code. It is filled either through setters or from a JSON
 * object using the keys "PigmyNo", "PigmyName" and "CustomerCode".
 */
package com.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Pigmy {
	int pigmyNo=0;
	String pigmyName=null;
	String customerCode=null;
	
	public Pigmy()
	{
		
	}
	/**
	 * A missing PigmyNo leaves pigmyNo at 0, which looks the same as a real 0. A JSONException
	 * stops parsing and is only printed, so keys after the failing one are skipped.
	 */
	public Pigmy(JSONObject object)
	{
		try
		{
			if(object.has("PigmyNo"))
			{
				this.pigmyNo=object.getInt("PigmyNo");
			}
			if(object.has("PigmyName"))
			{
				this.pigmyName=object.getString("PigmyName");
			}
			if(object.has("CustomerCode"))
			{
				this.customerCode=object.getString("CustomerCode");
			}
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}

	public int getPigmyNo() {
		return pigmyNo;
	}

	public void setPigmyNo(int pigmyNo) {
		this.pigmyNo = pigmyNo;
	}

	public String getPigmyName() {
		return pigmyName;
	}

	public void setPigmyName(String pigmyName) {
		this.pigmyName = pigmyName;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
}
