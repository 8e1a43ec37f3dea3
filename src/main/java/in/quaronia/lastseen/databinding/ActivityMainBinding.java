/*
 * Resolves the main screen's twelve views, from the navigation buttons and the central tap button
 * to the timer, progress ring, status texts and emergency banner, into public final fields. Either
 * inflate overload inflates activity_main and calls bind on the root. bind walks the ids in a
 * fixed nested order and builds the binding only when every view exists, so each field can be used
 * without null checks. getRoot hands back the ConstraintLayout root for display.
 */
package in.quaronia.lastseen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import in.quaronia.lastseen.R;

/**
 * Typed references to the main screen's views. btnContacts, btnInfo and btnSettings are
 * ImageButtons, but btnTapToLive is a MaterialButton. Each view type in bind must match the one
 * declared in the layout, or it throws ClassCastException.
 */
public final class ActivityMainBinding implements ViewBinding {
    public final ImageButton btnContacts;
    public final ImageButton btnInfo;
    public final ImageButton btnSettings;
    public final MaterialButton btnTapToLive;
    public final ProgressBar circularProgress;
    public final MaterialCardView emergencyBanner;
    /**
     * The same object bind received, cast to ConstraintLayout, and returned unchanged by getRoot.
     */
    private final ConstraintLayout rootView;
    public final FrameLayout timerContainer;
    public final TextView tvAppName;
    public final TextView tvEmergencyStatus;
    public final TextView tvStatus;
    public final TextView tvTimer;

    /**
     * Private, so bind is the only way to obtain an instance and the all-present check always runs
     * first.
     */
    private ActivityMainBinding(ConstraintLayout rootView, ImageButton btnContacts, ImageButton btnInfo, ImageButton btnSettings, MaterialButton btnTapToLive, ProgressBar circularProgress, MaterialCardView emergencyBanner, FrameLayout timerContainer, TextView tvAppName, TextView tvEmergencyStatus, TextView tvStatus, TextView tvTimer) {
        this.rootView = rootView;
        this.btnContacts = btnContacts;
        this.btnInfo = btnInfo;
        this.btnSettings = btnSettings;
        this.btnTapToLive = btnTapToLive;
        this.circularProgress = circularProgress;
        this.emergencyBanner = emergencyBanner;
        this.timerContainer = timerContainer;
        this.tvAppName = tvAppName;
        this.tvEmergencyStatus = tvEmergencyStatus;
        this.tvStatus = tvStatus;
        this.tvTimer = tvTimer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Shorthand for a detached tree with no parent to supply layout parameters.
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is deliberately not forwarded, because inflating with true would return
        // parent, not the layout's own root, and bind would look for views under the wrong view.
        // When attaching, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Holds the id of the current lookup so the exception can name it. With twelve nested
        // checks, a missing tvStatus, for example, means ten earlier views were found, tvTimer is
        // never looked up, and id equals R.id.tvStatus at the throw.
        int id = R.id.btnContacts;
        ImageButton btnContacts = ViewBindings.findChildViewById(rootView, id);
        if (btnContacts != null) {
            id = R.id.btnInfo;
            ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnInfo != null) {
                id = R.id.btnSettings;
                ImageButton btnSettings = ViewBindings.findChildViewById(rootView, id);
                if (btnSettings != null) {
                    id = R.id.btnTapToLive;
                    MaterialButton btnTapToLive = ViewBindings.findChildViewById(rootView, id);
                    if (btnTapToLive != null) {
                        id = R.id.circularProgress;
                        ProgressBar circularProgress = ViewBindings.findChildViewById(rootView, id);
                        if (circularProgress != null) {
                            id = R.id.emergencyBanner;
                            MaterialCardView emergencyBanner = ViewBindings.findChildViewById(rootView, id);
                            if (emergencyBanner != null) {
                                id = R.id.timerContainer;
                                FrameLayout timerContainer = ViewBindings.findChildViewById(rootView, id);
                                if (timerContainer != null) {
                                    id = R.id.tvAppName;
                                    TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
                                    if (tvAppName != null) {
                                        id = R.id.tvEmergencyStatus;
                                        TextView tvEmergencyStatus = ViewBindings.findChildViewById(rootView, id);
                                        if (tvEmergencyStatus != null) {
                                            id = R.id.tvStatus;
                                            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
                                            if (tvStatus != null) {
                                                id = R.id.tvTimer;
                                                TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
                                                if (tvTimer != null) {
                                                    // Reached only when all twelve lookups returned a
                                                    // view; the root cast throws ClassCastException if
                                                    // activity_main's root is not a ConstraintLayout.
                                                    return new ActivityMainBinding((ConstraintLayout) rootView, btnContacts, btnInfo, btnSettings, btnTapToLive, circularProgress, emergencyBanner, timerContainer, tvAppName, tvEmergencyStatus, tvStatus, tvTimer);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every null lookup ends here, and the message carries the resource name of the first
        // missing id, not a count of missing views.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
