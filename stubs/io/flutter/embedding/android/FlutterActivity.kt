// Stand-in for Flutter's FlutterActivity (io.flutter:flutter_embedding): a plain Activity,
// since Flutter's engine, which would run the app's Dart UI, is not served here.
package io.flutter.embedding.android

import android.app.Activity

/**
 * Unlike Flutter's, this empty subclass starts no engine and shows no Dart UI.
 */
open class FlutterActivity : Activity()
