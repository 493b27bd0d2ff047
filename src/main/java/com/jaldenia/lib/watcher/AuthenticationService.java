/*
 * Creates an AuthenticationTask, whose constructor starts authentication at once, and forwards
 * every message code to its handleMessage.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;

class AuthenticationService {

    private AuthenticationTask mAuthenticationTask;

    public AuthenticationService(Context context, WatcherService watcherService) {

        mAuthenticationTask = new AuthenticationTask(context, watcherService);
    }

    public void onMessageEvent(int message) {
        mAuthenticationTask.handleMessage(message);
    }

}
