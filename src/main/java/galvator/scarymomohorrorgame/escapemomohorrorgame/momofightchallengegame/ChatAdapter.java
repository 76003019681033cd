/*
 * Binds a list of ChatModel messages into a RecyclerView chat, inflating every row from one layout
 * that holds both a sent bubble and a received bubble. The row position decides which bubble is
 * visible. The flag given at construction picks the contact picture, using the same 1 to 16
 * mapping as the call screen. Displayed times are the current clock time at binding, not a time
 * stored with the message.
 */
package galvator.scarymomohorrorgame.escapemomohorrorgame.momofightchallengegame;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder>
{
    /**
     * Held by reference without copying; getItemCount reads its size directly, so the caller must
     * notify the adapter after changing the list.
     */
    private ArrayList<ChatModel> chatModels;
    private Context context;
    /**
     * Profile number from 1 to 16 that selects the avatar drawable; any other value leaves the
     * picture the layout or an earlier binding supplied.
     */
    int flag;
    public ChatAdapter(ArrayList<ChatModel> chatModels, Context context,int flag)
    {
        this.chatModels = chatModels;
        this.context = context;
        this.flag = flag;
    }
    /**
     * Looks up every row view once per inflated row, so binding only sets text, images and
     * visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView message,message1,msg_title; public TextView txt_status,txt_time,txt_his_time;
        ImageView img_prof_chat;
        RelativeLayout rl_chat,rl_my_message;
        public ViewHolder(View v)
        {
            super(v);
            message = v.findViewById(R.id.message_body);
            message1 = v.findViewById(R.id.message_body1);
            msg_title = v.findViewById(R.id.message_titl1);
            img_prof_chat = v.findViewById(R.id.img_pro_chat);
            rl_chat = v.findViewById(R.id.rl_his_message);
            rl_my_message = v.findViewById(R.id.rl_my_message);

            txt_status = v.findViewById(R.id.txt_my_messagestatus);
            txt_time = v.findViewById(R.id.txt_my_messagetime);
            txt_his_time = v.findViewById(R.id.txt_his_messagetime);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
    // viewType is ignored because both bubbles live in the same layout. attachToRoot is false
    // because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_messag, parent, false);
    return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Even positions are my messages, odd positions are the other side's
        int side = position % 2;
        // Both branches set the visibility of both bubbles because a recycled row may still show
        // the other side from its previous position.
        if (side==0)
        {
            holder.rl_my_message.setVisibility(View.VISIBLE);
            holder.message.setText(chatModels.get(position).getMessage());
            // Formatted on each bind as a 12-hour clock with an AM/PM marker, so a row scrolled
            // back into view shows a newer time.
            holder.txt_time.setText(new SimpleDateFormat("hh:mm a").format(new Date()));
            holder.rl_chat.setVisibility(View.GONE);
        }
        if (side==1)
        {
            holder.rl_chat.setVisibility(View.VISIBLE);
            // Received text is parsed as HTML so markup renders, and LinkMovementMethod makes any
            // links in it tappable. Sent messages are shown as plain text.
            holder.message1.setText(Html.fromHtml(chatModels.get(position).getMessage()));
            holder.message1.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txt_his_time.setText(new SimpleDateFormat("hh:mm a").format(new Date()));
            holder.rl_my_message.setVisibility(View.GONE);
        }

        // The avatar is set on every row, including sent rows, where it stays hidden along with
        // rl_chat.
        if (flag == 1)
        {
            Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im1));
        }
        else if (flag == 2)
        {  Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im2));
        }
        else if(flag == 3)
        {
            Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im3));
        }
        else if (flag == 4)
        {Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im8)); }
        else if (flag == 5)
        {  Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im5));
        }
        else if(flag == 6)
        {
            Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im6));
        }
        else if (flag == 7)
        {Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im7)); }
        else if (flag == 8)
        {  Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im4));
        }
        else if(flag == 9)
        {
            Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im9));
        }
        else if (flag == 10)
        {Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im10)); }
        else if (flag == 11)
        {  Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im11));
        }
        else if(flag  == 12)
        {
            Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im12));
        }
        else if (flag == 13)
        {Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im13)); }
        else if (flag == 14)
        {  Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im14));
        }
        else if(flag == 15)
        {
            Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im15));
        }
        else if (flag == 16)
        { Resources r = context.getResources();
            holder.img_prof_chat.setImageDrawable(r.getDrawable(R.drawable.im16));
        }
    }
    @Override
    public int getItemCount()
    {
        // One row per message; even and odd positions alternate between sent and received.
        return chatModels.size();
    }
}
