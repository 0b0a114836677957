/*
 * Displays one child in a group list row. bindView fills a bold first name, the last name, a
 * sign-status badge and an avatar from a Children item, and keeps that item so getChildren returns
 * what was last bound. The selection circle is shown only while the caller passes check mode.
 * setImageUrl is a separate path: it downloads a picture on a background thread, scales it down
 * while decoding and posts a rounded version back to the avatar view. The caller supplies the
 * click listener for the whole row.
 */
package com.jaldedex.msign.ViewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renraria.commonlibrary.util.LogUtils;
import com.renraria.commonlibrary.util.glide.ImageUtil;
import com.jaldedex.msign.R;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.util.ImageUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GroupStudentViewHolder extends RecyclerView.ViewHolder {
    Boolean selected = false;
    View itemView;
    View select_circle;
    TextView firstName;
    TextView lastName;
    TextView status;
    ImageView profile;
    /**
     * Item from the most recent bindView call; null until the first bind.
     */
    Children children;

    public GroupStudentViewHolder(Context context, View view) {
        super(view);
        this.itemView = view;
        profile = view.findViewById(R.id.child_profile);
        select_circle = view.findViewById(R.id.select_circle);
        status = view.findViewById(R.id.status);
        firstName = view.findViewById(R.id.first_name);
        lastName = view.findViewById(R.id.last_name);
    }

    public Children getChildren() {
        return children;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.itemView.setOnClickListener(onClickListener);
    }

    /**
     * RecyclerView reuses holders, so every branch below sets the badge visibility and the avatar
     * explicitly; otherwise a row would keep the previous child's state.
     */
    public void bindView(Children children, Context context, Boolean checkMode) {
        this.children = children;
        SpannableString bolFirstName = new SpannableString(children.getFirstName());
        // The bold span covers the whole first name.
        bolFirstName.setSpan(new StyleSpan(Typeface.BOLD), 0, bolFirstName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        firstName.setText(bolFirstName);
        lastName.setText(children.getLastName());

        // "1" = signed in, "2" = signed out, "3" = absent
        if (children.getLastsigntype() != null) {
            status.setVisibility(View.VISIBLE);
            if (children.getLastsigntype().equals("1")) {
                status.setText(R.string.in);
                status.setBackground(context.getResources().getDrawable(R.drawable.in_circle));
                profile.setImageResource(R.mipmap.avatar_on);
            } else if (children.getLastsigntype().equals("2")) {
                status.setText(R.string.out);
                status.setBackground(context.getResources().getDrawable(R.drawable.out_circle));
                profile.setImageResource(R.mipmap.avatar_off);
            } else if (children.getLastsigntype().equals("3")) {
                status.setText(R.string.ab);
                status.setBackground(context.getResources().getDrawable(R.drawable.ab_circle));
                profile.setImageResource(R.mipmap.avatar_off);
            } else {
                // An unrecognised sign type hides the badge but still resets the avatar to the off
                // image.
                status.setVisibility(View.GONE);
                profile.setImageResource(R.mipmap.avatar_off);
            }
        } else {
            // With no sign type, the badge text is still reset to "out" before the badge is
            // hidden, so the hidden view does not carry a stale label.
            status.setText(R.string.out);
            status.setVisibility(View.GONE);
            profile.setImageResource(R.mipmap.avatar_off);
        }

        if (checkMode) {
            select_circle.setVisibility(View.VISIBLE);
        } else {
            select_circle.setVisibility(View.GONE);
        }

        // A non-empty picture path overrides the avatar chosen above. The on image is shown as a
        // placeholder, then ImageUtil loads the resolved path into the same view.
        if (children.getChildpicture() != null) {
            if (!children.getChildpicture().equals("")) {
                profile.setImageResource(R.mipmap.avatar_on);
                if (context != null) {
                    ImageUtil.loadImage(context, ImageUtils.getImagePath(context, children.getChildpicture()), profile, true);
                }
            }
        }
    }

    /**
     * Loads imageUrl into the avatar without going through ImageUtil. Android does not allow
     * network reads on the main thread, so the work runs on a new thread. Only the final
     * setImageDrawable is posted back to the view's thread through profile.post.
     */
    public void setImageUrl(Context context, String imageUrl) {
        LogUtils.e(imageUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL imgurl = new URL(ImageUtils.getImagePath(context, imageUrl));
                    HttpURLConnection conn = (HttpURLConnection) imgurl.openConnection();
                    // Only the connect phase is limited, to 6000 ms; no read timeout is set here.
                    conn.setConnectTimeout(6000);
                    conn.setDoInput(true);

                    conn.setUseCaches(false);
                    InputStream is = conn.getInputStream();
                    // A second stream is used only to read the image bounds
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inJustDecodeBounds = true;
                    InputStream boundsStream = imgurl.openStream();
                    BitmapFactory.decodeStream(boundsStream, null, option);
                    // If bounds decoding fails, outWidth and outHeight are -1. len then ends as -1
                    // and sampleSize stays 1.
                    int width = option.outWidth;
                    int height = option.outHeight;
                    if (width > height) {
                        height = width;
                    }
                    // len starts at the longer side. For example, a 1000x800 image gives len 1000,
                    // then 500 (sample 2), then 250 (sample 4). The next halving, 125, is below
                    // 180, so decoding uses inSampleSize 4 and yields about 250x200.
                    int len = height;
                    int sampleSize = 1;
                    // Halve the sample size until the larger side is just above 180px
                    while (true) {
                        if (len / 2 >= 180) {
                            len = len / 2;
                            sampleSize = sampleSize * 2;
                        } else {
                            break;
                        }
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;
                    // Decodes from the first connection's stream, which is still unread; the
                    // bounds pass consumed only the second stream.
                    Bitmap bm = BitmapFactory.decodeStream(is, null, options);
                    is.close();
                    boundsStream.close();
                    profile.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap, for example from undecodable data, leaves the current
                            // avatar in place.
                            if (bm != null) {
                                profile.setImageDrawable(ImageUtils.roundBitmap(context, bm));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
