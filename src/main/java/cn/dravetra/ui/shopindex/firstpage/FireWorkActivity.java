/*
 * Shows a full-screen, title-less MyView and closes itself 10 seconds after creation using a
 * one-shot Timer task.
 */
package cn.dravetra.ui.shopindex.firstpage;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.dravetra.BaseActivity;

import com.fireview.MyView;

import java.util.Timer;
import java.util.TimerTask;

public class FireWorkActivity extends BaseActivity {
	private Timer timer = new Timer();
	  static final String LOG_TAG = FireWorkActivity.class.getSimpleName();
	  static int SCREEN_W = 480;
	  static int SCREEN_H = 800;
	  MyView fireworkView;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    fireworkView = new MyView(this);
	    setContentView(fireworkView);
	    setTimerTask();
	  }

	  @Override
	  protected void onDestroy() {
		  // Cancelling the timer stops a pending close task from calling finish after the activity
		  // is already destroyed.
		  timer.cancel();
	    super.onDestroy();
	    // The view is told to stop only if it reports that it is still running.
	    if (fireworkView.isRunning()) fireworkView.setRunning(false);
	  }

	  private void setTimerTask() {
		  TimerTask task = new TimerTask() {
			  @Override
			  public void run() {
				  // This runs on the Timer's background thread, not the UI thread.
				  finish();
			  }
		  };
		  // The delay is in milliseconds: 10000 ms is 10 seconds, and the task runs once.
		  timer.schedule(task, 10000);
	}
	}
