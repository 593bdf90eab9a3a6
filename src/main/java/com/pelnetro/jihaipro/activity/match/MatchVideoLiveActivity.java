/*
 * Plays a match's live video in a full-screen web view whose title shows the two teams and the
 * score. The names, score and match id come from the intent. A broadcast receiver updates the
 * score in the title when an update for the same match arrives. An accelerometer listener switches
 * between the two landscape orientations as the device turns. Both are registered in initData and
 * released in onDestroy, and the web view is paused in onStop and resumed only after such a pause.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.entity.match.FootballLiveEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.ShareUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.SwitchWebView;
import com.umeng.analytics.MobclickAgent;

public class MatchVideoLiveActivity extends BrowserActivity {

	public static final String EXTRA_MATCH_TYPE = "match_type";
	public static final String EXTRA_HOME_NAME = "home_name";
	public static final String EXTRA_AWAY_NAME = "away_name";
	public static final String EXTRA_SCORE = "score";
	public static final String EXTRA_MATCH_ID = "match_id";

	private TextView titleView;
	private String homeName;
	private String awayName;
	private String score;
	private String matchId;
	private int matchType;
	private LiveDetailReceiver detailReceiver;
	/**
	 * Set when onStop pauses the web view, so onResume resumes it only after a real pause.
	 */
	private boolean resumeOnReturn;
	private OrientationSensorListener orientationListener;

	@Override
	protected void initViews() {
		super.initViews();
		useWebTitle = false;
		hasShareData = true;
		Intent intent = getIntent();
		// The names are padded with spaces here, so titles read "Home VS Away" or "Home 2:1 Away"
		// without adding spaces later.
		homeName = intent.getStringExtra(EXTRA_HOME_NAME) + " ";
		awayName = " " + intent.getStringExtra(EXTRA_AWAY_NAME);
		score = intent.getStringExtra(EXTRA_SCORE);
		matchId = intent.getStringExtra(EXTRA_MATCH_ID);
		matchType = intent.getIntExtra(EXTRA_MATCH_TYPE, 1);
		if (TextUtils.isEmpty(homeName) || TextUtils.isEmpty(awayName)) {
			finish();
		}
		// showShare is false before initData runs, so the right-hand share view is hidden.
		showShare = false;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Android requires the window feature to be requested before setContentView, which
		// follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_browser_video);
		findViewById(R.id.lly_left).setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		// An empty score shows VS between the names; otherwise the score sits between the padded
		// names.
		if (TextUtils.isEmpty(score)) {
			titleView.setText(homeName + "VS" + awayName);
		} else {
			titleView.setText(homeName + score
					+ awayName);
		}
		rightExpendView = findViewById(R.id.lly_right_expend);
		rightExpendView.setOnClickListener(this);
		if (showShare) {
			rightExpendView.setVisibility(View.VISIBLE);
		} else {
			rightExpendView.setVisibility(View.GONE);
		}
		webView = (SwitchWebView)findViewById(R.id.web_view);
		refreshLayout = (MySwipeRefreshLayout)findViewById(R.id.refresh_layout);
		if (pullRefresh) {
			// The refresh layout asks isWebTop whether the web view can scroll up, and a pull
			// reloads the page.
			refreshLayout
					.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
						@Override
						public boolean canChildScrollUp() {
							return isWebTop();
						}
					});
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					webView.reload();
				}
			});
		} else {
			refreshLayout.setEnabled(false);
		}
		android.hardware.SensorManager sm = (android.hardware.SensorManager) getSystemService(Context.SENSOR_SERVICE);
		android.hardware.Sensor s = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		orientationListener = new OrientationSensorListener(this);
		sm.registerListener(orientationListener, s, android.hardware.SensorManager.SENSOR_DELAY_UI);
		detailReceiver = new LiveDetailReceiver();
		IntentFilter detailFilter = new IntentFilter("com.pelnetro.jihai.update.match.detail");
		registerReceiver(detailReceiver, detailFilter);
	}

	@Override
	protected void loadData() {
		super.loadData();
		setShareData(ShareUtils.buildShareEntity(homeName, awayName, matchType));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume after launch skips this, because the flag starts false.
		if (webView != null && resumeOnReturn) {
			webView.onResume();
		}
		resumeOnReturn = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (webView != null) {
			webView.onPause();
			resumeOnReturn = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver and the sensor listener registered in initData.
		unregisterReceiver(detailReceiver);
		if (orientationListener != null) {
			((android.hardware.SensorManager) getSystemService(Context.SENSOR_SERVICE))
					.unregisterListener(orientationListener);
		}
	}

	/**
	 * 更新比分信息.
	 * @param footballLiveEntity
	 */
	private void updateScore(FootballLiveEntity footballLiveEntity) {
		if (null != footballLiveEntity) {
			int status = footballLiveEntity.getMatchState();
			StringBuilder builder = new StringBuilder();
			if (MatchTextUtils.isActiveStatus(status)) {
				// For a home score of 2 and an away score of 1, the new score reads 2:1.
				String newScore = builder.append(footballLiveEntity.getHomeScore())
						.append(":").append(footballLiveEntity.getAwayScore()).toString();
				// The title changes only when a launch score existed and differs from the new one.
				// The score field is never reassigned, so each update is compared with the launch
				// value.
				if(!TextUtils.isEmpty(score) && !score.equals(newScore)) {
					titleView.setText(homeName + newScore + awayName);
				}
			}
		}
	}

	/**
	 * Turns accelerometer readings into a screen angle and asks the activity for one of the two
	 * landscape orientations.
	 */
	public static class OrientationSensorListener implements SensorEventListener{
		public static final int ORIENTATION_UNKNOWN = -1;
		private static final int ORIENTATION_DEGREE_0 = 0;
		private static final int ORIENTATION_DEGREE_90 = 1;
		private static final int ORIENTATION_DEGREE_180 = 2;

		private Activity activity;

		public OrientationSensorListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float v[] = event.values;
			int orientation = ORIENTATION_UNKNOWN;
			float x = -v[0];
			float y = -v[1];
			float z = -v[2];
			float magnitude = x*x + y*y;
			// An angle is worked out only when the squared horizontal part of gravity is at least
			// a quarter of z squared. Near flat, orientation stays -1 and no branch below matches.
			if (magnitude * 4 >= z*z) {
				// 57.29578 converts radians to degrees, and the result becomes a clockwise angle
				// wrapped into 0 to 359. Upright in portrait, values near (0, 9.8, 0) give
				// atan2(9.8, 0) = 90 degrees and orientation 0.
				float angle = (float) Math.atan2(-y, x) * 57.29578F;
				orientation = 90 - Math.round(angle);
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
			if (null == activity) {
				return;
			}
			// Values near (-9.8, 0, 0) give orientation 90 and reverse landscape, and values near
			// (9.8, 0, 0) give 270 and landscape. The 135 to 225 band, the exact boundaries and
			// upright portrait change nothing, and no branch asks for portrait.
			if (orientation > 45 && orientation
					< 135) {
				activity.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			} else if (orientation > 135
					&& orientation < 225) {

			} else if (orientation > 225
					&& orientation < 315) {
				activity.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}

	/**
	 * 赛事信息更新广播.
	 */
	class LiveDetailReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent data) {
			// Updates arrive as a parcelable under match_detail_header, and only one whose match
			// id equals this screen's changes the title.
			FootballLiveEntity headerData = data.getParcelableExtra("match_detail_header");
			if (null != headerData) {
				String targetMatchId = headerData.getMatchId();
				//赛事标识相同.
				if(!TextUtils.isEmpty(matchId) && matchId.equals(targetMatchId)){
					updateScore(headerData);
				}
			}
		}
	}

	public static void start(Activity activity, String url, String homeName, String awayName,
								String score, String matchId, int matchType) {
		if (null == activity) {
			return;
		}
		// A null or blank url shows a toast instead of opening the screen, and the analytics event
		// is sent only when the screen opens.
		if (null != url && url.trim().length() > 0) {
			Intent intent = new Intent(activity, MatchVideoLiveActivity.class);
			intent.putExtra("url", url);
			intent.putExtra(EXTRA_HOME_NAME, homeName);
			intent.putExtra(EXTRA_AWAY_NAME, awayName);
			intent.putExtra(EXTRA_SCORE, score);
			intent.putExtra(EXTRA_MATCH_ID, matchId);
			intent.putExtra(EXTRA_MATCH_TYPE, matchType);
			activity.startActivity(intent);
			MobclickAgent.onEvent(activity, "match_live_play");
		} else {
			AppUtils.showToast("URL链接无效");
		}
	}
}
