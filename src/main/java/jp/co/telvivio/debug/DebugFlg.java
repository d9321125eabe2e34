package jp.co.telvivio.debug;

/**
 * Debug mode switch for the screens. Off in this build, like DebugLog's own flag.
 */
public class DebugFlg {

  // デバッグモード.
  private static final boolean DEBUG_MODE = false;

  /**
   * デバッグモードの判別.
   * @return
   */
  public static boolean isDebugMode() {
    return DEBUG_MODE;
  }
}
