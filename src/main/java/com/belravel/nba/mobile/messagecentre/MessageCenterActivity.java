/*
 * Shows the stored notification messages in a list, with swipe-to-delete and a clear-all menu
 * action. init loads the cache once into messageList and gives the adapter its own copy, or shows
 * the empty-state text when nothing is stored. A swipe removes the entry from messageList, writes
 * the remaining list back to the cache, and refreshes the adapter. Clear all wipes the stored list
 * and gives the adapter an empty one, so the activity's list and the adapter's copy are two
 * separate lists that swipe positions assume line up.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import uk.co.spurs.official.R;

public class MessageCenterActivity extends YinzMenuActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_message)
    TextView mTextView;

    /**
     * Loaded in stored order, which sortAndStoreMessageList keeps newest first by receive time,
     * the same order the adapter shows, so a swiped row's position matches its index here.
     */
    private List<Message> messageList;

    private Subscription sub;

    private MessageCenterAdapter mMessageCenterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // Binding has to follow setContentView so the views exist, and precede init, which uses
        // both bound fields.
        ButterKnife.bind(this);
        init();
    }

    protected void init() {
        messageList = MessageCache.retrieveMessageList(this);
        mMessageCenterAdapter = new MessageCenterAdapter();
        mMessageCenterAdapter.setMessageList(messageList);
        postHideSpinner();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mMessageCenterAdapter);

        // The empty-state text is only chosen here at load time, or later by clear all; a list
        // that starts non-empty keeps the layout's default visibility.
        if (messageList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }

        // The callback allows swipes left or right and no drags (drag flags 0, onMove returns
        // false), so any full swipe deletes that row.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(helperCallBack());
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.messages, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.clear_all) {
            // The stored list is removed first, then the adapter is given an empty list and the
            // empty-state text replaces the list.
            MessageCache.clearMessageList(this);
            mMessageCenterAdapter.setMessageList(new ArrayList<>());
            mRecyclerView.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getAnalyticsMajorString() {
        return "MESSAGE_CENTER";
    }

    public static Intent buildIntent(Context context) {
        return new Intent(context, MessageCenterActivity.class);
    }

    public ItemTouchHelper.Callback helperCallBack() {
        ItemTouchHelper.SimpleCallback callback
                = new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                deleteNotification(position);
            }
        };
        return callback;
    }

    /**
     * Example: with three messages and row 1 swiped, messageList drops to two entries,
     * sortAndStoreMessageList sorts it in place (newest first) and saves it, and then the adapter
     * is told the row went. notifyItemRemoved runs before setMessageList, which replaces the
     * adapter's copy with the two-entry list and calls notifyDataSetChanged.
     */
    private void deleteNotification(int position) {
        final Message recentlyDeletedItem = messageList.get(position);
        if (recentlyDeletedItem != null) {
            messageList.remove(position);
            MessageCache.sortAndStoreMessageList(this, messageList);
            mMessageCenterAdapter.notifyItemRemoved(position);
            mMessageCenterAdapter.setMessageList(messageList);

        }
    }


}
