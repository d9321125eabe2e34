package jp.co.telvivio.debug;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Every method here is gated by the same constant flag. While it is false, nothing is logged or
 * shown.
 */
public class DebugLog {
  
  // デバッグログリリースタグ.
  private static final String DEBUG_LOG_TAG = "DEBUG_LOG";

  // ログ出力モード.
  private static final Boolean DEBUG_LOG_WRITE = false;

  /**
   * Info出力.
   * @param _info
   */
  public static void i(String _info) {
    if(isDebugMode()) {
      Log.i(DEBUG_LOG_TAG, _info);
    }
  }

  /**
   * Info出力.
   * @param _tag
   * @param _info
   */
  public static void i(String _tag, String _info) {
    if(isDebugMode()) {
      Log.i(_tag, _info);
    }
  }

  /**
   * Debug出力.
   * @param _debug
   */
  public static void d(String _debug) {
    if(isDebugMode()) {
      Log.d(DEBUG_LOG_TAG, _debug);
    }
  }

  /**
   * Debug出力.
   * @param _tag
   * @param _debug
   */
  public static void d(String _tag, String _debug) {
    if(isDebugMode()) {
      Log.d(_tag, _debug);
    }
  }

  /**
   * Error出力.
   * @param _error
   */
  public static void e(String _error) {
    if(isDebugMode()) {
      Log.e(DEBUG_LOG_TAG, _error);
    }
  }

  /**
   * Error出力.
   * @param _tag
   * @param _error
   */
  public static void e(String _tag, String _error) {
    if(isDebugMode()) {
      Log.e(_tag, _error);
    }
  }

  /**
   * Toast出力.
   * @param context
   * @param text
   * @param duration
   */
  public static void toast(Context context, CharSequence text, int duration) {
    if(isDebugMode()) {
      // A toast needs a context and is shown only in debug mode.
      Toast t = Toast.makeText(context, text, duration);
      t.show();
    }
  }

  /**
   * デバッグモードの判別.
   * @return
   */
  private static boolean isDebugMode() {
    return DEBUG_LOG_WRITE;
  }
}
