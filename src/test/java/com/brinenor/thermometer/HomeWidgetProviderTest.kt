/*
 * Checks under Robolectric that the six home widget providers show saved data, open MainActivity
 * when tapped and send the unit button's uri to the background receiver. Each case saves a
 * JSONObject with save, places a widget with place and compares render's output, one "id: value"
 * line per child view in child order, with text built from the now, forecast and lines fragments.
 * Because save clears the preferences first, each case sees only what it saved.
 */
package com.brinenor.thermometer

import android.appwidget.AppWidgetProvider
import android.os.Looper
import android.view.View
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeWidgetProviderTest {
    // Each text the widgets read saved under its own key, and the indexes of the icons and background
    private val weather = JSONObject(
        (listOf("name_city", "temperature_now", "des_weather", "min_temperature_now", "max_temperature_now") +
            (1..4).flatMap {
                // For it = 2 this adds keys such as title_line_2, value_line2 and unit_line2.
                // associateWith maps every key to itself, so a text view shows the name of the key
                // it read.
                listOf("title_line_$it", "value_line$it", "unit_line$it", "title_weather_$it",
                    "min_temperature_$it", "max_temperature_$it")
            }).associateWith { it } +
            mapOf("index_weather_now" to 11, "index_background" to 8, "index_weather_1" to 1,
                "index_weather_2" to 2, "index_weather_3" to 3, "index_weather_4" to 4)
    )

    /**
     * These are the opening lines of widgets 1, 2, 3 and 6, in child order.
     */
    private val now = """
        background_widget: dem_mua
        btn_change_unit: °C / °F
        img_weather: weather_61
        txt_name_city: name_city
        txt_temperature: temperature_now
    """.trimIndent()

    /**
     * Each of the four days adds an icon, a title, a min and a max line.
     */
    private val forecast = (1..4).joinToString("\n") {
        """
        img_weather_$it: ${listOf("weather_01", "weather_02", "weather_03", "weather_45")[it - 1]}
        txt_title_weather_$it: title_weather_$it
        txt_min_temperature_$it: min_temperature_$it
        txt_max_temperature_$it: max_temperature_$it
        """.trimIndent()
    }

    /**
     * All four titles come first, then all values, then all units. For example, view "unit_line_"
     * with key "unit_line" yields "unit_line_1: unit_line1".
     */
    private fun lines(title: String, value: String, unit: String) =
        listOf(title to "title_line_", value to "value_line", unit to "unit_line").joinToString("\n") { (view, key) ->
            (1..4).joinToString("\n") { "$view$it: $key$it" }
        }

    /**
     * The provider reads the preferences when the widget is placed, so saving must come first.
     */
    private fun shows(provider: Class<out AppWidgetProvider>, layout: Int): String {
        save(weather)
        return render(place(provider, layout))
    }

    @Test
    fun widget1ShowsSavedWeather() = assertEquals(
        "$now\ntxt_des_weather: des_weather\ntxt_min_temperature: min_temperature_now\n" +
            "txt_max_temperature: max_temperature_now",
        shows(HomeWidgetProvider1::class.java, R.layout.layout_home_widget_1)
    )

    /**
     * Widget 2's title and value view ids carry no underscore before the digit.
     */
    @Test
    fun widget2ShowsSavedWeather() = assertEquals(
        "$now\n${lines("title_line", "value_line", "unit_line_")}",
        shows(HomeWidgetProvider2::class.java, R.layout.layout_home_widget_2)
    )

    /**
     * Only the background name changes, to its _14 form.
     */
    @Test
    fun widget3ShowsSavedWeather() = assertEquals(
        "$now\ntxt_des_weather: des_weather".replace("dem_mua", "dem_mua_14"),
        shows(HomeWidgetProvider3::class.java, R.layout.layout_home_widget_3)
    )

    /**
     * Widget 4 has no city, temperature or current icon lines.
     */
    @Test
    fun widget4ShowsSavedForecast() = assertEquals(
        "background_widget: dem_mua_14\nbtn_change_unit: °C / °F\n$forecast",
        shows(HomeWidgetProvider4::class.java, R.layout.layout_home_widget_4)
    )

    /**
     * Widget 5 has no unit button.
     */
    @Test
    fun widget5ShowsSavedLines() = assertEquals(
        "background_widget: dem_mua_14\n${lines("title_line_", "value_line_", "unit_line_")}",
        shows(HomeWidgetProvider5::class.java, R.layout.layout_home_widget_5)
    )

    @Test
    fun widget6ShowsSavedWeatherLinesAndForecast() = assertEquals(
        "$now\ntxt_des_weather: des_weather\n${lines("title_line_", "value_line_", "unit_line_")}\n$forecast",
        shows(HomeWidgetProvider6::class.java, R.layout.layout_home_widget_6)
    )

    @Test
    fun tapOnAnyWidgetOpensMainActivity() {
        for ((provider, layout) in widgets) {
            place(provider, layout).findViewById<View>(R.id.widget_container)!!.performClick()
            // nextStartedActivity pops the intent that the click started. The provider name in the
            // message identifies which widget failed.
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(provider.simpleName, MainActivity::class.java.name, started.component!!.className)
        }
    }

    @Test
    fun changeUnitButtonSendsUriToBackgroundReceiver() {
        // Widget 5 is left out because it has no btn_change_unit view.
        for ((provider, layout) in listOf(1, 2, 3, 4, 6).map { widgets[it - 1] }) {
            // Clearing the log lets each widget's assertion see only its own broadcast.
            ShadowLog.clear()
            place(provider, layout).findViewById<View>(R.id.btn_change_unit)!!.performClick()
            // The broadcast reaches the receiver only once the main looper runs.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(
                provider.simpleName,
                listOf("background callback: thermometer://change_unit_temperature"),
                ShadowLog.getLogsForTag("HomeWidget").map { it.msg }
            )
        }
    }

    @Test
    fun atNightOnlyTheFirstThreeIconsTakeTheirNightForm() {
        for ((provider, layout) in listOf(1, 2, 3, 6).map { widgets[it - 1] }) {
            for ((index, icon) in listOf(2 to "weather_02_n", 3 to "weather_03")) {
                // This replaces all saved data, so only is_day and the current icon index are set.
                save(JSONObject(mapOf("is_day" to 0, "index_weather_now" to index)))
                val shown = render(place(provider, layout)).lines()
                // shown[2] is img_weather, after background_widget and btn_change_unit. That is
                // why widgets 4 and 5, which lack this line, are skipped.
                assertEquals(provider.simpleName, "img_weather: $icon", shown[2])
            }
        }
    }

    @Test
    fun withNothingSavedWidgetsShowPlaceholdersAndFirstIcons() {
        for ((provider, layout) in widgets) {
            for (line in render(place(provider, layout)).lines()) {
                val (view, value) = line.split(": ")
                val expected = when {
                    view == "txt_name_city" -> "City not set yet"
                    view == "btn_change_unit" -> "°C / °F"
                    view.startsWith("img_weather") -> "weather_00"
                    // Layouts whose background already carries the _14 suffix expect the _14
                    // placeholder.
                    view == "background_widget" -> if (value.endsWith("_14")) "ngay_troi_quang_14" else "ngay_troi_quang"
                    else -> "--"
                }
                assertEquals("${provider.simpleName} $view", expected, value)
            }
        }
    }
}
