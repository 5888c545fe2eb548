/*
 * Shows scorecards from a RemoteScorecardLoader (loader id 100) in a sectioned list, and offers a
 * search toolbar that filters the loaded scorecards into a popup below the search field. When a
 * load finishes, it replaces the shared scorecards field and the list adapter. The search
 * listeners read that field and show matches once more than two characters are typed. onCreateView
 * builds the list and the popup. onActivityCreated then stores the activity, wires the toolbar and
 * starts the loader, because the toolbar setup needs both the popup and the activity. onResume
 * loads again, the search menu item reveals the toolbar, and pausing or becoming invisible hides
 * it.
 */
package nl.soldetor.pocketpro.flightlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import nl.soldetor.pocketpro.DividerItemDecoration;
import nl.soldetor.pocketpro.R;
import nl.soldetor.pocketpro.activity.BaseActivity;
import nl.soldetor.pocketpro.adapter.ScorecardRecyclerAdapter;
import nl.soldetor.pocketpro.adapter.ScorecardSectionAdapter;
import nl.soldetor.pocketpro.f.Reloadable;
import nl.soldetor.pocketpro.fastscroller.FastScroller;
import nl.soldetor.pocketpro.fragment.BaseFragment;
import nl.soldetor.pocketpro.loader.RemoteScorecardLoader;
import nl.soldetor.pocketpro.model.Scorecard;

public class ScorecardSearchFragment extends BaseFragment implements Reloadable {

    /**
     * Stays null until the first load finishes; every search path checks for null, so typing
     * before then filters nothing.
     */
    List<Scorecard> scorecards;
    RecyclerView scorecardsList;
    ScorecardSectionAdapter scorecardAdapter;
    private RecyclerView popupRecyclerView;
    PopupWindow popupWindow;
    ScorecardRecyclerAdapter searchAdapter;
    RelativeLayout missingLayout;
    AppCompatEditText searchEditText;
    Toolbar searchToolbar;
    BaseActivity activity;
    private View rootView;

    /**
     * Keeps, in their original order, the scorecards whose course name contains the constraint,
     * ignoring case; for example "oak" matches "Royal Oaks". An empty constraint matches every
     * scorecard.
     */
    final List<Scorecard> filterScorecards(List<Scorecard> scorecards, CharSequence constraint) {
        final List<Scorecard> filteredScorecards = new ArrayList<>();
        for (Scorecard scorecard : scorecards) {
            if (scorecard.getScorecardCourseName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                filteredScorecards.add(scorecard);
            }
        }
        return filteredScorecards;
    }

    private LoaderManager.LoaderCallbacks<List<Scorecard>> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<Scorecard>>() {
                @Override
                public Loader<List<Scorecard>> onCreateLoader(int id, Bundle args) {
                    // The loader's arguments are fixed here and the id and Bundle passed in are
                    // not read, so initLoader and restartLoader both build the same loader.
                    return new RemoteScorecardLoader(getActivity(), 0, null);
                }

                @Override
                public void onLoadFinished(Loader<List<Scorecard>> loader, List<Scorecard> data) {
                    // A null result is treated as an empty list, so the adapter gets a list and
                    // the empty-state layout is shown.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    scorecards = data;
                    // A new adapter replaces the previous one on each load. activity is already
                    // set here because onActivityCreated assigns it before calling initLoader.
                    scorecardAdapter = new ScorecardSectionAdapter(getActivity(), data, false, activity.getSupportFragmentManager());
                    scorecardsList.setAdapter(scorecardAdapter);
                    // The missing layout is visible only when the load returned no scorecards.
                    if (data.size() > 0) {
                        missingLayout.setVisibility(View.GONE);
                    } else {
                        missingLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoaderReset(Loader<List<Scorecard>> loader) {
                }
            };

    @Override
    public void reload() {
        // Discards the current loader's data and loads again under the same id 100 that
        // onActivityCreated used with initLoader.
        getLoaderManager().restartLoader(100, null, loaderCallbacks);
    }

    /**
     * Showing is posted to the field's message queue rather than run at once. Hiding first removes
     * a pending show, so a show posted just before a hide cannot reopen the keyboard afterwards.
     */
    final void toggleKeyboard(boolean visible) {
        if (visible) {
            searchEditText.post(showKeyboardTask);
        } else {
            searchEditText.removeCallbacks(showKeyboardTask);
            InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Runs from the field's queue, by which time the field can take input; InputMethodManager may
     * be null, so it is checked.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchEditText, 0);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.scorecards_recyclerview_layout, container, false);
        scorecardsList = (RecyclerView) rootView.findViewById(R.id.scorecards_list);
        FastScroller fastScroller = (FastScroller) rootView.findViewById(R.id.fastscroller);
        //noinspection ConstantConditions
        fastScroller.setRecyclerView(scorecardsList);
        scorecardsList.setLayoutManager(new LinearLayoutManager(scorecardsList.getContext()));
        scorecardsList.addItemDecoration(new DividerItemDecoration(scorecardsList.getContext(), LinearLayoutManager.VERTICAL));

        missingLayout = (RelativeLayout) rootView.findViewById(R.id.scorecard_missing_layout);
        // Hidden until a finished load reports an empty list.
        missingLayout.setVisibility(View.GONE);

        // No new scorecards
        rootView.findViewById(R.id.button_new_scorecard).setVisibility(View.GONE);

        // Set up popup window with search results
        final View popupView = inflater.inflate(R.layout.recyclerview_popup_window_view, container, false);
        // Tapping the popup's own background closes the results.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview);
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(popupRecyclerView.getContext()));
        popupRecyclerView.addItemDecoration(new DividerItemDecoration(scorecardsList.getContext(), LinearLayoutManager.VERTICAL));

        // Full width, wraps its content height, and is created hidden; it is shown with
        // showAsDropDown anchored to the search field.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // INPUT_METHOD_NEEDED lets the keyboard stay usable while the results popup is shown, so
        // typing can go on under it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        return rootView;
    }

