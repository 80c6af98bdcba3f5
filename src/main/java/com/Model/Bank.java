/*
 * Holds a bank's code and name. They are filled either through the setters or from a JSON object,
 * whose "bankcode" and "BankName" keys are copied only when present.
 */
package com.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Bank {
	String bankcode=null;
	String BankName=null;
	
	public Bank()
	{
		
	}
	/**
	 * A missing key leaves its field null. A JSONException is printed and then swallowed, so
	 * fields read before it keep their values and later ones stay null.
	 */
	public Bank(JSONObject object)
	{
		try
		{
			if(object.has("bankcode"))
			{
				this.bankcode=object.getString("bankcode");
			}
			if(object.has("BankName"))
			{
				this.BankName=object.getString("BankName");
			}
			
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}
	public String getbankcode() {
		return bankcode;
	}
	public void setbankcode(String bankcode) {
		this.bankcode = bankcode;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String BankName ){
		this.BankName=BankName;
	}
}
