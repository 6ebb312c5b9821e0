/*
 * Renders messages as rows that show the alert text and receive time. Tapping a row parses the
 * message's JSON payload, reads its "action" string and, when YCUrl marks it as a YC link, hands
 * it to YCUrlResolver using the context captured on attach. setMessageList stores a copy, so rows
 * change only when a new list is set.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.spurs.official.R;

class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder> {

    private List<Message> mMessageList;

    private Context mContext;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // onClick resolves links with this context, so it is only set once the adapter has been
        // attached to a RecyclerView.
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public MessageCenterAdapter.MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageCenterAdapter.MessageViewHolder holder, final int position) {
        Message message = mMessageList.get(position);
        holder.bind(message);
    }

    @Override
    public int getItemCount() {
        // Until setMessageList is first called the list is null, and the adapter reports zero
        // rows.
        return mMessageList == null ? 0 : mMessageList.size();
    }

    void setMessageList(List<Message> messageList) {
        // The copy keeps later edits to the caller's list from changing the rows until the list is
        // set again.
        mMessageList = new ArrayList<>(messageList);
        notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mAlertTextView;
        private TextView mTimeTextView;

        MessageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mAlertTextView = itemView.findViewById(R.id.alert);
            mTimeTextView = itemView.findViewById(R.id.time);
        }

        @Override
        public void onClick(View v) {
            // Get the message from mMessageList.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Message message = mMessageList.get(position);

            try {
                String location = null;
                // Payloads built by compatMessageFrom hold "action" and "ycAttachmentUrl";
                // getString throws when "action" is missing (a null action leaves no key, because
                // JSONObject.put with null removes it) or when the payload is not JSON, and that
                // is caught below, so the click does nothing.
                if (message.getPayload() != null) {
                    JSONObject actionObject = new JSONObject(message.getPayload());
                    location = actionObject.getString("action");
                    final YCUrl ycUrl = new YCUrl(location);
                    // Only locations YCUrl recognises as YC links are resolved; any other action
                    // is ignored.
                    if (ycUrl.isYCLink()) {
                        YCUrlResolver.get().resolveUrl(location, mContext);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        void bind(Message message) {
            mAlertTextView.setText(message.getAlert());
            // The receive time is epoch milliseconds, and Date.toString prints it in the default
            // time zone in a fixed pattern such as "Mon Jan 05 14:03:00 GMT 2015".
            Date date = new Date(message.getReceiveTime());
            mTimeTextView.setText(date.toString());
        }
    }
}
