/*
 * Binds the EULA screen's title, agreement text, checkbox and accept button under a LinearLayout
 * root. inflate reads activity_eula and passes its root to bind, which checks the four views in
 * turn and throws on the first one missing.
 */
package in.quaronia.lastseen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import in.quaronia.lastseen.R;

public final class ActivityEulaBinding implements ViewBinding {
    public final Button acceptBtn;
    public final CheckBox acceptCheck;
    public final TextView eulaText;
    /**
     * A LinearLayout rather than the ConstraintLayout the other screens use, so the cast in bind
     * and the return type of getRoot must match this.
     */
    private final LinearLayout rootView;
    public final TextView titleText;

    private ActivityEulaBinding(LinearLayout rootView, Button acceptBtn, CheckBox acceptCheck, TextView eulaText, TextView titleText) {
        this.rootView = rootView;
        this.acceptBtn = acceptBtn;
        this.acceptCheck = acceptCheck;
        this.eulaText = eulaText;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityEulaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityEulaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_eula, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEulaBinding bind(View rootView) {
        // Checks run in field order: acceptBtn, acceptCheck, eulaText, titleText. If only
        // titleText is absent, id ends as R.id.titleText and that name appears in the exception.
        int id = R.id.acceptBtn;
        Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
        if (acceptBtn != null) {
            id = R.id.acceptCheck;
            CheckBox acceptCheck = ViewBindings.findChildViewById(rootView, id);
            if (acceptCheck != null) {
                id = R.id.eulaText;
                TextView eulaText = ViewBindings.findChildViewById(rootView, id);
                if (eulaText != null) {
                    id = R.id.titleText;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        // A root element of any other class makes this cast throw
                        // ClassCastException.
                        return new ActivityEulaBinding((LinearLayout) rootView, acceptBtn, acceptCheck, eulaText, titleText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
