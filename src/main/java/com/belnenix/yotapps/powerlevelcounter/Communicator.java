/*
 * Lets a fragment pass the id of a tapped view to its host activity.
 */
package com.belnenix.yotapps.powerlevelcounter;

public interface Communicator {
	void respond(int viewID);
}
