/*
 * Sets up shared singletons at startup, then picks the active user profile from the local
 * database, creating a default one on first run.
 */
package com.gk.care.bodyscale.app;

import android.app.Application;

import com.bradalin.cloudservice.CloudConfig;
import com.gk.care.bodyscale.b.UserProfile;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.gk.care.bodyscale.util.AppHelper;

import java.util.Iterator;
import java.util.List;

public class App extends Application
{

	public final boolean debugMode = false;
	public static UserProfile currentUser;

	public void onCreate()
	{
		super.onCreate();
		
		// The helper, cloud context and database must be set before the preference read and the
		// user query below use them.
		AppHelper.instance = new AppHelper(this);
		CloudConfig.context = this;
		
		BodyScaleDatabase.instance = new BodyScaleDatabase(this);
		
		currentUser = new UserProfile();
		
		String currUserId = AppHelper.getStringPreference("curr_userid", "");
		List userlist =BodyScaleDatabase.instance.getUsers();
		if(userlist.isEmpty()){
			UserProfile user = new UserProfile();
			user.name = "Default user";
			// insertUser generates its own userId and does not write it back into user, so the
			// list is read again to get the stored id before saving it as the current user.
			BodyScaleDatabase.instance.insertUser(user);//first run: create a default user
			userlist.clear();
			currentUser = (UserProfile) BodyScaleDatabase.instance.getUsers().get(0);
			AppHelper.savePreference("curr_userid", currentUser.userId);
		}else{
			// If several rows share the saved id, the last one wins; if none match, currentUser
			// stays the blank profile created above.
			for (Iterator iterator = userlist.iterator(); iterator.hasNext();) {
				UserProfile u = (UserProfile) iterator.next();
				if(u.userId.equals(currUserId))
					currentUser = u;
			}
		}
	}
	
}
