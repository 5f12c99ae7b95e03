/*
 * Fills a larger widget layout from the SharedPreferences that the home_widget base class hands to
 * onUpdate: city, current temperature, a weather icon, a background and a block of four rows, each
 * built from a title, a value and a unit string. Each widget id gets its own RemoteViews built
 * from the same stored keys. The app-open and unit-change click targets are attached first, and
 * the result is installed through updateAppWidget. Missing strings show "--", or a sentence for
 * the city, and integer indices are mapped to raw resources through three lookup lists.
 */
package com.brinenor.thermometer

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews
import es.antonborri.home_widget.HomeWidgetProvider
import widget.WidgetActions
import widget.WidgetNavigator

class HomeWidgetProvider2 : HomeWidgetProvider() {
    /**
     * 28 day icons selected by index_weather_now, so the stored index must lie in 0..27.
     */
    private val weatherIcons: List<Int> = listOf(
        R.raw.weather_00, R.raw.weather_01, R.raw.weather_02,
        R.raw.weather_03, R.raw.weather_45, R.raw.weather_48,
        R.raw.weather_51, R.raw.weather_53, R.raw.weather_55,
        R.raw.weather_56, R.raw.weather_57, R.raw.weather_61,
        R.raw.weather_63, R.raw.weather_65, R.raw.weather_56,
        R.raw.weather_57, R.raw.weather_71, R.raw.weather_73,
        R.raw.weather_75, R.raw.weather_77, R.raw.weather_80,
        R.raw.weather_81, R.raw.weather_82, R.raw.weather_85,
        R.raw.weather_86, R.raw.weather_95, R.raw.weather_96,
        R.raw.weather_99
    )

    /**
     * Night variants exist only for indices 0..2, and the branch below reaches this list only with
     * such an index.
     */
    private val nightWeatherIcons: List<Int> = listOf(
        R.raw.weather_00_n,
        R.raw.weather_01_n,
        R.raw.weather_02_n
    )

    /**
     * Ten background resources chosen by index_background, expected in 0..9.
     */
    private val backgroundIcons: List<Int> = listOf(
        R.raw.ngay_troi_quang, R.raw.ngay_co_may, R.raw.ngay_suong,
        R.raw.ngay_mua, R.raw.ngay_tuyet, R.raw.dem_troi_quang,
        R.raw.dem_co_may, R.raw.dem_suong, R.raw.dem_mua, R.raw.dem_tuyet
    )

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {

        // Each id is rendered on its own but from the same keys, so several placed copies of this
        // widget show identical content.
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.layout_home_widget_2).apply {
                // Open App on Widget Click
                setOnClickPendingIntent(
                    R.id.widget_container,
                    WidgetNavigator.activityIntent(context, MainActivity::class.java)
                )
                // Change Unit Temperature
                setOnClickPendingIntent(
                    R.id.btn_change_unit,
                    WidgetActions.changeUnitIntent(
                        context,
                        Uri.parse("thermometer://change_unit_temperature")
                    )
                )
                // Update TextView from SharedPreferences
                setTextViewText(
                    R.id.txt_name_city,
                    widgetData.getString("name_city", null) ?: "City not set yet"
                )
                setTextViewText(
                    R.id.txt_temperature,
                    widgetData.getString("temperature_now", null) ?: "--"
                )
                // Update ImageView from SharedPreferences
                val isDay = widgetData.getInt("is_day", 1)
                // -1 marks an absent key. With is_day missing it defaults to 1, so e.g. index 2
                // shows weather_02; with is_day=0 the same index shows weather_02_n.
                val indexWeatherNow = widgetData.getInt("index_weather_now", -1)
                if (indexWeatherNow != -1) {
                    // Indices above 2 use the day list even when is_day is not 1, because night
                    // variants stop at index 2.
                    if (isDay == 1 || indexWeatherNow > 2) {
                        setImageViewResource(R.id.img_weather, weatherIcons[indexWeatherNow])
                    } else {
                        setImageViewResource(R.id.img_weather, nightWeatherIcons[indexWeatherNow])
                    }
                } else {
                    // With no stored index the icon is weather_00 whatever is_day holds, because
                    // this branch does not consult it.
                    setImageViewResource(R.id.img_weather, weatherIcons[0])
                }
                // Title keys put an underscore before the number (title_line_1), while the value
                // and unit keys below do not (value_line1, unit_line1); the stored keys must match
                // these exact spellings or the row shows "--".
                setTextViewText(
                    R.id.title_line1,
                    widgetData.getString("title_line_1", null) ?: "--"
                )
                setTextViewText(
                    R.id.title_line2,
                    widgetData.getString("title_line_2", null) ?: "--"
                )
                setTextViewText(
                    R.id.title_line3,
                    widgetData.getString("title_line_3", null) ?: "--"
                )
                setTextViewText(
                    R.id.title_line4,
                    widgetData.getString("title_line_4", null) ?: "--"
                )

                setTextViewText(
                    R.id.value_line1,
                    widgetData.getString("value_line1", null) ?: "--"
                )
                setTextViewText(
                    R.id.value_line2,
                    widgetData.getString("value_line2", null) ?: "--"
                )
                setTextViewText(
                    R.id.value_line3,
                    widgetData.getString("value_line3", null) ?: "--"
                )
                setTextViewText(
                    R.id.value_line4,
                    widgetData.getString("value_line4", null) ?: "--"
                )

                // Here the view ids carry the underscore (unit_line_1) but the preference keys do
                // not (unit_line1).
                setTextViewText(
                    R.id.unit_line_1,
                    widgetData.getString("unit_line1", null) ?: "--"
                )
                setTextViewText(
                    R.id.unit_line_2,
                    widgetData.getString("unit_line2", null) ?: "--"
                )
                setTextViewText(
                    R.id.unit_line_3,
                    widgetData.getString("unit_line3", null) ?: "--"
                )
                setTextViewText(
                    R.id.unit_line_4,
                    widgetData.getString("unit_line4", null) ?: "--"
                )

                // -1 means no stored background and falls back to the first entry; other values
                // index the ten-entry list directly.
                val indexBackground = widgetData.getInt("index_background", -1)
                if (indexBackground != -1) {
                    setImageViewResource(R.id.background_widget, backgroundIcons[indexBackground])
                } else {
                    setImageViewResource(R.id.background_widget, backgroundIcons[0])
                }
            }
            // updateAppWidget replaces the widget's whole view state with this RemoteViews, so
            // every view must be set again on each update rather than only the changed ones.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
