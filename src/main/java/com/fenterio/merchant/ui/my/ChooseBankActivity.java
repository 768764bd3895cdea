/*
 * Lets the user pick a bank branch from a server list and returns its id and name to the caller.
 * The launcher passes bank, province and city as extras. onCreate copies them into fields and
 * calls findBankList, which posts "findNetBankCode" and keeps the full reply in bankList. Typing
 * in the search field either starts that fetch, while bankList is still null, or runs
 * fiterBankList, which applies fiterBank's substring match off the main thread. Both paths hand
 * the result to the existing adapter's changeData or create the adapter on first use, and a tap on
 * a row sets RESULT_OK with "subBankId" and "subBankName" and finishes.
 */
package com.fenterio.merchant.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.fenterio.merchant.R;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.BaseActivity;
import com.fenterio.merchant.util.CommonUtil;
import com.fenterio.merchant.util.FxUtil;
import com.fenterio.merchant.util.ResponseObserver;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChooseBankActivity extends BaseActivity {

    @Bind(R.id.choosebank_edt_search)
    EditText choosebankEdtSearch;
    @Bind(R.id.choosebank_srv_recyclerview)
    SuperRecyclerView choosebankSrvRecyclerview;

    /**
     * The extra keys "name", "provice" and "city" must match the ones onCreate reads; the result
     * comes back under request code 233.
     */
    public static void chooseBankActivity(BaseActivity activty, String bankName, String bankProvice, String bankCity) {

        Intent mIntent = new Intent(activty, ChooseBankActivity.class);
        mIntent.putExtra("name", bankName);
        mIntent.putExtra("provice", bankProvice);
        mIntent.putExtra("city", bankCity);
        activty.startActivityForResult(mIntent, 233);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_choosebank;
    }

    /**
     * Full, unfiltered reply from the last successful fetch. It stays null until the first reply
     * arrives, and the search watcher uses that to choose between fetching and filtering.
     */
    private List<String> bankList;

    @Override
    protected void initView() {
        super.initView();
        // The search field and recycler fields are bound here, so they are null until initView has
        // run.
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        choosebankSrvRecyclerview.setLayoutManager(linearLayoutManager);
        choosebankSrvRecyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                color(Color.TRANSPARENT).size(1).build());
        choosebankEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // If the list has not loaded yet, typing starts a fetch instead of filtering. That
                // fetch sends an empty "name", and the typed text is applied when the list arrives.
                if (bankList == null) {
                    findBankList();
                } else {
                    fiterBankList(s.toString());
                }
            }
        });
    }

    /**
     * Filtering runs on the io scheduler and the result is applied on the main thread. Errors are
     * dropped, so a failed filter leaves the list unchanged. A new filter cancels the one still
     * running, so a result for older text never lands.
     */
    public void fiterBankList(String fiter) {

        if (mFilterSubscription != null) {
            mFilterSubscription.unsubscribe();
        }
        // Observable.just captures the bankList reference at call time, so a later fetch that
        // replaces bankList does not change this filter's input.
        mFilterSubscription = Observable.just(bankList).map(new Func1<List<String>, List<String>>() {
            @Override
            public List<String> call(List<String> strings) {
                return fiterBank(strings, fiter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<String> strings) {

                // The first result to arrive creates the adapter; later results reuse it through
                // changeData, so the recycler keeps one adapter instance.
                if (choosebankSrvRecyclerview.getAdapter() != null) {
                    ((BankAdapter) choosebankSrvRecyclerview.getAdapter()).changeData(strings);
                } else {
                    choosebankSrvRecyclerview.setAdapter(new BankAdapter(strings));
                }
            }
        });
    }

    /**
     * Matching is a case-sensitive substring test on the whole "id:name" entry, so the search text
     * can also match the id. With ["001:Alpha", "002:Beta"], "Be" keeps only "002:Beta" while "00"
     * keeps both. A null or empty name returns the input list itself, not a copy.
     */
    public List<String> fiterBank(List<String> banks, String name) {

        if (!TextUtils.isEmpty(name)) {
            List<String> newBanks = new ArrayList<>();
            for (String bank : banks) {
                if (bank.contains(name)) {
                    newBanks.add(bank);
                }
            }
            banks = newBanks;
        }
        return banks;
    }

    /**
     * Handle of the filter still running, kept so the next call can unsubscribe it.
     */
    private Subscription mFilterSubscription;

    String bankName;
    String bankProvice;
    String bankCity;

    /**
     * Each call sends a new request. Pull-to-refresh, onCreate and typing before the first reply
     * can all call it, and each success overwrites bankList.
     */
    public void findBankList() {
        HashMap<String, Object> product = new HashMap<>(4);
        product.put("bank", bankName);
        product.put("province", bankProvice);
        product.put("city", bankCity);
        product.put("name","");
        // bindToLifecycle ties the subscription to the activity lifecycle, and observeOn moves the
        // callbacks to the main thread, where the views are touched.
        FxUtil.doPostHttpOvservable(new MethodTypeReference<List<String>>("findNetBankCode", product, TAG) {
        }).observeOn(AndroidSchedulers.mainThread()).compose(this.<Response<List<String>>>bindToLifecycle()).subscribe(new ResponseObserver<List<String>>() {
            @Override
            public void onResponseSuccess(List<String> strings) {
                // The list is stored before filtering, so later searches start from the full set
                // rather than from an earlier filter result.
                bankList = strings;
                // Re-applies whatever is already in the search field, so text typed while the
                // request was in flight takes effect here.
                strings = fiterBank(strings, choosebankEdtSearch.getText().toString());
                if (choosebankSrvRecyclerview.getAdapter() != null) {
                    ((BankAdapter) choosebankSrvRecyclerview.getAdapter()).changeData(strings);
                } else {
                    choosebankSrvRecyclerview.setAdapter(new BankAdapter(strings));
                }
                // Ends the pull-to-refresh indicator once the new data is in place.
                choosebankSrvRecyclerview.setRefreashing( false);
            }

            @Override
            public void onResponseFailed(Response<List<String>> t) {
                // On failure bankList keeps its old value, so while it is still null the next
                // keystroke fetches again.
                choosebankSrvRecyclerview.restoreAdapter();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recycler is used right after super.onCreate, so it must already be bound by the time
        // that call returns.
        choosebankSrvRecyclerview.setRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                findBankList();
            }
        });

        // The extras are copied into fields before findBankList below puts them into the request.
        bankName = getIntent().getStringExtra("name");
        bankProvice = getIntent().getStringExtra("provice");
        bankCity = getIntent().getStringExtra("city");
        showBack();
        findBankList();
    }

    private class BankAdapter extends RecyclerView.Adapter<BankAdapter.TextViewHolder> {

        String[] mBankNames;
        String[] mBankIDs;
        int padding = 0;

        public BankAdapter(List<String> mBanks) {
            padding = (int) (CommonUtil.getDensity(ChooseBankActivity.this) * 12);

            int lenth = mBanks.size();
            mBankNames = new String[lenth];
            mBankIDs = new String[lenth];

            for (int i = 0; i < lenth; i++) {

                // Entries are "id:name"; e.g. "105:Main Street" gives id "105" and name "Main
                // Street". An entry without a colon throws ArrayIndexOutOfBoundsException.
                String[] bank = mBanks.get(i).split(":");

                mBankNames[i] = bank[1];
                mBankIDs[i] = bank[0];
            }
        }

        /**
         * Rebuilds both arrays from the new entries with the same colon split the constructor
         * uses, replacing the old rows rather than appending, then redraws every row.
         */
        public void changeData(List<String> banks) {
            int lenth = banks.size();
            mBankNames = new String[lenth];
            mBankIDs = new String[lenth];

            for (int i = 0; i < lenth; i++) {

                String[] bank = banks.get(i).split(":");

                mBankNames[i] = bank[1];
                mBankIDs[i] = bank[0];
            }
            notifyDataSetChanged();
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView convertView = new TextView(ChooseBankActivity.this);
            // A MATCH_PARENT width makes the whole row width clickable, not just the text.
            convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            convertView.setSingleLine(true);
            convertView.setPadding(padding, padding, 0, padding);
            return new TextViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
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

                        Intent mIntent = getIntent();

                        if (mIntent != null) {
                            mIntent = new Intent();
                        }

                        // getLayoutPosition indexes the arrays as currently bound, so after a
                        // filter the tap maps to the filtered entry.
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
