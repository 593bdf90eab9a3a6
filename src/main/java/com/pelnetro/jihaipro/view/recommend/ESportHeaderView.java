/*
 * Fills the header of an e-sport match detail page and fetches its data. loadDetail requests the
 * header and reports start, result and finish through ESportHeaderCallback; on success it passes
 * the data to setData. showData then fills the views, chooses score or VS text, starts or stops a
 * one-second blink of the state flag and, when live is enabled, requests live addresses. A
 * successful address reply caches the list and reveals the live button, whose tap hands the detail
 * data and that list back to the callback.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihaipro.entity.match.ESportDetailEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.image.ScaleTypeImageTarget;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电竞详情页头部
 */
public class ESportHeaderView extends BaseBannerView {

	/**
	 * The blink timer counts down one day and ticks once a second, so a flag toggled on each tick
	 * is visible one second in two.
	 */
	private static final int ONE_DAY_MILLIS = 86400000;
	private static final int ONE_SECOND_MILLIS = 1000;
	private ESportHeaderCallback callback;
	private CountDownTimer countDownTimer;//计时器，用于状态标志闪烁

	private ImageView backgroundImage;//背景图
	private TextView timeText;//比赛时间
	private ImageView homeLogo;//左边的logo
	private ImageView awayLogo;//右边的logo
	private TextView homeNameText;//主队名称
	private TextView awayNameText;//客队名称
	private TextView scoreText;//比分

	private TextView stateText;//比赛状态
	private TextView stateFlagText;//状态标志位，用于闪烁显示
	private ImageView leagueLogo;//联赛logo
	private TextView leagueNameText;//联赛名称
	private TextView eventTypeText;//赛事轮次描述
	private TextView liveButton;//live按钮
	private ESportDetailEntity.ESportDetailData detailData;//比赛详情数据
	private ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses;//比赛live数据


