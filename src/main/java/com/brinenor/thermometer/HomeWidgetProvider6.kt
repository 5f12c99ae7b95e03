package com.brinenor.thermometer

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews

import es.antonborri.home_widget.HomeWidgetProvider

import widget.WidgetNavigator
import widget.WidgetActions

/**
 * Holds no state besides the three constant resource lists, so repeated onUpdate calls rebuild
 * everything from the preferences alone.
 */
class HomeWidgetProvider6: HomeWidgetProvider() {

    /**
     * Twenty-eight daytime icons, addressed by position and not by the number in the resource
     * name: index 4 gives weather_45 and index 27 gives weather_99. Positions 9 and 14 both hold
     * weather_56, and positions 10 and 15 both hold weather_57, so either index in each pair draws
     * the same icon.
     */
    private val weatherIcons = listOf(R.raw.weather_00, R.raw.weather_01, R.raw.weather_02, R.raw.weather_03,
        R.raw.weather_45, R.raw.weather_48, R.raw.weather_51, R.raw.weather_53, R.raw.weather_55,
        R.raw.weather_56, R.raw.weather_57, R.raw.weather_61, R.raw.weather_63, R.raw.weather_65,
        R.raw.weather_56, R.raw.weather_57, R.raw.weather_71, R.raw.weather_73, R.raw.weather_75,
        R.raw.weather_77, R.raw.weather_80, R.raw.weather_81, R.raw.weather_82, R.raw.weather_85,
        R.raw.weather_86, R.raw.weather_95, R.raw.weather_96, R.raw.weather_99)

