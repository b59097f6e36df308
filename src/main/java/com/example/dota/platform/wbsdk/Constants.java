/*
 * Constants for the platform SDK: a redirect address, an application key and one comma-joined
 * scope string built from eight permission names.
 */
package com.example.dota.platform.wbsdk;

public interface Constants {
	public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String APP_KEY      = "YOUR_APP_KEY";
    public static final String SCOPE = 
    		"email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
   
}
