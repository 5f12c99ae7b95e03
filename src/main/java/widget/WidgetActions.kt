package widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import es.antonborri.home_widget.HomeWidgetBackgroundReceiver

object WidgetActions {
    // Hands the uri to the app's background callback through the home_widget receiver
    fun changeUnitIntent(context: Context, uri: Uri): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, HomeWidgetBackgroundReceiver::class.java).setData(uri),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
