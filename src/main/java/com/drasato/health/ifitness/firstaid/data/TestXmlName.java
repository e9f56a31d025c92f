/*
 * Holds one static XML name for the whole process, null until setXmlName runs.
 */
package com.drasato.health.ifitness.firstaid.data;

public class TestXmlName {
	public static String getXmlName() {
		return xmlName;
	}

	public static void setXmlName(String xmlName) {
		TestXmlName.xmlName = xmlName;
	}

	public static String xmlName = null;

}
