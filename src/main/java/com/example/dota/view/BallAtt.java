/*
 * Contract for objects that carry a talisman, with one getter and one setter.
 */
package com.example.dota.view;

import com.example.dota.ww.talisman.Talisman;

public interface BallAtt {
	public Talisman getTalisman() ;

	public void setTalisman(Talisman talisman);
}
