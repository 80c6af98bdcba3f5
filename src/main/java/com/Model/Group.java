/*
 * Holds a chit group's code and name. They are filled either through the setters or from a JSON
 * object, whose "GroupCode" and "GroupName" keys are copied only when present.
 */
package com.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class Group {
	String groupCode=null;
	String groupName=null;

	public Group()
	{

	}
	public Group(JSONObject object)
	{
		try
		{
			if(object.has("GroupCode"))
			{
				this.groupCode=object.getString("GroupCode");
			}
			if(object.has("GroupName"))
			{
				this.groupName=object.getString("GroupName");
			}

		}catch(JSONException e) {
			e.printStackTrace();
		}
	}
	public String getGroupCode() {
		return groupCode;
	}
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
