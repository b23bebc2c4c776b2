/*
 * Lists the user's conversations and lets the user open or delete one. Each onResume rebuilds the
 * views, adapter and callbacks, then fetches the list with a BaseRequest. The fetch callback
 * refills mesajList in place and notifies the adapter. A tap starts ActivityMesajlarDetay with the
 * row's getKullaniciId as the "selectedKarsiTarafId" extra. A long press asks for confirmation and
 * sends a delete request, whose callback shows a toast and, on success, fetches the list again.
 */
package com.calvania.mobildernek;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calvania.mobildernek.adapters.AdapterMesajlarim;
import com.calvania.mobildernek.models.Mesaj;
import com.calvania.mobildernek.models.requests.BaseRequest;
import com.calvania.mobildernek.models.requests.RequestMesajSil;
import com.calvania.mobildernek.models.responses.ResponseMesajlar;
import com.calvania.mobildernek.utils.ActivityStack;
import com.calvania.mobildernek.utils.ServiceCallback;
import com.calvania.mobildernek.utils.ServiceException;

import java.util.ArrayList;

public class ActivityMesajlarim extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The activity itself, used for the adapter, the dialog, the toasts, the detail intent and the
     * service calls.
     */
    Context mContext = this;
    SwipeRefreshLayout swipeLayout;

    /**
     * callback handles the list fetch and callbackMesajSil the delete result. Both are reassigned
     * in createCallBacks on every resume.
     */
    ServiceCallback callback, callbackMesajSil;

    public AdapterMesajlarim adapter;
    /**
     * The same list object lives for the whole activity. It is only cleared and refilled, so the
     * adapter built on it stays in step after notifyDataSetChanged.
     */
    public ArrayList<Mesaj> mesajList = new ArrayList<Mesaj>();

    ListView mesajlarimListView;

    @Override
    protected void onResume() {
        super.onResume();
        // createViews must run before the spinner is touched, and createCallBacks before
        // reqMesajlar, since the fetch passes callback.
        createViews();
        setFonts();
        setListeners();
        createCallBacks();

        // setRefreshing does not fire onRefresh, so the fetch is started explicitly on the next
        // line.
        swipeLayout.setRefreshing(true);
        reqMesajlar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesajlarim);

        ActivityStack.v_context.add(ActivityMesajlarim.this);

        setActionBarTitle("Mesajlar");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void createCallBacks() {
        super.createCallBacks();

        callback = new ServiceCallback() {
            @Override
            public void done(String returnJson, ServiceException e) {
                // Hidden before the error check so a failed fetch also stops the spinner. In that
                // case the old rows stay and no message is shown.
                swipeLayout.setRefreshing(false);
                if (e == null) {
                    ResponseMesajlar responseMesajlar = ApplicationClass.gson.fromJson(returnJson, ResponseMesajlar.class);
                    // Refilled in place. A response with 5 conversations leaves exactly 5 rows,
                    // and an empty response empties the list.
                    mesajList.clear();
                    for (int i = 0; i < responseMesajlar.getMesajlar().size(); i++)
                        mesajList.add(responseMesajlar.getMesajlar().get(i));
                    showList();
                }
            }
        };

        callbackMesajSil = new ServiceCallback() {
            @Override
            public void done(String returnJson, ServiceException e) {
                if (e == null) {
                    // The deleted conversation leaves the screen only once the reload returns a
                    // list without it.
                    Toast.makeText(mContext, "Mesajlaşma başarıyla silindi.", Toast.LENGTH_SHORT).show();
                    reqMesajlar();
                } else {
                    // On failure the list is not reloaded, so the row stays as it was.
                    Toast.makeText(mContext, "Lütfen daha sonra tekrar deneyiniz.", Toast.LENGTH_SHORT).show();
                }
            }
        };

    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    protected void setFonts() {
        super.setFonts();
    }

    @Override
    public void createViews() {

        mesajlarimListView = (ListView) findViewById(R.id.listView1);

        // A new adapter on every resume, but over the same mesajList, so the last fetched rows
        // show at once.
        adapter = new AdapterMesajlarim(mContext, R.layout.row_mesajlarim, mesajList);
        mesajlarimListView.setAdapter(adapter);

        mesajlarimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mContext, ActivityMesajlarDetay.class);

                // The key must match the one ActivityMesajlarDetay reads in onCreate. The value is
                // the row's getKullaniciId, not its position.
                i.putExtra("selectedKarsiTarafId", mesajList.get(position).getKullaniciId());

                startActivity(i);
            }
        });

        mesajlarimListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final String kullaniciId = mesajList.get(position).getKullaniciId();

                // The delete request is sent only from the positive button. The negative button
                // closes the dialog without a request.
                new AlertDialog.Builder(mContext)
                        .setTitle("Mesajlaşmayı sil")
                        .setMessage("Seçmiş olduğunuz mesajlaşma silinecektir, onaylıyor musunuz?")
                        .setPositiveButton("Evet", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // The id is taken at the long press, so a reload while the dialog
                                // is open does not change which conversation goes. kullaniciId is
                                // a String here, and parseInt throws NumberFormatException if it
                                // is not a plain decimal integer.
                                reqMesajSil(Integer.parseInt(kullaniciId));

                            }
                        })
                        .setNegativeButton("İptal", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        }).show();

                // Returning true consumes the long press, so the tap listener does not also open
                // the conversation.
                return true;
            }
        });


        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);

        // The pull-to-refresh spinner cycles through these four palette colors.
        swipeLayout.setColorScheme(R.color.palette_color1, R.color.palette_color2, R.color.palette_color3, R.color.palette_color4);
    }

    /**
     * The id arrives already parsed to int by the long-press dialog, and this method only wraps it
     * in the request.
     */
    public void reqMesajSil(int kullanici_id) {
        RequestMesajSil req = new RequestMesajSil();
        req.setKullanici_id(kullanici_id);
        ServiceOperations.serviceMesajSil(mContext, req, callbackMesajSil);
    }

    public void reqMesajlar() {
        // No fields are set on this request. Unlike the detail fetch, it carries no other-party
        // id.
        BaseRequest req = new BaseRequest();
        ServiceOperations.serviceMesajlar(mContext, req, callback);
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
            case R.id.btGirisYap:
                reqMesajlar();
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
            // The up arrow enabled in onCreate finishes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
