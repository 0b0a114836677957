// Stand-in for the Zendesk Support SDK (zendesk.*): only the members this app calls.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendesk.configurations.Configuration;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;
import zendesk.support.Support;

/**
 * A plain "Help center" screen showing the email of the identity Support was initialised with.
 * Needs a manifest entry.
 */
public class HelpCenterActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Help center");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        root.addView(title);

        TextView email = new TextView(this);
        email.setText(identityEmail());
        root.addView(email);

        setContentView(root);
    }

    private static String identityEmail() {
        Zendesk zendesk = Support.INSTANCE.getZendesk();
        Identity identity = zendesk == null ? null : zendesk.getIdentity();
        if (identity instanceof AnonymousIdentity) {
            String email = ((AnonymousIdentity) identity).getEmail();
            return email == null ? "" : email;
        }
        return "";
    }

    public static class Builder {
        private Builder() {
        }

        /** Starts the help center; the configurations change nothing on this plain screen. */
        public void show(Context context, Configuration... configs) {
            Intent intent = new Intent(context, HelpCenterActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
