/*
 * Template for every screen. onCreate inflates getLayoutId, builds the binding of type B by
 * reflection from the layout root, and installs the toolbar as the action bar with its title and
 * an up arrow. It then calls initViews, initData and initListeners in that order. binding is
 * therefore usable from initViews on, and the toolbar and action bar are set before any data
 * loads. Toolbar menu items and the home arrow both end in onMenuItemClick, where home finishes
 * the screen.
 */
package com.fast.charger.activity.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;

/**
 * Sets the layout, binds its views into a binding of type B, sets up the toolbar, then runs
 * initViews, initData and initListeners.
 */
public abstract class BaseActivity<B> extends AppCompatActivity implements Toolbar.OnMenuItemClickListener {

    protected B binding;

    protected abstract int getLayoutId();

    /**
     * The toolbar to use as the action bar, or null for none.
     */
    protected abstract Toolbar getToolbar();

    protected abstract String getTitleText();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The first child of the content frame is the root of the inflated layout; the binding
        // looks up every view below it.
        binding = createBinding(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getTitleText());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews(savedInstanceState);
        initData();
        initListeners();
    }

    /**
     * The binding class is the type argument B; it is built from the layout's root view.
     */
    @SuppressWarnings("unchecked")
    private B createBinding(View root) {
        // This works only for a direct subclass that names a concrete class as B, as
        // DetailActivity does with DetailBinding. A subclass of a subclass, or a raw type, makes
        // this cast throw.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // The binding class needs a public constructor that takes the root View. Any
            // reflection failure surfaces from onCreate as an IllegalStateException.
            return (B) type.getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuItemClick(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
