/*
 * Parses an XML document from a stream with the standard DOM parser and copies its text content
 * into XmlData through static setters, one list of strings per section. resolvingXml finds the
 * first <tip> element anywhere in the document and branches on the name of each of its direct
 * children. Some sections read only inside that child, while others search the whole document for
 * their tag, so same-named tags elsewhere are gathered too. Any exception is caught and printed,
 * and setters that already ran keep what they were given.
 */
package com.drasato.health.ifitness.firstaid.ulity;

import com.drasato.health.ifitness.firstaid.data.XmlData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDomReader {
	/**
	 * Returns nothing, so results are only visible by reading XmlData after this call returns.
	 */
	public void resolvingXml(InputStream mInputStream){
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
			Document document = domBuilder.parse(mInputStream);
			// Only the first <tip> is used; with none, item(0) returns null and no setter runs at
			// all.
			NodeList rootElement = document.getElementsByTagName("tip");
			Node bList = rootElement.item(0);
			if(bList != null){
				NodeList childList = bList.getChildNodes();
				// Whitespace between tags shows up as text nodes named #text, which match no
				// branch below and are skipped.
				for(int i = 0;i < childList.getLength(); i++){
					Node bNode = childList.item(i);
					String nodeName = bNode.getNodeName();
					if(nodeName.equals("name")){
						List<String> mList = new ArrayList<String>();
						// getFirstChild is the element's text node; an empty <name/> has none, so
						// the null dereference throws and the catch ends the whole parse at this
						// point, as it does for every such read below.
						mList.add(bNode.getFirstChild().getNodeValue());
						XmlData.setNameList(mList);
					}
					if(nodeName.equals("introduction")){
						List<String> mList = new ArrayList<String>();
						// Searches the whole document for <intro>, not just this <introduction>,
						// so every intro in the file lands in one list, in document order.
						NodeList introductionList = document.getElementsByTagName("intro");
						for(int j = 0;j<introductionList.getLength();j++){
							Node mNode = introductionList.item(j);
							mList.add(mNode.getFirstChild().getNodeValue());
						}
						XmlData.setIntroductionList(mList);
						
					}
					if(nodeName.equals("picture")){
						List<String> mList = new ArrayList<String>();
						mList.add(bNode.getFirstChild().getNodeValue());
						XmlData.setMainPictureList(mList);
					}
					
					if(nodeName.equals("recognition")){
						// Like intro, <symptom> is collected document-wide rather than only under
						// <recognition>.
						NodeList recognitionNodeList = document.getElementsByTagName("symptom");
						List<String> mList = new ArrayList<String>();
						for(int mIndex = 0;mIndex<recognitionNodeList.getLength();mIndex++){
							Node mNode = recognitionNodeList.item(mIndex);
							mList.add(mNode.getFirstChild().getNodeValue());
						}
						XmlData.setRecognitionSymptomList(mList);
					}
					
					if(nodeName.equals("treatment")){
						// Four description and picture pairs, one per group tag; if a group tag
						// repeats under <treatment>, each pass re-reads the first element of that
						// name and appends its entries again to the same lists.
						List<String> mList = new ArrayList<String>();
						List<String> mList2 = new ArrayList<String>();
						List<String> mList3 = new ArrayList<String>();
						List<String> mList4 = new ArrayList<String>();
						List<String> mList5 = new ArrayList<String>();
						List<String> mList6 = new ArrayList<String>();
						List<String> mList7 = new ArrayList<String>();
						List<String> mList8 = new ArrayList<String>();
						// Uses the first <treatment> in the document, which is bNode only if no
						// earlier one exists.
						NodeList treatmentList = document.getElementsByTagName("treatment");
						Node mNode = treatmentList.item(0);
						NodeList childNodeList = mNode.getChildNodes();
						for(int m = 0;m<childNodeList.getLength(); m++){
							Node cNode = childNodeList.item(m);
							String cNameString = cNode.getNodeName();
							if(cNameString.equals("treatment_child")){
								NodeList nodeList = document.getElementsByTagName("treatment_child");
								Node mNode2 = nodeList.item(0);
								NodeList nodeList2 = mNode2.getChildNodes();
								for(int k = 0; k<nodeList2.getLength();k++){
									Node stepNode = nodeList2.item(k);
									// Only element children count as steps, so the text between
									// them is skipped. With two steps each holding one desc and
									// one picture, both lists end as [step1, step2] and index i
									// pairs them; a step without a picture shifts later pictures
									// down by one.
									if(stepNode.getNodeType() == Node.ELEMENT_NODE){
										for (Node node = stepNode.getFirstChild();node!=null;node=node.getNextSibling()) {
											if(node.getNodeName().equals("picture")){
												mList.add(node.getFirstChild().getNodeValue());
												// Also echoes each picture value to standard output.
												System.out.println(node.getFirstChild().getNodeValue());
											}
											if(node.getNodeName().equals("desc")){
												mList2.add(node.getFirstChild().getNodeValue());
											}
											
										}
									}
								}
								XmlData.setTreatmentChildDesc(mList2);
								XmlData.setTreatmentChildPic(mList);
							}else if(cNameString.equals("treatment_infant")){
								// Same walk as the child group, filling mList3 with descriptions
								// and mList4 with pictures.
								NodeList nodeList = document.getElementsByTagName("treatment_infant");
								Node mNode2 = nodeList.item(0);
								NodeList nodeList2 = mNode2.getChildNodes();
								for(int k = 0; k<nodeList2.getLength();k++){
									Node stepNode = nodeList2.item(k);
									if(stepNode.getNodeType() == Node.ELEMENT_NODE){
										for (Node node = stepNode.getFirstChild();node!=null;node=node.getNextSibling()) {
											if(node.getNodeName().equals("desc")){
												mList3.add(node.getFirstChild().getNodeValue());
											}
											if(node.getNodeName().equals("picture")){
												mList4.add(node.getFirstChild().getNodeValue());
											}
											
										}
									}
								}
								XmlData.setTreatmentInfantDesc(mList3);
								XmlData.setTreatmentInfantPic(mList4);
							}else if(cNameString.equals("treatment_adult")){
								// Same walk again, into mList5 and mList6.
								NodeList nodeList = document.getElementsByTagName("treatment_adult");
								Node mNode2 = nodeList.item(0);
								NodeList nodeList2 = mNode2.getChildNodes();
								for(int k = 0; k<nodeList2.getLength();k++){
									Node stepNode = nodeList2.item(k);
									if(stepNode.getNodeType() == Node.ELEMENT_NODE){
										for (Node node = stepNode.getFirstChild();node!=null;node=node.getNextSibling()) {
											if(node.getNodeName().equals("desc")){
												mList5.add(node.getFirstChild().getNodeValue());
											}
											if(node.getNodeName().equals("picture")){
												mList6.add(node.getFirstChild().getNodeValue());
											}
											
										}
									}
								}
								XmlData.setTreatmentAdultDesc(mList5);
								XmlData.setTreatmentAdultPic(mList6);
							}else if (cNameString.equals("treatmentall")) {
								// Same walk for <treatmentall>, whose descriptions go to
								// setTreatmentAll rather than a ...Desc setter.
								NodeList nodeList = document.getElementsByTagName("treatmentall");
								Node mNode2 = nodeList.item(0);
								NodeList nodeList2 = mNode2.getChildNodes();
								for(int k = 0; k<nodeList2.getLength();k++){
									Node stepNode = nodeList2.item(k);
									if(stepNode.getNodeType() == Node.ELEMENT_NODE){
										for (Node node = stepNode.getFirstChild();node!=null;node=node.getNextSibling()) {
											if(node.getNodeName().equals("desc")){
												mList7.add(node.getFirstChild().getNodeValue());
											}
											if(node.getNodeName().equals("picture")){
												mList8.add(node.getFirstChild().getNodeValue());
											}
											
										}
									}
								}
								XmlData.setTreatmentAll(mList7);
								XmlData.setTreatmentAllPic(mList8);
							}
						}
					}
					if(nodeName.equals("further")){
						List<String> mlList = new ArrayList<String>();
						NodeList furNodeList = document.getElementsByTagName("further");
						// Takes the first <further> in the document and keeps only its direct
						// <item> children, so items nested deeper are not read.
						Node mNode = furNodeList.item(0);
						NodeList childNodeList = mNode.getChildNodes();
						for(int m = 0;m<childNodeList.getLength(); m++){
							Node cNode = childNodeList.item(m);
							String cNameString = cNode.getNodeName();
							if(cNameString.equals("item")){
								mlList.add(cNode.getFirstChild().getNodeValue());
							}
						}
						XmlData.setFurtherStep(mlList);
					}
					if(nodeName.equals("aims")){
						List<String> mList =new ArrayList<String>();
						NodeList aimsList = document.getElementsByTagName("aims");
						// Same pattern as <further>: direct <aim> children of the first <aims>
						// element only.
						Node mNode = aimsList.item(0);
						NodeList childNodeList = mNode.getChildNodes();
						for(int m = 0;m<childNodeList.getLength(); m++){
							Node cNode = childNodeList.item(m);
							String cNameString = cNode.getNodeName();
							if(cNameString.equals("aim")){
								mList.add(cNode.getFirstChild().getNodeValue());
							}
						}
						XmlData.setAimsStep(mList);
					}
					if(nodeName.equals("cautions")){
						List<String> mList = new ArrayList<String>();
						// <caution> tags are gathered from the whole document, not just inside
						// <cautions>.
						NodeList cautionsList = document.getElementsByTagName("caution");
						for(int j = 0;j<cautionsList.getLength();j++){
							Node mNode = cautionsList.item(j);
							mList.add(mNode.getFirstChild().getNodeValue());
						}
						XmlData.setCautionsCaution(mList);
					}
					// Only the <item> elements inside <warning> count, so further action's items
					// stay out of it.
					if(nodeName.equals("warning")){
						List<String> mList = new ArrayList<String>();
						// Element.getElementsByTagName matches descendants at any depth under this
						// <warning>, in document order.
						NodeList warningList = ((Element) bNode).getElementsByTagName("item");
						for(int m = 0;m <warningList.getLength();m++){
							Node mNode = warningList.item(m);
							mList.add(mNode.getFirstChild().getNodeValue());
						}
						XmlData.setWarning(mList);
					}
					if(nodeName.equals("related_topics")){
						// <topic> tags are collected document-wide, and each is printed as
						// name:value before being added.
						NodeList relatedTopicList = document.getElementsByTagName("topic");
						List<String> mList = new ArrayList<String>();
						for(int j = 0;j<relatedTopicList.getLength();j++){
							Node mNode = relatedTopicList.item(j);
							System.out.println(mNode.getNodeName()+":"+mNode.getFirstChild().getNodeValue());
							mList.add(mNode.getFirstChild().getNodeValue());
						}
						XmlData.setRelatedTopics(mList);
					}
					
					if(nodeName.equals("video")){
						List<String> mList = new ArrayList<String>();
						// As with name and picture, only the first text child is kept, as a
						// one-item list.
						mList.add(bNode.getFirstChild().getNodeValue());
						XmlData.setVideo(mList);
					}
					
				}
			}
		} catch (Exception e) {
			// Catches parser configuration, parse and I/O errors as well as null and cast
			// failures; the method still returns normally, so a failed read can only be told apart
			// by what XmlData holds.
			e.printStackTrace();
		}
	}
}
