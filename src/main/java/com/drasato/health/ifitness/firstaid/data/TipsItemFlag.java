/*
 * Shares a static XML name and item list; setListItemFlag is an instance method yet replaces the
 * one static list.
 */
package com.drasato.health.ifitness.firstaid.data;

import java.util.List;

public class TipsItemFlag {
	public static String xmlName = null;
	public static List<String> listItemFlag;

	public static List<String> getListItemFlag() {
		return listItemFlag;
	}

	public void setListItemFlag(List<String> listItemFlag) {
		TipsItemFlag.listItemFlag = listItemFlag;
	}

}