	public ESportHeaderView(Activity activity, ViewGroup parent) {
		super(activity, parent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_esport_detail_header;
	}

	@Override
	protected void initViews(View view) {
		backgroundImage = (ImageView) view.findViewById(R.id.iv_event_background);
		timeText = (TextView) view.findViewById(R.id.tv_event_time);
		homeLogo = (ImageView) view.findViewById(R.id.iv_home_logo);
		awayLogo = (ImageView) view.findViewById(R.id.iv_away_logo);
		homeNameText = (TextView) view.findViewById(R.id.tv_home_name);
		awayNameText = (TextView) view.findViewById(R.id.tv_away_name);
		scoreText = (TextView) view.findViewById(R.id.tv_event_score);
		stateText = (TextView) view.findViewById(R.id.tv_event_state);
		stateFlagText = (TextView) view.findViewById(R.id.tv_event_state_flag);
		leagueLogo = (ImageView) view.findViewById(R.id.iv_league_logo);
		leagueNameText = (TextView) view.findViewById(R.id.tv_league_name);
		eventTypeText = (TextView) view.findViewById(R.id.tv_event_type);
		liveButton = (TextView) view.findViewById(R.id.tv_video_live);


		backgroundImage.setImageResource(R.drawable.esport_bg_default);
		// The button only becomes visible once liveAddresses holds a non-empty list, so a tap
		// passes cached addresses; without a callback the tap is ignored.
		liveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback == null){
					return;
				}
				callback.onLiveAddressLoaded(detailData,liveAddresses);
			}
		});
	}

	@Override
	protected void bindData(Object obj) {
		showData((ESportDetailEntity.ESportDetailData) obj);
	}

	protected void showData(ESportDetailEntity.ESportDetailData detailData) {
		// Stored first because startBlinking below reads this field rather than the argument.
		this.detailData = detailData;
		int gameId = detailData.getGame_id();
		backgroundImage.setImageResource(EsportUtils.getGameBackgroundRes(gameId));

		//比赛时间 MM-dd HH:mm
		long time = StringUtils.parseLongOrDefault(detailData.getEvent_time(),0L);
		// event_time is read as seconds and scaled to milliseconds; an unparsable value falls back
		// to 0.
		timeText.setText(DateUtils.formatWithPattern(time*1000,"MM-dd HH:mm"));

		//主客队logo和名称
		int logoDefaultRes = EsportUtils.getGameLogoRes(gameId);
		ImageLoader.loadImageFitView(homeLogo,detailData.getHome_icon(),logoDefaultRes, R.drawable.mask_polygon, 1, null,false);
		ImageLoader.loadImageFitView(awayLogo,detailData.getAway_icon(),logoDefaultRes, R.drawable.mask_polygon, 1, null,false);
		homeNameText.setText(detailData.getHome_name());
		awayNameText.setText(detailData.getAway_name());

		//默认状态
		stateFlagText.setVisibility(View.INVISIBLE);
		// Reset on every bind: the flag only shows while blinking, and the live button only after
		// a later address reply.
		liveButton.setVisibility(View.GONE);

		//比分和状态
		int eventState = detailData.getEvent_state();
		// Three cases: a state passing isCsgo shows the score and blinks, one passing isMinusOne
		// shows the score without blinking, and any other shows VS.
		if (EsportUtils.isCsgo(eventState)) {

			//显示比分，闪烁标识
			scoreText.setText(detailData.getHome_score() + " : " + detailData.getAway_score());
			startBlinking();

		} else if (EsportUtils.isMinusOne(eventState)) {

			//显示比分
			scoreText.setText(detailData.getHome_score() + " : " + detailData.getAway_score());
			stopBlinking();

		} else {

			//否则显示VS
			scoreText.setText("VS");
			stopBlinking();

		}
		stateText.setText(EsportUtils.getStatusText(eventState));

		//联赛信息
		ScaleTypeImageTarget imageTarget = new ScaleTypeImageTarget(leagueLogo,
				ImageView.ScaleType.FIT_XY,ImageView.ScaleType.CENTER_INSIDE, false, true);
		ImageLoader.loadImage(leagueLogo,detailData.getTournaments_icon(),
				R.drawable.esport_league_logo_default,imageTarget,false);
		leagueNameText.setText(detailData.getTournaments_name());
		eventTypeText.setText(detailData.getEvent_type());

		//比赛有直播时加载live地址
		if (MatchListConfig.isZqLive() && detailData.getLive() == 1) {
			// Only requested when MatchListConfig.isZqLive() holds and live equals 1; otherwise
			// the button stays hidden from the reset above.
			loadLiveAddress(detailData.getEvent_id());
		}

	}

	/**
	 * 释放资源
	 */
	@Override
	public void release(){
		// Only the callback is cleared here; pending request handlers then find it null and skip
		// their reports.
		if (callback != null){
			setCallback(null);
			callback = null;
		}
	}

	/**
	 * 更换图片
	 */
	public void updateGameImages(int gameId){
		// -1 means no game is known, so nothing changes.
		if (gameId == -1){
			return;
		}
		if (backgroundImage != null){
			backgroundImage.setImageResource(EsportUtils.getGameBackgroundRes(gameId));
		}
		if (homeLogo != null && awayLogo != null){
			int logoDefaultRes = EsportUtils.getGameLogoRes(gameId);
			// When no default logo exists, the background is already updated but the two logos
			// keep their current images.
			if (logoDefaultRes == -1){
				return;
			}
			homeLogo.setImageResource(logoDefaultRes);
			awayLogo.setImageResource(logoDefaultRes);
		}
	}

	/**
	 * 更新直播按钮状态
	 */
	private void updateLiveButton(ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses){
		if (liveButton == null){
			return;
		}
		// A null or empty reply hides the button and leaves any earlier cached list in place; a
		// non-empty one replaces the cache.
		if (liveAddresses == null ||liveAddresses.size() ==0){
			//没有live信息，不显示直播
			liveButton.setVisibility(View.GONE);
		}else {
			//可以显示live按钮
			liveButton.setVisibility(View.VISIBLE);
			//缓存获取的live地址
			this.liveAddresses = liveAddresses;
		}
	}

	/**
	 * 调整显示时间的位置
	 */
	public void offsetTimeTop(int offset){
		if (timeText == null){
			return;
		}
		if (timeText.getLayoutParams() instanceof RelativeLayout.LayoutParams){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
			// The offset adds to the current margin, so two calls with 10 px move the time 20 px
			// further down.
			params.topMargin += offset;
			timeText.setLayoutParams(params);
		}
	}

	/**
	 * 设置内容回调
	 */
	public void setCallback(ESportHeaderCallback callback) {
		this.callback = callback;
	}

	/**
	 * 开始闪烁提示
	 */
	public void startBlinking(){
		if (stateFlagText == null){
			return;
		}
		if (detailData == null){
			return;
		}
		final int eventState = detailData.getEvent_state();
		// Only states passing isCsgo blink, and this check needs detailData to be set first.
		if (!EsportUtils.isCsgo(eventState)){
			return;
		}
		// Built once and reused: later calls cancel and restart the same countdown, which resets
		// its one-day span.
		if (countDownTimer == null){

			countDownTimer = new CountDownTimer(ONE_DAY_MILLIS,ONE_SECOND_MILLIS) {
				@Override
				public void onTick(long millisUntilFinished) {
					// eventState is captured when the timer is first built and has already passed
					// isCsgo, so each tick in effect tests whether the app is in the foreground;
					// if it is not, the flag is hidden and the timer is cancelled until a later
					// startBlinking.
					if (EsportUtils.isCsgo(eventState) && AppUtils.isAppActiveForeground()){
						if (stateFlagText.getVisibility() == View.VISIBLE){
							stateFlagText.setVisibility(View.INVISIBLE);
						}else {
							stateFlagText.setVisibility(View.VISIBLE);
						}
					}else {
						stateFlagText.setVisibility(View.INVISIBLE);
						stopBlinking();
					}
				}
				@Override
				public void onFinish() {
					// After the full day the timer is dropped, so the next startBlinking builds a
					// fresh one.
					countDownTimer = null;//置空，重新开始
				}
			};
		}
		countDownTimer.cancel();
		countDownTimer.start();

	}

	/**
	 * 停止闪烁
	 */
	public void stopBlinking(){
		if (countDownTimer != null){
			countDownTimer.cancel();
		}
	}

	/**
	 * 加载数据
	 */
	public void loadDetail(String eventId,String eventUrl){
		// event_id and uid are added to the public parameters, and uid takes the eventUrl
		// argument.
		HashMap<String, String> params = BaseEntity.createPublicParams();
		params.put("event_id", eventId);
		params.put("uid", eventUrl);
		String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST,"/esport/header"});
		ESportDetailEntity entity = new ESportDetailEntity();
		new HttpRequest(url, requestTag,params, entity, 0).build().execute(new EntityResponseHandler() {
			@Override
			public void onFinish(int request) {
				if (callback != null) {
					// onRequestFinished runs from onFinish, which HttpManager calls after onSuccess or
					// onFailure.
					callback.onRequestFinished();
				}
			}

			@Override
			public void onSuccess(IEntity response, int request) {
				ESportDetailEntity entity= (ESportDetailEntity) response;
				ESportDetailEntity.ESportDetailData detailData = null;
				if (entity != null) {
					// errno 0 marks success; any other value shows the server message or a
					// fallback string, and detailData stays null.
					if (entity.getErrno() == 0) {
						detailData = entity.getData();
						setData(detailData);
					} else {
						AppUtils.showToastOrRes(entity.getErrmsg(), R.string.request_error);
					}
				}
				// onDataLoaded receives null when the response is null or carries an error, just
				// as it does on a network failure.
				if (callback != null) {
					callback.onDataLoaded(detailData);
				}
			}

			@Override
			public void onFailure(okhttp3.Call call, Exception exception, int request) {
				if (callback != null) {
					callback.onDataLoaded(null);
				}
			}
			@Override
			public void onBeforeRequest(okhttp3.Response response, int request) {
				if (callback != null) {
					// onLoadStarted is sent from onBeforeRequest, that is, before the request is
					// queued.
					callback.onLoadStarted();
				}
			}
		});
	}

	/**
	 * 获取live地址
	 */
	private void loadLiveAddress(String eventId){
		MatchLiveAddressEntity entity = new MatchLiveAddressEntity();
		// The entity builds the parameters for this event, and type is fixed to 3.
		Map map = entity.getParamMap(eventId);
		map.put("type","3");
		String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST,"/match/getLiveAddress"});
		new HttpRequest(url, requestTag,map, entity, 0).build().execute(new EntityResponseHandler() {
			@Override
			public void onSuccess(IEntity response, int request) {
				MatchLiveAddressEntity entity = (MatchLiveAddressEntity) response;
				// A null or error reply leaves the live button as it is.
				if (entity == null || entity.getErrno() != 0){
					return;
				}
				ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses = entity.getData();
				updateLiveButton(liveAddresses);
			}

			@Override
			public void onFailure(okhttp3.Call call, Exception exception, int request) {

			}
		});
	}

	/**
	 * Receives the header's load lifecycle: onLoadStarted before the request, onDataLoaded with
	 * the data or null, onRequestFinished last, and onLiveAddressLoaded when the live button is
	 * tapped.
	 */
	public interface ESportHeaderCallback{

		void onLoadStarted();

		void onDataLoaded(ESportDetailEntity.ESportDetailData detailData);

		void onLiveAddressLoaded(ESportDetailEntity.ESportDetailData detailData, List<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses);

		void onRequestFinished();

	}

}
