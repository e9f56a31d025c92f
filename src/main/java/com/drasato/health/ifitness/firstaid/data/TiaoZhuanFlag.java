/*
 * Holds one public static int flag shared process-wide, starting at 0.
 */
package com.drasato.health.ifitness.firstaid.data;

public class TiaoZhuanFlag {

	public static int IS_TIPS_TO_MYKIT = 0;
}
