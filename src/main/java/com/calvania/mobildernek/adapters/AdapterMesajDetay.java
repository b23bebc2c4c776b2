/*
 * Binds each Mesaj to a conversation row showing its content, a picture and a status line with its
 * date. Messages whose tip equals "giden" get the picture from ApplicationClass.getResponseAuth,
 * the mesaj_active background and a "gönderildi" line. Every other tip gets the message's own
 * picture, the mesaj_passive background and an "alındı" line. Rows are recycled through a
 * ViewHolder kept in the view's tag, and tapping the picture opens a PhotoZoomDialog for the URL
 * in the image view's tag.
 */
package com.calvania.mobildernek.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.ApplicationClass;
import com.calvania.mobildernek.R;
import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.Mesaj;
import com.calvania.mobildernek.utils.AppFunctions;

import java.util.ArrayList;

public class AdapterMesajDetay extends ArrayAdapter<Mesaj> {
    Context context;
    ArrayList<Mesaj> mesajlarimList;
    int layoutResourceId;
    protected SharedPreferences mSharedPrefs;
    protected SharedPreferences.Editor mPrefsEditor;
    /**
     * Read from assets once per adapter; only RobotoLight and PtSans are applied to rows.
     */
    Typeface RobotoLight, RobotoRegular, RobotoMedium, PtSans;

    public AdapterMesajDetay(Context context, int layoutResourceId, ArrayList<Mesaj> mesajlarimList) {
        super(context, layoutResourceId, mesajlarimList);
        this.context = context;
        this.mesajlarimList = mesajlarimList;
        this.layoutResourceId = layoutResourceId;
        RobotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        RobotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        RobotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        PtSans = Typeface.createFromAsset(context.getAssets(), "fonts/PTS75F.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView = convertView;
        ViewHolder viewHolder = new ViewHolder();
        final Mesaj selectedMesaj = mesajlarimList.get(position);
        if (rowView == null) {
            // The context must be an Activity, since it is cast to one to get the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);
            viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.backgroundmesaj);
            viewHolder.resim = (NetworkImageView) convertView.findViewById(R.id.resim);
            viewHolder.icerik = (TextView) convertView.findViewById(R.id.icerik);
            viewHolder.bilgi = (TextView) convertView.findViewById(R.id.kisi);
            viewHolder.icerik.setTypeface(RobotoLight);
            viewHolder.bilgi.setTypeface(PtSans);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.icerik.setText(selectedMesaj.getIcerik());
        // getTip must be non-null because equals is called on it. Any other value, including a
        // different letter case, takes the else branch.
        if (selectedMesaj.getTip().equals("giden")) {
            // Both branches set the image, background, text, tag and listener, so a recycled row
            // never keeps values from the other kind of message.
            viewHolder.resim.setImageUrl(ApplicationClass.getResponseAuth(context).getKullaniciResim(), ApplicationClass.getMyVolley(context).getImageLoader());
            viewHolder.background.setBackgroundResource(R.color.mesaj_active);
            // The converted date is followed by " tarihinde gönderildi.", so the line reads
            // "<date> tarihinde gönderildi.".
            viewHolder.bilgi.setText(AppFunctions.dateToHumanReadable(selectedMesaj.getTarih()) + " tarihinde gönderildi.");
            // The tag holds the same URL as the image, so the click listener, which reads the tag,
            // zooms the picture currently shown.
            viewHolder.resim.setTag(ApplicationClass.getResponseAuth(context).getKullaniciResim());
            viewHolder.resim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(context, v.getTag().toString().trim());
                    photoZoomDialog.show();
                }
            });
        } else {
            // Other messages use the picture URL carried on the Mesaj itself, for both the image
            // and its tag.
            viewHolder.resim.setImageUrl(selectedMesaj.getKullaniciResim(), ApplicationClass.getMyVolley(context).getImageLoader());
            viewHolder.bilgi.setText(AppFunctions.dateToHumanReadable(selectedMesaj.getTarih()) + " tarihinde alındı.");
            viewHolder.background.setBackgroundResource(R.color.mesaj_passive);
            viewHolder.resim.setTag(selectedMesaj.getKullaniciResim());
            viewHolder.resim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(context, v.getTag().toString().trim());
                    photoZoomDialog.show();
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the view's tag; bilgi is bound to the layout's kisi view.
     */
    static class ViewHolder {
        NetworkImageView resim;
        TextView icerik;
        TextView bilgi;
        RelativeLayout background;

    }
}
