/*
 * Binds each Duyuru to a recycled row showing its uppercased title, a human-readable date, a
 * picture, its content and the uppercased author name. getView inflates the row layout only when
 * no view is handed in, caching its child views in a ViewHolder stored as the view's tag, and
 * later calls reuse that holder. Tapping the picture opens a PhotoZoomDialog for the URL kept in
 * the image view's tag. The bottom bar's background cycles through four drawables by position.
 */
package com.calvania.mobildernek.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.calvania.mobildernek.ApplicationClass;
import com.calvania.mobildernek.R;
import com.calvania.mobildernek.customviews.PhotoZoomDialog;
import com.calvania.mobildernek.models.Duyuru;
import com.calvania.mobildernek.utils.AppFunctions;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterDuyuru extends ArrayAdapter<Duyuru> {
    Context context;
    ArrayList<Duyuru> duyuruList;
    int layoutResourceId;
    /**
     * Overwritten with the entry being bound on every getView call, so it holds only the most
     * recently bound row's Duyuru.
     */
    Duyuru selectedDuyuru;
    int selectedDuyuruIndex, selectedDuyuruId;
    /**
     * Loaded from assets once per adapter, so rows do not each read the font files.
     */
    Typeface RobotoLight, RobotoRegular, RobotoMedium, PtSans;

    public AdapterDuyuru(Context context, int layoutResourceId, ArrayList<Duyuru> duyuruList) {
        super(context, layoutResourceId, duyuruList);
        this.context = context;
        this.duyuruList = duyuruList;
        this.layoutResourceId = layoutResourceId;
        RobotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        RobotoMedium = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        RobotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        PtSans = Typeface.createFromAsset(context.getAssets(), "fonts/PTS75F.ttf");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView = convertView;
        // A holder is created on each call but replaced by the tagged one when a row is recycled,
        // so only newly inflated rows keep it.
        ViewHolder viewHolder = new ViewHolder();
        selectedDuyuru = duyuruList.get(position);
        if (rowView == null) {
            // The context must be an Activity; any other Context fails this cast when a row is
            // first inflated.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, null);
            viewHolder.altBar = (LinearLayout) convertView.findViewById(R.id.llAlt);
            viewHolder.resim = (NetworkImageView) convertView.findViewById(R.id.resim);
            viewHolder.baslik = (TextView) convertView.findViewById(R.id.baslikE);
            viewHolder.icerik = (TextView) convertView.findViewById(R.id.icerik);
            viewHolder.yazarResim = (ImageView) convertView.findViewById(R.id.yazarIcon);
            viewHolder.yazar = (TextView) convertView.findViewById(R.id.yazar);
            viewHolder.tarihResim = (ImageView) convertView.findViewById(R.id.tarihIcon);
            viewHolder.tarih = (TextView) convertView.findViewById(R.id.tarih);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            viewHolder.baslik.setTypeface(PtSans);
            viewHolder.icerik.setTypeface(RobotoLight);
            viewHolder.yazar.setTypeface(RobotoLight);
            viewHolder.tarih.setTypeface(RobotoLight);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Title, date and author name are uppercased with the device locale, so each of those
        // getters must return non-null. The date is uppercased before dateToHumanReadable converts
        // it.
        viewHolder.baslik.setText(selectedDuyuru.getBaslik().toUpperCase(Locale.getDefault()));
        viewHolder.tarih.setText(AppFunctions.dateToHumanReadable(selectedDuyuru.getTarih().toUpperCase(Locale.getDefault())));
        // The listener reads the URL from this tag when tapped, and the tag is reset on every
        // bind, so a recycled row opens the picture of the entry it shows now.
        viewHolder.resim.setTag(selectedDuyuru.getKullaniciResim());
        viewHolder.resim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(context, v.getTag().toString().trim());
                photoZoomDialog.show();
            }
        });
        viewHolder.resim.setImageUrl(selectedDuyuru.getKullaniciResim(), ApplicationClass.getMyVolley(context).getImageLoader());
        viewHolder.icerik.setText(selectedDuyuru.getIcerik());
        viewHolder.yazar.setText(selectedDuyuru.getKullaniciIsim().toUpperCase(Locale.getDefault()));
        // The bar's shape repeats every four rows: position 0 uses shape 4, 1 uses shape 2, 2 uses
        // shape 3 and 3 uses shape 1. For example, position 6 gives 6 % 4 = 2, so shape 3. It is
        // set on every bind because a recycled row keeps its previous background.
        if (position % 4 == 0) {
            viewHolder.altBar.setBackgroundResource(R.drawable.rounded_corner_shape_bottom_4);
        } else if (position % 4 == 1) {
            viewHolder.altBar.setBackgroundResource(R.drawable.rounded_corner_shape_bottom_2);
        } else if (position % 4 == 2) {
            viewHolder.altBar.setBackgroundResource(R.drawable.rounded_corner_shape_bottom_3);
        } else {
            viewHolder.altBar.setBackgroundResource(R.drawable.rounded_corner_shape_bottom_1);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById. yazarResim, tarihResim and
     * arrow are looked up but not changed by getView.
     */
    static class ViewHolder {
        NetworkImageView resim;
        TextView baslik;
        TextView tarih;
        TextView icerik;
        TextView yazar;
        ImageView yazarResim;
        ImageView tarihResim;
        LinearLayout altBar;
        ImageView arrow;
    }
}
