// Stand-in for the Easemob chat SDK's EMGroupManager. The stand-in cloud holds one-to-one
// messages only, so the logged-in user belongs to no group and loading groups finds none.
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
		// no group messages in this cloud: nothing to load
	}
}
