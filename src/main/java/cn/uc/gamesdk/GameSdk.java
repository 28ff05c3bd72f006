package cn.uc.gamesdk;

import cn.gundam.sdk.shell.ISdk;

/**
 * The object handed to the SDK's delegate; the ISdk proxy implements its interfaces.
 */
public class GameSdk implements ISdk {
}
