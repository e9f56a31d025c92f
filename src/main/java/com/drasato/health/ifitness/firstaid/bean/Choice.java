/*
 * Mutable holder of a choice title and its description. CONTENT is a shared static key and is not
 * stored in each object.
 */
package com.drasato.health.ifitness.firstaid.bean;

public class Choice{
	public static String CONTENT = "content";
	private String choiceTitle;
	private String description;
	
	public Choice(String title,String des){ 
		choiceTitle = title;
		description = des;
	}
	public void setChoiceTitle(String title){
		choiceTitle = title;
	}
	public void setDescription(String description){
		this.description = description;
	}
	public String getChoiceTitle(){
		return choiceTitle;
	}
	public String getDescription(){
		return description;
	}
}
