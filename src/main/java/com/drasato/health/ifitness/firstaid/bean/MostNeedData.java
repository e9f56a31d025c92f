/*
 * Stores a list of names in the private file MostNeed.xml as data elements with a name attribute
 * under a dataS root. A lazily created singleton parses the file into a node list when it is
 * built. getMostNeedList turns the nodes into strings in one reused list, update re-parses and
 * rebuilds it, and save writes a given list over the file.
 */
package com.drasato.health.ifitness.firstaid.bean;

import android.content.Context;
import android.util.Xml;

import com.dalvevan.beluga.util.LogHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class MostNeedData {
	
	private static final String TAG = "MostNeedData";
	
	/**
	 * Keeps the Context from the first getInstance call; later calls ignore their argument.
	 */
	private static MostNeedData sInstance;

	static final String MOST_NEED_FILE = "MostNeed.xml";

	private static final String SUB_TAG_NAME = "data";
	private static final String SUB_PARAM = "name";
	private static final String TAG_NAME = "dataS";
	Document mDom;
	Element mRoot;
	NodeList mNodeList;
	ArrayList<String> mMostNeedList = new ArrayList<String>();

	Context mContext;
	
	private MostNeedData(Context context) {
		this.mContext = context;
		initData();
	}
	
	public static MostNeedData getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MostNeedData(context);
		}
		return sInstance;
	}
	
	void initData() {
		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
		// do not expand entity references from the stored file
		dbfactory.setExpandEntityReferences(false);
		DocumentBuilder db = null;
		// On a parse error only a trace is printed, so mNodeList keeps whatever the previous parse
		// left.
		mDom = null;
		
		try {
			db = dbfactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		// The stream is closed even when the stored file does not parse.
		try (InputStream is = mContext.openFileInput(MOST_NEED_FILE)) {
			mDom = db.parse(is);
			mRoot = mDom.getDocumentElement();
			mNodeList = mRoot.getElementsByTagName(SUB_TAG_NAME);
		} catch (java.io.IOException e) {
			// A missing file, as on first use, leaves mNodeList null, so getMostNeedList returns
			// the list unchanged.
			mNodeList = null;
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
	}
	
	public ArrayList<String> getMostNeedList() {
		// With no node list the reused list is neither cleared nor refilled.
		if(mNodeList != null) {
			mMostNeedList.clear();
			int length = mNodeList.getLength();
			LogHelper.i(TAG, "node count:" + length);
			for (int i = 0; i < length; i++) {
				NamedNodeMap attrs = mNodeList.item(i).getAttributes();
				LogHelper.i(TAG, "data length:" + attrs.getLength());
				// Each data element must carry a name attribute, because the lookup result is used
				// directly.
				String key = attrs.getNamedItem(SUB_PARAM).getNodeValue();
				mMostNeedList.add(key);
			}
		}
		return mMostNeedList;
	}

	public void update() {
		initData();
		// Clearing here empties the list even when the file is missing, since getMostNeedList
		// clears only when nodes exist.
		mMostNeedList.clear();
		getMostNeedList();
	}
	public void save(List<String> list) {
		String fileString = writeXml(list);
		// Neither the DOM nor mMostNeedList is refreshed here; call update to read the written
		// content back.
		Write(MOST_NEED_FILE, fileString);
	}
	
	public String writeXml(List<String> list) {
		final XmlSerializer serializer = Xml.newSerializer();
		final StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Writes an XML declaration with UTF-8 encoding and standalone set to true.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", TAG_NAME);
			int length = list.size();
			for (int i = 0; i < length; i++) {
				// Null entries are skipped: ["a", null, "b"] writes two data elements.
				if (list.get(i) != null) {
					serializer.startTag("", SUB_TAG_NAME);
					serializer.attribute(
							"", SUB_PARAM,
							list.get(i));
					serializer.endTag("", SUB_TAG_NAME);
				}
			}
			serializer.endTag("", TAG_NAME);
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			// A serializer failure surfaces as an unchecked exception, and then nothing is
			// written.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Checks the in-memory list, not the file, so getMostNeedList or update must run first.
	 */
	boolean has(String name) {
		int length = mMostNeedList.size();
		for (int i = 0; i < length; i++) {
			if (mMostNeedList.get(i).equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * openFileOutput in MODE_PRIVATE replaces the file. Returns true only when the write and the
	 * closes finish; any IOException is swallowed and reported only as false.
	 */
	public boolean Write(String path, String txt){
		boolean result=false;
		// Both streams are closed even when the write fails.
		try (OutputStream os = mContext.openFileOutput(path, Context.MODE_PRIVATE);
				OutputStreamWriter osw = new OutputStreamWriter(os)) {
			// The writer uses the platform default charset, which on Android is UTF-8 and matches
			// the declared encoding.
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
