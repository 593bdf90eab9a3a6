/*
 * Drives the article editor against a dispatcher that matches exact paths. It gives odds only for
 * match m100 and queues every publish body in the order it arrives. The first test chooses a
 * handicap side, publishes once from the preview and once from the editor, and checks each form
 * field and the result page. The second test swaps in a match the server has no odds for. The
 * third test opens the type dialog from the author's page and checks that no loading dialog is
 * left showing. tearDown resets the static default tab after logging out.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.dialog.CustomProgressDialog;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.pelnetro.jihaipro.AppTestSupport.form;
import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An author writes a football recommendation (推荐文章) on a match: the odds from the server on the
 * choices, the article previewed and published, its result page opened; and the article types
 * offered from 我的即嗨号.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleEditActivityTest {

    private MockWebServer server;
    /**
     * Filled on the server's thread and drained by the test with poll, which waits up to three
     * seconds and returns null if nothing arrives. Each publish adds one body, so the preview's
     * publish and the editor's publish are taken in turn.
     */
    private final LinkedBlockingQueue<String> published = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() throws Exception {
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Read before the branches because the odds branch matches on the body as well as
                // on the path.
                String body = request.getBody().readUtf8();
                if (path.equals("/hao/data/status")) {
                    return ok("{\"errno\":0,\"data\":{\"canPut\":0,\"payStatus\":1}}");
                } else if (path.equals("/odds/getDetailByMatchId") && body.contains("match_id=m100")) {
                    // Odds are given only when the body names m100; any other match falls through
                    // to a 404, which the second test depends on. The handicap entry's 0.5 and the
                    // over/under entry's 2.5 line are the numbers the radio labels are built from.
                    return ok("{\"errno\":0,\"data\":{\"RQSF\":[{\"name\":\"澳门\",\"odds\":0.5,\"home\":\"曼联\",\"away\":\"切尔西\"}],"
                            + "\"DXQ\":[{\"name\":\"澳门\",\"goal\":\"2.5\",\"big\":\"大球\",\"small\":\"小球\"}]}}");
                } else if (path.equals("/hao/news/pre-match-news")) {
                    return ok("{\"errno\":0,\"data\":{\"id\":\"p100\"}}");
                } else if (path.equals("/hao/news/plate")) {
                    // Two types, view_type 9 and then 2, which the third test expects on the left
                    // and right buttons of the type dialog.
                    return ok("{\"errno\":0,\"data\":[{\"view_type\":9,\"app_name\":\"竞足分析\",\"id\":\"t9\"},"
                            + "{\"view_type\":2,\"app_name\":\"足球推荐\",\"id\":\"t2\"}]}");
                } else if (path.equals("/hao/news/add-match")) {
                    // Only add-match bodies are queued, so the queue holds nothing but publishes.
                    published.add(body);
                    // The id a100 is what the result page receives as news_id.
                    return ok("{\"errno\":0,\"data\":{\"id\":\"a100\",\"total\":3,\"fansNum\":20}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // the app in the foreground, as its toasts need
        inForeground();
    }

    @After
    public void tearDown() throws Exception {
        UserSession.logout();
        // the tab the app starts on, for the tests after
        MatchListConfig.defaultTabId = R.id.tab_match;
        server.shutdown();
    }

    @Test
    public void publishesARecommendationOnTheOddsChosen() throws Exception {
        // as the match list opens it for a football recommendation plate (type 2)
        ArticleEditActivity editor = openEditor(match("m100", "20260101200000", "曼联", "切尔西"));

        // the first company's handicap on the two choices, the home side taken
        RadioButton home = (RadioButton) editor.findViewById(R.id.radio_btn_recommend_left);
        RadioButton away = (RadioButton) editor.findViewById(R.id.radio_btn_recommend_right);
        // Built from the first handicap entry: its 0.5 becomes -0.5 for the home side and +0.5 for
        // the away side, each with the team name in parentheses.
        assertEquals("主胜 -0.5 (曼联)", home.getText().toString());
        assertEquals("客胜 +0.5 (切尔西)", away.getText().toString());
        assertTrue(home.isChecked());
        // over/under: the goal line
        editor.findViewById(R.id.radio_btn_method_right).performClick();
        // Switching the method relabels the same button with the 2.5 goal line. Switching back on
        // the next line restores the handicap choices, so the published result is a handicap one.
        assertEquals("大于 2.5个球 (大球)", home.getText().toString());
        editor.findViewById(R.id.radio_btn_method_left).performClick();

        // The away side is chosen; the expected result, odds and betOdds fields all follow from
        // this choice.
        away.performClick();
        assertEquals("标题", ((EditText) editor.findViewById(R.id.edit_article_title)).getHint().toString());
        assertEquals("正文", ((EditText) editor.findViewById(R.id.edit_article_content)).getHint().toString());
        ((EditText) editor.findViewById(R.id.edit_article_title)).setText("切尔西客场不败");
        ((EditText) editor.findViewById(R.id.edit_article_content)).setText("理由如下\n第二行");

        // previewed, and published from the preview: the body as the editor sends it
        assertEquals("预览", ((TextView) editor.findViewById(R.id.btn_preview_article)).getText().toString());
        editor.findViewById(R.id.btn_preview_article).performClick();
        settle();
        Intent previewIntent = shadowOf(editor).getNextStartedActivity();
        // The preview is built from the captured intent, since started activities are not launched
        // by Robolectric.
        ArticlePreviewActivity preview = Robolectric.buildActivity(ArticlePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.btn_publish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // The newline in the body is sent as <br/> in maintext. Polling here also empties the
        // queue before the editor's own publish.
        assertEquals("理由如下<br/>第二行", form(published.poll(3, TimeUnit.SECONDS)).get("maintext"));
        settle();
        // Cleared so that a later read of started activities does not pick up what the preview
        // started.
        shadowOf(preview).clearNextStartedActivities();

        editor.findViewById(R.id.btn_publish_article).performClick();
        // asked first
        assertTrue(published.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Map<String, String> sent = form(published.poll(3, TimeUnit.SECONDS));
        // p9 and type 2 are the plate and type passed to start in openEditor.
        assertEquals("p9", sent.get("plates"));
        assertEquals("2", sent.get("type"));
        assertEquals("4", sent.get("status"));
        assertEquals("m100", sent.get("matchid"));
        assertEquals("切尔西客场不败", sent.get("title"));
        // result is the away label chosen above, odds is the away team's name alone, and betOdds
        // is the unsigned 0.5 from the server.
        assertEquals("客胜 +0.5 (切尔西)", sent.get("result"));
        assertEquals("切尔西", sent.get("odds"));
        assertEquals("0.5", sent.get("betOdds"));
        assertEquals("1", sent.get("free"));
        assertEquals("理由如下<br/>第二行", sent.get("maintext"));
        settle();

        // the result page of the new article; the editor emptied
        Intent result = shadowOf(editor).getNextStartedActivity();
        // The result page opens for the id the add-match answer returned.
        assertEquals(ArticlePublishResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("a100", result.getStringExtra("news_id"));
        // After publishing, the editor's title field is emptied.
        assertEquals("", ((EditText) editor.findViewById(R.id.edit_article_title)).getText().toString());
    }

    @Test
    public void anotherMatchChosenDropsTheOddsOfTheFirst() throws Exception {
        ArticleEditActivity editor = openEditor(match("m100", "20260101200000", "曼联", "切尔西"));
        RadioButton home = (RadioButton) editor.findViewById(R.id.radio_btn_recommend_left);
        assertEquals("主胜 -0.5 (曼联)", home.getText().toString());

        // on over/under, the author picks another match, one the server has no odds for
        editor.findViewById(R.id.radio_btn_method_right).performClick();
        editor.findViewById(R.id.btn_anew_select).performClick();
        // Choosing another match starts a screen for a result; the test answers it directly with
        // RESULT_OK and a new match under EXTRA_MATCH_DATA.
        Intent select = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The server has no odds for m200, so its odds request gets a 404.
        ArticleMatchData other = match("m200", "20260102200000", "阿森纳", "热刺");
        shadowOf(editor).receiveResult(select, Activity.RESULT_OK,
                new Intent().putExtra(ArticleEditActivity.EXTRA_MATCH_DATA, other));
        settle();

        // the first match's odds are not offered for it
        assertFalse(home.getText().toString(), home.getText().toString().contains("曼联"));
        // The old match's handicap label is gone and the button is disabled, so no choice is left
        // on odds from the first match.
        assertFalse(home.isEnabled());
    }

    @Test
    public void theTypeDialogOpensFromMyJiHaiHaoWithNoLoadingLeft() throws Exception {
        // an author with points, on the mine tab: 我的即嗨号, then 发布文章
        logIn("{\"uid\":\"42\",\"nickname\":\"作者\",\"JH\":\"s3ss10n\",\"mp\":\"1\",\"mp_points\":10}");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        settle(10);
        main.findViewById(R.id.tab_mine).performClick();
        settle(10);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.my_news_column_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        JiHaiHaoActivity jiHaiHao = Robolectric.buildActivity(JiHaiHaoActivity.class, intent).setup().get();
        settle();
        // The publish entry has been given a width, so it has been laid out before it is clicked.
        assertTrue(jiHaiHao.findViewById(R.id.linear_article_publish).getWidth() > 0);
        jiHaiHao.findViewById(R.id.linear_article_publish).performClick();
        settle();

        // the server's types on the dialog; the loading shown for the request is gone
        Dialog typeDialog = ShadowDialog.getLatestDialog();
        assertTrue(typeDialog.isShowing());
        assertEquals("竞足分析", ((RadioButton) typeDialog.findViewById(R.id.radio_football_left)).getText().toString());
        assertEquals("足球推荐", ((RadioButton) typeDialog.findViewById(R.id.radio_football_right)).getText().toString());
        Dialog loading = null;
        // Scans every dialog shown so far and keeps the last CustomProgressDialog found; it must
        // exist and must no longer be showing once the types have arrived.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof CustomProgressDialog) {
                loading = shown;
            }
        }
        assertNotNull(loading);
        assertFalse(loading.isShowing());
        // Takes the main activity through pause, stop and destroy, since this test built it with a
        // controller.
        controller.pause().stop().destroy();
    }

    /** An English league match, as the match list hands it to the editor. */
    private static ArticleMatchData match(String id, String time, String home, String away) {
        ArticleMatchData match = new ArticleMatchData();
        match.setMatchId(id);
        match.setMatchTime(time);
        match.setHomeTeamName(home);
        match.setAwayTeamName(away);
        // The league is the same for every match; only the id, time and team names vary.
        match.setLeagueName("英超");
        return match;
    }

    /** Opens the editor as the match list does for a football recommendation plate (type 2). */
    private static ArticleEditActivity openEditor(ArticleMatchData match) throws Exception {
        // A plain Activity is the caller, so the intent built by start can be captured from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // p9 is the plate and 2 is the type; both come back as the plates and type fields of the
        // published form.
        ArticleEditActivity.start(caller, "p9", 2, match, true);
        ArticleEditActivity editor = Robolectric.buildActivity(ArticleEditActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        settle();
        return editor;
    }

    private static MockResponse ok(String body) {
        return new MockResponse().setBody(body);
    }
}
