/*
 * Shows a one-column list of "id:name" strings passed in through the "address" extra and returns
 * the one the user taps. The static launcher starts it for result with request code 233. initView
 * builds the list inside the recycler frame that loadByFrame provides, and the adapter splits each
 * entry at the colon into parallel id and name arrays. A tap puts "subBankId" and "subBankName"
 * into the result, sets RESULT_OK and finishes.
 */
package com.fenterio.merchant.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.util.CommonUtil;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class ChooseAddressActivity extends BaseActivity {

    private SuperRecyclerView mSuperRecyclerView;
    private int level = 1;
    private int current = 0;

    /**
     * The array goes in as the "address" extra, which initView reads back with
     * getStringArrayExtra; the caller receives the pick in onActivityResult under request code
     * 233.
     */
    public static void chooseAddressActivity(BaseActivity activty,String[] adress){

        Intent mIntent = new Intent(activty,ChooseAddressActivity.class);
        mIntent.putExtra("address",adress);
        activty.startActivityForResult(mIntent,233);
    }

    @Override
    protected int contentView() {
        // Returns 0 rather than a layout id, since initView supplies the list through loadByFrame
        // instead.
        return 0;
    }

    @Override
    protected void initView() {
        loadByFrame(FRAME_TYPE.RECYCLER);
        // The cast relies on loadByFrame with RECYCLER having set mActivtyFrame to a
        // SuperRecyclerView; any other view type here throws ClassCastException.
        mSuperRecyclerView = (SuperRecyclerView) mActivtyFrame;
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSuperRecyclerView.setLayoutManager(linearLayoutManager);
        mSuperRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                color(Color.TRANSPARENT).size(1).build());
        // If the "address" extra is absent, getStringArrayExtra returns null and the array
        // constructor throws when it reads the length.
        mSuperRecyclerView.setAdapter(new BankAdapter(getIntent().getStringArrayExtra("address")));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBack();

    }

    private class BankAdapter extends RecyclerView.Adapter<BankAdapter.TextViewHolder> {

        String[] mBankNames;
        String[] mBankIDs;
        int padding = 0;

        public BankAdapter(List<String> mBanks) {

            // Scales 12 by the factor from CommonUtil.getDensity and truncates, e.g. a factor of
            // 2.0 gives 24 px of padding on three sides.
            padding = (int) (CommonUtil.getDensity(ChooseAddressActivity.this) * 12);

            int lenth = mBanks.size();
            mBankNames = new String[lenth];
            mBankIDs = new String[lenth];

            for (int i = 0; i < lenth; i++) {

                String[] bank = mBanks.get(i).split(":");

                mBankNames[i] = bank[1];
                mBankIDs[i] = bank[0];
            }

        }

        public BankAdapter(String[] mBanks) {

            padding = (int) (CommonUtil.getDensity(ChooseAddressActivity.this) * 12);

            int lenth = mBanks.length;
            mBankNames = new String[lenth];
            mBankIDs = new String[lenth];

            for (int i = 0; i < lenth; i++) {
                // Each entry must hold a colon: "12:North" gives id "12" at index 0 and name
                // "North" at index 1. An entry without a colon throws
                // ArrayIndexOutOfBoundsException, and text after a second colon is dropped.
                String[] bank = mBanks[i].split(":");

                mBankNames[i] = bank[1];
                mBankIDs[i] = bank[0];
            }

        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView convertView = new TextView(ChooseAddressActivity.this);
            convertView.setSingleLine(true);
            convertView.setPadding(padding, padding, 0, padding);
            return new TextViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {

            // Only the first row gets the tinted background. Rows are recycled, so every other
            // position must reset to transparent or a reused first-row view would keep the tint.
            if (position == 0) {
                holder.itemView.setBackgroundColor(0x23636161);
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);

            }

            ((TextView) holder.itemView).setText(mBankNames[position]);

        }

        @Override
        public int getItemCount() {
            return mBankNames == null ? 0 : mBankNames.length;
        }

        class TextViewHolder extends RecyclerView.ViewHolder {
            public TextViewHolder(TextView itemView) {
                super(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // current stays 0 in this class, so each tap refreshes the list before the
                        // result is returned.
                        if (current == 0) {
                            mSuperRecyclerView.getAdapter().notifyDataSetChanged();
                        }

                        Intent mIntent = getIntent();

                        if (mIntent != null) {
                            mIntent = new Intent();
                        }

                        // getLayoutPosition indexes the same parallel arrays the row was bound
                        // from, so id and name come from one entry.
                        mIntent.putExtra("subBankId", mBankIDs[getLayoutPosition()]);
                        mIntent.putExtra("subBankName", mBankNames[getLayoutPosition()]);
                        setResult(RESULT_OK,mIntent);
                        finish();
                    }
                });
            }
        }

    }

}
