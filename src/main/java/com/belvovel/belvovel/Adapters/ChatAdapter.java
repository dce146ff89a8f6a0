/*
 * Renders chat messages in a RecyclerView, picking one of two row layouts per message.
 * getItemViewType compares each message's id with the id given to the constructor and returns
 * CHAT_END on a match and CHAT_START otherwise. onCreateViewHolder inflates list_item_chat_end or
 * list_item_chat_start for that type, and onBindViewHolder puts the message text into the row.
 */
package com.belvovel.belvovel.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovel.belvovel.Models.ChatModel;
import com.belvovel.belvovel.R;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private static final int CHAT_END=1;
    private static final int CHAT_START=2;

    private List<ChatModel> mDataSet;
    /**
     * Messages whose getId() equals this id get the CHAT_END layout; every other message gets
     * CHAT_START.
     */
    private String mId;

    public ChatAdapter(List<ChatModel> mData, String id) {
        this.mDataSet = mData;
        this.mId=id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(viewType==CHAT_END){
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_end, parent, false);
        }else {
            view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_start, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if(mDataSet.get(position).getId().equals(mId)){
            return CHAT_END;
        }else {
            return CHAT_START;
        }
     }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChatModel currentItem=mDataSet.get(position);
        holder.mTextView.setText(currentItem.getMessage());
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        ViewHolder(View itemView) {
            super(itemView);
            // Both row layouts must contain a TextView with id tvMessage, because one holder class
            // serves both view types.
            mTextView=itemView.findViewById(R.id.tvMessage);
        }
    }
}
