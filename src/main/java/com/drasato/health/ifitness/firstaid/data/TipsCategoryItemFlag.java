/*
 * Keeps one process-wide set of static values: an int flag, and share, send and favorite strings
 * and lists, each read and replaced through its accessor pair.
 */
package com.drasato.health.ifitness.firstaid.data;

import java.util.List;

public class TipsCategoryItemFlag {

	public static int tipsCategoryFlag = 0;

	/**
	 * The lists start null while the strings start empty, so a list getter can return null before
	 * its setter has run.
	 */
	private static List<String> shareList = null;
	private static String shareName = "";

	private static List<String> shareDetailList = null;
	private static String sendContent = "";
	private static List<String> listFavorite = null;
	private static String favoriteName = "";

	public static String getFavoriteName() {
		return favoriteName;
	}

	public static void setFavoriteName(String favoriteName) {
		TipsCategoryItemFlag.favoriteName = favoriteName;
	}

	public static String getSendContent() {
		return sendContent;
	}

	public static void setSendContent(String sendContent) {
		TipsCategoryItemFlag.sendContent = sendContent;
	}

	public static List<String> getShareDetailList() {
		return shareDetailList;
	}

	public static void setShareDetailList(List<String> shareDetailList) {
		TipsCategoryItemFlag.shareDetailList = shareDetailList;
	}

	public static String getShareName() {
		return shareName;
	}

	public static void setShareName(String shareName) {
		TipsCategoryItemFlag.shareName = shareName;
	}

	/**
	 * An instance method over a static field: every instance returns the same list, so an object
	 * is needed only to reach it.
	 */
	public List<String> getShareList() {
		return shareList;
	}

	/**
	 * Stores the caller's list reference, not a copy, and the change is seen through every
	 * instance.
	 */
	public void setShareList(List<String> shareList) {
		TipsCategoryItemFlag.shareList = shareList;
	}

	public static int getTipsCategoryFlag() {
		return tipsCategoryFlag;
	}

	public static void setTipsCategoryFlag(int tipsCategoryFlag) {
		TipsCategoryItemFlag.tipsCategoryFlag = tipsCategoryFlag;
	}

	public static List<String> getListFavorite() {
		return listFavorite;
	}

	public static void setListFavorite(List<String> listFavorite) {
		TipsCategoryItemFlag.listFavorite = listFavorite;
	}

}
