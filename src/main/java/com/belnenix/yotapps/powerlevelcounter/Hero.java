/*
 * Holds one list entry with a display string and a numeric power, in millions, used for sorting.
 * The constructor branches on whether the description equals the you_desc string: player rows
 * carry a decimal level, other rows a whole-number string. PowerLevelCounter.context must be set
 * before any Hero is built.
 */
package com.belnenix.yotapps.powerlevelcounter;

public class Hero implements Comparable<Hero>{
	
	String name;
	String description;
	String powerLevel;
	double playerLevel;
	double powerDouble;
	private String youDesc;
	
	public Hero (String  name, String description, String powerLevel) {
		this.name = name;
		this.description = description;
		youDesc = PowerLevelCounter.context.getString(R.string.you_desc);
		
		if (description.equals(youDesc)) {
			 playerLevel = Double.valueOf(powerLevel);
			 if (playerLevel < 0.00001) {
				 String str = String.valueOf(playerLevel * 1000000);
				 // Keeps the integer part plus two decimals of the scaled value, e.g. "2.3456"
				 // becomes "2.34".
				 this.powerLevel = str.substring(0, Math.min(str.length(), str.substring(0, str.indexOf(".")).length() + 3));
			 } else if (playerLevel > 0.00001 && playerLevel < 0.0001) {
				 String str = String.valueOf(playerLevel * 1000000);
				 this.powerLevel = str.substring(0, Math.min(str.length(), str.substring(0, str.indexOf(".")).length() + 3));
			 } else if (playerLevel > 0.0001 && playerLevel < 100) {
				 // Shown as the level times a million, truncated, e.g. 0.25 gives "250000".
				 int tempInt = (int) (playerLevel * 1e6);
				 this.powerLevel = Integer.toString(tempInt);
			 } else if (playerLevel >= 100 && playerLevel < 6800000) {
				 int tempPower = powerLevel.substring(0, powerLevel.indexOf(".")).length();
				 // Keeps the original string's digits before the point and adds mln, e.g. "1234.5"
				 // gives "1234 mln".
				 this.powerLevel = powerLevel.substring(0, tempPower) + " mln";
			 } else {
				 this.powerLevel = PowerLevelCounter.context.getString(R.string.beyond_measure);
			 }
		}
			
		if (!description.equals(youDesc)){
			if (powerLevel.length() < 9) 
				this.powerLevel = powerLevel;
			else {
				//drop the last six digits and show the value in millions
				this.powerLevel = powerLevel.substring(0, powerLevel.length() - 6) + " mln";
			}
		}
			
		if (!description.equals(youDesc)) {
			if (powerLevel.length() < 6) {
				powerDouble = Double.parseDouble(powerLevel) / 1e6;
			} else {
				int pows = powerLevel.length();
				String sPow = powerLevel.substring(0, 6);
				// Scales to millions from the first six digits, e.g. "150000000": 150000 / 1e6 ×
				// 10^3 = 150, the same unit as a player's level.
				powerDouble = (Double.parseDouble(sPow) / 1e6) * Math.pow(10, pows - 6);
			} 
			}else {
				powerDouble = playerLevel;
		}
		}

	@Override
	public int compareTo(Hero another) {
		return Double.valueOf(this.powerDouble).compareTo(another.powerDouble);
	}

}
