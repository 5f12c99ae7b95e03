package com.brinenor.thermometer

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Each provider with its layout; tests index this list by widget number minus one, so keep the
 * order.
 */
val widgets: List<Pair<Class<out AppWidgetProvider>, Int>> = listOf(
    HomeWidgetProvider1::class.java to R.layout.layout_home_widget_1,
    HomeWidgetProvider2::class.java to R.layout.layout_home_widget_2,
    HomeWidgetProvider3::class.java to R.layout.layout_home_widget_3,
    HomeWidgetProvider4::class.java to R.layout.layout_home_widget_4,
    HomeWidgetProvider5::class.java to R.layout.layout_home_widget_5,
    HomeWidgetProvider6::class.java to R.layout.layout_home_widget_6
)

// The app's part: saves the widget data as the Flutter app does
fun save(data: JSONObject) {
    val editor = RuntimeEnvironment.getApplication()
        .getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().clear()
    for (key in data.keys()) {
        val value = data.get(key)
        // Ints stay ints so integer reads work; anything else, booleans and doubles included, is
        // stored as its string.
        if (value is Int) editor.putInt(key, value) else editor.putString(key, value.toString())
    }
    // commit() writes synchronously, so the provider reads this data when the next widget is
    // placed.
    editor.commit()
}

// The launcher's part: places a widget of the provider and returns its view
fun place(provider: Class<out AppWidgetProvider>, layout: Int): View {
    val manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
    return manager.getViewFor(manager.createWidget(provider, layout))
}

// One line for each view with an id: its text, or the name of the image it holds
fun render(widget: View): String {
    val resources = widget.resources
    // Only direct children are read, so views nested deeper are not listed.
    return (0 until (widget as ViewGroup).childCount).map { widget.getChildAt(it) }.mapNotNull { view ->
        val value = when {
            view is TextView -> view.text
            view is ImageView && view.drawable != null ->
                resources.getResourceEntryName(shadowOf(view.drawable).createdFromResId)
            else -> null
        }
        value?.let { "${resources.getResourceEntryName(view.id)}: $it" }
    }.joinToString("\n")
}

// The start: Robolectric is the launcher; run with -Dtest=HomeWidgetHost -Dwidget.data='{...}'
@RunWith(RobolectricTestRunner::class)
class HomeWidgetHost {
    @Test
    fun start() {
        System.getProperty("widget.data")?.let { save(JSONObject(it)) }
        for ((provider, layout) in widgets) {
            println(provider.simpleName)
            println(render(place(provider, layout)).prependIndent("  "))
        }
    }
}
