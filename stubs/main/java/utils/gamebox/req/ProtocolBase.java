package utils.gamebox.req;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the game-box request plug-in (a third-party plug-in not available here): logs. */
public class ProtocolBase {

	public static void postRequest(Activity activity) {
		Log.i("ProtocolBase", "start-up request (stand-in)");
	}
}
