/*
 * Holds the usual activity wiring with empty bodies to be filled in. It sets the fragment holder
 * layout and registers itself in ActivityStack on create, and reruns the view, font, listener and
 * callback steps on each resume. A click on btGirisYap calls the still empty makeServiceRequests,
 * and a click on tvUyeOl opens ActivityKayitOl.
 */
package com.calvania.mobildernek;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

public class ActivityTemplate extends BaseActivity
{
    Context mContext = this;

    ServiceCallback callback;

    @Override
    protected void onResume()
    {
        super.onResume();

        // Same resume order as the other activities; since createViews binds nothing, later steps
        // have no views to use.
        createViews();
        setFonts();
        setListeners();
        createCallBacks();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragments_holder);
        ActivityStack.v_context.add(this);
    }

    @Override
    protected void createCallBacks()
    {
        super.createCallBacks();
        // The callback ignores both the result and any error.
        callback = new ServiceCallback()
        {
            @Override
            public void done(String result, ServiceException e) {

            }
        };
    }


    @Override
    protected void setListeners()
    {
        super.setListeners();

    }

    @Override
    protected void setFonts()
    {
        super.setFonts();

    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // Stays null for the login button and for any other id, so only the sign-up tap starts an
        // activity.
        Intent i = null;
        switch (v.getId())
        {
            case R.id.btGirisYap:
                makeServiceRequests();
                break;
            case R.id.tvUyeOl:
                i = new Intent(mContext, ActivityKayitOl.class);
                break;
        }

        if (i != null)
        {
            startActivity(i);
        }
    }

    @Override
    public void createViews()
    {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.fragment_duyurular, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void makeServiceRequests()
    {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Up navigation finishes this screen; every other item goes to BaseActivity.
            case android.R.id.home:
                ActivityTemplate.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
