/*
 * Looks up the about screen's views once, by id, and keeps them in typed final fields so callers
 * need no further lookups. Both inflate overloads build the activity_about layout and pass its
 * root to bind, which fills every field or throws. bind can also be called on a tree inflated
 * elsewhere, and getRoot returns that tree's top ConstraintLayout for the caller to display.
 */
package in.quaronia.lastseen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import in.quaronia.lastseen.R;

public final class ActivityAboutBinding implements ViewBinding {
    public final MaterialButton btnGithub;
    public final MaterialButton btnLicenses;
    public final MaterialButton btnPrivacy;
    public final MaterialButton btnRateApp;
    public final MaterialButton btnShare;
    public final MaterialButton btnWebsite;
    /**
     * Kept private and exposed only through getRoot; its type matches the cast bind applies to the
     * inflated root.
     */
    private final ConstraintLayout rootView;
    public final MaterialToolbar toolbar;
    public final TextView tvBuildInfo;
    public final TextView tvVersion;

    /**
     * Only bind calls this, and only after every lookup succeeded, so no public field is ever
     * null.
     */
    private ActivityAboutBinding(ConstraintLayout rootView, MaterialButton btnGithub, MaterialButton btnLicenses, MaterialButton btnPrivacy, MaterialButton btnRateApp, MaterialButton btnShare, MaterialButton btnWebsite, MaterialToolbar toolbar, TextView tvBuildInfo, TextView tvVersion) {
        this.rootView = rootView;
        this.btnGithub = btnGithub;
        this.btnLicenses = btnLicenses;
        this.btnPrivacy = btnPrivacy;
        this.btnRateApp = btnRateApp;
        this.btnShare = btnShare;
        this.btnWebsite = btnWebsite;
        this.toolbar = toolbar;
        this.tvBuildInfo = tvBuildInfo;
        this.tvVersion = tvVersion;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's XML layout parameters are dropped and the tree stays
        // detached.
        return inflate(inflater, null, false);
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false and attaches by hand below, so the inflater can still use parent for layout
        // params while bind gets the layout's own root, not parent. If attachToParent is true,
        // parent must not be null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAboutBinding bind(View rootView) {
        // id is reassigned before each lookup so it still holds the id that failed. Lookups stop
        // at the first miss: if btnGithub and btnLicenses are found but btnPrivacy is not, the
        // nesting falls through with id equal to R.id.btnPrivacy.
        int id = R.id.btnGithub;
        MaterialButton btnGithub = ViewBindings.findChildViewById(rootView, id);
        if (btnGithub != null) {
            id = R.id.btnLicenses;
            MaterialButton btnLicenses = ViewBindings.findChildViewById(rootView, id);
            if (btnLicenses != null) {
                id = R.id.btnPrivacy;
                MaterialButton btnPrivacy = ViewBindings.findChildViewById(rootView, id);
                if (btnPrivacy != null) {
                    id = R.id.btnRateApp;
                    MaterialButton btnRateApp = ViewBindings.findChildViewById(rootView, id);
                    if (btnRateApp != null) {
                        id = R.id.btnShare;
                        MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
                        if (btnShare != null) {
                            id = R.id.btnWebsite;
                            MaterialButton btnWebsite = ViewBindings.findChildViewById(rootView, id);
                            if (btnWebsite != null) {
                                id = R.id.toolbar;
                                MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    id = R.id.tvBuildInfo;
                                    TextView tvBuildInfo = ViewBindings.findChildViewById(rootView, id);
                                    if (tvBuildInfo != null) {
                                        id = R.id.tvVersion;
                                        TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
                                        if (tvVersion != null) {
                                            // Throws ClassCastException if the layout's root
                                            // element is not a ConstraintLayout.
                                            return new ActivityAboutBinding((ConstraintLayout) rootView, btnGithub, btnLicenses, btnPrivacy, btnRateApp, btnShare, btnWebsite, toolbar, tvBuildInfo, tvVersion);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the message names the first missing view, btnPrivacy
        // in the trace above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
