/*
 * Stand-in for the 360 game SDK's callback interface (the vendor's jar is not served by any
 * registry). Only the member the game calls.
 */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	/** Gets the result of a Matrix call as a JSON string. */
	void onFinished(String data);
}