    /**
     * The toolbar is looked up in the activity's content view, not in this fragment's root. This
     * needs activity, popupWindow and popupRecyclerView to be set already, which onActivityCreated
     * ensures after onCreateView.
     */
    private void setUpSearch() {
        searchToolbar = (Toolbar) activity.getContentChild().findViewById(R.id.search_toolbar);
        searchToolbar.setNavigationIcon(R.drawable.button_back);
        // Back navigation hides the toolbar and results but keeps the typed text, so the search
        // menu item can show the popup again.
        searchToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchToolbar.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        searchEditText = (AppCompatEditText) searchToolbar.findViewById(R.id.editText);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows existing results again, or filters anew when there are none, at least
                // three characters are typed and the first load has finished.
                if (searchAdapter != null) {
                    if (searchAdapter.getItemCount() > 0) {
                        popupWindow.showAsDropDown(searchEditText);
                    } else if (searchEditText.getText().length() > 2 && scorecards != null) {
                        searchAdapter.setScorecards(filterScorecards(scorecards, searchEditText.getText()));
                        popupWindow.showAsDropDown(searchEditText);
                    }
                }
            }
        });
        searchToolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEditText != null) {
                    // Clearing the text fires onTextChanged with an empty string, which empties
                    // the results and dismisses the popup.
                    searchEditText.setText(null);
                }
            }
        });
        // Gaining focus shows the keyboard and restores results in the same way as a click on the
        // field; losing focus hides the keyboard.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                toggleKeyboard(hasFocus);
                if (hasFocus) {
                    if (searchAdapter != null) {
                        if (searchAdapter.getItemCount() > 0) {
                            popupWindow.showAsDropDown(searchEditText);
                        } else if (searchEditText.getText().length() > 2 && scorecards != null) {
                            searchAdapter.setScorecards(filterScorecards(scorecards, searchEditText.getText()));
                            popupWindow.showAsDropDown(searchEditText);
                        }
                    }
                }
            }
        });
        // searchAdapter is assigned at the end of setUpSearch, before the user can type, so these
        // callbacks can use it without a null check.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The threshold is three characters: "oa" clears the results and closes the popup,
                // while "oak" filters and shows them. While the first load is still running,
                // nothing changes.
                if (s.length() > 2) {
                    if (scorecards != null) {
                        searchAdapter.setScorecards(filterScorecards(scorecards, s));
                        popupWindow.showAsDropDown(searchEditText);
                    }
                } else {
                    searchAdapter.setScorecards(new ArrayList<Scorecard>());
                    popupWindow.dismiss();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The adapter gets the popup window and the activity's fragment manager along with the
        // context.
        searchAdapter = new ScorecardRecyclerAdapter(
                popupRecyclerView.getContext(),
                activity.getSupportFragmentManager(),
                popupWindow);
        popupRecyclerView.setAdapter(searchAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads again every time the fragment resumes, in addition to the initLoader call in
        // onActivityCreated.
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the search toolbar and its results popup so they do not stay over the activity
        // after leaving this fragment.
        activity.invalidateOptionsMenu();
        if (searchToolbar != null) {
            searchToolbar.setVisibility(View.GONE);
        }
        popupWindow.dismiss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onActivityCreated, while searchToolbar is still null,
        // hence the check.
        if (!isVisibleToUser) {
            if (searchToolbar != null && searchToolbar.getVisibility() == View.VISIBLE) {
                searchToolbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the search item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.scorecard_search_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_button: {
                // Focusing the field triggers its focus listener, which posts the keyboard. The
                // window's soft input mode also asks for the keyboard, and the popup reappears if
                // a query of more than two characters is still in the field.
                searchToolbar.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                if (searchEditText.getText().length() > 2) {
                    popupWindow.showAsDropDown(searchEditText);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity must be set before setUpSearch and the loader callbacks, because both read it.
        activity = (BaseActivity) getActivity();
        setUpSearch();
        getLoaderManager().initLoader(100, null, loaderCallbacks);
    }
}
