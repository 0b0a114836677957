/*
 * Shows four contact-method rows (email, call, SMS, mail) that the user toggles into an ordered
 * selection, where each checked box shows its 1-based place in that order. A row click adds or
 * removes that method's label in items, then calls setData, which redraws all four boxes from the
 * list. The click handlers read items directly, so setData must run before any row is clicked.
 * getItems maps both the localized labels and the English literals back to "Email", "Call", "SMS"
 * and "Mail". setListener wires cancel and done to one caller listener and shows or hides the mail
 * row.
 */
package com.jaldedex.msign.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldedex.msign.R;

import java.util.ArrayList;

public class CustomContactMethodView  extends RelativeLayout {

    RelativeLayout email_view;
    RelativeLayout call_view;
    RelativeLayout sms_view;
    RelativeLayout mail_view;

    TextView email;
    TextView call;
    TextView sms;
    TextView mail;

    public TextView cancel;
    public TextView done;

    /**
     * The selection in pick order. An entry may be either the localized label or the English
     * literal for a method. It is null until setData runs.
     */
    ArrayList<String> items;

    public CustomContactMethodView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_prefered_contact_method, this);

        cancel = findViewById(R.id.cancel);
        done = findViewById(R.id.done);
        email = findViewById(R.id.email);
        call = findViewById(R.id.call);
        sms = findViewById(R.id.sms);
        mail = findViewById(R.id.mail);
        email_view = findViewById(R.id.email_view);
        call_view = findViewById(R.id.call_view);
        sms_view = findViewById(R.id.sms_view);
        mail_view = findViewById(R.id.mail_view);

        // This listener is attached to this layout, so v is always the layout itself and the check
        // returns true. Touches that no child handles are consumed here rather than passed to
        // views beneath the panel.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return v != email && v != call && v != sms && v != mail && v != cancel && v != done;
            }
        });

        email_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either form of the label is present, the English form is removed when it is
                // there, otherwise the localized one. If neither form is present, the localized
                // label is appended, so a new pick always goes to the end of the order.
                if (items.contains(context.getString(R.string.email)) || items.contains("Email")) {
                    if (items.contains("Email")) {
                        items.remove("Email");
                    } else {
                        items.remove(context.getString(R.string.email));
                    }
                } else
                    items.add(context.getString(R.string.email));
                // Redraws from the same list so the numbers shift after a removal. For example,
                // with [Email, Call], removing Email renumbers Call from 2 to 1.
                setData(context,items);
            }
        });

        call_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same toggle as the email row, matching the call labels.
                if (items.contains(context.getString(R.string.call)) || items.contains("Call")) {
                    if (items.contains("Call")) {
                        items.remove("Call");
                    } else {
                        items.remove(context.getString(R.string.call));
                    }
                } else
                    items.add(context.getString(R.string.call));
                setData(context,items);
            }
        });

        sms_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.contains(context.getString(R.string.sms)) || items.contains("SMS")) {
                    if (items.contains("SMS")) {
                        items.remove("SMS");
                    } else {
                        items.remove(context.getString(R.string.sms));
                    }
                } else
                    items.add(context.getString(R.string.sms));
                setData(context,items);
            }
        });

        mail_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.contains(context.getString(R.string.mail)) || items.contains("Mail")) {
                    if (items.contains("Mail")) {
                        items.remove("Mail");
                    } else {
                        items.remove(context.getString(R.string.mail));
                    }
                } else
                    items.add(context.getString(R.string.mail));
                setData(context,items);
            }
        });
    }

    /**
     * Keeps the caller's list object as the selection, so later clicks edit that same list in
     * place. It then numbers each listed method and resets the boxes of unlisted ones.
     */
    public void setData(Context context, ArrayList<String> items) {
        this.items = items;
        // An empty entry would still take an index and push the numbers up: ["", Call] would show
        // Call as 2. remove(Object) drops only the first match.
        if (this.items.contains(""))
            this.items.remove("");
        // An entry that matches no method is skipped, but it still uses up its index.
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (item.equals(context.getString(R.string.email)) || item.equals("Email")) {
                email.setBackground(context.getResources().getDrawable(R.drawable.custom_check_box_checked));
                email.setText(String.valueOf(i + 1));
                email.setTextColor(context.getResources().getColor(R.color.white));
            } else if (item.equals(context.getString(R.string.call)) || item.equals("Call")) {
                call.setBackground(context.getResources().getDrawable(R.drawable.custom_check_box_checked));
                call.setText(String.valueOf(i + 1));
                call.setTextColor(context.getResources().getColor(R.color.white));
            } else if (item.equals(context.getString(R.string.sms)) || item.equals("SMS")) {
                sms.setBackground(context.getResources().getDrawable(R.drawable.custom_check_box_checked));
                sms.setText(String.valueOf(i + 1));
                sms.setTextColor(context.getResources().getColor(R.color.white));
            } else if (item.equals(context.getString(R.string.mail)) || item.equals("Mail")) {
                mail.setBackground(context.getResources().getDrawable(R.drawable.custom_check_box_checked));
                mail.setText(String.valueOf(i + 1));
                mail.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
        // Unchecked boxes are reset after the loop, so a method removed since the last call loses
        // its number and checked background.
        if (!items.contains(context.getString(R.string.email)) && !items.contains("Email")) {
            email.setBackground(context.getResources().getDrawable(R.drawable.custom_check_box));
            email.setText("");
        }

        if (!items.contains(context.getString(R.string.call)) && !items.contains("Call")) {
            call.setBackground(context.getResources().getDrawable(R.drawable.custom_check_box));
            call.setText("");
        }
        if (!items.contains(context.getString(R.string.sms)) && !items.contains("SMS")) {
            sms.setBackground(context.getResources().getDrawable(R.drawable.custom_check_box));
            sms.setText("");
        }
        if (!items.contains(context.getString(R.string.mail)) && !items.contains("Mail")) {
            mail.setBackground(context.getResources().getDrawable(R.drawable.custom_check_box));
            mail.setText("");
            }
    }

    /**
     * cancel and done share one listener, which has to tell them apart by the clicked view.
     * hasMail is unboxed, so it must not be null.
     */
    public void setListener(OnClickListener clickListener, Boolean hasMail){
        cancel.setOnClickListener(clickListener);
        done.setOnClickListener(clickListener);
        if (hasMail)
            mail_view.setVisibility(VISIBLE);
        else
            mail_view.setVisibility(GONE);
    }

    /**
     * Builds a new list in pick order with each entry normalized to its English name. Entries that
     * match no method are dropped. For example, the localized email label followed by "Call" gives
     * [Email, Call].
     */
    public ArrayList<String> getItems(Context context) {
        ArrayList<String> contactMethods = new ArrayList<>();
        if(items == null)
            return contactMethods;
        for (String string : items) {
            if (string.equals(context.getString(R.string.email)) || string.equals("Email"))
                contactMethods.add("Email");
            else if (string.equals(context.getString(R.string.call)) || string.equals("Call"))
                contactMethods.add("Call");
            else if (string.equals(context.getString(R.string.sms)) || string.equals("SMS"))
                contactMethods.add("SMS");
            else if (string.equals(context.getString(R.string.mail)) || string.equals("Mail"))
                contactMethods.add("Mail");
        }
        return contactMethods;
    }
}
