/*
 * Binds the settings screen's views: four SwitchMaterial toggles, a test button, a card and the
 * toolbar, under a ConstraintLayout root. inflate reads activity_settings and defers to bind,
 * which looks up each view in turn and either returns a complete binding or throws naming the
 * first view it could not find.
 */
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

public final class ActivitySettingsBinding implements ViewBinding {
    public final MaterialButton btnTestEmergency;
    public final MaterialCardView cardDangerZone;
    /**
     * Private and reachable only through getRoot; it is the exact view passed to bind, after a
     * cast.
     */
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

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the root returned is always the layout's own top view.
        // Attaching happens afterwards through addView, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySettingsBinding bind(View rootView) {
        // Updated before each of the seven lookups. If switchSound is the first one missing, the
        // nesting exits with id equal to R.id.switchSound, and switchVibration and toolbar are
        // never looked up.
        int id = R.id.btnTestEmergency;
        MaterialButton btnTestEmergency = ViewBindings.findChildViewById(rootView, id);
        if (btnTestEmergency != null) {
            id = R.id.cardDangerZone;
            MaterialCardView cardDangerZone = ViewBindings.findChildViewById(rootView, id);
            if (cardDangerZone != null) {
                id = R.id.switchLocation;
                SwitchMaterial switchLocation = ViewBindings.findChildViewById(rootView, id);
                if (switchLocation != null) {
                    id = R.id.switchNotifications;
                    SwitchMaterial switchNotifications = ViewBindings.findChildViewById(rootView, id);
                    if (switchNotifications != null) {
                        id = R.id.switchSound;
                        SwitchMaterial switchSound = ViewBindings.findChildViewById(rootView, id);
                        if (switchSound != null) {
                            id = R.id.switchVibration;
                            SwitchMaterial switchVibration = ViewBindings.findChildViewById(rootView, id);
                            if (switchVibration != null) {
                                id = R.id.toolbar;
                                MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    // Built only after all seven views were found, so no field can
                                    // be null. The root cast throws ClassCastException if the
                                    // layout's root is some other class.
                                    return new ActivitySettingsBinding((ConstraintLayout) rootView, btnTestEmergency, cardDangerZone, switchLocation, switchNotifications, switchSound, switchVibration, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The exception is thrown for the first null lookup, with getResourceName giving a
        // readable id name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
