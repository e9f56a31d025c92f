/*
 * Holds a myth's title, its content and the matching fact, with no setters. The constructor copies
 * each string with new String, so a null argument throws NullPointerException.
 */
package com.drasato.health.ifitness.firstaid.bean;

public class Myth {
	private String title;
	private String content;
	private String fact;
	public Myth(String t,String con,String fa){
		title = new String(t);
		content = new String(con);
		fact = new String(fa);
	}
	public String getFact(){
		return fact;
	}
	public String getContent(){
		return content;
	}
	public String getTitle(){
		return title;
	}
}
