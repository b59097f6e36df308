/*
 * A victory condition sample with a settable name, description and extra gift value; Monster
 * resolves its conditions through the static factory here, which getFactory also exposes.
 */
package com.example.dota.ww.match;

import com.example.dota.qlib.util.Sample;
import com.example.dota.qlib.util.SampleFactory;

public class WinCondition extends Sample{

	public static final SampleFactory factory = new SampleFactory();

	String name;
	String description;

	public static SampleFactory getFactory() {
		return factory;
	}

	int extraGift;

	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	public int getExtraGift() {
		return extraGift;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setExtraGift(int extraGift) {
		this.extraGift = extraGift;
	}

}
