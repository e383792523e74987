/*
 * Runs a BaseService's data fetch on a shared background pool and reports back on the thread that
 * called loadData. The constructor builds the static pool once. loadData creates a Handler and
 * queues a task that calls updateData or getMoreData. The Handler then shows a toast after an
 * IOException and passes the service to the callback in every case.
 */
package cn.dravetra.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.dravetra.service.BaseService;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 集中处理需要进行网络连接访问的操作
 * 使用的是线程池的执行机制
 */
public class NetDataLoader {
	private static final String TAG="NetAccessUtil";
	private static ThreadPoolExecutor executor;
	public interface DataCallback {
		public void dataLoaded(BaseService baseService);
	}
	
	public NetDataLoader() {
		super();
		// Double-checked creation: the first constructor call builds the pool, and every later
		// instance shares it.
		if (executor == null) {
			synchronized (NetDataLoader.class) {
				if (executor == null) {
					ThreadFactory tf = new ThreadFactory() {
						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							t.setPriority(Thread.NORM_PRIORITY - 1);
							return t;
						}
					};
					// Three fixed threads at one below normal priority. The queue is unbounded, so
					// extra requests wait rather than being rejected.
					executor = new ThreadPoolExecutor(3, 3, 0,
							TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>(),tf);
					Log.i(TAG,"Executor Create!!");
				}
			}
		}
	}
	
	public void loadData(final BaseService baseSevice,final DataCallback dataCallback,final int type){
		// A Handler built with no arguments binds to the calling thread's Looper. loadData
		// therefore needs a thread with a Looper, and the callback and toast run on that thread.
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message message){
				if(message.what==0){
					dataCallback.dataLoaded((BaseService) message.obj);
				}
				else if(message.what==1){
					Toast toast=Toast.makeText(baseSevice.getComtext(), "网络断了哦，检查一下您的网络吧", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		};
		executor.execute(new Runnable(){
			@Override
			public void run() {
				try {
					// Type 0 refreshes and type 1 loads more; any other value runs nothing but
					// still reports back.
					switch(type){
						case 0:baseSevice.updateData();break;
						case 1:baseSevice.getMoreData();break;
					}
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					Log.e(TAG,"网络异常:"+e.getMessage());
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after any failure as well, so dataLoaded always runs. After an IOException
				// it follows message 1, so the toast is queued first.
				Message message=handler.obtainMessage(0,baseSevice);
				handler.sendMessage(message);
			}
		});
	}
}
