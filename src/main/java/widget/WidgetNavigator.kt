package widget

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object WidgetNavigator {
    // Opens the given activity of the app when the widget is tapped
    fun <T : Activity> activityIntent(context: Context, activityClass: Class<T>): PendingIntent =
        PendingIntent.getActivity(
            context,
            0,
            Intent(context, activityClass),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
