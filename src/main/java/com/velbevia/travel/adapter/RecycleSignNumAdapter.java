/*
 * Supplies the numbered choices for a sign number dialog in a RecyclerView. The item count is
 * maxNum minus minNum, and each row's checkbox is labelled with its position plus one. The adapter
 * keeps no checked state; it only sets labels.
 */
package com.velbevia.travel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.velbevia.travel.R;
import com.velbevia.travel.application.MyApplication;

public class RecycleSignNumAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private int maxNum;
    private int minNum = 0;

    public RecycleSignNumAdapter(Context context, int maxNum) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.maxNum = maxNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(layoutInflater.inflate(R.layout.item_dialog_sign_num, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Labels start at 1, so with maxNum 4 the rows read 1, 2, 3, 4.
        myViewHolder.cbDialogItemSignNum.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        // minNum starts at 0 and is never reassigned here, so the count equals maxNum.
        return (maxNum - minNum);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CheckBox cbDialogItemSignNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            cbDialogItemSignNum = (CheckBox) itemView.findViewById(R.id.cb_dialog_item_sign_num);
            MyApplication.applyFont(itemView);
        }
    }
}
