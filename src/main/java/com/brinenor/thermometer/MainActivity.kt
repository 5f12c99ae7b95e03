/*
 * Declares the app's launch activity, a FlutterActivity with nothing added.
 */
package com.brinenor.thermometer

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
