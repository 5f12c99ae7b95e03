package util

object ListUtils {
    fun toIntList(vararg values: Int): List<Int> = values.toList()
}
