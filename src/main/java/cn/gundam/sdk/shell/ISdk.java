package cn.gundam.sdk.shell;

/**
 * The SDK as the game sees it: SdkLoader hands back a proxy of it whose calls go to the
 * delegate loaded from the SDK apk.
 */
public interface ISdk {
}
