/*
 * Displays the children from the SignaturePost passed in the intent, caches that post as JSON and
 * starts its upload on a background thread. Two seconds later, on the UI thread, it copies the
 * post's sign time and type into the matching entries of SiteDataInfoResponse.currentChildrens,
 * then finishes with a result code. The result is 9 when opened from a QR code, 8 when cached
 * attendanceMode is "1" and 7 otherwise. The back key is consumed, so the screen ends only through
 * the timer. StudentAdapter hands each child to ViewHolder.bindView, which picks the name style,
 * status label, colours and avatar.
 */
package com.jaldedex.msign.activity.attendance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renraria.commonlibrary.util.LogUtils;
import com.renraria.commonlibrary.util.glide.ImageUtil;
import com.jaldedex.msign.R;
import com.jaldedex.msign.base.BaseActivity;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.model.SignaturePost;
import com.jaldedex.msign.net.SignatureManager;
import com.jaldedex.msign.net.response.SiteDataInfoResponse;
import com.jaldedex.msign.util.CacheUtils;
import com.jaldedex.msign.util.ImageUtils;
import com.jaldedex.msign.util.TimeUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the signed children, uploads the signature and closes itself after two seconds.
 */

public class DoneAttendanceActivity extends BaseActivity {

    /**
     * Assigned by DoneAttendanceActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.list_view)
    RecyclerView mlist_view;

    SignaturePost signaturePost;
    /**
     * Boxed flag that starts false and is overwritten in onCreate from the fromQrcode extra, which
     * also yields false when the extra is absent.
     */
    Boolean fromQrcode = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mlist_view.setLayoutManager(new LinearLayoutManager(this));
        // The signPost extra is required: the following lines call methods on it with no null
        // check.
        signaturePost = (SignaturePost) getIntent().getSerializableExtra("signPost");
        fromQrcode = getIntent().getBooleanExtra("fromQrcode",false);
        // The cache write comes before the upload thread starts, so anything that reads this cache
        // entry during the upload sees this post.
        CacheUtils.setSignatureData("signaturePost", new Gson().toJson(signaturePost));
        StudentAdapter studentAdapter = new StudentAdapter(signaturePost.getChildren());
        mlist_view.setAdapter(studentAdapter);

