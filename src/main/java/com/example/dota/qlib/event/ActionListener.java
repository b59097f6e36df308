/*
 * Callback that receives an ActionEvent and reads its public fields directly.
 */
package com.example.dota.qlib.event;

public interface ActionListener {
	void action(ActionEvent event);
}
