/*
 * Holds a register number and a ticket number, filled through setters or from the JSON keys
 * "ws_regno" and "ticketno".
 */
package com.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Ticket {
	int registerNo=0;
	String ticketNo=null;
	
	public Ticket()
	{
		
	}
	/**
	 * If ws_regno is absent, registerNo stays 0. A JSONException is printed and swallowed, which
	 * leaves ticketNo null if the failure came first.
	 */
	public Ticket(JSONObject object)
	{
		try
		{
			if(object.has("ws_regno"))
			{
				this.registerNo=object.getInt("ws_regno");
			}
			if(object.has("ticketno"))
			{
				this.ticketNo=object.getString("ticketno");
			}
			
		}catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getRegisterNo() {
		return registerNo;
	}
	public void setRegisterNo(int registerNo) {
		this.registerNo = registerNo;
	}
	public String getTicketNo() {
		return ticketNo;
	}
	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

}
