/*
 * Walks the screens reached from the main screen's mine tab as the logged-in user 42: each step
 * clicks a view, catches the intent it starts and builds that activity from the intent. A shared
 * AppTestSupport server answers each path from its answers map and records request bodies by path
 * in bodies, which the tests read to check form fields. setUp starts the server and logs in, and
 * tearDown logs out and stops the server, so no test starts with another's session or answers.
 * Answers a screen loads on start must be put before that screen is built; answers for an action
 * may be put just before its click.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.AppTestSupport;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.activity.login.LoginActivity;
import com.pelnetro.jihaipro.activity.mine.security.AccountSeurityActvity;
import com.pelnetro.jihaipro.activity.mine.security.ChangePasswordActivity;
import com.pelnetro.jihaipro.activity.mine.security.ChangePhoneNumActivity;
import com.pelnetro.jihaipro.activity.mine.security.PhoneNumberActivity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.service.UpdateApkService;
import com.pelnetro.jihaipro.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "我的"标签打开的页面：账号安全（手机号、修改密码）、消息、关注粉丝收藏发言、设置关于与升级。
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * One server per test instance; an answer can be replaced mid-test, and later requests to that
     * path get the new one.
     */
    private final AppTestSupport server = new AppTestSupport();

    @Before
    public void setUp() throws Exception {
        server.start(true);
        // The logged-in user has uid 42, which the later speak answers also carry.
        logIn("{\"uid\":\"42\",\"nickname\":\"球迷\",\"JH\":\"s3ss10n\",\"mp\":\"-1\"}");
        // /user/info supplies the bound mobile number and the wechat nickname that the security
        // page shows.
        server.answers.put("/user/info", "{\"errno\":0,\"data\":{\"uid\":\"42\",\"nickname\":\"球迷\",\"mp\":\"-1\","
                + "\"mobile\":\"13800138000\",\"wx\":{\"nickname\":\"微信球迷\"}}}");
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logout();
        server.shutdown();
    }

    /** The main screen showing the mine tab of the logged-in user. */
    private static MainTabActivity mineTab() throws Exception {
        // The main screen is settled before the tab click so its own start-up requests finish
        // first.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle(10);
        main.findViewById(R.id.tab_mine).performClick();
        settle(10);
        // Clearing what the main screen started during setup leaves open to see only the intent
        // its own click starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Clicks the view and returns what it starts, checking the screen. */
    private static Intent open(Activity activity, int id, Class<?> expected) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity gives null when the click starts nothing, and the next line then
        // fails with a NullPointerException rather than an assertion message.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        // Every screen is built through setup and settled, so assertions see the data it loads on
        // start.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(10);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    /** The rows of the list, without its header and footer. */
    private static int rows(ListView list) {
        // Headers and footers count in the adapter too: a list with one item and one footer has a
        // count of 2 and 1 row.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String page(String items) {
        // One page with currentPage and pageCount both 1, so the paging lists ask for nothing
        // more.
        return "{\"errno\":0,\"data\":{\"items\":[" + items + "],\"_meta\":{\"currentPage\":1,\"pageCount\":1}}}";
    }

    @Test
    public void accountSecurityShowsThePhoneChangesItAndChangesThePassword() throws Exception {
        SetActivity set = start(SetActivity.class, open(mineTab(), R.id.linear_settings, SetActivity.class));
        AccountSeurityActvity security = start(AccountSeurityActvity.class,
                open(set, R.id.account_safety, AccountSeurityActvity.class));
        // Both values come from the /user/info answer put in setUp.
        assertEquals("13800138000", text(security, R.id.tv_bind_phone_status));
        assertEquals("微信球迷", text(security, R.id.tv_wechat_nickname));
        // With a wechat nickname present, the bind button is hidden.
        assertEquals(View.GONE, security.findViewById(R.id.bt_bind_wechat).getVisibility());

        // The bound number, masked, and a new one in its place.
        PhoneNumberActivity phone = start(PhoneNumberActivity.class,
                open(security, R.id.bind_phone_status_layout, PhoneNumberActivity.class));
        // The bound number has its middle three digits masked: 13800138000 shows as 138***38000.
        assertEquals("已绑定手机138***38000", text(phone, R.id.tv_phonenum));
        ChangePhoneNumActivity change = start(ChangePhoneNumActivity.class,
                open(phone, R.id.btn_change_phonenum, ChangePhoneNumActivity.class));
        assertEquals("原手机号", ((EditText) change.findViewById(R.id.edt_old_phonenum)).getHint().toString());
        assertEquals("新手机号", ((EditText) change.findViewById(R.id.edt_new_phonenum)).getHint().toString());
        // The answer is put before the click, since completing posts to /user/modmobile.
        server.answers.put("/user/modmobile", "{\"errno\":0,\"errmsg\":\"\"}");
        type(change, R.id.edt_old_phonenum, "13800138000");
        type(change, R.id.edt_new_phonenum, "13900139000");
        type(change, R.id.edt_verity_code, "112233");
        change.findViewById(R.id.btn_complete).performClick();
        settle(10);
        // Success starts the security page again, shows a toast and finishes the change page.
        assertEquals(AccountSeurityActvity.class.getName(),
                shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        String modMobile = server.bodies.get("/user/modmobile");
        // The request carries the old number, the new number and the SMS code as form fields.
        assertTrue(modMobile, modMobile.contains("oldmobile=13800138000") && modMobile.contains("newmobile=13900139000")
                && modMobile.contains("smscode=112233"));

        // A changed password logs out, opens the login and closes the security page.
        security.findViewById(R.id.change_password_layout).performClick();
        // The password page is started for a result, which the security page receives later in the
        // test.
        ShadowActivity.IntentForResult started = shadowOf(security).getNextStartedActivityForResult();
        assertEquals(ChangePasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        ChangePasswordActivity password = start(ChangePasswordActivity.class, started.intent);
        // each show/hide toggle with its word and room to tap
        for (int toggle : new int[]{R.id.ic_old_password_visibility, R.id.ic_new_password_visibility}) {
            // Each toggle starts with its hide text and has a measured width greater than zero.
            assertEquals(AppUtils.getStringRes(R.string.ic_pwd_hide), text(password, toggle));
            assertTrue(password.findViewById(toggle).getWidth() > 0);
        }
        server.answers.put("/user/modpwd", "{\"errno\":0,\"errmsg\":\"\"}");
        type(password, R.id.edt_old_password, "old123");
        type(password, R.id.edt_new_password, "new456");
        type(password, R.id.edt_authcode, "x7k2");
        password.findViewById(R.id.confirm).performClick();
        settle(10);
        String modPwd = server.bodies.get("/user/modpwd");
        // Both passwords are sent as md5Encode hashes, beside the captcha code and the support's
        // CRYPTCODE.
        assertTrue(modPwd, modPwd.contains("oldpwd=" + AppUtils.md5Encode("old123"))
                && modPwd.contains("newpwd=" + AppUtils.md5Encode("new456"))
                && modPwd.contains("code=x7k2") && modPwd.contains("cryptcode=" + AppTestSupport.CRYPTCODE));
        assertFalse(UserSession.isLoggedIn());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(password).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // After logging out, the password page starts the login for a result and sets result code
        // 507.
        assertEquals(507, shadowOf(password).getResultCode());
        // Handing 507 back to the security page as the result of the password request is what
        // makes it finish.
        shadowOf(security).receiveResult(started.intent, 507, null);
        assertTrue(security.isFinishing());
    }

    @Test
    public void messagesShowTheNewCountsTheRepliesTheLikesAndTheNotices() throws Exception {
        // replayNew 12 and like 5 are the new counts, with none seen yet.
        server.answers.put("/user/my", "{\"errno\":0,\"data\":{\"replayNew\":12,\"like\":5,\"sys\":0,\"sysMp\":0,"
                + "\"follower\":0,\"followed\":0}}");
        // The system list reads its rows from record.
        server.answers.put("/user/getSystemList", "{\"errno\":0,\"data\":{\"pageCount\":1,\"record\":["
                + "{\"content\":\"系统通知一\",\"ctime\":\"10:00\"}]}}");
        // One reply on the news board; the reply row turns its topic into a news address.
        server.answers.put("/common/home/get-reply-list", page("{\"reply_uid\":\"9\",\"board\":\"news\","
                + "\"isReply\":\"1\",\"topic\":\"20261201001\",\"reply_nickname\":\"张三\","
                + "\"reply_content\":\"说得好\",\"content\":\"我的评论\"}"));
        server.answers.put("/common/home/get-like-list", page("{\"board\":\"news\",\"uid\":\"8\","
                + "\"user_info\":{\"nickname\":\"李四\"},"
                + "\"topic_info\":{\"board\":\"news\",\"topic\":\"n2\",\"title\":\"赞过的文章\"}}"));
        MainTabActivity main = mineTab();

        MsgCentreActivity centre = start(MsgCentreActivity.class,
                open(main, R.id.linear_system_message, MsgCentreActivity.class));
        assertTrue(shownTexts(centre.getWindow().getDecorView()).contains("系统通知一"));

        // 5 likes and 12 replies against none seen: both counts shown; opening the replies marks them seen.
        MyMessageActivity message = start(MyMessageActivity.class,
                open(main, R.id.linear_my_message, MyMessageActivity.class));
        assertEquals("5", text(message, R.id.tv_praise_red_point));
        assertEquals("12", text(message, R.id.tv_reply_red_point));
        // light on the red
        assertEquals(Color.WHITE, ((TextView) message.findViewById(R.id.tv_praise_red_point)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) message.findViewById(R.id.tv_reply_red_point)).getCurrentTextColor());
        ReplyMeActivity reply = start(ReplyMeActivity.class, open(message, R.id.linear_reply, ReplyMeActivity.class));
        // Opening the replies hides the reply count and stores 12 as the seen count.
        assertEquals(View.GONE, message.findViewById(R.id.tv_reply_red_point).getVisibility());
        assertEquals(12, AppPreferences.getReplayMeNum());
        assertTrue(shownTexts(list(reply)).contains("说得好"));
        // A reply to a news comment opens that news at its comments.
        list(reply).performItemClick(list(reply).getChildAt(0), 0, 0);
        Intent detail = shadowOf(reply).getNextStartedActivityForResult().intent;
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The topic is split after its eighth character into a directory and a page name under
        // H5_HOST, with tocommit=1 added.
        assertEquals(ApiUrls.H5_HOST + "/info/20261201/001.html?tocommit=1", detail.getStringExtra("url"));

        PraiseMeActivity praise = start(PraiseMeActivity.class,
                open(message, R.id.linear_praise, PraiseMeActivity.class));
        // The one like gives one row, which shows its topic_info title.
        assertEquals(1, rows(list(praise)));
        assertTrue(shownTexts(list(praise)).contains("赞过的文章"));
    }

    @Test
    public void followsFansSpeaksAndCollectionsComeFromTheServer() throws Exception {
        // The followed list reads record while the follower list reads items; each answer uses the
        // key its own screen reads.
        server.answers.put("/user/followed", "{\"errno\":0,\"data\":{\"currentPage\":1,\"pageCount\":1,\"record\":["
                + "{\"uid\":\"7\",\"nickName\":\"关注的人\",\"isFollowed\":\"1\",\"followNum\":3}]}}");
        server.answers.put("/user/follower", "{\"errno\":0,\"data\":{\"currentPage\":1,\"pageCount\":1,\"items\":["
                + "{\"uid\":\"8\",\"nickName\":\"粉丝甲\",\"isFollowed\":\"0\",\"followNum\":2}]}}");
        server.answers.put("/user/follow", "{\"errno\":0}");
        // Two speaks by uid 42: one with topic and topic_info, and one without either.
        server.answers.put("/common/home/dynamic", page("{\"board\":\"news\",\"topic\":\"n1\",\"uid\":\"42\","
                + "\"content\":\"我的发言\",\"topic_info\":{\"id\":\"n1\",\"title\":\"新闻一\"}},"
                + "{\"board\":\"news\",\"uid\":\"42\",\"content\":\"没有主题\"}"));
        server.answers.put("/common/collection/lists", "{\"errno\":0,\"data\":{\"curpage\":1,\"pagecount\":1,"
                + "\"record\":["
                + "{\"id\":\"c1\",\"title\":\"收藏一\",\"jump_info\":{\"jumptype\":1,\"code\":\"c1\"}},"
                + "{\"id\":\"c2\",\"title\":\"收藏二\",\"jump_info\":{\"jumptype\":1,\"code\":\"c2\"}}]}}");
        server.answers.put("/collection/cancel", "{\"errno\":0}");
        MainTabActivity main = mineTab();

        MyFollowActivity follow = start(MyFollowActivity.class, open(main, R.id.follow_layout, MyFollowActivity.class));
        assertTrue(shownTexts(follow.getWindow().getDecorView()).contains("关注的人"));

        // Following a fan back counts one more follower on the row.
        MyFansPagingActivity fans = start(MyFansPagingActivity.class,
                open(main, R.id.fans_layout, MyFansPagingActivity.class));
        assertTrue(shownTexts(list(fans)).contains("粉丝甲"));
        // Clicking the follow mark on fan 8 posts fuid=8 to /user/follow.
        list(fans).getChildAt(0).findViewById(R.id.ic_follow_status).performClick();
        settle(10);
        String followBack = server.bodies.get("/user/follow");
        assertTrue(followBack, followBack.contains("fuid=8"));
        // The fan's followNum of 2 goes up by one after the follow and shows as 3人关注了ta.
        assertTrue(shownTexts(list(fans)).contains("3人关注了ta"));

        // A speak without its topic is left out.
        MySpeakActivity speak = start(MySpeakActivity.class, open(main, R.id.speak_layout, MySpeakActivity.class));
        // Only the speak that has a topic makes a row.
        assertEquals(1, rows(list(speak)));
        assertTrue(shownTexts(list(speak)).contains("我的发言"));

        // The collection, from my messages: a long press deletes the row on the server and reloads.
        MyMessageActivity message = start(MyMessageActivity.class,
                open(main, R.id.linear_my_message, MyMessageActivity.class));
        MyCollectionActivity collection = start(MyCollectionActivity.class,
                open(message, R.id.linear_my_collection, MyCollectionActivity.class));
        ListView collected = list(collection);
        assertEquals(2, rows(collected));
        // The list answer is changed to hold only c2 before the delete, because the screen reloads
        // the list after deleting and the row count is checked on that reload.
        server.answers.put("/common/collection/lists", "{\"errno\":0,\"data\":{\"curpage\":1,\"pagecount\":1,"
                + "\"record\":["
                + "{\"id\":\"c2\",\"title\":\"收藏二\",\"jump_info\":{\"jumptype\":1,\"code\":\"c2\"}}]}}");
        // A long press on row 0 opens a dialog whose delete item posts newsIds=c1 to
        // /collection/cancel.
        collected.getOnItemLongClickListener().onItemLongClick(collected, collected.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_delete).performClick();
        settle(10);
        String cancel = server.bodies.get("/collection/cancel");
        assertTrue(cancel, cancel.contains("newsIds=c1"));
        assertEquals(AppUtils.getStringRes(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(collected));
    }

    @Test
    public void settingsStoreTheSwitchesAboutDownloadsANewerVersionAndExitLogsOut() throws Exception {
        SetActivity set = start(SetActivity.class, open(mineTab(), R.id.linear_settings, SetActivity.class));

        // Checked "no pictures" stores that pictures are not loaded on 3G; the news push is stored as shown.
        GeneralActivity general = start(GeneralActivity.class, open(set, R.id.general, GeneralActivity.class));
        CheckedTextView noPhoto = (CheckedTextView) general.findViewById(R.id.sbtn_nophoto);
        noPhoto.performClick();
        // The stored load-in-3G value is the opposite of the no-pictures check: checked stores
        // false.
        assertEquals(!noPhoto.isChecked(), AppPreferences.getLoadImgIn3g());
        PushSetActivity push = start(PushSetActivity.class, open(set, R.id.push_set, PushSetActivity.class));
        CheckedTextView news = (CheckedTextView) push.findViewById(R.id.news_push);
        // The push switch's stored value follows its new state, whatever state it started in.
        boolean before = news.isChecked();
        news.performClick();
        assertEquals(!before, AppPreferences.getPushNewsMsg());

        // A newer version on the server: its notes one a line, confirming downloads the package.
        String apkUrl = ApiUrls.NEWS_HOST + "/jihai.apk";
        // vcode 99999 is taken as a newer version, and the space in text becomes a line break in
        // the dialog's notes.
        server.answers.put("/androidv1/version/get-one", "{\"errno\":0,\"data\":{\"vcode\":99999,"
                + "\"text\":\"修复问题 新增功能\","
                + "\"downloadurl\":\"" + apkUrl + "\"}}");
        // The package path is answered with plain text, so the download completes but the file is
        // not the app's package.
        server.answers.put("/jihai.apk", "not a package");
        AboutActivity about = start(AboutActivity.class, open(set, R.id.about_jihai, AboutActivity.class));
        about.findViewById(R.id.check_update).performClick();
        settle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains("修复问题\n新增功能"));
        dialog.findViewById(R.id.btn_positive).performClick();
        // Confirming starts UpdateApkService with the download address in EXTRA_URL.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
        assertEquals(apkUrl, service.getStringExtra(UpdateApkService.EXTRA_URL));

        // The downloaded file is not this app's package, so it is refused rather than installed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is reported as mounted first so the service gets as far as downloading; the
        // service is then created and given one start command by hand.
        Robolectric.buildService(UpdateApkService.class, service).create().startCommand(0, 1);
        settle(20);
        // A body recorded for /jihai.apk shows that the download reached the test server.
        assertTrue(server.bodies.containsKey("/jihai.apk"));
        // The refused file ends in the download-failed toast.
        assertEquals("下载更新文件失败", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.exit_login).performClick();
        // Confirming the exit dialog logs out and finishes the settings page.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertTrue(set.isFinishing());
    }
}
