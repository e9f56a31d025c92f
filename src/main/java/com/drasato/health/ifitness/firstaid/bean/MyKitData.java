/*
 * Stores the user's kit list in the private file MyKit.xml as kit elements with name and num
 * attributes under a kits root. The constructor parses the file into a node list. getMyKitList
 * appends the parsed kits plus zero-count entries for catalog items flagged in Kits.Has, update
 * re-parses and rebuilds the same list, and save writes a given list over the file.
 */
package com.drasato.health.ifitness.firstaid.bean;

import android.content.Context;
import android.util.Xml;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class MyKitData {

	static final String KITFILE = "MyKit.xml";

	Element mRoot;
	NodeList mykitlist;
	/**
	 * This one object is handed to callers and refilled by update, so whoever holds it sees the
	 * refreshed contents.
	 */
	ArrayList<Kit> mMyKitList = new ArrayList<Kit>();
	Document dom;
	
	Context mContext;
	public MyKitData(Context context){
		this.mContext = context;
		updateDom();
	}
	void updateDom() {
		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
		// do not expand entity references from the stored file
		dbfactory.setExpandEntityReferences(false);
		DocumentBuilder db = null;
		// On a parse error only a trace is printed, and mykitlist keeps its previous value.
		dom = null;
		try {
			db = dbfactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// The stream is closed even when the stored file does not parse.
		try (InputStream is = mContext.openFileInput(KITFILE)) {
			dom = db.parse(is);
			mRoot = dom.getDocumentElement();
			mykitlist = mRoot.getElementsByTagName("kit");
		} catch (java.io.IOException e) {
			// A missing file leaves mykitlist null, so getMyKitList yields only the entries
			// flagged in Kits.Has.
			mykitlist = null;
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Changes only the in-memory DOM attribute; save writes from a Kit list, not from this DOM.
	 * mykitlist must be non-null and position must be within it.
	 */
	void changeNum(int position, int num) {
		Node run = mykitlist.item(position);
		NamedNodeMap attrs = run.getAttributes();
		attrs.getNamedItem("num").setNodeValue("" + num);
	}

	/**
	 * Appends to mMyKitList. update clears the list before calling this.
	 */
	public ArrayList<Kit> getMyKitList() {
		if (mykitlist != null) {
			int length = mykitlist.getLength();
			for (int i = 0; i < length; i++) {
				Node node = mykitlist.item(i);
				NamedNodeMap attrs = node.getAttributes();
				String name = attrs.getNamedItem("name").getNodeValue();
				// num must be a decimal integer string, or parseInt throws NumberFormatException.
				int num = Integer.parseInt(attrs.getNamedItem("num")
						.getNodeValue());
				mMyKitList.add(new Kit(name, num));
			}
		}
		
		// Example: if Kits.Has[5] is true and "5\" x 9\" Trauma Pads" is not in the file, a Kit
		// with count 0 is appended. has checks the list as built so far, so a name is never added
		// twice.
		for (int i = 0; i < Kits.Kit_Length; i++) {
			if (Kits.Has[i]) {
				if (!has(Kits.KIT_NAME[i])) {
					mMyKitList.add(new Kit(Kits.KIT_NAME[i],0));
				}
			}
		}
		
		// Returns the internal list itself. update later refills this same object.
		return mMyKitList;
	}

	public void update() {
		updateDom();
		// Cleared first because getMyKitList only appends.
		mMyKitList.clear();
		getMyKitList();
	}
	public void save(ArrayList<Kit> list) {
		String fileString = writeXml(list);
		Write(KITFILE, fileString);
	}
	
	public String writeXml(ArrayList<Kit> list) {
		final XmlSerializer serializer = Xml.newSerializer();
		final StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "kits");
			int length = list.size();
			for (int i = 0; i < length; i++) {
				// Null entries are skipped and not written.
				if (list.get(i) != null) {
					serializer.startTag("", "kit");
					serializer.attribute(
							"", "name",
							list.get(i).getMName());
					// The count is written as a decimal string, which getMyKitList reads back with
					// parseInt.
					serializer.attribute("", "num", "" + list.get(i).getMNum());
					serializer.endTag("", "kit");
				}
			}
			serializer.endTag("", "kits");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Exact, case-sensitive match against the in-memory list, not the file.
	 */
	boolean has(String name) {
		int length = mMyKitList.size();
		for (int i = 0; i < length; i++) {
			if (mMyKitList.get(i).getMName().equals(name)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Replaces the file. Returns true only on a complete write; IOExceptions are swallowed and
	 * reported only as false.
	 */
	public boolean Write(String path, String txt){
		boolean result=false;
		// Both streams are closed even when the write fails.
		try (OutputStream os = mContext.openFileOutput(path, Context.MODE_PRIVATE);
				OutputStreamWriter osw = new OutputStreamWriter(os)) {
			osw.write(txt);
			osw.close();
			os.close();
			result = true;
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
		
		}
		return result;
	}
}
