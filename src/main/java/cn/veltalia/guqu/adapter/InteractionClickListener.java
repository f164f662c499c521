/*
 * Handles a tap on an interaction row, reading the Interaction from the row's tag. If it is
 * unread, it sets the list entry's isRead to "1" and posts a redraw one second later. It also
 * sends markRead with type 2 and the interaction id. Type "0" then opens the likes user list and
 * type "1" the vote user list for the feed. Any other type only marks the item read.
 */
package cn.veltalia.guqu.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.veltalia.guqu.activity.FeedVoteUserListActivity;
import cn.veltalia.guqu.activity.UserListOfLikesActivity;
import cn.veltalia.guqu.api2.MessageReadMarker;
import cn.veltalia.guqu.model.Interaction;

class InteractionClickListener implements View.OnClickListener {
    final InteractionAdapter adapter;

    InteractionClickListener(InteractionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Interaction interaction = (Interaction) view.getTag();
        if (interaction != null) {
            if (interaction.isRead.equals("0")) {
                // The tag is the same object held in items, so indexOf finds it and the change
                // shows in getView on the next redraw.
                int indexOfItem = adapter.items.indexOf(interaction);
                adapter.items.get(indexOfItem).isRead = "1";
                // The Handler binds to the thread that runs the click, which is the UI thread, so
                // the redraw runs there.
                new Handler().postDelayed(new InteractionNotifyRunnable(this), 1000);
                MessageReadMarker readMarker = new MessageReadMarker();
                readMarker.markRead(2, interaction.interactionId, new InteractionRequestCallback(this), adapter.context);
            }

            if (interaction.interactionType.equals("0")) {
                Intent likesIntent = new Intent(adapter.context, UserListOfLikesActivity.class);
                likesIntent.putExtra("feedId", interaction.feedId);
                adapter.context.startActivity(likesIntent);
            } else if (interaction.interactionType.equals("1")) {
                Intent voteIntent = new Intent(adapter.context, FeedVoteUserListActivity.class);
                voteIntent.putExtra("feedid", interaction.feedId);
                adapter.context.startActivity(voteIntent);
            }

        }
    }
}
