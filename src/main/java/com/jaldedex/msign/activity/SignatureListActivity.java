/*
 * Shows the cached signature posts, newest first, in a RecyclerView, and lets the user close the
 * screen, clear all posts or email them as JSON. Each cached string is parsed into a SignaturePost
 * and sorted by sign date. The same load-and-sort runs in onCreate and again whenever an
 * UpdateSignatureListEvent arrives. The signaturePosts field holds the current list, and the clear
 * and export actions work on it. The adapter reads whatever list it was last given through update.
 */
package com.jaldedex.msign.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.event.UpdateSignatureListEvent;
import com.jaldedex.msign.model.SignaturePost;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignatureListActivity extends BaseActivity {
    @BindView(R.id.close)
    TextView mclose;
    @BindView(R.id.clear_all)
    TextView mclear_all;
    @BindView(R.id.export_all)
    TextView mexport_all;
    @BindView(R.id.list_view)
    RecyclerView mlist_view;

    /**
     * Starts with an empty list so the field is never null. onCreate replaces it with one that
     * holds the loaded posts.
     */
    SignatureAdapter adapter = new SignatureAdapter(new ArrayList<>());

    @Override
    public int onLayout() {
        return R.layout.activity_signature_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mlist_view.setLayoutManager(new LinearLayoutManager(this));
        // Posts are stored as strings under "signaturePost", and each one is turned back into a
        // SignaturePost.
        List<String> signaturePostStrings = CacheUtils.getSignatureData("signaturePost");

        signaturePosts = new ArrayList<>();
        for (String s : signaturePostStrings) {
            signaturePosts.add(new SignaturePost(s));
        }
        // newest first
        Collections.sort(signaturePosts, new Comparator<SignaturePost>() {
            @Override
            public int compare(SignaturePost d1, SignaturePost d2) {
                Date a = TimeUtils.timeStringToDate(d1.getSignDate());
                Date b = TimeUtils.timeStringToDate(d2.getSignDate());
                // A later date sorts first, because an earlier a returns 1. For example, posts at
                // 09:00 and 10:00 end up ordered 10:00, then 09:00. Equal dates return 0 and keep
                // their relative order.
                return a.before(b) ? 1 : (b.before(a) ? -1 : 0);
            }
        });

        adapter = new SignatureAdapter(signaturePosts);
        mlist_view.setAdapter(adapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The pending view is hidden each time the window regains focus.
            hidePendingView();
        }
    }

    /**
     * Runs on the main thread, so the adapter can be updated directly. It reloads the list from
     * the cache instead of using any event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateSignatureListEvent event) {
        List<String> signaturePostStrings = CacheUtils.getSignatureData("signaturePost");

        signaturePosts = new ArrayList<>();
        for (String s : signaturePostStrings) {
            signaturePosts.add(new SignaturePost(s));
        }
        // newest first
        Collections.sort(signaturePosts, new Comparator<SignaturePost>() {
            @Override
            public int compare(SignaturePost d1, SignaturePost d2) {
                Date a = TimeUtils.timeStringToDate(d1.getSignDate());
                Date b = TimeUtils.timeStringToDate(d2.getSignDate());
                return a.before(b) ? 1 : (b.before(a) ? -1 : 0);
            }
        });

        // The existing adapter gets the new list, so the RecyclerView keeps its adapter and
        // redraws through notifyDataSetChanged.
        adapter.update(signaturePosts);
    }

    /**
     * Current sorted posts. The event handler and clear_all replace it, and export_all serialises
     * it.
     */
    List<SignaturePost> signaturePosts;

    @OnClick({R.id.close, R.id.clear_all, R.id.export_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // The pending view is removed before finishing.
                removePendingView();
                finish();
                break;
            case R.id.clear_all:
                // The cache is cleared only after the user confirms. Cancelling just dismisses the
                // dialog.
                alert(false, getResources().getString(R.string.clear_alert),
                      new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              // Clears the cache, then resets the field and the adapter, so the
                              // list, a later export and the next reload all see no posts.
                              CacheUtils.clearSignature();
                              signaturePosts = new ArrayList<>();
                              adapter.update(signaturePosts);
                              showPendingView();
                          }
                      }, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            case R.id.export_all:
                // Each post becomes a map via generateDictionary. Gson writes the list as a
                // JSON array of objects, so no posts give "[]".
                List<Map<String, Object>> list = new ArrayList<>();
                for (SignaturePost post : signaturePosts) {
                    // generateDictionary receives this activity as its context argument.
                    list.add(post.generateDictionary(this));
                }
                String json_string = new Gson().toJson(list);
                try {
                    json_string = new String(json_string.getBytes("UTF-8"), "UTF-8");
                    sendMail(json_string);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    class SignatureAdapter extends RecyclerView.Adapter {
        public SignatureAdapter(List<SignaturePost> list) {
            this.list = list;
        }

        List<SignaturePost> list;

        /**
         * Replaces the list reference, not a copy, and redraws every row.
         */
        public void update(List<SignaturePost> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SignatureViewHolder(
                    LayoutInflater.from(SignatureListActivity.this).inflate(
                            R.layout.view_holder_signature_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SignatureViewHolder vh = (SignatureViewHolder) holder;
            // The holder is always a SignatureViewHolder, because onCreateViewHolder creates only
            // that type.
            vh.bindView(list.get(position));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class SignatureViewHolder extends RecyclerView.ViewHolder {
            TextView content;
            TextView error_hint;

            public SignatureViewHolder(View itemView) {
                super(itemView);
                content = itemView.findViewById(R.id.content);
                error_hint = itemView.findViewById(R.id.error_hint);
            }

            public void bindView(SignaturePost post) {
                content.setText(post.descriptiveStringForSignaturePostList());
                // The error hint shows whatever site data is cached under the post's object ID as
                // the key.
                error_hint.setText(CacheUtils.getSiteData(post.getObjectID()));
            }
        }
    }

    private void sendMail(String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email. The JSON is sent
        // as the plain-text body under a fixed subject.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, "JSON Attendance Export");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, "Email"));
    }
}
