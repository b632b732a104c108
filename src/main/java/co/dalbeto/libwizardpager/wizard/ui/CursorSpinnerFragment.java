/*
 * Shows the rows of a cursor from the page in a spinner under the page title, and writes the
 * picked row back into the page's data. onCreate looks the page up by the fragment's key,
 * onCreateView builds the spinner and its selection listener, and onViewCreated hands the fragment
 * to the page through page.a(this). c_() then creates the adapter or swaps its cursor, and
 * re-selects the row whose a() equals the string stored under "_". The spinner and adapter fields
 * are shared between view creation and c_().
 */
package co.dalbeto.libwizardpager.wizard.ui;

import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import co.dalbeto.libwizardpager.IdRes;
import co.dalbeto.libwizardpager.LayoutRes;
import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.CursorPage;
import co.dalbeto.libwizardpager.wizard.model.CursorListener;

/**
 * The fragment of a cursor page: a spinner over the page's cursor. The page calls c_() once the
 * cursor is loaded; the stored choice is then selected again.
 */
public class CursorSpinnerFragment extends PageFragment implements CursorListener {

    private CursorPage page;
    private Spinner spinner;
    /**
     * Created on the first c_() call that finds a view and an activity; later calls swap its
     * cursor instead of building a new adapter.
     */
    private SimpleCursorAdapter adapter;

    public static CursorSpinnerFragment create(String key) {
        return withKey(new CursorSpinnerFragment(), key);
    }

    public CursorSpinnerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PageFragment.onAttach sets callbacks before onCreate runs. The cast throws if the key
        // names a page of another type.
        page = (CursorPage) pageOf(this, callbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragment_page_custom_childs, container, false);
        ((TextView) rootView.findViewById(IdRes.title_edit)).setText(page.getTitle());
        spinner = new Spinner(getActivity());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When page.a(position) gives null, nothing is stored and listeners are not told.
                Choice choice = page.a(position);
                if (choice != null) {
                    page.a(choice);
                    // c_() compares against this string to restore the selection; the whole Choice
                    // is also kept as a Parcelable under "choice".
                    page.getData().putString("_", choice.a());
                    page.getData().putParcelable("choice", choice);
                    page.notifyDataChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((ViewGroup) rootView.findViewById(IdRes.more_info_layout)).addView(spinner);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page answers through c_() once its loader has delivered the cursor.
        page.a(this);
    }

    @Override
    public void c_() {
        // c_() can arrive before onCreateView has made the spinner, or once the fragment has no
        // activity; either way nothing changes.
        if (spinner == null || getActivity() == null) {
            return;
        }
        if (adapter == null) {
            // Whatever page.q() returns is the adapter's cursor. Its "title" column fills text1,
            // and CursorAdapter also needs an "_id" column. Flag 0 sets no content observer.
            adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item,
                    page.q(), new String[]{"title"}, new int[]{android.R.id.text1}, 0);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } else {
            // swapCursor hands back the old cursor without closing it.
            adapter.swapCursor(page.q());
        }
        String selected = page.getData().getString("_");
        // Picks the first position below page.p() whose a() equals the stored string. For stored
        // "b" and rows "a", "b", "c", setSelection(1) runs. A null stored value matches nothing,
        // so the selection is left as it is.
        for (int position = 0; position < page.p(); position++) {
            if (page.a(position).a().equals(selected)) {
                spinner.setSelection(position);
                break;
            }
        }
    }
}