    /**
     * Night variants for only the first three positions of weatherIcons. Only the current-weather
     * icon uses them, for indices 0-2 when is_day is not 1.
     */
    private val nightWeatherIcons = listOf(R.raw.weather_00_n, R.raw.weather_01_n, R.raw.weather_02_n)
    /**
     * Ten backgrounds addressed by index_background: positions 0-4 are the ngay_* set and 5-9 the
     * dem_* set. These resources differ from the _14 set used by the fifth widget, though the
     * index meaning is the same.
     */
    private val backgroundIcons = listOf(R.raw.ngay_troi_quang, R.raw.ngay_co_may, R.raw.ngay_suong, R.raw.ngay_mua, R.raw.ngay_tuyet,
                                 R.raw.dem_troi_quang, R.raw.dem_co_may, R.raw.dem_suong, R.raw.dem_mua, R.raw.dem_tuyet)

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // The preferences are read inside the loop, but they do not depend on appWidgetId, so
        // every copy of this widget receives identical content.
        for (appWidgetId in appWidgetIds){
            // Built fresh for each id so that nothing from an earlier update carries over. Every
            // data view in the layout is therefore set again below on each pass.
            val views = RemoteViews(context.packageName,  R.layout.layout_home_widget_6)

            // Open App on Widget Click
            views.setOnClickPendingIntent(R.id.widget_container, WidgetNavigator.activityIntent(context,
                MainActivity::class.java))

            // Change unit temperature
            views.setOnClickPendingIntent(R.id.btn_change_unit, WidgetActions.changeUnitIntent(context,
                Uri.parse("thermometer://change_unit_temperature")))

            // Name city
            val nameCity =  widgetData.getString("name_city", null)
            // The city name is the only text field whose fallback is a sentence rather than "--".
            if (nameCity != null){
                views.setTextViewText(R.id.txt_name_city, nameCity)
            }else{
                views.setTextViewText(R.id.txt_name_city, "City not set yet")
            }

            // Temperature now
            val temperatureNow =  widgetData.getString("temperature_now", null)
            if (temperatureNow != null){
                views.setTextViewText(R.id.txt_temperature, temperatureNow)
            }else{
                views.setTextViewText(R.id.txt_temperature, "--")
            }

            // Description weather for now
            val desWeather = widgetData.getString("des_weather", null)
            if (desWeather != null){
                views.setTextViewText(R.id.txt_des_weather, desWeather)
            }else{
                views.setTextViewText(R.id.txt_des_weather, "--")
            }

            // Icon weather
            val isDay: Int = widgetData.getInt("is_day", 1)
            // Like every other index read here, -1 means the key is missing. A missing index
            // selects weatherIcons[0] regardless of is_day, so weather_00_n never appears for a
            // missing value.
            val indexWeatherNow = widgetData.getInt("index_weather_now", -1)
            if (indexWeatherNow != -1){
                // is_day defaults to 1 when absent, and any other value counts as night. With
                // is_day 0 and index 1, weather_01_n is drawn from the night list. With is_day 0
                // and index 5, the night list is skipped (5 > 2) and weather_48 is drawn. With
                // is_day 1 and index 1, weather_01 is drawn. The <= 2 bound matches the three
                // entries of nightWeatherIcons.
                if ( isDay != 1 && indexWeatherNow <= 2) {
                    views.setImageViewResource(R.id.img_weather, nightWeatherIcons.get(indexWeatherNow))
                }
                else {
                    views.setImageViewResource(R.id.img_weather, weatherIcons.get(indexWeatherNow))

                }
            }else {
                views.setImageViewResource(R.id.img_weather, weatherIcons.get(0))
            }

            // Title line 1
            val titleLine1 =  widgetData.getString("title_line_1", null)
            // Title keys have an underscore before the number (title_line_1), while the value and
            // unit keys below do not (value_line1, unit_line1). A writer that uses the other
            // spelling leaves the field at "--".
            if (titleLine1 != null){
                views.setTextViewText(R.id.title_line_1, titleLine1)
            }else{
                views.setTextViewText(R.id.title_line_1, "--")
            }

            // Title line 2
            val titleLine2 =  widgetData.getString("title_line_2", null)
            if (titleLine2 != null){
                views.setTextViewText(R.id.title_line_2, titleLine2)
            }else{
                views.setTextViewText(R.id.title_line_2, "--")
            }

            // Title line 3
            val titleLine3 =  widgetData.getString("title_line_3", null)
            if (titleLine3 != null){
                views.setTextViewText(R.id.title_line_3, titleLine3)
            }else{
                views.setTextViewText(R.id.title_line_3, "--")
            }

            // Title line 4
            val titleLine4 =  widgetData.getString("title_line_4", null)
            if (titleLine4 != null){
                views.setTextViewText(R.id.title_line_4, titleLine4)
            }else{
                views.setTextViewText(R.id.title_line_4, "--")
            }

            // Value line 1
            val valueLine1 =  widgetData.getString("value_line1", null)
            // Value and unit strings are shown exactly as stored. No number formatting or unit
            // conversion happens in this class.
            if (valueLine1 != null){
                views.setTextViewText(R.id.value_line_1, valueLine1)
            }else{
                views.setTextViewText(R.id.value_line_1, "--")
            }

            // Value line 2
            val valueLine2 =  widgetData.getString("value_line2", null)
            if (valueLine2 != null){
                views.setTextViewText(R.id.value_line_2, valueLine2)
            }else{
                views.setTextViewText(R.id.value_line_2, "--")
            }

            // Value line 3
            val valueLine3 =  widgetData.getString("value_line3", null)
            if (valueLine3 != null){
                views.setTextViewText(R.id.value_line_3, valueLine3)
            }else{
                views.setTextViewText(R.id.value_line_3, "--")
            }

            // Value line 4
            val valueLine4 =  widgetData.getString("value_line4", null)
            if (valueLine4 != null){
                views.setTextViewText(R.id.value_line_4, valueLine4)
            }else{
                views.setTextViewText(R.id.value_line_4, "--")
            }

            // Unit line 1
            val unitLine1 =  widgetData.getString("unit_line1", null)
            if (unitLine1 != null){
                views.setTextViewText(R.id.unit_line_1, unitLine1)
            }else{
                views.setTextViewText(R.id.unit_line_1, "--")
            }

            // Unit line 2
            val unitLine2 =  widgetData.getString("unit_line2", null)
            if (unitLine2 != null){
                views.setTextViewText(R.id.unit_line_2, unitLine2)
            }else{
                views.setTextViewText(R.id.unit_line_2, "--")
            }

            // Unit line 3
            val unitLine3 =  widgetData.getString("unit_line3", null)
            if (unitLine3 != null){
                views.setTextViewText(R.id.unit_line_3, unitLine3)
            }else{
                views.setTextViewText(R.id.unit_line_3, "--")
            }

            // Unit line 4
            val unitLine4 =  widgetData.getString("unit_line4", null)
            if (unitLine4 != null){
                views.setTextViewText(R.id.unit_line_4, unitLine4)
            }else{
                views.setTextViewText(R.id.unit_line_4, "--")
            }

            // Title forecast weather 1
            val titleWeather1 =  widgetData.getString("title_weather_1", null)
            // The forecast titles, icons and min/max pairs share the suffixes 1-4. Slot n in the
            // layout shows only the keys ending in n, so a writer must fill all four keys of a
            // slot together to avoid mixed placeholders.
            if (titleWeather1 != null){
                views.setTextViewText(R.id.txt_title_weather_1, titleWeather1)
            }else{
                views.setTextViewText(R.id.txt_title_weather_1, "--")
            }

            // Title forecast weather 2
            val titleWeather2 =  widgetData.getString("title_weather_2", null)
            if (titleWeather2 != null){
                views.setTextViewText(R.id.txt_title_weather_2, titleWeather2)
            }else{
                views.setTextViewText(R.id.txt_title_weather_2, "--")
            }

            // Title forecast weather 3
            val titleWeather3 =  widgetData.getString("title_weather_3", null)
            if (titleWeather3 != null){
                views.setTextViewText(R.id.txt_title_weather_3, titleWeather3)
            }else{
                views.setTextViewText(R.id.txt_title_weather_3, "--")
            }

            // Title forecast weather 4
            val titleWeather4 =  widgetData.getString("title_weather_4", null)
            if (titleWeather4 != null){
                views.setTextViewText(R.id.txt_title_weather_4, titleWeather4)
            }else{
                views.setTextViewText(R.id.txt_title_weather_4, "--")
            }

            // Icon weather 1
            val indexWeather1 = widgetData.getInt("index_weather_1", -1)
            // Forecast icons never consult is_day or nightWeatherIcons. A stored 14 draws
            // weather_56 even at night, and a missing key draws weather_00.
            if (indexWeather1 != -1){
                views.setImageViewResource(R.id.img_weather_1, weatherIcons.get(indexWeather1))
            }else {
                views.setImageViewResource(R.id.img_weather_1, weatherIcons.get(0))
            }

            // Icon weather 2
            val indexWeather2 = widgetData.getInt("index_weather_2", -1)
            if (indexWeather2 != -1){
                views.setImageViewResource(R.id.img_weather_2, weatherIcons.get(indexWeather2))
            }else {
                views.setImageViewResource(R.id.img_weather_2, weatherIcons.get(0))
            }

            // Icon weather 3
            val indexWeather3 = widgetData.getInt("index_weather_3", -1)
            if (indexWeather3 != -1){
                views.setImageViewResource(R.id.img_weather_3, weatherIcons.get(indexWeather3))
            }else {
                views.setImageViewResource(R.id.img_weather_3, weatherIcons.get(0))
            }

            // Icon weather 4
            val indexWeather4 = widgetData.getInt("index_weather_4", -1)
            if (indexWeather4 != -1){
                views.setImageViewResource(R.id.img_weather_4, weatherIcons.get(indexWeather4))
            }else {
                views.setImageViewResource(R.id.img_weather_4, weatherIcons.get(0))
            }

            // Min temperature forecast weather 1
            val minTemperature1 =  widgetData.getString("min_temperature_1", null)
            // Min and max temperatures are separate keys. One can be present while the other shows
            // "--", since each falls back on its own.
            if (minTemperature1 != null){
                views.setTextViewText(R.id.txt_min_temperature_1, minTemperature1)
            }else{
                views.setTextViewText(R.id.txt_min_temperature_1, "--")
            }

            // Max temperature forecast weather 1
            val maxTemperature1 =  widgetData.getString("max_temperature_1", null)
            if (maxTemperature1 != null){
                views.setTextViewText(R.id.txt_max_temperature_1, maxTemperature1)
            }else{
                views.setTextViewText(R.id.txt_max_temperature_1, "--")
            }

            // Min temperature forecast weather 2
            val minTemperature2 =  widgetData.getString("min_temperature_2", null)
            if (minTemperature2 != null){
                views.setTextViewText(R.id.txt_min_temperature_2, minTemperature2)
            }else{
                views.setTextViewText(R.id.txt_min_temperature_2, "--")
            }

            // Max temperature forecast weather 2
            val maxTemperature2 =  widgetData.getString("max_temperature_2", null)
            if (maxTemperature2 != null){
                views.setTextViewText(R.id.txt_max_temperature_2, maxTemperature2)
            }else{
                views.setTextViewText(R.id.txt_max_temperature_2, "--")
            }

            // Min temperature forecast weather 3
            val minTemperature3 =  widgetData.getString("min_temperature_3", null)
            if (minTemperature3 != null){
                views.setTextViewText(R.id.txt_min_temperature_3, minTemperature3)
            }else{
                views.setTextViewText(R.id.txt_min_temperature_3, "--")
            }

            // Max temperature forecast weather 3
            val maxTemperature3 =  widgetData.getString("max_temperature_3", null)
            if (maxTemperature3 != null){
                views.setTextViewText(R.id.txt_max_temperature_3, maxTemperature3)
            }else{
                views.setTextViewText(R.id.txt_max_temperature_3, "--")
            }

            // Min temperature forecast weather 4
            val minTemperature4 =  widgetData.getString("min_temperature_4", null)
            if (minTemperature4 != null){
                views.setTextViewText(R.id.txt_min_temperature_4, minTemperature4)
            }else{
                views.setTextViewText(R.id.txt_min_temperature_4, "--")
            }

            // Max temperature forecast weather 4
            val maxTemperature4 =  widgetData.getString("max_temperature_4", null)
            if (maxTemperature4 != null){
                views.setTextViewText(R.id.txt_max_temperature_4, maxTemperature4)
            }else{
                views.setTextViewText(R.id.txt_max_temperature_4, "--")
            }

            val indexBackground = widgetData.getInt("index_background", -1)
            // -1 marks a missing key and selects ngay_troi_quang at position 0. Any other value is
            // used directly as the list position, e.g. 8 draws dem_mua.
            if (indexBackground != -1){
                views.setImageViewResource(R.id.background_widget, backgroundIcons.get(indexBackground))
            }else{
                views.setImageViewResource(R.id.background_widget, backgroundIcons.get(0))
            }

            // Every view set above reaches the home screen only through this call. It sends the
            // complete RemoteViews for this id, replacing what the host showed before.
            appWidgetManager.updateAppWidget(appWidgetId, views)

        }

    }

}
