/*
 * Picks the last hero in the shared list whose power is below the player's level. With heroList
 * sorted ascending that is the strongest weaker hero; with no match the empty strings remain.
 */
package com.belnenix.yotapps.powerlevelcounter;

import android.content.Context;

import com.belnenix.yotapps.powerlevelcounter.fragments.CalculatingScreen;

public class ComprasionChart {
	public static String weakerGuy = "";
	public static String weakerDescription = "";
	
	public static void comparePower(Context c) {
		Hero weakestHero = new Hero("", "", "0");
		for (Hero temp : HeroAdapter.heroList ) {
			if (temp.powerDouble < CalculatingScreen.playerLevel) {
				weakestHero = temp;
			}
		}
		weakerGuy = weakestHero.name;
		weakerDescription = weakestHero.description;
	}
}
