/*
 * Runs a search screen that keeps a suggestions fragment (index 0) and a results fragment (index
 * 1) in one container, switching between them with show and hide instead of replacing them. The
 * search key, the search button and a tapped suggestion all go through doSearch. doSearch rejects
 * empty input, hands the keyword to the results fragment and shows it. Emptying the text field,
 * whether by the clear icon or by typing, switches back to suggestions.
 */
package com.norleno.gamebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.SearchFragment;
import com.norleno.gamebox.fragment.SearchGameFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/SearchActivity")
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchFragment.OnSearchClickListener {

    /**
     * changeTab depends on this order and casts index 1 to SearchGameFragment.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private EditText et_search;
    public static String gid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        PkgUtil.setToolbar(getWindow(), this);
    }

    private void initView() {
        this.findViewById(R.id.tv_search).setOnClickListener(this);
        this.findViewById(R.id.toolbar_image_left_search).setOnClickListener(this);
        ImageView ivClear = this.findViewById(R.id.iv_search_clear);
        ivClear.setOnClickListener(this);
        et_search = this.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that leaves the field empty returns to suggestions. A non-empty edit
                // only reveals the clear icon and does not search.
                if (s.toString().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    changeTab(0, "");
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener((TextView view, int i, KeyEvent keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                doSearch(et_search.getText().toString());
            }
            // Returning false lets the editor's default action handling continue after the search.
            return false;
        });
        // After a recreation the fragment manager has brought both fragments back, in this order;
        // they are reused instead of adding new ones.
        if (!getSupportFragmentManager().getFragments().isEmpty()) {
            fragmentList.addAll(getSupportFragmentManager().getFragments());
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The activity registers itself as the suggestions listener, so a tapped suggestion
        // arrives in itemSearch.
        fragmentList.add(SearchFragment.getInstance(this));
        fragmentList.add(SearchGameFragment.getInstance("1"));
        transaction.add(R.id.fl_search, fragmentList.get(0));
        transaction.add(R.id.fl_search, fragmentList.get(1));
        // Both fragments stay attached, with suggestions visible first.
        transaction.show(fragmentList.get(0)).hide(fragmentList.get(1)).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                doSearch(et_search.getText().toString());
                break;
            case R.id.toolbar_image_left_search:
                hideKeyboard();
                finish();
                break;
            case R.id.iv_search_clear:
                et_search.setText("");
                break;
        }
    }

    @Override
    public void itemSearch(String s) {
        // Setting the text fires afterTextChanged, which only shows the clear icon for non-empty
        // text. doSearch then switches to the results.
        et_search.setText(s);
        doSearch(s);
    }

    private void changeTab(int pos, String content) {
        hideKeyboard();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (pos == 1) {
            SearchGameFragment searchGameFragment = (SearchGameFragment) fragmentList.get(1);
            // The keyword is given to the results fragment before it is shown.
            searchGameFragment.setContentName(content);
            transaction.show(fragmentList.get(1)).hide(fragmentList.get(0)).commit();
        } else {
            transaction.show(fragmentList.get(0)).hide(fragmentList.get(1)).commit();
        }
    }

    private void doSearch(String content) {
        // Only an empty string is rejected, so whitespace-only input is still searched.
        if (content.length() > 0) {
            changeTab(1, content);
        } else {
            Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token, and there is no keyboard to hide.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
