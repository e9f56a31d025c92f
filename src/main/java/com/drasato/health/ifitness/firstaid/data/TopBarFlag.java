/*
 * Interface fields are implicitly final, so this flag is always false.
 */
package com.drasato.health.ifitness.firstaid.data;

public interface TopBarFlag {
		   public static boolean isTopBarExist = false;
}
