package com.brivanix.wificlient.activity;

import static com.brivanix.wificlient.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.wificlient.TestSupport;
import com.brivanix.wificlient.WifiClientSetup;
import com.brivanix.wificlient.service.WiFiServiceProxy;
import com.brivanix.wificlient.util.AppSettings;
import com.omniashare.wifishare.R;
import com.umeng.fb.ContactActivity;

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

import java.time.Duration;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.version = "versionCode=1";
        TestSupport.registerService(app);
    }

    @After
    public void tearDown() {
        WifiClientSetup.release();
        server.stop();
    }

    /**
     * Advances only the main looper's clock and does not wait in real time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theCoverLoadsTheConfigurationAndHandsOverToTheMainScreen() {
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class,
                new Intent(app, CoverActivity.class).putExtra("news", true)).setup().get();
        // The analytics context becoming the app shows that the cover's start-up ran; the
        // configuration load must have set auto_update_check.
        waitFor(() -> com.umeng.analytics.MobclickAgent.context == app);
        assertTrue(AppSettings.getInstance().getBoolean("auto_update_check", false));
        // Idling for the cover time lets the delayed hand-off run. The news extra must carry over
        // to the main screen and the cover must finish.
        idle(CoverActivity.COVER_TIME);
        Intent main = shadowOf(cover).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("news", false));
        assertTrue(cover.isFinishing());
        // The proxy binds because setUp registered the binder.
        assertTrue(WiFiServiceProxy.getInstance().isBound());
    }

    @Test
    public void theMainScreenHoldsTheTabsChecksFeedbackAndReleasesAtTheEnd() throws Exception {
        TestSupport.init(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("news", true)).setup();
        MainActivity main = controller.get();
        // With the news extra, the news tab is checked and the pager sits on page 1.
        idle(10);
        assertEquals(R.id.main_tab_news, main.mMainTabView.getCheckedRadioButtonId());
        assertEquals(1, main.mPager.getCurrentItem());
        new MainFirstTabToggleRunnable(main).run();
        assertEquals(0, main.mPager.getCurrentItem());
        ViewPager inner = main.discoverFragment.getView().findViewById(R.id.pager);
        // canScroll is protected, so it is reached by reflection. A true result means the outer
        // pager lets the discover fragment's inner pager take a horizontal drag of 10 at (1,1)
        // instead of paging itself.
        java.lang.reflect.Method canScroll = ViewPager.class.getDeclaredMethod("canScroll", View.class, boolean.class, int.class, int.class, int.class);
        canScroll.setAccessible(true);
        assertTrue((Boolean) canScroll.invoke(main.mPager, inner, true, 10, 1, 1));

        com.umeng.fb.model.Conversation.addDeveloperReply(app, "Thanks!");
        // Two seconds of looper time let the reply sync set the new-feedback flag.
        idle(2000);
        assertTrue(AppSettings.getInstance().hasNewFeedback());

        main.findViewById(R.id.main_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.finish();
        // Destroying the main screen unbinds the service proxy.
        controller.destroy();
        assertFalse(WiFiServiceProxy.getInstance().isBound());
    }

    @Test
    public void theUpdateCheckOffersANewerVersionAndSaysWhenThereIsNone() {
        TestSupport.init(app);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_check_version).performClick();
        // With versionCode 1 from the server, a manual check ends in the version_about toast.
        waitFor(() -> app.getString(R.string.version_about).equals(ShadowToast.getTextOfLatestToast()));

        // A newer reply with an abolish version and update notes makes the check offer an update.
        server.version = "versionCode=5\nabolishVersion=3\nupdateInfo=Faster scans";
        setting.findViewById(R.id.setting_check_version).performClick();
        // A progress dialog shows first, so the wait lasts until a different dialog is showing.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The check stores the offered version 5 and sets the abolish flag.
        assertEquals(5, AppSettings.getInstance().getInt("setting_version_new", 0));
        assertTrue(AppSettings.getInstance().getBoolean("abolish_version_check", false));
        // The negative button opens the market page for the app's package.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals("market://details?id=com.omniashare.wifishare", shadowOf(setting).getNextStartedActivity().getDataString());
    }

    @Test
    public void aboutRowsOpenTheirScreensAndTheTipFollowsNewReplies() {
        TestSupport.init(app);
        // The flag is set before the screen is built, so the tip is visible from the start.
        AppSettings.getInstance().setHasNewFeedback(true);
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.tips).getVisibility());
        about.findViewById(R.id.text_app_funaction).performClick();
        assertEquals(AppFunactionActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.text_user_protocol).performClick();
        Intent protocol = shadowOf(about).getNextStartedActivity();
        // The protocol screen is built from the started intent and must show the protocol text.
        UserProtocolActivity text = Robolectric.buildActivity(UserProtocolActivity.class, protocol).setup().get();
        assertEquals(app.getString(R.string.user_protocol_text), ((TextView) text.findViewById(R.id.text_body)).getText().toString());
        about.findViewById(R.id.text_user_privacy).performClick();
        assertEquals(AboutActivity.POLICY_URL, shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.text_check_version).performClick();
        // The version check from About shows a dialog; this waits until it is dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        about.findViewById(R.id.savelogs).performClick();
        // Saving the logs must end in the save toast.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        about.findViewById(R.id.text_feedback).performClick();
        // Opening the conversation from its intent, then pausing and resuming About, makes the tip
        // disappear.
        Robolectric.buildActivity(ConversationActivity.class, shadowOf(about).getNextStartedActivity()).setup();
        controller.pause().resume();
        assertEquals(View.GONE, about.findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void theFeedbackConversationSendsSyncsAndShowsReplies() {
        TestSupport.init(app);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        ListView list = conversation.findViewById(R.id.umeng_fb_reply_list);
        EditText input = conversation.findViewById(R.id.umeng_fb_reply_content);
        // Sending with an empty input adds no row.
        conversation.findViewById(R.id.umeng_fb_send).performClick();
        assertEquals(0, list.getAdapter().getCount());
        input.setText("The speed test is slow");
        conversation.findViewById(R.id.umeng_fb_send).performClick();
        // A non-empty send clears the input and adds one row.
        assertEquals("", input.getText().toString());
        assertEquals(1, list.getAdapter().getCount());

        com.umeng.fb.model.Conversation.addDeveloperReply(app, "We are on it");
        idle(1000);
        // The developer reply arrives through a sync, so the wait lasts until the list holds both
        // messages.
        waitFor(() -> conversation.lists.size() == 2);
        // Row 1 is the reply; it uses the left-side bubble background.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("We are on it", ((TextView) row.findViewById(R.id.umeng_fb_reply_content)).getText().toString());
        assertEquals(R.drawable.umeng_fb_reply_left_bg,
                shadowOf(row.findViewById(R.id.umeng_fb_reply_content).getBackground()).getCreatedFromResId());

        conversation.findViewById(R.id.umeng_fb_conversation_contact_entry).performClick();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, shadowOf(conversation).getNextStartedActivity()).setup().get();
        // The contact screen's form is the first child of the content view: an EditText at index 0
        // and the save control at index 1.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("me@example.org");
        form.getChildAt(1).performClick();
        // A fresh conversation screen hides the contact entry once a contact is saved and still
        // lists both messages, so both are kept beyond the first screen instance.
        ConversationActivity again = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.umeng_fb_conversation_contact_entry).getVisibility());
        assertEquals(2, again.lists.size());
    }
}
