/*
 * Reports whether any network listed by the ConnectivityManager is in the CONNECTED state,
 * scanning getAllNetworkInfo() and stopping at the first match.
 */
package ab.quaritro.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static Boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Stays false when the service or the list is null, or when no entry is connected, so a
        // missing service reads as offline.
        Boolean connected = false;
        if (connectivityManager != null){
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (null != networkInfoArray) {
                for (NetworkInfo networkInfo : networkInfoArray) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }

        return connected;
    }

}
