/*
 * Builds the rows of a comment list from Yorum objects, and reuses inflated rows through a
 * ViewHolder kept as each row's tag. Each row shows the commenter's name, a formatted date, the
 * comment text and the commenter's photo, loaded through the application's Volley image loader.
 * Tapping the photo opens a PhotoZoomDialog on its URL.
 */
package com.calvania.mobildernek.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.calvania.mobildernek.models.Yorum;
import com.calvania.mobildernek.utils.AppFunctions;

import java.util.ArrayList;

public class AdapterYorumlar extends ArrayAdapter<Yorum> {

    Context context;
    int layoutResourceId;
    ArrayList<Yorum> yorumList;

    Typeface RobotoLight;
    Typeface RobotoMedium;
    Typeface RobotoRegular;
    Typeface PtSans;

    /**
     * Loads four typefaces from the app assets once per adapter, and rows share them. A missing
     * font file makes createFromAsset throw while the adapter is being built.
     */
    public AdapterYorumlar(Context context, int layoutResourceId, ArrayList<Yorum> yorumList) {
        super(context, layoutResourceId, yorumList);
        this.context = context;
        this.yorumList = yorumList;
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
        final Yorum selectedYorum = yorumList.get(position);
        // The typefaces never change from row to row, so they are set only once, when a row is
        // inflated. Recycled rows take their holder back from the tag.
        if (rowView == null) {
            // The context must be an Activity because of this cast. Any other Context throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutResourceId, null);
            viewHolder.background = (RelativeLayout) rowView
                    .findViewById(R.id.backgroundyorum);
            viewHolder.resim = (NetworkImageView) rowView
                    .findViewById(R.id.resim);
            viewHolder.adsoyad = (TextView) rowView
                    .findViewById(R.id.adsoyad);
            // The date is shown in the view with id bitis.
            viewHolder.tarih = (TextView) rowView
                    .findViewById(R.id.bitis);
            viewHolder.icerik = (TextView) rowView
                    .findViewById(R.id.icerik);

            viewHolder.adsoyad.setTypeface(PtSans);
            viewHolder.tarih.setTypeface(PtSans);
            viewHolder.icerik.setTypeface(RobotoLight);

            rowView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) rowView.getTag();

        // All three texts are set on every bind so that recycled rows drop the previous comment's
        // values. AppFunctions.dateToHumanReadable formats the date.
        viewHolder.tarih.setText(AppFunctions.dateToHumanReadable(selectedYorum.getTarih()));
        viewHolder.icerik.setText(selectedYorum.getIcerik());
        viewHolder.adsoyad.setText(selectedYorum.getKullaniciIsim());

        viewHolder.resim.setImageUrl(selectedYorum.getKullaniciResim(), ApplicationClass.getMyVolley(context).getImageLoader());
        // The click handler reads the URL back from this tag. A null photo URL would make toString
        // throw when the photo is tapped.
        viewHolder.resim.setTag(selectedYorum.getKullaniciResim());
        viewHolder.resim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PhotoZoomDialog photoZoomDialog = new PhotoZoomDialog(context, clickedView.getTag().toString().trim());
                photoZoomDialog.show();
            }
        });
        return rowView;
    }

    static class ViewHolder {
        RelativeLayout background;
        NetworkImageView resim;
        TextView adsoyad;
        TextView tarih;
        TextView icerik;
    }

}
