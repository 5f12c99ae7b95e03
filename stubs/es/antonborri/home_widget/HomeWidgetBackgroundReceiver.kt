// Stand-in for the home_widget Flutter plugin's HomeWidgetBackgroundReceiver: it only logs the uri,
// since the Flutter engine that would run the app's background callback with it is not served here.
package es.antonborri.home_widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class HomeWidgetBackgroundReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only logs the uri; the plugin's receiver instead hands it to the app's Dart background
        // callback.
        Log.i("HomeWidget", "background callback: ${intent.data}")
    }
}
