package in.quaronia.lastseen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import in.quaronia.lastseen.R;

/**
 * Typed references to the settings layout's views. The four switches share the type
 * SwitchMaterial, so only their position in the constructor tells them apart.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    public final MaterialButton btnTestEmergency;
    public final MaterialCardView cardDangerZone;
    private final ConstraintLayout rootView;
    public final SwitchMaterial switchLocation;
    public final SwitchMaterial switchNotifications;
    public final SwitchMaterial switchSound;
    public final SwitchMaterial switchVibration;
    public final MaterialToolbar toolbar;

    private ActivitySettingsBinding(ConstraintLayout rootView, MaterialButton btnTestEmergency, MaterialCardView cardDangerZone, SwitchMaterial switchLocation, SwitchMaterial switchNotifications, SwitchMaterial switchSound, SwitchMaterial switchVibration, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.btnTestEmergency = btnTestEmergency;
        this.cardDangerZone = cardDangerZone;
        this.switchLocation = switchLocation;
        this.switchNotifications = switchNotifications;
        this.switchSound = switchSound;
        this.switchVibration = switchVibration;
        this.toolbar = toolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach so that the returned root is the layout's own view, not
     * parent. addView then does the attaching when asked. parent must not be null in that case.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup overwrites id before it runs. When a view is absent, id still names it, and the
     * rest of the lookups are skipped.
     */
    public static ActivitySettingsBinding bind(View rootView) {
        int id = R.id.btnTestEmergency;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (materialButton != null) {
            id = R.id.cardDangerZone;
            MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (materialCardView != null) {
                id = R.id.switchLocation;
                SwitchMaterial switchMaterial = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
                if (switchMaterial != null) {
                    id = R.id.switchNotifications;
                    SwitchMaterial switchMaterial2 = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
                    if (switchMaterial2 != null) {
                        id = R.id.switchSound;
                        SwitchMaterial switchMaterial3 = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
                        if (switchMaterial3 != null) {
                            id = R.id.switchVibration;
                            SwitchMaterial switchMaterial4 = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
                            if (switchMaterial4 != null) {
                                id = R.id.toolbar;
                                MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
                                if (materialToolbar != null) {
                                    // switchLocation, switchNotifications, switchSound and
                                    // switchVibration are passed by position. Reordering them
                                    // compiles but binds each field to the wrong switch. The root
                                    // cast requires a ConstraintLayout at the top of the layout.
                                    return new ActivitySettingsBinding((ConstraintLayout) rootView, materialButton, materialCardView, switchMaterial, switchMaterial2, switchMaterial3, switchMaterial4, materialToolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown for the first missing view in lookup order. A partly bound object is never
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
