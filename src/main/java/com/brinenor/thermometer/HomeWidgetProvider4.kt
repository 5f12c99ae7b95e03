/*
 * Renders a four-slot forecast widget in which each slot shows a title, a weather icon and a
 * minimum and maximum temperature. The slot values come from numbered keys (title_weather_n,
 * index_weather_n, min_temperature_n, max_temperature_n) in the SharedPreferences that the
 * home_widget base class hands to onUpdate. For every widget id a new RemoteViews gets the
 * app-open and unit-change click targets, the sixteen slot values and a background, and is then
 * installed with updateAppWidget. This provider reads no is_day flag, so the slot icons come from
 * the day list only.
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

class HomeWidgetProvider4 : HomeWidgetProvider() {
    /**
     * Each slot icon indexes this 28-entry list directly, so every stored slot index must be -1 or
     * in 0..27.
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

    private val nightWeatherIcons: List<Int> = listOf(
        R.raw.weather_00_n,
        R.raw.weather_01_n,
        R.raw.weather_02_n
    )

    /**
     * Ten _14-suffixed backgrounds selected by index_background in 0..9.
     */
    private val backgroundIcons: List<Int> = listOf(
        R.raw.ngay_troi_quang_14, R.raw.ngay_co_may_14, R.raw.ngay_suong_14,
        R.raw.ngay_mua_14, R.raw.ngay_tuyet_14, R.raw.dem_troi_quang_14,
        R.raw.dem_co_may_14, R.raw.dem_suong_14, R.raw.dem_mua_14, R.raw.dem_tuyet_14
    )

    /**
     * The base class calls this with the preferences already opened; nothing is cached between
     * calls, so each update reflects the values stored at that moment.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        for (appWidgetId in appWidgetIds) {
            // Slots are numbered 1..4 in both view ids and preference keys; a slot's title, icon
            // and temperatures must all be written under the same number for a column to stay
            // consistent.
            val views = RemoteViews(context.packageName, R.layout.layout_home_widget_4).apply {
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
                    R.id.txt_title_weather_1,
                    widgetData.getString("title_weather_1", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_title_weather_2,
                    widgetData.getString("title_weather_2", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_title_weather_3,
                    widgetData.getString("title_weather_3", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_title_weather_4,
                    widgetData.getString("title_weather_4", null) ?: "--"
                )

                // Every slot follows the same rule: -1 (key absent) shows weather_00, and any
                // other value selects weatherIcons at that position, e.g. 5 gives weather_48 and
                // 20 gives weather_80.
                val indexWeather1 = widgetData.getInt("index_weather_1", -1)
                if (indexWeather1 != -1) {
                    setImageViewResource(
                        R.id.img_weather_1,
                        weatherIcons[indexWeather1]
                    )
                } else {
                    setImageViewResource(R.id.img_weather_1, weatherIcons[0])
                }

                val indexWeather2 = widgetData.getInt("index_weather_2", -1)
                if (indexWeather2 != -1) {
                    setImageViewResource(
                        R.id.img_weather_2,
                        weatherIcons[indexWeather2]
                    )
                } else {
                    setImageViewResource(R.id.img_weather_2, weatherIcons[0])
                }

                val indexWeather3 = widgetData.getInt("index_weather_3", -1)
                if (indexWeather3 != -1) {
                    setImageViewResource(
                        R.id.img_weather_3,
                        weatherIcons[indexWeather3]
                    )
                } else {
                    setImageViewResource(R.id.img_weather_3, weatherIcons[0])
                }

                // Indices 0..2 map to day icons here too, e.g. index 1 gives weather_01 whatever
                // the time, since no night list is consulted.
                val indexWeather4 = widgetData.getInt("index_weather_4", -1)
                if (indexWeather4 != -1) {
                    setImageViewResource(
                        R.id.img_weather_4,
                        weatherIcons[indexWeather4]
                    )
                } else {
                    setImageViewResource(R.id.img_weather_4, weatherIcons[0])
                }

                // Temperatures are stored as ready-made strings, so no unit conversion or
                // formatting happens here; whatever text was saved is shown as is, or "--" when
                // the key is absent.
                setTextViewText(
                    R.id.txt_min_temperature_1,
                    widgetData.getString("min_temperature_1", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_max_temperature_1,
                    widgetData.getString("max_temperature_1", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_min_temperature_2,
                    widgetData.getString("min_temperature_2", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_max_temperature_2,
                    widgetData.getString("max_temperature_2", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_min_temperature_3,
                    widgetData.getString("min_temperature_3", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_max_temperature_3,
                    widgetData.getString("max_temperature_3", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_min_temperature_4,
                    widgetData.getString("min_temperature_4", null) ?: "--"
                )
                setTextViewText(
                    R.id.txt_max_temperature_4,
                    widgetData.getString("max_temperature_4", null) ?: "--"
                )

                // -1 means no stored background and selects the first entry; any other value
                // indexes the ten-entry list directly.
                val indexBackground = widgetData.getInt("index_background", -1)
                if (indexBackground != -1) {
                    setImageViewResource(R.id.background_widget, backgroundIcons[indexBackground])
                } else {
                    setImageViewResource(R.id.background_widget, backgroundIcons[0])
                }
            }
            // Each widget id is updated in turn with views built from the same keys, so every copy
            // of this widget shows the same forecast.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
