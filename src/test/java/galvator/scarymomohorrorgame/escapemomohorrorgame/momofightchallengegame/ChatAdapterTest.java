/*
 * Binds ChatAdapter over three messages for contact key 4 in a RecyclerView inside a plain
 * activity, then checks each row. Even positions show the user's bubble and hide the contact's,
 * and odd positions do the reverse. Every row shows im8, the same swap of 4 and 8 seen in the call
 * screen. The user's text stays verbatim, while the contact's is parsed as HTML with a tappable
 * link, and both time fields must match TIME.
 */
package galvator.scarymomohorrorgame.escapemomohorrorgame.momofightchallengegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest
{
    /**
     * Two digits, a colon, two digits, a space, then a non-blank run, as in "09:41 PM".
     */
    private static final String TIME = "\\d\\d:\\d\\d \\S+";

    @Test
    public void rowsAlternateBetweenMyBubbleAndTheContactsWithTheirPicture()
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ChatModel> messages = new ArrayList<>(Arrays.asList(new ChatModel("hi <b>there</b>"),
                new ChatModel("see <a href=\"https://example.org\">this</a>"), new ChatModel("ok")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ChatAdapter(messages, activity, 4));
        activity.setContentView(list);
        // Idling runs layout, which binds the rows; without it findViewHolderForAdapterPosition
        // would find none.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getAdapter().getItemCount());
        // All three rows fit on the default screen, so each is laid out as a child.
        assertEquals(3, list.getChildCount());
        for (int position = 0; position < 3; position++)
        {
            ChatAdapter.ViewHolder row = (ChatAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
            boolean mine = position % 2 == 0;
            assertEquals(mine ? View.VISIBLE : View.GONE, row.rl_my_message.getVisibility());
            assertEquals(mine ? View.GONE : View.VISIBLE, row.rl_chat.getVisibility());
            // The shadow drawable reports the resource it was inflated from, which is im8 for key
            // 4.
            assertEquals(R.drawable.im8, shadowOf(row.img_prof_chat.getDrawable()).getCreatedFromResId());
        }
        ChatAdapter.ViewHolder mine = (ChatAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // The user's own message is not parsed, so its tags show as text.
        assertEquals("hi <b>there</b>", mine.message.getText().toString());
        assertTrue(mine.txt_time.getText().toString().matches(TIME));

        ChatAdapter.ViewHolder his = (ChatAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        TextView text = his.message1;
        // The contact's message is parsed as HTML: the tags are removed and the anchor text "this"
        // remains.
        assertEquals("see this", text.getText().toString());
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://example.org", links[0].getURL());
        // A LinkMovementMethod lets the URLSpan respond to taps.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        assertTrue(his.txt_his_time.getText().toString().matches(TIME));
    }
}
