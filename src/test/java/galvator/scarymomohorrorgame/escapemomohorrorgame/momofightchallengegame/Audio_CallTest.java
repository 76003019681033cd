/*
 * Drives the Audio_Call activity under Robolectric through ringing, answering, declining, hanging
 * up and the lifecycle, checking its two media players, its views and its window flags. Each test
 * calls open with a "key" extra, which sets the activity up, marks its window visible and drains
 * the main looper. Clicks go through click, which also drains the looper, so posted work has run
 * before the assertions. Before each test, knowTheSounds gives every data source a one-second
 * length, and the per-instance ringtoneAvailable field lets a test make the system ringtone
 * unknown.
 */
package galvator.scarymomohorrorgame.escapemomohorrorgame.momofightchallengegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Audio_CallTest
{
    /**
     * The shadow player records the default system ringtone URI as this data source, so tests
     * compare against it and the media info provider checks for it.
     */
    private static final DataSource RINGTONE =
            DataSource.toDataSource(Settings.System.DEFAULT_RINGTONE_URI.toString());
    /**
     * JUnit builds a fresh instance for each test, so this starts true every time; setting it
     * false makes the provider return null for the ringtone.
     */
    private boolean ringtoneAvailable = true;

    @Before
    public void knowTheSounds()
    {
        // Every sound lasts one second; the system ringtone only while the device has one.
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                source.equals(RINGTONE) && !ringtoneAvailable ? null : new MediaInfo(1000, 0));
    }

    private ActivityController<Audio_Call> open(int key)
    {
        // The key selects the contact: key 5 shows im5, while keys 4 and 8 show each other's
        // pictures.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Audio_Call.class).putExtra("key", key);
        ActivityController<Audio_Call> controller = Robolectric.buildActivity(Audio_Call.class, intent).setup();
        // A device's window manager tells a shown window that it is visible, Robolectric's does
        // not; the chronometer only ticks in a visible window.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Draining the looper runs the work the activity posted during setup, so the ringtone is
        // already playing when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static DataSource raw(int id)
    {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
    }

    private static State state(MediaPlayer player)
    {
        return shadowOf(player).getState();
    }

    private static Bitmap picture(Audio_Call call)
    {
        // The profile view holds a RoundedDrawable, and its source bitmap is the plain image, so
        // sameAs can compare pixels with image().
        return ((RoundedDrawable) call.img_audio_profile.getDrawable()).getSourceBitmap();
    }

    private static Bitmap image(int id)
    {
        return ((BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(id)).getBitmap();
    }

    private static void click(Audio_Call call, int id)
    {
        call.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void incomingCallRingsAndShowsTheContact()
    {
        Audio_Call call = open(5).get();

        // For key 5 the ringtone plays, the picture is im5, and clip aud00 is prepared but not
        // started. The call controls and chronometer stay hidden, and the screen is kept on.
        assertEquals(RINGTONE, shadowOf(call.player).getDataSource());
        assertTrue(call.player.isPlaying());
        assertTrue(picture(call).sameAs(image(R.drawable.im5)));
        assertEquals(raw(R.raw.aud00), shadowOf(call.player1).getDataSource());
        assertEquals(State.PREPARED, state(call.player1));
        assertEquals(View.GONE, call.chronometer_audio_call.getVisibility());
        assertEquals(View.GONE, call.rl_audio_during_call_button.getVisibility());
        // FLAG_KEEP_SCREEN_ON is one bit among the window flags, so the test masks it out and
        // checks it is nonzero.
        assertTrue((call.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void withoutASystemRingtoneTheAppsOwnRings()
    {
        // This must be set before open, because the provider is consulted when the activity gives
        // the ringtone its source.
        ringtoneAvailable = false;
        Audio_Call call = open(1).get();

        // With no media info for the system ringtone, the player falls back to the app's ring1
        // clip.
        assertEquals(raw(R.raw.ring1), shadowOf(call.player).getDataSource());
        assertTrue(call.player.isPlaying());
    }

    @Test
    public void contactsFourAndEightShowEachOthersPicture()
    {
        assertTrue(picture(open(4).get()).sameAs(image(R.drawable.im8)));
        assertTrue(picture(open(8).get()).sameAs(image(R.drawable.im4)));
    }

    @Test
    public void answeringStopsTheRingAndLoopsTheClipWhileCounting()
    {
        Audio_Call call = open(3).get();
        click(call, R.id.img_audio_receive);

        // Answering stops the ring without releasing it; release only comes on destroy.
        assertEquals(State.STOPPED, state(call.player));
        assertEquals(View.VISIBLE, call.chronometer_audio_call.getVisibility());
        // "00:00" shows the chronometer counts from the moment of answering.
        assertEquals("00:00", call.chronometer_audio_call.getText().toString());
        assertEquals(View.GONE, call.txt_audio_profile_sub_title.getVisibility());
        assertEquals(View.GONE, call.txt_audio_profile_sub_title1.getVisibility());
        assertEquals(View.GONE, call.rl_audio_ans_button.getVisibility());
        assertEquals(View.VISIBLE, call.rl_audio_during_call_button.getVisibility());
        assertEquals(View.VISIBLE, call.img_audio_during_call_cancel.getVisibility());
        // After answering, player1 has switched to aud90 and is playing for contact 3.
        assertEquals(raw(R.raw.aud90), shadowOf(call.player1).getDataSource());
        assertTrue(call.player1.isPlaying());

        // The clip lasts one second: past its end it has started again, and the count goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(call.player1.isPlaying());
        // A position under 1000 ms after 1500 ms shows the clip wrapped back to the start instead
        // of halting at its end. The chronometer shows one full second elapsed.
        assertTrue(shadowOf(call.player1).getCurrentPositionRaw() < 1000);
        assertEquals("00:01", call.chronometer_audio_call.getText().toString());
    }

    @Test
    public void decliningSilencesTheRingAndCloses()
    {
        Audio_Call call = open(2).get();
        click(call, R.id.img_audio_cancel);

        assertEquals(State.STOPPED, state(call.player));
        // On declining, the clip was never started, so it is only checked as not playing.
        assertFalse(call.player1.isPlaying());
        assertTrue(call.isFinishing());
    }

    @Test
    public void hangingUpSilencesTheClipAndCloses()
    {
        Audio_Call call = open(16).get();
        click(call, R.id.img_audio_receive);
        click(call, R.id.img_audio_during_call_cancel);

        assertEquals(State.STOPPED, state(call.player1));
        assertTrue(call.isFinishing());
    }

    @Test
    public void leavingTheForegroundSilencesAndDestroyingReleases()
    {
        ActivityController<Audio_Call> controller = open(7);
        Audio_Call call = controller.get();
        // References are kept here because destroy sets both fields to null.
        MediaPlayer ring = call.player;
        click(call, R.id.img_audio_receive);
        MediaPlayer clip = call.player1;

        // Pausing alone stops both the ring and the clip.
        controller.pause();
        assertEquals(State.STOPPED, state(ring));
        assertEquals(State.STOPPED, state(clip));

        // Destroying releases both players, so they reach END and the fields are cleared.
        controller.stop().destroy();
        assertEquals(State.END, state(ring));
        assertEquals(State.END, state(clip));
        assertNull(call.player);
        assertNull(call.player1);
    }
}
