/*
 * Builds a MediaSessionManager.RemoteUserInfo from a package name, process id and user id.
 */
package android.bridge;

import android.media.session.MediaSessionManager;

public final class MediaSessionApi {

	public static MediaSessionManager.RemoteUserInfo newRemoteUserInfo(
			String packageName, int pid, int uid) {
		return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
	}
}
