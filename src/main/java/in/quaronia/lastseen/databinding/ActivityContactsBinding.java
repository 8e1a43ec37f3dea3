/*
 * Binds the contacts screen's views: the list, its swipe-to-refresh wrapper, the empty-state
 * panel, the add button and the toolbar. Either inflate overload reads activity_contacts and hands
 * the tree to bind. bind resolves the views in a fixed order and either returns a fully populated
 * binding or throws, so callers never see a partial one.
 */
package in.quaronia.lastseen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import in.quaronia.lastseen.R;

public final class ActivityContactsBinding implements ViewBinding {
    public final MaterialButton btnAddContact;
    public final LinearLayout emptyState;
    public final RecyclerView recyclerContacts;
    /**
     * Returned by getRoot; bind casts the inflated root to this type.
     */
    private final ConstraintLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final MaterialToolbar toolbar;
    public final TextView tvNoContacts;

    private ActivityContactsBinding(ConstraintLayout rootView, MaterialButton btnAddContact, LinearLayout emptyState, RecyclerView recyclerContacts, SwipeRefreshLayout swipeRefresh, MaterialToolbar toolbar, TextView tvNoContacts) {
        this.rootView = rootView;
        this.btnAddContact = btnAddContact;
        this.emptyState = emptyState;
        this.recyclerContacts = recyclerContacts;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.tvNoContacts = tvNoContacts;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityContactsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityContactsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout parameters, and attaching is done separately, so
        // bind always receives the inflated layout root. A true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityContactsBinding bind(View rootView) {
        // Tracks the id being looked up. If recyclerContacts is the first view missing, every
        // later lookup is skipped and the exception reports R.id.recyclerContacts.
        int id = R.id.btnAddContact;
        MaterialButton btnAddContact = ViewBindings.findChildViewById(rootView, id);
        if (btnAddContact != null) {
            id = R.id.emptyState;
            LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
            if (emptyState != null) {
                id = R.id.recyclerContacts;
                RecyclerView recyclerContacts = ViewBindings.findChildViewById(rootView, id);
                if (recyclerContacts != null) {
                    id = R.id.swipeRefresh;
                    SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
                    if (swipeRefresh != null) {
                        id = R.id.toolbar;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            id = R.id.tvNoContacts;
                            TextView tvNoContacts = ViewBindings.findChildViewById(rootView, id);
                            if (tvNoContacts != null) {
                                // All six views were found; a root that is not a ConstraintLayout
                                // fails here with ClassCastException.
                                return new ActivityContactsBinding((ConstraintLayout) rootView, btnAddContact, emptyState, recyclerContacts, swipeRefresh, toolbar, tvNoContacts);
                            }
                        }
                    }
                }
            }
        }
        // Only runs when some lookup returned null; getResourceName turns the int id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
