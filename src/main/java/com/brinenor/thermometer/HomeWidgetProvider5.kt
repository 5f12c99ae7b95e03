/*
 * Fills every placed copy of the fifth home-screen widget layout with values read from the shared
 * preferences that the HomeWidgetProvider base class passes into onUpdate. For each widget id, a
 * fresh RemoteViews is built from layout_home_widget_5 and a click handler that opens MainActivity
 * is attached. Twelve text fields (four title, value and unit lines) and one background image are
 * then set, and the views are pushed to the AppWidgetManager. The preferences are not keyed by
 * widget id, so every copy shows the same content. A missing text key shows "--", and a missing
 * background index falls back to the first background.
 */
package com.brinenor.thermometer

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.widget.RemoteViews

import es.antonborri.home_widget.HomeWidgetProvider

import widget.WidgetNavigator

/**
 * Only maps stored preference keys to view ids. The base class decides when onUpdate runs and
 * which preference store it receives.
 */
class HomeWidgetProvider5: HomeWidgetProvider() {

    private val weatherIcons = listOf(
        R.raw.weather_00, R.raw.weather_00_n, R.raw.weather_01, R.raw.weather_01_n, R.raw.weather_02,
        R.raw.weather_02_n, R.raw.weather_03, R.raw.weather_45, R.raw.weather_48, R.raw.weather_51,
        R.raw.weather_53, R.raw.weather_55, R.raw.weather_56, R.raw.weather_57, R.raw.weather_61, R.raw.weather_63,
        R.raw.weather_65, R.raw.weather_56, R.raw.weather_57, R.raw.weather_71, R.raw.weather_73,
        R.raw.weather_75, R.raw.weather_77, R.raw.weather_80, R.raw.weather_81, R.raw.weather_82,
        R.raw.weather_85, R.raw.weather_86, R.raw.weather_95, R.raw.weather_96, R.raw.weather_99
    )

    /**
     * Ten background resources, addressed by the stored index_background value. Positions 0-4 hold
     * the ngay_*_14 set and 5-9 the dem_*_14 set, so a stored index must lie in 0..9.
     */
    private val backgroundIcons = listOf(
        R.raw.ngay_troi_quang_14, R.raw.ngay_co_may_14, R.raw.ngay_suong_14, R.raw.ngay_mua_14, R.raw.ngay_tuyet_14,
        R.raw.dem_troi_quang_14, R.raw.dem_co_may_14, R.raw.dem_suong_14, R.raw.dem_mua_14, R.raw.dem_tuyet_14
    )

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // An empty id array updates nothing. Each id gets its own RemoteViews, because
        // updateAppWidget replaces the whole view state for that id.
        for (appWidgetId in appWidgetIds){
            val views = RemoteViews(context.packageName,  R.layout.layout_home_widget_5)

            // Open App on Widget Click
            views.setOnClickPendingIntent(R.id.widget_container, WidgetNavigator.activityIntent(context,
                MainActivity::class.java))


            // Title keys have an underscore before the number (title_line_1), while value and unit
            // keys do not (value_line1, unit_line1). Whatever writes these preferences must match
            // each spelling exactly, or the field falls back to "--".
            val titleLine1 =  widgetData.getString("title_line_1", null)
            if (titleLine1 != null){
                views.setTextViewText(R.id.title_line_1, titleLine1)
            }else{
                views.setTextViewText(R.id.title_line_1, "--")
            }

            val titleLine2 =  widgetData.getString("title_line_2", null)
            if (titleLine2 != null){
                views.setTextViewText(R.id.title_line_2, titleLine2)
            }else{
                views.setTextViewText(R.id.title_line_2, "--")
            }

            val titleLine3 =  widgetData.getString("title_line_3", null)
            if (titleLine3 != null){
                views.setTextViewText(R.id.title_line_3, titleLine3)
            }else{
                views.setTextViewText(R.id.title_line_3, "--")
            }

            val titleLine4 =  widgetData.getString("title_line_4", null)
            if (titleLine4 != null){
                views.setTextViewText(R.id.title_line_4, titleLine4)
            }else{
                views.setTextViewText(R.id.title_line_4, "--")
            }

            val valueLine1 =  widgetData.getString("value_line1", null)
            if (valueLine1 != null){
                views.setTextViewText(R.id.value_line_1, valueLine1)
            }else{
                views.setTextViewText(R.id.value_line_1, "--")
            }

            val valueLine2 =  widgetData.getString("value_line2", null)
            if (valueLine2 != null){
                views.setTextViewText(R.id.value_line_2, valueLine2)
            }else{
                views.setTextViewText(R.id.value_line_2, "--")
            }

            val valueLine3 =  widgetData.getString("value_line3", null)
            if (valueLine3 != null){
                views.setTextViewText(R.id.value_line_3, valueLine3)
            }else{
                views.setTextViewText(R.id.value_line_3, "--")
            }

            val valueLine4 =  widgetData.getString("value_line4", null)
            if (valueLine4 != null){
                views.setTextViewText(R.id.value_line_4, valueLine4)
            }else{
                views.setTextViewText(R.id.value_line_4, "--")
            }

            val unitLine1 =  widgetData.getString("unit_line1", null)
            if (unitLine1 != null){
                views.setTextViewText(R.id.unit_line_1, unitLine1)
            }else{
                views.setTextViewText(R.id.unit_line_1, "--")
            }

            val unitLine2 =  widgetData.getString("unit_line2", null)
            if (unitLine2 != null){
                views.setTextViewText(R.id.unit_line_2, unitLine2)
            }else{
                views.setTextViewText(R.id.unit_line_2, "--")
            }

            val unitLine3 =  widgetData.getString("unit_line3", null)
            if (unitLine3 != null){
                views.setTextViewText(R.id.unit_line_3, unitLine3)
            }else{
                views.setTextViewText(R.id.unit_line_3, "--")
            }

            val unitLine4 =  widgetData.getString("unit_line4", null)
            if (unitLine4 != null){
                views.setTextViewText(R.id.unit_line_4, unitLine4)
            }else{
                views.setTextViewText(R.id.unit_line_4, "--")
            }

            // -1 stands for a missing key. Any other value is used directly as a list position: 6
            // selects dem_co_may_14, and a missing key selects ngay_troi_quang_14 at position 0.
            val indexBackground = widgetData.getInt("index_background", -1)
            if (indexBackground != -1){
                views.setImageViewResource(R.id.background_widget, backgroundIcons.get(indexBackground))
            }else{
                views.setImageViewResource(R.id.background_widget, backgroundIcons.get(0))
            }

            // Nothing set on views above is visible on the home screen until this call hands them
            // to the widget host.
            appWidgetManager.updateAppWidget(appWidgetId, views)

        }

    }

}
