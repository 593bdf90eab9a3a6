/*
 * Tests ChatRoomActivity end to end against a MockWebServer. setUp answers /chat/conf,
 * /chat/history and /chat/send by fixed rules and any other path from the answers map by prefix,
 * falling back to {"errno":0}; every request is kept in requests. It then logs in, starts the room
 * the way the app does and waits for /chat/joinRoom. Tests drive views and
 * ImSdkHelper.sendGroupMessage, then wait with settleUntil or settleUntilCount for a given
 * request. Since the dispatcher reads sendAnswer and answers on the server's thread when a request
 * arrives, a test must set them before the action that sends that request.
 */
package com.pelnetro.jihaipro.chatroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.chatroom.BlackUserListActivity;
import com.pelnetro.jihaipro.activity.chatroom.ChatRoomActivity;
import com.pelnetro.jihaipro.activity.chatroom.RedPacketDetailActivity;
import com.pelnetro.jihaipro.activity.chatroom.RedPacketSendActivity;
import com.pelnetro.jihaipro.activity.chatroom.UserCardPopupActivity;
import com.pelnetro.jihaipro.activity.chatroom.ChatUserListPagingActivity;
import com.pelnetro.jihaipro.dialog.CustomProgressDialog;
import com.pelnetro.jihaipro.entity.chatroom.ChatMessage;
import com.pelnetro.jihaipro.entity.chatroom.ChatTextMessage;
import com.pelnetro.jihaipro.im.ImSdkHelper;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static com.pelnetro.jihaipro.AppTestSupport.inForeground;
import static com.pelnetro.jihaipro.AppTestSupport.logIn;
import static com.pelnetro.jihaipro.AppTestSupport.serve;
import static com.pelnetro.jihaipro.AppTestSupport.settle;
import static com.pelnetro.jihaipro.AppTestSupport.shownColour;
import static com.pelnetro.jihaipro.AppTestSupport.shownTexts;
import static com.pelnetro.jihaipro.AppTestSupport.windowRect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat room: entering it logs in to the IM and joins the room's group, group messages reach
 * the list, and text typed in the input bar goes to /chat/send and ends sent or failed. From the
 * room: red packets (send, bottom bar, detail) and gifts, the user card and the black list.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomFragmentTest {

    /**
     * The conf answer names this as the room, so group messages sent to this id reach the list and
     * those to any other id do not.
     */
    private static final String ROOM_ID = "room-88";

    private MockWebServer server;
    /**
     * Filled by the server's dispatcher thread while the test thread iterates it, hence the
     * copy-on-write list.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** Answer of the next /chat/send; null makes the request fail (connection dropped). */
    private volatile String sendAnswer = "{\"errno\":0,\"data\":{\"msg_id\":\"9001\"}}";
    /** Answers of other paths, by the start of the path. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private ActivityController<ChatRoomActivity> controller;
    private ChatRoomActivity activity;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        // Paths are matched with startsWith, so a query string or a longer path under the same
        // start still matches.
        server = serve(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // The IM identity and room come from here, and faces, images, red packets and
                // gifts are switched on, so every later test has the input bar's panels and menus.
                if (path.startsWith("/chat/conf")) {
                    return json("{\"errno\":0,\"data\":{\"identifier\":\"im_1001\",\"user_sign\":\"sig\","
                            + "\"room_id\":\"" + ROOM_ID + "\",\"open_face\":1,\"open_img\":1,"
                            + "\"open_red_packet\":1,\"send_gift\":\"show\",\"listen_live\":1}}");
                }
                if (path.startsWith("/chat/history")) {
                    // The first page (msg_id 0), oldest first; nothing before it.
                    boolean first = request.getBody().clone().readUtf8().contains("msg_id=0");
                    // The body is cloned before reading, because reading a buffer consumes it and
                    // tests read the same recorded body again later (the msg_id check). Only
                    // msg_id=0 gets messages 501 and 502; any later page is empty.
                    return json(first ? "{\"errno\":0,\"data\":["
                            + history("501", "2001", "早上好", "2026-01-01 10:00:00") + ","
                            + history("502", "2002", "开赛了", "2026-01-01 10:20:00") + "]}"
                            : "{\"errno\":0,\"data\":[]}");
                }
                if (path.startsWith("/chat/send")) {
                    String answer = sendAnswer;
                    // A null answer drops the connection before any byte is sent, so the client
                    // sees a network failure rather than an error reply.
                    return answer == null ? new MockResponse().setSocketPolicy(
                            SocketPolicy.DISCONNECT_AT_START) : json(answer);
                }
                // Map order is unspecified, so if two keys both prefixed one path either answer
                // could be used; keys are kept distinct.
                for (Map.Entry<String, String> answer : answers.entrySet()) {
                    if (path.startsWith(answer.getKey())) {
                        return json(answer.getValue());
                    }
                }
                // Anything not set up still gets a plain success, so side requests the room makes
                // never fail.
                return json("{\"errno\":0}");
            }
        });
        // Set before logging in and before the room starts.
        inForeground();
        // One packet waits in the room: the bottom bar's.
        answers.put("/RedPacket/getWaitList", "{\"errno\":0,\"data\":[{\"type\":1,\"nickname\":\"红魔小张\","
                + "\"rp_id\":\"rp-7\",\"alert\":0}]}");
        // The user as the login answer hands it to the session.
        logIn("{\"uid\":\"1001\",\"nickname\":\"me\",\"JH\":\"cookie-1001\"}");

        // The room is entered as the app enters it.
        ChatRoomActivity.start(RuntimeEnvironment.getApplication());
        // Building the activity from the intent start() actually issued keeps its extras as the
        // app sets them.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        activity = controller.get();
        listView = (ListView) activity.findViewById(R.id.list_view);
        // conf -> IM login -> IM group -> joinRoom
        settleUntil("/chat/joinRoom");
    }

    @After
    public void tearDown() throws Exception {
        // Closed as the user closes it, so its message listener goes with it.
        if (!activity.isFinishing()) {
            // A test that already left the room has finished and paused it, so this pause runs
            // only for the others; pausing twice would be out of order for the controller.
            activity.finish();
            controller.pause();
        }
        controller.stop().destroy();
        // Ends the session so the next test logs in fresh from setUp.
        UserSession.logout();
        server.shutdown();
    }

    @Test
    public void aGroupMessageReachesTheListWithItsTextAndFaces() throws Exception {
        // The top users and the radio entry stand as bars above the messages, not over them.
        answers.put("/chat/getTopList", "{\"errno\":0,\"data\":{\"author_num\":2,\"user_num\":36,"
                + "\"author_list\":[{\"uid\":\"3001\"}],\"user_list\":[{\"uid\":\"4001\"}]}}");
        // countPath(…, 0) counts all top-list requests so far; waiting for one more ensures the
        // bars are laid out from the answer just set, not an earlier default.
        settleUntilCount("/chat/getTopList", countPath("/chat/getTopList", 0) + 1);
        // windowRect puts the views in window coordinates so rectangles from different parents can
        // be compared.
        Rect users = windowRect(activity.findViewById(R.id.frame_user));
        Rect radio = windowRect(activity.findViewById(R.id.frame_radio));
        assertTrue(users.height() > 0 && radio.height() > 0);
        assertFalse(Rect.intersects(users, radio));
        assertFalse(Rect.intersects(users, windowRect(listView)) || Rect.intersects(radio, windowRect(listView)));
        // Their lists: an author's tags apart and his level mark beside his avatar, not over it;
        // a user's level digits read on their colour.
        View author = firstRow(R.id.ly_more_author, "/chat/getAuthorList", "{\"uid\":\"3001\",\"mp\":\"1\","
                + "\"mp_rank\":1,\"author_tag\":{\"several_win\":\"近10中8\",\"series_win\":\"5连红\"}}");
        // tag2's left edge past tag1's right edge means the two tags sit side by side without
        // overlapping.
        assertTrue(author.findViewById(R.id.tag2).getLeft() > author.findViewById(R.id.tag1).getRight());
        assertTrue(author.findViewById(R.id.jihaihao_level).getWidth() < author.findViewById(R.id.iv_avatar).getWidth());
        View user = firstRow(R.id.ly_more_user, "/chat/getUserList", "{\"uid\":\"4001\",\"exp_level\":7}");
        // calculateContrast gives a ratio from 1 (same colour) up to 21; the text must clear 3 on
        // its level badge.
        assertTrue(contrastOn(user.findViewById(R.id.tv_user_level_flag), user.findViewById(R.id.linear_user_level_flag)) > 3);

        // The history page is listed first, oldest on top.
        assertEquals(2, listView.getAdapter().getCount());
        // The history answer lists 501 then 502, and the list keeps that order with the oldest on
        // top.
        assertEquals("501", ((ChatMessage) listView.getAdapter().getItem(0)).getMessageId());
        assertEquals("502", ((ChatMessage) listView.getAdapter().getItem(1)).getMessageId());

        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("进球了");
        message.addElement(text);
        TIMFaceElem face = new TIMFaceElem();
        face.setIndex(12);
        message.addElement(face);
        message.setSender("im_2002");
        // Sent as im_2002 to the joined room, with a text element and a face element of index 12.
        ImSdkHelper.sendGroupMessage(ROOM_ID, message, null);

        // A message to a group this user has not joined reaches no one.
        ImSdkHelper.sendGroupMessage("room-99", textMessage("别的房间", "im_2003"), null);
        // The user's own text comes back through the group, but is listed already when sent.
        ImSdkHelper.sendGroupMessage(ROOM_ID, textMessage("我自己", null), null);
        settle(10);

        // Two history rows plus this one message: the other room's message and the user's own echo
        // add no row, so 2 + 1 = 3.
        assertEquals(3, listView.getAdapter().getCount());
        ChatMessage shown = (ChatMessage) listView.getAdapter().getItem(2);
        assertTrue(shown instanceof ChatTextMessage);
        assertFalse(shown.isSelf());
        TIMMessage received = shown.getMessage();
        assertEquals(2, received.getElementCount());
        assertEquals(TIMElemType.Text, received.getElement(0).getType());
        assertEquals("进球了", ((TIMTextElem) received.getElement(0)).getText());
        assertEquals(TIMElemType.Face, received.getElement(1).getType());
        assertEquals(12, ((TIMFaceElem) received.getElement(1)).getIndex());

        // Pulling down asks for the messages before the earliest one listed.
        ((ChatRoomFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).onRefresh();
        // The second history request: the first was made in setUp with msg_id=0.
        RecordedRequest older = settleUntilCount("/chat/history", 2);
        // 501 is the earliest listed message id, so it is what the older page is asked for.
        assertTrue(older.getBody().readUtf8().contains("msg_id=501"));

        // Leaving the room quits the IM group, then tells the server.
        activity.finish();
        // Finishing and pausing makes the room quit; tearDown then sees isFinishing() and skips
        // its own pause.
        controller.pause();
        settleUntil("/chat/quitRoom");
    }

    @Test
    public void typedTextIsPostedAndEndsSentOrFailed() throws Exception {
        EditText edit = (EditText) activity.findViewById(R.id.edit_content);
        View send = activity.findViewById(R.id.tv_send);

        edit.setText("主队必胜");
        // The send control shows once the input holds text.
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // Read before the looper runs, so the row is still SENDING and the server's answer has not
        // yet been handled.
        ChatMessage sending = (ChatMessage) lastRow();
        assertEquals(ChatMessage.MessageSendStatus.SENDING, sending.getSendStatus());
        assertEquals("", edit.getText().toString());
        RecordedRequest request = settleUntil("/chat/send");
        // The body is form-encoded, so it is decoded before matching the room id and the JSON
        // content.
        String body = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("room_id=" + ROOM_ID));
        assertTrue(body, body.contains(
                "msg_content_json=[{\"MsgType\":\"TIMTextElem\",\"MsgContent\":{\"Text\":\"主队必胜\"}}]"));
        settle(10);
        // The default sendAnswer gives msg_id 9001, which replaces the row's id once the reply is
        // handled.
        assertEquals(ChatMessage.MessageSendStatus.SUCCESS, sending.getSendStatus());
        assertEquals("9001", sending.getMessageId());

        // Text with a face picked from the emoticon panel goes as a text and a face element.
        assertTrue(activity.findViewById(R.id.icon_text_emoticon).getWidth() > 0);
        activity.findViewById(R.id.icon_text_emoticon).performClick();
        // Runs the main looper so the emoticon panel and its grid exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView faces = (GridView) activity.findViewById(R.id.gv_emoticon_list);
        edit.setText("好球");
        // Grid position 2 becomes a face element with Index 2 and empty Data, after the text
        // element.
        faces.getAdapter().getView(2, null, faces).findViewById(R.id.linear_emoticon).performClick();
        send.performClick();
        String withFace = URLDecoder.decode(settleUntilCount("/chat/send", 2).getBody().readUtf8(), "UTF-8");
        assertTrue(withFace, withFace.contains("msg_content_json=[{\"MsgType\":\"TIMTextElem\",\"MsgContent\":{\"Text\":\"好球\"}},"
                + "{\"MsgType\":\"TIMFaceElem\",\"MsgContent\":{\"Index\":2,\"Data\":\"\"}}]"));

        // The same text again is refused before any request.
        int before = requests.size();
        edit.setText("好球");
        faces.getAdapter().getView(2, null, faces).findViewById(R.id.linear_emoticon).performClick();
        send.performClick();
        settle(10);
        TextView prompt = (TextView) activity.findViewById(R.id.tv_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(activity.getString(R.string.input_content_repeat_tips), prompt.getText().toString());
        assertEquals(0, countPath("/chat/send", before));

        // A refusal from the server fails the message and forbids sending it again.
        sendAnswer = "{\"errno\":1001,\"errmsg\":\"发言太快\"}";
        // With errno 1001 the row fails, cannot be sent again, and the server's errmsg goes into
        // the prompt.
        edit.setText("客队加油");
        send.performClick();
        ChatMessage refused = (ChatMessage) lastRow();
        settleUntilCount("/chat/send", 3);
        settle(10);
        assertEquals(ChatMessage.MessageSendStatus.FAILED, refused.getSendStatus());
        assertFalse(refused.isSendAgainEnabled());
        assertEquals("发言太快", prompt.getText().toString());

        // A lost connection fails it too.
        sendAnswer = null;
        // With a dropped connection the row fails but, unlike a refusal, stays open to sending
        // again.
        edit.setText("平局");
        send.performClick();
        ChatMessage lost = (ChatMessage) lastRow();
        settleUntilCount("/chat/send", 4);
        settle(10);
        assertEquals(ChatMessage.MessageSendStatus.FAILED, lost.getSendStatus());
        assertTrue(lost.isSendAgainEnabled());
        // Two history rows plus four sent texts (the two first, the refused one and this one) give
        // 6; the locally refused repeat added none.
        assertEquals(6, listView.getAdapter().getCount());

        // Its row offers to send again; tapping that sends the same message.
        sendAnswer = "{\"errno\":0,\"data\":{\"msg_id\":\"9004\"}}";
        // Position 5 is the last row, the lost message.
        View row = listView.getAdapter().getView(5, null, listView);
        View again = row.findViewById(R.id.tv_send_again);
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        assertEquals(ChatMessage.MessageSendStatus.SENDING, lost.getSendStatus());
        RecordedRequest resent = settleUntilCount("/chat/send", 5);
        assertTrue(URLDecoder.decode(resent.getBody().readUtf8(), "UTF-8").contains("平局"));
        assertEquals(ChatMessage.MessageSendStatus.SUCCESS, lost.getSendStatus());
        assertEquals("9004", lost.getMessageId());
        // Sending again reuses the lost message's row, so the count stays 6 and the row takes the
        // new id 9004.
        assertEquals(6, listView.getAdapter().getCount());
    }

    @Test
    public void redPacketsAreSentAndTheBottomBarOpensTheirDetail() throws Exception {
        // The wait list is asked for once the room is in; its single packet shows in the bottom
        // bar with the sender and a count of 1.
        settleUntil("/RedPacket/getWaitList");
        List<String> bottomBar = shownTexts(activity.findViewById(R.id.frame_red_packet_bottom));
        assertTrue(bottomBar.toString(), bottomBar.containsAll(Arrays.asList("红魔小张", "1个")));

        // 发红包 from the more menu: 10 嗨币 in 5 packets; a refusal leaves the page open and no
        // loading over it.
        assertTrue(activity.findViewById(R.id.icon_text_more).getWidth() > 0);
        activity.findViewById(R.id.icon_text_more).performClick();
        GridView menu = (GridView) activity.findViewById(R.id.gv_menu_list);
        // Menu position 0 opens the send page for a result, which is handed back below with
        // receiveResult.
        menu.performItemClick(null, 0, 0);
        Intent sendIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RedPacketSendActivity.class.getName(), sendIntent.getComponent().getClassName());
        // The send page is built from the intent the room asked to start, so it gets the same
        // extras.
        RedPacketSendActivity send = Robolectric.buildActivity(RedPacketSendActivity.class, sendIntent).setup().get();
        // Each field says what goes in it.
        assertTrue(String.valueOf(((EditText) send.findViewById(R.id.edit_money)).getHint()).contains("金额"));
        assertTrue(String.valueOf(((EditText) send.findViewById(R.id.edit_count)).getHint()).contains("个数"));
        ((EditText) send.findViewById(R.id.edit_money)).setText("10");
        ((EditText) send.findViewById(R.id.edit_count)).setText("5");
        // Set before the click, since the dispatcher reads answers when the request arrives.
        answers.put("/RedPacket/create", "{\"errno\":1,\"errmsg\":\"今日红包已发完\"}");
        send.findViewById(R.id.btn_send).performClick();
        String body = settleUntil("/RedPacket/create").getBody().readUtf8();
        // 10 typed as the amount is sent as money=1000, i.e. 10 × 100, alongside num=5.
        assertTrue(body, body.contains("money=1000") && body.contains("num=5"));
        assertEquals("今日红包已发完", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        assertFalse("a loading dialog is left", loadingShown());
        // Accepted, the page closes and a packet drops in the room: this one and the one waiting.
        answers.put("/RedPacket/create", "{\"errno\":0}");
        send.findViewById(R.id.btn_send).performClick();
        // The second create request, after the refused one, is the one answered with success.
        settleUntilCount("/RedPacket/create", 2);
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // Hands the send page's OK result back to the room by hand, as the shadow does not pass it
        // on.
        shadowOf(activity).receiveResult(sendIntent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("2个"), shownTexts(activity.findViewById(R.id.frame_red_packet_center)));

        // The bottom bar opens the waiting packet; its dialog leads to the detail page.
        answers.put("/RedPacket/info", "{\"errno\":0,\"data\":{\"red_packet_info\":{\"type\":1,\"status\":1,"
                + "\"rp_id\":\"rp-7\",\"total_money\":\"1000\",\"get_num\":\"3\",\"total_num\":\"10\",\"luck_user\":{\"uid\":\"2002\"}},"
                + "\"user_info\":{\"uid\":\"2002\",\"nickname\":\"红魔小张\"}}}");
        // Tapping the bottom bar asks /RedPacket/info and opens the packet dialog.
        activity.findViewById(R.id.linear_bottom_content).performClick();
        settleUntil("/RedPacket/info");
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        // It stands on its own background; the open control, apart from the red strip, says 开.
        assertNotNull(((ViewGroup) packet.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        // The open control must sit wholly below the data area, its top past that area's bottom.
        assertTrue(windowRect(packet.findViewById(R.id.iv_get)).top > windowRect(packet.findViewById(R.id.linear_data)).bottom);
        assertTrue(shownTexts(packet.findViewById(android.R.id.content)).contains("开"));
        answers.put("/RedPacket/getDetails", "{\"errno\":0,\"data\":{\"cur_page\":1,\"page_count\":1,\"record\":["
                + "{\"uid\":\"2002\",\"nickname\":\"红魔小张\",\"money\":\"520\"}]}}");
        // The dialog's detail link starts RedPacketDetailActivity, which is built next from that
        // intent.
        packet.findViewById(R.id.tv_detail).performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedPacketDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class, detailIntent).setup().get();
        // The detail page asks /RedPacket/info again, so this waits for the second such request.
        settleUntilCount("/RedPacket/info", 2);
        List<String> header = shownTexts(detail.findViewById(R.id.listview));
        // The header is built from the info answer: the sender's nickname with 的红包, and get_num 3
        // over total_num 10.
        assertTrue(header.toString(), header.containsAll(Arrays.asList("红魔小张的红包", "已领取 3/10 个红包")));
        settleUntil("/RedPacket/getDetails");
        // The only record has uid 2002, the luck_user of the info answer.
        assertTrue(shownTexts(detail.findViewById(R.id.listview)).contains("手气最佳"));
    }

    @Test
    public void aSentGiftShowsAndTheUserCardFollowsAndShieldsIntoTheBlackList() throws Exception {
        // A gift picked in the gift popup shows in the banner, then goes to /chat/present.
        answers.put("/chat/getPresentConf", "{\"errno\":0,\"data\":{\"points\":10000,"
                + "\"present\":[{\"id\":1,\"name\":\"鲜花\",\"price\":100,\"rank\":1}]}}");
        // The gift control fetches the gift list first, then shows it in a popup window.
        activity.findViewById(R.id.iv_gift).performClick();
        settleUntil("/chat/getPresentConf");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView gifts = (GridView) popup.findViewById(R.id.gv_gift_list);
        View tile = gifts.getAdapter().getView(0, null, gifts);
        assertTrue(contrastOn(tile.findViewById(R.id.tv_name), tile) > 3);
        // Each getView call with no convertView makes a new tile; clicking this one selects gift 1
        // before sending.
        gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.relative_content).performClick();
        popup.findViewById(R.id.tv_send).performClick();
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.linear_gift_content);
        // The banner is checked before waiting for /chat/present, so it shows as soon as the gift
        // is sent.
        assertTrue(banner.isShown());
        assertEquals(1, banner.getChildCount());
        assertEquals("me", ((TextView) banner.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("发送鲜花", ((TextView) banner.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        String present = settleUntil("/chat/present").getBody().readUtf8();
        // Sends gift id 1 with end_num 1.
        assertTrue(present, present.contains("id=1") && present.contains("end_num=1"));

        // The avatar of a message opens its sender's card (the sender rides in a custom element);
        // following it leaves no loading over it.
        TIMMessage message = textMessage("好球", "im_2001");
        // A custom element carrying the sender's user record travels in the message with the text.
        TIMCustomElem sender = new TIMCustomElem();
        sender.setData("{\"user\":{\"uid\":\"2001\",\"nickname\":\"老张\"}}".getBytes("UTF-8"));
        message.addElement(sender);
        ImSdkHelper.sendGroupMessage(ROOM_ID, message, null);
        settle(10);
        answers.put("/chat/getUserInfo", "{\"errno\":0,\"data\":{\"user_info\":{\"uid\":\"2001\","
                + "\"nickname\":\"老张\",\"mp\":\"0\"},\"is_follow\":0,\"fans_num\":7,\"follow_num\":2}}");
        answers.put("/user/follow", "{\"errno\":0}");
        // The message just delivered is the last row.
        int last = listView.getAdapter().getCount() - 1;
        View sent = listView.getAdapter().getView(last, null, listView);
        assertTrue(contrastOn(sent.findViewById(R.id.tv_user_level_flag), sent.findViewById(R.id.linear_user_level_flag)) > 3);
        // A fresh row view is made for the click, and the click on its avatar starts the user
        // card.
        listView.getAdapter().getView(last, null, listView).findViewById(R.id.frame_avatar).performClick();
        Intent cardIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCardPopupActivity.class.getName(), cardIntent.getComponent().getClassName());
        UserCardPopupActivity card = Robolectric.buildActivity(UserCardPopupActivity.class, cardIntent).setup().get();
        settleUntil("/chat/getUserInfo");
        assertEquals("老张", ((TextView) card.findViewById(R.id.nickname)).getText().toString());
        assertTrue(shownTexts(card.getWindow().getDecorView()).contains("粉丝"));
        card.findViewById(R.id.btn_follow).performClick();
        settleUntil("/user/follow");
        // The card answer gave fans_num 7; a successful follow raises it to 8 and flips the
        // button.
        assertEquals("8", ((TextView) card.findViewById(R.id.fans_count)).getText().toString());
        assertEquals("取消关注", ((TextView) card.findViewById(R.id.btn_follow)).getText().toString());
        assertFalse("a loading dialog is left", loadingShown());

        // Shielded from the card, the user is in the black list (more menu), offered for removal.
        card.findViewById(R.id.btn_shield).performClick();
        // The button flips at once, without waiting for any request.
        assertEquals("取消屏蔽", ((TextView) card.findViewById(R.id.btn_shield)).getText().toString());
        activity.findViewById(R.id.icon_text_more).performClick();
        GridView menu = (GridView) activity.findViewById(R.id.gv_menu_list);
        // The last item of the more menu opens the black list.
        menu.performItemClick(null, menu.getAdapter().getCount() - 1, 0);
        Intent blackIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlackUserListActivity.class.getName(), blackIntent.getComponent().getClassName());
        BlackUserListActivity black = Robolectric.buildActivity(BlackUserListActivity.class, blackIntent).setup().get();
        ListView blackList = (ListView) black.findViewById(R.id.listview);
        // The first row after any header rows is the first shielded user.
        View row = blackList.getAdapter().getView(blackList.getHeaderViewsCount(), null, blackList);
        assertEquals("老张", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("移除", ((TextView) row.findViewById(R.id.sheild)).getText().toString());
    }

    /**
     * Goes through every dialog shown so far and counts only a CustomProgressDialog that is still
     * showing.
     */
    private static boolean loadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a one-text-element message; a null sender is passed through unchanged.
     */
    private static TIMMessage textMessage(String content, String sender) {
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(content);
        message.addElement(text);
        message.setSender(sender);
        return message;
    }

    /** The newest row, read at once, before the main looper runs the answer. */
    private Object lastRow() {
        assertTrue(listView.getAdapter().getCount() > 0);
        // getItem, not a view, so the test keeps the ChatMessage object itself and sees its later
        // status changes.
        return listView.getAdapter().getItem(listView.getAdapter().getCount() - 1);
    }

    /** Contrast of a text's colour on the plain colour behind it. */
    private static double contrastOn(View text, View behind) {
        // Takes the text view's current colour; the colour behind comes from shownColour on the
        // other view.
        return ColorUtils.calculateContrast(((TextView) text).getCurrentTextColor(), shownColour(behind));
    }

    /** Opens the room's author or user list from the top bar; its first row as shown. */
    private View firstRow(int more, String path, String record) throws InterruptedException {
        // The list answer is a single page holding only this record.
        answers.put(path, "{\"errno\":0,\"data\":{\"cur_page\":1,\"page_count\":1,\"record\":[" + record + "]}}");
        activity.findViewById(more).performClick();
        // The list page is built from the intent the top bar just started.
        Activity page = Robolectric.buildActivity(ChatUserListPagingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settleUntil(path);
        ListView rows = (ListView) page.findViewById(R.id.listview);
        // getChildAt returns the laid-out row after the headers, or null if no row was laid out.
        return rows.getChildAt(rows.getHeaderViewsCount());
    }

    /**
     * Counts matches from index from onward; passing an earlier requests.size() counts only
     * requests made since then.
     */
    private int countPath(String path, int from) {
        int count = 0;
        for (int i = from; i < requests.size(); i++) {
            if (requests.get(i).getPath().startsWith(path)) {
                count++;
            }
        }
        return count;
    }

    private RecordedRequest settleUntil(String path) throws InterruptedException {
        return settleUntilCount(path, 1);
    }

    /** Runs the main looper until the n-th request to path has come in and its answer is handled. */
    private RecordedRequest settleUntilCount(String path, int n) throws InterruptedException {
        // Up to 100 rounds, each advancing the looper by 100 ms and sleeping 50 ms of real time so
        // the server thread can answer, for about 5 s of real waiting in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            RecordedRequest found = null;
            int count = 0;
            for (RecordedRequest request : requests) {
                // count rises only on a matching path, so found is the n-th match; with n = 2 the
                // first match is passed over.
                if (request.getPath().startsWith(path) && ++count == n) {
                    found = request;
                }
            }
            if (found != null) {
                // The request has arrived, but its answer still has to be handled on the main
                // looper before the caller asserts.
                settle(10);
                return found;
            }
            Thread.sleep(50);
        }
        // The failure lists every request seen, to show what did arrive.
        throw new AssertionError("no request " + n + " to " + path + ": " + requests);
    }

    private static String history(String id, String uid, String text, String time) {
        // msg_body is a JSON string holding the element array, so its inner quotes are escaped
        // once more for the outer record.
        String body = "[{\\\"MsgType\\\":\\\"TIMTextElem\\\",\\\"MsgContent\\\":{\\\"Text\\\":\\\"" + text + "\\\"}}]";
        return "{\"msg_id\":\"" + id + "\",\"uid\":\"" + uid + "\",\"msg_body\":\"" + body
                + "\",\"happen_time\":\"" + time + "\"}";
    }

    private static MockResponse json(String body) {
        // Every answer is sent as UTF-8 JSON so the Chinese text in the bodies arrives intact.
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