        // The upload is not awaited; the timer below finishes the screen whether or not it has
        // completed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SignatureManager.uploadSignture(DoneAttendanceActivity.this);
            }
        }).start();

        // After 2000 ms the task moves onto the UI thread, because it updates the shared child
        // list, sets the result and finishes the activity.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //loop check each signed child in list, if equals to children, then update last sign info in local cache
                        for (Children signedChild : signaturePost.getChildren()) {
                            for (Children child : SiteDataInfoResponse.currentChildrens) {
                                if (child.getObjectId().equals(signedChild.getObjectId())) {
                                    String signTime = signaturePost.getSignInfo().getStrSignTime();
                                    // The sign time is parsed with one pattern and written out
                                    // again with seven fractional-second digits, the form stored
                                    // in lastsigntime.
                                    String date = TimeUtils.dateToString(TimeUtils.timeStringToDate(signTime, "yyyy-MM-dd'T'HH:mm:ssZ"), "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");
                                    String lastSignType = signaturePost.getSignType();
                                    child.setLastsigntime(date);
                                    // An empty sign type on the post keeps the type the signed
                                    // child already carries; otherwise the post's type is applied
                                    // to every matched child.
                                    if (lastSignType.equals("")) {
                                        child.setLastsigntype(signedChild.getLastsigntype());
                                    } else {
                                        child.setLastsigntype(lastSignType);
                                    }
                                }
                            }
                        }

                        // Every branch calls removePendingView before finish, and only the result
                        // code differs.
                        if(fromQrcode){
                            DoneAttendanceActivity.this.setResult(9);
                            removePendingView();
                            finish();
                        }
                        else {
                            if (CacheUtils.getAccountData("attendanceMode").equals("1")){
                                DoneAttendanceActivity.this.setResult(8);
                                removePendingView();
                                finish();
                            }else{
                                DoneAttendanceActivity.this.setResult(7);
                                removePendingView();
                                finish();
                            }
                        }
                    }
                });

            }
        }, 2 * 1000);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed by returning true; every other key returns false without calling
        // super.onKeyDown.
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public int onLayout() {
        return R.layout.activity_done_attendance;
    }
    /**
     * Backs the list with the post's children; each row is bound with the activity as its context.
     */
    private class StudentAdapter extends RecyclerView.Adapter{

        List<Children> items;

        public StudentAdapter(List<Children> items) {
            this.items = items;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void updateStudents(List<Children> items){
            this.items = items;
            this.notifyDataSetChanged();
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false takes the parent's layout params;
            // RecyclerView attaches the row itself.
            return new ViewHolder(LayoutInflater.from(DoneAttendanceActivity.this).inflate(R.layout.view_holder_done_attendance, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            ((ViewHolder)viewHolder).bindView(items.get(position), DoneAttendanceActivity.this,true);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView status;
        TextView name;
        TextView status_new;
        ImageView profile;
        View itemView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.profile = itemView.findViewById(R.id.child_profile);
            this.status = itemView.findViewById(R.id.status);
            this.name = itemView.findViewById(R.id.child_name);
            this.status_new = itemView.findViewById(R.id.status_new);
        }


        public void bindView(final Children children, final Context context, Boolean isRefresh){

            // With a non-empty first name, the first name is bold and the last name follows after
            // a space; for a three-letter first name the bold span covers indices 0 to 3.
            // Otherwise childname is shown unstyled.
            if (!children.getFirstName().equals("")) {
                String boldText = children.getFirstName();
                String normalText = " " + children.getLastName();
                SpannableString spannableString = new SpannableString(boldText + normalText);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        0,
                        boldText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                name.setText(spannableString);
            } else {
                name.setText(children.getChildname());
            }


            // Sign type "1" shows signed in, "2" signed out and "3" absent; any other non-null
            // value only sets the off avatar, and null is shown as signed out.
            if (children.getLastsigntype() != null) {
                if (children.getLastsigntype().equals("1")) {
                    status.setText(R.string.in);
                    status.setBackground(context.getResources().getDrawable(R.drawable.in_circle));
                    profile.setImageResource(R.mipmap.avatar_on);
                    status_new.setText(getResources().getString(R.string.signed_in));
                    status_new.setTextColor(getResources().getColor(R.color.white));
                    status_new.setBackgroundResource(R.drawable.sign_in_selected);
                } else if (children.getLastsigntype().equals("2")) {
                    status.setText(R.string.out);
                    status.setBackground(context.getResources().getDrawable(R.drawable.out_circle));
                    profile.setImageResource(R.mipmap.avatar_off);
                    status_new.setText(getResources().getString(R.string.signed_out));
                    status_new.setTextColor(getResources().getColor(R.color.white));
                    status_new.setBackgroundResource(R.drawable.sign_out_selected);
                } else if (children.getLastsigntype().equals("3")) {
                    status.setText(R.string.ab);
                    status.setBackground(context.getResources().getDrawable(R.drawable.ab_circle));
                    profile.setImageResource(R.mipmap.avatar_off);
                    status_new.setText(getResources().getString(R.string.absent));
                    status_new.setTextColor(getResources().getColor(R.color.white));
                    status_new.setBackgroundResource(R.drawable.absent_selected);
                } else {
                    profile.setImageResource(R.mipmap.avatar_off);
                }

            } else {
                status.setText(R.string.out);
                status.setBackground(context.getResources().getDrawable(R.drawable.out_circle));
                profile.setImageResource(R.mipmap.avatar_off);
                status_new.setText(getResources().getString(R.string.signed_out));
                status_new.setTextColor(getResources().getColor(R.color.white));
                status_new.setBackgroundResource(R.drawable.sign_out_selected);
            }

            // A non-empty picture path overrides the avatar chosen above: avatar_on is shown
            // first, then the real image is loaded, unless the activity is already destroyed.
            if (children.getChildpicture() != null && !children.getChildpicture().equals("")) {
                profile.setImageResource(R.mipmap.avatar_on);

                if (!DoneAttendanceActivity.this.isDestroyed()) {
                    ImageUtil.loadImage(context, ImageUtils.getImagePath(context, children.getChildpicture()), profile,true);
                }

            }
        }
        /**
         * Downloads the image on its own thread, reads the dimensions first, picks a power-of-two
         * sample size, decodes a reduced bitmap and posts a rounded copy to profile.
         */
        public void setImageUrl(final Context context, final String url) {
            LogUtils.e(url);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL uri = new URL(ImageUtils.getImagePath(context, url));
                        HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
                        connection.setConnectTimeout(6000); //set timeout to 6 seconds
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        InputStream urlInputStream = connection.getInputStream();
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inJustDecodeBounds fills outWidth and outHeight without returning a
                        // bitmap. It reads from a second stream, so the connection's stream is
                        // left unread for the real decode.
                        opts.inJustDecodeBounds = true;
                        InputStream inputStream = uri.openStream();
                        BitmapFactory.decodeStream(inputStream, null, opts);
                        int width = opts.outWidth;
                        int height = opts.outHeight;
                        int max = width > height ? width : height;
                        // The longer side is halved until one more halving would fall below 180:
                        // for 1000 px, 1000→500 (scale 2)→250 (scale 4), then 125 < 180 stops, so
                        // scale is 4; sides under 360 keep scale 1.
                        int scale = 1;
                        //scale between original size and target size
                        while (true) {
                            if ((max / 2) < 180) {
                                break;
                            }
                            max /= 2;
                            scale *= 2;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = scale;
                        // decodeStream returns null if decoding fails, which the posted runnable
                        // checks before setting the drawable.
                        final Bitmap bitmap = BitmapFactory.decodeStream(urlInputStream, null, options);
                        urlInputStream.close();
                        inputStream.close();
                        // The drawable is set through profile.post so the view is touched only on
                        // the UI thread.
                        profile.post(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null)
                                    profile.setImageDrawable(ImageUtils.roundBitmap(context, bitmap));
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).start();
        }


    }
}
