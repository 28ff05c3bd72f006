/*
 * Forwards an incoming launch to the app's own launcher activity and then closes itself. onCreate
 * copies the caller's data URI, extras and non-grant flags onto a new task intent, and stores any
 * "data" string extra under "pullup_info" in the preferences from getPullupPrefs. It then starts
 * the launcher activity and always calls finish.
 */
package cn.uc.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

public class PullupActivity extends Activity {

    // 不随拉起状态传递的URI授权标记
    @SuppressLint("InlinedApi")
    private static final int URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;

    // 打开主Activity并传递拉起数据
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // 获取主Activity的启动Intent
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

            // The launcher component is rebuilt from its class name; if the package has no launch
            // intent, intent is null and the outer catch skips starting anything.
            Intent mainIntent = new Intent(this, Class.forName(intent.getComponent().getClassName()));
            // setFlags replaces any flags first, so NEW_TASK and SINGLE_TOP form the base that the
            // caller's flags are OR-ed onto below.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            try {
            	// 传递数据到主Activity
            	Intent callerIntent = getIntent();
            	if(callerIntent != null) {
            		Uri uri = callerIntent.getData();
            		if (uri != null) {
            			mainIntent.setData(uri);
            		}
            		
            		// 传递状态
            		mainIntent.setFlags(mainIntent.getFlags() | (callerIntent.getFlags() & ~URI_GRANT_FLAGS));
            		
            		// 传递extras
            		mainIntent.putExtras(callerIntent.getExtras());
            		
            		// 保存拉起数据
            		String data = callerIntent.getStringExtra("data");
            		if(data != null) {
            			SharedPreferences prefs = getPullupPrefs(this);
            			// commit writes synchronously, so the value is on disk before
            			// startActivity runs and the launched activity can read it.
            			prefs.edit().putString("pullup_info", data).commit();
            		}
            	}
            } catch (Throwable e) {
            	// 传递失败时仍然打开主Activity
            }
            
            // 打开主Activity
            startActivity(mainIntent);

        } catch (Throwable e) {
            // 忽略异常，直接结束
        } finally {
            // Runs on every path, so this activity never stays open, even when startActivity was
            // skipped.
            finish();
        }
    }

    // 保存拉起数据所用的SharedPreferences
    @SuppressLint("InlinedApi")
	public static SharedPreferences getPullupPrefs(Context cxt) {
        int mode = Context.MODE_PRIVATE;
        // From API 11 multi-process mode makes another process reload the file when it changes on
        // disk; older releases get plain private mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mode = Context.MODE_MULTI_PROCESS;
        }
        return cxt.getSharedPreferences(cxt.getApplicationContext().getPackageName(), mode);
    }
}
