/*
 * Walks each object of a JSON array string, then returns a freshly built MyConversation; parse
 * errors are caught, so any input yields that same default object.
 */
package com.easemob.easeui.dao;

import com.easemob.easeui.bean.MyConversation;

import org.json.JSONArray;

public class EaseJsonParser {
	
	public MyConversation onUsServiceIsBool(String content){
		
		MyConversation myConver=new MyConversation();
		
		try {
			JSONArray  entitys  =new JSONArray(content);
			for(int i=0;i<entitys.length();i++){
				entitys.getJSONObject(i);
			}
			
			
		} catch (Exception e) {
		}
		
		
		return myConver;
		
	}
	
	
}
