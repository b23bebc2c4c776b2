/*
 * Shows one message thread for the id passed in the launching intent and lets the user post to it.
 * onCreate reads that id once, and every onResume rebuilds the views, list adapter and service
 * callbacks before it starts a fetch through reqMesajlar. The fetch callback refills mesajList in
 * place and notifies the adapter. mesajList is the same object the adapter was built on. A send
 * goes through reqMesajGonder, and its callback starts a fresh fetch and clears the input, so the
 * posted text appears in the list only after the server round trip.
 */
package com.calvania.mobildernek;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvania.mobildernek.adapters.AdapterMesajDetay;
import com.calvania.mobildernek.models.Mesaj;
import com.calvania.mobildernek.models.requests.RequestMesajDetay;
import com.calvania.mobildernek.models.requests.RequestMesajGonder;
import com.calvania.mobildernek.models.responses.ResponseMesajlar;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class ActivityMesajlarDetay extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The activity itself, handed to the adapter and to every service call.
     */
    Context mContext = this;
    SwipeRefreshLayout swipeLayout;

    /**
     * callback handles the thread fetch and callbackMesajGonder the send result. Both are
     * reassigned in createCallBacks on each resume, so no request may be issued before that runs.
     */
    ServiceCallback callback, callbackMesajGonder;

    public AdapterMesajDetay adapter;
    /**
     * Created once per instance and never reassigned, only cleared and refilled. Because of that,
     * each adapter built on it in createViews shows new rows after notifyDataSetChanged.
     */
    public ArrayList<Mesaj> mesajList = new ArrayList<Mesaj>();

    ListView mesajlarimListView;

    EditText etMesaj;
    ImageView ivMesajGonder;

    /**
     * Read from the intent extra in onCreate and sent with both the fetch and the send request. If
     * the extra is absent, it stays null and is still sent.
     */
    String selectedKarsiTarafId;

    @Override
    protected void onResume() {
        super.onResume();
        // The order matters: setFonts and setListeners use etMesaj and ivMesajGonder, which
        // createViews looks up, and reqMesajlar passes callback, which createCallBacks assigns.
        createViews();
        setFonts();
        setListeners();
        createCallBacks();

        // The spinner is turned on by hand here because setRefreshing does not fire onRefresh. The
        // fetch callback turns it off again.
        swipeLayout.setRefreshing(true);
        reqMesajlar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesajdetay);

        ActivityStack.v_context.add(ActivityMesajlarDetay.this);

        selectedKarsiTarafId = getIntent().getStringExtra("selectedKarsiTarafId");

        setActionBarTitle("Mesajlar");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void createCallBacks() {
        super.createCallBacks();

        callback = new ServiceCallback() {
            @Override
            public void done(String returnJson, ServiceException e) {
                // Hidden before the error check so the spinner also stops on failure. A failed
                // fetch leaves the previous rows in place and shows the user nothing.
                swipeLayout.setRefreshing(false);
                if (e == null) {
                    ResponseMesajlar responseMesajlar = ApplicationClass.gson.fromJson(returnJson, ResponseMesajlar.class);
                    // Cleared and refilled rather than replaced, so the adapter keeps working on
                    // the same list. For example, a response holding 3 messages leaves exactly 3
                    // rows whatever was shown before.
                    mesajList.clear();
                    for (int i = 0; i < responseMesajlar.getMesajlar().size(); i++)
                        mesajList.add(responseMesajlar.getMesajlar().get(i));
                    showList();
                }
            }
        };

        callbackMesajGonder = new ServiceCallback() {
            @Override
            public void done(String returnJson, ServiceException e) {
                if (e == null) {

                    // On a failed send neither step runs, so the typed text stays in the box for
                    // another try.
                    reqMesajlar();

                    etMesaj.setText("");

                }
            }
        };

    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ivMesajGonder.setOnClickListener(this);

    }

    @Override
    protected void setFonts() {
        super.setFonts();
        etMesaj.setTypeface(PTSans);
    }

    @Override
    public void createViews() {

        mesajlarimListView = (ListView) findViewById(R.id.listView1);

        // Rebuilt on each resume over the same mesajList, so rows from the last fetch show at once
        // while the new fetch is still running.
        adapter = new AdapterMesajDetay(mContext, R.layout.row_mesajdetay, mesajList);
        mesajlarimListView.setAdapter(adapter);

        mesajlarimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        // The pull-to-refresh spinner cycles through these four palette colors.
        swipeLayout.setColorScheme(R.color.palette_color1, R.color.palette_color2, R.color.palette_color3, R.color.palette_color4);

        etMesaj = (EditText) findViewById(R.id.etMesaj);
        ivMesajGonder = (ImageView) findViewById(R.id.ivMesajGonder);

    }

    public void reqMesajlar() {
        RequestMesajDetay req = new RequestMesajDetay();
        req.setKarsi_taraf_id(this.selectedKarsiTarafId);
        ServiceOperations.serviceMesajDetay(mContext, req, callback);
    }

    public void reqMesajGonder() {

        RequestMesajGonder req = new RequestMesajGonder();
        req.setKarsi_taraf_id(this.selectedKarsiTarafId);
        // Trimmed, so leading and trailing spaces are not sent. onClick has already turned away
        // text that trims to empty.
        req.setIcerik(etMesaj.getText().toString().trim());

        ServiceOperations.serviceMesajGonder(mContext, req, callbackMesajGonder);
    }

    @Override
    public void onRefresh() {
        reqMesajlar();
    }

    public void showList() {
        adapter.notifyDataSetChanged();
    }

    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.ivMesajGonder:

                // Whitespace-only input such as "   " trims to "" and gets an alert instead of a
                // request.
                if (!TextUtils.isEmpty(etMesaj.getText().toString().trim())) {
                    reqMesajGonder();
                } else {
                    Crouton.showText((Activity) ctx, "Bir mesaj yazmalısınız.", Style.ALERT);
                }

                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_mesajlarim, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate finishes this screen, which returns to the one
            // below it in the back stack.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
