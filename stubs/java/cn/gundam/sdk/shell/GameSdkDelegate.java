/*
 * Stand-in for the SDK's delegate, which lives in the SDK apk that can't be had here. It forwards
 * each call made on the ISdk proxy to the object that it was given and logs the call through the
 * recorder that the shell handed it.
 */
package cn.gundam.sdk.shell;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class GameSdkDelegate implements InvocationHandler {

	public final Object target;
	public final Context context;
	public final ILogRecorder recorder;

	public GameSdkDelegate(Object target, Context context, ILogRecorder recorder) {
		this.target = target;
		this.context = context;
		this.recorder = recorder;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		recorder.d("GameSdkDelegate", "invoke", method.getName());
		recorder.statEv("sdk_call", method.getName(), 0);
		return method.invoke(target, args);
	}
}
