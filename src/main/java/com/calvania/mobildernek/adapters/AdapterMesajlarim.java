/*
 * Builds the rows of a message list from a list of Mesaj objects, and reuses inflated rows through
 * a ViewHolder kept as each row's tag. Each row shows the message text, the sender's photo loaded
 * through the application's Volley image loader, a line with name and date, and a status icon.
 * Tapping the photo opens a PhotoZoomDialog on the photo URL. Two fields decide the row's look:
 * the okundu flag and the tip field together pick the background, the typeface of the content and
 * the icon.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.ApplicationClass;
import com.calvania.mobildernek.R;
import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.Mesaj;
import com.calvania.mobildernek.utils.AppFunctions;

import java.util.ArrayList;

public class AdapterMesajlarim extends ArrayAdapter<Mesaj> {

    protected SharedPreferences mSharedPrefs;
    protected SharedPreferences.Editor mPrefsEditor;
    Context context;
    int layoutResourceId;
    ArrayList<Mesaj> mesajlarimList;

    Typeface RobotoLight;
    Typeface RobotoMedium;
    Typeface RobotoRegular;
    Typeface PtSans;

    /**
     * Loads four typefaces from the app assets once per adapter, so rows share them instead of
     * loading fonts on every bind. A missing font file makes createFromAsset throw while the
     * adapter is being built.
     */
    public AdapterMesajlarim(Context context, int layoutResourceId, ArrayList<Mesaj> mesajlarimList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder viewHolder = new ViewHolder();
        final Mesaj selectedMesaj = mesajlarimList.get(position);
        // Only a newly inflated row looks up its child views and gets its fixed typefaces. A
        // recycled row gets its holder back from the tag, so each row view does the lookups once.
        if (rowView == null) {
            // The context must be an Activity because it is cast here to get the inflater. Any
            // other Context throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutResourceId, null);
            viewHolder.background = (RelativeLayout) rowView
                    .findViewById(R.id.backgroundmesaj);
            viewHolder.resim = (NetworkImageView) rowView
                    .findViewById(R.id.resim);
            viewHolder.icerik = (TextView) rowView
                    .findViewById(R.id.icerik);
            viewHolder.bilgi = (TextView) rowView
                    .findViewById(R.id.kisi);
            viewHolder.mesajdurum = (ImageView) rowView
                    .findViewById(R.id.mesajdurum);

            viewHolder.icerik.setTypeface(RobotoLight);
            viewHolder.bilgi.setTypeface(PtSans);

            rowView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) rowView.getTag();

        // Everything from here runs for both new and recycled rows. Each field must be set on
        // every bind, or a recycled row would keep the previous message's text, photo, colors and
        // icon.
        viewHolder.icerik.setText(selectedMesaj.getIcerik());

        viewHolder.resim.setImageUrl(selectedMesaj.getKullaniciResim(), ApplicationClass.getMyVolley(context).getImageLoader());
        // The click handler reads the URL back from this tag. A null photo URL would therefore
        // make toString throw when the photo is tapped.
        viewHolder.resim.setTag(selectedMesaj.getKullaniciResim());
        viewHolder.resim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(context, clickedView.getTag().toString().trim());
                photoZoomDialog.show();
            }
        });
        // Example: okundu "1" with any tip gives the passive background and the light font. okundu
        // "0" with a tip other than "giden" gives the active background and PtSans. A "giden"
        // message is always passive, whatever its okundu value.
        if (selectedMesaj.getOkundu().equals("1") || selectedMesaj.getTip().equals("giden")) {
            viewHolder.background.setBackgroundResource(R.color.mesaj_passive);
            viewHolder.icerik.setTypeface(RobotoLight);
        } else {
            viewHolder.background.setBackgroundResource(R.color.mesaj_active);
            viewHolder.icerik.setTypeface(PtSans);
        }

        // A "giden" message always gets the giden icon. Every other message gets the okundu or
        // okunmadi icon, depending on whether its flag equals "1".
        if (selectedMesaj.getTip().equals("giden"))
            viewHolder.mesajdurum.setImageResource(R.drawable.mesajlarim_giden);
        else {
            if (selectedMesaj.getOkundu().equals("1")) {
                viewHolder.mesajdurum.setImageResource(R.drawable.mesajlarim_okundu);
            } else
                viewHolder.mesajdurum.setImageResource(R.drawable.mesajlarim_okunmadi);
        }

        // Joins the sender name and the date with " - ". AppFunctions.dateToHumanReadable formats
        // the date.
        viewHolder.bilgi.setText(selectedMesaj.getKullaniciIsim() + " - " + AppFunctions.dateToHumanReadable(selectedMesaj.getTarih()));

        return rowView;
    }

    static class ViewHolder {
        RelativeLayout background;
        NetworkImageView resim;
        ImageView mesajdurum;
        TextView icerik;
        TextView bilgi;
    }
}
