/*
 * Displays one child in a student list row: name, sign-status badge, avatar, a time line and an
 * attendance button. bindView derives every view from a Children item. The time line depends on
 * whether DeviceUtils reports a tablet and on the edit flag, and the edit flag also decides
 * whether the attendance button is shown. Row clicks and attendance clicks each get their own
 * listener from the caller.
 */
package com.jaldedex.msign.ViewHolder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renraria.commonlibrary.util.glide.ImageUtil;
import com.jaldedex.msign.R;
import com.jaldedex.msign.model.Children;
import com.jaldedex.msign.util.DeviceUtils;
import com.jaldedex.msign.util.ImageUtils;
import com.jaldedex.msign.util.TimeUtils;

public class StudentsViewHolder extends RecyclerView.ViewHolder {
    View itemView;
    TextView name;
    TextView status;
    ImageView profile;
    TextView time;
    ImageView attendance;

    public StudentsViewHolder(View view) {
        super(view);
        this.itemView = view;
        profile = view.findViewById(R.id.child_profile);
        status = view.findViewById(R.id.status);
        name = view.findViewById(R.id.child_name);
        time = view.findViewById(R.id.time);
        attendance = view.findViewById(R.id.attendance);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.itemView.setOnClickListener(onClickListener);
    }

    public void setAttendanceOnClickListener(View.OnClickListener onClickListener) {
        this.attendance.setOnClickListener(onClickListener);
    }

    /**
     * Each path rewrites the badge, the avatar and the time text, so a recycled holder does not
     * show the previous child's values.
     */
    public void bindView(Children children, Context context, Boolean edit) {
        // With a first name, the row shows "first last" with only the first name bold. For
        // example, "Ann" and "Lee" give "Ann Lee", with bold over indexes 0 to 3.
        if (!children.getFirstName().equals("")) {
            SpannableString bolName = new SpannableString(children.getFirstName() + " " + children.getLastName());
            bolName.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, children.getFirstName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            name.setText(bolName);
        } else {
            if (!children.getFirstName().equals("")) {
                name.setText(children.getFirstName());
            } else if (!children.getLastName().equals("")) {
                // Here the first name is empty, so the last name alone is shown. If both are
                // empty, the fallback below sets a single space.
                name.setText(children.getLastName());
            } else {
                name.setText(children.getFirstName() + " " + children.getLastName());
            }
        }

        if (children.getLastsigntype() != null) {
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
                // Other sign types show the "out" badge, as a missing one does.
                status.setText(R.string.out);
                status.setBackground(context.getResources().getDrawable(R.drawable.out_circle));
                profile.setImageResource(R.mipmap.avatar_off);
            }
        } else {
            status.setText(R.string.out);
            status.setBackground(context.getResources().getDrawable(R.drawable.out_circle));
            profile.setImageResource(R.mipmap.avatar_off);
        }

        if (children.getChildpicture() != null) {
            if (!children.getChildpicture().equals("")) {
                // Unlike the group row, the placeholder is set only when a context is present,
                // right before ImageUtil loads the resolved picture path into the avatar.
                if (context != null) {
                    profile.setImageResource(R.mipmap.avatar_on);
                    ImageUtil.loadImage(context, ImageUtils.getImagePath(context, children.getChildpicture()), profile, true);
                }
            }
        }

        // On a tablet the attendance types go on their own line under the time; on other devices
        // they follow the time after a dash.
        if (DeviceUtils.isPad(context)) {
            if (children.getLastsigntime() != null) {
                time.setText(TimeUtils.timeSinceNow(children.getLastsigntime()));
                if (children.getAttendencetype() != null && children.getAttendencetype().size() > 0) {
                    // Joins the attendance types with ", ", so ["Sick", "Late"] gives "Sick,
                    // Late". A leading empty entry is dropped because the next value replaces the
                    // empty text: ["", "Late"] gives "Late".
                    String text = "";
                    for (String t : children.getAttendencetype()) {
                        if (text.equals("")) {
                            text = t;
                        } else {
                            text += ", " + t;
                        }
                    }
                    // The types are shown only in edit mode, after a line break below the
                    // time-since text. Outside edit mode the time-since text is kept as it is.
                    if (edit) {
                        time.setText(time.getText().toString() + "\n" + text);

                    } else {
                        time.setText(time.getText().toString());
                    }
                }
            } else {
                // Without a sign time, a tablet shows just the joined types in edit mode and an
                // empty line otherwise.
                if (children.getAttendencetype() != null && children.getAttendencetype().size() > 0) {
                    String text = "";
                    for (String t : children.getAttendencetype()) {
                        if (text.equals("")) {
                            text = t;
                        } else {
                            text += ", " + t;
                        }
                    }
                    if (edit) {
                        time.setText(text);
                    } else {
                        time.setText("");
                    }
                } else {
                    time.setText("");
                }
            }
        } else {
            if (children.getLastsigntime() != null) {
                time.setText(TimeUtils.timeSinceNow(children.getLastsigntime()));
                if (children.getAttendencetype() != null && children.getAttendencetype().size() > 0) {
                    String text = "";
                    for (String t : children.getAttendencetype()) {
                        if (text.equals("")) {
                            text = t;
                        } else {
                            text += ", " + t;
                        }
                    }
                    if (edit) {
                        // An empty join result, such as from types [""], keeps only the time-since
                        // text and adds no trailing " - ".
                        if (text.equals("")) {
                            time.setText(time.getText().toString());
                        } else {
                            time.setText(time.getText().toString() + " - " + text);
                        }

                    } else {
                        time.setText(time.getText().toString());
                    }
                }
            } else {
                // On non-tablet devices the types are never shown when there is no sign time.
                time.setText("");
            }
        }

        // The attendance button is visible only in edit mode; its listener stays attached while it
        // is hidden.
        if (!edit) {
            attendance.setVisibility(View.GONE);
        } else {
            attendance.setVisibility(View.VISIBLE);
        }
    }
}
