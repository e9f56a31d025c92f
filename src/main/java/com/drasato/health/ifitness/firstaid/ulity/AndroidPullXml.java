/*
 * Reads an XML stream as UTF-8 with a pull parser and logs as it goes: each event's element name,
 * and the first attribute of every name and introduction start tag. Nothing is returned or stored,
 * and other tags pass through without effect. The loop ends at END_DOCUMENT, and any parser or I/O
 * error propagates to the caller.
 */
package com.drasato.health.ifitness.firstaid.ulity;

import com.dalvevan.beluga.util.LogHelper;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AndroidPullXml {
	private static final String TAG = "AndroidPullXml";
	  
	public void readXML(InputStream inputStream) throws Exception {  
		
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
		XmlPullParser pullParser = factory.newPullParser();  
		LogHelper.i(TAG, "inputStream" + inputStream);
		pullParser.setInput(inputStream, "UTF-8"); 
		// The first event is START_DOCUMENT, which is logged as begin before any tag is read.
		int event = pullParser.getEventType();  
          
		while (event != XmlPullParser.END_DOCUMENT) {  
        	// The parser advances once a turn, at the end, so the name and attributes read here
        	// belong to the event held in event.
        	String nodeNameString = pullParser.getName();
        	LogHelper.i(TAG, "nodeNameString" + nodeNameString);
        	pullParser.getColumnNumber();
            switch (event) {  
            
            case XmlPullParser.START_DOCUMENT:  
            	LogHelper.i(TAG, "begin");
                break;  
            case XmlPullParser.START_TAG:  
   
                if ("name".equals(nodeNameString)) {
                	// Logs the first attribute whatever its name, so the tag must carry at least
                	// one attribute, since index 0 is out of range otherwise.
                	LogHelper.i(TAG, "" + pullParser.getAttributeValue(0));
                } else if ("introduction".equals(nodeNameString)) {
                	LogHelper.i(TAG, "" + pullParser.getAttributeValue(0));
                } else if ("choice".equals(nodeNameString) || "h1".equals(nodeNameString)) {
                } else if ("h2".equals(nodeNameString)) {
                }
                break;  
                //结束标签
            case XmlPullParser.END_TAG:  
                if ("choice".equals(nodeNameString) || "choices".equals(nodeNameString)) {  
                } else if ("question".equals(nodeNameString)) {  
                }  
                break;  
            }  
            event = pullParser.next();  
        }  
   
	}
}
