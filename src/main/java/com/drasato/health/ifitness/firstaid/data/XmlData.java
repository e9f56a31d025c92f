/*
 * Keeps content as static string lists, one per section, which any class in the process can read
 * and write. Each list starts as an empty ArrayList, so callers may add to it through the public
 * field or the getter without a setter call. Each setter stores the caller's list object instead
 * of copying its items, so later changes to that list show through the getter. Nothing here clears
 * the lists, so earlier contents stay until a caller clears or replaces them.
 */
package com.drasato.health.ifitness.firstaid.data;

import java.util.ArrayList;
import java.util.List;

public class XmlData {
	
	//nameList:标题  introductionList：简介 mainPictureList：主要图片 recognitionSymptomList:症状 treatmentAdultDesc:成人描述
	
	//成年
	public static List<String> nameList = new ArrayList<String>();
	public static List<String> introductionList = new ArrayList<String>();
	/**
	 * Holds strings, unlike the int resource IDs in ImageItem and ImageItem_h.
	 */
	public static List<String> mainPictureList = new ArrayList<String>();
	public static List<String> recognitionSymptomList = new ArrayList<String>();
	public static List<String> treatmentAdultDesc = new ArrayList<String>();
	public static List<String> treatmentAdultPic = new ArrayList<String>();
	
	//小孩：
	public static List<String> treatmentChildDesc = new ArrayList<String>();
	public static List<String> treatmentChildPic = new ArrayList<String>();
	
	//婴儿
	public static List<String> treatmentInfantDesc = new ArrayList<String>();
	public static List<String> treatmentInfantPic = new ArrayList<String>();
	
	/**
	 * A setter or direct assignment swaps the object, so a reader still holding the old list keeps
	 * seeing the old contents.
	 */
	public static List<String> furtherStep = new ArrayList<String>();
	
	public static List<String> aimsStep = new ArrayList<String>();
	
	/**
	 * Public and non-final, so a class can also reassign these fields directly; that has the same
	 * effect as calling the setter.
	 */
	public static List<String> cautionsCaution = new ArrayList<String>();
	public static List<String> warning = new ArrayList<String>();
	public static List<String> relatedTopics = new ArrayList<String>();
	
	//视屏
	public static List<String> video = new ArrayList<String>();

	
	
	
	/**
	 * Two getter and setter pairs reach this field: getTreatmentAll and getTreatmentAllDesc return
	 * the same list, and setTreatmentAll and setTreatmentAllDesc both replace it.
	 */
	public static List<String> treatmentAllDesc = new ArrayList<String>();
	/**
	 * Has one getter and setter pair; replacing treatmentAllDesc leaves this list in place.
	 */
	public static List<String> treatmentAllPic = new ArrayList<String>();
	
	/**
	 * Separate from video; setting one leaves the other unchanged.
	 */
	public static List<String> videoTwo = new ArrayList<String>();
	
	
	/**
	 * Returns the live list, not a snapshot.
	 */
	public static List<String> getVideoTwo() {
		return videoTwo;
	}
	/**
	 * Keeps the caller's reference; later edits the caller makes through it show up here.
	 */
	public static void setVideoTwo(List<String> videoTwo) {
		XmlData.videoTwo = videoTwo;
	}
	public static List<String> getTreatmentAll() {
		return treatmentAllDesc;
	}
	public static void setTreatmentAll(List<String> treatmentAll) {
		XmlData.treatmentAllDesc = treatmentAll;
	}
	public static List<String> getTreatmentAllDesc() {
		return treatmentAllDesc;
	}
	public static void setTreatmentAllDesc(List<String> treatmentAllDesc) {
		XmlData.treatmentAllDesc = treatmentAllDesc;
	}
	public static List<String> getTreatmentAllPic() {
		return treatmentAllPic;
	}
	public static void setTreatmentAllPic(List<String> treatmentAllPic) {
		XmlData.treatmentAllPic = treatmentAllPic;
	}
	public static List<String> getNameList() {
		return nameList;
	}
	/**
	 * Replaces only nameList; other lists keep their old contents, so filling in a new topic needs
	 * each list set or cleared in turn.
	 */
	public static void setNameList(List<String> nameList) {
		XmlData.nameList = nameList;
	}
	public static List<String> getIntroductionList() {
		return introductionList;
	}
	public static void setIntroductionList(List<String> introductionList) {
		XmlData.introductionList = introductionList;
	}
	public static List<String> getMainPictureList() {
		return mainPictureList;
	}
	public static void setMainPictureList(List<String> mainPictureList) {
		XmlData.mainPictureList = mainPictureList;
	}
	public static List<String> getRecognitionSymptomList() {
		return recognitionSymptomList;
	}
	/**
	 * Replaces the whole list in one step; it does not merge with the previous entries.
	 */
	public static void setRecognitionSymptomList(
			List<String> recognitionSymptomList) {
		XmlData.recognitionSymptomList = recognitionSymptomList;
	}
	public static List<String> getTreatmentAdultDesc() {
		return treatmentAdultDesc;
	}
	public static void setTreatmentAdultDesc(List<String> treatmentAdultDesc) {
		XmlData.treatmentAdultDesc = treatmentAdultDesc;
	}
	public static List<String> getTreatmentAdultPic() {
		return treatmentAdultPic;
	}
	public static void setTreatmentAdultPic(List<String> treatmentAdultPic) {
		XmlData.treatmentAdultPic = treatmentAdultPic;
	}
	public static List<String> getTreatmentChildDesc() {
		return treatmentChildDesc;
	}
	public static void setTreatmentChildDesc(List<String> treatmentChildDesc) {
		XmlData.treatmentChildDesc = treatmentChildDesc;
	}
	public static List<String> getTreatmentChildPic() {
		return treatmentChildPic;
	}
	public static void setTreatmentChildPic(List<String> treatmentChildPic) {
		XmlData.treatmentChildPic = treatmentChildPic;
	}
	public static List<String> getTreatmentInfantDesc() {
		return treatmentInfantDesc;
	}
	public static void setTreatmentInfantDesc(List<String> treatmentInfantDesc) {
		XmlData.treatmentInfantDesc = treatmentInfantDesc;
	}
	public static List<String> getTreatmentInfantPic() {
		return treatmentInfantPic;
	}
	public static void setTreatmentInfantPic(List<String> treatmentInfantPic) {
		XmlData.treatmentInfantPic = treatmentInfantPic;
	}
	public static List<String> getFurtherStep() {
		return furtherStep;
	}
	public static void setFurtherStep(List<String> furtherStep) {
		XmlData.furtherStep = furtherStep;
	}
	public static List<String> getAimsStep() {
		return aimsStep;
	}
	public static void setAimsStep(List<String> aimsStep) {
		XmlData.aimsStep = aimsStep;
	}
	public static List<String> getCautionsCaution() {
		return cautionsCaution;
	}
	public static void setCautionsCaution(List<String> cautionsCaution) {
		XmlData.cautionsCaution = cautionsCaution;
	}
	public static List<String> getWarning() {
		return warning;
	}
	public static void setWarning(List<String> warning) {
		XmlData.warning = warning;
	}
	public static List<String> getRelatedTopics() {
		return relatedTopics;
	}
	public static void setRelatedTopics(List<String> relatedTopics) {
		XmlData.relatedTopics = relatedTopics;
	}
	/**
	 * Reads video, not videoTwo.
	 */
	public static List<String> getVideo() {
		return video;
	}
	/**
	 * A null argument is stored as is, and getVideo then returns null.
	 */
	public static void setVideo(List<String> video) {
		XmlData.video = video;
	}
	
	

}
