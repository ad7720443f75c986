/*
 * One cached pool shared by requests and uploads. It reuses idle threads and starts a new thread
 * when none is idle.
 */
package brasaria.android.voice.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Brasaria_ThreadPoolExecutor {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void executeOnExecutor(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}
