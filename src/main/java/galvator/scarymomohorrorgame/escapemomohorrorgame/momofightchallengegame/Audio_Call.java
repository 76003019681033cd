/*
 * Shows a fake incoming voice call. On launch it rings with the system default ringtone, or a
 * bundled ring if that cannot be loaded, and uses the integer "key" extra to pick a caller picture
 * and a call recording. Answering stops the ring, starts an elapsed-time chronometer, swaps the
 * answer controls for an in-call hang-up button and loops the recording. Either hang-up button
 * stops both players and leaves the screen. The two MediaPlayer fields are shared by the click
 * listeners and the lifecycle methods: onPause stops them, and onDestroy stops, releases and
 * clears them.
 */
package galvator.scarymomohorrorgame.escapemomohorrorgame.momofightchallengegame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class Audio_Call extends AppCompatActivity
{
    /**
     * Hidden until the call is answered, then counts up from the moment of answering.
     */
    Chronometer chronometer_audio_call;
    ImageView img_audio_during_call_cancel;
    RelativeLayout rl_audio_during_call_button;
    TextView txt_audio_profile_sub_title,txt_audio_profile_sub_title1;
    RoundedImageView img_audio_profile;

    /**
     * player plays the ring before answering; player1 holds the caller's recording, chosen in
     * onCreate from profileIndex and started only on answer.
     */
    MediaPlayer player,player1; int profileIndex; RelativeLayout rl_audio_main,rl_audio_ans_button;
    ImageView audio_main_back_img,img_audio_receive,img_audio_cancel;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio__call);


        chronometer_audio_call = findViewById(R.id.chronometer_audio_call);
        img_audio_during_call_cancel = findViewById(R.id.img_audio_during_call_cancel);
        rl_audio_during_call_button = findViewById(R.id.rl_audio_during_call_button);

        txt_audio_profile_sub_title1 = findViewById(R.id.txt_audio_profile_subtitle1);
        txt_audio_profile_sub_title = findViewById(R.id.txt_audio_profile_subtitle);
        img_audio_profile = findViewById(R.id.img_audio_profile);

        rl_audio_main = findViewById(R.id.rl_audio_main);
        audio_main_back_img = findViewById(R.id.audio_back_img);
        img_audio_receive = findViewById(R.id.img_audio_receive);
        img_audio_cancel = findViewById(R.id.img_audio_cancel);
        rl_audio_ans_button = findViewById(R.id.rl_audio_answer_button);

        // Ring with the system ringtone, or the bundled one if it is unavailable
        player = MediaPlayer.create(getApplicationContext(), Settings.System.DEFAULT_RINGTONE_URI);
        // MediaPlayer.create returns null when it cannot prepare the source, so a missing or
        // unplayable default ringtone falls through to the bundled ring.
        if (player != null)
        {
            player.start();
        } else
            {
            player = MediaPlayer.create(getApplicationContext(), R.raw.ring1);
            player.start();
        }

        // The call starts as ringing, so no call duration is shown yet.
        chronometer_audio_call.setVisibility(View.GONE);

        // Keeps the display awake while the call screen is in front, as a real incoming call
        // would.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // Valid keys are 1 to 16. Without the extra the value is 555, which matches none of the
        // branches below, so neither picture nor recording is set.
        profileIndex = intent.getIntExtra("key", 555);
        // Each profile gets its own picture and recording. Recordings are reused across profiles,
        // and pictures do not follow the key number: key 4 shows im8 and key 8 shows im4, the same
        // mapping ChatAdapter uses for avatars.
        if (profileIndex == 1)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im1));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud01);
        }
        else if (profileIndex == 2)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im2));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud301); }
        else if (profileIndex == 3)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im3));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud90); }
        else if (profileIndex == 4)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im8));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud00);
        } else if (profileIndex == 5)
        { Resources r = getResources();

            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im5));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud00); }
        else if (profileIndex == 6)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im6));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud80); }
        else if (profileIndex == 7)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im7));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud701);
        } else if (profileIndex == 8)
        { Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im4));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud71); }
        else if (profileIndex == 9)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im9));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud501); }
        else if (profileIndex == 10)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im10));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud001);
        } else if (profileIndex == 11)
        { Resources r = getResources();

            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im11));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud411); }
        else if (profileIndex == 12)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im12));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud70); }
        else if (profileIndex == 13)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im13));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud00);
        } else if (profileIndex == 14)
        { Resources r = getResources();

            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im14));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud00); }
        else if (profileIndex == 15)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im15));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud301); }
        else if (profileIndex == 16)
        {
            Resources r = getResources();
            img_audio_profile.setImageDrawable(r.getDrawable(R.drawable.im16));
            player1 = MediaPlayer.create(getApplicationContext(), R.raw.aud411);
        }


        // Answer button: moves the screen from ringing to in-call state.
        img_audio_receive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The ring is stopped only while it is actually playing; player may be null after
                // onDestroy.
                if (player != null && player.isPlaying()) {
                    player.stop();
                }

                chronometer_audio_call.setVisibility(View.VISIBLE);
                // Setting the base to the current elapsedRealtime makes the chronometer read 00:00
                // at the moment of answering.
                chronometer_audio_call.setBase(SystemClock.elapsedRealtime());
                chronometer_audio_call.start();

                // Hides the ringing subtitles and answer controls and reveals the in-call hang-up
                // button, so only one set of controls is visible at a time.
                txt_audio_profile_sub_title.setVisibility(View.GONE);
                rl_audio_during_call_button.setVisibility(View.VISIBLE);
                img_audio_during_call_cancel.setVisibility(View.VISIBLE);
                txt_audio_profile_sub_title1.setVisibility(View.GONE);
                rl_audio_ans_button.setVisibility(View.GONE);
                // The recording starts only after the screen has switched to in-call state.
                player1.start();

            }
        });

        // Decline button, shown while ringing: silences whichever player is running and leaves the
        // screen.
        img_audio_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (player != null && player.isPlaying()) {
                    player.stop();
                }

                if (player1 != null && player1.isPlaying()){
                    player1.stop();
                }
                // onBackPressed only calls the superclass, which finishes the activity; onPause
                // and onDestroy then stop and release the players.
                onBackPressed();

            }
        });

        // Loop the call audio
        player1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer)
            {
                // A player that has completed can be started again, so restarting it here replays
                // the recording from the beginning, giving an endless loop until hang-up.
                player1.start();
            }
        });

        // In-call hang-up: does the same cleanup as the decline button so that no audio outlives
        // the screen.
        img_audio_during_call_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null && player.isPlaying()){
                    player.stop();
                }

                if (player1 != null && player1.isPlaying()){
                    player1.stop();
                }

                onBackPressed();
            }
        });
    }

    /**
     * Counts down millisInFuture with a tick each second and writes the remaining time into the
     * subtitle as minutes:seconds, replacing it with "TIME'S UP!!" when the countdown ends.
     */
    private void startTimer(int millisInFuture)
    {

        new CountDownTimer(millisInFuture, 1000)
        {
            public void onTick(long millisUntilFinished) {
                long totalSeconds = millisUntilFinished / 1000;
                // Example: 75000 ms left gives 75 total seconds, 15 seconds and 1 minute, shown as
                // "1:15". Seconds are not zero-padded, so 65000 ms shows "1:5".
                long seconds = totalSeconds % 60;
                long minutes = totalSeconds / 60;

                String text = minutes + ":" + seconds;
                txt_audio_profile_sub_title.setText(text);

            }

            public void onFinish() {
                txt_audio_profile_sub_title.setText("TIME'S UP!!");
            }
        }.start();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onPause() {
        // The players are only stopped here, not released, so both objects stay alive until
        // onDestroy.
        if (player1 != null && player1.isPlaying()) {
            player1.stop();
        }

        if (player != null && player.isPlaying()){
            player.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Releasing frees the player's native resources. Nulling the fields makes the null checks
        // in the listeners skip them if any callback arrives afterwards.
        if (player1 != null)
        {
            player1.stop();
            player1.release();
            player1 = null;
        }

        if (player != null){
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Adds nothing to the default behaviour; both hang-up buttons call it to close the screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

}
